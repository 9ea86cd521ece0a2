package com.iflytek.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the program's server, which cannot be had: an in-process HTTP server on this
 * machine (JDK com.sun.net.httpserver) that keeps its data in memory, seeded from seed.xml beside
 * this class, and answers the XML requests of ProtocolRequest ({@code <request><cmd/><params/>})
 * with {@code <response>} documents. Each command's answer is made from the data in
 * {@link #dispatch}; writes change the data. GET /audio/<id>.wav answers a short silent WAV and
 * GET /image/<name>.png a plain square, both made here, for the URLs the data gives.
 */
public class StandInServer implements HttpHandler {

    /** Rows of a page when the request names no page size. */
    static final int DEFAULT_PAGE_SIZE = 20;
    /** Columns shown under each category of the category list. */
    static final int CATEGORY_COLUMNS = 4;

    private final HttpServer mHttp;
    /** The seed's config tags, sent as they are in the config answer. */
    private final List<Element> mConfig = new ArrayList<Element>();
    /** The last page id handed out to a first page. */
    private int mPageIds;
    /** The page size of each page id handed out, kept by the next pages asked for by that id. */
    private final Map<String, Integer> mPageSizes = new HashMap<String, Integer>();
    /** Tables of rows; each row is a map of attribute values. */
    final Map<String, List<Map<String, String>>> mTables = new LinkedHashMap<String, List<Map<String, String>>>();

    public StandInServer(int port) throws IOException {
        loadSeed();
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this);
    }

    /** Starts a server on the given port (0: any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.mHttp.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    /** Stops at once, after the answer being made, if any, is sent. */
    public void stop() {
        synchronized (this) {
            // waits for handle() to return
        }
        mHttp.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.getUrl());
    }

    private void loadSeed() throws IOException {
        try {
            InputStream in = StandInServer.class.getResourceAsStream("seed.xml");
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            in.close();
            for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) {
                    continue;
                }
                Element e = (Element) n;
                if ("config".equals(e.getTagName())) {
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c instanceof Element) {
                            mConfig.add((Element) c);
                        }
                    }
                } else if ("table".equals(e.getTagName())) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    NodeList list = e.getElementsByTagName("row");
                    for (int i = 0; i < list.getLength(); i++) {
                        rows.add(attributes((Element) list.item(i)));
                    }
                    mTables.put(e.getAttribute("name"), rows);
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> attributes(Element e) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            row.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        return row;
    }

    /** Answers one request whole under the server's lock, which tests also take to change the tables. */
    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (UserCommands.icon(this, exchange)) {
            return;
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            serveMedia(exchange);
            return;
        }
        byte[] out;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(exchange.getRequestBody());
            Element root = doc.getDocumentElement();
            String cmd = text(root, "cmd");
            Map<String, String> params = new LinkedHashMap<String, String>();
            NodeList p = root.getElementsByTagName("params");
            if (p.getLength() > 0) {
                for (Node n = p.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        params.put(n.getNodeName(), n.getTextContent());
                    }
                }
            }
            Answer answer = new Answer();
            dispatch(cmd, params, answer);
            out = answer.toXml().getBytes("utf-8");
        } catch (Exception e) {
            out = new byte[0];
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String text(Element root, String tag) {
        NodeList list = root.getElementsByTagName(tag);
        return list.getLength() > 0 ? list.item(0).getTextContent() : null;
    }

    /** Makes the answer of one command. */
    void dispatch(String cmd, Map<String, String> params, Answer answer) {
        if ("loadconfig".equals(cmd)) {
            answer.tag("baseurl", getUrl());
            for (Element e : mConfig) {
                answer.raw(serialize(e));
            }
            for (Map<String, String> user : where("users", "id", params.get("userid"))) {
                account(user, answer);
            }
        } else if ("querysplashimages".equals(cmd)) {
            answer.rows("image", table("splashimages"));
        } else if ("querycategorylist".equals(cmd)) {
            queryCategoryList(params, answer);
        } else if ("querycolumnlist".equals(cmd)) {
            queryColumnList(params, answer);
        } else if ("querycolumnres".equals(cmd)) {
            queryColumnRes(params, answer);
        } else if ("setorcancellike".equals(cmd)) {
            setOrCancelLike(params);
        } else if ("queryfreesendskin".equals(cmd)) {
            answer.rows("theme", items(page(table("themes"), params, answer)));
        } else if ("setcolorringbyidv3".equals(cmd) || "setoperatorcolorring".equals(cmd)) {
            orderColorRing(params, answer);
        } else {
            for (Commands commands : mCommands) {
                if (commands.answer(this, cmd, params, answer)) {
                    return;
                }
            }
            answer.fail("9999", "unknown command " + cmd);
        }
    }

    /**
     * A user's account as {@code <accountinfo>}: id, account and its type ("acctype", else the phone number as
     * "caller"), a phone number bound to another type as its bindlist, name, operator ("opttype"), services; and
     * the business info the users table carries (diyopenable, freeapn, diyfee2) as {@code <userbussnessinfo>}.
     */
    void account(Map<String, String> user, Answer answer) {
        String type = user.get("acctype") != null ? user.get("acctype") : "caller";
        boolean byCaller = "caller".equals(type);
        answer.raw("<accountinfo>").tag("id", user.get("id")).tag("account", user.get(byCaller ? "caller" : "account"))
                .tag("acctype", type).tag("nickname", user.get("nickname"))
                .tag("ringstatus", user.get("ringstatus")).tag("diyringstatus", user.get("diyringstatus"));
        if (user.get("opttype") != null) {
            answer.tag("opttype", user.get("opttype"));
        }
        if (!byCaller && user.get("caller") != null) {
            answer.raw("<bindlist><bindinfo>").tag("account", user.get("caller")).tag("acctype", "caller")
                    .raw("</bindinfo></bindlist>");
        }
        answer.raw("</accountinfo>");
        if (user.get("diyopenable") != null) {
            answer.raw("<userbussnessinfo><userinfo></userinfo><ringbussnessinfo>");
            for (String key : new String[] {"diyopenable", "freeapn", "diyfee2"}) {
                if (user.get(key) != null) {
                    answer.tag(key, user.get(key));
                }
            }
            answer.raw("</ringbussnessinfo></userbussnessinfo>");
        }
    }

    /** The commands of one area of the program, answered in a file of their own beside this one. */
    interface Commands {
        /** Answers cmd and returns true, or returns false for a command of another area. */
        boolean answer(StandInServer server, String cmd, Map<String, String> params, Answer answer);
    }

    /** Each area's commands; an area joins with one line here. */
    private final Commands[] mCommands = {
        new RankSearchCommands(),
        new MessageCommands(),
        new AppCommands(),
        new CreateCommands(),
        new RingManagerCommands(),
        new RingActionCommands(),
        new UserCommands(),
        new MineCommands(),
        new SettingsCommands(),
        new WebCommands(),
        new RecommendCommands(),
    };

    /** Categories, each with its first columns as {@code <col>} elements. */
    private void queryCategoryList(Map<String, String> params, Answer answer) {
        for (Map<String, String> cat : page(table("categories"), params, answer)) {
            List<Map<String, String>> cols = where("columns", "cat", cat.get("id"));
            answer.raw("<cat>");
            for (Map.Entry<String, String> value : item(cat).entrySet()) {
                answer.tag(value.getKey(), value.getValue());
            }
            answer.rows("col", items(cols.subList(0, Math.min(CATEGORY_COLUMNS, cols.size())), "cat"));
            answer.raw("</cat>");
        }
    }

    /** Columns of a category. */
    private void queryColumnList(Map<String, String> params, Answer answer) {
        answer.rows("col", items(page(where("columns", "cat", params.get("categoryid")), params, answer), "cat"));
    }

    /** Rings of a column, with their audio URL on this server and whether the user likes them. */
    private void queryColumnRes(Map<String, String> params, Answer answer) {
        List<Map<String, String>> wks = new ArrayList<Map<String, String>>();
        for (Map<String, String> ring : page(where("rings", "col", params.get("colid")), params, answer)) {
            Map<String, String> wk = item(ring, "col");
            wk.put("audiourl", getUrl() + "audio/" + ring.get("no") + ".wav");
            wk.put("isuserlike", like(params.get("userid"), ring.get("no")) != null ? "1" : "0");
            wks.add(wk);
        }
        answer.rows("wk", wks);
    }

    /**
     * A colour-ring order: refused (3001) unless the user has the colour-ring service; else the ring (workid, from
     * table rings or userworks, or by the request's name) heads the caller's colour-ring history (crhistory).
     */
    private void orderColorRing(Map<String, String> params, Answer answer) {
        List<Map<String, String>> users = where("users", "id", params.get("userid"));
        if (users.isEmpty() || !"1".equals(users.get(0).get("ringstatus"))) {
            answer.fail("3001", "您尚未开通彩铃业务");
            return;
        }
        Map<String, String> cr = new LinkedHashMap<String, String>();
        cr.put("caller", params.get("caller"));
        cr.put("no", params.get("workid"));
        cr.put("title", params.get("name") != null ? params.get("name") : "");
        List<Map<String, String>> rings = where("rings", "no", params.get("workid"));
        rings.addAll(where("userworks", "no", params.get("workid")));
        for (Map<String, String> ring : rings) {
            for (String key : new String[] {"title", "singer", "type", "ringtype"}) {
                if (ring.get(key) != null) {
                    cr.put(key, ring.get(key));
                }
            }
        }
        for (Map<String, String> old : where("crhistory", "caller", cr.get("caller"))) {
            if (old.get("no").equals(cr.get("no"))) {
                table("crhistory").remove(old);
            }
        }
        table("crhistory").add(0, cr);
        answer.tag("effecttimetips", "彩铃将在24小时内生效").tag("effecttime", "24小时");
    }

    /** Adds or removes the user's like of a ring and changes the ring's like count to match. */
    private void setOrCancelLike(Map<String, String> params) {
        String user = params.get("userid");
        String ring = params.get("ringid");
        boolean like = "1".equals(params.get("like"));
        Map<String, String> old = like(user, ring);
        if (like == (old != null)) {
            return;
        }
        if (like) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("user", user);
            row.put("ring", ring);
            table("likes").add(row);
        } else {
            table("likes").remove(old);
        }
        for (Map<String, String> row : where("rings", "no", ring)) {
            row.put("likecount", String.valueOf(Math.max(0, toInt(row.get("likecount"), 0) + (like ? 1 : -1))));
        }
    }

    /** The user's like of a ring, or null. */
    private Map<String, String> like(String user, String ring) {
        for (Map<String, String> row : where("likes", "ring", ring)) {
            if (row.get("user").equals(user)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The rows of one page: "pageindex" counts from 0, "pagesize" defaults to DEFAULT_PAGE_SIZE.
     * Writes the paging head into the answer, echoing "pageid" or giving a first page a new one;
     * a next page asked for by a page id handed out keeps the page size of the page that opened it.
     */
    List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> params, Answer answer) {
        int size = toInt(params.get("pagesize"), DEFAULT_PAGE_SIZE);
        if (size <= 0) {
            size = DEFAULT_PAGE_SIZE;
        }
        String pageId = params.get("pageid");
        if (pageId == null || pageId.isEmpty()) {
            pageId = String.valueOf(++mPageIds);
            mPageSizes.put(pageId, size);
        } else if (mPageSizes.containsKey(pageId)) {
            size = mPageSizes.get(pageId);
        }
        int index = toInt(params.get("pageindex"), 0);
        int from = Math.min(index * size, rows.size());
        int to = Math.min(from + size, rows.size());
        answer.tag("pageid", pageId)
                .tag("pageindex", index).tag("pagesize", size).tag("pagecount", (rows.size() + size - 1) / size)
                .tag("total", rows.size()).tag("hasmore", to < rows.size() ? "1" : "0");
        return rows.subList(from, to);
    }

    /** The rows of a table whose value of key is value. */
    List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(table)) {
            if (row.get(key) != null && row.get(key).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A row as an item of an answer: a copy without the given keys, "{server}" made this server's URL. */
    Map<String, String> item(Map<String, String> row, String... drop) {
        Map<String, String> item = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> value : row.entrySet()) {
            if (!Arrays.asList(drop).contains(value.getKey())) {
                item.put(value.getKey(), value.getValue().replace("{server}", getUrl()));
            }
        }
        return item;
    }

    List<Map<String, String>> items(List<Map<String, String>> rows, String... drop) {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows) {
            items.add(item(row, drop));
        }
        return items;
    }

    private static int toInt(String s, int orElse) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return orElse;
        }
    }

    /** Answers GET /audio/<id>.wav, /image/<name>.png, /apk/<name>.apk, /web/<name>.html (made here); else 404. */
    private void serveMedia(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        if (path.startsWith("/audio/")) {
            out = silentWav();
            exchange.getResponseHeaders().set("Content-Type", "audio/x-wav");
        } else if (path.startsWith("/image/")) {
            out = plainPng(path);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (path.startsWith("/apk/")) {
            out = AppCommands.apk(path);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else if (path.startsWith("/web/") && (out = WebCommands.page(this, path)) != null) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** One second of silence: PCM, 8000 Hz, 8 bit, mono. */
    static byte[] silentWav() {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }

    /** A 64 x 64 square of one light colour, taken from the name. */
    static byte[] plainPng(String name) throws IOException {
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, name.hashCode() | 0x808080);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The rows of a table, also read by tests; a table the seed does not hold is empty. */
    public List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = mTables.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, String>>();
            mTables.put(name, rows);
        }
        return rows;
    }

    private static String serialize(Element e) {
        try {
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            java.io.StringWriter w = new java.io.StringWriter();
            t.transform(new javax.xml.transform.dom.DOMSource(e), new javax.xml.transform.stream.StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** One answer: the head (status, return code and description), then the body tags. */
    static class Answer {
        private String mCode = "0000";
        private String mDesc = "成功";
        private final StringBuilder mBody = new StringBuilder();

        void fail(String code, String desc) {
            mCode = code;
            mDesc = desc;
        }

        Answer tag(String tag, Object value) {
            mBody.append('<').append(tag).append('>').append(escape(String.valueOf(value)))
                    .append("</").append(tag).append('>');
            return this;
        }

        /** Each row as an element of the given tag, with a child tag for each of its values. */
        Answer rows(String tag, List<Map<String, String>> rows) {
            for (Map<String, String> row : rows) {
                mBody.append('<').append(tag).append('>');
                for (Map.Entry<String, String> value : row.entrySet()) {
                    tag(value.getKey(), value.getValue());
                }
                mBody.append("</").append(tag).append('>');
            }
            return this;
        }

        Answer raw(String xml) {
            mBody.append(xml);
            return this;
        }

        String toXml() {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><status>0</status><returncode>" + mCode
                    + "</returncode><returndesc>" + escape(mDesc) + "</returndesc>" + mBody + "</response>";
        }

        static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}

package com.iflytek.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
 * {@link #dispatch}; writes change the data.
 */
public class StandInServer implements HttpHandler {

    private final HttpServer mHttp;
    /** The seed's config tags, sent as they are in the config answer. */
    private final List<Element> mConfig = new ArrayList<Element>();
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

    public void stop() {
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

    @Override
    public void handle(HttpExchange exchange) throws IOException {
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
            synchronized (this) {
                dispatch(cmd, params, answer);
            }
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
        } else if ("querysplashimages".equals(cmd)) {
            answer.rows("image", table("splashimages"));
        } else {
            answer.fail("9999", "unknown command " + cmd);
        }
    }

    /** The rows of a table; a table the seed does not hold is empty. */
    List<Map<String, String>> table(String name) {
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

package com.iflytek.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server commands of the user pages: a user's main page (querymainpage: the account, its
 * counts of works (table userworks), liked rings (likes), follows and followers (enjoys), and
 * whether the asking user follows it; an unknown user 1001), and a page of a follow list
 * (queryenjoyuser: type 1 or 2 the users followed, 3 the followers; ten to a page). Avatars:
 * a multipart POST to /usericon/upload?userid= is kept in table usericons and becomes the
 * user's picurl, which GET /usericon/<name>.jpg serves back.
 */
class UserCommands implements StandInServer.Commands {

    private static final String PAGE_SIZE = "10";

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("querymainpage".equals(cmd)) {
            String id = params.get("userid");
            List<Map<String, String>> users = server.where("users", "id", id);
            if (users.isEmpty()) {
                answer.fail("1001", "用户不存在");
                return true;
            }
            account(server, users.get(0), answer);
            boolean followed = false;
            for (Map<String, String> enjoy : server.where("enjoys", "targetid", id)) {
                followed |= enjoy.get("userid").equals(params.get("myuserid"));
            }
            answer.tag("isenjoyta", followed ? "1" : "0")
                    .tag("makecount", server.where("userworks", "user", id).size())
                    .tag("likecount", server.where("likes", "user", id).size())
                    .tag("enjoyusercount", server.where("enjoys", "userid", id).size())
                    .tag("enjoymecount", server.where("enjoys", "targetid", id).size());
        } else if ("queryenjoyuser".equals(cmd)) {
            boolean fans = "3".equals(params.get("type"));
            List<Map<String, String>> users = new ArrayList<Map<String, String>>();
            for (Map<String, String> enjoy : server.where("enjoys", fans ? "targetid" : "userid", params.get("userid"))) {
                users.addAll(server.where("users", "id", enjoy.get(fans ? "userid" : "targetid")));
            }
            Map<String, String> p = new LinkedHashMap<String, String>(params);
            if (p.get("pagesize") == null || p.get("pagesize").isEmpty()) {
                p.put("pagesize", PAGE_SIZE);
            }
            for (Map<String, String> user : server.page(users, p, answer)) {
                account(server, user, answer);
            }
        } else {
            return false;
        }
        return true;
    }

    /** A user as {@code <accountinfo>}: id, name, picture, services and follower count ("enjoy"). */
    private static void account(StandInServer server, Map<String, String> user, StandInServer.Answer answer) {
        answer.raw("<accountinfo>");
        for (String key : new String[] {"id", "nickname", "picurl", "ringstatus", "diyringstatus"}) {
            if (user.get(key) != null) {
                answer.tag(key, user.get(key));
            }
        }
        answer.tag("enjoy", server.where("enjoys", "targetid", user.get("id")).size()).raw("</accountinfo>");
    }

    /**
     * Answers the avatar paths: POST /usericon/upload stores the file part and answers the new
     * picurl with the account and user info; GET /usericon/<name>.jpg serves a stored picture.
     * False for any other path.
     */
    static boolean icon(StandInServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/usericon/")) {
            return false;
        }
        byte[] out = null;
        synchronized (server) {
            if ("POST".equals(exchange.getRequestMethod())) {
                out = upload(server, exchange).toXml().getBytes("utf-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            } else {
                String name = path.substring("/usericon/".length()).replace(".jpg", "");
                for (Map<String, String> icon : server.where("usericons", "name", name)) {
                    out = Base64.getDecoder().decode(icon.get("data"));
                    exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                }
            }
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
        }
        exchange.close();
        return true;
    }

    private static StandInServer.Answer upload(StandInServer server, HttpExchange exchange) throws IOException {
        StandInServer.Answer answer = new StandInServer.Answer();
        String userId = query(exchange.getRequestURI().getQuery(), "userid");
        List<Map<String, String>> users = server.where("users", "id", userId);
        byte[] file = filePart(read(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"));
        if (users.isEmpty() || file == null) {
            answer.fail("1001", "上传失败");
            return answer;
        }
        String name = userId + "_" + query(exchange.getRequestURI().getQuery(), "name");
        Map<String, String> icon = new LinkedHashMap<String, String>();
        icon.put("name", name);
        icon.put("user", userId);
        icon.put("data", Base64.getEncoder().encodeToString(file));
        server.table("usericons").add(icon);
        Map<String, String> user = users.get(0);
        user.put("picurl", server.getUrl() + "usericon/" + name + ".jpg");
        answer.tag("picurl", user.get("picurl"));
        account(server, user, answer);
        answer.raw("<userinfo>").tag("caller", user.get("caller")).tag("nickname", user.get("nickname"))
                .tag("picurl", user.get("picurl")).tag("ringstatus", user.get("ringstatus"))
                .tag("diyringstatus", user.get("diyringstatus")).raw("</userinfo>");
        return answer;
    }

    /** A parameter of a query string; null when it has none. */
    private static String query(String query, String key) {
        for (String pair : query != null ? query.split("&") : new String[0]) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The content of the first part of a multipart/form-data body; null when there is none. */
    private static byte[] filePart(byte[] body, String contentType) {
        int b = contentType != null ? contentType.indexOf("boundary=") : -1;
        if (b < 0) {
            return null;
        }
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n--" + contentType.substring(b + "boundary=".length()), start);
        return start < 0 || end < 0 ? null : java.util.Arrays.copyOfRange(body, start + 4, end);
    }
}

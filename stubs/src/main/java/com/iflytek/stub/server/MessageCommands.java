package com.iflytek.stub.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server commands of the message screens: a user's messages (queryusermsg, from table
 * usermsgs) and the system messages (querysyspushmsg, from table sysmsgs), ten to a page unless
 * the request names a page size. Each row is written as a {@code <msg>} with its nested sender,
 * message and meta elements.
 */
class MessageCommands implements StandInServer.Commands {

    private static final String PAGE_SIZE = "10";

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("queryusermsg".equals(cmd)) {
            for (Map<String, String> row : server.page(server.where("usermsgs", "user", params.get("userid")),
                    paged(params), answer)) {
                Map<String, String> r = server.item(row);
                answer.raw("<msg>");
                tags(answer, r, "type", "time", "isread");
                answer.raw("<sender>").tag("id", v(r, "sid")).tag("name", v(r, "sname")).tag("pic", v(r, "spic"))
                        .raw("</sender><message>").tag("desc", v(r, "desc")).raw("<meta>");
                tags(answer, r, "text", "rn", "fid", "fn", "coin", "id");
                answer.raw("</meta></message></msg>");
            }
            return true;
        }
        if ("querysyspushmsg".equals(cmd)) {
            for (Map<String, String> row : server.page(server.table("sysmsgs"), paged(params), answer)) {
                Map<String, String> r = server.item(row);
                answer.raw("<msg>");
                tags(answer, r, "type", "time");
                answer.raw("<message>");
                tags(answer, r, "title", "desc", "pushtype");
                answer.raw("<meta>");
                tags(answer, r, "url", "text");
                answer.raw("</meta></message></msg>");
            }
            return true;
        }
        return false;
    }

    /** The row's values of these keys, each as a tag of its name (empty when the row has none). */
    private static void tags(StandInServer.Answer answer, Map<String, String> row, String... keys) {
        for (String key : keys) {
            answer.tag(key, v(row, key));
        }
    }

    private static String v(Map<String, String> row, String key) {
        return row.get(key) == null ? "" : row.get(key);
    }

    /** The params with the message page size when the request names none. */
    private static Map<String, String> paged(Map<String, String> params) {
        Map<String, String> p = new LinkedHashMap<String, String>(params);
        if (p.get("pagesize") == null || p.get("pagesize").isEmpty()) {
            p.put("pagesize", PAGE_SIZE);
        }
        return p;
    }
}

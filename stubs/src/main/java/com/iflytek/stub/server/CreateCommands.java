package com.iflytek.stub.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server commands of the create screens, the activity page and the free DIY-ring offer:
 * the client settings (queryconfigs, table clientconfigs), the TTS templates with their samples
 * (queryttstemplate, tables ttstemplates and ttssamples), the background-music categories with
 * their music (querybackgroundmusiccategory, tables bgcategories and bgaudios), the DIY themes
 * (querydiytheme, table diythemes), saving a TTS work (diyringbytts: no synthesis here; the work
 * heads the user's made works in table userworks, titled by its text, and its audio is this
 * server's silent WAV), claiming the free offer (takefreeusediyring: kept in table freediyrings,
 * the caller's user gets the DIY-ring service) and statistics events (evtstat, kept in table
 * events).
 */
class CreateCommands implements StandInServer.Commands {

    /** Gold coins a saved work earns. */
    static final String WORK_SCORE = "5";

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("queryconfigs".equals(cmd)) {
            for (Map<String, String> row : server.items(server.table("clientconfigs"))) {
                tags(answer, row);
            }
        } else if ("queryttstemplate".equals(cmd)) {
            for (Map<String, String> tpl : server.items(server.table("ttstemplates"))) {
                answer.raw("<tpl>");
                tags(answer, tpl);
                answer.rows("samples", server.items(server.where("ttssamples", "tpl", tpl.get("id")), "tpl"));
                answer.raw("</tpl>");
            }
        } else if ("querybackgroundmusiccategory".equals(cmd)) {
            for (Map<String, String> category : server.table("bgcategories")) {
                answer.raw("<category>").tag("typename", category.get("typename"));
                answer.rows("audio", server.items(server.where("bgaudios", "cat", category.get("id")), "cat"));
                answer.raw("</category>");
            }
        } else if ("querydiytheme".equals(cmd)) {
            answer.rows("theme", server.items(server.table("diythemes")));
        } else if ("diyringbytts".equals(cmd)) {
            int id = 90001;
            while (!server.where("userworks", "no", String.valueOf(id)).isEmpty()) {
                id++;
            }
            Map<String, String> work = new LinkedHashMap<String, String>(params);
            work.put("user", params.get("userid"));
            work.put("no", String.valueOf(id));
            work.put("title", params.get("text"));
            for (Map<String, String> user : server.where("users", "id", params.get("userid"))) {
                work.put("singer", user.get("nickname"));
            }
            work.put("type", "2");
            work.put("likecount", "0");
            server.table("userworks").add(0, work);
            answer.tag("workid", id).tag("audiourl", server.getUrl() + "audio/" + id + ".wav").tag("score", WORK_SCORE);
        } else if ("takefreeusediyring".equals(cmd)) {
            List<Map<String, String>> users = server.where("users", "caller", params.get("caller"));
            if (users.isEmpty()) {
                answer.fail("3002", "该号码不能参加活动");
            } else {
                server.table("freediyrings").add(new LinkedHashMap<String, String>(params));
                users.get(0).put("diyringstatus", "1");
                answer.fail("0000", "领取成功，免费定制来电已开通"); // success, with its own text
            }
        } else if ("evtstat".equals(cmd)) {
            server.table("events").add(new LinkedHashMap<String, String>(params));
        } else {
            return false;
        }
        return true;
    }

    private static void tags(StandInServer.Answer answer, Map<String, String> row) {
        for (Map.Entry<String, String> value : row.entrySet()) {
            answer.tag(value.getKey(), value.getValue());
        }
    }
}

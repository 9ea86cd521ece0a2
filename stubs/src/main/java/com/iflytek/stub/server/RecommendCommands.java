package com.iflytek.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server commands of the recommended colour rings: queryringreslist answers the rings of
 * a category of table categoryres (category, ring no, diyringcount, covimg; "recommend" for the
 * recommendation page) as {@code <wk>} items, with their audio URL on this server and whether the
 * user likes them.
 */
class RecommendCommands implements StandInServer.Commands {

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if (!"queryringreslist".equals(cmd)) {
            return false;
        }
        List<Map<String, String>> wks = new ArrayList<Map<String, String>>();
        for (Map<String, String> res : server.page(server.where("categoryres", "category", params.get("category")), params, answer)) {
            for (Map<String, String> ring : server.where("rings", "no", res.get("ring"))) {
                Map<String, String> wk = server.item(ring, "col");
                wk.putAll(server.item(res, "category", "ring"));
                wk.put("audiourl", server.getUrl() + "audio/" + ring.get("no") + ".wav");
                boolean liked = false;
                for (Map<String, String> like : server.where("likes", "ring", ring.get("no"))) {
                    liked |= like.get("user").equals(params.get("userid"));
                }
                wk.put("isuserlike", liked ? "1" : "0");
                wks.add(wk);
            }
        }
        answer.rows("wk", wks);
        return true;
    }
}

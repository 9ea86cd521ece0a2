package com.iflytek.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server commands of the rank tab, the suit list and the search: the rank lists
 * (queryranktop, table ranktops, ten to a page unless the request names a page size, each with the
 * rings its "rings" attribute names; "8701" when there is none), the suits (getmoresuit, table
 * suits) and the rings whose title or singer, and the suits whose name, hold the keyword
 * (searchringandsuit).
 */
class RankSearchCommands implements StandInServer.Commands {

    private static final String RANK_PAGE_SIZE = "10";

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("queryranktop".equals(cmd)) {
            if (server.table("ranktops").isEmpty()) {
                answer.fail("8701", "暂无资源");
                return true;
            }
            Map<String, String> p = new LinkedHashMap<String, String>(params);
            if (p.get("pagesize") == null || p.get("pagesize").isEmpty()) {
                p.put("pagesize", RANK_PAGE_SIZE);
            }
            for (Map<String, String> top : server.page(server.table("ranktops"), p, answer)) {
                answer.raw("<top>");
                for (Map.Entry<String, String> value : server.item(top, "rings").entrySet()) {
                    answer.tag(value.getKey(), value.getValue());
                }
                List<Map<String, String>> rings = new ArrayList<Map<String, String>>();
                for (String no : top.get("rings").split(",")) {
                    rings.addAll(server.where("rings", "no", no));
                }
                answer.rows("wk", wks(server, rings));
                answer.raw("</top>");
            }
            return true;
        }
        if ("getmoresuit".equals(cmd)) {
            answer.rows("suit", server.items(server.page(server.table("suits"), params, answer)));
            return true;
        }
        if ("searchringandsuit".equals(cmd)) {
            String keyword = params.get("keyword") == null ? "" : params.get("keyword").toLowerCase();
            List<Map<String, String>> rings = new ArrayList<Map<String, String>>();
            for (Map<String, String> ring : server.table("rings")) {
                if (ring.get("title").toLowerCase().contains(keyword) || ring.get("singer").toLowerCase().contains(keyword)) {
                    rings.add(ring);
                }
            }
            answer.rows("wk", wks(server, server.page(rings, params, answer)));
            List<Map<String, String>> suits = new ArrayList<Map<String, String>>();
            for (Map<String, String> suit : server.table("suits")) {
                if (suit.get("suitname").toLowerCase().contains(keyword)) {
                    suits.add(suit);
                }
            }
            answer.rows("suit", server.items(suits));
            return true;
        }
        return false;
    }

    /** Rings as answer items, with their audio URL on this server. */
    private static List<Map<String, String>> wks(StandInServer server, List<Map<String, String>> rings) {
        List<Map<String, String>> wks = new ArrayList<Map<String, String>>();
        for (Map<String, String> ring : rings) {
            Map<String, String> wk = server.item(ring, "col");
            wk.put("audiourl", server.getUrl() + "audio/" + ring.get("no") + ".wav");
            wks.add(wk);
        }
        return wks;
    }
}

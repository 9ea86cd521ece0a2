package com.iflytek.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server commands of the ring manager: a user's downloaded works (querydownloadworklist,
 * table downloads), made works (querymyringwork, table userworks), liked works
 * (querylikelist: the user's rows of table likes, with the ring from table rings or userworks) and
 * a phone number's colour-ring history (queryhistorycolorring, table crhistory), ten to a page
 * unless the request names a page size, each as {@code <wk>} with an audio URL of this server; an
 * empty list answers the list's own code (1613, 1606, 1604, 200001). Deleting a download
 * (deletedownloadwork), a made work (delete) or a colour ring (delring) removes its row; bindcaller
 * gives the user the phone number.
 */
class RingManagerCommands implements StandInServer.Commands {

    private static final String PAGE_SIZE = "10";

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        String user = params.get("userid");
        if ("querydownloadworklist".equals(cmd)) {
            list(server, server.where("downloads", "user", user), params, answer, "1613", "你还没有下载过铃声");
        } else if ("querymyringwork".equals(cmd)) {
            list(server, server.where("userworks", "user", user), params, answer, "1606", "你还没有创作过铃声");
        } else if ("querylikelist".equals(cmd)) {
            List<Map<String, String>> rings = new ArrayList<Map<String, String>>();
            for (Map<String, String> like : server.where("likes", "user", user)) {
                List<Map<String, String>> ring = server.where("rings", "no", like.get("ring"));
                ring.addAll(server.where("userworks", "no", like.get("ring")));
                for (Map<String, String> row : ring) {
                    Map<String, String> wk = new LinkedHashMap<String, String>(row);
                    wk.put("isuserlike", "1");
                    rings.add(wk);
                }
            }
            list(server, rings, params, answer, "1604", "你还没有喜欢的铃声");
        } else if ("queryhistorycolorring".equals(cmd)) {
            list(server, server.where("crhistory", "caller", params.get("caller")), params, answer, "200001",
                    "你还没有设置过彩铃");
        } else if ("deletedownloadwork".equals(cmd)) {
            remove(server, "downloads", "user", user, params.get("workid"), answer);
        } else if ("delete".equals(cmd)) {
            remove(server, "userworks", "user", user, params.get("workid"), answer);
        } else if ("delring".equals(cmd)) {
            remove(server, "crhistory", "caller", params.get("caller"), params.get("ringid"), answer);
        } else if ("bindcaller".equals(cmd)) {
            List<Map<String, String>> users = server.where("users", "id", user);
            if (users.isEmpty()) {
                answer.fail("1001", "用户不存在");
            } else {
                users.get(0).put("caller", params.get("caller"));
            }
        } else {
            return false;
        }
        return true;
    }

    /** One page of the rows as {@code <wk>} items; with no rows at all, the list's empty code. */
    private static void list(StandInServer server, List<Map<String, String>> rows, Map<String, String> params,
            StandInServer.Answer answer, String emptyCode, String emptyDesc) {
        if (rows.isEmpty()) {
            answer.fail(emptyCode, emptyDesc);
            return;
        }
        Map<String, String> p = new LinkedHashMap<String, String>(params);
        if (p.get("pagesize") == null || p.get("pagesize").isEmpty()) {
            p.put("pagesize", PAGE_SIZE);
        }
        List<Map<String, String>> wks = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : server.page(rows, p, answer)) {
            Map<String, String> wk = server.item(row, "user", "caller", "col");
            wk.put("audiourl", server.getUrl() + "audio/" + row.get("no") + ".wav");
            wks.add(wk);
        }
        answer.rows("wk", wks);
    }

    /** Removes the owner's row of the given no from the table; an unknown row fails. */
    private static void remove(StandInServer server, String table, String ownerKey, String owner, String no,
            StandInServer.Answer answer) {
        for (Map<String, String> row : server.where(table, "no", no)) {
            if (row.get(ownerKey).equals(owner)) {
                server.table(table).remove(row);
                return;
            }
        }
        answer.fail("1002", "没有这首铃声");
    }
}

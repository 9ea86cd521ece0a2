package com.iflytek.stub.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server commands of the ring actions: login by phone number answers the number's
 * account (an unknown number 2001); a comment (addcomment), a share report (setlocalringbyid), a
 * follow (setorcancelenjoyuser, enjoy 1 or 0) add or remove their row of tables comments, shares
 * and enjoys; a saved work (savework) names the made work of its id in table userworks (added
 * there, with no maker, when none has it); sharedym answers the share page of a work;
 * queryuserringstatusv5 answers a number's DIY-ring and colour-ring status (0 for an unknown one).
 */
class RingActionCommands implements StandInServer.Commands {

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("login".equals(cmd)) {
            List<Map<String, String>> users = server.where("users", "caller", params.get("caller"));
            if (users.isEmpty()) {
                answer.fail("2001", "该号码尚未注册");
            } else {
                server.account(users.get(0), answer);
            }
        } else if ("addcomment".equals(cmd)) {
            server.table("comments").add(row(params, "userid", "workid", "dymuserid", "fromtype", "content"));
        } else if ("setlocalringbyid".equals(cmd)) {
            server.table("shares").add(row(params, "userid", "workid", "optype", "channel"));
        } else if ("sharedym".equals(cmd)) {
            answer.tag("shareurl", server.getUrl() + "share/" + params.get("workid"));
        } else if ("setorcancelenjoyuser".equals(cmd)) {
            List<Map<String, String>> enjoys = server.table("enjoys");
            Map<String, String> enjoy = row(params, "userid", "targetid");
            enjoys.remove(enjoy);
            if ("1".equals(params.get("enjoy"))) {
                enjoys.add(enjoy);
            }
        } else if ("savework".equals(cmd)) {
            List<Map<String, String>> works = server.where("userworks", "no", params.get("workid"));
            if (works.isEmpty()) {
                works.add(new LinkedHashMap<String, String>());
                works.get(0).put("no", params.get("workid"));
                server.table("userworks").add(works.get(0));
            }
            works.get(0).put("title", params.get("name"));
        } else if ("queryuserringstatusv5".equals(cmd)) {
            List<Map<String, String>> users = server.where("users", "caller", params.get("caller"));
            Map<String, String> user = users.isEmpty() ? new LinkedHashMap<String, String>() : users.get(0);
            answer.tag("diyringstatus", "1".equals(user.get("diyringstatus")) ? "1" : "0")
                    .tag("ringstatus", "1".equals(user.get("ringstatus")) ? "1" : "0");
        } else {
            return false;
        }
        return true;
    }

    /** A table row of the given request parameters. */
    private static Map<String, String> row(Map<String, String> params, String... keys) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String key : keys) {
            row.put(key, params.get(key));
        }
        return row;
    }
}

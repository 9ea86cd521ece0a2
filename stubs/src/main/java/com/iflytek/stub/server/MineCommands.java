package com.iflytek.stub.server;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server commands of the Mine tab: a user's gold coins (queryusermoney, from table
 * usermoney; 0 for a user without a row) and the push unbind on logout (deluserchannel, which
 * removes the matching row of table pushchannels).
 */
class MineCommands implements StandInServer.Commands {

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("queryusermoney".equals(cmd)) {
            List<Map<String, String>> rows = server.where("usermoney", "user", params.get("userid"));
            Map<String, String> row = rows.isEmpty() ? null : rows.get(0);
            answer.tag("money", row != null ? row.get("money") : "0")
                    .tag("freezemoney", row != null ? row.get("freezemoney") : "0");
        } else if ("deluserchannel".equals(cmd)) {
            for (Iterator<Map<String, String>> it = server.table("pushchannels").iterator(); it.hasNext();) {
                Map<String, String> row = it.next();
                if (row.get("pushuserid").equals(params.get("pushuserid"))
                        && row.get("channelid").equals(params.get("channelid"))
                        && row.get("user").equals(params.get("userid"))) {
                    it.remove();
                }
            }
        } else {
            return false;
        }
        return true;
    }
}

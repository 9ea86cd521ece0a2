package com.iflytek.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server commands of the settings pages: feedback (useradvice, kept in table advices)
 * and the version check (updateclient): the newest client is the first row of table
 * clientversion (version, force "1" for a forced update, updateinfo, downloadurl); needupdate is
 * "0" when the client's version is not older, else "1", or "2" when forced.
 */
class SettingsCommands implements StandInServer.Commands {

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("useradvice".equals(cmd)) {
            server.table("advices").add(new LinkedHashMap<String, String>(params));
            return true;
        }
        if ("updateclient".equals(cmd)) {
            Map<String, String> newest = server.item(server.table("clientversion").get(0));
            boolean older = compare(params.get("version"), newest.get("version")) < 0;
            answer.tag("needupdate", !older ? "0" : "1".equals(newest.get("force")) ? "2" : "1")
                    .tag("version", newest.get("version")).tag("updateinfo", newest.get("updateinfo"))
                    .tag("downloadurl", newest.get("downloadurl"));
            return true;
        }
        return false;
    }

    /** Compares dotted versions number by number; a missing version is the oldest. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}

package com.iflytek.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server commands of the discovery tab and the good-apps page: the promotions
 * (q_app_prom: the web promotions of table lproms with the first page, the apps of table gproms
 * paged) and the recommended apps (queryapplist, table apps), ten to a page unless the request
 * names a page size. apk(path) makes the small file that GET /apk/<name>.apk answers.
 */
class AppCommands implements StandInServer.Commands {

    private static final String PAGE_SIZE = "10";

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("q_app_prom".equals(cmd)) {
            String index = params.get("pageindex");
            if (index == null || "0".equals(index.trim())) {
                answer.rows("lprom", server.items(server.table("lproms")));
            }
            answer.rows("gprom", server.items(server.page(server.table("gproms"), paged(params), answer)));
            return true;
        }
        if ("queryapplist".equals(cmd)) {
            answer.rows("app", server.items(server.page(server.table("apps"), paged(params), answer)));
            return true;
        }
        return false;
    }

    /** The params with the page size of these lists when the request names none. */
    private static Map<String, String> paged(Map<String, String> params) {
        Map<String, String> p = new LinkedHashMap<String, String>(params);
        if (p.get("pagesize") == null || p.get("pagesize").isEmpty()) {
            p.put("pagesize", PAGE_SIZE);
        }
        return p;
    }

    /** A small zip in the form of an APK: a manifest naming the package after the file. */
    static byte[] apk(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".apk", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"standin." + name + "\"/>").getBytes("utf-8"));
        zip.close();
        return out.toByteArray();
    }
}

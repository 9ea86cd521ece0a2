package com.iflytek.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in server commands of the web pages and the data-package offer: GET /web/<name>.html
 * answers the page of that name from table webpages (a title and a text), and "openring" (opening
 * the paid DIY-ring service) is refused as for a user who has not paid.
 */
class WebCommands implements StandInServer.Commands {

    /** Return code of an order of a service the user has not paid for. */
    static final String CODE_NOT_PAID = "3002";

    @Override
    public boolean answer(StandInServer server, String cmd, Map<String, String> params, StandInServer.Answer answer) {
        if ("openring".equals(cmd)) {
            answer.fail(CODE_NOT_PAID, "开通失败：你还没有完成该业务的付费");
            return true;
        }
        return false;
    }

    /** The page at path (/web/<name>.html) as HTML, or null when table webpages holds no page of that name. */
    static byte[] page(StandInServer server, String path) {
        String name = path.substring("/web/".length()).replace(".html", "");
        for (Map<String, String> row : server.where("webpages", "name", name)) {
            String title = StandInServer.Answer.escape(row.get("title"));
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + StandInServer.Answer.escape(row.get("text")) + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }
}

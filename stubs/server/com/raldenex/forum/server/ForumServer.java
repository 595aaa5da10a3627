/*
 * Replacement of the forum server, which can't be had here: a small HTTP server on loopback that
 * keeps which posts are collected and which reports came in, and answers JSON {ret, text}, ret 0
 * on success. The tests start it on the port of AppUrls.BASE_URL and stop it.
 */
package com.raldenex.forum.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForumServer {

    private final HttpServer server;
    private final Set<String> collected = Collections.synchronizedSet(new HashSet<String>());
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public ForumServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/forum/collect", exchange -> {
            Map<String, String> form = readForm(exchange);
            String tid = form.get("tid");
            if ("1".equals(form.get("is_collect"))) {
                if (collected.add(tid)) {
                    answer(exchange, 0, "收藏成功");
                } else {
                    answer(exchange, 1, "您已经收藏过该帖子");
                }
            } else if (collected.remove(tid)) {
                answer(exchange, 0, "取消收藏成功");
            } else {
                answer(exchange, 2, "您还没有收藏该帖子");
            }
        });
        server.createContext("/report/add", exchange -> {
            Map<String, String> form = readForm(exchange);
            reports.add(form);
            answer(exchange, 0, "举报成功");
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public boolean isCollected(String tid) {
        return collected.contains(tid);
    }

    /** Every report's form fields, oldest first. */
    public List<Map<String, String>> getReports() {
        return reports;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int ret, String text) throws IOException {
        String json = "{\"ret\":" + ret + ",\"text\":\"" + text + "\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

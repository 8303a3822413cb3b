/*
 * Stand-in for the launcher's own server, which can't be had: a small HTTP server on this machine
 * that answers the calls of com.ant.launcher.data.remote.CategoryProvider from the small data
 * files in its folder (see README).
 * Run: java -cp <classes and classpath> com.ant.server.CategoryServer <port> <data folder>
 */
package com.ant.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CategoryServer {
    /** The launcher asks for the weather in China's time. */
    private static final ZoneId ZONE = ZoneId.of("GMT+8");

    private final HttpServer server;
    private final File data;
    private final ObjectMapper mapper = new ObjectMapper();

    public CategoryServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/update", exchange -> answer(exchange, update(query(exchange), base(exchange))));
        server.createContext("/mappings", exchange -> answer(exchange, mappings(query(exchange))));
        server.createContext("/weather", exchange -> answer(exchange, weather(query(exchange))));
        server.createContext("/cities", exchange -> answer(exchange, cities(query(exchange))));
        server.createContext("/themes", exchange -> answer(exchange, themes(base(exchange))));
        server.createContext("/wallpapers", exchange -> answer(exchange, wallpapers(base(exchange))));
        server.createContext("/files/", this::serveFile);
    }

    public static void main(String[] args) throws IOException {
        new CategoryServer(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("Serving " + args[1] + " on port " + args[0]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The newest version from update.properties (its package a file in this folder) when the
     * asking version is older, else type 0.
     */
    private Map<String, Object> update(Map<String, String> query, String base) throws IOException {
        Properties newest = new Properties();
        try (Reader in = Files.newBufferedReader(new File(data, "update.properties").toPath())) {
            newest.load(in);
        }
        int version = Integer.parseInt(newest.getProperty("version"));
        Map<String, Object> info = new LinkedHashMap<>();
        if (Integer.parseInt(query.get("version")) >= version) {
            info.put("type", 0);
            return info;
        }
        info.put("type", Integer.parseInt(newest.getProperty("type")));
        info.put("content", newest.getProperty("content"));
        info.put("url", base + newest.getProperty("file"));
        info.put("version", version);
        return info;
    }

    /**
     * The folder type of each asked package that categories.txt names.
     */
    private List<Object> mappings(Map<String, String> query) throws IOException {
        Map<String, String> types = new HashMap<>();
        for (String[] row : rows("categories.txt")) {
            types.put(row[0], row[1]);
        }
        List<Object> mappings = new ArrayList<>();
        for (String packageName : query.getOrDefault("pkgs", "").split(",")) {
            if (types.containsKey(packageName)) {
                Map<String, Object> mapping = new LinkedHashMap<>();
                mapping.put("pname", packageName);
                mapping.put("type", types.get(packageName));
                mappings.add(mapping);
            }
        }
        return mappings;
    }

    /**
     * The asked city's forecast in weather.txt, its first day being the day of the asked time
     * (epoch seconds).
     */
    private List<Object> weather(Map<String, String> query) throws IOException {
        LocalDate from = Instant.ofEpochSecond(Long.parseLong(query.get("time"))).atZone(ZONE).toLocalDate();
        List<Object> days = new ArrayList<>();
        for (String[] row : rows("weather.txt")) {
            if (row[0].equals(query.get("city"))) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("date", from.plusDays(Integer.parseInt(row[1])).toString());
                day.put("high", Integer.parseInt(row[2]));
                day.put("low", Integer.parseInt(row[3]));
                day.put("category", Integer.parseInt(row[4]));
                day.put("now", Integer.parseInt(row[5]));
                days.add(day);
            }
        }
        return days;
    }

    /**
     * The cities in cities.txt whose name holds the key or whose pinyin starts with it.
     */
    private List<Object> cities(Map<String, String> query) throws IOException {
        String key = query.getOrDefault("key", "");
        List<Object> cities = new ArrayList<>();
        for (String[] row : rows("cities.txt")) {
            if (!key.isEmpty() && (row[2].contains(key) || row[3].startsWith(key.toLowerCase()))) {
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("country", row[0]);
                city.put("province", row[1]);
                city.put("city", row[2]);
                city.put("engcity", row[3]);
                cities.add(city);
            }
        }
        return cities;
    }

    /**
     * Each theme package in themes/ that themes/themes.txt names, with its size in KB and its MD5
     * computed from the file, and its preview images (themes/<package>*.png).
     */
    private List<Object> themes(String base) throws IOException {
        File folder = new File(data, "themes");
        List<Object> themes = new ArrayList<>();
        for (String[] row : rows("themes/themes.txt")) {
            File apk = new File(folder, row[0] + ".apk");
            if (!apk.isFile()) {
                continue;
            }
            List<String> previews = new ArrayList<>();
            for (String name : sorted(folder)) {
                if (name.startsWith(row[0]) && name.endsWith(".png")) {
                    previews.add(base + "themes/" + name);
                }
            }
            Map<String, Object> theme = new LinkedHashMap<>();
            theme.put("id", Integer.parseInt(row[1]));
            theme.put("title", row[2]);
            theme.put("packagename", row[0]);
            theme.put("picturepath", previews);
            theme.put("author", row[3]);
            theme.put("filesize", apk.length() / 1024);
            theme.put("md5", md5(apk));
            theme.put("themepath", base + "themes/" + apk.getName());
            themes.add(theme);
        }
        return themes;
    }

    /**
     * A URL for each image in wallpapers/ that has a thumbnail: the screens insert "_thumb",
     * "_1080" or "_540" before its extension.
     */
    private List<Object> wallpapers(String base) {
        List<Object> urls = new ArrayList<>();
        for (String name : sorted(new File(data, "wallpapers"))) {
            if (name.matches(".*_thumb\\.\\w+")) {
                urls.add(base + "wallpapers/" + name.replace("_thumb.", "."));
            }
        }
        return urls;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(data, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png"
                : "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private void answer(HttpExchange exchange, Object answer) throws IOException {
        byte[] body = mapper.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The address of the served files, as the asking client reaches this server. */
    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The lines of a data file, split at whitespace; empty lines and # comments are skipped. */
    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, name).toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.trim().split("\\s+"));
            }
        }
        return rows;
    }

    private static List<String> sorted(File folder) {
        String[] names = folder.list();
        List<String> list = names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
        list.sort(null);
        return list;
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}

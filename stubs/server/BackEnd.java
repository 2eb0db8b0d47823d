/*
 * Stand-in for the app's back end, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers every URL in common.Constant1 with the JSON (or HTML) its caller parses. Its records are
 * the tab-separated tables in stubs/server/data/ (one table a file, header line, UTF-8; "\t",
 * "\n" and "\\" escaped inside values). Device registrations and reports are written back to their
 * tables; uploaded files are kept in memory and served under /files/. Every monitor's stream address
 * answers with one placeholder clip, data/stream.mp4 (3 s of one solid colour, made with ffmpeg).
 *
 * Run:   java stubs/server/BackEnd.java [dataDir] [port]   (defaults stubs/server/data, 18080)
 * Tests: BackEnd server = BackEnd.start(18080, dataDir); ... server.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackEnd {
    private static final Set<String> EXACT = Set.of("region", "levels", "resourcecode");
    private static final List<String> FILTERS = List.of("region", "levels", "resourcecode", "name", "busnum", "tname");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";

    private final HttpServer http;
    private final int port;
    private final Map<String, Table> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final byte[] clip;

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        start(port, dir);
        System.out.println("BackEnd: http://127.0.0.1:" + port + "/  data " + dir.toAbsolutePath());
    }

    /** Reads the tables in dataDir and starts answering on 127.0.0.1:port. */
    public static BackEnd start(int port, Path dataDir) throws IOException {
        return new BackEnd(port, dataDir);
    }

    public void stop() {
        http.stop(0);
    }

    private BackEnd(int port, Path dir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        this.port = port;
        for (String name : List.of("regions", "devices", "types", "scenics", "monitors", "hotels", "agencies",
                "buses", "guides", "weather", "addresses", "reports")) {
            tables.put(name, new Table(dir.resolve(name + ".tsv")));
        }
        clip = Files.readAllBytes(dir.resolve("stream.mp4"));
        for (Map<String, String> s : rows("scenics")) {
            s.put("cityname", cityName(s.get("region")));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- requests ----

    private record Req(String path, Map<String, String> p, String type, byte[] body, String host) {
        String get(String key) {
            return p.getOrDefault(key, "");
        }
    }

    private record Reply(int code, String type, byte[] body) {
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (type == null || !type.startsWith("multipart/")) {
                form(new String(body, UTF_8), p);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            reply = route(new Req(ex.getRequestURI().getPath(), p, type, body, host == null ? "127.0.0.1:" + port : host));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", ("error: " + e).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], UTF_8);
            if (!key.isEmpty()) {
                p.put(key, kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
    }

    private Reply route(Req r) throws IOException {
        switch (r.path()) {
            case "/app/loginMac": return json(obj("data", deviceStatus(r.get("mac"))));
            case "/app/loginPhone": return register(r);
            case "/app/regions": return json(obj("data", pick(rows("regions"), "cityname", "region")));
            case "/app/types/hotel": case "/app/types/agency": case "/app/types/scenic": case "/app/types/guide":
                String kind = r.path().substring("/app/types/".length());
                return json(obj("data", pick(where(rows("types"), "kind", kind), "slevel", "type")));
            case "/app/indexScenics": return json(page(indexScenics(), r));
            case "/app/hotScenics": return json(page(hotScenics(), r));
            case "/app/videoCity": return json(obj("data", videoCities()));
            case "/app/videoList": return json(page(filter(videoRows(), r), r));
            case "/app/sceneryDetail": return json(obj("data", detail(r.get("resourcecode"))));
            case "/app/sceneryList": return json(page(filter(rows("scenics"), r), r));
            case "/app/hotelList": return json(page(filter(rows("hotels"), r), r));
            case "/app/travelList": return json(page(filter(rows("agencies"), r), r));
            case "/app/busList": return json(page(filter(rows("buses"), r), r));
            case "/app/guideList": return json(page(filter(rows("guides"), r), r));
            case "/app/busNum": return json(obj("data", obj("runbuscount", where(rows("buses"), "running", "1").size())));
            case "/app/weather": return weather(r.get("code").isEmpty() ? r.get("resourcecode") : r.get("code"));
            case "/app/weatherCities": return json(page(weatherCities(r.get("name")), r));
            case "/app/addressList": return json(page(rows("addresses"), r));
            case "/app/emergencyList":
                List<Map<String, String>> reports = new ArrayList<>(rows("reports"));
                Collections.reverse(reports);
                return json(page(reports, r));
            case "/app/saveEmergency": return saveReport(r);
            case "/app/upload": return upload(r);
            case "/html/realPerson": return realPersonPage();
            case "/html/business": return businessPage();
            case "/html/scenery": return listPage("景区列表", "scenics", "名称,name", "等级,levels", "市州,cityname", "地址,address");
            case "/html/hotel": return listPage("酒店列表", "hotels", "名称,name", "星级,levels", "市州,region", "地址,address", "联系人,contactor", "电话,phone");
            case "/html/agency": return listPage("旅行社列表", "agencies", "名称,name", "类别,levels", "市州,region", "地址,address", "联系人,contactor", "电话,phone", "在途团队,teamtotal", "游客人数,amount");
            case "/html/guide": return listPage("导游列表", "guides", "姓名,name", "等级,levels", "导游证号,tourcard", "所属旅行社,travel", "电话,phone", "市州,region");
            case "/html/protect": return listPage("资源保护", "scenics", "景区,name", "等级,levels", "市州,cityname", "最大承载量,maxpeople");
            case "/html/realNum": return realNumPage(r.get("resourcecode"), r.get("sceneryName"));
            default:
                if (r.path().startsWith("/img/") && r.path().endsWith(".png")) {
                    return new Reply(200, "image/png", png(r.path()));
                }
                if (!where(rows("monitors"), "stream", r.path().substring(1)).isEmpty()) {
                    return new Reply(200, "video/mp4", clip);
                }
                byte[] file = files.get(r.path().substring(1));
                if (file != null) {
                    String type = URLConnection.guessContentTypeFromName(r.path());
                    return new Reply(200, type == null ? "application/octet-stream" : type, file);
                }
                return new Reply(404, "text/plain; charset=utf-8", ("not found: " + r.path()).getBytes(UTF_8));
        }
    }

    // ---- devices ----

    private int deviceStatus(String mac) {
        List<Map<String, String>> found = where(rows("devices"), "mac", mac);
        return found.isEmpty() ? 99 : Integer.parseInt(found.get(0).get("status"));
    }

    /** A new device is recorded as pending (2); a known one keeps its status. */
    private Reply register(Req r) throws IOException {
        if (deviceStatus(r.get("mac")) == 99) {
            rows("devices").add(row("mac", r.get("mac"), "phone", r.get("phone"), "status", "2"));
            tables.get("devices").save();
        }
        return json(obj("data", obj("flag", "true")));
    }

    // ---- scenic spots and monitors ----

    private List<Map<String, ?>> indexScenics() {
        return rows("scenics").stream().map(s -> obj("name", s.get("name"), "urlphoto", s.get("urlphoto").split(",")[0],
                "resourcecode", s.get("resourcecode"))).collect(Collectors.toList());
    }

    private List<Map<String, ?>> hotScenics() {
        return rows("scenics").stream().map(s -> obj("sname", s.get("name"), "resourcecode", s.get("resourcecode")))
                .collect(Collectors.toList());
    }

    private List<Map<String, ?>> videoCities() {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Map<String, String> v : videoRows()) {
            count.merge(v.get("region"), v.get("mname").split("&").length, Integer::sum);
        }
        List<Map<String, ?>> out = new ArrayList<>();
        count.forEach((region, n) -> out.add(obj("name", cityName(region), "total", n, "region", region)));
        return out;
    }

    /** Spots that have monitors, with "&"-joined monitor names and stream addresses. */
    private List<Map<String, String>> videoRows() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : rows("scenics")) {
            List<Map<String, String>> ms = where(rows("monitors"), "resourcecode", s.get("resourcecode"));
            if (!ms.isEmpty()) {
                out.add(row("name", s.get("name"), "resourcecode", s.get("resourcecode"), "region", s.get("region"),
                        "cityname", s.get("cityname"), "levels", s.get("levels"),
                        "mname", ms.stream().map(m -> m.get("name")).collect(Collectors.joining("&")),
                        "murl", ms.stream().map(m -> "127.0.0.1:" + port + "/" + m.get("stream")).collect(Collectors.joining("&"))));
            }
        }
        return out;
    }

    private List<Map<String, String>> detail(String code) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : where(rows("scenics"), "resourcecode", code)) {
            Map<String, String> d = new LinkedHashMap<>(s);
            d.put("regionid", s.get("region"));
            List<Map<String, String>> w = weatherRows(code);
            Map<String, String> today = w.isEmpty() ? Map.of() : w.get(0);
            d.put("wt", today.getOrDefault("weather", ""));
            d.put("wind", today.getOrDefault("wind", ""));
            d.put("t1", today.getOrDefault("low", ""));
            d.put("t2", today.getOrDefault("high", ""));
            out.add(d);
        }
        return out;
    }

    // ---- weather ----

    /** Days kept for a region code or a spot; a spot without its own rows gets its region's. */
    private List<Map<String, String>> weatherRows(String code) {
        List<Map<String, String>> w = where(rows("weather"), "code", code);
        List<Map<String, String>> spot = where(rows("scenics"), "resourcecode", code);
        return w.isEmpty() && !spot.isEmpty() ? where(rows("weather"), "code", spot.get(0).get("region")) : w;
    }

    private Reply weather(String code) {
        List<Map<String, ?>> days = new ArrayList<>();
        for (Map<String, String> w : weatherRows(code)) {
            days.add(obj("date", LocalDate.now().plusDays(Integer.parseInt(w.get("day"))).toString(),
                    "weather", w.get("weather"), "high", w.get("high"), "low", w.get("low"), "wind", w.get("wind")));
        }
        return json(obj("data", days.isEmpty() ? "暂无天气信息" : obj("weather", days)));
    }

    private List<Map<String, String>> weatherCities(String name) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : rows("regions")) {
            out.add(row("name", c.get("cityname"), "code", c.get("region"), "type", "0"));
        }
        for (Map<String, String> s : rows("scenics")) {
            out.add(row("name", s.get("name"), "code", s.get("resourcecode"), "type", "1"));
        }
        out.removeIf(x -> !x.get("name").contains(name));
        return out;
    }

    // ---- reports and uploads ----

    private Reply saveReport(Req r) throws IOException {
        Table t = tables.get("reports");
        int id = t.rows.stream().mapToInt(x -> Integer.parseInt(x.get("id"))).max().orElse(0) + 1;
        Map<String, String> report = new LinkedHashMap<>();
        for (String col : t.cols) {
            report.put(col, r.get(col));
        }
        report.put("id", String.valueOf(id));
        report.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        t.rows.add(report);
        t.save();
        return json(obj("state", "success"));
    }

    /** Keeps the multipart part "Filedata" and answers the URL it is served under. */
    private Reply upload(Req r) {
        String boundary = r.type() == null ? "" : r.type().replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = "\r\n" + new String(r.body(), ISO_8859_1); // one char a byte
        for (String part : body.split(Pattern.quote("\r\n--" + boundary))) {
            int data = part.indexOf("\r\n\r\n");
            if (data >= 0 && part.substring(0, data).contains("name=\"Filedata\"")) {
                Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(part.substring(0, data));
                String name = "files/u" + (files.size() + 1) + (m.find() && m.group(1) != null ? m.group(1) : "");
                files.put(name, part.substring(data + 4).getBytes(ISO_8859_1));
                return json(obj("message", "200", "url", "http://" + r.host() + "/" + name));
            }
        }
        return json(obj("message", "400", "messages", "没有收到文件"));
    }

    /** A small solid-colour picture, its colour taken from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 180];
        Arrays.fill(pixels, 0x404040 | (name.hashCode() & 0xbfbfbf));
        img.setRGB(0, 0, 320, 180, pixels, 0, 320);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- pages ----

    private Reply realPersonPage() {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> s : rows("scenics")) {
            rows.add(new String[]{s.get("name"), s.get("cityname"), s.get("real"), s.get("maxpeople"), s.get("allpeople")});
        }
        return html("景区实时人数", new String[]{"景区", "市州", "实时人数", "最大承载量", "累计人数"}, rows);
    }

    private Reply businessPage() {
        List<String[]> rows = List.of(
                new String[]{"景区", String.valueOf(rows("scenics").size())},
                new String[]{"酒店", String.valueOf(rows("hotels").size())},
                new String[]{"旅行社", String.valueOf(rows("agencies").size())},
                new String[]{"旅游大巴", String.valueOf(rows("buses").size())},
                new String[]{"运行中大巴", String.valueOf(where(rows("buses"), "running", "1").size())},
                new String[]{"导游", String.valueOf(rows("guides").size())});
        return html("行业概况", new String[]{"类别", "数量"}, rows);
    }

    /** A table of one record table; each column is "heading,field"; codes show as their labels. */
    private Reply listPage(String title, String table, String... columns) {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, String> x : rows(table)) {
            String[] cells = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String field = columns[i].split(",")[1];
                String v = x.get(field);
                cells[i] = field.equals("levels") ? label(v) : field.equals("region") ? cityName(v) : v;
            }
            rows.add(cells);
        }
        String[] head = Arrays.stream(columns).map(c -> c.split(",")[0]).toArray(String[]::new);
        return html(title, head, rows);
    }

    private Reply realNumPage(String code, String name) {
        List<Map<String, String>> found = where(rows("scenics"), "resourcecode", code);
        if (found.isEmpty()) {
            return html(name + "门禁实时人数", new String[]{"暂无该景区数据"}, List.of());
        }
        Map<String, String> s = found.get(0);
        return html(s.get("name") + "门禁实时人数", new String[]{"项目", "人数"}, List.of(
                new String[]{"实时人数", s.get("real")},
                new String[]{"最大承载量", s.get("maxpeople")},
                new String[]{"累计人数", s.get("allpeople")}));
    }

    private static Reply html(String title, String[] head, List<String[]> rows) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3><table border=\"1\"><tr>");
        for (String h : head) {
            sb.append("<th>").append(esc(h)).append("</th>");
        }
        sb.append("</tr>");
        for (String[] row : rows) {
            sb.append("<tr>");
            for (String cell : row) {
                sb.append("<td>").append(esc(cell)).append("</td>");
            }
            sb.append("</tr>");
        }
        return new Reply(200, HTML, sb.append("</table></body></html>").toString().getBytes(UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- records ----

    private List<Map<String, String>> rows(String table) {
        return tables.get(table).rows;
    }

    private String cityName(String region) {
        List<Map<String, String>> found = where(rows("regions"), "region", region);
        return found.isEmpty() ? region : found.get(0).get("cityname");
    }

    private String label(String code) {
        List<Map<String, String>> found = where(rows("types"), "type", code);
        return found.isEmpty() ? code : found.get(0).get("slevel");
    }

    private static List<Map<String, String>> where(List<Map<String, String>> rows, String field, String value) {
        return rows.stream().filter(x -> value != null && value.equals(x.get(field))).collect(Collectors.toList());
    }

    /** Exact region/levels/resourcecode, substring name/busnum/tname; empty or absent: no filter. */
    private static List<Map<String, String>> filter(List<Map<String, String>> rows, Req r) {
        return rows.stream().filter(x -> FILTERS.stream().allMatch(f -> {
            String want = r.get(f);
            String have = x.get(f);
            return want.isEmpty() || have == null || (EXACT.contains(f) ? have.equals(want) : have.contains(want));
        })).collect(Collectors.toList());
    }

    /** {"data": page pageNo (from 1) of pageSize (default 20), "total": all rows}. */
    private static Map<String, ?> page(List<? extends Map<String, ?>> rows, Req r) {
        int no = r.get("pageNo").isEmpty() ? 1 : Integer.parseInt(r.get("pageNo"));
        int size = r.get("pageSize").isEmpty() ? 20 : Integer.parseInt(r.get("pageSize"));
        int from = Math.min(Math.max(no - 1, 0) * size, rows.size());
        return obj("data", rows.subList(from, Math.min(from + size, rows.size())), "total", rows.size());
    }

    private static List<Map<String, String>> pick(List<Map<String, String>> rows, String... fields) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> x : rows) {
            Map<String, String> y = new LinkedHashMap<>();
            for (String f : fields) {
                y.put(f, x.get(f));
            }
            out.add(y);
        }
        return out;
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- JSON ----

    private static Reply json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(value, sb);
        return new Reply(200, JSON, sb.toString().getBytes(UTF_8));
    }

    private static void write(Object v, StringBuilder sb) {
        if (v instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, x) -> {
                StringBuilder e = new StringBuilder();
                write(String.valueOf(k), e);
                write(x, e.append(':'));
                j.add(e);
            });
            sb.append(j);
        } else if (v instanceof List<?> l) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object x : l) {
                StringBuilder e = new StringBuilder();
                write(x, e);
                j.add(e);
            }
            sb.append(j);
        } else if (v instanceof Number) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    // ---- tables ----

    /** One tab-separated file: header line of column names, then one record a line. */
    private static final class Table {
        final Path file;
        final List<String> cols;
        final List<Map<String, String>> rows = new ArrayList<>();

        Table(Path file) throws IOException {
            this.file = file;
            List<String> lines = Files.readAllLines(file, UTF_8);
            cols = List.of(lines.get(0).split("\t", -1));
            for (String line : lines.subList(1, lines.size())) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] v = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.size(); i++) {
                    row.put(cols.get(i), i < v.length ? unescape(v[i]) : "");
                }
                rows.add(row);
            }
        }

        void save() throws IOException {
            StringBuilder sb = new StringBuilder(String.join("\t", cols)).append('\n');
            for (Map<String, String> row : rows) {
                StringJoiner j = new StringJoiner("\t");
                for (String c : cols) {
                    j.add(row.getOrDefault(c, "").replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", ""));
                }
                sb.append(j).append('\n');
            }
            Files.writeString(file, sb, UTF_8);
        }

        static String unescape(String s) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\\' && i + 1 < s.length()) {
                    char n = s.charAt(++i);
                    sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n);
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }
}

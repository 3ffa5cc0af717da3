// Stand-in for the app's web API (gifs-api.example, api.gif-gallery.example, splash-api.example,
// gifs-media.example): a small HTTPS server that keeps the data of stubs/data/api-data.json in memory
// and computes every answer from it (pages, search, counters, uploads, generated GIF bytes).
package com.dalvono.gifs.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn {
    private static final int PAGE_SIZE = 10;
    private static final String MEDIA = "http://gifs-media.example/gif/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static HttpsServer server;
    private static JsonObject data;
    private static final List<JsonObject> categories = new ArrayList<>();
    private static final List<JsonObject> gifs = new ArrayList<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static final Map<Integer, int[]> counters = new HashMap<>(); // like, share, download
    private static final Set<String> likes = new HashSet<>();
    private static final Map<String, byte[]> generated = new ConcurrentHashMap<>();
    private static int nextId;

    private ApiStandIn() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("API stand-in listening on https://127.0.0.1:443");
        new CountDownLatch(1).await();
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            load();
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "api-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", ApiStandIn::handle);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in could not start", e);
        }
    }

    private static void load() throws Exception {
        try (InputStream in = ApiStandIn.class.getResourceAsStream("/api-data.json")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement c : data.getAsJsonArray("categories")) categories.add(c.getAsJsonObject());
        String date = data.get("updated_at").getAsString();
        for (JsonElement e : data.getAsJsonArray("gifs")) {
            JsonObject g = e.getAsJsonObject();
            addGif(g.get("id").getAsInt(), 1, g, 1, "gif-" + g.get("id").getAsInt(), null, date);
        }
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            for (int i = 1; i <= s.get("count").getAsInt(); i++) {
                int id = s.get("first_id").getAsInt() + i - 1;
                addGif(id, 1, s, i, "gif-" + id, null, date);
            }
        }
        for (JsonObject g : gifs) nextId = Math.max(nextId, g.get("id").getAsInt() + 1);
    }

    /** Builds a Gif object from fields in src; "%d" in its texts is replaced by n. */
    private static JsonObject addGif(int id, int userId, JsonObject src, int n, String name, byte[] bytes, String date) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("user_id", userId);
        g.addProperty("category_id", src.get("category_id").getAsInt());
        for (String f : new String[]{"title", "title_ar", "description", "description_ar", "keywords", "keywords_ar"}) {
            g.addProperty(f, src.has(f) ? src.get(f).getAsString().replace("%d", String.valueOf(n)) : "");
        }
        int w = 64, h = 48;
        if (bytes != null) {
            try {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
                if (img != null) { w = img.getWidth(); h = img.getHeight(); }
            } catch (Exception ignored) {
            }
        }
        // For gifs from the data, the size is that of the generated GIF, so load renders each one
        // into the generated cache.
        g.addProperty("image_size", bytes != null ? bytes.length : gifBytes(name).length);
        g.addProperty("height", h);
        g.addProperty("width", w);
        g.addProperty("image", src.has("image") ? src.get("image").getAsString() : media(name));
        g.addProperty("app", "GIFs");
        g.addProperty("updated_at", date);
        gifs.add(g);
        counters.put(id, new int[3]);
        return g;
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Matcher m;
            if (method.equals("GET") && (m = Pattern.compile("/gif/(.+)\\.gif").matcher(path)).matches()) {
                byte[] b;
                synchronized (ApiStandIn.class) { b = uploads.get(m.group(1)); }
                send(ex, 200, "image/gif", b != null ? b : gifBytes(m.group(1)));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String answer;
            int code = 200;
            synchronized (ApiStandIn.class) {
                answer = route(ex, method, path, body);
                if (answer == null) {
                    code = 404;
                    answer = "{\"status\":false,\"message\":\"Not found\"}";
                } else if (answer.startsWith("400")) {
                    code = 400;
                    answer = answer.substring(3);
                }
            }
            send(ex, code, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", "{\"status\":false,\"message\":\"error\"}".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The JSON answer, null for 404, or "400" followed by the JSON of a bad request. */
    private static String route(HttpExchange ex, String method, String path, byte[] body) {
        Matcher m;
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (get && path.equals("/api/logo")) {
            JsonObject s = new JsonObject();
            s.addProperty("logo", "https://gifs-media.example/gif/" + data.getAsJsonObject("splash").get("logo").getAsString() + ".gif");
            s.add("msg", data.getAsJsonObject("splash").get("msg"));
            return wrap(status(true, "splashData", array(s)));
        }
        if (get && path.equals("/api/categories")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : categories) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("name", c.get("name"));
                o.add("name_ar", c.get("name_ar"));
                o.addProperty("image", media(c.get("image").getAsString()));
                o.addProperty("gifs_count", inCategory(c.get("id").getAsInt()).size());
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("categoriesCount", list.size());
            o.add("categories", list);
            return wrap(o);
        }
        if (get && (m = Pattern.compile("/api/categories/(\\d+)").matcher(path)).matches()) {
            int id = Integer.parseInt(m.group(1));
            if (category(id) == null) return null;
            List<JsonObject> all = inCategory(id);
            int page = 1;
            String q = ex.getRequestURI().getRawQuery();
            Matcher pm = Pattern.compile("(?:^|&)page=(\\d+)").matcher(q == null ? "" : q);
            if (pm.find()) page = Math.max(1, Integer.parseInt(pm.group(1)));
            // The last page rounds up and is at least 1: 25 gifs give (25+9)/10 = 3. Page 3 lists
            // items 20 to 24, and a page past the end lists none.
            int last = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) items.add(all.get(i));
            JsonObject p = new JsonObject();
            p.addProperty("current_page", page);
            p.add("data", items);
            p.addProperty("last_page", last);
            p.addProperty("next_page_url", page < last
                    ? "https://" + ex.getRequestHeaders().getFirst("Host") + "/api/categories/" + id + "?page=" + (page + 1) : null);
            p.addProperty("total", all.size());
            JsonObject o = new JsonObject();
            o.add("gifs", p);
            return wrap(o);
        }
        if (get && path.equals("/api/drawer")) {
            JsonObject d = new JsonObject();
            d.addProperty("image_drawer", MEDIA + data.get("drawer_image").getAsString() + ".gif");
            JsonObject o = new JsonObject();
            o.add("logo", array(d));
            return wrap(o);
        }
        if (get && path.equals("/api/gifs-trends")) {
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonElement id : data.getAsJsonArray("trends")) {
                JsonObject t = new JsonObject();
                t.addProperty("id", ++n);
                t.add("gif_id", id);
                t.add("gifs_trends", gif(id.getAsInt()));
                list.add(t);
            }
            return wrap(status(true, "gifs", list));
        }
        if (get && path.equals("/api/gifs/privacy")) {
            JsonObject p = new JsonObject();
            p.add("privacy", data.get("privacy"));
            return wrap(status(true, "privacy", array(p)));
        }
        if (get && (m = Pattern.compile("/api/gifs/(\\d+)/show").matcher(path)).matches()) {
            JsonObject g = gif(Integer.parseInt(m.group(1)));
            if (g == null) return null;
            int[] c = counters.get(g.get("id").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("likeCounter", c[0]);
            o.addProperty("shareCounter", c[1]);
            o.addProperty("downloadCounter", c[2]);
            o.add("gifs", array(g));
            return wrap(o);
        }
        if (post && (m = Pattern.compile("/api/gifs/(\\d+)/(like|share|download)_counter").matcher(path)).matches()) {
            int id = Integer.parseInt(m.group(1));
            if (gif(id) == null) return null;
            String kind = m.group(2);
            // A like is counted once per pair of gif and imei_number. A missing imei_number makes
            // the key end in null, and all such requests share that key.
            if (kind.equals("like") && !likes.add(id + "/" + form(body).get("imei_number"))) {
                return wrap(message(false, "You already liked this GIF"));
            }
            counters.get(id)[kind.equals("like") ? 0 : kind.equals("share") ? 1 : 2]++;
            return wrap(message(true, "The " + kind + " was counted"));
        }
        if (post && path.equals("/api/search")) {
            String k = form(body).get("keywords");
            k = k == null ? "" : k.trim().toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonObject g : gifs) {
                for (String f : new String[]{"title", "title_ar", "keywords", "keywords_ar"}) {
                    if (g.get(f).getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                        list.add(g);
                        break;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("gifs", list);
            return wrap(o);
        }
        if (post && path.equals("/api/gifs")) {
            return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        return null;
    }

    private static String upload(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        byte[] img = null;
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return bad("multipart/form-data with a boundary is required");
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back into bytes
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + bm.group(1);
        // Splitting on the boundary also yields a preamble and the closing "--" part. Neither has
        // both a blank line after its headers and a name, so the checks below skip them.
        for (String part : all.split(Pattern.quote(delimiter))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!nm.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (nm.group(1).equals("img")) img = bytes;
            else fields.put(nm.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
        for (String f : new String[]{"title", "user_id", "category_id", "description"}) {
            if (fields.get(f) == null || fields.get(f).trim().isEmpty()) return bad("The " + f + " field is required");
        }
        int userId, categoryId;
        try {
            userId = Integer.parseInt(fields.get("user_id").trim());
            categoryId = Integer.parseInt(fields.get("category_id").trim());
        } catch (NumberFormatException e) {
            return bad("user_id and category_id must be numbers");
        }
        if (category(categoryId) == null) return bad("The selected category does not exist");
        if (img == null || img.length < 4 || !new String(img, 0, 4, StandardCharsets.ISO_8859_1).equals("GIF8")) {
            return bad("The img field must be a GIF image");
        }
        JsonObject src = new JsonObject();
        src.addProperty("category_id", categoryId);
        src.addProperty("title", fields.get("title"));
        src.addProperty("description", fields.get("description"));
        src.addProperty("keywords", fields.getOrDefault("keywords", ""));
        int id = nextId++;
        String name = "upload-" + id;
        uploads.put(name, img);
        addGif(id, userId, src, 0, name, img, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        JsonObject o = message(true, "The GIF was uploaded");
        o.addProperty("id", id);
        return wrap(o);
    }

    /** The address of an image name, or the image's own address when the data gives one. */
    private static String media(String image) {
        return image.contains("://") ? image : MEDIA + image + ".gif";
    }

    private static String bad(String why) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", why);
        return "400" + GSON.toJson(o);
    }

    private static String wrap(JsonElement inner) {
        JsonObject o = new JsonObject();
        o.add("data", inner);
        return GSON.toJson(o);
    }

    private static JsonObject status(boolean status, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add(key, value);
        return o;
    }

    private static JsonObject message(boolean status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject category(int id) {
        for (JsonObject c : categories) if (c.get("id").getAsInt() == id) return c;
        return null;
    }

    private static JsonObject gif(int id) {
        for (JsonObject g : gifs) if (g.get("id").getAsInt() == id) return g;
        return null;
    }

    private static List<JsonObject> inCategory(int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : gifs) if (g.get("category_id").getAsInt() == id) list.add(g);
        return list;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A 64x48 GIF of one colour taken from the name's hash, with a block of the opposite colour. */
    private static byte[] gifBytes(String name) {
        return generated.computeIfAbsent(name, n -> {
            int hash = n.hashCode() * 0x9E3779B9; // spread, so close names get far colours
            hash ^= hash >>> 15;
            Color c = new Color(hash & 0xFFFFFF);
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 64, 48);
            g.setColor(new Color(255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue()));
            // Offsets of 8 plus 0 to 31 across and 8 plus 0 to 15 down keep the 24-pixel block
            // inside the 64x48 image: its edges are at most 8+31+24 = 63 across and 8+15+24 = 47
            // down.
            g.fillRect(8 + Math.floorMod(hash >> 24, 32), 8 + Math.floorMod(hash >> 8, 16), 24, 24);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "gif", out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}

// Stand-in for the app's AI image server, for local runs and tests: not the real service.
// Written from this app's calls (utils.service.NewChapterEZTWallpaperService and the DTOs it reads).
// Serves /api/v1/* (JWT-checked, header AuthorizationApi, HS256, secret -Dstub.jwtSecret), the result
// files at /files/<name>.png and the preview art at /images/<name>. The image work is done for real.
// Run: java stubs/server/stubserver/StubApiServer.java [port]     (default 8765; data dir -Dstub.dataDir, else found
// from the working directory as ./data.json or ./stubs/server/data.json)
// Token for curl: java stubs/server/stubserver/StubApiServer.java --token
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class StubApiServer {
    /** One received form field or file part (url-encoded fields come as parts without a file name). */
    public record Part(String name, String fileName, String contentType, byte[] bytes) {
        public String text() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    /** The parts of the last POST received on one path. */
    public record Upload(List<Part> parts) {
        public Part part(String name) { return parts.stream().filter(p -> p.name().equals(name)).findFirst().orElse(null); }
        public List<Part> parts(String name) { return parts.stream().filter(p -> p.name().equals(name)).toList(); }
        public String field(String name) { Part p = part(name); return p == null ? null : p.text(); }
    }

    private static final String API = "/api/v1/";
    private static final String[] STYLES = {"grayscale", "sepia", "invert", "posterize"};
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path dataDir;
    private final String secret = System.getProperty("stub.jwtSecret", "YOUR_JWT_SECRET_KEY");
    private final AtomicInteger nextId = new AtomicInteger(1), fileSeq = new AtomicInteger();
    private final Map<Integer, Job> jobs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private volatile boolean verbose;
    private volatile String failNext;

    private static final class Job {
        final int id, type; final String file, prompt, error; final AtomicInteger polls = new AtomicInteger();
        Job(int id, int type, String file, String prompt, String error) {
            this.id = id; this.type = type; this.file = file; this.prompt = prompt; this.error = error;
        }
    }

    private static final class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Bad(int code, String message) { super(message); this.code = code; }
    }

    private interface Work { BufferedImage run() throws Exception; }

    private StubApiServer(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(API, ex -> handle(ex, this::api));
        http.createContext("/files/", ex -> handle(ex, this::file));
        http.createContext("/images/", ex -> handle(ex, this::file));
        http.setExecutor(pool);
        http.start();
    }

    // ---- public API ------------------------------------------------------------------------------

    /** Starts on 127.0.0.1:port (0 = any free port) with the data dir found as described at the top. */
    public static StubApiServer start(int port) throws IOException { return start(port, findDataDir()); }

    public static StubApiServer start(int port, Path dataDir) throws IOException { return new StubApiServer(port, dataDir); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + API; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The raw JSON bodies received on POST queues-ai/report, oldest first. */
    public List<String> reports() { return List.copyOf(reports); }

    /** For tests of the app's error path: the next job queued fails with this message (polls answer status 3). */
    public void failNextJob(String message) { failNext = message; }

    /** The last POST received on an api path such as "images/enhance", or null. */
    public Upload lastUpload(String path) { return uploads.get(path); }

    /** A token of the app's payload shape ({"data":{...},"exp":millis}) signed with this server's secret. */
    public String token() { return token(secret, System.currentTimeMillis() + 6 * 3600_000L); }

    public static String token(String secret, long expMillis) {
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("client_id", "stub-device"); device.put("type", 2); device.put("device_id", 0);
        device.put("user_id", 0); device.put("name", "stub");
        String head = b64(Json.write(Map.of("alg", "HS256", "typ", "JWT")).getBytes(StandardCharsets.UTF_8));
        String body = b64(Json.write(Map.of("data", device, "exp", expMillis)).getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64(hmac(secret, head + "." + body));
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0 && args[0].equals("--token")) {
            System.out.println(token(System.getProperty("stub.jwtSecret", "YOUR_JWT_SECRET_KEY"), System.currentTimeMillis() + 6 * 3600_000L));
            return;
        }
        StubApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        s.verbose = true;
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ------------------------------------------------------------------------------------

    private interface Handler { void run(HttpExchange ex) throws Exception; }

    private void handle(HttpExchange ex, Handler h) {
        try (ex) {
            try {
                h.run(ex);
            } catch (Bad b) {
                json(ex, b.code, Map.of("message", b.getMessage()));
            } catch (Exception e) {
                json(ex, 500, Map.of("message", String.valueOf(e)));
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + ex.getResponseCode());
        } catch (IOException ignored) {
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static void json(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes = path.startsWith("/files/") ? files.get(name) : art(name);
        if (bytes == null || !ex.getRequestMethod().equals("GET")) throw new Bad(404, "Not found.");
        send(ex, 200, "image/png", bytes);
    }

    private byte[] art(String name) throws IOException {
        Path p = dataDir.resolve("images").resolve(name);
        return name.matches("[\\w.-]+") && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    private void api(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring(API.length());
        if (!authorized(ex.getRequestHeaders().getFirst("AuthorizationApi"))) throw new Bad(401, "Unauthenticated.");
        String origin = "http://" + hostOf(ex);
        if (ex.getRequestMethod().equals("GET")) {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "synapz/categories" -> json(ex, 200, Map.of("data", Map.of("data", categories(origin))));
                case "tranforms" -> json(ex, 200, Map.of("data", Map.of("data", transforms(origin, intOr(q.get("limit"), 100)))));
                default -> {
                    if (!path.startsWith("queues-ai/")) throw new Bad(404, "Not found.");
                    json(ex, 200, Map.of("data", poll(path.substring("queues-ai/".length()), origin)));
                }
            }
            return;
        }
        if (!ex.getRequestMethod().equals("POST")) throw new Bad(405, "Method not allowed.");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.equals("queues-ai/report")) {
            String text = new String(body, StandardCharsets.UTF_8);
            try { if (!(Json.parse(text) instanceof Map)) throw new IllegalArgumentException(); }
            catch (RuntimeException e) { throw new Bad(422, "The report must be a JSON object."); }
            reports.add(text);
            json(ex, 200, Map.of("data", List.of()));
            return;
        }
        Upload up = new Upload(parts(ex.getRequestHeaders().getFirst("Content-Type"), body));
        uploads.put(path, up);
        json(ex, 200, Map.of("data", post(path, up, origin)));
    }

    private static String hostOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null && !h.isBlank() ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    // ---- endpoints -------------------------------------------------------------------------------

    private Object post(String path, Upload up, String origin) throws Exception {
        switch (path) {
            case "images/enhance": {
                Part img = file(up, "image");
                return queue(3, null, () -> upscale(decode(img)));
            }
            case "images/remove-background": {
                Part img = file(up, "image");
                return queue(4, null, () -> removeBackground(decode(img)));
            }
            case "images/remove-object": {
                Part img = file(up, "image"), mask = file(up, "mask");
                return queue(5, null, () -> removeObject(decode(img), decode(mask)));
            }
            case "images/edit-image": {
                Part img = file(up, "image");
                String type = need(up, "type");
                if (type.equals("image_enhance")) return queue(6, null, () -> upscale(decode(img)));
                if (!type.equals("image_edit")) throw new Bad(422, "The selected type is invalid.");
                long model = number(up, "model_id");
                return queue(6, null, () -> style(decode(img), model));
            }
            case "stable-diffusion/img2img": {
                Part img = file(up, "image");
                long model = number(up, "model");
                return queue(2, null, () -> style(decode(img), model));
            }
            case "stable-diffusion/img2imgflux": {
                long styleId = number(up, "style_id");
                String ratio = need(up, "ratio");
                if (up.part("image") != null) {
                    Part img = file(up, "image");
                    return queue(2, null, () -> crop(style(decode(img), styleId), ratio));
                }
                String from = need(up, "path");
                return queue(2, null, () -> crop(style(decode(new Part("path", from, null, load(from))), styleId), ratio));
            }
            case "stable-diffusion/txt2imgflux": {
                String prompt = need(up, "prompt"), ratio = need(up, "ratio");
                return queue(1, prompt, () -> plain(prompt, ratio));
            }
            case "stable-diffusion/img2img-gemini-multi": {
                long id = number(up, "tranform_id");
                if (transformsData().stream().noneMatch(t -> ((Number) t.get("id")).longValue() == id))
                    throw new Bad(422, "The selected tranform id is invalid.");
                List<Part> images = up.parts("images[]");
                if (images.isEmpty() || images.stream().anyMatch(p -> p.fileName() == null))
                    throw new Bad(422, "The images[] field must hold image files.");
                String ratio = up.field("ratio");
                return queue(7, null, () -> {
                    List<BufferedImage> in = new ArrayList<>();
                    for (Part p : images) in.add(decode(p));
                    return collage(in, ratio);
                });
            }
            case "synapz/change-style": {
                Part img = file(up, "image");
                long model = number(up, "model_id");
                BufferedImage out;
                try { out = style(decode(img), model); } catch (IOException e) { throw new Bad(422, e.getMessage()); }
                return Map.of("data", Map.of("image_url", origin + "/files/" + store(out), "status", "success",
                        "message", "Style " + STYLES[Math.floorMod(model, STYLES.length)] + " applied."));
            }
            default:
                throw new Bad(404, "Not found.");
        }
    }

    /** Runs the work now and keeps the job for the polls; a failed job answers status 3. */
    private Map<String, Object> queue(int type, String prompt, Work work) {
        int id = nextId.getAndIncrement();
        String file = null, error = failNext;
        failNext = null;
        if (error == null) try { file = store(work.run()); } catch (Exception e) { error = e.getMessage() == null ? e.toString() : e.getMessage(); }
        jobs.put(id, new Job(id, type, file, prompt, error));
        return Map.of("id", id);
    }

    /** First poll: pending (status 1); after that 2 with the result, or 3 when the job failed. */
    private Map<String, Object> poll(String queueId, String origin) {
        Job job = queueId.matches("\\d{1,9}") ? jobs.get(Integer.parseInt(queueId)) : null;
        if (job == null) throw new Bad(404, "Queue not found.");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", job.id);
        out.put("type", job.type);
        int status = job.polls.incrementAndGet() == 1 ? 1 : job.error == null ? 2 : 3;
        out.put("status", status);
        if (status == 2) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("path", "files/" + job.file);
            value.put("type", "image");
            value.put("url", origin + "/files/" + job.file);
            if (job.prompt != null) value.put("prompt", job.prompt);
            out.put("value", value);
        } else {
            out.put("value", null);
            if (status == 3) out.put("message", job.error);
        }
        return out;
    }

    private String store(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        String name = "result_" + fileSeq.incrementAndGet() + ".png";
        files.put(name, out.toByteArray());
        return name;
    }

    /** A path the app sends back: files/<name>, images/<name>, or either as a URL on this server. */
    private byte[] load(String path) throws IOException {
        String p = path.replaceFirst("^[a-zA-Z]+://[^/]+", "").replaceFirst("^/", "");
        if (p.startsWith("files/")) return files.get(p.substring(6));
        if (p.startsWith("images/")) return art(p.substring(7));
        return null;
    }

    private static String need(Upload up, String name) {
        String v = up.field(name);
        if (v == null || v.isBlank()) throw new Bad(422, "The " + name + " field is required.");
        return v.trim();
    }

    private static long number(Upload up, String name) {
        try { return Long.parseLong(need(up, name)); } catch (NumberFormatException e) { throw new Bad(422, "The " + name + " must be an integer."); }
    }

    private static int intOr(String v, int dflt) {
        try { return v == null ? dflt : Integer.parseInt(v); } catch (NumberFormatException e) { return dflt; }
    }

    private static Part file(Upload up, String name) {
        Part p = up.part(name);
        if (p == null || p.fileName() == null) throw new Bad(422, "The " + name + " field must be an image file.");
        return p;
    }

    private static BufferedImage decode(Part p) throws IOException {
        BufferedImage img = p.bytes() == null ? null : ImageIO.read(new ByteArrayInputStream(p.bytes()));
        if (img == null) throw new IOException("The " + p.name() + " is not a readable image.");
        return argb(img, img.getWidth(), img.getHeight(), null);
    }

    // ---- data.json -------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private Map<String, Object> data() throws IOException {
        return (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("data.json")));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> transformsData() throws IOException {
        return (List<Map<String, Object>>) data().get("transforms");
    }

    private static Map<String, Object> urls(String origin, String name) {
        String u = origin + "/images/" + name;
        return Map.of("full", u, "preview", u, "small", u, "extra_small", u);
    }

    @SuppressWarnings("unchecked")
    private List<Object> categories(String origin) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) data().get("categories")) {
            List<Object> models = new ArrayList<>();
            for (Map<String, Object> m : (List<Map<String, Object>>) c.get("models")) {
                Map<String, Object> model = new LinkedHashMap<>(m);
                model.put("category_id", c.get("id"));
                model.put("images", ((List<String>) m.get("images")).stream()
                        .map(n -> Map.of("file_name", n, "url", urls(origin, n))).toList());
                models.add(model);
            }
            Map<String, Object> cat = new LinkedHashMap<>(c);
            cat.put("models", models);
            out.add(cat);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> transforms(String origin, int limit) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : transformsData()) {
            if (out.size() >= Math.max(limit, 0)) break;
            Map<String, Object> d = new LinkedHashMap<>(Map.of("active", 1, "count_generate", 0, "daily_generate", 0,
                    "created_at", "2025-01-01T00:00:00.000000Z", "updated_at", "2025-01-01T00:00:00.000000Z"));
            d.putAll(t);
            for (String key : new String[]{"thumbnail", "images"})
                d.put(key, ((List<String>) t.get(key)).stream().map(n -> Map.of("file_name", n, "key_type", key,
                        "type_file", "image/png", "url", urls(origin, n))).toList());
            out.add(d);
        }
        return out;
    }

    private static Path findDataDir() {
        String set = System.getProperty("stub.dataDir");
        if (set != null) return Path.of(set);
        for (Path d = Path.of("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isRegularFile(d.resolve("data.json")) && Files.isDirectory(d.resolve("images"))) return d;
            if (Files.isRegularFile(d.resolve("stubs/server/data.json"))) return d.resolve("stubs/server");
        }
        throw new IllegalStateException("stubs/server/data.json not found: run from the project or set -Dstub.dataDir");
    }

    // ---- JWT (HS256, header AuthorizationApi; exp in epoch milliseconds, as the app writes it) -----

    private boolean authorized(String token) {
        if (token == null) return false;
        String[] p = token.trim().split("\\.");
        if (p.length != 3) return false;
        try {
            Base64.Decoder d = Base64.getUrlDecoder();
            Object head = Json.parse(new String(d.decode(p[0]), StandardCharsets.UTF_8));
            if (!(head instanceof Map<?, ?> h) || !"HS256".equals(h.get("alg"))) return false;
            if (!MessageDigest.isEqual(hmac(secret, p[0] + "." + p[1]), d.decode(p[2]))) return false;
            Object body = Json.parse(new String(d.decode(p[1]), StandardCharsets.UTF_8));
            return body instanceof Map<?, ?> b && b.get("exp") instanceof Number exp
                    && exp.longValue() > System.currentTimeMillis();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static byte[] hmac(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    // ---- request bodies --------------------------------------------------------------------------

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    private static List<Part> parts(String contentType, byte[] body) {
        List<Part> out = new ArrayList<>();
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1))
                    .forEach((k, v) -> out.add(new Part(k, null, null, v.getBytes(StandardCharsets.UTF_8))));
            return out;
        }
        Matcher bm = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!ct.startsWith("multipart/") || !bm.find()) throw new Bad(415, "Expected a multipart or url-encoded form.");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String disposition = "", type = null;
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) disposition = line;
                if (l.startsWith("content-type:")) type = line.substring(13).trim();
            }
            Matcher n = NAME.matcher(disposition.substring(disposition.indexOf(':') + 1)), f = FILE.matcher(disposition);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (n.find()) out.add(new Part(n.group(1), f.find() ? f.group(1) : null, type, data));
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- image work ------------------------------------------------------------------------------

    private static BufferedImage argb(BufferedImage src, int w, int h, Object interpolation) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        if (interpolation != null) g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    /** Enhance: 2x bicubic upscale. */
    static BufferedImage upscale(BufferedImage img) {
        return argb(img, img.getWidth() * 2, img.getHeight() * 2, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    }

    /** Pixels close to the border's average colour become transparent. */
    static BufferedImage removeBackground(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int c = px[y * w + x]; r += c >> 16 & 255; g += c >> 8 & 255; b += c & 255; n++;
                }
        r /= n; g /= n; b /= n;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            long dr = (c >> 16 & 255) - r, dg = (c >> 8 & 255) - g, db = (c & 255) - b;
            if (dr * dr + dg * dg + db * db < 60 * 60) px[i] = c & 0x00FFFFFF;
        }
        img.setRGB(0, 0, w, h, px, 0, w);
        return img;
    }

    /** Painted mask pixels (opaque and not black) are filled inwards from their known neighbours. */
    static BufferedImage removeObject(BufferedImage img, BufferedImage mask) {
        int w = img.getWidth(), h = img.getHeight();
        if (mask.getWidth() != w || mask.getHeight() != h) mask = argb(mask, w, h, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        int[] px = img.getRGB(0, 0, w, h, null, 0, w), m = mask.getRGB(0, 0, w, h, null, 0, w);
        boolean[] hole = new boolean[px.length];
        List<Integer> todo = new ArrayList<>();
        for (int i = 0; i < px.length; i++)
            if ((m[i] >>> 24) > 32 && (m[i] >> 16 & 255) + (m[i] >> 8 & 255) + (m[i] & 255) > 48) { hole[i] = true; todo.add(i); }
        while (!todo.isEmpty()) {
            List<Integer> left = new ArrayList<>();
            List<int[]> fill = new ArrayList<>();
            for (int i : todo) {
                int x = i % w, y = i / w; long a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -1; dy <= 1; dy++)
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx, ny = y + dy;
                        if (nx < 0 || ny < 0 || nx >= w || ny >= h || hole[ny * w + nx]) continue;
                        int c = px[ny * w + nx]; a += c >>> 24; r += c >> 16 & 255; g += c >> 8 & 255; b += c & 255; n++;
                    }
                if (n == 0) left.add(i);
                else fill.add(new int[]{i, (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n)});
            }
            if (fill.isEmpty()) break; // the whole image was painted: nothing to fill from
            for (int[] f : fill) { px[f[0]] = f[1]; hole[f[0]] = false; }
            todo = left;
        }
        img.setRGB(0, 0, w, h, px, 0, w);
        return img;
    }

    /** A style model is a filter chosen by id % 4: grayscale, sepia, invert, posterize. */
    static BufferedImage style(BufferedImage img, long modelId) {
        int mode = Math.floorMod(modelId, STYLES.length), w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < px.length; i++) {
            int c = px[i], a = c >>> 24, r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
            switch (mode) {
                case 0 -> r = g = b = (299 * r + 587 * g + 114 * b) / 1000;
                case 1 -> {
                    int sr = (393 * r + 769 * g + 189 * b) / 1000, sg = (349 * r + 686 * g + 168 * b) / 1000;
                    b = Math.min(255, (272 * r + 534 * g + 131 * b) / 1000); r = Math.min(255, sr); g = Math.min(255, sg);
                }
                case 2 -> { r = 255 - r; g = 255 - g; b = 255 - b; }
                default -> { r = r / 64 * 85; g = g / 64 * 85; b = b / 64 * 85; }
            }
            px[i] = a << 24 | r << 16 | g << 8 | b;
        }
        img.setRGB(0, 0, w, h, px, 0, w);
        return img;
    }

    /** "w:h" as {w, h}, or null when it is not such a ratio. */
    private static int[] ratio(String ratio) {
        String[] p = ratio == null ? new String[0] : ratio.trim().split(":");
        try {
            int rw = Integer.parseInt(p[0]), rh = Integer.parseInt(p[1]);
            return p.length == 2 && rw > 0 && rh > 0 && rw <= 100 && rh <= 100 ? new int[]{rw, rh} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int[] size(String ratio, int longest) {
        int[] r = ratio(ratio);
        if (r == null) return new int[]{longest, longest};
        return r[0] >= r[1] ? new int[]{longest, Math.max(1, longest * r[1] / r[0])} : new int[]{Math.max(1, longest * r[0] / r[1]), longest};
    }

    /** Centre crop to the ratio ("9:16"); unchanged when it is not a ratio. */
    static BufferedImage crop(BufferedImage img, String ratio) {
        int[] r = ratio(ratio);
        if (r == null) return img;
        int w = img.getWidth(), h = img.getHeight(), cw = w, ch = (int) ((long) w * r[1] / r[0]);
        if (ch > h) { ch = h; cw = Math.max(1, (int) ((long) h * r[0] / r[1])); }
        return img.getSubimage((w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }

    /** txt2img: a plain image of the ratio, its colour from the prompt's hash. */
    static BufferedImage plain(String prompt, String ratio) {
        int[] s = size(ratio, 512);
        int hash = prompt.hashCode();
        BufferedImage out = new BufferedImage(s[0], s[1], BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.getHSBColor((hash & 0xFFFF) / 65536f, 0.35f + (hash >>> 16 & 0xFF) / 640f, 0.85f));
        g.fillRect(0, 0, s[0], s[1]);
        g.dispose();
        return out;
    }

    /** Multi-image transform: the inputs in a grid, each fitted into its cell. */
    static BufferedImage collage(List<BufferedImage> in, String ratio) {
        int[] s = size(ratio, 768);
        int cols = (int) Math.ceil(Math.sqrt(in.size())), rows = (in.size() + cols - 1) / cols, cw = s[0] / cols, ch = s[1] / rows;
        BufferedImage out = new BufferedImage(s[0], s[1], BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, s[0], s[1]);
        for (int i = 0; i < in.size(); i++) {
            BufferedImage img = in.get(i);
            double k = Math.min((double) cw / img.getWidth(), (double) ch / img.getHeight());
            int w = Math.max(1, (int) (img.getWidth() * k)), h = Math.max(1, (int) (img.getHeight() * k));
            g.drawImage(img, i % cols * cw + (cw - w) / 2, i / cols * ch + (ch - h) / 2, w, h, null);
        }
        g.dispose();
        return out;
    }
}

/** A small JSON reader (objects as LinkedHashMap, arrays as List, integers as Long) and writer. */
final class Json {
    private final String s;
    private int i;

    private Json(String s) { this.s = s; }

    static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        p.ws();
        if (p.i != text.length()) throw p.err();
        return v;
    }

    private IllegalArgumentException err() { return new IllegalArgumentException("bad JSON at " + i); }

    private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private boolean eat(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }

    private Object value() {
        ws();
        if (i >= s.length()) throw err();
        char c = s.charAt(i);
        if (c == '{') {
            i++;
            Map<String, Object> m = new LinkedHashMap<>();
            if (eat('}')) return m;
            do { ws(); String k = string(); if (!eat(':')) throw err(); m.put(k, value()); } while (eat(','));
            if (!eat('}')) throw err();
            return m;
        }
        if (c == '[') {
            i++;
            List<Object> l = new ArrayList<>();
            if (eat(']')) return l;
            do l.add(value()); while (eat(','));
            if (!eat(']')) throw err();
            return l;
        }
        if (c == '"') return string();
        for (String w : new String[]{"true", "false", "null"})
            if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String num = s.substring(start, i);
        if (num.isEmpty()) throw err();
        try {
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        } catch (NumberFormatException e) {
            throw err();
        }
    }

    private String string() {
        if (i >= s.length() || s.charAt(i) != '"') throw err();
        StringBuilder b = new StringBuilder();
        for (i++; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') { i++; return b.toString(); }
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(++i);
            switch (e) {
                case 'n' -> b.append('\n');
                case 't' -> b.append('\t');
                case 'r' -> b.append('\r');
                case 'b' -> b.append('\b');
                case 'f' -> b.append('\f');
                case 'u' -> { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                default -> b.append(e);
            }
        }
        throw err();
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    private static void write(Object v, StringBuilder b) {
        if (v == null || v instanceof Boolean) b.append(v);
        else if (v instanceof Double d && d == Math.rint(d) && !d.isInfinite()) b.append(d.longValue());
        else if (v instanceof Number n) b.append(n);
        else if (v instanceof Map<?, ?> m) {
            b.append('{');
            int k = 0;
            for (Map.Entry<?, ?> e : m.entrySet()) { if (k++ > 0) b.append(','); quote(String.valueOf(e.getKey()), b); b.append(':'); write(e.getValue(), b); }
            b.append('}');
        } else if (v instanceof List<?> l) {
            b.append('[');
            for (int k = 0; k < l.size(); k++) { if (k > 0) b.append(','); write(l.get(k), b); }
            b.append(']');
        } else quote(String.valueOf(v), b);
    }

    private static void quote(String s, StringBuilder b) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}

package cn.albevex.cityquan.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's API hosts (*.cityforum.example, *.cityapp.example, ...): a JDK HTTP server on
 * 127.0.0.1 that the app reaches through the JVM proxy setting (http.proxyHost/http.proxyPort). It reads the
 * absolute request URI (host + path), answers every endpoint in the envelope {"code":200,"msg":"ok","result":...},
 * keeps its state in memory (seeded from seed.json beside this class), serves image URLs as small generated PNGs
 * and serves uploaded files back. Each area registers its endpoints in its own class, listed in install().
 * HTTPS (WeChat's web API, the login hosts u.mapi and passport) comes through the https proxy port, tunnelPort(): it
 * answers CONNECT, ends TLS with the key in weixin.p12 beside this class (the tests' trust store; made with keytool
 * -genkeypair -keyalg EC -dname CN=api.weixin.qq.com -ext san=dns:api.weixin.qq.com,dns:u.mapi.cityapp.example,
 * dns:passport.cityapp.example -storepass cityquan, certificates unencrypted) and hands the requests on to the HTTP server.
 */
public class ApiServer {

    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    public interface RawEndpoint {
        Reply handle(Req req) throws Exception;
    }

    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public class Req {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String body = "";

        Req(String host, String path, String method) {
            this.host = host;
            this.path = path;
            this.method = method;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String require(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(400, "缺少参数 " + name);
            }
            return value;
        }

        public JsonObject user() {
            return core.userOf(param("uid"), param("hash"));
        }
    }

    private final Gson gson = new Gson();
    private HttpServer http;
    private ServerSocket tunnel;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, RawEndpoint> raws = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> log = new LinkedHashMap<>();
    private JsonObject seed;
    private int fileCount;
    public CoreApi core;
    public AccountApi account;
    public CirclesApi circles;
    public CollectApi collect;
    public YeahApi yeah;
    public PostApi post;

    private void install() {
        core = new CoreApi(this);
        account = new AccountApi(this);
        circles = new CirclesApi(this);
        collect = new CollectApi(this);
        yeah = new YeahApi(this);
        post = new PostApi(this);
        new ExtrasApi(this);
    }

    public synchronized int start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", this::serve);
            http.start();
            tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            new Thread(this::tunnel).start();
            reset();
        }
        return http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public static String trustStore() {
        return ApiServer.class.getResource("weixin.p12").getPath();
    }

    /**
     * Every CONNECT gets a 200 reply whatever host it names, and TLS is always ended with the one
     * key from weixin.p12. Clients accept that key only through the tests' trust store, whereas
     * the real api.weixin.qq.com presents a certificate from a public authority.
     */
    private void tunnel() {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(ApiServer.class.getResourceAsStream("weixin.p12"), "cityquan".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, "cityquan".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            while (true) {
                Socket client = tunnel.accept();
                new Thread(() -> {
                    try {
                        InputStream in = client.getInputStream();
                        String head = "";
                        // The CONNECT head is read byte by byte up to the blank line and then
                        // dropped, so the named host and port play no part. The decrypted stream
                        // always goes to this server's own HTTP port.
                        for (int c; !head.endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                            head += (char) c;
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "api.weixin.qq.com", 443, true);
                        secure.setUseClientMode(false);
                        Socket plain = new Socket(InetAddress.getLoopbackAddress(), port());
                        new Thread(() -> pipe(secure, plain)).start();
                        pipe(plain, secure);
                    } catch (IOException e) {
                    }
                }).start();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
        }
    }

    /**
     * All state lives in memory. reset() reloads seed.json and builds every area again, which
     * drops users' changes, stored uploads and the query log.
     */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        endpoints.clear();
        raws.clear();
        files.clear();
        log.clear();
        install();
    }

    public JsonObject seed(String key) {
        JsonElement element = seed.get(key);
        return element == null ? new JsonObject() : element.getAsJsonObject();
    }

    public void on(String url, Endpoint endpoint) {
        endpoints.put(key(url), endpoint);
    }

    public void onRaw(String url, RawEndpoint endpoint) {
        raws.put(key(url), endpoint);
    }

    public synchronized String storeFile(byte[] data, String extension) {
        return storeFile("http://img.cityapp.example/upload/" + (++fileCount) + "." + extension, data);
    }

    public synchronized String storeFile(String url, byte[] data) {
        files.put(key(url), data);
        return url;
    }

    public synchronized byte[] file(String url) {
        return files.get(key(url));
    }

    public synchronized String lastQuery(String url) {
        return log.get(key(url));
    }

    public Gson gson() {
        return gson;
    }

    static String key(String url) {
        String s = url.replaceFirst("^[a-z]+://", "");
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        s = s.replaceAll("/+", "/");
        return s.endsWith("/") && s.indexOf('/') != s.length() - 1 ? s.substring(0, s.length() - 1) : s;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            Req req = new Req(host, key(host + uri.getRawPath()).substring(host.length()), exchange.getRequestMethod());
            parseQuery(uri.getRawQuery(), req.params);
            readBody(exchange, req);
            synchronized (this) {
                reply = dispatch(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Req req) {
        String key = req.host + req.path;
        log.put(key, new TreeMap<>(req.params).toString());
        try {
            RawEndpoint raw = raws.get(key);
            if (raw != null) {
                return raw.handle(req);
            }
            Endpoint endpoint = endpoints.get(key);
            if (endpoint == null) {
                if (files.containsKey(key)) {
                    // Stored uploads are served back labelled image/jpeg, whatever their bytes
                    // are.
                    return new Reply(200, "image/jpeg", files.get(key));
                }
                // An image path with nothing stored gets a 24 by 24 PNG in one colour taken from
                // the key's hash, sent as image/png even for .jpg or .gif names, rather than any
                // real picture.
                if (req.path.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
                    return new Reply(200, "image/png", png(key));
                }
                System.err.println("[ApiServer] no endpoint for " + req.method + " " + key);
                return envelope(404, "没有这个接口", null);
            }
            checkSign(req.params);
            return envelope(200, "ok", gson.toJsonTree(endpoint.handle(req)));
        } catch (Fail fail) {
            return envelope(fail.code, fail.getMessage(), null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply envelope(int code, String msg, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.add("result", result);
        return new Reply(200, "application/json; charset=UTF-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static void checkSign(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        if (sign.length() < 8 || !md5(sb.toString()).contains(sign)) {
            throw new Fail(403, "签名错误");
        }
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(String key) {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        int rgb = key.hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(HttpExchange exchange, Req req) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) {
            return;
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        } else {
            req.body = new String(body, StandardCharsets.UTF_8);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}

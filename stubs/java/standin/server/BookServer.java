/*
 * Stand-in for the app's servers: its book API host (the config envelope, book store, classify,
 * rank, search, users, shelves, comments, service messages, logs), its text host (book info,
 * chapter lists and chapter texts as /s/... .txt files), its image and avatar hosts and its font
 * files. Not part of the app. It listens on 127.0.0.1 only and answers from the catalogue in
 * stubs/data and from what the app sends (users, shelves, comments, messages, reports are kept in
 * memory for the life of the server).
 *
 * Start: java -cp <classes>:<gson> standin.server.BookServer  (port: -Dbook.server.port, default
 * 18080; catalogue folder: -Dbook.server.data, default stubs/data). "--write-openapp FILE [HOST]"
 * writes the config envelope for HOST (default http://127.0.0.1:18080) to FILE, the app's asset
 * openapp.json. GET /standin/reports lists the log, 404 and feedback reports received.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.server.Catalogue.Book;
import standin.server.Catalogue.Chapter;

/**
 * Answers the app's HTTP calls on the loopback interface from an in-memory catalogue and in-memory
 * user data. Each request goes handle, then dispatch, which picks the route whose prefix matches
 * the path over the most characters, fills Req.p from path segments, then the query, then a
 * urlencoded body, and calls that route's handler. A null answer becomes a 404, a Raw is sent as
 * is, and any other answer is sent as JSON with status 200. Handlers share the users, shelves,
 * comments, messages, events, push tokens, avatars and reports maps. Ranks add the events recorded
 * by the hot, score and addShelf calls to the catalogue's base counts. The constructor registers
 * every route before the server starts, because dispatch then only reads the route list from pool
 * threads.
 */
public final class BookServer {

    /** Key of the config envelope's data (SplashActivity.showApi). */
    static final String CONFIG_KEY = "NOVELS2019031200";
    /** Key of GetApiUtil.getKeyStr: store, classify, rank and hot lists, encrypted book titles. */
    static final String LIST_KEY = "YOUR_AES_KEY_16B";
    /** Key the reader (ReadPresenter) decrypts chapter texts of encry_type "0" with. */
    static final String TEXT_KEY = "YOUR_AES_KEY";
    /** The config's encry_type: "0" serves the plain text folders, any other value the "_new" ones. */
    static final String ENCRY_TYPE = System.getProperty("book.server.encry_type", "1");
    /**
     * Used only by main's --write-openapp when no host argument is given.
     */
    static final String DEFAULT_HOST = "http://127.0.0.1:18080";
    /**
     * Rows per page for the classify, rank, search and comment lists.
     */
    private static final int PAGE = 10;
    /**
     * Seconds in a day; now() counts seconds, so count() takes the week window as 7 * DAY and the
     * month window as 30 * DAY.
     */
    private static final long DAY = 86400L;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final RequestLineFront front;
    private final ExecutorService pool;
    private final Catalogue cat;
    /**
     * Source of the 16 random bytes behind each login token.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Filled once by routes() in the constructor; dispatch only reads it afterwards.
     */
    private final List<Route> routes = new ArrayList<>();

    // ---- state kept in memory ----
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /**
     * incrementAndGet is used, so the first user gets id 1001.
     */
    private final AtomicInteger nextUserId = new AtomicInteger(1000);
    /**
     * Comments per book id, in the order they were written; commentList reverses a copy so the
     * newest come first.
     */
    private final Map<Integer, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so messages() and dynamicInfo can iterate while other threads add or remove
     * messages without a ConcurrentModificationException.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    /**
     * getAndIncrement starts ids at 1 and keeps them rising, which lets message ids serve as
     * paging anchors.
     */
    private final AtomicInteger nextMessageId = new AtomicInteger(1);
    /** Per "kind:book id": [time in seconds, amount] of hot marks, shelf additions and scores. */
    private final Map<String, List<long[]>> events = new ConcurrentHashMap<>();
    /**
     * App push token mapped to the book ids it asked about; ids are only ever added.
     */
    private final Map<String, Set<String>> pushTokens = new ConcurrentHashMap<>();
    /**
     * Uploaded avatar bytes keyed by the user id as text.
     */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /**
     * Report lists keyed by kind (not_found, feedback, log, txt404, message); GET standin/reports
     * serialises this map whole.
     */
    private final Map<String, List<Map<String, Object>>> reports = new ConcurrentHashMap<>();
    /**
     * Written only by findFonts in the constructor, in its sorted order, which the font list
     * keeps.
     */
    private final Map<String, File> fonts = new LinkedHashMap<>();

    /**
     * A registered account; login replaces token, so an older token fails every call that checks
     * tokens.
     */
    static final class User {
        int id;
        String name;
        String password;
        String token;
        /**
         * Defaults until the user changes them; img stays empty until an avatar upload.
         */
        String sex = "0";
        String img = "";
        /**
         * Highest message id this user has read or sent; dynamicInfo counts only service messages
         * above it.
         */
        int lastSeenMessage;
        /** book id -> shelf entry (read_chapter_id, read_page, sync_time) */
        final Map<String, Map<String, String>> shelf = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    static final class Message {
        int id;
        int userId;
        /** 1: written by the service, 2: written by the user (FeedbackAdapter shows type 1 left). */
        int type;
        String content;
        long addTime;
    }

    /**
     * One parsed request; values from later sources overwrite earlier ones in p (path, then query,
     * then form body).
     */
    static final class Req {
        String method;
        String path;
        String host;
        final Map<String, String> p = new LinkedHashMap<>();
        byte[] body;
        String contentType;

        /**
         * A missing parameter reads as "", so callers can trim or split without null checks.
         */
        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        /**
         * A missing, empty or non-numeric value gives def; for example, a request without page
         * reads page as 1.
         */
        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A raw answer (status, type, bytes); handlers that return anything else answer JSON. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /**
     * keys names the path segments that start a value, as pathParams reads them.
     */
    private static final class Route {
        final String prefix;
        final Set<String> keys;
        final Function<Req, Object> handler;

        Route(String prefix, String keys, Function<Req, Object> handler) {
            this.prefix = prefix;
            // An empty keys string splits to [""], which the next line removes, so such routes
            // take no path parameters.
            this.keys = new HashSet<>(Arrays.asList(keys.split(",")));
            this.keys.remove("");
            this.handler = handler;
        }
    }

    private BookServer(int port, File dataDir) throws IOException {
        cat = new Catalogue(dataDir);
        // Fonts are found before the server starts, so the unsynchronised fonts map is never
        // written while requests run.
        findFonts();
        // The app's HTTP client keeps idle connections up to 5 minutes and doesn't retry one the
        // server closed (the JDK server closes them after 30 s idle by default).
        System.setProperty("sun.net.httpserver.idleInterval", "600");
        // Port 0 binds any free loopback port; a backlog of 0 leaves the queue length to the
        // system.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Daemon threads don't keep the JVM alive; main joins its own thread for that.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "book-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // Routes must exist before the context below can receive requests.
        routes();
        http.createContext("/", this::handle);
        // These register their own contexts on the same server; HttpServer sends a request to the
        // context with the longest matching path, so only the remaining paths reach handle.
        SspAdServer.register(http);
        SpeechFilesHandler.register(http);
        http.start();
        // The front gets the requested port and the server's real port; port() reports the front's
        // port.
        front = new RequestLineFront(port, http.getAddress().getPort(), pool);
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the catalogue of book.server.data. */
    public static BookServer start(int port) {
        // Turns the checked failure into an unchecked one for callers of start.
        try {
            return new BookServer(port, dataDir());
        } catch (IOException e) {
            throw new IllegalStateException("book server: " + e, e);
        }
    }

    public void stop() {
        try {
            // The front closes first, then the HTTP server without waiting, then the pool
            // interrupts its workers.
            front.stop();
        } catch (IOException e) {
            // already closed
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return front.port();
    }

    public static void main(String[] args) throws Exception {
        // Builds a full server on a free port only to reuse the catalogue and Gson, writes the
        // envelope and stops it again.
        if (args.length >= 2 && "--write-openapp".equals(args[0])) {
            BookServer s = new BookServer(0, dataDir());
            try {
                String host = args.length > 2 ? args[2] : DEFAULT_HOST;
                Files.write(new File(args[1]).toPath(), s.gson.toJson(s.openApp(host)).getBytes(StandardCharsets.UTF_8));
            } finally {
                s.stop();
            }
            return;
        }
        BookServer s = start(Integer.getInteger("book.server.port", 18080));
        System.out.println("book server on http://127.0.0.1:" + s.port());
        // Blocks forever; the pool's threads are daemons and would not keep the process alive.
        Thread.currentThread().join();
    }

    private static File dataDir() {
        // The property wins; otherwise the search walks up from the working directory to the file
        // system root.
        String prop = System.getProperty("book.server.data");
        if (prop != null) {
            return new File(prop);
        }
        // Example: run from /w/app/sub, this finds /w/app/stubs/data when
        // /w/app/stubs/data/catalogue.json exists.
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/data");
            if (new File(f, "catalogue.json").isFile()) {
                return f;
            }
        }
        // Fallback relative path, returned even when nothing was found.
        return new File("stubs/data");
    }

    /** Up to three TrueType fonts of this machine, served as the app's downloadable fonts. */
    private void findFonts() {
        // A missing folder makes listFiles return null, so no fonts are served.
        File root = new File(System.getProperty("book.server.fonts", "/usr/share/fonts"));
        List<File> found = new ArrayList<>();
        collectFonts(root, found);
        // Regular faces (no "-Bold" and the like in the name) first.
        found.sort(Comparator.comparing((File f) -> f.getName().contains("-")).thenComparing(File::getName));
        // Keeps the first three; the same file name found twice replaces the earlier file without
        // taking a new slot.
        for (File f : found) {
            if (fonts.size() < 3) {
                fonts.put(f.getName(), f);
            }
        }
    }

    private static void collectFonts(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collectFonts(f, out);
            } else if (f.getName().toLowerCase(Locale.ROOT).endsWith(".ttf") && !f.getName().contains(" ") && !f.getName().contains("Math")) {
                out.add(f);
            }
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Raw raw;
        try {
            // A RuntimeException from routing or a handler becomes a 500 JSON answer holding the
            // exception text; an IOException goes on to HttpServer.
            raw = dispatch(ex);
        } catch (RuntimeException e) {
            raw = json(500, map("code", 500, "msg", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        // HttpServer treats length -1 as no body and 0 as a chunked body, so an empty answer must
        // be sent as -1.
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private Raw dispatch(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String hostHeader = ex.getRequestHeaders().getFirst("Host");
        // Built from the Host header, so URLs handed back point at whatever address the client
        // used; without the header the front's port is used.
        r.host = "http://" + (hostHeader != null ? hostHeader : "127.0.0.1:" + port());
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            // The whole body is read before routing, as both form parsing and multipart parsing
            // need it.
            r.body = readAll(in);
        }
        // URI.getPath is already percent-decoded, so an encoded "/" inside a value is a real "/"
        // in what pathParams splits.
        String path = ex.getRequestURI().getPath();
        // All leading slashes go, so "//api/x" matches like "api/x".
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Only a trailing ".op" is dropped: "api/feedback/receive.op" matches route
        // "api/feedback/receive", while a ".op" inside the path stays.
        if (path.endsWith(".op")) {
            path = path.substring(0, path.length() - 3);
        }
        r.path = path;
        Route route = null;
        for (Route candidate : routes) {
            // A prefix must end at a segment boundary: "s/book_info_new/1/7/7.txt" starts with
            // "s/book_info_new/" but not with "s/book_info/", so it picks s/book_info_new.
            if ((path.equals(candidate.prefix) || path.startsWith(candidate.prefix + "/"))
                    && (route == null || candidate.prefix.length() > route.prefix.length())) {
                route = candidate;
            }
        }
        if (route == null) {
            return notFound(r);
        }
        // The path after the prefix still begins with "/"; its empty first segment is skipped in
        // pathParams.
        pathParams(r, path.substring(route.prefix.length()), route.keys);
        formParams(r.p, ex.getRequestURI().getRawQuery());
        // Only urlencoded bodies become parameters; a multipart body stays in r.body for
        // editAvatar.
        if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
            formParams(r.p, new String(r.body, StandardCharsets.UTF_8));
        }
        Object answer = route.handler.apply(r);
        // A handler returns null for an unknown file or item, which also records a not_found
        // report.
        if (answer == null) {
            return notFound(r);
        }
        // Any other answer, refusals included, is sent with HTTP status 200; refusals carry their
        // failure code only in the JSON.
        return answer instanceof Raw ? (Raw) answer : json(200, answer);
    }

    /**
     * GetApiUtil.getUrl puts the parameters in the path as key/value segments. A value runs until
     * the next segment that is one of the route's keys, so values holding "/" (log texts, shelf
     * JSON) arrive whole.
     */
    private static void pathParams(Req r, String rest, Set<String> keys) {
        // Example: "/app_id/1/book_id/7" splits to "", app_id, 1, book_id, 7 and gives app_id=1
        // and book_id=7; the leading "" is dropped because no key is open yet.
        String key = null;
        StringBuilder value = new StringBuilder();
        int taken = 0;
        for (String seg : rest.split("/", -1)) {
            // A key name right after a key is taken as a value: "/user_name/password/password/x"
            // gives user_name=password and password=x.
            if (keys.contains(seg) && (key == null || taken > 0)) {
                if (key != null) {
                    r.p.put(key, value.toString());
                }
                key = seg;
                value.setLength(0);
                taken = 0;
            } else if (key != null) {
                // Later segments join with "/", so "/content/a/b" gives content "a/b"; a trailing
                // slash leaves a trailing "/" in the value.
                value.append(taken++ > 0 ? "/" : "").append(seg);
            }
        }
        // The last key is stored even with no value segment, as "". A key that appears twice keeps
        // its later value.
        if (key != null) {
            r.p.put(key, value.toString());
        }
    }

    /**
     * URLDecoder turns '+' into a space; a pair without '=' stores its key with "", and a repeated
     * key keeps its last value.
     */
    private static void formParams(Map<String, String> p, String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Raw json(int status, Object body) {
        return new Raw(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Raw notFound(Req r) {
        // The path is logged with the leading slash put back and any ".op" already removed.
        report("not_found", map("method", r.method, "path", "/" + r.path));
        return json(404, map("code", 404, "msg", "not found"));
    }

    private void route(String prefix, String keys, Function<Req, Object> handler) {
        routes.add(new Route(prefix, keys, handler));
    }

    /**
     * Keys are turned into strings and kept in argument order, which sets the JSON field order; an
     * odd last argument is ignored.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /**
     * The code differs by endpoint: 1 for most calls and 200 for account and shelf calls.
     */
    private static Map<String, Object> ok(int code, Object... kv) {
        Map<String, Object> m = map("code", code, "msg", "ok");
        m.putAll(map(kv));
        return m;
    }

    /**
     * Code 400 lives only in the body; dispatch still answers HTTP 200.
     */
    private static Map<String, Object> refuse(String msg) {
        return map("code", 400, "msg", msg);
    }

    /** AES/ECB/PKCS5Padding, key = UTF-8 bytes of key zero-padded or cut to 16, Base64 (the app's EncryptUtils scheme). */
    static String aes(String text, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any cipher failure becomes unchecked, which handle answers with a 500.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The list endpoints therefore put a Base64 string in data rather than a JSON array.
     */
    private String enc(Object value) {
        return aes(gson.toJson(value), LIST_KEY);
    }

    private void report(String kind, Map<String, Object> entry) {
        // Stamps the entry itself, in seconds, before storing it.
        entry.put("time", now());
        reports.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(entry);
    }

    private static long now() {
        // Every stored time (events, messages, comments, default sync_time) is in seconds.
        return System.currentTimeMillis() / 1000;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        // Pages start at 1; page 0 or below reads as page 1. With 25 rows and size 10, page 2
        // gives rows 10 to 19, page 3 rows 20 to 24 and page 4 an empty list.
        int from = Math.max(0, (page - 1) * size);
        // The slice is copied, so the answer doesn't change when the source list does.
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // Uses the request's host so the hosts inside the envelope match the address the app
        // called.
        route("api/systemoption/version", "type,app_id", r -> openApp(r.host));
        route("api/ad/getsetting", "app_id", r -> adSettings(r.host));
        route("api/systemoption/book_city", "app_id,data_type,page", this::bookCity);
        route("api/systemoption/book_type", "app_id,data_type,classify,page", this::classifyList);
        route("api/systemoption/topped", "app_id,data_type_id,type1,type2,page", this::rank);
        route("api/systemoption/book_search", "app_id", this::hotSearch);
        // The two books with the highest recommend count this month, not encrypted.
        route("api/systemoption/recommend", "app_id", r -> ok(1, "data", recommended(2).stream().map(this::recommendItem).collect(Collectors.toList())));
        route("api/search/book_search", "app_id,key,page", this::search);
        // Both calls record one hot event for the book; they feed the week, month and all-time hot
        // counts.
        route("api/book_api/search_num", "app_id,book_id", r -> event(r, "hot", 1));
        route("api/book_api/hot", "app_id,book_id", r -> event(r, "hot", 1));
        route("api/book_api/score", "app_id,book_id,user_id,score", this::score);
        // Each text-host route passes the folder kind (plain or "_new") and the file kind (0 info,
        // 1 chapter list, 2 chapter text).
        route("s/book_info", "", r -> textFile(r, false, 0));
        route("s/book_info_new", "", r -> textFile(r, true, 0));
        route("s/book_chapter_list", "", r -> textFile(r, false, 1));
        route("s/book_chapter_list_new", "", r -> textFile(r, true, 1));
        route("s/book_chapter_info", "", r -> textFile(r, false, 2));
        route("s/book_chapter_info_new", "", r -> textFile(r, true, 2));
        route("api/user_api/register", "app_id,user_name,password", this::register);
        route("api/user_api/login", "app_id,user_name,password", this::login);
        route("api/user_api/editUserPassToOld", "app_id,user_id,token,old_pass,new_pass_first,new_pass_second", this::changePassword);
        route("api/user_api/editavatar", "", this::editAvatar);
        route("api/user_api/close_account", "app_id,user_id,token", this::closeAccount);
        route("api/shelf_api/addShelf", "app_id,book_id,read_chapter_id,read_page,token,user_id,sync_time", this::addShelf);
        route("api/shelf_api/removeShelf", "app_id,book_id,token,user_id", this::removeShelf);
        // Upload replaces the stored shelf with the app's list; download only reads it.
        route("api/shelf_api/syncShelf", "app_id,token,user_id,data", r -> syncShelf(r, true));
        route("api/shelf_api/bookshelfdownload", "app_id,token,user_id,data", r -> syncShelf(r, false));
        route("api/shelf_api/refreshShelf", "app_id,ids", this::refreshShelf);
        route("api/comments/comments_list", "", this::commentList);
        route("api/comments/receive", "", this::writeComment);
        // History pages backwards from messageid; getmessage returns what came after it.
        route("api/message/gethistorymessage", "app_id,userid,messageid,pageindex,pagesize", r -> messages(r, true));
        route("api/message/getmessage", "app_id,userid,messageid,pageindex,pagesize", r -> messages(r, false));
        route("api/message/replymessage", "app_id,userid,content,info", this::sendMessage);
        route("api/message/delreply", "app_id,userid,messageid", this::deleteMessage);
        route("api/dynamic/info", "app_id,user_id", this::dynamicInfo);
        // Feedback is only recorded for GET standin/reports.
        route("api/feedback/receive", "", r -> {
            report("feedback", map("user_id", r.get("user_id"), "user_name", r.get("user_name"), "content", r.get("content")));
            return ok(200);
        });
        route("api/yuyinbao/getbaiduyuyin", "app_id", r -> ok(1, "data", cat.data.speech));
        route("api/updatelist/list", "app_id", r -> ok(1, "data", updateList(r.host)));
        route("api/font/list", "app_id", this::fontList);
        route("api/apptoken/addusertoken", "", this::addPushToken);
        // Registers the token with no books, or leaves its books untouched when it is already
        // known.
        route("api/apptoken/activityusertoken", "", r -> {
            pushTokens.computeIfAbsent(r.get("app_token"), k -> ConcurrentHashMap.newKeySet());
            return ok(1);
        });
        route("api/log/report", "app_id,sign,content", r -> {
            report("log", map("content", r.get("content")));
            return ok(1);
        });
        route("api/receivedata/txtfileerror", "app_id,type,book_id,chapter_id", r -> {
            report("txt404", map("type", r.get("type"), "book_id", r.get("book_id"), "chapter_id", r.get("chapter_id")));
            return ok(1);
        });
        // Cover images need a known book id; the other three image kinds draw for any name.
        route("cover", "", r -> image(r, 300, 400));
        route("banner", "", r -> image(r, 750, 300));
        route("adimg", "", r -> image(r, 690, 300));
        route("fontimg", "", r -> image(r, 300, 60));
        route("avatar", "", this::avatar);
        route("font", "", this::fontFile);
        route("download", "", this::download);
        // The live reports map, serialised on each request.
        route("standin/reports", "", r -> reports);
        // Lets a tester write a message as the service, which the user then sees as new.
        route("standin/reply", "user_id,content", this::serviceReply);
    }

    // ------------------------------------------------------------------ config

    /**
     * The config envelope: code 1 and the ApiBean JSON encrypted with CONFIG_KEY. The hosts point
     * at host; the url_list paths are relative, so the app resolves them against its API domain.
     */
    Map<String, Object> openApp(String host) {
        // Paths are relative, and several end in ".op", which dispatch strips before routing.
        String api = "api/";
        Map<String, Object> urls = map(
                "api_user_api_register", api + "user_api/register",
                "api_user_api_login", api + "user_api/login",
                "api_user_api_editUserPassToOld", api + "user_api/editUserPassToOld",
                "api_user_api_editavatar", api + "user_api/editavatar",
                "api_close_account", api + "user_api/close_account",
                "api_shelf_api_addShelf", api + "shelf_api/addShelf",
                "api_shelf_api_removeShelf", api + "shelf_api/removeShelf",
                "api_shelf_api_syncShelf", api + "shelf_api/syncShelf",
                "api_shelf_api_bookshelfdownload", api + "shelf_api/bookshelfdownload",
                "api_shelf_api_refreshShelf", api + "shelf_api/refreshShelf",
                "api_search_book_search", api + "search/book_search.op",
                "api_book_api_search_num", api + "book_api/search_num",
                "api_book_api_hot", api + "book_api/hot",
                "api_message_gethistorymessage", api + "message/gethistorymessage",
                "api_message_getmessage", api + "message/getmessage",
                "api_message_replymessage", api + "message/replymessage",
                "api_message_delreply", api + "message/delreply.op",
                "api_dynamic_info", api + "dynamic/info",
                "comments_receive_comments_list", api + "comments/comments_list.op",
                "comments_receive_index", api + "comments/receive.op",
                "api_feedback_receive", api + "feedback/receive.op",
                "api_yuyinbao_getbaiduyuyin", api + "yuyinbao/getbaiduyuyin",
                "api_systemoption_topped", api + "systemoption/topped",
                "api_systemoption_book_city", api + "systemoption/book_city",
                "api_systemoption_book_type", api + "systemoption/book_type",
                "api_systemoption_book_search", api + "systemoption/book_search",
                "api_systemoption_recommend", api + "systemoption/recommend",
                "api_updatelist_list", api + "updatelist/list",
                "refresh_time", "0");
        // Ten rows "0" to "9", each pointing at the same host.
        List<List<String>> txtHosts = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            txtHosts.add(Arrays.asList(String.valueOf(i), host));
        }
        Map<String, Object> system = map(
                "comments_switch", "1",
                "notice", cat.data.notice,
                "refresh_time", "300",
                "version_name", "1.0.4",
                "version", "5",
                "file_host", host,
                "txt_host", host,
                "download_host", host + "/download",
                "avatar_host", host,
                "txt_content_len_max", "20000",
                "txt_content_len_min", "50",
                "log_switch", "1",
                "encry_type", ENCRY_TYPE,
                "clear_day", "7",
                "url_list", urls,
                "offlinepackage", map("armeabi", host + "/speech/armeabi.zip", "offlineyuyinbao", host + "/speech/offline.zip"),
                "reserve", new ArrayList<>(),
                "txt_host_list", txtHosts,
                "app_book_room", cat.data.rooms,
                "classify", cat.data.classify);
        Map<String, Object> apiBean = map("type", "1", "system", system);
        // Code 1, with the ApiBean JSON encrypted with CONFIG_KEY as one Base64 string in data.
        return map("code", 1, "msg", "ok", "data", aes(gson.toJson(apiBean), CONFIG_KEY));
    }

    /** Names of the networks as the ad rules call them, by network type 1 to 4. */
    private static final String[] NETWORKS = {"", "穿山甲", "广点通", "tt", "自定义"};

    /**
     * The ad settings (AdBean): per area its content as a JSON string. A placement with an id and
     * a network type (1 CSJ, 2 GDT, 3 own SSP, 4 custom) is switched on with that type, its ids on
     * the three networks and a rule that picks the same network.
     */
    private Object adSettings(String host) {
        List<Object> areas = new ArrayList<>();
        for (JsonObject ad : cat.ads) {
            // A deep copy, so the catalogue's objects stay unchanged across requests.
            JsonObject content = ad.getAsJsonObject("content").deepCopy();
            // Areas without an id keep their catalogue content unchanged.
            if (ad.has("id")) {
                String id = ad.get("id").getAsString();
                String type = ad.get("type").getAsString();
                content.addProperty("show_swicth", "1");
                content.addProperty("type", type);
                content.addProperty("is_overall_sdk", "0");
                content.addProperty("ad_id", "csj_" + id);
                content.addProperty("gdt_ad_id", "gdt_" + id);
                content.addProperty("tt_ad_id", "ssp_" + id);
                // A single-network rule with scale 1.0; for type "2" the name is NETWORKS[2]. A
                // type that is not a number from 0 to 4 throws, which handle answers with a 500.
                content.add("ad_sdk_rule", gson.toJsonTree(map("version", "1", "rule", 0, "total", 1,
                        "sdkList", Collections.singletonList(map("name", NETWORKS[Integer.parseInt(type)], "scale", 1.0)))));
            }
            // content is sent as a JSON string, and each "{host}" in it becomes the request's
            // host.
            areas.add(map("area", ad.get("area").getAsString(), "content", gson.toJson(content).replace("{host}", host)));
        }
        return ok(1, "data", areas);
    }

    /**
     * Copies every row so that replacing "{host}" never changes the catalogue data.
     */
    private List<List<String>> updateList(String host) {
        List<List<String>> list = new ArrayList<>();
        for (List<String> row : cat.data.update) {
            List<String> copy = new ArrayList<>();
            for (String s : row) {
                copy.add(s.replace("{host}", host));
            }
            list.add(copy);
        }
        return list;
    }

    // ------------------------------------------------------------------ books

    private Map<String, Object> listItem(Book b) {
        // book_banner is a path relative to the file host, served by the banner route.
        return map("book_id", b.id, "book_title", b.title, "book_author", b.author, "book_desc", b.desc,
                "book_img", b.img(), "book_type", b.typeName, "book_status", b.status, "type_id", b.type,
                "book_banner", "/banner/" + b.id + ".png", "update_time", b.updated, "new_chapter", b.lastChapterName());
    }

    /** Rank rows and shelf rows carry every value as text. */
    private Map<String, Object> textItem(Book b) {
        // Every value becomes text, for example book_id 7 becomes "7" and type_id 3 becomes "3".
        Map<String, Object> m = listItem(b);
        m.replaceAll((k, v) -> String.valueOf(v));
        return m;
    }

    private Map<String, Object> recommendItem(Book b) {
        return map("book_id", b.id, "book_img", b.img(), "book_title", b.title, "book_type", b.typeName,
                "book_author", b.author, "new_chapter", b.lastChapterName(), "new_time", b.updated);
    }

    /**
     * A new list, in the catalogue's order, so callers may remove from it.
     */
    private List<Book> room(int room) {
        List<Book> list = new ArrayList<>();
        for (Book b : cat.books.values()) {
            if (b.room == room) {
                list.add(b);
            }
        }
        return list;
    }

    /** Period index: 0 week, 1 month, 2 all time. */
    private static int period(String type2) {
        // Any other value, an empty one included, means all time.
        return "week_topped".equals(type2) ? 0 : "month_topped".equals(type2) ? 1 : 2;
    }

    /** Base count of the catalogue plus the events of that kind within the period. */
    private long count(Book b, String kind, int period) {
        // "collections" and "recommend" pick their own base counts; every other kind uses the hot
        // counts.
        int[] base = "collections".equals(kind) ? b.collections : "recommend".equals(kind) ? b.recommend : b.hot;
        // Example: hot base [5, 20, 100] and two hot events today give 7 for the week, 22 for the
        // month and 102 for all time; events older than the window don't count.
        long since = period == 0 ? now() - 7 * DAY : period == 1 ? now() - 30 * DAY : 0;
        long sum = base[period];
        for (long[] e : events.getOrDefault(kind + ":" + b.id, Collections.<long[]>emptyList())) {
            if (e[0] >= since) {
                sum += e[1];
            }
        }
        return sum;
    }

    private List<Book> sorted(List<Book> books, String kind, int period) {
        // Sorts a copy; List.sort is stable, so books with equal counts keep their room order.
        List<Book> list = new ArrayList<>(books);
        if ("add_time".equals(kind)) {
            // "add_time" orders by the catalogue's added value, newest first; every other kind
            // orders by count(), highest first.
            list.sort(Comparator.comparingLong((Book b) -> b.added).reversed());
        } else {
            list.sort(Comparator.comparingLong((Book b) -> count(b, kind, period)).reversed());
        }
        return list;
    }

    private List<Book> recommended(int n) {
        // Ranked by this month's recommend count; the sublist is a view of this fresh list.
        List<Book> list = sorted(new ArrayList<>(cat.books.values()), "recommend", 1);
        return list.subList(0, Math.min(n, list.size()));
    }

    private static final int STORE_PAGE = 3;

    /** Book store page of a room (BookStore), or with a page the next slice of its last module (LoadMoreBookStore). */
    private Object bookCity(Req r) {
        // Room defaults to 1; latest is every book of the room, newest first.
        int room = r.getInt("data_type", 1);
        List<Book> books = room(room);
        List<Book> latest = sorted(books, "add_time", 2);
        if (r.p.containsKey("page")) {
            // Page p returns slice p + 1 of three books, since slice 1 already fills the new-books
            // module: page=1 gives the 4th to 6th newest books.
            return ok(1, "data", enc(page(latest, r.getInt("page", 1) + 1, STORE_PAGE).stream().map(this::listItem).collect(Collectors.toList())));
        }
        List<Book> completed = new ArrayList<>();
        // Completed books (status 2), ordered by all-time collections.
        for (Book b : sorted(books, "collections", 2)) {
            if (b.status == 2) {
                completed.add(b);
            }
        }
        List<Object> modules = new ArrayList<>();
        // Modules 1, 5, 2 and 3 in this order: recommended this month, hot this week, completed,
        // and the three newest.
        modules.add(module(1, "主编力荐", sorted(books, "recommend", 1)));
        modules.add(module(5, "本周热门", sorted(books, "hot", 0)));
        modules.add(module(2, "完本精选", completed));
        modules.add(module(3, "新书抢先看", page(latest, 1, STORE_PAGE)));
        List<Object> banners = new ArrayList<>();
        // Up to three banners from this week's recommend order; a room with fewer books gives
        // fewer.
        for (Book b : sorted(books, "recommend", 0).subList(0, Math.min(3, books.size()))) {
            banners.add(map("banner_url", "/banner/" + b.id + ".png", "book_id", b.id));
        }
        // Code is the string "1" here, not a number, and both data and banner are encrypted.
        return map("code", "1", "msg", "ok", "data", enc(modules), "banner", enc(banners));
    }

    private Map<String, Object> module(int id, String title, List<Book> books) {
        return map("module_id", id, "title", title, "list", books.stream().map(this::listItem).collect(Collectors.toList()),
                "child_module", new ArrayList<>());
    }

    /** Books of a room, of one category (classify 0: all), paged (ThreeClassifyBean). */
    private Object classifyList(Req r) {
        int room = r.getInt("data_type", 1);
        int type = r.getInt("classify", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        // Ranked by all-time hot, filtered by category (classify 0 keeps all), then paged by PAGE.
        for (Book b : sorted(room(room), "hot", 2)) {
            if (type == 0 || b.type == type) {
                list.add(listItem(b));
            }
        }
        return ok(1, "data", enc(page(list, r.getInt("page", 1), PAGE)));
    }

    /** Rank of a room by type1 (hot, collections, recommend, book_status, add_time) in the type2 period (ClassifySecondbean). */
    private Object rank(Req r) {
        int room = r.getInt("data_type_id", 1);
        String kind = r.get("type1");
        int period = period(r.get("type2"));
        List<Book> books = room(room);
        if ("book_status".equals(kind)) {
            // A completed-books rank keeps status 2 only and ranks it by hot; removing from
            // room()'s fresh list leaves the catalogue alone.
            books.removeIf(b -> b.status != 2);
            kind = "hot";
        }
        // Rank rows use textItem, so every value is text.
        List<Map<String, Object>> list = sorted(books, kind, period).stream().map(this::textItem).collect(Collectors.toList());
        return ok(1, "data", enc(page(list, r.getInt("page", 1), PAGE)));
    }

    /** Hot searches per room (boy / gir) by heat this week (book hot and search clicks), and the most collected books. */
    private Object hotSearch(Req r) {
        List<Object> boy = new ArrayList<>();
        List<Object> gir = new ArrayList<>();
        // Every book in this week's hot order; room 1 goes to boy and any other room to gir, with
        // no limit on either list.
        for (Book b : sorted(new ArrayList<>(cat.books.values()), "hot", 0)) {
            (b.room == 1 ? boy : gir).add(map("book_id", b.id, "book_title", b.title));
        }
        List<Object> collections = new ArrayList<>();
        // Every book by this month's collections, with its cover.
        for (Book b : sorted(new ArrayList<>(cat.books.values()), "collections", 1)) {
            collections.add(map("book_id", b.id, "book_title", b.title, "book_img", b.img()));
        }
        return ok(1, "data", enc(map("boy", boy, "gir", gir, "collections", collections)));
    }

    /** Title or author containing the key, paged (SearchResust). */
    private Object search(Req r) {
        // Matches ignore letter case; an empty or blank key finds nothing, giving count 0.
        String key = r.get("key").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> hits = new ArrayList<>();
        if (!key.isEmpty()) {
            for (Book b : sorted(new ArrayList<>(cat.books.values()), "hot", 2)) {
                if (b.title.toLowerCase(Locale.ROOT).contains(key) || b.author.toLowerCase(Locale.ROOT).contains(key)) {
                    hits.add(textItem(b));
                }
            }
        }
        // count is the number of hits before paging, and this list is not encrypted.
        return ok(1, "count", hits.size(), "data", page(hits, r.getInt("page", 1), PAGE));
    }

    private Object event(Req r, String kind, long value) {
        // An unknown book is refused and records nothing.
        Book b = cat.book(r.get("book_id"));
        if (b == null) {
            return refuse("书籍不存在");
        }
        // Each call adds one [seconds, amount] pair to the list keyed "kind:id".
        events.computeIfAbsent(kind + ":" + b.id, k -> new CopyOnWriteArrayList<>()).add(new long[]{now(), value});
        return ok(1);
    }

    /** A score of 1 to 10 by a logged-in user; it counts towards the book's recommend rank. */
    private Object score(Req r) {
        int score = r.getInt("score", 0);
        // Needs an existing user_id but no token; a score below 1, above 10 or missing (read as 0)
        // is refused.
        if (userOf(r, "user_id", null) == null || score < 1 || score > 10) {
            return refuse("评分失败");
        }
        // The score's value is the event amount: a score of 8 adds 8 to the book's recommend count
        // in every period window.
        return event(r, "recommend", score);
    }

    /**
     * The text host's files: kind 0 book info (BookDetail2), 1 chapter list (BookChapterList3),
     * 2 chapter text (ChapterInfoBean). The path ends in <book id>/<book id or chapter id>.txt.
     * The plain folders (encry_type "0") encrypt the chapter text with TEXT_KEY; the "_new"
     * folders encrypt the book title with LIST_KEY.
     */
    private Object textFile(Req r, boolean isNew, int kind) {
        String[] seg = r.path.split("/");
        // Example: "s/book_chapter_info/17/205.txt" gives book 17 and chapter 205; any segments
        // before the last two only count towards the minimum of four.
        if (seg.length < 4 || !seg[seg.length - 1].endsWith(".txt")) {
            return null;
        }
        Book b = cat.book(seg[seg.length - 2]);
        // File name without ".txt"; only chapter texts (kind 2) use it.
        String file = seg[seg.length - 1].substring(0, seg[seg.length - 1].length() - 4);
        if (b == null) {
            return null;
        }
        if (kind == 0) {
            Map<String, Object> d = listItem(b);
            d.put("book_title", isNew ? aes(b.title, LIST_KEY) : b.title);
            d.put("data_type", b.room);
            d.put("host", 0);
            // Counts include all recorded events, like the all-time rank.
            d.put("collections", count(b, "collections", 2));
            d.put("search_num", count(b, "hot", 2));
            d.put("Chapter_count", b.chapters.size());
            d.put("expiration_date", 0);
            // Chapter ids as text, or "" for a book without chapters.
            d.put("first_chapter_url", b.chapters.isEmpty() ? "" : String.valueOf(b.chapters.get(0).id));
            d.put("last_chapter_url", b.chapters.isEmpty() ? "" : String.valueOf(b.chapters.get(b.chapters.size() - 1).id));
            List<Object> same = new ArrayList<>();
            // The same author's other books, compared by exact author name.
            for (Book o : cat.books.values()) {
                if (o != b && o.author.equals(b.author)) {
                    same.add(listItem(o));
                }
            }
            d.put("same_book_author", same);
            return ok(1, "data", d);
        }
        if (kind == 1) {
            List<Object> list = new ArrayList<>();
            // The catalogue's chapter order, ids as text.
            for (Chapter c : b.chapters) {
                list.add(map("chapter_id", String.valueOf(c.id), "chapter_name", c.name));
            }
            return ok(1, "data", list);
        }
        Chapter c;
        try {
            // A file name that is not a number, or a chapter the book doesn't have, gives null and
            // so a 404.
            c = b.chapter(Integer.parseInt(file));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null) {
            return null;
        }
        return ok(1, "id", String.valueOf(c.id), "chapter_name", c.name, "data", isNew ? c.text : aes(c.text, TEXT_KEY));
    }

    private Object image(Req r, int w, int h) {
        // Only the last path segment names the image and it must end in ".png".
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png")) {
            return null;
        }
        name = name.substring(0, name.length() - 4);
        Book b = cat.book(name);
        // A known book gives its own colour; any other name gets a colour from Catalogue.colorOf.
        String color = b != null ? b.color : Catalogue.colorOf(name);
        if (r.path.startsWith("cover") && b == null) {
            return null;
        }
        // cat.png draws the picture at the given size from the full path and colour.
        return new Raw(200, "image/png", cat.png(r.path, w, h, color));
    }

    /** The download host (update list links): an .apk there is a small zip naming what it stands in for. */
    private Object download(Req r) {
        // Only paths ending in ".apk" are served; the answer is a zip with one text entry naming
        // the requested path.
        if (!r.path.endsWith(".apk")) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The zip is closed before toByteArray so its central directory is complete.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("standin.txt"));
            zip.write(("stand-in for " + r.path).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    // ------------------------------------------------------------------ users

    private User userByName(String name) {
        // A linear scan with exact, case-sensitive matching; the first match wins.
        for (User u : users.values()) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    /** The user of idKey whose token matches tokenKey (no token check when tokenKey is null). */
    private User userOf(Req r, String idKey, String tokenKey) {
        // A missing id reads as "" and finds no user; a token must match exactly.
        User u = users.get(r.get(idKey).trim());
        if (u == null || (tokenKey != null && !u.token.equals(r.get(tokenKey)))) {
            return null;
        }
        return u;
    }

    private Map<String, Object> userData(User u) {
        return map("user_id", u.id, "nickname", u.name, "user_img", u.img, "user_sex", u.sex, "token", u.token);
    }

    private String newToken() {
        // 16 random bytes give 32 lowercase hex characters.
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /**
     * synchronized so two registrations of the same name can't both pass the userByName check
     * before either is stored.
     */
    private synchronized Object register(Req r) {
        // The name is trimmed but the password is kept as sent, and it needs at least 6
        // characters.
        String name = r.get("user_name").trim();
        String password = r.get("password");
        if (name.isEmpty()) {
            return refuse("请输入用户名");
        }
        if (password.length() < 6) {
            return refuse("密码不能少于6位");
        }
        if (userByName(name) != null) {
            return refuse("该用户名已被注册");
        }
        User u = new User();
        u.id = nextUserId.incrementAndGet();
        u.name = name;
        u.password = password;
        u.token = newToken();
        users.put(String.valueOf(u.id), u);
        // The answer includes the new token, so registering also logs the user in.
        return ok(200, "data", userData(u));
    }

    private Object login(Req r) {
        User u = userByName(r.get("user_name").trim());
        if (u == null || !u.password.equals(r.get("password"))) {
            return refuse("用户名或密码错误");
        }
        // A fresh token on each login makes the user's earlier token fail every token check.
        u.token = newToken();
        return ok(200, "data", userData(u));
    }

    private Object changePassword(Req r) {
        User u = userOf(r, "user_id", "token");
        if (u == null) {
            return refuse("登录已失效，请重新登录");
        }
        if (!u.password.equals(r.get("old_pass"))) {
            return refuse("原密码错误");
        }
        String first = r.get("new_pass_first");
        // The new password needs at least 6 characters and must be the same in both fields.
        if (first.length() < 6 || !first.equals(r.get("new_pass_second"))) {
            return refuse("两次输入的新密码不一致或少于6位");
        }
        u.password = first;
        return ok(200);
    }

    /** Multipart avatar upload: parts user_id, user_token, app_id and the image file (AvatarBean). */
    private Object editAvatar(Req r) {
        // The token comes from the user_token part, not a token parameter.
        Map<String, byte[]> parts = multipart(r);
        String uid = parts.containsKey("user_id") ? new String(parts.get("user_id"), StandardCharsets.UTF_8).trim() : "";
        String token = parts.containsKey("user_token") ? new String(parts.get("user_token"), StandardCharsets.UTF_8).trim() : "";
        User u = users.get(uid);
        if (u == null || !u.token.equals(token)) {
            return refuse("登录已失效，请重新登录");
        }
        byte[] image = null;
        // When several parts carry files, the last one in body order wins.
        for (Map.Entry<String, byte[]> e : parts.entrySet()) {
            if (e.getKey().startsWith("file:")) {
                image = e.getValue();
            }
        }
        if (image == null || image.length == 0) {
            return refuse("请选择头像");
        }
        // The bytes are kept and later sent as image/png whatever their real format.
        avatars.put(uid, image);
        u.img = "/avatar/" + uid + ".png";
        return ok(200, "file_path", u.img);
    }

    /** Parts by name; a part with a file name is stored as "file:" + name. */
    private static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String ct = r.contentType == null ? "" : r.contentType;
        int bi = ct.indexOf("boundary=");
        if (bi < 0) {
            return parts;
        }
        // Takes the text after "boundary=", drops quotes and stops at the next ';'.
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = r.body;
        // ISO-8859-1 maps each character to one byte, so the pattern matches the raw body.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" right after a delimiter marks the closing delimiter and ends parsing.
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            // A part's headers end at the first blank line; a part without one stops parsing.
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            // Content runs to two bytes before the next delimiter, dropping the CRLF that precedes
            // it; the max keeps the range from going negative.
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attr(headers, "name");
            if (name != null) {
                // A part that has a filename is stored as "file:" plus its name, so editAvatar can
                // find it.
                parts.put(attr(headers, "filename") != null ? "file:" + name : name, content);
            }
            pos = next;
        }
        return parts;
    }

    private static String attr(String headers, String attr) {
        // The leading space or ';' keeps a search for name from matching inside filename: for
        // form-data; name="f"; filename="a.png", name gives f and filename gives a.png.
        int i = headers.indexOf(" " + attr + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + attr + "=\"");
        }
        if (i < 0) {
            return null;
        }
        // Skips the leading character, the attribute name, '=' and the opening quote, which is
        // attr.length() + 3 characters.
        int s = i + attr.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        // Plain byte-by-byte search; a pattern longer than the data gives -1.
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private Object avatar(Req r) {
        // The last path segment without ".png" is the user id the avatar was stored under.
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".png", "");
        byte[] img = avatars.get(name);
        return img == null ? null : new Raw(200, "image/png", img);
    }

    private Object closeAccount(Req r) {
        User u = userOf(r, "user_id", "token");
        if (u == null) {
            return refuse("登录已失效，请重新登录");
        }
        // The account, its avatar and its messages go; comments stay, since each holds its own
        // copy of the name and image.
        users.remove(String.valueOf(u.id));
        avatars.remove(String.valueOf(u.id));
        messages.removeIf(m -> m.userId == u.id);
        return ok(200);
    }

    // ------------------------------------------------------------------ shelves

    private Object addShelf(Req r) {
        User u = userOf(r, "user_id", "token");
        Book b = cat.book(r.get("book_id"));
        if (u == null || b == null) {
            return refuse(u == null ? "登录已失效，请重新登录" : "书籍不存在");
        }
        // A collection event is recorded only when the book wasn't on the shelf, so updating a
        // reading position counts nothing; removing and adding it again counts once more.
        boolean isNew = !u.shelf.containsKey(String.valueOf(b.id));
        u.shelf.put(String.valueOf(b.id), entry(r.get("read_chapter_id"), r.get("read_page"), r.get("sync_time")));
        if (isNew) {
            events.computeIfAbsent("collections:" + b.id, k -> new CopyOnWriteArrayList<>()).add(new long[]{now(), 1});
        }
        return ok(200);
    }

    /**
     * An empty or missing chapter or page becomes "0", and a missing sync time becomes now in
     * seconds.
     */
    private static Map<String, String> entry(String chapter, String page, String syncTime) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("read_chapter_id", chapter == null || chapter.isEmpty() ? "0" : chapter);
        e.put("read_page", page == null || page.isEmpty() ? "0" : page);
        e.put("sync_time", syncTime == null || syncTime.isEmpty() ? String.valueOf(now()) : syncTime);
        return e;
    }

    /** book_id may hold several ids joined by commas. */
    private Object removeShelf(Req r) {
        User u = userOf(r, "user_id", "token");
        if (u == null) {
            return refuse("登录已失效，请重新登录");
        }
        // Ids are trimmed; unknown ids are ignored, and the collection events recorded before
        // remain.
        for (String id : r.get("book_id").split(",")) {
            u.shelf.remove(id.trim());
        }
        return ok(200);
    }

    /**
     * upload: the shelf sent in data (the app's SyncBook list) replaces the stored one; download:
     * data is ignored. Both answer the stored shelf with book details and reading positions.
     */
    private Object syncShelf(Req r, boolean upload) {
        User u = userOf(r, "user_id", "token");
        if (u == null) {
            return refuse("登录已失效，请重新登录");
        }
        if (upload) {
            // data is the app's JSON list of shelf entries; empty data clears the shelf.
            List<Map<String, String>> sent = r.get("data").isEmpty() ? new ArrayList<Map<String, String>>()
                    : gson.<List<Map<String, String>>>fromJson(r.get("data"), new TypeToken<List<Map<String, String>>>() {
            }.getType());
            // Iterating a synchronizedMap needs its lock held, and the lock also keeps the clear
            // and the refill from interleaving with other shelf calls.
            synchronized (u.shelf) {
                u.shelf.clear();
                for (Map<String, String> s : sent) {
                    // Entries for books the catalogue doesn't have are dropped.
                    if (cat.book(String.valueOf(s.get("book_id"))) != null) {
                        u.shelf.put(s.get("book_id"), entry(s.get("read_chapter_id"), s.get("read_page"), s.get("sync_time")));
                    }
                }
            }
        }
        List<Object> data = new ArrayList<>();
        synchronized (u.shelf) {
            for (Map.Entry<String, Map<String, String>> e : u.shelf.entrySet()) {
                data.add(shelfRow(cat.book(e.getKey()), e.getValue()));
            }
        }
        return ok(200, "data", data, "recommend", new ArrayList<>());
    }

    /**
     * Text fields, then the reading position (or its defaults), then four fixed numeric zeros.
     */
    private Map<String, Object> shelfRow(Book b, Map<String, String> e) {
        Map<String, Object> m = textItem(b);
        m.put("new_time", String.valueOf(b.updated));
        m.put("chapter_count", String.valueOf(b.chapters.size()));
        m.putAll(e == null ? entry(null, null, null) : e);
        m.put("share", 0);
        m.put("value", 0);
        m.put("capter", 0);
        m.put("day", 0);
        return m;
    }

    /** Latest chapter and update time of the given books, plus the recommended books (BookShelfSync). */
    private Object refreshShelf(Req r) {
        List<Object> data = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        // Unknown ids are skipped and repeated ids give one row.
        for (String id : r.get("ids").split(",")) {
            Book b = cat.book(id);
            if (b != null && seen.add(b.id)) {
                data.add(shelfRow(b, null));
            }
        }
        List<String> recommend = new ArrayList<>();
        // Example: ids "3,3,9" with recommended books 9 and 4 give rows for 3, 9 and 4, and
        // recommend ["9", "4"], because recommend lists each id even when its row already exists.
        for (Book b : recommended(2)) {
            recommend.add(String.valueOf(b.id));
            if (seen.add(b.id)) {
                data.add(shelfRow(b, null));
            }
        }
        return ok(1, "data", data, "recommend", recommend);
    }

    private Object addPushToken(Req r) {
        String token = r.get("app_token");
        // An empty token is refused; book ids are added to its set and never removed.
        if (token.isEmpty()) {
            return refuse("app_token 为空");
        }
        Set<String> books = pushTokens.computeIfAbsent(token, k -> ConcurrentHashMap.newKeySet());
        for (String id : r.get("book_ids").split(",")) {
            if (!id.trim().isEmpty()) {
                books.add(id.trim());
            }
        }
        return ok(1);
    }

    // ------------------------------------------------------------------ comments and messages

    private Object commentList(Req r) {
        Book b = cat.book(r.get("book_id"));
        if (b == null) {
            return refuse("书籍不存在");
        }
        // Newest first; this endpoint pages by page_index, not page.
        List<Map<String, Object>> all = new ArrayList<>(comments.getOrDefault(b.id, Collections.<Map<String, Object>>emptyList()));
        Collections.reverse(all);
        return ok(1, "data", page(all, r.getInt("page_index", 1), PAGE));
    }

    private Object writeComment(Req r) {
        // The user needs no token; the row copies the name and image as they are at writing time.
        User u = userOf(r, "user_id", null);
        Book b = cat.book(r.get("book_id"));
        String content = r.get("content").trim();
        if (u == null || b == null || content.isEmpty()) {
            return refuse("发布失败");
        }
        comments.computeIfAbsent(b.id, k -> new CopyOnWriteArrayList<>())
                .add(map("nickname", u.name, "user_img", u.img, "content", content, "add_time", now()));
        return ok(1);
    }

    private Map<String, Object> messageRow(Message m) {
        return map("id", m.id, "type", m.type, "content", m.content, "add_time", m.addTime);
    }

    /**
     * history: the user's messages older than messageid (0: the latest), newest first (the app
     * reverses the page); new: the messages after messageid, oldest first. Both mark the service's
     * messages as seen.
     */
    private Object messages(Req r, boolean history) {
        User u = userOf(r, "userid", null);
        if (u == null) {
            return refuse("请先登录");
        }
        // Anchor 0 means the latest; pagesize defaults to 30 and is at least 1.
        int anchor = r.getInt("messageid", 0);
        int size = Math.max(1, r.getInt("pagesize", 30));
        List<Message> mine = new ArrayList<>();
        // messages stays in id order, since ids rise on each add and removal keeps order.
        for (Message m : messages) {
            if (m.userId == u.id && (history ? anchor == 0 || m.id < anchor : m.id > anchor)) {
                mine.add(m);
            }
        }
        if (history && mine.size() > size) {
            // Example: a user with ids 1, 3, 4, 7, 9 and size 2: history at anchor 0 gives 9, 7;
            // at anchor 7 it gives 4, 3; new after 4 gives 7, 9.
            mine = mine.subList(mine.size() - size, mine.size());
        }
        if (history) {
            Collections.reverse(mine);
        }
        List<Object> rows = new ArrayList<>();
        for (Message m : mine) {
            rows.add(messageRow(m));
            // Every returned message counts as read, so dynamicInfo stops counting it.
            u.lastSeenMessage = Math.max(u.lastSeenMessage, m.id);
        }
        return ok(1, "data", rows);
    }

    private Message addMessage(int userId, int type, String content) {
        Message m = new Message();
        // Each message gets the next id, stamped in seconds.
        m.id = nextMessageId.getAndIncrement();
        m.userId = userId;
        m.type = type;
        m.content = content;
        m.addTime = now();
        messages.add(m);
        return m;
    }

    /** The user's message to the service (SendfeedbackSuccessBean with the stored message). */
    private Object sendMessage(Req r) {
        User u = userOf(r, "userid", null);
        String content = r.get("content").trim();
        if (u == null || content.isEmpty()) {
            return refuse("发送失败");
        }
        Message m = addMessage(u.id, 2, content);
        // The user's own message raises lastSeenMessage, so any earlier service message stops
        // counting as new.
        u.lastSeenMessage = Math.max(u.lastSeenMessage, m.id);
        // The message is also kept in reports under "message", with the app's info value.
        report("message", map("user_id", u.id, "content", content, "info", r.get("info")));
        return ok(1, "data", messageRow(m));
    }

    private Object deleteMessage(Req r) {
        User u = userOf(r, "userid", null);
        int id = r.getInt("messageid", -1);
        // Only a message of this user with that id is removed; no match, or a missing messageid
        // read as -1, is refused.
        if (u == null || !messages.removeIf(m -> m.id == id && m.userId == u.id)) {
            return refuse("删除失败");
        }
        return ok(1);
    }

    /** The service's answer to a user (POST /standin/reply user_id, content): it counts as new until the user reads it. */
    private Object serviceReply(Req r) {
        User u = userOf(r, "user_id", null);
        String content = r.get("content").trim();
        if (u == null || content.isEmpty()) {
            return refuse("user_id / content");
        }
        // Type 1 with an id above the user's lastSeenMessage, so dynamicInfo counts it until the
        // user fetches it.
        return ok(1, "data", messageRow(addMessage(u.id, 1, content)));
    }

    private Object dynamicInfo(Req r) {
        User u = userOf(r, "user_id", null);
        // An unknown or missing user gets a count of 0 rather than a refusal.
        int count = 0;
        if (u != null) {
            for (Message m : messages) {
                if (m.userId == u.id && m.type == 1 && m.id > u.lastSeenMessage) {
                    count++;
                }
            }
        }
        return ok(1, "data", map("new_message_count", count));
    }

    // ------------------------------------------------------------------ fonts

    private Object fontList(Req r) {
        List<Object> list = new ArrayList<>();
        for (String file : fonts.keySet()) {
            // Drops the 4-character ".ttf"; the font and preview URLs are absolute, built from the
            // request's host.
            String name = file.substring(0, file.length() - 4);
            list.add(map("fontname", name, "url", r.host + "/font/" + file, "img", r.host + "/fontimg/" + name + ".png", "state", ""));
        }
        return ok(1, "data", list);
    }

    private Object fontFile(Req r) {
        // Looks up the exact file name from the last path segment; an unknown name or a read error
        // gives a 404.
        File f = fonts.get(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (f == null) {
            return null;
        }
        try {
            return new Raw(200, "font/ttf", Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            return null;
        }
    }
}

/* Stand-in for the own ad SDK's (com.gg.ssp) ad server, which can't be had: a plain ad service under /ssp/ on the server stand-in. */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the own ad SDK's (com.gg.ssp) ad server, which can't be had: a plain ad service on
 * the server stand-in, under /ssp/.
 * <ul>
 * <li>GET /ssp/ad?adid=... answers AdRequester with one bid built from the ad id: an id holding
 * "video" gets a video ad (styleid "12"; "13" with "land", "17" with "rect"), one holding "rect" a
 * rect picture ("7"), one holding "gdt" or "csj" a bid handed to that outside SDK (source "sdk");
 * any other id a picture ad ("1"). An empty id answers code 400.</li>
 * <li>GET /ssp/img/NAME.png?w=&h= and /ssp/video/NAME.mp4: the ad's creatives, made here: a solid
 * picture, and a 5 second video of one solid colour (H.264 with uncompressed macroblocks in
 * MP4), the colour taken from NAME.</li>
 * <li>GET /ssp/report?type=...: records an impression, click or video event report
 * (TrackerManager); GET /ssp/reports lists them as JSON (filter with type and adid).</li>
 * <li>GET /ssp/landing/ADID: the page an ad's tap opens.</li>
 * </ul>
 */
public final class SspAdServer {
    private static final Gson GSON = new Gson();
    private static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<>());
    private static final String[] VIDEO_EVENTS = {"video_start", "video_start_auto", "video_pause", "video_over_play",
            "video_close", "video_mute", "video_unmute", "skip"};
    private static final int VIDEO_SECONDS = 5;

    private SspAdServer() {
    }

    public static void register(HttpServer server) {
        server.createContext("/ssp/", SspAdServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.equals("/ssp/ad")) {
                // Every answer to /ssp/ad carries at most one bid, with defaultad always false,
                // whatever the ad id.
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(ad(base, q.get("adid"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/ssp/img/") && path.endsWith(".png")) {
                int w = clamp(q.get("w"), 640), h = clamp(q.get("h"), 360);
                // Unlike ad servers that host uploaded creatives, the picture is made on request
                // from the name alone. Sizes are clamped to 1..1280, and a missing or non-numeric
                // value falls back to 640 x 360; for example, w=5000 gives 1280.
                send(ex, 200, "image/png", png(w, h, color(name(path))));
            } else if (path.startsWith("/ssp/video/") && path.endsWith(".mp4")) {
                // The video is always 64 x 64 and five frames of one colour, whatever size the
                // bid's video asset names; only its colour follows the name.
                send(ex, 200, "video/mp4", mp4(64, 64, color(name(path))));
            } else if (path.equals("/ssp/report")) {
                Map<String, String> r = new LinkedHashMap<>(q);
                r.put("time", String.valueOf(System.currentTimeMillis()));
                // Reports are kept only in memory, in arrival order, and nothing here ever removes
                // them, so they last until the process ends.
                REPORTS.add(r);
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ssp/reports")) {
                List<Map<String, String>> list = new ArrayList<>();
                synchronized (REPORTS) {
                    for (Map<String, String> r : REPORTS) {
                        if ((q.get("type") == null || q.get("type").equals(r.get("type"))) && (q.get("adid") == null || q.get("adid").equals(r.get("adid")))) {
                            list.add(r);
                        }
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(list).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/ssp/landing/")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>广告</title></head><body><h1>广告落地页</h1><p>"
                        + path.substring("/ssp/landing/".length()) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ the bid

    private static Map<String, Object> ad(String base, String adid) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (adid == null || adid.trim().isEmpty()) {
            answer.put("code", 400);
            answer.put("message", "adid is empty");
            return answer;
        }
        String id = adid.toLowerCase();
        // The bid id only comes from the clock; no price or auction fields are sent, unlike a real
        // bidding answer.
        String bidId = Long.toHexString(System.nanoTime());
        String track = base + "/ssp/report?adid=" + enc(adid) + "&bid=" + bidId + "&type=";
        Map<String, Object> bid = new LinkedHashMap<>();
        bid.put("id", bidId);
        bid.put("adid", adid);
        bid.put("defaultad", false);
        if (id.contains("gdt") || id.contains("csj")) {
            bid.put("source", "sdk");
            bid.put("alliance", id.contains("gdt") ? "2" : "3");
        } else {
            bid.put("source", "ssp");
            bid.put("alliance", "");
            List<Map<String, Object>> assets = new ArrayList<>();
            boolean video = id.contains("video"), rect = id.contains("rect"), land = id.contains("land");
            int w = 640, h = 360;
            if (video) {
                bid.put("styleid", rect ? "17" : land ? "13" : "12");
                if (!rect) {
                    w = land ? 1280 : 720;
                    h = land ? 720 : 1280;
                }
                assets.add(asset("video", base + "/ssp/video/" + enc(adid) + ".mp4", null, w, h, VIDEO_SECONDS));
            } else {
                bid.put("styleid", rect ? "7" : "1");
                if (id.contains("splash")) {
                    w = 720;
                    h = 1280;
                } else if (id.contains("banner")) {
                    h = 100;
                }
            }
            assets.add(asset("image", base + "/ssp/img/" + enc(adid) + ".png?w=" + w + "&h=" + h, null, w, h, 0));
            assets.add(asset("icon", base + "/ssp/img/" + enc(adid) + "_icon.png?w=120&h=120", null, 120, 120, 0));
            assets.add(asset("title", null, "广告 " + adid, 0, 0, 0));
            assets.add(asset("desc", null, "本机广告服务生成的占位广告", 0, 0, 0));
            Map<String, Object> nativeBean = new LinkedHashMap<>();
            nativeBean.put("assets", assets);
            nativeBean.put("link", base + "/ssp/landing/" + enc(adid));
            nativeBean.put("imptrackers", Collections.singletonList(track + "imp"));
            nativeBean.put("clicktrackers", Collections.singletonList(track + "click&down_x=__DOWN_X__&down_y=__DOWN_Y__"
                    + "&up_x=__UP_X__&up_y=__UP_Y__&w=__WIDTH__&h=__HEIGHT__"));
            if (video) {
                Map<String, List<String>> events = new LinkedHashMap<>();
                for (String e : VIDEO_EVENTS) {
                    events.put(e, Collections.singletonList(track + e + "&begin=__BEGIN_TIME__&end=__END_TIME__&ptype=__TYPE__"
                            + "&first=__PLAY_FIRST_FRAME__&last=__PLAY_LAST_FRAME__&vtime=__VIDEO_TIME__&scene=__SCENE__"
                            + "&behavior=__BEAVIOR__&status=__STATUS__&start=__STARTTIME__"));
                }
                nativeBean.put("videotrackers", events);
            }
            bid.put("native", nativeBean);
        }
        answer.put("code", 0);
        answer.put("message", "ok");
        answer.put("bids", Collections.singletonList(bid));
        return answer;
    }

    private static Map<String, Object> asset(String type, String url, String text, int w, int h, int duration) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("type", type);
        if (url != null) a.put("url", url);
        if (text != null) a.put("text", text);
        if (w > 0) {
            a.put("w", w);
            a.put("h", h);
        }
        if (duration > 0) a.put("duration", duration);
        return a;
    }

    // ------------------------------------------------------------------ http helpers

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            if (!k.isEmpty()) map.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        return file.substring(0, file.lastIndexOf('.'));
    }

    private static int clamp(String v, int def) {
        try {
            return Math.max(1, Math.min(1280, Integer.parseInt(v)));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A colour from the name, kept mid-bright so text on it and its YUV samples stay clear of 0. */
    private static int[] color(String name) {
        int hash = name.hashCode();
        return new int[]{64 + (hash & 0x7F), 64 + (hash >> 8 & 0x7F), 64 + (hash >> 16 & 0x7F)};
    }

    // ------------------------------------------------------------------ solid PNG

    private static byte[] png(int w, int h, int[] rgb) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) rgb[0];
            row[2 + 3 * x] = (byte) rgb[1];
            row[3 + 3 * x] = (byte) rgb[2];
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.write(row);
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ solid video

    /** Writes bits most significant first, with Exp-Golomb codes, as H.264 headers need. */
    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        void u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (value >> i & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
        }

        void ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            u(len - 1, 0);
            u(len, v + 1);
        }

        void se(int v) {
            ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        void align() {
            while (n != 0) u(1, 0);
        }

        /** rbsp_trailing_bits, then the NAL unit with its header and emulation prevention bytes. */
        byte[] nal(int header) {
            u(1, 1);
            align();
            byte[] rbsp = out.toByteArray();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(header);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros == 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }

    /**
     * A w x h (multiples of 16) H.264 baseline video of one colour in MP4: VIDEO_SECONDS frames at
     * one per second, each an IDR picture of I_PCM macroblocks (the samples stored as they are).
     */
    private static byte[] mp4(int w, int h, int[] rgb) throws IOException {
        int y = (66 * rgb[0] + 129 * rgb[1] + 25 * rgb[2] + 128 >> 8) + 16;
        int cb = (-38 * rgb[0] - 74 * rgb[1] + 112 * rgb[2] + 128 >> 8) + 128;
        int cr = (112 * rgb[0] - 94 * rgb[1] - 18 * rgb[2] + 128 >> 8) + 128;
        Bits sps = new Bits();
        sps.u(8, 66);
        sps.u(8, 0xC0);
        sps.u(8, 30);
        sps.ue(0);
        sps.ue(0);
        sps.ue(2);
        sps.ue(1);
        sps.u(1, 0);
        sps.ue(w / 16 - 1);
        sps.ue(h / 16 - 1);
        sps.u(1, 1);
        sps.u(1, 1);
        sps.u(1, 0);
        sps.u(1, 0);
        byte[] spsNal = sps.nal(0x67);
        Bits pps = new Bits();
        pps.ue(0);
        pps.ue(0);
        pps.u(1, 0);
        pps.u(1, 0);
        pps.ue(0);
        pps.ue(0);
        pps.ue(0);
        pps.u(1, 0);
        pps.u(2, 0);
        pps.se(0);
        pps.se(0);
        pps.se(0);
        pps.u(1, 1);
        pps.u(1, 0);
        pps.u(1, 0);
        byte[] ppsNal = pps.nal(0x68);
        List<byte[]> frames = new ArrayList<>();
        for (int f = 0; f < VIDEO_SECONDS; f++) {
            Bits s = new Bits();
            s.ue(0);
            s.ue(7);
            s.ue(0);
            s.u(4, 0);
            s.ue(f);
            s.u(1, 0);
            s.u(1, 0);
            s.se(0);
            s.ue(1);
            for (int mb = 0; mb < w * h / 256; mb++) {
                s.ue(25);
                s.align();
                for (int i = 0; i < 256; i++) s.u(8, y);
                for (int i = 0; i < 64; i++) s.u(8, cb);
                for (int i = 0; i < 64; i++) s.u(8, cr);
            }
            byte[] nal = s.nal(0x65);
            ByteArrayOutputStream sample = new ByteArrayOutputStream();
            new DataOutputStream(sample).writeInt(nal.length);
            sample.write(nal);
            frames.add(sample.toByteArray());
        }
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(512), "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = moov(w, h, spsNal, ppsNal, frames, 0);
        moov = moov(w, h, spsNal, ppsNal, frames, ftyp.length + moov.length + 8);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] f : frames) data.write(f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ftyp);
        out.write(moov);
        out.write(box("mdat", data.toByteArray()));
        return out.toByteArray();
    }

    private static byte[] moov(int w, int h, byte[] sps, byte[] pps, List<byte[]> frames, int dataOffset) throws IOException {
        int n = frames.size(), duration = n * 1000;
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, duration, 0x10000), shorts(0x100, 0), ints(0, 0), matrix, ints(0, 0, 0, 0, 0, 0, 2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, duration, 0, 0), shorts(0, 0, 0, 0), matrix, ints(w << 16, h << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, duration), shorts(0x55C4, 0));
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), "VideoHandler\0".getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream avcc = new ByteArrayOutputStream();
        avcc.write(new byte[]{1, sps[1], sps[2], sps[3], (byte) 0xFF, (byte) 0xE1});
        avcc.write(shorts(sps.length));
        avcc.write(sps);
        avcc.write(1);
        avcc.write(shorts(pps.length));
        avcc.write(pps);
        byte[] avc1 = box("avc1", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(w, h), ints(0x480000, 0x480000, 0), shorts(1),
                new byte[32], shorts(0x18, 0xFFFF), box("avcC", avcc.toByteArray()));
        byte[] stsd = box("stsd", ints(0, 1), avc1);
        byte[] stts = box("stts", ints(0, 1, n, 1000));
        byte[] stsc = box("stsc", ints(0, 1, 1, n, 1));
        int[] sizes = new int[n + 3];
        sizes[1] = 0;
        sizes[2] = n;
        for (int i = 0; i < n; i++) sizes[3 + i] = frames.get(i).length;
        byte[] stsz = box("stsz", ints(sizes));
        byte[] stco = box("stco", ints(0, 1, dataOffset));
        byte[] dinf = box("dinf", box("dref", ints(0, 1), box("url ", ints(1))));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)), dinf, box("stbl", stsd, stts, stsc, stsz, stco));
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        int size = 8;
        for (byte[] p : parts) size += p.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(size);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] p : parts) d.write(p);
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        byte[] b = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            b[4 * i] = (byte) (values[i] >>> 24);
            b[4 * i + 1] = (byte) (values[i] >>> 16);
            b[4 * i + 2] = (byte) (values[i] >>> 8);
            b[4 * i + 3] = (byte) values[i];
        }
        return b;
    }

    private static byte[] shorts(int... values) {
        byte[] b = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            b[2 * i] = (byte) (values[i] >>> 8);
            b[2 * i + 1] = (byte) values[i];
        }
        return b;
    }
}

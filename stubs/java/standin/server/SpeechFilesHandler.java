/*
 * Serves the speech engine's downloads from this machine instead of the engine's own host. The
 * library zip is built once and cached for later requests. The offline zip holds only a one-line
 * text in each data file, not the engine's real model data.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the speech engine's download host. Serves /speech/armeabi.zip, the engine's native
 * libraries as armeabi/NAME.so (the zip LoadSoFileUtils unpacks), built for this machine with gcc
 * from stubs/native/speech_stub.c at the first request (system property book.speech.src names
 * another source) or taken from a folder of prebuilt ones (system property book.speech.libs); and
 * /speech/offline.zip, the offline data files BDSpeakUtil.checkOfflineResources looks for.
 */
public final class SpeechFilesHandler {
    static final String[] LIBS = {"libbd_etts", "libBDSpeechDecoder_V1", "libbdtts", "libgnustl_shared"};
    static final String[] DATA_FILES = {"speech_text.dat", "speech_model.dat"};

    private static byte[] libsZip;

    private SpeechFilesHandler() {
    }

    public static void register(HttpServer server) {
        server.createContext("/speech/armeabi.zip", exchange -> {
            byte[] zip;
            try {
                zip = libsZip();
            } catch (IOException | InterruptedException e) {
                send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/zip", zip);
        });
        server.createContext("/speech/offline.zip", exchange -> send(exchange, 200, "application/zip", dataZip()));
    }

    private static synchronized byte[] libsZip() throws IOException, InterruptedException {
        if (libsZip == null) {
            String prebuilt = System.getProperty("book.speech.libs");
            File dir = prebuilt != null ? new File(prebuilt) : buildLibs();
            Map<String, byte[]> entries = new LinkedHashMap<>();
            for (String lib : LIBS) {
                entries.put("armeabi/" + lib + ".so", Files.readAllBytes(new File(dir, lib + ".so").toPath()));
            }
            libsZip = zip(entries);
        }
        return libsZip;
    }

    private static File buildLibs() throws IOException, InterruptedException {
        File src = new File(System.getProperty("book.speech.src", "stubs/native/speech_stub.c"));
        File dir = Files.createTempDirectory("speech-libs").toFile();
        for (String lib : LIBS) {
            Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-DSTUB_NAME=" + lib,
                    "-o", new File(dir, lib + ".so").getPath(), src.getPath()).redirectErrorStream(true).start();
            String out = new String(readAll(gcc.getInputStream()), StandardCharsets.UTF_8);
            if (gcc.waitFor() != 0) {
                throw new IOException("gcc failed for " + lib + ": " + out);
            }
        }
        return dir;
    }

    private static byte[] dataZip() throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (String name : DATA_FILES) {
            // Each data file here is a single line of text, unlike the engine's real offline
            // files, which hold its voice and text models.
            entries.put(name, ("offline data of the speech engine stand-in: " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return zip(entries);
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

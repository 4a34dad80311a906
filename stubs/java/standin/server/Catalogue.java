/*
 * Stand-in for the app's servers (book API, text, image and avatar hosts): the book catalogue they
 * answer from. Not part of the app. Books come from stubs/data/catalogue.json, chapter texts from
 * stubs/data/chapters/<book id>.txt ("# title" starts a chapter), ad settings from stubs/data/ads.json;
 * covers, banners and other images
 * are plain one-colour PNGs made here.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Catalogue {

    static final class Chapter {
        final int id;
        final String name;
        final String text;

        Chapter(int id, String name, String text) {
            this.id = id;
            this.name = name;
            this.text = text;
        }
    }

    /** One book; the three-number stats are the base counts of the week, the month and all time. */
    static final class Book {
        int id;
        String title;
        String author;
        String desc;
        int room;
        int type;
        int status;
        String color;
        long added;
        long updated;
        int[] hot;
        int[] collections;
        int[] recommend;
        transient String typeName;
        transient List<Chapter> chapters = new ArrayList<>();

        String img() {
            return "/cover/" + id + ".png";
        }

        Chapter chapter(int chapterId) {
            for (Chapter c : chapters) {
                if (c.id == chapterId) {
                    return c;
                }
            }
            return null;
        }

        String lastChapterName() {
            return chapters.isEmpty() ? "" : chapters.get(chapters.size() - 1).name;
        }
    }

    static final class Data {
        List<JsonObject> rooms;
        List<JsonObject> classify;
        List<Book> books;
        List<List<String>> update;
        List<String> speech;
        String notice;
    }

    final Data data;
    /** Ad placements of stubs/data/ads.json: area, content, and for the placements id and network type. */
    final List<JsonObject> ads;
    final Map<Integer, Book> books = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    Catalogue(File dir) throws IOException {
        String json = new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8);
        data = new Gson().fromJson(json, Data.class);
        File adFile = new File(dir, "ads.json");
        ads = new ArrayList<>();
        if (adFile.isFile()) {
            JsonObject root = new Gson().fromJson(new String(Files.readAllBytes(adFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
            for (com.google.gson.JsonElement e : root.getAsJsonArray("areas")) {
                ads.add(e.getAsJsonObject());
            }
        }
        Map<Integer, String> typeNames = new LinkedHashMap<>();
        for (JsonObject group : data.classify) {
            for (com.google.gson.JsonElement e : group.getAsJsonArray("data")) {
                typeNames.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
            }
        }
        for (Book b : data.books) {
            b.typeName = typeNames.get(b.type);
            b.chapters = readChapters(new File(dir, "chapters/" + b.id + ".txt"));
            books.put(b.id, b);
        }
    }

    /** Splits a chapter file at its "# title" lines; chapter ids count from 1. */
    private static List<Chapter> readChapters(File file) throws IOException {
        List<Chapter> list = new ArrayList<>();
        if (!file.isFile()) {
            return list;
        }
        String name = null;
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("# ")) {
                if (name != null) {
                    list.add(new Chapter(list.size() + 1, name, text.toString().trim()));
                }
                name = line.substring(2).trim();
                text.setLength(0);
            } else {
                text.append(line).append('\n');
            }
        }
        if (name != null) {
            list.add(new Chapter(list.size() + 1, name, text.toString().trim()));
        }
        return list;
    }

    Book book(String id) {
        try {
            return books.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A one-colour PNG, made once per key. */
    byte[] png(String key, int w, int h, String rgbHex) {
        return images.computeIfAbsent(key + w + "x" + h, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(rgbHex, 16);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** A stable colour for images that have no book (ads, fonts, default avatars). */
    static String colorOf(String name) {
        return String.format("%06X", (name.hashCode() & 0x7F7F7F) | 0x404040);
    }
}

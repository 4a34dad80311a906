package com.zalratec.book.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson conversions. Malformed JSON throws Gson's JsonSyntaxException; null or empty text gives
 * null.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /** Same as GsonToList, for lists carried in decrypted response text. */
    public static <T> List<T> GsonToList3(String json, Class<T> cls) {
        return GsonToList(json, cls);
    }
}

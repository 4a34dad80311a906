package com.zalratec.book.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson response converter. An empty body gives null. A body that does not fit the expected type
 * (for example an error answer whose data has another shape) fails with a JsonIOException whose
 * message is the whole body, so callers can still read the server's code and msg from it.
 */
public class GsonConverterFactory2 extends Converter.Factory {

    private final Gson gson = new Gson();

    public static GsonConverterFactory2 create() {
        return new GsonConverterFactory2();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                String body;
                try {
                    body = value.string();
                } finally {
                    value.close();
                }
                try {
                    return gson.fromJson(body, type);
                } catch (RuntimeException e) {
                    throw new JsonIOException(body, e);
                }
            }
        };
    }
}

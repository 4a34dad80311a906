/*
 * An OkHttp interceptor that logs the request line, and at higher levels the headers and small
 * text bodies, before handing the request on. It then logs the status line with the elapsed
 * milliseconds, the response headers and a peeked copy of a text response body. The level is read
 * once per call, so a setLevel during a request takes effect only on the next one. A failure from
 * the rest of the chain is logged and then rethrown unchanged.
 */
package com.zalratec.book.api.support;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and response at the chosen level. Bodies are logged only when they are text,
 * up to MAX_BODY bytes; the response body itself is left unread for the caller.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        /** Nothing. */
        NONE,
        /** Request line and response status with its time. */
        BASIC,
        /** BASIC plus the headers. */
        HEADERS,
        /** HEADERS plus text bodies. */
        BODY
    }

    /**
     * 64 KiB, that is 65536 bytes. A request body whose declared length is larger is skipped,
     * while an unknown length of -1 still passes the check; a response body is cut at this many
     * bytes by peekBody.
     */
    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger;
    /**
     * volatile so that a level set on one thread is seen by calls running on OkHttp's threads.
     */
    private volatile Level level = Level.NONE;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public LoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied to a local so the whole call works with one level even if setLevel runs
        // meanwhile.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // BASIC gives headers=false and body=false, HEADERS gives true and false, and BODY gives
        // true for both.
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean body = level == Level.BODY;

        logger.log("--> " + request.method() + " " + request.url());
        if (headers) {
            logger.log(request.headers().toString().trim());
        }
        RequestBody requestBody = request.body();
        if (body && requestBody != null && isText(requestBody.contentType()) && requestBody.contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            // The body is written into a local buffer so it can be read back as one UTF-8 string.
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(StandardCharsets.UTF_8));
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Nanoseconds divided by 1,000,000 give whole milliseconds, truncated: 2,499,999 ns is
        // logged as 2ms.
        long ms = (System.nanoTime() - start) / 1000000;
        logger.log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + ms + "ms)");
        if (headers) {
            logger.log(response.headers().toString().trim());
        }
        ResponseBody responseBody = response.body();
        if (body && responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies up to MAX_BODY bytes into a separate body, so the original response
            // body stays unread for the caller.
            logger.log(response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    /**
     * A null content type counts as not text. Only the subtype is lowercased, so the main type
     * must be exactly "text". For example, application/vnd.api+json and
     * application/x-www-form-urlencoded pass, but image/png does not.
     */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}

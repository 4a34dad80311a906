package com.zalratec.book.api.support;

import com.zalratec.book.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's description (AppUtils.getAppDesc: brand, app name, version, OS, model) as the
 * User-Agent of every request. Characters HTTP headers cannot carry are percent-encoded.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", headerValue(AppUtils.getAppDesc(AppUtils.getAppContext())))
                .build();
        return chain.proceed(request);
    }

    private static String headerValue(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b > 0x1f && b < 0x7f) {
                sb.append((char) b);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}

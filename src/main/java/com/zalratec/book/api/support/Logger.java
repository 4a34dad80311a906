package com.zalratec.book.api.support;

import com.zalratec.book.utils.LogUtils;

/**
 * Where LoggingInterceptor writes its lines.
 */
public class Logger {

    public void log(String message) {
        LogUtils.d("http", message);
    }
}

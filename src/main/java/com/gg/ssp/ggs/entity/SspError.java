package com.gg.ssp.ggs.entity;

/**
 * An error the ad SDK reports to the app: a code and a message.
 */
public class SspError {
    private final int code;
    private final String msg;

    public SspError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    @Override
    public String toString() {
        return code + ": " + getMsg();
    }
}

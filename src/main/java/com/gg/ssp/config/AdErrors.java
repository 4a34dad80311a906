package com.gg.ssp.config;

import com.gg.ssp.ggs.entity.SspError;

/**
 * The errors the ad views report. Where two names are used for one case (noAds / emptyAds,
 * emptyBid / emptyBids, serverError / responseError, requestError / exceptionError,
 * getImageLoadError / imageLoadFailed), both give the same error.
 */
public final class AdErrors {
    public static final int PARAM_ERROR = 1001, REQUEST_FAILED = 1002, NO_ADS = 1003, EMPTY_BID = 1004,
            DEFAULT_AD = 1005, GDT_AD = 1006, CSJ_AD = 1007, UNSUPPORTED_STYLE = 1008, IMAGE_LOAD_FAILED = 1009,
            REQUEST_ERROR = 1010, VIDEO_ERROR = 1011;

    private AdErrors() {
    }

    public static SspError paramError() {
        return new SspError(PARAM_ERROR, "广告参数错误");
    }

    public static SspError requestFailed() {
        return new SspError(REQUEST_FAILED, "广告请求失败");
    }

    public static SspError emptyAds() {
        return new SspError(NO_ADS, "暂无广告");
    }

    public static SspError noAds() {
        return emptyAds();
    }

    public static SspError emptyBids() {
        return new SspError(EMPTY_BID, "广告内容为空");
    }

    public static SspError emptyBid() {
        return emptyBids();
    }

    public static SspError defaultAd() {
        return new SspError(DEFAULT_AD, "默认广告");
    }

    /** The server gave the slot to the 广点通 SDK. */
    public static SspError gdtAd() {
        return new SspError(GDT_AD, "广点通广告");
    }

    /** The server gave the slot to the 穿山甲 SDK. */
    public static SspError csjAd() {
        return new SspError(CSJ_AD, "穿山甲广告");
    }

    public static SspError unsupportedStyle() {
        return new SspError(UNSUPPORTED_STYLE, "不支持的广告样式");
    }

    public static SspError imageLoadFailed() {
        return new SspError(IMAGE_LOAD_FAILED, "广告图片加载失败");
    }

    public static SspError getImageLoadError() {
        return imageLoadFailed();
    }

    /** The server answered with a code other than success. */
    public static SspError responseError(int code, String message) {
        return new SspError(code, message);
    }

    public static SspError serverError(int code, String message) {
        return responseError(code, message);
    }

    public static SspError exceptionError(String message) {
        return new SspError(REQUEST_ERROR, "广告请求异常：" + message);
    }

    public static SspError requestError(String message) {
        return exceptionError(message);
    }
}

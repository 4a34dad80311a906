package com.gg.ssp.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gg.ssp.ggs.entity.SspConfigurationBuilder;
import com.gg.ssp.ggs.entity.SspEntity;
import com.gg.ssp.ggs.entity.SspEntity.BidsBean.NativeBean.AssetsBean;
import com.gg.ssp.net.AdRequester;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.util.Logger2;
import com.gg.ssp.video.cache.VideoController;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK's entry and shared state. init is called once by the app (with the SDK app id and
 * key the ad settings give); it keeps the device configuration the ad requests carry. Also: a
 * tap on an ad (click reports, then the ad's link), the readers of an ad's assets, and the cache
 * of one preloaded video ad per slot key and orientation.
 */
public final class AdConfigManager {
    public static final int TIMEOUT_MS = 10000;
    private static final String SP_APP_ID = "SP_APP_ID_KEY", SP_APP_KEY = "SP_APP_KEY_KEY";
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private SspConfigurationBuilder.SspConfiguration configuration;
    private VideoController videoController;

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK; false (and no ads) without an app id. */
    public synchronized boolean init(Context context, String appId, String appKey) {
        TaskExecutor.init(context);
        if (TextUtils.isEmpty(appId)) return false;
        SpConfig.getInstance().putString(SP_APP_ID, appId);
        SpConfig.getInstance().putString(SP_APP_KEY, appKey == null ? "" : appKey);
        configuration = new SspConfigurationBuilder().build();
        return true;
    }

    /** The device configuration; made with defaults on first use when init was not called. */
    public synchronized SspConfigurationBuilder.SspConfiguration getConfiguration() {
        if (configuration == null && TaskExecutor.getAppContext() != null) configuration = new SspConfigurationBuilder().build();
        return configuration;
    }

    public String getAppId() {
        return TaskExecutor.getAppContext() == null ? "" : SpConfig.getInstance().getString(SP_APP_ID, "");
    }

    public boolean isVideoCache() {
        return getConfiguration() == null || configuration.isVideoCache();
    }

    public long getVideoCacheValidity() {
        return getConfiguration() == null ? 3 * 60 * 60 * 1000L : configuration.getVideoCacheValidity();
    }

    public synchronized VideoController getVideoController() {
        if (videoController == null) videoController = new VideoController(TaskExecutor.getAppContext());
        return videoController;
    }

    // ---------------------------------------------------------------- clicks

    /**
     * A tap on the ad: sends its click reports, with the tap's coordinates and the view's size
     * (in pixels, as SkipTouchListener gives them) put in for the __DOWN_X__, __DOWN_Y__,
     * __UP_X__, __UP_Y__, __WIDTH__ and __HEIGHT__ marks, then opens the ad's link.
     */
    public void onAdClick(Context context, SspEntity.BidsBean bid, String downX, String downY, String upX, String upY, String width, String height) {
        SspEntity.BidsBean.NativeBean nativeBean = bid == null ? null : bid.getNativeX();
        if (nativeBean == null) return;
        if (nativeBean.getClicktrackers() != null) {
            List<String> urls = new ArrayList<>();
            for (String url : nativeBean.getClicktrackers()) {
                urls.add(url.replace("__DOWN_X__", downX).replace("__DOWN_Y__", downY).replace("__UP_X__", upX)
                        .replace("__UP_Y__", upY).replace("__WIDTH__", width).replace("__HEIGHT__", height));
            }
            TrackerManager.getInstance().report(urls);
        }
        String link = nativeBean.getLink();
        if (TextUtils.isEmpty(link) || context == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.log("no app opens " + link);
        }
    }

    /** Same as onAdClick. */
    public void handleClick(Context context, SspEntity.BidsBean bid, String downX, String downY, String upX, String upY, String width, String height) {
        onAdClick(context, bid, downX, downY, upX, upY, width, height);
    }

    // ---------------------------------------------------------------- assets

    private static AssetsBean first(List<AssetsBean> assets, String type) {
        if (assets != null) for (AssetsBean a : assets) if (type.equals(a.getType())) return a;
        return null;
    }

    /** The picture assets, in their order. */
    public static List<AssetsBean> getImageAssets(List<AssetsBean> assets) {
        List<AssetsBean> images = new ArrayList<>();
        if (assets != null) for (AssetsBean a : assets) if ("image".equals(a.getType())) images.add(a);
        return images;
    }

    /** The icon's URL, or the first picture's when there is no icon. */
    public static String getIconUrl(List<AssetsBean> assets) {
        AssetsBean a = first(assets, "icon");
        if (a == null) a = first(assets, "image");
        return a == null ? "" : a.getUrl();
    }

    public static String getTitle(List<AssetsBean> assets) {
        AssetsBean a = first(assets, "title");
        return a == null ? "" : a.getText();
    }

    public static String getDesc(List<AssetsBean> assets) {
        AssetsBean a = first(assets, "desc");
        return a == null ? "" : a.getText();
    }

    public static AssetsBean getVideo(List<AssetsBean> assets) {
        return first(assets, "video");
    }

    /** The video's length in seconds (0 without a video). */
    public static int getVideoDuration(List<AssetsBean> assets) {
        AssetsBean a = first(assets, "video");
        return a == null ? 0 : a.getDuration();
    }

    /**
     * The video event reports of the bid, by event name. Native and full-screen playback report
     * the same events, so nativeMode does not change the answer.
     */
    public static Map<String, List<String>> getTrackerUrls(SspEntity.BidsBean bid, boolean nativeMode) {
        Map<String, List<String>> map = new HashMap<>();
        SspEntity.BidsBean.NativeBean nativeBean = bid == null ? null : bid.getNativeX();
        if (nativeBean != null && nativeBean.getVideotrackers() != null) map.putAll(nativeBean.getVideotrackers());
        return map;
    }

    // ---------------------------------------------------------------- preloaded videos

    private static String cacheKey(String key, boolean landscape) {
        return key + (landscape ? "_LANDSCAPE" : "_PORTRAIT");
    }

    /**
     * The ad preloaded for this key and orientation, when its video file is still cached and
     * valid; else null. Runs off the main thread.
     */
    public SspEntity getCachedVideo(String key, boolean landscape) {
        String json = SpConfig.getInstance().getString(cacheKey(key, landscape), "");
        if (TextUtils.isEmpty(json)) return null;
        SspEntity entity = new Gson().fromJson(json, SspEntity.class);
        AssetsBean video = entity == null || entity.getBids() == null || entity.getBids().isEmpty()
                || entity.getBids().get(0).getNativeX() == null ? null : getVideo(entity.getBids().get(0).getNativeX().getAssets());
        if (video == null || !getVideoController().isCached(video.getUrl(), getVideoCacheValidity())) {
            onCachedVideoUsed(key, landscape);
            return null;
        }
        return entity;
    }

    /** Drops the preloaded ad, so it is shown only once. */
    public void onCachedVideoUsed(String key, boolean landscape) {
        SpConfig.getInstance().remove(cacheKey(key, landscape));
    }

    /** Requests the next ad of the slot and saves its video, for getCachedVideo (video cache on). */
    public void preloadVideo(final String adId, final String key, final boolean landscape) {
        if (adId == null || !isVideoCache() || TaskExecutor.getAppContext() == null) return;
        TaskExecutor.getInstance().execute(() -> {
            try {
                SspEntity entity = AdRequester.requestAd(adId);
                if (entity == null || !entity.isSuccess() || entity.getBids() == null || entity.getBids().isEmpty()) return;
                SspEntity.BidsBean bid = entity.getBids().get(0);
                AssetsBean video = bid.getNativeX() == null ? null : getVideo(bid.getNativeX().getAssets());
                if (video == null || TextUtils.isEmpty(video.getUrl())) return;
                File file = getVideoController().download(video.getUrl());
                if (file.isFile()) SpConfig.getInstance().putString(cacheKey(key, landscape), new Gson().toJson(entity));
            } catch (Exception e) {
                Logger2.log("preload video failed: " + e);
            }
        });
    }
}

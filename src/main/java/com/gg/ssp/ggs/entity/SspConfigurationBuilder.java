/*
 * Collects ad SDK settings through chained setters. In build(), it fills each device field that is
 * still empty from DeviceUtils, using the application context from TaskExecutor, and then returns
 * an SspConfiguration. SspConfiguration is an inner class that declares no fields of its own: its
 * constructor and getters use the enclosing builder's fields, so a configuration reads the current
 * state of the builder that made it. setBuffertimeout and setWaitextratimeout also write to
 * SpConfig at once, and setStatusColor sets a static on PopupStyle, so these three take effect
 * when called, not at build().
 */
package com.gg.ssp.ggs.entity;

import android.text.TextUtils;

import com.gg.ssp.util.DeviceUtils;
import com.gg.ssp.config.SpConfig;
import com.gg.ssp.net.x.TaskExecutor;
import com.gg.ssp.ui.widget.xpopup.PopupStyle;

/**
 * 可通过调用相关方法来配置广告sdk所需的业务信息，最后调用 build() 生成配置。
 * <p>
 * 设备相关标识（deviceId、mac、android_id等）未设置时由SDK自动获取。
 */

public class SspConfigurationBuilder {

    //是否展示通知
    boolean showNotice = true;

    //gender
    String gender;

    //android_id SDK自动获取
    String androidid;

    //imei SDK自动获取
    String immiNumber;

    //mac SDK自动获取
    String mac;

    //phone_brand SDK自动获取
    String phomeMake;

    //phone_model SDK自动获取
    String phomeModel;

    //ua SDK自动获取
    String ua;

    //videoCache
    boolean videoCache = true;

    //视频有效时间，单位：ms
    long videoCacheValidity = 3 * 60 * 60 * 1000;

    //deviceId（唯一标识） SDK自动获取
    String deviceId;

    //视频加载时的缓冲等待超时时间，单位：s
    int buffertimeout;

    //额外等待超时时间
    int waitextratimeout;

    /**
     * 设置是否展示通知
     */
    public SspConfigurationBuilder allowShowNotify(boolean showNotice) {
        this.showNotice = showNotice;
        return this;
    }


    /**
     * 设置性别
     */
    public SspConfigurationBuilder setGender(String gender) {
        this.gender = gender;
        return this;
    }


    /**
     * 是否开启视频缓存功能
     */
    public SspConfigurationBuilder setVideoCache(boolean videoCache) {
        this.videoCache = videoCache;
        return this;
    }

    /**
     * 设置视频有效时间，单位：h
     */
    public SspConfigurationBuilder setVideoCacheValidity(int videoCacheValidity) {
        // Zero and negative hours are ignored, which keeps the 3 h default of 10,800,000 ms. The
        // input is in hours but the field is in milliseconds: 2 becomes 2 * 60 * 60 * 1000 =
        // 7,200,000, and the 60L operand makes the product a long.
        if (videoCacheValidity != 0 && videoCacheValidity > 0) {
            //默认 3小时
            this.videoCacheValidity = videoCacheValidity * 60L * 60 * 1000;
        }
        return this;
    }

    /**
     * 设置deviceId（唯一标识），为空时忽略
     */
    public SspConfigurationBuilder setDeviceId(String deviceId) {
        // A null or empty id leaves the field unchanged, so build() still fills it from
        // DeviceUtils.
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
        return this;
    }

    /**
     * 设置视频加载时的缓冲等待超时时间
     *
     * @param timeout 单位：s
     */
    public SspConfigurationBuilder setBuffertimeout(int timeout) {
        if (timeout > 0) {
            this.buffertimeout = timeout;
            // SpConfig receives milliseconds while the field keeps seconds: a timeout of 5 stores
            // 5000. Zero or negative values change neither.
            SpConfig.getInstance().putInt("SP_VIDEO_TIMEOUT_BUFFER_KEY", timeout * 1000);
        }
        return this;
    }


    /**
     * 设置额外等待超时时间
     */
    public SspConfigurationBuilder setWaitextratimeout(int waitextratimeout) {
        if (waitextratimeout > 0) {
            this.waitextratimeout = waitextratimeout;
            // Unlike the buffer timeout, this value goes to SpConfig without unit conversion.
            SpConfig.getInstance().putInt("SP_VIDEO_TIMEOUT_WAITEXTRA_KEY", waitextratimeout);
        }
        return this;
    }

    /**
     * 设置状态栏颜色
     */
    public SspConfigurationBuilder setStatusColor(int cor){
        // Writes a static field shared by every builder; the color is not part of the built
        // SspConfiguration.
        PopupStyle.statusColor=cor;
        return this;
    }

    public SspConfiguration build() {
        // Gender defaults to "1" when nothing was set.
        if (TextUtils.isEmpty(gender)) {
            gender = "1";
        }
        if (TextUtils.isEmpty(this.androidid)) {
            this.androidid = DeviceUtils.getAndroidId(TaskExecutor.getAppContext());
        }
        // deviceId is resolved before mac because mac falls back to deviceId when DeviceUtils
        // returns no MAC address.
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = DeviceUtils.getDeviceId(TaskExecutor.getAppContext());
        }
        if (TextUtils.isEmpty(this.mac)) {
            this.mac = DeviceUtils.getMac(TaskExecutor.getAppContext());
            if (TextUtils.isEmpty(this.mac)) {
                this.mac = this.deviceId;
            }
        }
        if (TextUtils.isEmpty(this.immiNumber)) {
            this.immiNumber = DeviceUtils.getImei();
        }
        if (TextUtils.isEmpty(this.phomeMake)) {
            this.phomeMake = DeviceUtils.getPhoneMake();
        }
        if (TextUtils.isEmpty(this.phomeModel)) {
            this.phomeModel = DeviceUtils.getPhoneModel();
        }
        if (TextUtils.isEmpty(this.ua)) {
            this.ua = DeviceUtils.getUserAgent(TaskExecutor.getAppContext());
            // The user agent is never left empty: the literal "default" is used when DeviceUtils
            // returns none.
            if (TextUtils.isEmpty(this.ua)) {
                this.ua = "default";
            }
        }
        return new SspConfiguration(this);
    }

    //---------------------------------------------------------------------------------------
    public class SspConfiguration {

        public String getMac() {
            return mac;
        }

        public String getImmiNumber() {
            return immiNumber;
        }

        public String getPhomeMake() {
            return phomeMake;
        }

        public String getPhomeModel() {
            return phomeModel;
        }

        public String getUa() {
            return ua;
        }


        public String getAndroidid() {
            return androidid;
        }


        public boolean isShowNotice() {
            return showNotice;
        }


        public String getGender() {
            return gender;
        }


        public boolean isVideoCache() {
            return videoCache;
        }

        public long getVideoCacheValidity() {
            return videoCacheValidity;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getBuffertimeout() {
            return buffertimeout;
        }

        public int getWaitextratimeout() {
            return waitextratimeout;
        }


        /**
         * Each assignment targets the enclosing builder's field of the same name. Because build()
         * passes the enclosing builder itself, the values stay unchanged.
         */
        private SspConfiguration(SspConfigurationBuilder sspConfigurationBuilder) {
            androidid = sspConfigurationBuilder.androidid;
            deviceId = sspConfigurationBuilder.deviceId;
            mac = sspConfigurationBuilder.mac;
            buffertimeout = sspConfigurationBuilder.buffertimeout;
            waitextratimeout = sspConfigurationBuilder.waitextratimeout;
            ua = sspConfigurationBuilder.ua;
            gender = sspConfigurationBuilder.gender;
            videoCache = sspConfigurationBuilder.videoCache;
            videoCacheValidity = sspConfigurationBuilder.videoCacheValidity;
            showNotice = sspConfigurationBuilder.showNotice;
            immiNumber = sspConfigurationBuilder.immiNumber;
            phomeMake = sspConfigurationBuilder.phomeMake;
            phomeModel = sspConfigurationBuilder.phomeModel;
        }
    }


}

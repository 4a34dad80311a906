/*
 * Returns two download addresses and substitutes Constant defaults whenever a stored value is null
 * or fails URLUtil.isValidUrl.
 */
package com.zalratec.book.bean;

import android.webkit.URLUtil;

import com.zalratec.book.base.Constant;

public class BaiduGzBean {

    private String armeabi;
    private String offlineyuyinbao;

    // falls back to target when url is not a valid URL
    private String url(String url, String target) {

        return URLUtil.isValidUrl(url) ? url : target;
    }

    public String getArmeabi() {
        return armeabi == null ? Constant.armeabi : url(armeabi, Constant.armeabi);
    }

    /**
     * Null is stored as "", which fails URLUtil.isValidUrl, so getArmeabi then still returns
     * Constant.armeabi.
     */
    public void setArmeabi(String armeabi) {
        this.armeabi = armeabi == null ? "" : armeabi;
    }

    public String getOfflineyuyinbao() {
        return offlineyuyinbao == null ? Constant.OfflineYuyinBao : url(offlineyuyinbao, Constant.OfflineYuyinBao);
    }

    public void setOfflineyuyinbao(String offlineyuyinbao) {
        this.offlineyuyinbao = offlineyuyinbao == null ? "" : offlineyuyinbao;
    }

}

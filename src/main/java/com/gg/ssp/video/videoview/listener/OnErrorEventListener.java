package com.gg.ssp.video.videoview.listener;

import android.os.Bundle;

/** A player error: the player's code, and its extra in the bundle ("int_arg1" what, "int_arg2" extra). */
public interface OnErrorEventListener {
    int ERROR_EVENT_COMMON = -88011;

    void onError(int errorCode, Bundle bundle);
}

// Stand-in for com.umeng.analytics.MobclickAgent, an analytics SDK that no registry here serves.
// Nothing is collected or sent: the calls exist so the app's code runs.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /** Called before the process is killed, to save what the analytics would lose. */
    public static void onKillProcess(Context context) {
    }
}

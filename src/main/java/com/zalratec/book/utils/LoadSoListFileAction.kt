/*
 * RxJava callback that clears the shared downloading flag, then notifies the listener.
 */
package com.zalratec.book.utils

import rx.functions.Action1

internal class LoadSoListFileAction<T>(private val listener: LoadSoFileUtils.LoadSoFileUtilsListener) : Action1<Unit> {

    override fun call(sync: Unit) {
        LoadSoFileUtils.downloadingDat = false

        // The listener's init runs only when LoadSoFileUtils.isInit is already true; otherwise
        // nothing else happens.
        if (LoadSoFileUtils.isInit) {
            listener.init()
        }
    }
}

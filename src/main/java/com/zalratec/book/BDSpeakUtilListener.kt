package com.zalratec.book

/** What BDSpeakUtil tells its user: the engine is ready, it failed to start, or an error. */
interface BDSpeakUtilListener {
    fun init()

    fun initError()

    fun printErrorMsg(error: String)
}

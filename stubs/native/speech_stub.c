/*
 * Stand-in for the speech engine's native libraries (libbd_etts, libBDSpeechDecoder_V1, libbdtts,
 * libgnustl_shared), which are not rebuilt here. Each is built from this file for this machine,
 * with STUB_NAME set to its name, so that the app's System.load calls load a real library:
 *   gcc -shared -fPIC -DSTUB_NAME=libbdtts -o libbdtts.so speech_stub.c
 * (standin.server.SpeechFilesHandler does this and serves them zipped.)
 */
#ifndef STUB_NAME
#define STUB_NAME speech_stub
#endif
#define JOIN(a, b) a##b
#define NAME(a, b) JOIN(a, b)

/* The one exported function: the stand-in's version. */
int NAME(STUB_NAME, _version)(void) {
    return 1;
}

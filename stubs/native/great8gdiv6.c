/* Stand-in for the game's native engine (libgreat8gdiv6), which is not rebuilt here. Each call
 * that GameNdk makes into the engine is logged through android.util.Log.i with tag "great8gdiv6",
 * so that what reaches the engine can be seen, and returns 0. */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "great8gdiv6"),
                                (*env)->NewStringUTF(env, text));
}

JNIEXPORT jint JNICALL Java_com_seldeto_GameNdk_Init(JNIEnv *env, jclass cls, jint sdkInt, jint w,
                                                     jint h, jobject frame, jobject ndk) {
    char text[64];
    snprintf(text, sizeof text, "Init %d %d %d", sdkInt, w, h);
    logCall(env, text);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_seldeto_GameNdk_Post(JNIEnv *env, jclass cls, jint code, jint x, jint y) {
    char text[64];
    snprintf(text, sizeof text, "Post %d %d %d", code, x, y);
    logCall(env, text);
    return 0;
}

JNIEXPORT void JNICALL Java_com_seldeto_GameNdk_OnSoundFinish(JNIEnv *env, jclass cls) {
    logCall(env, "OnSoundFinish");
}

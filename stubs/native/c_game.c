/*
 * Stand-in for the app's native library "c_game" (com.zalmefen.utils.CLibController).
 * The real library hides the app's keys, credentials and server URLs; this one hides nothing:
 * each native method returns the value named after it in the settings file stubs/c_game.properties
 * (one name=value a line), which points every URL at this machine's stub backend.
 * The file is found through the C_GAME_SETTINGS environment variable or the path given at build time.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#ifndef C_GAME_SETTINGS
#define C_GAME_SETTINGS "c_game.properties"
#endif

static jstring lookup(JNIEnv *env, const char *name) {
    const char *path = getenv("C_GAME_SETTINGS");
    FILE *file = fopen(path ? path : C_GAME_SETTINGS, "r");
    char line[2048];
    size_t length = strlen(name);
    jstring result = NULL;
    if (!file) return NULL;
    while (fgets(line, sizeof line, file)) {
        if (strncmp(line, name, length) == 0 && line[length] == '=') {
            char *value = line + length + 1;
            value[strcspn(value, "\r\n")] = '\0';
            result = (*env)->NewStringUTF(env, value);
            break;
        }
    }
    fclose(file);
    return result;
}

#define ONE(method) \
    JNIEXPORT jstring JNICALL Java_com_zalmefen_utils_CLibController_##method(JNIEnv *env, jobject self, jstring a) \
    { return lookup(env, #method); }
#define TWO(method) \
    JNIEXPORT jstring JNICALL Java_com_zalmefen_utils_CLibController_##method(JNIEnv *env, jobject self, jstring a, jstring b) \
    { return lookup(env, #method); }

TWO(getESSEC)
ONE(getBrazeKey)
ONE(getDE)
ONE(getDESLT)
TWO(getESAU)
TWO(getESAuthUrl)
TWO(getESIpUrl)
TWO(getESLoginUrl)
TWO(getESPBK)
TWO(getESRedeemStatusUrl)
TWO(getESRedeemUrl)
TWO(getHermezKey)
ONE(getTAK)
ONE(getU)
ONE(getUP)

JNIEXPORT jstring JNICALL Java_com_zalmefen_utils_CLibController_getX(JNIEnv *env, jobject self)
{ return lookup(env, "getX"); }

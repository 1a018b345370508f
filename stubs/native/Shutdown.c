/* JNI stand-in for the Windows driver that cynevel.WinShutdown loads (libShutdown): prints the
   suspend, beep and service calls and keeps the service states in memory. It powers nothing off. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MAX 64
static char names[MAX][128];
static jboolean running[MAX];
static int count;

static int service(JNIEnv *env, jstring name, const char *call) {
	const char *s = (*env)->GetStringUTFChars(env, name, NULL);
	int i = 0;
	while (i < count && strcmp(names[i], s)) i++;
	if (i == count && count < MAX) snprintf(names[count++], 128, "%s", s);
	printf("%s %s\n", call, s);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, name, s);
	return i < MAX ? i : MAX - 1;
}

JNIEXPORT void JNICALL Java_cynevel_WinShutdown_suspend(JNIEnv *env, jobject o) {
	printf("suspend\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_cynevel_WinShutdown_beep(JNIEnv *env, jobject o) {
	printf("beep\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_cynevel_WinShutdown_stopService(JNIEnv *env, jobject o, jstring name) {
	running[service(env, name, "stopService")] = JNI_FALSE;
}

JNIEXPORT void JNICALL Java_cynevel_WinShutdown_startService(JNIEnv *env, jobject o, jstring name) {
	running[service(env, name, "startService")] = JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_cynevel_WinShutdown_queryServiceState(JNIEnv *env, jobject o, jstring name) {
	return running[service(env, name, "queryServiceState")];
}

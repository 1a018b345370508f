/* Stand-in for the USB driver library that usb.USBComm loads: forwards each call over UDP to the
   usbserver stand-in (java stubs/UpsSimulator.java --udp) on 127.0.0.1:33656. It never powers
   anything off: poweroffOS and suspendOS only send "shutdownOS" and "suspendOS" there. */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <sys/socket.h>
#include <sys/time.h>

/* Sends msg; with a reply buffer, waits up to 2 s for the reply. Its length, or -1. */
static int talk(const char *msg, char *reply, int size) {
	struct sockaddr_in a = {0};
	struct timeval tv = {2, 0};
	int n = -1, s = socket(AF_INET, SOCK_DGRAM, 0);
	a.sin_family = AF_INET;
	a.sin_port = htons(33656);
	a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	setsockopt(s, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
	if (connect(s, (struct sockaddr *) &a, sizeof a) == 0 && send(s, msg, strlen(msg), 0) >= 0 && reply)
		n = recv(s, reply, size, 0);
	close(s);
	return n;
}

/* Sends name###arg, e.g. "closeUSBPort###id", or "cmd###id###command" and returns the reply. */
static int forward(JNIEnv *env, const char *name, jstring arg, const char *rest, char *reply, int size) {
	char msg[2048];
	const char *a = (*env)->GetStringUTFChars(env, arg, 0);
	snprintf(msg, sizeof msg, "%s###%s%s", name, a, rest);
	(*env)->ReleaseStringUTFChars(env, arg, a);
	return talk(msg, reply, size);
}

static jstring devices(JNIEnv *env) {
	char r[1024];
	int n = talk("findUSBDevices", r, sizeof r - 1);
	r[n > 0 ? n : 0] = 0;
	return (*env)->NewStringUTF(env, r);
}

JNIEXPORT jstring JNICALL Java_usb_USBComm_findUSBDevices(JNIEnv *env, jobject o, jint vid, jint pid) {
	return devices(env);
}

JNIEXPORT jstring JNICALL Java_usb_USBComm_findAllUSBs(JNIEnv *env, jobject o) {
	return devices(env);
}

JNIEXPORT jboolean JNICALL Java_usb_USBComm_addVidPid(JNIEnv *env, jobject o, jint vid, jint pid) {
	return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL Java_usb_USBComm_sendCommand(JNIEnv *env, jobject o, jstring id, jstring command) {
	char r[1024], rest[1024];
	const char *c = (*env)->GetStringUTFChars(env, command, 0);
	snprintf(rest, sizeof rest, "###%s", c);
	(*env)->ReleaseStringUTFChars(env, command, c);
	int n = forward(env, "cmd", id, rest, r, sizeof r);
	jbyteArray bytes = (*env)->NewByteArray(env, n > 0 ? n : 0);
	(*env)->SetByteArrayRegion(env, bytes, 0, n > 0 ? n : 0, (jbyte *) r);
	return bytes;
}

JNIEXPORT void JNICALL Java_usb_USBComm_closeUSBPort(JNIEnv *env, jobject o, jstring id) {
	forward(env, "closeUSBPort", id, "", NULL, 0);
}

JNIEXPORT void JNICALL Java_usb_USBComm_poweroffOS(JNIEnv *env, jobject o) {
	talk("shutdownOS", NULL, 0);
}

JNIEXPORT void JNICALL Java_usb_USBComm_suspendOS(JNIEnv *env, jobject o) {
	talk("suspendOS", NULL, 0);
}

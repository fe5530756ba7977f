/* Stand-in for libmediaControl (see mc.h): library setup, callback helpers, who is in the rooms, InitEnvironment. */
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include "mc.h"

JavaVM *mc_vm;
struct mc_room mc_room;
static jobject app;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	mc_vm = vm;
	return JNI_VERSION_1_6;
}

struct mc_member mc_present[MC_MEMBERS];

int mc_member(struct mc_member *set, int room_id, int user, int in) {
	int i, free = -1;
	for (i = 0; i < MC_MEMBERS; i++) {
		if (set[i].user == user && set[i].room_id == room_id) {
			if (in == 0) set[i].user = 0;
			return 1;
		}
		if (set[i].user == 0 && free < 0) free = i;
	}
	if (in == 1 && free >= 0) {
		set[free].room_id = room_id;
		set[free].user = user;
	}
	return 0;
}

jclass mc_class(JNIEnv *env, const char *name) {
	jclass c = (*env)->FindClass(env, name);
	if (c == NULL) (*env)->ExceptionClear(env);
	return c;
}

static int call(JNIEnv *env, jclass c, const char *name, const char *sig, va_list ap) {
	jmethodID m = (*env)->GetStaticMethodID(env, c, name, sig);
	if (m != NULL) (*env)->CallStaticVoidMethodV(env, c, m, ap);
	return (*env)->ExceptionCheck(env) ? -1 : 0;
}

int mc_static_on(JNIEnv *env, jclass c, const char *name, const char *sig, ...) {
	va_list ap;
	va_start(ap, sig);
	int r = call(env, c, name, sig, ap);
	va_end(ap);
	return r;
}

int mc_static(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) {
	jclass c = mc_class(env, cls);
	if (c == NULL) return 0;
	va_list ap;
	va_start(ap, sig);
	int r = call(env, c, name, sig, ap);
	va_end(ap);
	(*env)->DeleteLocalRef(env, c);
	return r;
}

static int property(JNIEnv *env, const char *key, char *out, size_t n) {
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring v = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, key));
	if (v == NULL) return 0;
	const char *s = (*env)->GetStringUTFChars(env, v, NULL);
	snprintf(out, n, "%s", s);
	(*env)->ReleaseStringUTFChars(env, v, s);
	return 1;
}

void mc_server_dir(JNIEnv *env, char *out, size_t n) {
	char tmp[512];
	if (property(env, "mediacontrol.server.dir", out, n)) return;
	if (!property(env, "java.io.tmpdir", tmp, sizeof tmp)) strcpy(tmp, "/tmp");
	snprintf(out, n, "%s/mediacontrol-server", tmp);
}

/* InitEnvironment.initJniEnvironment(Object): keeps the application object. */
JNIEXPORT void JNICALL Java_com_easemob_xxdd_jni_imp_InitEnvironment_initJniEnvironment(JNIEnv *env, jclass cls, jobject o) {
	if (app != NULL) (*env)->DeleteGlobalRef(env, app);
	app = o == NULL ? NULL : (*env)->NewGlobalRef(env, o);
}

/*
 * Stand-in for libmediaControl (see mc.h): MediaControlUnit's room calls. Entering the room
 * reports the connection and the entry through the Java callbacks; sendMsg keeps the user media
 * that the Java side opens and closes and answers the queries about them.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "mc.h"

#define MCU PKG "MediaControlUnit"
/* jni.model.UiType */
#define UI_USER_ENTER_ROOM 4
#define UI_CONNECT2MCU_STATE 11
/* jni.model.PduType */
#define PDU_OPEN_USER_MEDIA 5
#define PDU_CLOSE_USER_MEDIA 6
#define PDU_OPENED_AUDIO_CNT 32
#define COMMON_AUDIO 0x02

#define MAX_MEDIA 64
static struct { int user, type; } opened[MAX_MEDIA];
static int n_opened;

/* The number after "key": in a JSON text, quoted or not; 0 if absent. */
static int json_int(const char *s, const char *key) {
	char k[64];
	snprintf(k, sizeof k, "\"%s\"", key);
	const char *p = s ? strstr(s, k) : NULL;
	if (p == NULL || (p = strchr(p + strlen(k), ':')) == NULL) return 0;
	p++;
	while (*p == ' ' || *p == '"') p++;
	return atoi(p);
}

static void leave(JNIEnv *env) {
	if (mc_room.callback != NULL) (*env)->DeleteGlobalRef(env, mc_room.callback);
	memset(&mc_room, 0, sizeof mc_room);
	n_opened = 0;
}

JNIEXPORT void JNICALL Java_com_easemob_xxdd_jni_imp_MediaControlUnit_initObj(JNIEnv *env, jobject thiz) {
	n_opened = 0;
}

/*
 * Enters the room that jsonRooms names for the user in its "userId": reports the connection
 * (callback1(11, 1, 0) on the callback object, or callback(11, 1) without one), the status
 * server's connect2ss_success(), then callback(4, userId): this user entered the room.
 */
JNIEXPORT void JNICALL Java_com_easemob_xxdd_jni_imp_MediaControlUnit_create(JNIEnv *env, jobject thiz, jint count,
		jint coderID, jint mediaType, jstring jsonRooms, jshort authorState, jobject callback) {
	leave(env);
	const char *rooms = jsonRooms ? (*env)->GetStringUTFChars(env, jsonRooms, NULL) : NULL;
	mc_room.user_id = json_int(rooms, "userId");
	mc_room.room_id = json_int(rooms, "roomId");
	if (rooms) (*env)->ReleaseStringUTFChars(env, jsonRooms, rooms);
	mc_room.in_room = 1;
	mc_member(mc_present, mc_room.room_id, mc_room.user_id, 1);
	mc_room.started = time(NULL);
	jclass mcu = (*env)->GetObjectClass(env, thiz);
	if (callback != NULL) {
		mc_room.callback = (*env)->NewGlobalRef(env, callback);
		jclass cc = (*env)->GetObjectClass(env, callback);
		jmethodID cb1 = (*env)->GetMethodID(env, cc, "callback1", "(III)V");
		if (cb1 == NULL) (*env)->ExceptionClear(env);
		else (*env)->CallVoidMethod(env, callback, cb1, UI_CONNECT2MCU_STATE, 1, 0);
		if ((*env)->ExceptionCheck(env)) return;
	} else if (mc_static_on(env, mcu, "callback", "(II)V", UI_CONNECT2MCU_STATE, 1)) return;
	if (mc_static(env, PKG "StatusCallbackUnit", "connect2ss_success", "()V")) return;
	mc_static_on(env, mcu, "callback", "(II)V", UI_USER_ENTER_ROOM, mc_room.user_id);
}

static int field(JNIEnv *env, jobject o, const char *name) {
	jclass c = (*env)->GetObjectClass(env, o);
	jfieldID f = (*env)->GetFieldID(env, c, name, "I");
	if (f == NULL) { (*env)->ExceptionClear(env); return 0; }
	return (*env)->GetIntField(env, o, f);
}

/*
 * OPEN_USER_MEDIA and CLOSE_USER_MEDIA (a UserMedia) open and close a user's media;
 * OPENED_AUDIO_CNT answers how many users have audio open. Other requests are taken (0).
 */
JNIEXPORT jint JNICALL Java_com_easemob_xxdd_jni_imp_MediaControlUnit_sendMsg(JNIEnv *env, jobject thiz, jint pdu, jobject obj) {
	if (!mc_room.in_room) return -1;
	if (obj == NULL) return 0;
	int user = field(env, obj, "_userid"), type = field(env, obj, "_mediaType"), i, n = 0;
	if (pdu == PDU_OPEN_USER_MEDIA || pdu == PDU_CLOSE_USER_MEDIA) {
		for (i = 0; i < n_opened; i++)
			if (opened[i].user == user && opened[i].type == type) opened[i] = opened[--n_opened];
		if (pdu == PDU_OPEN_USER_MEDIA && n_opened < MAX_MEDIA) {
			opened[n_opened].user = user;
			opened[n_opened++].type = type;
		}
	} else if (pdu == PDU_OPENED_AUDIO_CNT) {
		for (i = 0; i < n_opened; i++) if (opened[i].type & COMMON_AUDIO) n++;
		return n;
	}
	return 0;
}

/* Seconds since this client entered the room. */
JNIEXPORT jint JNICALL Java_com_easemob_xxdd_jni_imp_MediaControlUnit_getTime(JNIEnv *env, jobject thiz, jobject obj) {
	return mc_room.in_room ? (jint) (time(NULL) - mc_room.started) : 0;
}

/* Both leave the room and forget its state. */
JNIEXPORT void JNICALL Java_com_easemob_xxdd_jni_imp_MediaControlUnit_destroy(JNIEnv *env, jobject thiz) {
	mc_member(mc_present, mc_room.room_id, mc_room.user_id, 0);
	leave(env);
}

JNIEXPORT void JNICALL Java_com_easemob_xxdd_jni_imp_MediaControlUnit_destroy2(JNIEnv *env, jobject thiz) {
	mc_member(mc_present, mc_room.room_id, mc_room.user_id, 0);
	leave(env);
}

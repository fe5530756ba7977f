/*
 * Stand-in for libmediaControl (see mc.h): StatusControlUnit's requests to the class status
 * server. Each request updates the room state and is answered through its StatusCallbackUnit
 * *_ack handler; text messages come back as the room's message.
 */
#include "mc.h"

#define SCB PKG "StatusCallbackUnit"
#define FN(name) JNICALL Java_com_easemob_xxdd_jni_imp_StatusControlUnit_##name

static jint ack(JNIEnv *env, const char *name, jint retcode) {
	return mc_static(env, SCB, name, "(I)V", retcode);
}

/* The status server keeps each room's class (the user running it, 0 for none) while clients come and go. */
static struct { int room_id, user; } classes[32];

static int *class_user(void) {
	int i, empty = 0;
	for (i = 0; i < 32; i++) {
		if (classes[i].room_id == mc_room.room_id) return &classes[i].user;
		if (classes[i].user == 0) empty = i;
	}
	classes[empty].room_id = mc_room.room_id;
	classes[empty].user = 0;
	return &classes[empty].user;
}

JNIEXPORT jint FN(startClass)(JNIEnv *env, jobject thiz) {
	*class_user() = mc_room.user_id;
	return ack(env, "start_class_ack", 0);
}

JNIEXPORT jint FN(stopClass)(JNIEnv *env, jobject thiz, jlong serial) {
	*class_user() = mc_room.share_user = mc_room.tag_user = 0;
	return ack(env, "stop_class_ack", 0);
}

/* 1 with the user running the class, else 0. */
JNIEXPORT jint FN(getClassState)(JNIEnv *env, jobject thiz) {
	int user = *class_user();
	if (ack(env, "get_class_state_ack", user != 0)) return -1;
	if (user == 0) return 0;
	return mc_static(env, SCB, "get_classing_user_ack", "(II)V", 0, user);
}

JNIEXPORT jint FN(applicationShare)(JNIEnv *env, jobject thiz) {
	return ack(env, "application_share_ack", 0);
}

JNIEXPORT jint FN(cancelApplication)(JNIEnv *env, jobject thiz) {
	return ack(env, "cancel_application_ack", 0);
}

/* p2 1 agrees, anything else refuses; the ack carries 1 or 0. */
JNIEXPORT jint FN(replyShare)(JNIEnv *env, jobject thiz, jlong serial, jint p2) {
	return mc_static(env, SCB, "reply_share_ack", "(II)V", (jint) serial, p2 == 1);
}

JNIEXPORT jint FN(startShare)(JNIEnv *env, jobject thiz) {
	mc_room.share_user = mc_room.user_id;
	return ack(env, "start_share_ack", 0);
}

JNIEXPORT jint FN(stopShare)(JNIEnv *env, jobject thiz, jlong serial) {
	if (mc_room.share_user == serial) mc_room.share_user = 0;
	return ack(env, "stop_share_ack", 0);
}

JNIEXPORT jint FN(cancelShare)(JNIEnv *env, jobject thiz, jlong serial) {
	if (mc_room.share_user == serial) mc_room.share_user = 0;
	return ack(env, "cancel_share_ack", 0);
}

JNIEXPORT jint FN(getShareUsers)(JNIEnv *env, jobject thiz) {
	return mc_static(env, SCB, "get_share_users_ack", "(III)V", 0, mc_room.share_user != 0, mc_room.share_user);
}

JNIEXPORT jint FN(startTag)(JNIEnv *env, jobject thiz) {
	mc_room.tag_user = mc_room.user_id;
	return ack(env, "start_tag_ack", 0);
}

JNIEXPORT jint FN(stopTag)(JNIEnv *env, jobject thiz, jlong serial) {
	if (mc_room.tag_user == serial) mc_room.tag_user = 0;
	return ack(env, "stop_tag_ack", 0);
}

JNIEXPORT jint FN(getTagUsers)(JNIEnv *env, jobject thiz) {
	return mc_static(env, SCB, "get_tag_users_ack", "(III)V", 0, mc_room.tag_user != 0, mc_room.tag_user);
}

/* Reaches this client only when it is the addressee; the sender's ack carries the text. */
JNIEXPORT jint FN(sendP2pMsg)(JNIEnv *env, jobject thiz, jint userId, jstring text, jint len) {
	int id = ++mc_room.msg_id;
	if (userId == mc_room.user_id && mc_static(env, SCB, "p2p_msg", "(ILjava/lang/String;I)V", mc_room.user_id, text, len)) return -1;
	return mc_static(env, SCB, "p2p_msg_ack", "(ILjava/lang/String;I)V", 0, text, id);
}

/* Everyone in the room gets it, this client too. */
JNIEXPORT jint FN(sendP2allMsg)(JNIEnv *env, jobject thiz, jstring text, jint len) {
	int id = ++mc_room.msg_id;
	if (mc_static(env, SCB, "p2all_msg", "(ILjava/lang/String;I)V", mc_room.user_id, text, len)) return -1;
	return mc_static(env, SCB, "p2all_msg_ack", "(ILjava/lang/String;I)V", 0, text, id);
}

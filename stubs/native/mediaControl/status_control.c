/*
 * Stand-in for libmediaControl (see mc.h): StatusControlUnit's requests to the class status
 * server. Each request updates the room state and is answered through its StatusCallbackUnit
 * *_ack handler; text messages come back as the room's message, one to a user only while that
 * user is in the room (mc_present). Applications to share wait in the room until cancelled,
 * answered or the class stops; the user running the class hears of them (ss_application_share)
 * when it asks for the class state.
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

/* The applications to share waiting in the rooms: the room and the applicant. */
static struct mc_member applications[MC_MEMBERS];

JNIEXPORT jint FN(startClass)(JNIEnv *env, jobject thiz) {
	*class_user() = mc_room.user_id;
	return ack(env, "start_class_ack", 0);
}

JNIEXPORT jint FN(stopClass)(JNIEnv *env, jobject thiz, jlong serial) {
	int i;
	*class_user() = mc_room.share_user = mc_room.tag_user = 0;
	for (i = 0; i < MC_MEMBERS; i++)
		if (applications[i].room_id == mc_room.room_id) applications[i].user = 0;
	return ack(env, "stop_class_ack", 0);
}

/* 1 with the user running the class, else 0; that user then hears of the waiting applications. */
JNIEXPORT jint FN(getClassState)(JNIEnv *env, jobject thiz) {
	int user = *class_user(), i;
	if (ack(env, "get_class_state_ack", user != 0)) return -1;
	if (user == 0) return 0;
	if (mc_static(env, SCB, "get_classing_user_ack", "(II)V", 0, user)) return -1;
	for (i = 0; i < MC_MEMBERS && user == mc_room.user_id; i++)
		if (applications[i].user != 0 && applications[i].room_id == mc_room.room_id
				&& mc_static(env, SCB, "ss_application_share", "(I)V", applications[i].user)) return -1;
	return 0;
}

JNIEXPORT jint FN(applicationShare)(JNIEnv *env, jobject thiz) {
	mc_member(applications, mc_room.room_id, mc_room.user_id, 1);
	return ack(env, "application_share_ack", 0);
}

JNIEXPORT jint FN(cancelApplication)(JNIEnv *env, jobject thiz) {
	mc_member(applications, mc_room.room_id, mc_room.user_id, 0);
	return ack(env, "cancel_application_ack", 0);
}

/* p2 1 agrees, anything else refuses; the ack carries 1 or 0. The application is answered. */
JNIEXPORT jint FN(replyShare)(JNIEnv *env, jobject thiz, jlong serial, jint p2) {
	mc_member(applications, mc_room.room_id, (int) serial, 0);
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

/*
 * Reaches the addressee when it is in the room (this client hears it when it is the addressee).
 * The sender's receipt carries the text and, first, the addressee, as StatusCallbackUnit reads it
 * (the request waits for its answer under that user), or -1 when the addressee is not in the room.
 */
JNIEXPORT jint FN(sendP2pMsg)(JNIEnv *env, jobject thiz, jint userId, jstring text, jint len) {
	int id = ++mc_room.msg_id, in = mc_member(mc_present, mc_room.room_id, userId, -1);
	if (userId == mc_room.user_id && mc_static(env, SCB, "p2p_msg", "(ILjava/lang/String;I)V", mc_room.user_id, text, len)) return -1;
	return mc_static(env, SCB, "p2p_msg_ack", "(ILjava/lang/String;I)V", in ? userId : -1, text, id);
}

/* Everyone in the room gets it, this client too. */
JNIEXPORT jint FN(sendP2allMsg)(JNIEnv *env, jobject thiz, jstring text, jint len) {
	int id = ++mc_room.msg_id;
	if (mc_static(env, SCB, "p2all_msg", "(ILjava/lang/String;I)V", mc_room.user_id, text, len)) return -1;
	return mc_static(env, SCB, "p2all_msg_ack", "(ILjava/lang/String;I)V", 0, text, id);
}

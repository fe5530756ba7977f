/*
 * Stands in for libmediaControl, the client of the live-class media server (MCU), the class
 * status server ("ss") and the file server, and the courseware/voice player. It keeps the state
 * the Java side hands it and answers through the Java callbacks as the servers would, on the
 * calling thread (players tick on a thread attached to the JVM). No audio, video or network.
 */
#ifndef MC_H
#define MC_H

#include <jni.h>

#define PKG "com/easemob/xxdd/jni/imp/"

extern JavaVM *mc_vm;

/* One room per process: what create() and the status requests leave behind. */
struct mc_room {
	int user_id;     /* this client, read from create()'s jsonRooms ("userId") */
	int in_room;
	long started;    /* time create() entered the room */
	int room_id;     /* the room, read from create()'s jsonRooms ("roomId") */
	int share_user;  /* user sharing, 0 for none */
	int tag_user;    /* user annotating, 0 for none */
	int msg_id;      /* last text message id */
	jobject callback; /* create()'s callback object (global ref) */
};
extern struct mc_room mc_room;

/* A set of users by room, a slot each: the room and the user, user 0 for a free slot. */
#define MC_MEMBERS 64
struct mc_member { int room_id, user; };
/* in: 1 puts the user in the room's set, 0 takes them out, -1 only asks; returns whether they were in. */
int mc_member(struct mc_member *set, int room_id, int user, int in);
/*
 * The users in the rooms as the servers see them: a client's user is in its room from its entry
 * (create) until it leaves (destroy), also while a later client of this process takes its place.
 */
extern struct mc_member mc_present[MC_MEMBERS];
/* Finds a class through the loader of the running native method; NULL (cleared) if absent. */
jclass mc_class(JNIEnv *env, const char *name);
/* Calls a static void method of the named class; returns -1 if a Java exception is pending. */
int mc_static(JNIEnv *env, const char *cls, const char *name, const char *sig, ...);
int mc_static_on(JNIEnv *env, jclass cls, const char *name, const char *sig, ...);
/* The stand-in's server folder: -Dmediacontrol.server.dir, else java.io.tmpdir/mediacontrol-server. */
void mc_server_dir(JNIEnv *env, char *out, size_t n);

#endif

/*
 * Stand-in for libmediaControl (see mc.h): the courseware player (MediaPlayUnit) and the voice
 * message player/recorder (VoiceControlUnit). Nothing is decoded or heard: a file plays as one
 * step per 64 KiB (at least one), a step each 40 ms, on a thread attached to the JVM that reports
 * play_progress(step, steps) through the class that started it. Recording makes an empty file.
 */
#include <pthread.h>
#include <stdio.h>
#include <sys/stat.h>
#include <unistd.h>
#include "mc.h"

struct player {
	pthread_mutex_t lock;
	pthread_cond_t done;
	int running, stop, paused, pos, total;
	jclass cls; /* global ref to the Java class with play_progress(II)V */
	char path[1024];
};
static struct player course = { PTHREAD_MUTEX_INITIALIZER, PTHREAD_COND_INITIALIZER }, voice = { PTHREAD_MUTEX_INITIALIZER, PTHREAD_COND_INITIALIZER };

static void *run(void *arg) {
	struct player *p = arg;
	JNIEnv *env;
	if ((*mc_vm)->AttachCurrentThreadAsDaemon(mc_vm, (void **) &env, NULL) != JNI_OK) return NULL;
	for (;;) {
		usleep(40000);
		pthread_mutex_lock(&p->lock);
		int stop = p->stop || p->pos >= p->total, step = p->paused ? 0 : ++p->pos, total = p->total;
		pthread_mutex_unlock(&p->lock);
		if (stop) break;
		if (step && mc_static_on(env, p->cls, "play_progress", "(II)V", step, total)) {
			(*env)->ExceptionDescribe(env);
			(*env)->ExceptionClear(env);
		}
	}
	(*mc_vm)->DetachCurrentThread(mc_vm);
	pthread_mutex_lock(&p->lock);
	p->running = 0;
	pthread_cond_broadcast(&p->done);
	pthread_mutex_unlock(&p->lock);
	return NULL;
}

/* Stops the thread, if one runs, and waits for it to end. */
static void halt(struct player *p) {
	pthread_mutex_lock(&p->lock);
	p->stop = 1;
	while (p->running) pthread_cond_wait(&p->done, &p->lock);
	pthread_mutex_unlock(&p->lock);
}

/* Loads path (steps from its size) for the class of obj, stopped at step 0. */
static void load(JNIEnv *env, struct player *p, jobject obj, jstring path) {
	struct stat st;
	halt(p);
	const char *s = (*env)->GetStringUTFChars(env, path, NULL);
	snprintf(p->path, sizeof p->path, "%s", s);
	(*env)->ReleaseStringUTFChars(env, path, s);
	if (p->cls != NULL) (*env)->DeleteGlobalRef(env, p->cls);
	p->cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, obj));
	p->pos = 0;
	p->paused = 0;
	p->total = stat(p->path, &st) == 0 && st.st_size > 65536 ? (int) (st.st_size / 65536) : 1;
}

static void play(struct player *p) {
	pthread_mutex_lock(&p->lock);
	p->paused = 0;
	pthread_t t;
	if (!p->running && p->cls != NULL) {
		p->stop = 0;
		p->running = pthread_create(&t, NULL, run, p) == 0;
		if (p->running) pthread_detach(t);
	}
	pthread_mutex_unlock(&p->lock);
}

static void set(struct player *p, int *field, int value) {
	pthread_mutex_lock(&p->lock);
	*field = value;
	pthread_mutex_unlock(&p->lock);
}

#define MP(name) JNICALL Java_com_easemob_xxdd_jni_imp_MediaPlayUnit_##name
JNIEXPORT void MP(create)(JNIEnv *env, jobject thiz, jstring path, jobject context) { load(env, &course, thiz, path); }
JNIEXPORT void MP(play)(JNIEnv *env, jobject thiz) { play(&course); }
JNIEXPORT void MP(pause)(JNIEnv *env, jobject thiz, jboolean flag) { set(&course, &course.paused, flag); }
/* nFrame: the seek bar's percent. */
JNIEXPORT void MP(seek)(JNIEnv *env, jobject thiz, jint nFrame) { set(&course, &course.pos, nFrame * course.total / 100); }
JNIEXPORT void MP(stop)(JNIEnv *env, jobject thiz) { halt(&course); }
/* Frames are never handed out (no video), so there is none to free. */
JNIEXPORT void MP(deleteVideoData)(JNIEnv *env, jobject thiz, jintArray data) {}

#define VC(name) JNICALL Java_com_easemob_xxdd_jni_imp_VoiceControlUnit_##name
JNIEXPORT void VC(play)(JNIEnv *env, jobject thiz) { play(&voice); }
JNIEXPORT jint VC(pause)(JNIEnv *env, jobject thiz, jint id) { set(&voice, &voice.paused, 1); return 0; }
JNIEXPORT jint VC(seek)(JNIEnv *env, jobject thiz, jint value) { set(&voice, &voice.pos, value); return 0; }
JNIEXPORT jint VC(stop)(JNIEnv *env, jobject thiz) { halt(&voice); return 0; }
JNIEXPORT jint VC(get_1time_1length)(JNIEnv *env, jobject thiz) { return voice.total; }
JNIEXPORT void VC(sms_1voice_1play)(JNIEnv *env, jobject thiz, jstring path) {
	load(env, &voice, thiz, path);
	play(&voice);
}
/* Records (silence) into an empty file at path. */
JNIEXPORT void VC(sms_1voice_1record)(JNIEnv *env, jobject thiz, jstring path) {
	load(env, &voice, thiz, path);
	FILE *f = fopen(voice.path, "wb");
	if (f) fclose(f);
}
JNIEXPORT void VC(sms_1voice_1record_1delete)(JNIEnv *env, jobject thiz) {
	halt(&voice);
	remove(voice.path);
}

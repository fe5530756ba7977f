/*
 * Stand-in for libmediaControl (see mc.h): FileUploadUnit and FileDownLoadUnit. The file server
 * is a folder (mc_server_dir); a file is kept there under its base name. Upload copies the local
 * file there, download copies it back to the local path (making its folders); both report
 * progress per 64 KiB block, then complete(key), or error(code, key) with the codes the app
 * reads: 1 no such file on the server, 2 write failed, 3 the local file can't be read.
 */
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include "mc.h"

#define BLOCK 65536

static void copy(JNIEnv *env, const char *cls, const char *src, const char *dst, jstring key, int missing) {
	FILE *in = fopen(src, "rb"), *out = NULL;
	char buf[BLOCK];
	struct stat st;
	int code = missing, i, n;
	size_t r;
	if (in == NULL || fstat(fileno(in), &st) != 0) goto fail;
	code = 2;
	if ((out = fopen(dst, "wb")) == NULL) goto fail;
	n = st.st_size == 0 ? 1 : (int) ((st.st_size + BLOCK - 1) / BLOCK);
	for (i = 1; ; i++) {
		r = fread(buf, 1, BLOCK, in);
		if (fwrite(buf, 1, r, out) != r) goto fail;
		if (mc_static(env, cls, "progress", "(IILjava/lang/String;)V", i, n, key)) goto end;
		if (r < BLOCK || i == n) break;
	}
	if (fclose(out) != 0) { out = NULL; goto fail; }
	out = NULL;
	mc_static(env, cls, "complete", "(Ljava/lang/String;)V", key);
	goto end;
fail:
	if (out) { fclose(out); out = NULL; remove(dst); }
	mc_static(env, cls, "error", "(ILjava/lang/String;)V", code, key);
end:
	if (in) fclose(in);
	if (out) fclose(out);
}

/* The server folder's path for the base name of path. */
static void on_server(JNIEnv *env, const char *path, char *out, size_t n) {
	const char *base = strrchr(path, '/');
	mc_server_dir(env, out, n);
	mkdir(out, 0777);
	snprintf(out + strlen(out), n - strlen(out), "/%s", base ? base + 1 : path);
}

/* server: the local file; auth: the key the callbacks carry. */
JNIEXPORT void JNICALL Java_com_easemob_xxdd_jni_imp_FileUploadUnit_create(JNIEnv *env, jobject thiz, jint domainId,
		jint sessionId, jstring server, jstring dir, jstring uri, jint port, jstring auth) {
	char remote[1024];
	const char *local = (*env)->GetStringUTFChars(env, server, NULL);
	on_server(env, local, remote, sizeof remote);
	copy(env, PKG "FileUploadUnit", local, remote, auth, 3);
	(*env)->ReleaseStringUTFChars(env, server, local);
}

/* The folders of a local path, made as a download to it makes them. */
static void make_parents(const char *path) {
	char dir[1024], *p;
	snprintf(dir, sizeof dir, "%s", path);
	for (p = dir + 1; *p; p++) {
		if (*p == '/') {
			*p = 0;
			mkdir(dir, 0777);
			*p = '/';
		}
	}
}

/* server: the local path to fill (the server's file has its base name); auth: the key. */
JNIEXPORT void JNICALL Java_com_easemob_xxdd_jni_imp_FileDownLoadUnit_create(JNIEnv *env, jobject thiz, jint domainId,
		jint sessionId, jint serverType, jstring server, jstring dir, jstring uri, jint port, jstring auth) {
	char remote[1024];
	const char *local = (*env)->GetStringUTFChars(env, server, NULL);
	on_server(env, local, remote, sizeof remote);
	make_parents(local);
	copy(env, PKG "FileDownLoadUnit", remote, local, auth, 1);
	(*env)->ReleaseStringUTFChars(env, server, local);
}

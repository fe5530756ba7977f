/*
 * Stand-in for libmediaControl (see mc.h): MediaControlUnit's pixel-format conversions. ARGB and
 * ABGR pixels are ints (A in the top byte); YUV is BT.601 studio range; 4:2:0 formats take the
 * chroma of the top-left pixel of each 2x2 block. I420: Y, U, V planes; NV21: Y, then V/U pairs;
 * NV12: Y, then U/V pairs. Rotations turn clockwise by 0, 90, 180 or 270 degrees.
 */
#include "mc.h"

enum { I420, NV21, NV12 };
#define FN(name) JNICALL Java_com_easemob_xxdd_jni_imp_MediaControlUnit_##name

static unsigned char Y(int r, int g, int b) { return ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16; }
static unsigned char U(int r, int g, int b) { return ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128; }
static unsigned char V(int r, int g, int b) { return ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128; }

/* Offset of the U (u=1) or V sample of chroma cell (cx, cy) in a 4:2:0 frame of w x h. */
static int chroma(int layout, int u, int cx, int cy, int w, int h) {
	int cw = w / 2, ch = h / 2, at = cy * cw + cx;
	if (layout == I420) return w * h + (u ? 0 : cw * ch) + at;
	return w * h + 2 * at + ((layout == NV12) == !u);
}

/* Pixels (ARGB, or ABGR if abgr) to a 4:2:0 byte[] of the layout; 4:4:4 planes if layout < 0. */
static jbyteArray from_rgb(JNIEnv *env, jintArray pixels, int w, int h, int abgr, int layout) {
	int size = layout < 0 ? w * h * 3 : w * h * 3 / 2, x, y;
	jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
	jbyteArray out = (*env)->NewByteArray(env, size);
	unsigned char *o = (unsigned char *) (*env)->GetByteArrayElements(env, out, NULL);
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			unsigned int c = p[y * w + x];
			int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
			if (abgr) { int t = r; r = b; b = t; }
			o[y * w + x] = Y(r, g, b);
			if (layout < 0) {
				o[w * h + y * w + x] = U(r, g, b);
				o[2 * w * h + y * w + x] = V(r, g, b);
			} else if (x % 2 == 0 && y % 2 == 0 && x / 2 < w / 2 && y / 2 < h / 2) {
				o[chroma(layout, 1, x / 2, y / 2, w, h)] = U(r, g, b);
				o[chroma(layout, 0, x / 2, y / 2, w, h)] = V(r, g, b);
			}
		}
	(*env)->ReleaseByteArrayElements(env, out, (jbyte *) o, 0);
	(*env)->ReleaseIntArrayElements(env, pixels, p, JNI_ABORT);
	return out;
}

JNIEXPORT jbyteArray FN(rgb2yuv)(JNIEnv *env, jclass c, jintArray p, jint w, jint h) { return from_rgb(env, p, w, h, 0, -1); }
JNIEXPORT jbyteArray FN(rgb2yuv420sp)(JNIEnv *env, jclass c, jintArray p, jint w, jint h) { return from_rgb(env, p, w, h, 0, NV21); }
JNIEXPORT jbyteArray FN(rgb2i420)(JNIEnv *env, jclass c, jintArray p, jint w, jint h) { return from_rgb(env, p, w, h, 0, I420); }
JNIEXPORT jbyteArray FN(abrg2nv12)(JNIEnv *env, jclass c, jintArray p, jint w, jint h) { return from_rgb(env, p, w, h, 1, NV12); }

/* Swaps the R and B bytes of each pixel into rgbBuffer (a new array if it is null or short). */
JNIEXPORT jintArray FN(abgr2argb)(JNIEnv *env, jclass c, jintArray pixels, jintArray rgbBuffer, jint w, jint h) {
	int n = w * h, i;
	if (rgbBuffer == NULL || (*env)->GetArrayLength(env, rgbBuffer) < n) rgbBuffer = (*env)->NewIntArray(env, n);
	jint *p = (*env)->GetIntArrayElements(env, pixels, NULL), *o = (*env)->GetIntArrayElements(env, rgbBuffer, NULL);
	for (i = 0; i < n; i++) {
		unsigned int v = p[i];
		o[i] = (v & 0xff00ff00) | ((v & 0xff) << 16) | ((v >> 16) & 0xff);
	}
	(*env)->ReleaseIntArrayElements(env, rgbBuffer, o, 0);
	(*env)->ReleaseIntArrayElements(env, pixels, p, JNI_ABORT);
	return rgbBuffer;
}

/* Where (x, y) of a w x h image lands once turned by angle; the turned image is *rw wide. */
static int turn(int x, int y, int w, int h, int angle, int *rw) {
	*rw = angle == 90 || angle == 270 ? h : w;
	switch (angle) {
	case 90: return x * h + (h - 1 - y);
	case 180: return (h - 1 - y) * w + (w - 1 - x);
	case 270: return (w - 1 - x) * h + y;
	default: return y * w + x;
	}
}

/* An NV21 frame to the layout, turned by angle, in dst (a new array if it is null or short). */
static jbyteArray from_nv21(JNIEnv *env, jbyteArray src, jbyteArray dst, int w, int h, int angle, int layout) {
	int size = w * h * 3 / 2, x, y, rw, at;
	if (dst == NULL || (*env)->GetArrayLength(env, dst) < size) dst = (*env)->NewByteArray(env, size);
	jbyte *s = (*env)->GetByteArrayElements(env, src, NULL), *o = (*env)->GetByteArrayElements(env, dst, NULL);
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) o[turn(x, y, w, h, angle, &rw)] = s[y * w + x];
	for (y = 0; y < h / 2; y++)
		for (x = 0; x < w / 2; x++) {
			at = turn(x, y, w / 2, h / 2, angle, &rw);
			o[chroma(layout, 1, at % rw, at / rw, rw * 2, w * h / (rw * 2))] = s[chroma(NV21, 1, x, y, w, h)];
			o[chroma(layout, 0, at % rw, at / rw, rw * 2, w * h / (rw * 2))] = s[chroma(NV21, 0, x, y, w, h)];
		}
	(*env)->ReleaseByteArrayElements(env, dst, o, 0);
	(*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
	return dst;
}

JNIEXPORT jbyteArray FN(nv212nv12rotate)(JNIEnv *env, jclass c, jbyteArray src, jbyteArray dst, jint w, jint h, jint angle) {
	return from_nv21(env, src, dst, w, h, angle, NV12);
}
JNIEXPORT jbyteArray FN(nv212i420rotate)(JNIEnv *env, jclass c, jbyteArray src, jbyteArray dst, jint w, jint h, jint angle) {
	return from_nv21(env, src, dst, w, h, angle, I420);
}

/*
 * Stand-in for the device's framebuffer library (libframebuffer), which needs a device that can't
 * be had here. It holds a 320x480 RGB-565 screen in memory: the set* natives of
 * com.talrafen.android.framebuffer.FrameBuffer draw on it and the get* natives read it, so that a
 * snapshot returns what was drawn. device_screen() hands the same screen to libscreenshotclient.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

#define WIDTH 320
#define HEIGHT 480
#define FN(name) JNIEXPORT jint JNICALL Java_com_talrafen_android_framebuffer_FrameBuffer_##name

static uint16_t screen[WIDTH * HEIGHT];

uint16_t *device_screen(int *width, int *height) {
	*width = WIDTH;
	*height = HEIGHT;
	return screen;
}

/* RGB-565 to opaque ARGB, each channel widened by a shift. */
int argb_of(uint16_t c) {
	return (int) (0xFF000000u | ((c >> 11 & 0x1F) << 19) | ((c >> 5 & 0x3F) << 10) | ((c & 0x1F) << 3));
}

static uint16_t rgb565_of(jint argb) {
	return (uint16_t) (((argb >> 19) & 0x1F) << 11 | ((argb >> 10) & 0x3F) << 5 | ((argb >> 3) & 0x1F));
}

static int inside(int x, int y) {
	return x >= 0 && y >= 0 && x < WIDTH && y < HEIGHT;
}

FN(open)(JNIEnv *env, jclass c) { return 1; }
FN(close)(JNIEnv *env, jclass c) { return 1; }
FN(getDisplayWidth)(JNIEnv *env, jclass c) { return WIDTH; }
FN(getDisplayHeight)(JNIEnv *env, jclass c) { return HEIGHT; }

FN(getPixel)(JNIEnv *env, jclass c, jint x, jint y) {
	return inside(x, y) ? screen[y * WIDTH + x] : 0;
}

FN(setPixel)(JNIEnv *env, jclass c, jint x, jint y, jint fb565) {
	if (!inside(x, y)) return 0;
	screen[y * WIDTH + x] = (uint16_t) fb565;
	return 1;
}

/* The rectangle's pixels as ARGB, row by row. */
JNIEXPORT jintArray JNICALL Java_com_talrafen_android_framebuffer_FrameBuffer_getPixels(JNIEnv *env, jclass c,
		jint x, jint y, jint width, jint height) {
	jintArray result = (*env)->NewIntArray(env, width * height);
	jint *pixels = (*env)->GetIntArrayElements(env, result, NULL);
	for (int j = 0; j < height; j++)
		for (int i = 0; i < width; i++)
			pixels[j * width + i] = inside(x + i, y + j) ? argb_of(screen[(y + j) * WIDTH + x + i]) : 0;
	(*env)->ReleaseIntArrayElements(env, result, pixels, 0);
	return result;
}

/* Draws the ARGB pixels, row by row, into the rectangle. */
JNIEXPORT void JNICALL Java_com_talrafen_android_framebuffer_FrameBuffer_setPixels(JNIEnv *env, jclass c,
		jint x, jint y, jint width, jint height, jintArray argb) {
	jint *pixels = (*env)->GetIntArrayElements(env, argb, NULL);
	for (int j = 0; j < height; j++)
		for (int i = 0; i < width; i++)
			if (inside(x + i, y + j)) screen[(y + j) * WIDTH + x + i] = rgb565_of(pixels[j * width + i]);
	(*env)->ReleaseIntArrayElements(env, argb, pixels, JNI_ABORT);
}

/* The whole screen as RGB-565, two bytes a pixel, little-endian. */
JNIEXPORT jbyteArray JNICALL Java_com_talrafen_android_framebuffer_FrameBuffer_getFrameBufferBytes(JNIEnv *env, jclass c) {
	jbyteArray result = (*env)->NewByteArray(env, sizeof screen);
	(*env)->SetByteArrayRegion(env, result, 0, sizeof screen, (const jbyte *) screen);
	return result;
}

JNIEXPORT void JNICALL Java_com_talrafen_android_framebuffer_FrameBuffer_setFrameBufferBytes(JNIEnv *env, jclass c, jbyteArray bytes) {
	jsize n = (*env)->GetArrayLength(env, bytes);
	(*env)->GetByteArrayRegion(env, bytes, 0, n < (jsize) sizeof screen ? n : (jsize) sizeof screen, (jbyte *) screen);
}

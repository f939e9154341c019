/*
 * Stand-in for the device's screenshot library (libscreenshotclient), which needs a device that
 * can't be had here. It reads the in-memory screen of the libframebuffer stand-in, which it is
 * linked against, so that com.talrafen.android.screenshot.ScreenshotClient captures what
 * FrameBuffer drew.
 */
#include <jni.h>
#include <stdint.h>

#define FN(name) JNIEXPORT jint JNICALL Java_com_talrafen_android_screenshot_ScreenshotClient_##name

uint16_t *device_screen(int *width, int *height);
int argb_of(uint16_t c);

FN(open)(JNIEnv *env, jclass c) { return 1; }
FN(close)(JNIEnv *env, jclass c) { return 1; }

FN(getDisplayWidth)(JNIEnv *env, jclass c) {
	int w, h;
	device_screen(&w, &h);
	return w;
}

FN(getDisplayHeight)(JNIEnv *env, jclass c) {
	int w, h;
	device_screen(&w, &h);
	return h;
}

FN(getPixel)(JNIEnv *env, jclass c, jint x, jint y) {
	int w, h;
	uint16_t *screen = device_screen(&w, &h);
	return x >= 0 && y >= 0 && x < w && y < h ? screen[y * w + x] : 0;
}

JNIEXPORT jintArray JNICALL Java_com_talrafen_android_screenshot_ScreenshotClient_getPixels(JNIEnv *env, jclass c,
		jint x, jint y, jint width, jint height) {
	int w, h;
	uint16_t *screen = device_screen(&w, &h);
	jintArray result = (*env)->NewIntArray(env, width * height);
	jint *pixels = (*env)->GetIntArrayElements(env, result, NULL);
	for (int j = 0; j < height; j++)
		for (int i = 0; i < width; i++)
			pixels[j * width + i] = x + i < w && y + j < h ? argb_of(screen[(y + j) * w + x + i]) : 0;
	(*env)->ReleaseIntArrayElements(env, result, pixels, 0);
	return result;
}

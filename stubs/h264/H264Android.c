/*
 * Stand-in for the app's native H.264 decoder libraries (libH264Android, libH264Android1..4), which
 * can't be had here. One source, built once per Java class (-DCLASS=VideoView, VideoView1, ...):
 * each library keeps one decoder, as each class has its own library. The work is handed to
 * libavcodec (with its H.264 parser, so packets may split frames anywhere) and libswscale, which
 * writes each decoded picture as RGB565 rows into the caller's buffer, with the row length that
 * InitDecoder was given. A lock keeps the views' threads (one decoding, another stopping) apart.
 */
#include <jni.h>
#include <pthread.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>

#define JNAME3(c, n) Java_com_cytetor_android_view_##c##_##n
#define JNAME2(c, n) JNAME3(c, n)
#define JNAME(n) JNAME2(CLASS, n)

static AVCodecContext *ctx;
static AVCodecParserContext *parser;
static AVFrame *frame;
static AVPacket *pkt;
static struct SwsContext *sws;
static int out_width, out_height, pic_width, pic_height;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void release(void) {
	if (parser) av_parser_close(parser);
	if (ctx) avcodec_free_context(&ctx);
	if (frame) av_frame_free(&frame);
	if (pkt) av_packet_free(&pkt);
	if (sws) sws_freeContext(sws);
	parser = NULL;
	sws = NULL;
}

JNIEXPORT jint JNICALL JNAME(InitDecoder)(JNIEnv *env, jobject self, jint width, jint height) {
	const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_H264);
	pthread_mutex_lock(&lock);
	release();
	out_width = width;
	out_height = height;
	pic_width = pic_height = 0;
	ctx = codec ? avcodec_alloc_context3(codec) : NULL;
	parser = av_parser_init(AV_CODEC_ID_H264);
	frame = av_frame_alloc();
	pkt = av_packet_alloc();
	int ok = ctx && parser && frame && pkt && avcodec_open2(ctx, codec, NULL) >= 0;
	if (!ok) release();
	pthread_mutex_unlock(&lock);
	return ok;
}

JNIEXPORT jint JNICALL JNAME(UninitDecoder)(JNIEnv *env, jobject self) {
	pthread_mutex_lock(&lock);
	release();
	pthread_mutex_unlock(&lock);
	return 1;
}

/* Writes the decoded frame into out; the picture is scaled down only where it exceeds the buffer. */
static void convert(uint8_t *out) {
	int w = frame->width < out_width ? frame->width : out_width;
	int h = frame->height < out_height ? frame->height : out_height;
	uint8_t *dst[4] = { out, NULL, NULL, NULL };
	int stride[4] = { out_width * 2, 0, 0, 0 };
	sws = sws_getCachedContext(sws, frame->width, frame->height, frame->format, w, h,
			AV_PIX_FMT_RGB565LE, SWS_BILINEAR, NULL, NULL, NULL);
	if (sws) sws_scale(sws, (const uint8_t *const *) frame->data, frame->linesize, 0, frame->height, dst, stride);
	pic_width = frame->width;
	pic_height = frame->height;
}

/* Feeds insize bytes of the stream; returns the number of pictures written into out. */
JNIEXPORT jint JNICALL JNAME(DecoderNal)(JNIEnv *env, jobject self, jbyteArray in, jint insize, jbyteArray out) {
	int pictures = 0;
	if (insize <= 0) return 0;
	jbyte *data = (*env)->GetByteArrayElements(env, in, NULL);
	jsize capacity = (*env)->GetArrayLength(env, out);
	jbyte *pixels = (*env)->GetByteArrayElements(env, out, NULL);
	uint8_t *p = (uint8_t *) data;
	int left = insize;
	pthread_mutex_lock(&lock);
	while (left > 0 && ctx) {
		int used = av_parser_parse2(parser, ctx, &pkt->data, &pkt->size, p, left, AV_NOPTS_VALUE, AV_NOPTS_VALUE, 0);
		if (used < 0) break;
		p += used;
		left -= used;
		if (pkt->size == 0 || avcodec_send_packet(ctx, pkt) < 0) continue;
		while (avcodec_receive_frame(ctx, frame) == 0) {
			if (capacity >= out_width * out_height * 2) {
				convert((uint8_t *) pixels);
				pictures++;
			}
		}
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseByteArrayElements(env, out, pixels, 0);
	(*env)->ReleaseByteArrayElements(env, in, data, JNI_ABORT);
	return pictures;
}

JNIEXPORT jint JNICALL JNAME(GetWidth)(JNIEnv *env, jobject self) {
	return pic_width;
}

JNIEXPORT jint JNICALL JNAME(GetHeight)(JNIEnv *env, jobject self) {
	return pic_height;
}

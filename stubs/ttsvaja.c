/*
 * Stand-in for the native speech synthesizer "ttsvaja" that SpeechSynthesis loads, which cannot be
 * had here. It renders text as tones, not speech: nativeSpeak hands nativeSynthCallback one chunk of
 * 16 kHz 16-bit mono samples per character, a tone whose frequency follows the character and the
 * pitch and whose length follows the rate (100 is normal for both), silence for white space and
 * control characters, then null. nativeStop ends a running nativeSpeak before its next chunk.
 */
#include <jni.h>
#include <math.h>

#define SAMPLE_RATE 16000
#define CHARACTER_MS 60
#define AMPLITUDE 8000

static volatile jint rate = 100;
static volatile jint pitch = 100;
static volatile int stopped = 0;

JNIEXPORT jint JNICALL Java_com_alrador_tts_SpeechSynthesis_nativeInitialize(JNIEnv *env, jobject self)
{
	return 1;
}

JNIEXPORT void JNICALL Java_com_alrador_tts_SpeechSynthesis_nativeSetPitch(JNIEnv *env, jobject self, jint value)
{
	pitch = value;
}

JNIEXPORT jint JNICALL Java_com_alrador_tts_SpeechSynthesis_nativeSetRate(JNIEnv *env, jobject self, jint value)
{
	rate = value;
	return 1;
}

JNIEXPORT void JNICALL Java_com_alrador_tts_SpeechSynthesis_nativeStop(JNIEnv *env, jobject self)
{
	stopped = 1;
}

JNIEXPORT jint JNICALL Java_com_alrador_tts_SpeechSynthesis_nativeSpeak(JNIEnv *env, jobject self, jstring text)
{
	jmethodID callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "nativeSynthCallback", "([S)V");
	jsize length = (*env)->GetStringLength(env, text);
	const jchar *chars = (*env)->GetStringChars(env, text, NULL);
	jint speed = rate > 0 ? rate : 100;
	jsize count = SAMPLE_RATE / 1000 * CHARACTER_MS * 100 / speed;
	stopped = 0;
	for (jsize i = 0; i < length && !stopped && !(*env)->ExceptionCheck(env); i++) {
		jchar ch = chars[i];
		int silent = ch <= ' ' || (ch >= 0x7f && ch <= 0xa0) || (ch >= 0x2000 && ch <= 0x200f);
		double frequency = (150 + (ch % 64) * 8) * pitch / 100.0;
		jshortArray chunk = (*env)->NewShortArray(env, count);
		jshort *samples = (*env)->GetShortArrayElements(env, chunk, NULL);
		for (jsize n = 0; n < count; n++) {
			samples[n] = silent ? 0 : (jshort) (AMPLITUDE * sin(2 * M_PI * frequency * n / SAMPLE_RATE));
		}
		(*env)->ReleaseShortArrayElements(env, chunk, samples, 0);
		(*env)->CallVoidMethod(env, self, callback, chunk);
		(*env)->DeleteLocalRef(env, chunk);
	}
	(*env)->ReleaseStringChars(env, text, chars);
	if (!(*env)->ExceptionCheck(env)) {
		(*env)->CallVoidMethod(env, self, callback, NULL);
	}
	return 0;
}

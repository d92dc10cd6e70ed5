/*
 * Stand-in for the native licence lock "softlock" that SoftLock loads, which cannot be had here. It
 * keeps the trial and never registers: writeLock() reads the 8-byte big-endian expiry date in
 * milliseconds from VajaApp.dataRoot + "ex.dat" (as VajaApp.getDateText reads it), starts a 30-day
 * trial there when the file is missing, and answers 1 (trial) before that date and 0 (expired)
 * from it on. It never answers 2 (registered).
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>
#include <sys/time.h>

#define TRIAL_MS (30LL * 24 * 60 * 60 * 1000)

JNIEXPORT jint JNICALL Java_com_alrador_tts_SoftLock_writeLock(JNIEnv *env, jobject self)
{
	jclass app = (*env)->FindClass(env, "com/alrador/tts/VajaApp");
	jstring root = (jstring) (*env)->GetStaticObjectField(env, app,
			(*env)->GetStaticFieldID(env, app, "dataRoot", "Ljava/lang/String;"));
	const char *dir = (*env)->GetStringUTFChars(env, root, NULL);
	char path[4096];
	snprintf(path, sizeof path, "%sex.dat", dir);

	struct timeval tv;
	gettimeofday(&tv, NULL);
	long long now = (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
	unsigned char bytes[8] = {0};
	long long expiry = 0;

	FILE *file = fopen(path, "rb");
	if (file != NULL) {
		fread(bytes, 1, sizeof bytes, file);
		fclose(file);
		for (int i = 0; i < 8; i++) {
			expiry = (expiry << 8) | bytes[i];
		}
	} else {
		expiry = now + TRIAL_MS;
		for (int i = 0; i < 8; i++) {
			bytes[i] = (unsigned char) (expiry >> (56 - 8 * i));
		}
		mkdir(dir, 0777);
		file = fopen(path, "wb");
		if (file != NULL) {
			fwrite(bytes, 1, sizeof bytes, file);
			fclose(file);
		}
	}
	(*env)->ReleaseStringUTFChars(env, root, dir);
	return now < expiry ? 1 : 0;
}

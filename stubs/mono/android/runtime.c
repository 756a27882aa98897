/*
 * Stand-in for the native part of the Xamarin.Android runtime. Runtime.bind registers one C
 * dispatcher for a Java native method; every bound native then lands in that dispatcher, which asks
 * mono.android.Runtime for the JNI signature of the native that is running, hands the arguments to
 * Runtime.dispatch and returns its answer. Ints and references both travel in the integer
 * registers on x86_64 and aarch64, so six slots cover any signature of up to six such parameters.
 * Each copy of the library belongs to one class loader and keeps its own globals.
 */
#include <jni.h>
#include <string.h>

static jclass runtime;
static jclass objectClass;
static jmethodID signatureId;
static jmethodID dispatchId;
static jmethodID dispatchValueId;

static jlong dispatcher(JNIEnv *env, jobject self, jlong a0, jlong a1, jlong a2, jlong a3, jlong a4, jlong a5) {
	jlong slots[6] = {a0, a1, a2, a3, a4, a5};
	jstring js = (jstring) (*env)->CallStaticObjectMethod(env, runtime, signatureId);
	if ((*env)->ExceptionCheck(env)) {
		return 0;
	}
	const char *sig = (*env)->GetStringUTFChars(env, js, NULL);
	jobjectArray refs = (*env)->NewObjectArray(env, 6, objectClass, NULL);
	const char *p = sig + 1;
	int n = 0;
	while (*p != ')' && n < 6) {
		if (*p == 'L' || *p == '[') {
			(*env)->SetObjectArrayElement(env, refs, n, (jobject) slots[n]);
			while (*p == '[') {
				p++;
			}
			if (*p == 'L') {
				p = strchr(p, ';');
			}
		}
		p++;
		n++;
	}
	char ret = p[1];
	(*env)->ReleaseStringUTFChars(env, js, sig);
	jlongArray raw = (*env)->NewLongArray(env, 6);
	(*env)->SetLongArrayRegion(env, raw, 0, 6, slots);
	if (ret == 'L' || ret == '[') {
		return (jlong) (*env)->CallStaticObjectMethod(env, runtime, dispatchId, self, raw, refs);
	}
	return (*env)->CallStaticLongMethod(env, runtime, dispatchValueId, self, raw, refs);
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass rt, jclass target, jstring name, jstring sig) {
	if (runtime == NULL) {
		runtime = (jclass) (*env)->NewGlobalRef(env, rt);
		objectClass = (jclass) (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
		signatureId = (*env)->GetStaticMethodID(env, rt, "signature", "()Ljava/lang/String;");
		dispatchId = (*env)->GetStaticMethodID(env, rt, "dispatch", "(Ljava/lang/Object;[J[Ljava/lang/Object;)Ljava/lang/Object;");
		dispatchValueId = (*env)->GetStaticMethodID(env, rt, "dispatchValue", "(Ljava/lang/Object;[J[Ljava/lang/Object;)J");
	}
	const char *n = (*env)->GetStringUTFChars(env, name, NULL);
	const char *s = (*env)->GetStringUTFChars(env, sig, NULL);
	JNINativeMethod method = {(char *) n, (char *) s, (void *) dispatcher};
	(*env)->RegisterNatives(env, target, &method, 1);
	(*env)->ReleaseStringUTFChars(env, name, n);
	(*env)->ReleaseStringUTFChars(env, sig, s);
}

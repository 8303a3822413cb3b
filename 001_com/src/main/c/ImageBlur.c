/*
 * libImageBlur: the native side of com.ant.image.NativeImageBlur. It reads and writes the bitmap's
 * pixels through the Bitmap's own getPixels/setPixels, so it runs wherever the Bitmap class works.
 */
#include <jni.h>
#include <stdlib.h>

/* Copies the bitmap's ARGB pixels into a new array; returns NULL when the bitmap is empty. */
static jint *readPixels(JNIEnv *env, jobject bitmap, jintArray *array, int *width, int *height) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    *width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if (*width <= 0 || *height <= 0) {
        return NULL;
    }
    *array = (*env)->NewIntArray(env, *width * *height);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           *array, 0, *width, 0, 0, *width, *height);
    return (*env)->GetIntArrayElements(env, *array, NULL);
}

/* One box-blur pass along a line of count pixels, step apart. */
static void blurLine(jint *pixels, jint *line, int count, int step, int radius) {
    int i, c, sum[4] = {0, 0, 0, 0};
    for (i = 0; i < count; i++) {
        line[i] = pixels[i * step];
    }
    for (i = -radius; i <= radius; i++) {
        jint p = line[i < 0 ? 0 : (i >= count ? count - 1 : i)];
        for (c = 0; c < 4; c++) {
            sum[c] += (p >> (c * 8)) & 0xff;
        }
    }
    for (i = 0; i < count; i++) {
        jint out = 0, add, drop;
        int n = 2 * radius + 1, next = i + radius + 1, prev = i - radius;
        for (c = 0; c < 4; c++) {
            out |= (jint) ((unsigned) (sum[c] / n) << (c * 8));
        }
        pixels[i * step] = out;
        add = line[next >= count ? count - 1 : next];
        drop = line[prev < 0 ? 0 : prev];
        for (c = 0; c < 4; c++) {
            sum[c] += ((add >> (c * 8)) & 0xff) - ((drop >> (c * 8)) & 0xff);
        }
    }
}

JNIEXPORT void JNICALL Java_com_ant_image_NativeImageBlur_blurBitMap(JNIEnv *env, jclass clazz,
                                                                     jobject bitmap, jint radius) {
    jintArray array;
    int width, height, x, y, pass;
    jint *pixels = readPixels(env, bitmap, &array, &width, &height);
    jint *line;
    if (pixels == NULL || radius < 1) {
        return;
    }
    line = malloc(sizeof(jint) * (width > height ? width : height));
    /* three box passes each way come close to a gaussian blur */
    for (pass = 0; pass < 3; pass++) {
        for (y = 0; y < height; y++) {
            blurLine(pixels + y * width, line, width, 1, radius);
        }
        for (x = 0; x < width; x++) {
            blurLine(pixels + x, line, height, width, radius);
        }
    }
    free(line);
    (*env)->ReleaseIntArrayElements(env, array, pixels, 0);
    (*env)->CallVoidMethod(env, bitmap,
                           (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "setPixels", "([IIIIIII)V"),
                           array, 0, width, 0, 0, width, height);
}

/*
 * Tells whether the icon fills its square up to the edges: returns 1 when every pixel on the four
 * edges, leaving out the corners of the given radius, is opaque, else 0.
 */
JNIEXPORT jint JNICALL Java_com_ant_image_NativeImageBlur_edgeDetected(JNIEnv *env, jclass clazz,
                                                                       jobject bitmap, jint threshold) {
    jintArray array;
    int width, height, i, filled = 1;
    jint *pixels = readPixels(env, bitmap, &array, &width, &height);
    if (pixels == NULL) {
        return 0;
    }
    for (i = threshold; i < width - threshold && filled; i++) {
        filled = ((pixels[i] >> 24) & 0xff) > 0x80 && ((pixels[(height - 1) * width + i] >> 24) & 0xff) > 0x80;
    }
    for (i = threshold; i < height - threshold && filled; i++) {
        filled = ((pixels[i * width] >> 24) & 0xff) > 0x80 && ((pixels[i * width + width - 1] >> 24) & 0xff) > 0x80;
    }
    (*env)->ReleaseIntArrayElements(env, array, pixels, JNI_ABORT);
    return filled;
}

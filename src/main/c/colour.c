/*
 * The native library "colour" of com.zy.colorex.photoview.nativec.MapHandle: region partition of
 * line art and region fills. Pixels go through Bitmap.getPixels/setPixels (ARGB ints).
 * A border pixel is near black and mostly opaque (BaseImlDraw.isBorderColor); regions are the
 * 4-connected areas of other pixels, labelled from 1 (0 = border).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define FN(name) JNICALL Java_com_zy_colorex_photoview_nativec_MapHandle_##name
#define CH(c, s) (((uint32_t)(c) >> (s)) & 255)

typedef struct { int w, h; int *label; } Layer;

typedef struct { jobject bmp; jintArray arr; jint *px; int w, h; } Pix;

static jmethodID method(JNIEnv *env, jobject bmp, const char *name, const char *sig) {
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bmp), name, sig);
}

static void pix_size(JNIEnv *env, jobject bmp, Pix *p) {
    p->bmp = bmp;
    p->w = (*env)->CallIntMethod(env, bmp, method(env, bmp, "getWidth", "()I"));
    p->h = (*env)->CallIntMethod(env, bmp, method(env, bmp, "getHeight", "()I"));
}

/* Reads all pixels of bmp; 0 if bmp is null. */
static int pix_get(JNIEnv *env, jobject bmp, Pix *p) {
    if (bmp == NULL) return 0;
    pix_size(env, bmp, p);
    p->arr = (*env)->NewIntArray(env, p->w * p->h);
    (*env)->CallVoidMethod(env, bmp, method(env, bmp, "getPixels", "([IIIIIII)V"), p->arr, 0, p->w, 0, 0, p->w, p->h);
    p->px = (*env)->GetIntArrayElements(env, p->arr, NULL);
    return 1;
}

/* Releases the pixels, writing them back into the bitmap if write is set. */
static void pix_put(JNIEnv *env, Pix *p, int write) {
    (*env)->ReleaseIntArrayElements(env, p->arr, p->px, 0);
    if (write)
        (*env)->CallVoidMethod(env, p->bmp, method(env, p->bmp, "setPixels", "([IIIIIII)V"), p->arr, 0, p->w, 0, 0, p->w, p->h);
}

static int border(jint c) {
    return CH(c, 16) < 16 && CH(c, 8) < 16 && CH(c, 0) < 16 && CH(c, 24) > 80;
}

static int label_at(Layer *l, int x, int y) {
    return x < 0 || y < 0 || x >= l->w || y >= l->h ? 0 : l->label[y * l->w + x];
}

/* Opens bmp for a fill of the region at x,y: its label (labels in *label), or 0 (nothing to do). */
static int region(JNIEnv *env, jobject bmp, int x, int y, jlong ptr, Pix *p, int **label) {
    Layer *l = (Layer *)(intptr_t)ptr;
    int id = l ? label_at(l, x, y) : 0;
    if (!id || !pix_get(env, bmp, p)) return 0;
    *label = l->label;
    if (p->w == l->w && p->h == l->h) return id;
    pix_put(env, p, 0);
    return 0;
}

JNIEXPORT jlong FN(partition)(JNIEnv *env, jclass cls, jobject bmp, jint w0, jint h0) {
    Pix p;
    if (!pix_get(env, bmp, &p)) return 0;
    int w = p.w, n = w * p.h, count = 0;
    Layer *l = malloc(sizeof *l);
    int *stack = malloc(sizeof(int) * (n + 1));
    l->w = w; l->h = p.h; l->label = calloc(n + 1, sizeof(int));
    for (int i = 0; i < n; i++) {
        if (l->label[i] || border(p.px[i])) continue;
        int sp = 0;
        l->label[i] = ++count;
        stack[sp++] = i;
        while (sp) {
            int j = stack[--sp], x = j % w;
            int next[4] = {x > 0 ? j - 1 : -1, x < w - 1 ? j + 1 : -1, j - w, j + w < n ? j + w : -1};
            for (int k = 0; k < 4; k++) {
                int m = next[k];
                if (m >= 0 && !l->label[m] && !border(p.px[m])) { l->label[m] = count; stack[sp++] = m; }
            }
        }
    }
    free(stack);
    pix_put(env, &p, 0);
    return (jlong)(intptr_t)l;
}

JNIEXPORT jint FN(releaseNativeLayer)(JNIEnv *env, jclass cls, jlong ptr) {
    Layer *l = (Layer *)(intptr_t)ptr;
    if (l) { free(l->label); free(l); }
    return 0;
}

/* Fills the region at x,y with color. */
JNIEXPORT jint FN(fillColor)(JNIEnv *env, jclass cls, jobject bmp, jint x, jint y, jlong ptr, jint color) {
    Pix p;
    int *label, id = region(env, bmp, x, y, ptr, &p, &label);
    if (!id) return 0;
    for (int i = 0; i < p.w * p.h; i++) if (label[i] == id) p.px[i] = color;
    pix_put(env, &p, 1);
    return 1;
}

static jint mix(jint s, jint e, double t) {
    uint32_t r = 0;
    for (int sh = 0; sh < 32; sh += 8)
        r |= (uint32_t)lround(CH(s, sh) + ((double)CH(e, sh) - CH(s, sh)) * t) << sh;
    return (jint)r;
}

/* A gradient over the region at x,y: startColor at the tap, endColor at the region's farthest
 * edge (orientation 0 horizontal, 1 vertical) or farthest bounding-box corner (2 radial). */
JNIEXPORT jint FN(fillGridual)(JNIEnv *env, jclass cls, jobject bmp, jint x, jint y, jlong ptr,
                               jint orientation, jint startColor, jint endColor) {
    Pix p;
    int *label, id = region(env, bmp, x, y, ptr, &p, &label);
    if (!id) return 0;
    int w = p.w, left = x, right = x, top = y, bottom = y;
    for (int i = 0; i < w * p.h; i++) {
        if (label[i] != id) continue;
        int px = i % w, py = i / w;
        if (px < left) left = px;
        if (px > right) right = px;
        if (py < top) top = py;
        if (py > bottom) bottom = py;
    }
    double range;
    if (orientation == 0) range = fmax(x - left, right - x);
    else if (orientation == 1) range = fmax(y - top, bottom - y);
    else range = hypot((left + right) / 2 - x > 0 ? right - x : left - x, (top + bottom) / 2 - y > 0 ? bottom - y : top - y);
    for (int i = 0; i < w * p.h; i++) {
        if (label[i] != id) continue;
        int dx = i % w - x, dy = i / w - y;
        double d = orientation == 0 ? abs(dx) : orientation == 1 ? abs(dy) : hypot(dx, dy);
        p.px[i] = mix(startColor, endColor, range > 0 ? fmin(d / range, 1) : 0);
    }
    pix_put(env, &p, 1);
    return 1;
}

/* Fills the region at x,y with the texture, repeated from the image's top left corner. */
JNIEXPORT jint FN(fillTexture)(JNIEnv *env, jclass cls, jobject bmp, jint x, jint y, jlong ptr, jobject texture) {
    Pix p, t;
    int *label, id = region(env, bmp, x, y, ptr, &p, &label);
    if (!id) return 0;
    if (!pix_get(env, texture, &t) || t.w * t.h == 0) { pix_put(env, &p, 0); return 0; }
    for (int i = 0; i < p.w * p.h; i++)
        if (label[i] == id) p.px[i] = t.px[(i / p.w % t.h) * t.w + i % p.w % t.w];
    pix_put(env, &t, 0);
    pix_put(env, &p, 1);
    return 1;
}

/* Makes mask opaque black over the region at x,y, or over every region if continuous. */
JNIEXPORT jint FN(setMask)(JNIEnv *env, jclass cls, jobject mask, jint x, jint y, jlong ptr, jboolean continuous) {
    Layer *l = (Layer *)(intptr_t)ptr;
    int id = label_at(l, x, y);
    Pix p;
    if ((!id && !continuous) || !pix_get(env, mask, &p)) return 0;
    for (int i = 0; i < p.w * p.h && i < l->w * l->h; i++)
        p.px[i] = (continuous ? l->label[i] != 0 : l->label[i] == id) ? (jint)0xFF000000 : 0;
    pix_put(env, &p, 1);
    return 1;
}

/* Copies the pixels of the second bitmap into the first (as its callers use it). */
JNIEXPORT jint FN(copy)(JNIEnv *env, jclass cls, jobject target, jobject source) {
    Pix s, d;
    if (target == NULL || !pix_get(env, source, &s)) return 0;
    pix_size(env, target, &d);
    d.arr = s.arr; d.px = s.px;
    pix_put(env, &d, d.w == s.w && d.h == s.h);
    return d.w == s.w && d.h == s.h;
}

/* Whether the work has been coloured: line art is grey (black lines, white or transparent ground,
 * grey edges), so any visible pixel with a hue counts. */
JNIEXPORT jboolean FN(checkModify)(JNIEnv *env, jclass cls, jobject bmp) {
    Pix p;
    int found = 0;
    if (!pix_get(env, bmp, &p)) return JNI_FALSE;
    for (int i = 0; i < p.w * p.h && !found; i++) {
        jint c = p.px[i];
        int r = CH(c, 16), g = CH(c, 8), b = CH(c, 0);
        int hi = r > g ? (r > b ? r : b) : (g > b ? g : b), lo = r < g ? (r < b ? r : b) : (g < b ? g : b);
        found = CH(c, 24) > 0 && hi - lo > 16;
    }
    pix_put(env, &p, 0);
    return found ? JNI_TRUE : JNI_FALSE;
}

/* Puts the saved painting on white, as the drawing view shows it: transparent and translucent
 * pixels become opaque, blended over white. */
JNIEXPORT jint FN(translate)(JNIEnv *env, jclass cls, jobject bmp) {
    Pix p;
    int changed = 0;
    if (!pix_get(env, bmp, &p)) return 0;
    for (int i = 0; i < p.w * p.h; i++) {
        jint c = p.px[i];
        if (CH(c, 24) == 255) continue;
        p.px[i] = (jint)0xFF000000 | mix(0xFFFFFF, c & 0xFFFFFF, CH(c, 24) / 255.0);
        changed++;
    }
    pix_put(env, &p, changed > 0);
    return changed;
}

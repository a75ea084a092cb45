/*
 * The native library "colour" of com.zy.colorex.photoview.nativec.MapHandle and of the old engine's
 * uk.co.senab.photoview.draw.MapHandle: region partition of line art and region fills. Pixels go
 * through Bitmap.getPixels/setPixels (ARGB ints), or come as the old engine's int arrays.
 * A border pixel is near black and mostly opaque (BaseImlDraw.isBorderColor); regions are the
 * 4-connected areas of other pixels, labelled from 1 (0 = border).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define FN(name) JNICALL Java_com_zy_colorex_photoview_nativec_MapHandle_##name
#define OLD(name) JNICALL Java_uk_co_senab_photoview_draw_MapHandle_##name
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

/* The labels of the n pixels of px, w wide, in a new zeroed array of n + 1 ints. */
static int *label_regions(const jint *px, int w, int n) {
    int *label = calloc(n + 1, sizeof(int)), *stack = malloc(sizeof(int) * (n + 1)), count = 0;
    for (int i = 0; i < n; i++) {
        if (label[i] || border(px[i])) continue;
        int sp = 0;
        label[i] = ++count;
        stack[sp++] = i;
        while (sp) {
            int j = stack[--sp], x = j % w;
            int next[4] = {x > 0 ? j - 1 : -1, x < w - 1 ? j + 1 : -1, j - w, j + w < n ? j + w : -1};
            for (int k = 0; k < 4; k++) {
                int m = next[k];
                if (m >= 0 && !label[m] && !border(px[m])) { label[m] = count; stack[sp++] = m; }
            }
        }
    }
    free(stack);
    return label;
}

JNIEXPORT jlong FN(partition)(JNIEnv *env, jclass cls, jobject bmp, jint w0, jint h0) {
    Pix p;
    if (!pix_get(env, bmp, &p)) return 0;
    Layer *l = malloc(sizeof *l);
    l->w = p.w; l->h = p.h; l->label = label_regions(p.px, p.w, p.w * p.h);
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

/* How far pixel dx,dy from the tap is along the orientation (0 horizontal, 1 vertical, 2 radial). */
static double distance(int orientation, int dx, int dy) {
    return orientation == 0 ? abs(dx) : orientation == 1 ? abs(dy) : hypot(dx, dy);
}

/* Colours the pixels labelled id from start at x,y to end at range and beyond. */
static void gradient(jint *px, const int *label, int n, int w, int x, int y, int id, int orientation,
                     jint start, jint end, double range) {
    for (int i = 0; i < n; i++)
        if (label[i] == id)
            px[i] = mix(start, end, range > 0 ? fmin(distance(orientation, i % w - x, i / w - y) / range, 1) : 0);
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
    gradient(p.px, label, w * p.h, w, x, y, id, orientation, startColor, endColor, range);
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

/* The old engine's natives: the picture and its labels (from traverse) come as int arrays, w by h;
 * a region is the pixels of one label, and label 0 (the borders) is never filled. */
typedef struct { jintArray pa, la; jint *px, *label; int n, id; } Old;

/* Opens the labels, and the pixels unless null, for region id; 0 if id is 0 (nothing to do). */
static int old_open(JNIEnv *env, Old *o, jintArray pixels, jintArray layer, int n, int id) {
    o->pa = pixels; o->la = layer; o->n = n; o->id = id;
    if (!id) return 0;
    o->label = (*env)->GetIntArrayElements(env, layer, NULL);
    o->px = pixels ? (*env)->GetIntArrayElements(env, pixels, NULL) : NULL;
    return 1;
}

static void old_close(JNIEnv *env, Old *o) {
    (*env)->ReleaseIntArrayElements(env, o->la, o->label, JNI_ABORT);
    if (o->px) (*env)->ReleaseIntArrayElements(env, o->pa, o->px, 0);
}

static jint old_label(JNIEnv *env, jintArray layer, int w, int x, int y) {
    jint id = 0;
    (*env)->GetIntArrayRegion(env, layer, y * w + x, 1, &id);
    return id;
}

JNIEXPORT jintArray OLD(traverse)(JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h) {
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    int *label = label_regions(px, w, w * h);
    jintArray labels = (*env)->NewIntArray(env, w * h);
    (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
    (*env)->SetIntArrayRegion(env, labels, 0, w * h, label);
    free(label);
    return labels;
}

/* Makes mask opaque black over the pixels labelled id and clear elsewhere. */
JNIEXPORT jint OLD(setMask)(JNIEnv *env, jclass cls, jobject mask, jint id, jintArray layer) {
    Pix p;
    Old o;
    if (!pix_get(env, mask, &p)) return 0;
    int open = old_open(env, &o, NULL, layer, p.w * p.h, id);
    for (int i = 0; i < p.w * p.h; i++) p.px[i] = open && o.label[i] == id ? (jint)0xFF000000 : 0;
    if (open) old_close(env, &o);
    pix_put(env, &p, 1);
    return open;
}

/* Fills the region at x,y with color. */
JNIEXPORT void OLD(fill)(JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint x, jint y, jintArray layer, jint color) {
    Old o;
    if (!old_open(env, &o, pixels, layer, w * h, old_label(env, layer, w, x, y))) return;
    for (int i = 0; i < o.n; i++) if (o.label[i] == o.id) o.px[i] = color;
    old_close(env, &o);
}

/* Fills the region at x,y with the pixels of image (w by h too) at the same places. */
JNIEXPORT void OLD(fillImage)(JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint x, jint y, jintArray layer, jintArray image) {
    Old o;
    if (!old_open(env, &o, pixels, layer, w * h, old_label(env, layer, w, x, y))) return;
    jint *t = (*env)->GetIntArrayElements(env, image, NULL);
    for (int i = 0; i < o.n; i++) if (o.label[i] == o.id) o.px[i] = t[i];
    (*env)->ReleaseIntArrayElements(env, image, t, JNI_ABORT);
    old_close(env, &o);
}

/* The farthest a pixel labelled id lies from x,y along the orientation. */
static jint old_range(JNIEnv *env, int w, int h, int x, int y, int id, jintArray layer, int orientation) {
    Old o;
    double range = 0;
    if (!old_open(env, &o, NULL, layer, w * h, id)) return 0;
    for (int i = 0; i < o.n; i++) if (o.label[i] == id) range = fmax(range, distance(orientation, i % w - x, i / w - y));
    old_close(env, &o);
    return (jint)range;
}

/* A gradient over the region id: start at x,y, end at range (from the maxRange calls) and beyond. */
static void old_gradient(JNIEnv *env, jintArray pixels, int w, int h, int x, int y, int id, jintArray layer,
                         jint start, jint end, jint range, int orientation) {
    Old o;
    if (!old_open(env, &o, pixels, layer, w * h, id)) return;
    gradient(o.px, o.label, o.n, w, x, y, id, orientation, start, end, range);
    old_close(env, &o);
}

JNIEXPORT jint OLD(maxRangeHorizontalGradial)(JNIEnv *env, jclass cls, jint w, jint h, jint x, jint y, jint id, jintArray layer) {
    return old_range(env, w, h, x, y, id, layer, 0);
}

JNIEXPORT jint OLD(maxRangeVirticalGradial)(JNIEnv *env, jclass cls, jint w, jint h, jint x, jint y, jint id, jintArray layer) {
    return old_range(env, w, h, x, y, id, layer, 1);
}

JNIEXPORT jint OLD(maxRangeGradial)(JNIEnv *env, jclass cls, jint w, jint h, jint x, jint y, jint id, jintArray layer) {
    return old_range(env, w, h, x, y, id, layer, 2);
}

JNIEXPORT void OLD(fillHorizontalRadial)(JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint x, jint y, jint id,
                                         jintArray layer, jint start, jint end, jint range) {
    old_gradient(env, pixels, w, h, x, y, id, layer, start, end, range, 0);
}

JNIEXPORT void OLD(fillVirticalRadial)(JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint x, jint y, jint id,
                                       jintArray layer, jint start, jint end, jint range) {
    old_gradient(env, pixels, w, h, x, y, id, layer, start, end, range, 1);
}

JNIEXPORT void OLD(fillRadial)(JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint x, jint y, jint id,
                               jintArray layer, jint start, jint end, jint range) {
    old_gradient(env, pixels, w, h, x, y, id, layer, start, end, range, 2);
}

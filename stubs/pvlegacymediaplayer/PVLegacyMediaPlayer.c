/*
 * Stand-in for the media player's native library PVLegacyMediaPlayer-3.7.1, the JNI side of
 * com.dorlera.mediaplayer.PearsonLegacyMediaPlayer (a Windows library). It decodes, sounds and draws nothing: it reads
 * the media's length, kind, size and frame rate through the MediaInfo library (libmediainfo.so.0, as the Java side's
 * MediaInfo does), keeps a playback position that advances with the clock between the start and end frames while it
 * plays, and reports the end to the object's playbackAtEnd() from a thread of its own (at the end it stops, or starts
 * again when looping). Volume, mute, loop, cursor and size mode are kept. pom.xml builds it into target/native as
 * libPVLegacyMediaPlayer-3.7.1.so.
 */
#include <jni.h>
#include <dlfcn.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>
#include <unistd.h>
#include <wchar.h>

#define FN(name) Java_com_dorlera_mediaplayer_PearsonLegacyMediaPlayer_##name
#define DEFAULT_FRAME_RATE 25.0

typedef struct player {
    struct player *next;
    jobject self;
    pthread_t thread;
    int alive;
    double fps, videoFps;
    int video, width, height, totalFrames, startFrame, endFrame;
    long long durationMs, baseMs, sinceMs;
    int playing, played, loop, volume, muted, cursorVisible, sizeMode;
} player;

static JavaVM *vm;
static player *players;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static long long now(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static player *find(JNIEnv *env, jobject self) {
    for (player *p = players; p; p = p->next) {
        if ((*env)->IsSameObject(env, p->self, self)) {
            return p;
        }
    }
    return NULL;
}

static long long toMs(const player *p, int frame) { return (long long) (frame * 1000.0 / p->fps); }

static long long position(const player *p) { return p->playing ? p->baseMs + now() - p->sinceMs : p->baseMs; }

static void callVoid(JNIEnv *env, jobject self, const char *name, const char *signature, jint level, jstring message) {
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, signature);
    if (message) {
        (*env)->CallVoidMethod(env, self, method, level, message);
    } else {
        (*env)->CallVoidMethod(env, self, method);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

/* Watches the position while the player lives; at the end it stops there (or loops) and calls playbackAtEnd(). */
static void *watch(void *arg) {
    player *p = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    for (;;) {
        pthread_mutex_lock(&lock);
        if (!p->alive) {
            pthread_mutex_unlock(&lock);
            break;
        }
        int atEnd = 0;
        const long long end = toMs(p, p->endFrame);
        if (p->playing && position(p) >= end) {
            atEnd = p->played = 1;
            p->baseMs = p->loop ? toMs(p, p->startFrame) : end;
            p->sinceMs = now();
            p->playing = p->loop;
        }
        pthread_mutex_unlock(&lock);
        if (atEnd) {
            callVoid(env, p->self, "playbackAtEnd", "()V", 0, NULL);
        }
        usleep(20000);
    }
    (*env)->DeleteGlobalRef(env, p->self);
    free(p);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jboolean JNICALL FN(init)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    player *p = find(env, self);
    if (!p && (*env)->GetJavaVM(env, &vm) == 0 && (p = calloc(1, sizeof(player)))) {
        p->self = (*env)->NewGlobalRef(env, self);
        p->alive = p->cursorVisible = 1;
        p->fps = DEFAULT_FRAME_RATE;
        if (pthread_create(&p->thread, NULL, watch, p) == 0) {
            pthread_detach(p->thread);
            p->next = players;
            players = p;
        } else {
            (*env)->DeleteGlobalRef(env, p->self);
            free(p);
            p = NULL;
        }
    }
    pthread_mutex_unlock(&lock);
    return p != NULL;
}

JNIEXPORT jboolean JNICALL FN(setRenderCanvas)(JNIEnv *env, jobject self, jobject canvas) {
    return canvas != NULL;
}

JNIEXPORT jboolean JNICALL FN(destroy)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    for (player **at = &players; *at; at = &(*at)->next) {
        if ((*env)->IsSameObject(env, (*at)->self, self)) {
            (*at)->alive = 0;
            *at = (*at)->next;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* The MediaInfo library's functions, found at the first open. */
static void *(*miNew)(void);
static size_t (*miOpen)(void *, const wchar_t *);
static const wchar_t *(*miGet)(void *, int, size_t, const wchar_t *, int, int);
static void (*miClose)(void *);
static void (*miDelete)(void *);

static int mediaInfo(void) {
    static void *library;
    if (!library && (library = dlopen("libmediainfo.so.0", RTLD_NOW))) {
        miNew = dlsym(library, "MediaInfo_New");
        miOpen = dlsym(library, "MediaInfo_Open");
        miGet = dlsym(library, "MediaInfo_Get");
        miClose = dlsym(library, "MediaInfo_Close");
        miDelete = dlsym(library, "MediaInfo_Delete");
    }
    return miNew && miOpen && miGet && miClose && miDelete;
}

/* A value of the stream kind (0 general, 1 video) as a number, 0 where there is none. */
static double number(void *handle, int kind, const wchar_t *name) {
    const wchar_t *value = miGet(handle, kind, 0, name, 1, 0);
    return value ? wcstod(value, NULL) : 0;
}

/* Opens the file at the path of the second argument (the first is the media's encryption key); a file in which
 * MediaInfo finds no audio or video throws IOException. */
JNIEXPORT void JNICALL FN(openMediaFile)(JNIEnv *env, jobject self, jstring encryptionKey, jstring fileName) {
    const jsize length = (*env)->GetStringLength(env, fileName);
    const jchar *chars = (*env)->GetStringChars(env, fileName, NULL);
    wchar_t *path = calloc(length + 1, sizeof(wchar_t));
    int n = 0;
    for (jsize i = 0; i < length; i++) {
        if (chars[i] >= 0xD800 && chars[i] < 0xDC00 && i + 1 < length) {
            path[n++] = 0x10000 + ((chars[i] - 0xD800) << 10) + (chars[i + 1] - 0xDC00);
            i++;
        } else {
            path[n++] = chars[i];
        }
    }
    (*env)->ReleaseStringChars(env, fileName, chars);
    double duration = 0, fps = 0, width = 0, height = 0;
    int video = 0, media = 0;
    if (mediaInfo()) {
        void *handle = miNew();
        if (miOpen(handle, path)) {
            const wchar_t *format = miGet(handle, 1, 0, L"Format", 1, 0);
            video = format && *format;
            media = number(handle, 0, L"AudioCount") + number(handle, 0, L"VideoCount") > 0;
            duration = number(handle, 0, L"Duration");
            fps = number(handle, 1, L"FrameRate");
            width = number(handle, 1, L"Width");
            height = number(handle, 1, L"Height");
            miClose(handle);
        }
        miDelete(handle);
    }
    free(path);
    if (!media) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "no audio or video in the media file");
        return;
    }
    pthread_mutex_lock(&lock);
    player *p = find(env, self);
    if (p) {
        p->video = video;
        p->width = (int) width;
        p->height = (int) height;
        p->videoFps = fps;
        p->fps = fps > 0 ? fps : DEFAULT_FRAME_RATE;
        p->durationMs = (long long) duration;
        p->totalFrames = p->endFrame = (int) (duration * p->fps / 1000);
        p->startFrame = 0;
        p->baseMs = 0;
        p->playing = p->played = 0;
    }
    pthread_mutex_unlock(&lock);
    char message[96];
    snprintf(message, sizeof message, "stand-in player: %s of %lld ms opened", video ? "video" : "audio",
        (long long) duration);
    callVoid(env, self, "log", "(ILjava/lang/String;)V", 6, (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL FN(play)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    player *p = find(env, self);
    if (p && !p->playing) {
        if (p->baseMs >= toMs(p, p->endFrame) || p->baseMs < toMs(p, p->startFrame)) {
            p->baseMs = toMs(p, p->startFrame);
        }
        p->sinceMs = now();
        p->playing = 1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(pause)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    player *p = find(env, self);
    if (p) {
        p->baseMs = position(p);
        p->playing = 0;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(stop)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    player *p = find(env, self);
    if (p) {
        p->baseMs = toMs(p, p->startFrame);
        p->playing = 0;
    }
    pthread_mutex_unlock(&lock);
}

/* The player's integer and boolean fields, read and set under the lock. */
#define GET(name, type, value) \
    JNIEXPORT type JNICALL FN(name)(JNIEnv *env, jobject self) { \
        pthread_mutex_lock(&lock); \
        const player *p = find(env, self); \
        const type result = p ? (type) (value) : 0; \
        pthread_mutex_unlock(&lock); \
        return result; \
    }
#define SET(name, type, field) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jobject self, type value) { \
        pthread_mutex_lock(&lock); \
        player *p = find(env, self); \
        if (p) { \
            p->field = value; \
        } \
        pthread_mutex_unlock(&lock); \
    }

/* The part of the way from the start frame to the end frame, 0 to 1. */
static double progress(const player *p) {
    const long long start = toMs(p, p->startFrame), end = toMs(p, p->endFrame);
    const long long at = position(p);
    return end <= start || at <= start ? 0 : at >= end ? 1 : (double) (at - start) / (end - start);
}

GET(getCurrentFrame, jint, position(p) * p->fps / 1000)
GET(getStartFrame, jint, p->startFrame)
GET(getEndFrame, jint, p->endFrame)
GET(getTotalFrames, jint, p->totalFrames)
GET(getTotalSeconds, jint, p->durationMs / 1000)
GET(getFrameJitter, jint, 0)
GET(getVideoWidth, jint, p->width)
GET(getVideoHeight, jint, p->height)
GET(getVolume, jint, p->volume)
GET(getProgress, jdouble, progress(p))
GET(getPlaybackFrameRate, jdouble, p->fps)
GET(getVideoFrameRate, jdouble, p->videoFps)
GET(hasPlayed, jboolean, p->played)
GET(isAutoLoop, jboolean, p->loop)
GET(isPlaying, jboolean, p->playing)
GET(isVideoPlayer, jboolean, p->video)
SET(setStartFrame, jint, startFrame)
SET(setEndFrame, jint, endFrame)
SET(setAutoLoopEnabled, jboolean, loop)
SET(setVolume, jint, volume)
SET(setVolumeMuted, jboolean, muted)
SET(setMouseCursorVisible, jboolean, cursorVisible)
SET(setVideoSizeMode, jint, sizeMode)

/* The seconds played of the given whole: the progress times it. */
JNIEXPORT jint JNICALL FN(getCurrentSeconds)(JNIEnv *env, jobject self, jint total) {
    pthread_mutex_lock(&lock);
    const player *p = find(env, self);
    const jint seconds = p ? (jint) (progress(p) * total) : 0;
    pthread_mutex_unlock(&lock);
    return seconds;
}

JNIEXPORT void JNICALL FN(setCurrentFrame)(JNIEnv *env, jobject self, jint frame) {
    pthread_mutex_lock(&lock);
    player *p = find(env, self);
    if (p) {
        p->baseMs = toMs(p, frame);
        p->sinceMs = now();
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL FN(getBackgroundColor)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "#000000");
}

JNIEXPORT void JNICALL FN(mouseDown)(JNIEnv *env, jobject self, jint x, jint y, jint button) {
}

JNIEXPORT void JNICALL FN(syncWindow)(JNIEnv *env, jobject self, jint x, jint y, jint width, jint height) {
}

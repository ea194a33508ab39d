/*
 * Stand-in for the scanner device's native library ScannerVUE, the JNI side of
 * vue.exam.driver.ui.components.scannedresponse.Scanner. No scanner is attached here: it offers one scanner, always
 * available, whose scan writes a plain page (white, a dark frame, grey lines of "text", a blue band in colour) as a
 * BMP of the asked size and bit depth into the asked directory and file name. pom.xml builds it into target/native
 * as libScannerVUE.so, with a copy under the name that LibraryFinder looks for, ScannerVUE.dll.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SCANNER_NAME "ScannerVUE stand-in scanner"

/* The error codes that Scanner.mapErrorCode reads. */
#define SCANNER_NOT_FOUND -1
#define ERROR_GENERAL -3
#define ERROR_SAVING_FILE -4

static void logTo(JNIEnv *env, jclass scanner, const char *method, const char *message) {
    jmethodID log = (*env)->GetStaticMethodID(env, scanner, method, "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, scanner, log, (*env)->NewStringUTF(env, message));
}

static void append(JNIEnv *env, jobject buffer, const char *text) {
    jmethodID append = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, buffer), "append",
        "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
    (*env)->CallObjectMethod(env, buffer, append, (*env)->NewStringUTF(env, text));
}

/* Whether the name is the stand-in's own or a part of it (ScannerManager hands on the preferred name it matched). */
static int known(JNIEnv *env, jstring name, jobject errorMessage) {
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    const int found = strstr(SCANNER_NAME, chars) != NULL;
    (*env)->ReleaseStringUTFChars(env, name, chars);
    if (!found) {
        append(env, errorMessage, "No such scanner");
    }
    return found;
}

JNIEXPORT void JNICALL Java_vue_exam_driver_ui_components_scannedresponse_Scanner_initLogging(JNIEnv *env,
        jclass scanner) {
    logTo(env, scanner, "logInfo", "Scanner library: " SCANNER_NAME);
}

JNIEXPORT jlong JNICALL Java_vue_exam_driver_ui_components_scannedresponse_Scanner_listScannerNames(JNIEnv *env,
        jclass scanner, jobject scannerNames) {
    append(env, scannerNames, SCANNER_NAME);
    return 0;
}

JNIEXPORT jlong JNICALL Java_vue_exam_driver_ui_components_scannedresponse_Scanner_isDeviceAvailable(JNIEnv *env,
        jclass scanner, jstring scannerName, jobject errorMessage) {
    return known(env, scannerName, errorMessage) ? 0 : SCANNER_NOT_FOUND;
}

static void put16(FILE *out, unsigned v) {
    fputc(v & 0xff, out);
    fputc((v >> 8) & 0xff, out);
}

static void put32(FILE *out, unsigned long v) {
    put16(out, v & 0xffff);
    put16(out, (v >> 16) & 0xffff);
}

/* The page's colour at x, y (y from the top). */
static void page(long x, long y, long width, long height, int colour, unsigned char rgb[3]) {
    const long frame = width / 40 + 1;
    unsigned char r = 255, g = 255, b = 255;
    if (x < frame || y < frame || x >= width - frame || y >= height - frame) {
        r = g = b = 32;
    } else if (colour && y < height / 8) {
        r = 40, g = 80, b = 200;
    } else if (x > 3 * frame && x < width - 3 * frame && y > height / 6 && y < height - 3 * frame
            && (y / (frame + 1)) % 3 == 0) {
        r = g = b = 96;
    }
    rgb[0] = r, rgb[1] = g, rgb[2] = b;
}

/* Writes the page as an uncompressed bottom-up BMP of 1, 8 (grey palette), 16 (5-5-5) or 24 bits a pixel. */
static int writeBmp(const char *path, long width, long height, int bits, int colour, long dpi) {
    const unsigned long rowSize = ((unsigned long) width * bits + 31) / 32 * 4;
    const unsigned colours = bits <= 8 ? 1u << bits : 0;
    const unsigned long offset = 14 + 40 + 4ul * colours;
    const unsigned long pelsPerMeter = (unsigned long) (dpi * 10000 / 254);
    unsigned char *row;
    unsigned char rgb[3];
    unsigned i;
    long x, y;
    FILE *out = fopen(path, "wb");
    if (out == NULL) {
        return 0;
    }
    row = calloc(rowSize, 1);
    fputc('B', out);
    fputc('M', out);
    put32(out, offset + rowSize * height);
    put32(out, 0);
    put32(out, offset);
    put32(out, 40);
    put32(out, width);
    put32(out, height);
    put16(out, 1);
    put16(out, bits);
    put32(out, 0);
    put32(out, rowSize * height);
    put32(out, pelsPerMeter);
    put32(out, pelsPerMeter);
    put32(out, colours);
    put32(out, 0);
    for (i = 0; i < colours; i++) {
        const unsigned grey = i * 255 / (colours - 1);
        put32(out, grey | grey << 8 | grey << 16);
    }
    for (y = height - 1; y >= 0; y--) {
        memset(row, 0, rowSize);
        for (x = 0; x < width; x++) {
            page(x, y, width, height, colour, rgb);
            const unsigned grey = (rgb[0] * 30 + rgb[1] * 59 + rgb[2] * 11) / 100;
            if (bits == 1) {
                row[x / 8] |= (grey >= 128) << (7 - x % 8);
            } else if (bits == 8) {
                row[x] = grey;
            } else if (bits == 16) {
                const unsigned pixel = (rgb[0] >> 3) << 10 | (rgb[1] >> 3) << 5 | rgb[2] >> 3;
                row[2 * x] = pixel & 0xff;
                row[2 * x + 1] = pixel >> 8;
            } else {
                row[3 * x] = rgb[2];
                row[3 * x + 1] = rgb[1];
                row[3 * x + 2] = rgb[0];
            }
        }
        fwrite(row, 1, rowSize, out);
    }
    free(row);
    return fclose(out) == 0;
}

JNIEXPORT jlong JNICALL Java_vue_exam_driver_ui_components_scannedresponse_Scanner_scan(JNIEnv *env, jclass scanner,
        jstring scannerName, jlong bitDepth, jlong dpi, jlong height, jlong width, jstring resultDirectory,
        jstring resultFileName, jobject errorMessage) {
    /* Scanner's depths: RGB_8, RGB_16, RGB_24, GRAY_8, GRAY_16, GRAY_24 (negative) and BLACK_AND_WHITE (-1). */
    const int bits = bitDepth == -1 ? 1 : (int) labs((long) bitDepth);
    const char *directory, *name;
    char *path, message[600];
    int written;
    if (!known(env, scannerName, errorMessage)) {
        return SCANNER_NOT_FOUND;
    }
    if ((bits != 1 && bits != 8 && bits != 16 && bits != 24) || width <= 0 || height <= 0) {
        append(env, errorMessage, "Unsupported scan settings");
        return ERROR_GENERAL;
    }
    /* The directory comes with its separator at the end. */
    directory = (*env)->GetStringUTFChars(env, resultDirectory, NULL);
    name = (*env)->GetStringUTFChars(env, resultFileName, NULL);
    path = malloc(strlen(directory) + strlen(name) + 1);
    strcpy(path, directory);
    strcat(path, name);
    written = writeBmp(path, (long) width, (long) height, bits, bitDepth > 0, (long) dpi);
    snprintf(message, sizeof message, "%s %s (%ldx%ld, %d bits)", written ? "Scanned to" : "Cannot write",
        path, (long) width, (long) height, bits);
    logTo(env, scanner, written ? "logInfo" : "logError", message);
    free(path);
    (*env)->ReleaseStringUTFChars(env, resultDirectory, directory);
    (*env)->ReleaseStringUTFChars(env, resultFileName, name);
    if (!written) {
        append(env, errorMessage, "Cannot write the scanned page");
        return ERROR_SAVING_FILE;
    }
    return 0;
}

/*
 * Stand-in for the native library libcrypto-utils behind com.mivador.libcrypto.JniCallNative,
 * which cannot be had. It is not the original cipher: it is this project's own reversible
 * encoding of the wire protocol (request/response "Data", the domain page), shared with the
 * stand-in server (stubs/server, StandInCodec.java).
 *
 * Encrypt(s): UTF-8 bytes of s, then a 2-byte check (FNV-1a of the bytes, folded to 16 bits),
 * all XORed with a keystream (xorshift32 seeded from KEY), then standard Base64.
 * Decrypt(s) reverses it; input that is not such a text (bad Base64, failed check, bad UTF-8)
 * gives "" so callers see "Decryption empty" instead of a crash.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const char KEY[] = "crypto-utils stand-in";
static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static uint32_t fnv(const unsigned char *p, size_t n, uint32_t h) {
    while (n--) h = (h ^ *p++) * 16777619u;
    return h;
}

static void xor_stream(unsigned char *p, size_t n) {
    uint32_t s = fnv((const unsigned char *) KEY, sizeof KEY - 1, 2166136261u);
    for (size_t i = 0; i < n; i++) {
        s ^= s << 13; s ^= s >> 17; s ^= s << 5;
        p[i] ^= (unsigned char) (s >> 24);
    }
}

static uint16_t check(const unsigned char *p, size_t n) {
    uint32_t h = fnv(p, n, 2166136261u);
    return (uint16_t) (h ^ (h >> 16));
}

/* UTF-16 (Java chars) to UTF-8; returns the length written (buffer: 3 bytes per char). */
static size_t to_utf8(const jchar *c, jsize n, unsigned char *o) {
    size_t k = 0;
    for (jsize i = 0; i < n; i++) {
        uint32_t u = c[i];
        if (u >= 0xD800 && u < 0xDC00 && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] < 0xE000)
            u = 0x10000 + ((u - 0xD800) << 10) + (c[++i] - 0xDC00);
        if (u < 0x80) o[k++] = (unsigned char) u;
        else if (u < 0x800) { o[k++] = 0xC0 | u >> 6; o[k++] = 0x80 | (u & 63); }
        else if (u < 0x10000) { o[k++] = 0xE0 | u >> 12; o[k++] = 0x80 | (u >> 6 & 63); o[k++] = 0x80 | (u & 63); }
        else { o[k++] = 0xF0 | u >> 18; o[k++] = 0x80 | (u >> 12 & 63); o[k++] = 0x80 | (u >> 6 & 63); o[k++] = 0x80 | (u & 63); }
    }
    return k;
}

/* UTF-8 to UTF-16; returns the number of chars, or -1 when the bytes are not UTF-8. */
static jsize from_utf8(const unsigned char *p, size_t n, jchar *o) {
    jsize k = 0;
    for (size_t i = 0; i < n;) {
        uint32_t u = p[i++];
        int more = u < 0x80 ? 0 : (u & 0xE0) == 0xC0 ? 1 : (u & 0xF0) == 0xE0 ? 2 : (u & 0xF8) == 0xF0 ? 3 : -1;
        if (more < 0 || i + more > n) return -1;
        if (more) u &= 0x3F >> more;
        while (more--) {
            if ((p[i] & 0xC0) != 0x80) return -1;
            u = u << 6 | (p[i++] & 63);
        }
        if (u >= 0x110000) return -1;
        if (u >= 0x10000) { u -= 0x10000; o[k++] = (jchar) (0xD800 + (u >> 10)); o[k++] = (jchar) (0xDC00 + (u & 0x3FF)); }
        else o[k++] = (jchar) u;
    }
    return k;
}

JNIEXPORT jstring JNICALL Java_com_mivador_libcrypto_JniCallNative_Encrypt(JNIEnv *env, jclass cls, jstring src) {
    if (src == NULL) return NULL;
    jsize n = (*env)->GetStringLength(env, src);
    const jchar *c = (*env)->GetStringChars(env, src, NULL);
    unsigned char *b = malloc((size_t) n * 3 + 2);
    char *out = malloc(((size_t) n * 3 + 4) / 3 * 4 + 5);
    size_t len = to_utf8(c, n, b);
    (*env)->ReleaseStringChars(env, src, c);
    uint16_t h = check(b, len);
    b[len++] = (unsigned char) (h >> 8);
    b[len++] = (unsigned char) h;
    xor_stream(b, len);
    size_t k = 0;
    for (size_t i = 0; i < len; i += 3) {
        uint32_t v = b[i] << 16 | (i + 1 < len ? b[i + 1] << 8 : 0) | (i + 2 < len ? b[i + 2] : 0);
        out[k++] = B64[v >> 18];
        out[k++] = B64[v >> 12 & 63];
        out[k++] = i + 1 < len ? B64[v >> 6 & 63] : '=';
        out[k++] = i + 2 < len ? B64[v & 63] : '=';
    }
    out[k] = 0;
    jstring r = (*env)->NewStringUTF(env, out); /* Base64 is plain ASCII */
    free(b);
    free(out);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_mivador_libcrypto_JniCallNative_Decrypt(JNIEnv *env, jclass cls, jstring src) {
    jstring empty = (*env)->NewStringUTF(env, "");
    if (src == NULL) return empty;
    jsize n = (*env)->GetStringLength(env, src);
    const jchar *c = (*env)->GetStringChars(env, src, NULL);
    unsigned char *b = malloc((size_t) n * 3 / 4 + 3);
    jchar *o = NULL;
    size_t len = 0, bits = 0;
    uint32_t acc = 0;
    int pad = 0, ok = 1;
    for (jsize i = 0; i < n && ok; i++) {
        jchar ch = c[i];
        const char *p = ch && ch < 128 ? strchr(B64, ch) : NULL;
        if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') continue;
        if (ch == '=') { pad++; continue; }
        if (p == NULL || pad) { ok = 0; break; }
        acc = acc << 6 | (uint32_t) (p - B64);
        if ((bits += 6) >= 8) { bits -= 8; b[len++] = (unsigned char) (acc >> bits); }
    }
    (*env)->ReleaseStringChars(env, src, c);
    jstring r = empty;
    if (ok && pad <= 2 && len >= 2) {
        xor_stream(b, len);
        len -= 2;
        o = malloc((len + 1) * sizeof(jchar));
        jsize m;
        if (check(b, len) == (uint16_t) (b[len] << 8 | b[len + 1]) && (m = from_utf8(b, len, o)) >= 0)
            r = (*env)->NewString(env, o, m);
    }
    free(b);
    free(o);
    return r;
}

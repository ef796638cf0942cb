package standin;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in for the wire protocol's encoding of request/response "Data" and of the domain page: the same
 * scheme as the JNI stand-in stubs/native/crypto-utils.c (not the original cipher). UTF-8 bytes plus a
 * 2-byte check (FNV-1a folded to 16 bits), XORed with an xorshift32 keystream seeded from KEY, in Base64.
 */
final class StandInCodec {
    private static final byte[] KEY = "crypto-utils stand-in".getBytes(StandardCharsets.US_ASCII);

    private StandInCodec() {}

    private static int fnv(byte[] p, int n, int h) {
        for (int i = 0; i < n; i++) h = (h ^ (p[i] & 0xff)) * 16777619;
        return h;
    }

    private static void xor(byte[] p) {
        int s = fnv(KEY, KEY.length, 0x811c9dc5);
        for (int i = 0; i < p.length; i++) {
            s ^= s << 13; s ^= s >>> 17; s ^= s << 5;
            p[i] ^= (byte) (s >>> 24);
        }
    }

    private static int check(byte[] p, int n) {
        int h = fnv(p, n, 0x811c9dc5);
        return (h ^ (h >>> 16)) & 0xffff;
    }

    static String encode(String text) {
        byte[] u = text.getBytes(StandardCharsets.UTF_8);
        byte[] b = Arrays.copyOf(u, u.length + 2);
        int h = check(u, u.length);
        b[u.length] = (byte) (h >> 8);
        b[u.length + 1] = (byte) h;
        xor(b);
        return Base64.getEncoder().encodeToString(b);
    }

    /** The text, or null when s is not an encoded text. */
    static String decode(String s) {
        try {
            byte[] b = Base64.getDecoder().decode(s.replaceAll("\\s", ""));
            if (b.length < 2) return null;
            xor(b);
            int n = b.length - 2;
            if (check(b, n) != ((b[n] & 0xff) << 8 | (b[n + 1] & 0xff))) return null;
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b, 0, n)).toString();
        } catch (IllegalArgumentException | CharacterCodingException e) {
            return null;
        }
    }
}

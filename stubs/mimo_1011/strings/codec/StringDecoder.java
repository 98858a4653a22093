// Stand-in for the string decoder that the obfuscator (package mimo_1011)
// put into the MiMo ad SDK. This is the one class that decodes; the other
// mimo_1011 names hand on to it. Each byte is XORed with the key's UTF-8 bytes
// in turn and the outcome is read as UTF-8; with an empty key the bytes are
// read as they are. The SDK files pass blanked (empty) arrays, which decode
// to the empty string.
package mimo_1011.strings.codec;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {

    public static String decode(byte[] data, String key) {
        if (key == null || key.isEmpty()) {
            return new String(data, StandardCharsets.UTF_8);
        }
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] plain = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            plain[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return new String(plain, StandardCharsets.UTF_8);
    }
}

// Stand-in for one of the names under which the obfuscator's string decoder
// (package mimo_1011) appears in the MiMo ad SDK; it hands on to
// mimo_1011.strings.codec.StringDecoder.
package mimo_1011.strings.cipher;

import mimo_1011.strings.codec.StringDecoder;

public final class StringCipher {

    public static String decode(byte[] data, String key) {
        return StringDecoder.decode(data, key);
    }
}

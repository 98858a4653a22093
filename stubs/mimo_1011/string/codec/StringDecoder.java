// Stand-in for one of the names under which the obfuscator's string decoder
// (package mimo_1011) appears in the MiMo ad SDK; it hands on to
// mimo_1011.strings.codec.StringDecoder.
package mimo_1011.string.codec;

public final class StringDecoder {

    public static String decode(byte[] data, String key) {
        return mimo_1011.strings.codec.StringDecoder.decode(data, key);
    }
}

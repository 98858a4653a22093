// Stand-in for the shortest name under which the obfuscator's string decoder
// (package mimo_1011) appears in the MiMo ad SDK: callers write
// mimo_1011.s.s.s.d(bytes, key), that is class s of package mimo_1011.s.s,
// method d. It hands on to mimo_1011.strings.codec.StringDecoder.
package mimo_1011.s.s;

import mimo_1011.strings.codec.StringDecoder;

public final class s {

    public static String d(byte[] data, String key) {
        return StringDecoder.decode(data, key);
    }
}

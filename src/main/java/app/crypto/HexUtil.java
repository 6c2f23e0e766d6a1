/*
 * Converts between byte arrays, hex strings and fixed 32-byte big-endian integers used as digest
 * input.
 */
package app.crypto;

import java.math.BigInteger;

public class HexUtil {
    /**
     * Yields 32 bytes. A 33-byte toByteArray has a leading sign byte, which is dropped, and
     * shorter ones are left-padded with zeros. For example, 255 gives {0x00, 0xFF}, which is
     * copied to positions 30 and 31.
     */
    public static byte[] toBytes32(BigInteger num) {
        if (num == null) {
            return null;
        }
        byte[] b = new byte[32];
        if (num.toByteArray().length == 33) {
            System.arraycopy(num.toByteArray(), 1, b, 0, 32);
        } else if (num.toByteArray().length == 32) {
            b = num.toByteArray();
        } else {
            b = new byte[32];
            for (int i = 0; i < 32 - num.toByteArray().length; i++) {
                b[i] = 0;
            }
            System.arraycopy(num.toByteArray(), 0, b, 32 - num.toByteArray().length, num.toByteArray().length);
        }
        return b;
    }

    /**
     * Rejects odd lengths. Each pair goes through Integer.parseInt with base 16, so a non-hex pair
     * throws NumberFormatException; 0aFF gives {0x0A, (byte) 0xFF}.
     */
    public static byte[] fromHexStrict(String s) throws IllegalArgumentException {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] stringChars = s.toCharArray();
        byte[] result = new byte[(s.length() / 2)];
        int i2 = 0;
        int len2 = s.length();
        int i = 0;
        while (i < len2) {
            int next = i + 1;
            int value = Integer.parseInt("" + stringChars[i] + stringChars[next], 16) & 255;
            result[i2] = new Integer(value).byteValue();
            i = next + 1;
            i2++;
        }
        return result;
    }

    /**
     * Lenient decode: null or empty input returns null. Upper-casing lets lower-case digits map,
     * so 1f becomes 0x10 | 0x0F = 0x1F.
     */
    public static byte[] fromHex(String s) {
        if (s == null || s.equals("")) {
            return null;
        }

        // normalize
        s = s.toUpperCase();

        // result length
        int len = s.length()/2;

        // get chars
        char[] chs = s.toCharArray();

        // iter vars
        byte[] b = new byte[len];
        byte highHex;
        byte lowHex;

        // iter & transform
        for (int i = 0; i < len; i++) {
            highHex = (byte) (hexDigitValue(chs[i * 2]) << 4);
            lowHex = hexDigitValue(chs[i * 2 + 1]);
            b[i] = (byte) (highHex | lowHex);
        }
        return b;
    }

    /**
     * Returns the position in the upper-case alphabet, so characters outside 0-9 and A-F give -1.
     */
    public static byte hexDigitValue(char c) {
        String hexAlphabet = "0123456789ABCDEF";
        return (byte) hexAlphabet.indexOf(c);
    }

    /**
     * Masks each byte to 0-255 and pads single digits, so -1 gives ff and 5 gives 05. The output
     * is lower case, with two characters per byte.
     */
    public static String toHex(byte[] b) {
        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }

        String hs = "";
        int strip=0xFF;
        String stmp="";

        // iterate
        for (int n = 0; n < b.length; n++) {
            // convert to each hex
            stmp = (Integer.toHexString(b[n] & strip));

            // pad to two digits
            hs = hs + (stmp.length()==1? "0" + stmp : stmp);
        }
        return hs.toLowerCase();
    }
}

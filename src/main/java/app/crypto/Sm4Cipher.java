/*
 * Decrypts a hex string with a key and IV given as hex or as raw text, returning UTF-8 text, or
 * null on any failure.
 */
package app.crypto;

import android.util.Base64;

import java.util.regex.Pattern;

public class Sm4Cipher {
    public boolean hexEncoded = true;
    public String keyHex;
    public String ivHex;

    public Sm4Cipher(String keyHex, String ivHex) {
        this.keyHex = keyHex;
        this.ivHex = ivHex;
    }

    public String decrypt(String content) {
        try {
            // Hex becomes bytes and then Base64 text. The whitespace that Base64.DEFAULT inserts
            // is removed before the text is decoded back to the same bytes.
            String b = Base64.encodeToString(HexUtil.fromHexStrict(content), Base64.DEFAULT);
            if (b != null) {
                if (b.trim().length() > 0) {
                    b = Pattern.compile("\\s*|\t|\r|\n").matcher(b).replaceAll("");
                }
            }
            CipherState ctx = new CipherState();
            ctx.padding = true;
            // Mode 0 is set here instead of the default 1.
            ctx.mode = 0;
            byte[] k;
            byte[] v;
            // hexEncoded is true unless changed, so the key and IV are read as hex; otherwise
            // their platform-charset bytes are used.
            if (this.hexEncoded) {
                k = HexUtil.fromHex(this.keyHex);
                v = HexUtil.fromHex(this.ivHex);
            } else {
                k = this.keyHex.getBytes();
                v = this.ivHex.getBytes();
            }
            BlockCipherEngine engine = new BlockCipherEngine();
            engine.setKey(ctx, k);
            return new String(engine.cryptCbc(ctx, v, Base64.decode(b, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            // Any exception, including a bad hex string, ends in null.
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Encrypts bytes to a recipient public key and returns hex of the ephemeral point, the tag and the
 * ciphertext, in that order.
 */
package app.crypto;

import app.ec.EcPoint;

import java.io.IOException;

public class Sm2Encryptor {
    public static String encrypt(byte[] key, byte[] plaintext) throws IOException {
        // A null or empty key or plaintext returns null rather than throwing.
        if (key == null || key.length == 0 || plaintext == null || plaintext.length == 0) {
            return null;
        }

        // copy stream
        byte[] ciphertext = new byte[plaintext.length];
        // xorWithKeystream works in place, so the copy leaves the caller's plaintext intact.
        System.arraycopy(plaintext, 0, ciphertext, 0, plaintext.length);

        // create context
        Sm2Context ctx = Sm2Context.create();
        CipherSession session = new CipherSession();
        byte[] tag = new byte[32];
        EcPoint remotePoint = ctx.curve.decodePoint(key);

        // handshake (ephemeral key pair and shared point)
        EcPoint localEcdhPoint = session.handshake(ctx, remotePoint);

        // encryption
        session.xorWithKeystream(ciphertext);
        session.finishWithTag(tag);

        // The ciphertext hex is twice the plaintext length, and the 32-byte tag takes 64 hex
        // characters.
        return HexUtil.toHex(localEcdhPoint.getEncoded()) + HexUtil.toHex(tag) + HexUtil.toHex(ciphertext);
    }
}

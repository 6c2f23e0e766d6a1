/*
 * Derives a keystream and a tag from an elliptic-curve shared point. handshake multiplies the
 * remote point by a fresh private value, and initState seeds two digests from the point's
 * coordinates. xorWithKeystream then hashes the data and XORs it in place with 32-byte blocks, and
 * finishWithTag closes the tag and reseeds. handshake must run first, because the digests and the
 * shared point are null until then.
 */
package app.crypto;

import app.digest.HashDigest;
import app.ec.EcPoint;
import app.keys.GeneratedKeyPair;
import app.params.PrivateKeyParameters;
import app.params.PublicKeyParameters;

import java.math.BigInteger;

public class CipherSession {
    public byte[] keyBlock;
    /**
     * Index of the next unused keyBlock byte, from 0 to 32; a value of 32 means the block is
     * spent.
     */
    public byte blockPos;
    public int counter;
    public HashDigest macStateA;
    public HashDigest macStateB;
    public EcPoint sharedPoint;

    public CipherSession() {
        this.counter = 1;
        this.keyBlock = new byte[32];
        this.blockPos = 0;
    }

    // derives the next 32 keystream bytes from the seeded digest and the big-endian counter
    public final void refillKeyBlock() {
        // Each block hashes the x and y seed held in macStateA followed by the counter, so counter
        // 1 gives the first block and 2 the next.
        HashDigest mac = new HashDigest(macStateA);
        mac.update((byte) ((this.counter >> 24) & 0xff));
        mac.update((byte) ((this.counter >> 16) & 0xff));
        mac.update((byte) ((this.counter >> 8) & 0xff));
        mac.update((byte) (this.counter & 0xff));
        mac.doFinal(this.keyBlock, 0);
        this.blockPos = 0;
        this.counter++;
    }

    public final void initState() {
        macStateA = new HashDigest();
        macStateB = new HashDigest();
        byte[] xBytes = HexUtil.toBytes32(this.sharedPoint.getAffineX().toBigInteger());
        macStateA.update(xBytes, 0, xBytes.length);
        // macStateB gets x now but y only in finishWithTag, so the data fed in between sits inside
        // the tag.
        macStateB.update(xBytes, 0, xBytes.length);
        byte[] yBytes = HexUtil.toBytes32(this.sharedPoint.getAffineY().toBigInteger());
        macStateA.update(yBytes, 0, yBytes.length);
        // Resetting to 1 and then refilling leaves the counter at 2, with a full block ready.
        this.counter = 1;
        refillKeyBlock();
    }

    public EcPoint handshake(Sm2Context ctx, EcPoint remotePublicPoint) {
        GeneratedKeyPair keyPair = ctx.keyPairGenerator.generateKeyPair();
        BigInteger ourPrivD = ((PrivateKeyParameters) keyPair.getPrivate()).getPrivateValue();
        EcPoint ourPublicPoint = ((PublicKeyParameters) keyPair.getPublic()).getPoint();
        this.sharedPoint = remotePublicPoint.multiply(ourPrivD);
        initState();
        return ourPublicPoint;
    }

    public void xorWithKeystream(byte[] data) {
        // The tag covers the data before the XOR, so when encrypting it hashes the plaintext.
        this.macStateB.update(data, 0, data.length);
        int i = 0;
        while (i < data.length) {
            // Example: 40 bytes after initState use all 32 bytes of block 1; at i = 32 block 2 is
            // made and the counter becomes 3.
            if (this.blockPos == this.keyBlock.length) {
                refillKeyBlock();
            }
            data[i] = (byte) (data[i] ^ this.keyBlock[this.blockPos]);
            i++;
            this.blockPos = (byte) (this.blockPos + 1);
        }
    }

    public void finishWithTag(byte[] tagOut) {
        byte[] zBytes = HexUtil.toBytes32(this.sharedPoint.getAffineY().toBigInteger());
        this.macStateB.update(zBytes, 0, zBytes.length);
        this.macStateB.doFinal(tagOut, 0);
        // Reseeding restarts the counter and the tag for the same shared point.
        initState();
    }
}

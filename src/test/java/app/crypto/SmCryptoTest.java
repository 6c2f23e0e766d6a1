/*
 * Tests the app's SM4 engine and Sm4Cipher, the SM3 HashDigest and Sm2Encryptor against known
 * values and against BouncyCastle. The sm4 helper builds a CipherState with a mode flag, sets a
 * BlockCipherEngine's key from hex and runs CBC with a hex IV. The round-trip test reuses the
 * helper to make ciphertext for Sm4Cipher. The SM2 test generates a fresh key pair on the SM2
 * curve and checks that BouncyCastle decrypts the encryptor's output.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.digest.HashDigest;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.SecureRandom;
import java.util.Arrays;

/** SM2/SM3/SM4 of app.crypto: round trips and the standards' example values. */
@RunWith(RobolectricTestRunner.class)
public class SmCryptoTest {

    private static byte[] sm4(int mode, String keyHex, String ivHex, byte[] in) throws Exception {
        CipherState ctx = new CipherState();
        // Mode 1 is the value these tests use to encrypt.
        ctx.mode = mode;
        BlockCipherEngine engine = new BlockCipherEngine();
        engine.setKey(ctx, HexUtil.fromHex(keyHex));
        return engine.cryptCbc(ctx, HexUtil.fromHex(ivHex), in);
    }

    @Test
    public void sm4KnownAnswer() throws Exception {
        // GB/T 32907 example: key = plaintext = 0123456789abcdeffedcba9876543210; CBC with a zero IV gives it as block 1
        String k = "0123456789abcdeffedcba9876543210";
        byte[] c = sm4(1, k, "00000000000000000000000000000000", HexUtil.fromHex(k));
        // With a zero IV, the first CBC block equals single-block SM4, so only the first 16 bytes
        // are compared and any later bytes go unchecked.
        assertEquals("681edf34d206965e86b3e94f536e4246", HexUtil.toHex(Arrays.copyOf(c, 16)));
    }

    @Test
    public void sm4RoundTripThroughSm4Cipher() throws Exception {
        String key = "00112233445566778899aabbccddeeff", iv = "0f0e0d0c0b0a09080706050403020100";
        String reply = "{\"code\":\"000\",\"data\":{\"amount\":\"12.30\",\"remark\":\"收款\"}}";
        // Encrypting with the helper and decrypting the hex with Sm4Cipher shows that both sides
        // agree on key, IV and hex form, using UTF-8 text that contains Chinese characters.
        String hex = HexUtil.toHex(sm4(1, key, iv, reply.getBytes("UTF-8")));
        assertEquals(reply, new Sm4Cipher(key, iv).decrypt(hex));
    }

    @Test
    public void sm3KnownAnswer() {
        HashDigest d = new HashDigest();
        // Offset 0 and length 3 cover the whole three-byte input. doFinal then writes the 32-byte
        // digest.
        d.update("abc".getBytes(), 0, 3);
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", HexUtil.toHex(out));
    }

    @Test
    public void sm2EncryptorOutputDecryptsWithBouncyCastleSm2() throws Exception {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN());
        ECKeyPairGenerator gen = new ECKeyPairGenerator();
        gen.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
        AsymmetricCipherKeyPair pair = gen.generateKeyPair();
        // getEncoded(false) gives the uncompressed public point, 65 bytes starting with 0x04,
        // which is the form handed to the encryptor.
        byte[] pub = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
        byte[] msg = "{\"key\":\"signIn\",\"data\":{\"thirdSdkTag\":\"signIn\"}}".getBytes("UTF-8");

        byte[] c = HexUtil.fromHexStrict(Sm2Encryptor.encrypt(pub, msg));
        // BouncyCastle decrypts only if the encryptor lays out its ciphertext as C1C3C2. With a
        // C1C2C3 layout, the hash check inside processBlock fails.
        SM2Engine bc = new SM2Engine(SM2Engine.Mode.C1C3C2);
        bc.init(false, pair.getPrivate());
        assertArrayEquals(msg, bc.processBlock(c, 0, c.length));
    }
}

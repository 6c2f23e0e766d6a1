/*
 * Runs SM4 in CBC mode through BouncyCastle: setKey stores one key that later calls share, and
 * each cryptCbc call builds a fresh cipher from that key, the given IV, and the CipherState's
 * direction and padding flag.
 */
package app.crypto;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

/**
 * SM4 分组密码（CBC），由 BouncyCastle 计算。
 * ctx.mode：1 加密，0 解密；ctx.padding：是否 PKCS7 填充。
 */
public class BlockCipherEngine {
    private byte[] key;

    public void setKey(CipherState ctx, byte[] key) {
        this.key = key;
    }

    public byte[] cryptCbc(CipherState ctx, byte[] iv, byte[] input) throws InvalidCipherTextException {
        BufferedBlockCipher cipher = ctx.padding
                ? new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding())
                : new DefaultBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(ctx.mode == 1, new ParametersWithIV(new KeyParameter(key), iv));
        // Without padding, the input must be a whole number of 16-byte blocks, or doFinal fails.
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int len = cipher.processBytes(input, 0, input.length, out, 0);
        len += cipher.doFinal(out, len);
        // Padded decryption writes fewer bytes than the buffer holds, so the result is cut to len.
        return Arrays.copyOf(out, len);
    }
}

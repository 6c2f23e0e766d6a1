package com.dallanex.payplugin.crypto;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaPublicKeyDecryptor extends Base64Helper {
	/**
	 * 用公钥对数据进行解密
	 * 
	 * @param content
	 *            待解密的数据
	 * @param base64_public_key
	 *            RSA公钥字符串
	 * @return 解密后的数据
	 */
	public static byte[] decryptWithPublicKey(byte[] content,
			String base64_public_key) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The key string must be Base64 of an X.509 SubjectPublicKeyInfo encoding, or
		// generatePublic throws InvalidKeySpecException.
		byte[] publicKeyByte = decodeBase64(base64_public_key);
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyByte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
		// Mode and padding are named explicitly and must match how the holder of the private key
		// produced content.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		// The whole input goes through one doFinal call. Input longer than the modulus, for
		// example over 128 bytes with a 1024-bit key, fails with IllegalBlockSizeException.
		byte[] originContent = cipher.doFinal(content);
		return originContent;
	}
}

/*
 * Keeps one shared set of app id, app key and hex-decoded key bytes. init must run before encrypt
 * or decrypt. encrypt hands the key bytes to Sm2Encryptor, and decrypt hands the id and key to
 * Sm4Cipher.
 */
package app.crypto;

import java.io.IOException;

public class CryptoConfig {
    public static CryptoConfig config;
    public String appId;
    public String appKey;
    public byte[] keyBytes;

    public static CryptoConfig getInstance() {
        if (config == null) {
            synchronized (CryptoConfig.class) {
                if (config == null) {
                    config = new CryptoConfig();
                }
            }
        }
        return config;
    }

    public void init(String appId, String appKey, String key) {
        this.appId = appId;
        this.appKey = appKey;
        this.keyBytes = HexUtil.fromHex(key);
    }

    /**
     * Returns an empty string if encryption throws. It returns null when keyBytes or the content
     * bytes are empty, because Sm2Encryptor then returns null.
     */
    public String encrypt(String content) {
        String c = "";
        try {
            c = Sm2Encryptor.encrypt(this.keyBytes, content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return c;
    }

    public String decrypt(String content) {
        // appId is passed as the hex key and appKey as the hex IV.
        return new Sm4Cipher(this.appId, this.appKey).decrypt(content);
    }

    /**
     * True only when all three values are present and non-empty.
     */
    public boolean isConfigured() {
        return (this.appId == null || this.appId.isEmpty() ||
                this.appKey == null || this.appKey.isEmpty() ||
                this.keyBytes == null || this.keyBytes.length == 0) ? false : true;
    }
}

/*
 * Pairs a public point with its private scalar in final fields, as EcKeyPairGenerator produces
 * them; the getters return the stored objects.
 */
package app.keys;

import app.params.PrivateKeyParameters;
import app.params.PublicKeyParameters;

/** 一对 SM2 密钥 */
public class GeneratedKeyPair {
    private final PublicKeyParameters publicKey;
    private final PrivateKeyParameters privateKey;

    public GeneratedKeyPair(PublicKeyParameters publicKey, PrivateKeyParameters privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public PublicKeyParameters getPublic() {
        return publicKey;
    }

    public PrivateKeyParameters getPrivate() {
        return privateKey;
    }
}

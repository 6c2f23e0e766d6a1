/*
 * Holds the private scalar d, which EcKeyPairGenerator draws from [1, n-2].
 */
package app.params;

import java.math.BigInteger;

/** 私钥 d */
public class PrivateKeyParameters {
    private final BigInteger d;

    public PrivateKeyParameters(BigInteger d) {
        this.d = d;
    }

    public BigInteger getPrivateValue() {
        return d;
    }
}

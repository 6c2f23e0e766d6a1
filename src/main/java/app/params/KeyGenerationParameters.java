/*
 * Bundles the curve domain parameters with the SecureRandom that EcKeyPairGenerator reads when
 * drawing the private scalar; both are fixed at construction.
 */
package app.params;

import java.security.SecureRandom;

/**
 * 生成密钥对所用的曲线参数与随机源。
 */
public class KeyGenerationParameters {
    private final DomainParameters domainParameters;
    private final SecureRandom random;

    public KeyGenerationParameters(DomainParameters domainParameters, SecureRandom random) {
        this.domainParameters = domainParameters;
        this.random = random;
    }

    public DomainParameters getDomainParameters() {
        return domainParameters;
    }

    public SecureRandom getRandom() {
        return random;
    }
}

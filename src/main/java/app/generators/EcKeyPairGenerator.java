/*
 * Generates SM2 key pairs: init supplies the domain parameters and randomness and must come before
 * generateKeyPair, which draws d and computes the public point d·G.
 */
package app.generators;

import app.keys.GeneratedKeyPair;
import app.params.DomainParameters;
import app.params.KeyGenerationParameters;
import app.params.PrivateKeyParameters;
import app.params.PublicKeyParameters;

import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

/**
 * 生成 SM2 密钥对：随机 d ∈ [1, n-2]，P = dG。
 */
public class EcKeyPairGenerator {
    private KeyGenerationParameters params;

    public void init(KeyGenerationParameters params) {
        this.params = params;
    }

    public GeneratedKeyPair generateKeyPair() {
        DomainParameters domain = params.getDomainParameters();
        // createRandomInRange includes both ends, so d lies in [1, n-2]; with n = 11, d ranges
        // from 1 through 9.
        BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE,
                domain.getN().subtract(BigInteger.valueOf(2)), params.getRandom());
        return new GeneratedKeyPair(new PublicKeyParameters(domain.getG().multiply(d)),
                new PrivateKeyParameters(d));
    }
}

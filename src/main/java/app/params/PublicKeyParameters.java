/*
 * Holds the public point, which EcKeyPairGenerator computes as d·G from the private scalar.
 */
package app.params;

import app.ec.EcPoint;

/** 公钥点 P = dG */
public class PublicKeyParameters {
    private final EcPoint point;

    public PublicKeyParameters(EcPoint point) {
        this.point = point;
    }

    public EcPoint getPoint() {
        return point;
    }
}

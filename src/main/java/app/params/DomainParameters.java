package app.params;

import app.ec.EcCurve;
import app.ec.EcPoint;

import java.math.BigInteger;

/**
 * 曲线参数：曲线、基点 G、基点的阶 n。
 */
public class DomainParameters {
    private final EcPoint g;
    private final BigInteger n;

    /** curve 即基点 G 所在的曲线，运算时由 G 带出 */
    public DomainParameters(EcCurve curve, EcPoint g, BigInteger n) {
        this.g = g;
        this.n = n;
    }

    public EcPoint getG() {
        return g;
    }

    public BigInteger getN() {
        return n;
    }
}

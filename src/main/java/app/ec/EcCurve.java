package app.ec;

import org.bouncycastle.math.ec.ECCurve;

import java.math.BigInteger;

/**
 * 椭圆曲线，运算由 BouncyCastle 完成。
 */
public abstract class EcCurve {
    final ECCurve curve;

    EcCurve(ECCurve curve) {
        this.curve = curve;
    }

    /** 解码 04||x||y（或压缩格式）的公钥点 */
    public EcPoint decodePoint(byte[] encoded) {
        return new EcPoint(curve.decodePoint(encoded));
    }

    /** 素域曲线 y^2 = x^3 + ax + b (mod q) */
    public static class PrimeCurve extends EcCurve {
        public PrimeCurve(BigInteger q, BigInteger a, BigInteger b) {
            super(new ECCurve.Fp(q, a, b));
        }
    }
}

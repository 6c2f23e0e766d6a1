/*
 * Wraps a BouncyCastle point and normalizes it on construction so affine coordinates can be read
 * directly; multiply returns a new wrapped point, and PrimePoint builds one from coordinates on a
 * given curve.
 */
package app.ec;

import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * 椭圆曲线上的点（仿射坐标），运算由 BouncyCastle 完成。
 */
public class EcPoint {
    private final ECPoint point;

    EcPoint(ECPoint point) {
        // Normalizing here means getAffineX and getAffineY never see projective coordinates.
        this.point = point.normalize();
    }

    public FieldElement getAffineX() {
        return new FieldElement(point.getAffineXCoord().toBigInteger());
    }

    public FieldElement getAffineY() {
        return new FieldElement(point.getAffineYCoord().toBigInteger());
    }

    /** 非压缩编码 04||x||y */
    public byte[] getEncoded() {
        return point.getEncoded(false);
    }

    public EcPoint multiply(BigInteger k) {
        return new EcPoint(point.multiply(k));
    }

    /** 素域曲线上由坐标 (x, y) 给出的点 */
    public static class PrimePoint extends EcPoint {
        public PrimePoint(EcCurve curve, FieldElement x, FieldElement y) {
            super(curve.curve.createPoint(x.toBigInteger(), y.toBigInteger()));
        }
    }
}

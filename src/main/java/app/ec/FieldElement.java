/*
 * Holds a field value as a BigInteger; PrimeElement reduces x modulo q first, so q = 7 and x = 10
 * stores 3.
 */
package app.ec;

import java.math.BigInteger;

/**
 * 有限域元素：只保存值，点运算交给 BouncyCastle 的 ECCurve。
 */
public class FieldElement {
    private final BigInteger value;

    FieldElement(BigInteger value) {
        this.value = value;
    }

    public BigInteger toBigInteger() {
        return value;
    }

    /** 素域 Fp 上的元素，q 为域的素数 */
    public static class PrimeElement extends FieldElement {
        public PrimeElement(BigInteger q, BigInteger x) {
            super(x.mod(q));
        }
    }
}

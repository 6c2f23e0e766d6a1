/*
 * Builds an elliptic-curve setting from six hex constants: the prime field, the curve
 * coefficients, the group order and the generator coordinates. It then sets up a key pair
 * generator over them with a new SecureRandom. Every create call builds a fresh context.
 * CipherSession.handshake draws an ephemeral key pair from keyPairGenerator, while Sm2Encryptor
 * uses curve to decode the recipient point.
 */
package app.crypto;

import app.ec.EcCurve;
import app.ec.EcPoint;
import app.ec.FieldElement;
import app.generators.EcKeyPairGenerator;
import app.params.DomainParameters;
import app.params.KeyGenerationParameters;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Sm2Context {
    /**
     * Read by index in the constructor: 0 is the prime, 1 coefficient a, 2 coefficient b, 3 the
     * order, and 4 and 5 the generator's x and y.
     */
    public static String[] curveHex = {"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"};
    public final FieldElement fieldGeneratorX;
    public final FieldElement fieldGeneratorY;
    public final BigInteger prime;
    public final BigInteger curveA;
    public final BigInteger curveB;
    public final BigInteger order;
    public final BigInteger generatorX;
    public final BigInteger generatorY;
    public final EcCurve curve;
    public final EcPoint generator;
    public final DomainParameters domainParameters;
    public final EcKeyPairGenerator keyPairGenerator;

    public static Sm2Context create() {
        return new Sm2Context();
    }

    public Sm2Context() {
        this.prime = new BigInteger(curveHex[0], 16);
        this.curveA = new BigInteger(curveHex[1], 16);
        this.curveB = new BigInteger(curveHex[2], 16);
        this.order = new BigInteger(curveHex[3], 16);
        this.generatorX = new BigInteger(curveHex[4], 16);
        this.generatorY = new BigInteger(curveHex[5], 16);
        // The generator coordinates become elements of the field modulo prime before the point is
        // formed on the curve.
        this.fieldGeneratorX = new FieldElement.PrimeElement(this.prime, this.generatorX);
        this.fieldGeneratorY = new FieldElement.PrimeElement(this.prime, this.generatorY);
        this.curve = new EcCurve.PrimeCurve(this.prime, this.curveA, this.curveB);
        this.generator = new EcPoint.PrimePoint(this.curve, this.fieldGeneratorX, this.fieldGeneratorY);
        // The order goes into the domain parameters together with the curve and the generator. The
        // key generator is initialised with them here, before any generateKeyPair call.
        this.domainParameters = new DomainParameters(this.curve, this.generator, this.order);
        KeyGenerationParameters keyGenParams = new KeyGenerationParameters(this.domainParameters, new SecureRandom());
        this.keyPairGenerator = new EcKeyPairGenerator();
        this.keyPairGenerator.init(keyGenParams);
    }
}

/*
 * Abstract base that ThreeColumnLine and TwoColumnLine extend; it adds no members to Line.
 */
package com.telravik.pos.pay.sdk.printer.line;

public abstract class VectorLine extends Line {


}

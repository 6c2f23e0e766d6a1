/*
 * Single-method interface that hands an array of filter strings to its implementer.
 */
package com.yl.shuazhanggui.dykq;

interface Callbackfilter {
    void call(String [] filter);
}

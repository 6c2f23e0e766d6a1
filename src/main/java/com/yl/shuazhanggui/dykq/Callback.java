/*
 * Single-method interface that passes a boolean decision back to whoever implements it.
 */
package com.yl.shuazhanggui.dykq;

interface Callback {
    void call(boolean should);
}

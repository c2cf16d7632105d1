/*
 * Single-method contract for turning a byte array into a String.
 */
package com.jallano.lib.http.kt.lib;

public interface Bts {
    String bts(byte[] bytes);
}

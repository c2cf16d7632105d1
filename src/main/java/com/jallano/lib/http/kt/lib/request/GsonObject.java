/*
 * Marker interface with no members, so implementers provide nothing.
 */
package com.jallano.lib.http.kt.lib.request;

public interface GsonObject {
}

/*
 * Header supplies the token and language values sent with each request.
 */
package com.jallano.lib.http.kt.lib;

public interface IConfigValue {

    /**
     * token 和当前语言
     */
    interface Header {
        String token();

        String language();
    }

}

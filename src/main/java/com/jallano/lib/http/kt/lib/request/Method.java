/*
 * Runtime-retained annotation for types that names a RequestMethod, POST when no value is given,
 * and it can be read by reflection.
 */
package com.jallano.lib.http.kt.lib.request;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求方法
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Method {
    RequestMethod value() default RequestMethod.POST;
}

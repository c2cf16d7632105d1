/*
 * Holds the payload type a response callback expects, given directly or read from the subclass's
 * generic argument; getContentClazz prefers a class set through setContentClazz.
 */
package com.jallano.lib.http.kt.lib.response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractHttpCallBack<T> implements IAbstractHttpCallBack<T> {

    private Class<?> clazz;
    private Type entityType;

    public AbstractHttpCallBack(Type entityType) {
        this.entityType = entityType;
    }

    public AbstractHttpCallBack() {
        try {
            // Only a subclass that binds T, such as new AbstractHttpCallBack<User>() {}, yields a
            // type here; otherwise the cast or index throws and entityType stays null.
            entityType = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        } catch (Exception ignore) {
        }
    }

    Type getEntityType() {
        return entityType == null ? Object.class : entityType;
    }

    public void setContentClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    Class<?> getContentClazz() {
        return clazz == null ? (Class<?>) entityType : clazz;
    }

}

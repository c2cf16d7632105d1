// Stand-in for the chat UI kit's initializer id (com.tencent.qcloud.tuicore.annotations), which is
// not served: the name other initializers depend on.
package com.tencent.qcloud.tuicore.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TUIInitializerID {
    String value();
}

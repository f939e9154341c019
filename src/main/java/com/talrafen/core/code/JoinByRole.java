/*
 * Runtime-retained marker for types, methods or fields that holds a role name, a key and an
 * integer scope defaulting to 1.
 */
package com.talrafen.core.code;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface JoinByRole {

    String role() default "";

    String key() default "";

    int scope() default 1;

}

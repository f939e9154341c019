/*
 * Runtime annotation that EntityFieldUtil reads on fields to choose how each field is rendered and
 * under which actions it is listed.
 */
package com.talrafen.core.code;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface Value {

    RenderType render() default RenderType.TEXT;

    Class type() default String.class;

    String pattern() default "yyyy-MM-dd";

    String[] options() default {};

    String mappedBy() default "";

    String defaultValue() default "";

    String[] roles() default {};

    // The default ALL makes a field appear under LINK, INFO, UPDATE, SEARCH, ADD and ALL.
    ActionType[] actions() default {ActionType.ALL};

    int index() default 100;

    String stickRole() default "";

    String stickKey() default "";

    int stickScope() default 1;
}

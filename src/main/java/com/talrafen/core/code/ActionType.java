/*
 * Action names used as map keys by EntityFieldUtil; ALL expands there into five others.
 */
package com.talrafen.core.code;

public enum ActionType {
    ALL, 
    ADD,
    LIST,
    SEARCH,
    PREVIEW,
    UPDATE,
    UPDATE_PASSWORD,
    UPDATE_STATUS,
    VIEW,
    SET,
    LINK, 
    JOIN,
    APPEND, 
    REMOVE,
    INFO, STICK, NONE;
}

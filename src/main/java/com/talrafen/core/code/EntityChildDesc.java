/*
 * Describes a relation field of an entity for EntityFieldUtil: the related class, the field's
 * action names, its mappedBy value and two mapping flags.
 */
package com.talrafen.core.code;

import java.util.Arrays;

public class EntityChildDesc extends EntityDesc {

    /**
     * Set from ManyToOne for CHILD fields, but from ManyToMany for CHILDREN fields.
     */
    private boolean isManyTo = false;


    /**
     * Set from OneToOne for CHILD fields, but from OneToMany for CHILDREN fields.
     */
    private boolean isOneTo = false;

    private Class classType ;

    private String[] actions;

    private String mappedBy;

    public String getMappedBy() {
        return mappedBy;
    }

    public void setMappedBy(String mappedBy) {
        this.mappedBy = mappedBy;
    }

    public boolean isOneTo() {
        return isOneTo;
    }

    public void setOneTo(boolean oneTo) {
        isOneTo = oneTo;
    }

    public boolean isManyTo() {
        return isManyTo;
    }

    public void setManyTo(boolean manyTo) {
        isManyTo = manyTo;
    }

    public Class getClassType() {
        return classType;
    }

    public void setClassType(Class classType) {
        this.classType = classType;
    }

    public String[] getActions() {
        return actions;
    }

    public void setActions(String[] actions) {
        this.actions = actions;
    }

    @Override
    public String toString() {
        // The two flags are appended with no label or separator, so true and false appear as
        // truefalse.
        return "EntityChildDesc{" +
                "actions=" + (actions == null ? null : Arrays.asList(actions)) +
                ""+isManyTo +
                ""+isOneTo +
                ", classType=" + classType +
                "} " + super.toString();
    }
}

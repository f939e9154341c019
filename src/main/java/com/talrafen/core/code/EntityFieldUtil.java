/*
 * Scans a class's own declared fields by reflection and groups each field that carries a Value
 * annotation into lists of descriptors, stored in a map by key name. The keys are ActionType
 * names, plus CHILD and CHILDREN for relation fields. Each annotated field lands once in ALL, in
 * each action it lists, and in a relation list when its render type asks for one. getMappedBy and
 * hasAnnotation read the JPA relation annotations that fill the relation descriptors, and the
 * private helpers build and store the plain field descriptors.
 */
package com.talrafen.core.code;

import com.talrafen.core.lang.FieldUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

public class EntityFieldUtil {

    public static Map bindFields(Class clazz) {
        Field[] fields =null;
        Map map =null;
        // A null class yields null rather than an empty map. A class with no annotated fields
        // yields an empty map, and inherited fields are never scanned.
        if (clazz!=null){
            map = new HashMap();

             fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                Value value = f.getAnnotation(Value.class);
                if (value!=null){
                    ActionType[] action = value.actions();
                    for (ActionType actionType:action){
                        // ALL expands to LINK, INFO, UPDATE, SEARCH and ADD, so with the default
                        // actions {ALL} a field appears in those five lists plus ALL from below.
                        // Listing ALL together with, say, ADD puts the field in ADD twice, since
                        // nothing removes duplicates.
                        if (actionType.equals(ActionType.ALL)) {
                            addEntityField(clazz, map, f, value, ActionType.LINK);
                            addEntityField(clazz, map, f, value, ActionType.INFO);
                            addEntityField(clazz, map, f, value, ActionType.UPDATE);
                            addEntityField(clazz, map, f, value, ActionType.SEARCH);
                            addEntityField(clazz, map, f, value, ActionType.ADD);
                        }else{
                            addEntityField(clazz, map, f, value, actionType);
                        }
                    }
                    // Relation fields get a child descriptor in addition to their plain
                    // descriptors; the mapping flags come from annotations on the field or its
                    // getter, via hasAnnotation.
                    if (value.render().equals(RenderType.CHILD)  ){
                        List list = (List)map.get(RenderType.CHILD.name());
                        if (list==null){
                            list = new ArrayList();
                            map.put(RenderType.CHILD.name(),list);
                        }
                        EntityChildDesc editableField = new EntityChildDesc();
                        editableField.setName(f.getName());
                        editableField.setClassType(value.type());
                        editableField.setActions(getActions(value));
                        editableField.setMappedBy(getMappedBy(f));
                        editableField.setManyTo(hasAnnotation(f, ManyToOne.class));
                        editableField.setOneTo(hasAnnotation(f, OneToOne.class));
                        editableField.setEntityClass(clazz);
                        list.add(editableField);

                    }else if (value.render().equals(RenderType.CHILDREN)){
                        List list = (List)map.get(RenderType.CHILDREN.name());
                        if (list==null){
                            list = new ArrayList();
                            map.put(RenderType.CHILDREN.name(),list);
                        }
                        EntityChildrenDesc editableField = new EntityChildrenDesc();
                        editableField.setName(f.getName());
                        editableField.setClassType(value.type());
                        editableField.setActions( getActions(value));
                        editableField.setEntityClass(clazz);
                        editableField.setMappedBy(getMappedBy(f));
                        editableField.setManyTo(hasAnnotation(f, ManyToMany.class));
                        editableField.setOneTo(hasAnnotation(f, OneToMany.class));
                        list.add(editableField);
                    }
                    // This runs after the actions loop, so every annotated field appears exactly
                    // once in ALL, whether or not ALL is listed.
                    addEntityField(clazz, map, f, value, ActionType.ALL);
                }

            }
        }
        return map;
    }

    /**
     * Checks ManyToMany, then OneToMany, then OneToOne, and returns the first match's mappedBy,
     * which JPA defaults to an empty string. Null means none of the three was found; ManyToOne has
     * no mappedBy and is not consulted.
     */
    public static String getMappedBy(Field field){
        ManyToMany manyToMany = FieldUtil.getFieldAnnotation(field, ManyToMany.class);
        String rt;
        if (manyToMany!=null){
            rt = manyToMany.mappedBy();
        }else{
            OneToMany manyToOne = FieldUtil.getFieldAnnotation(field, OneToMany.class);
            if (manyToOne!=null){
                rt = manyToOne.mappedBy();
            }else{
                OneToOne oneToOne = FieldUtil.getFieldAnnotation(field, OneToOne.class);
                if (oneToOne!=null){
                    rt = oneToOne.mappedBy();
                }else{
                    rt = null;
                }
            }
        }
        return rt;
    }


    // Checks the field itself first, then its getter method
    public static boolean hasAnnotation(Field field , Class c ){
        boolean rt = field.getAnnotation(c) != null;
        if (!rt){
            Method getMethod  = FieldUtil.getGetMethod(field );
            if (getMethod!=null){
                rt = getMethod.getAnnotation(c) != null;
            }
        }
        return  rt;
    }

    /**
     * Each descriptor carries all of the field's actions, not just the action whose list it joins,
     * and its ui is the render type's name.
     */
    private static void addEntityField(Class clazz, Map map, Field f, Value value, ActionType actionType) {
        List list = getEntityDescList(map, actionType.name());
        EntityFieldDesc editableField = new EntityFieldDesc();
        editableField.setName(f.getName());
        editableField.setUi(value.render().toString());
        editableField.setOptions( value.options());
        editableField.setActions(getActions(value));
        editableField.setEntityClass(clazz);
        list.add(editableField);
    }

    private static List getEntityDescList(Map map, String actionType) {
        List  list = (List)map.get(actionType);
        if (list==null){
            list = new ArrayList();
            map.put(actionType,list);
        }
        return list;
    }

    /**
     * Copies the annotation's actions as names without expanding ALL, so the default gives
     * ["ALL"].
     */
    private static String[] getActions(Value value) {
        String[] acts;
        ActionType[] actions = value.actions();
        acts = new String[actions.length];
        for (int i = 0 ;i <actions.length ;i++){
            acts[i] = actions[i].toString();
        }
        return acts;
    }

}

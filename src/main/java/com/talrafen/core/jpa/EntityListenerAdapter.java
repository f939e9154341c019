/*
 * Adapts JPA lifecycle callbacks to listener objects set per entity class. The first callback for
 * an entity class reads the "listeners" parameter under that class's name and builds one instance
 * per listed class. Later callbacks reuse the cached instances. Each callback calls the same-named
 * method on every cached listener, passing the entity.
 */
package com.talrafen.core.jpa;

import com.talrafen.core.lang.ClassUtil;
import com.talrafen.core.lang.MethodUtil;
import com.talrafen.core.util.ArrayUtil;
import com.talrafen.core.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostRemove;
import javax.persistence.PostUpdate;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;

/**
 * 通用的实体监听适配器:
 * 按实体类名读取配置属性 listeners 中列出的监听类，
 * 通过默认构造方法实例化后，在各个生命周期回调时调用监听对象上同名的方法。
 */
public class EntityListenerAdapter {

    /**
     * Maps an entity's class name to its listener instances, so each class is looked up and
     * instantiated once.
     */
    Map<String,List> listeners = new ConcurrentHashMap<String, List>();

    private List getListeners(Object obj){

        //在已存在列表中
        String className = obj.getClass().getName();
        List listenerList = listeners.get(className);

        // When the configuration lists no valid listeners, nothing is cached. The parameter lookup
        // then repeats on every callback and null is returned.
        if(listenerList == null){
            String[] clzz = SystemUtil.getParameters(className).getStringArray("listeners");
            if(ArrayUtil.isValid(clzz)){
                listenerList = new ArrayList();
                for(String listenerClass : clzz){
                    //通过默认构造方法进行初始化
                    Object o = ClassUtil.newInstance(listenerClass);
                    // A listener class that newInstance returns null for is skipped, so the list
                    // can be shorter than the configured names.
                    if(o !=null) listenerList.add(o);
                }
                listeners.put(className, listenerList);
            }
        }

        return listenerList;
    }


    private void invokeListener(Object object, String action){

        List listeners = getListeners(object);

        // Null means no listeners are configured for this entity class, so the callback does
        // nothing.
        if(listeners!=null)
            for (Object listener : listeners){
                // The method is resolved by name with one Object parameter. For example,
                // persisting an entity calls prePersist(entity) on each listener in configured
                // order.
                MethodUtil.invokeMethod(listener, action, new Class[]{Object.class},object);
            }

    }

    @PrePersist
    void prePersist(Object object){

        invokeListener(object, "prePersist");
    }

    @PreUpdate
    void preUpdate(Object object){
        invokeListener(object, "preUpdate");
    }

    @PreRemove
    void preRemove(Object object){
        invokeListener(object, "preRemove");
    }

    @PostLoad
    void postLoad(Object object){
        invokeListener(object,"postLoad");
    }

    @PostRemove
    void postRemove(Object object){
        invokeListener(object,"postRemove");
    }

    @PostUpdate
    void postUpdate(Object object){
        invokeListener(object,"postUpdate");
    }

    @PostPersist
    void postPersist(Object object){
        invokeListener(object,"postPersist");
    }


}

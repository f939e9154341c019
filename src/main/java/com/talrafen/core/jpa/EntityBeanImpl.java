package com.talrafen.core.jpa;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

public class EntityBeanImpl implements EntityBean {

    @PersistenceContext(unitName = "default")
    private EntityManager em;

    @Override
    public EntityManager getEntityManager() {
        return em == null ? EntityContext.getEntityManager() : em;
    }

    @Override
    public void setEntityManager(EntityManager em) {
        this.em = em;
    }


    @Override
    public boolean getRollbackOnly() {
        return getEntityManager().getTransaction().getRollbackOnly();
    }

    @Override
    public void setRollbackOnly() {
        getEntityManager().getTransaction().setRollbackOnly();
    }

    @Override
    public void persist(Object... obj) {
        JPAUtil.persist(getEntityManager(), obj);
    }

    @Override
    public void remove(Object... objects) {
        JPAUtil.remove(getEntityManager(), objects);
    }

    @Override
    public void remove(Class clazz, Object... id) {
        JPAUtil.remove(getEntityManager(), clazz, id);
    }

    @Override
    public CriteriaBuilder getCriteriaBuilder() {
        return getEntityManager().getCriteriaBuilder();
    }


    @Override
    public <T> T querySingle(Class<T> clazz, String name, Object value) {
        return JPAUtil.querySingle(getEntityManager(), clazz, name, value);
    }

    @Override
    public <T> T querySingle(Class<T> clazz, String[] name, Object... value) {
        return JPAUtil.querySingle(getEntityManager(), clazz, name, value);
    }

    @Override
    public <T> T querySingle(CriteriaQuery<T> cq) {
        return JPAUtil.querySingle(getEntityManager(), cq);
    }

    @Override
    public <T> T joinQuerySingle(Class<T> clazz, String name, Object param) {
        CriteriaBuilder cb = getCriteriaBuilder();
        CriteriaQuery<T> dcq = cb.createQuery(clazz);
        Root<T> domainRoot = dcq.from(clazz);
        dcq.where(cb.equal(domainRoot.join(name).get("id"), param));
        return querySingle(dcq);
    }


    /**
     * 查询一个IName数据
     *
     * @param clazz the target return object
     * @param name  is field name on the target return object
     * @param param parameter
     * @return List
     */
    @Override
    public <T> List<T> joinQuery(Class<T> clazz, String name, Object param) {
        CriteriaBuilder cb = getCriteriaBuilder();
        CriteriaQuery<T> dcq = cb.createQuery(clazz);
        Root<T> domainRoot = dcq.from(clazz);
        dcq.where(cb.equal(domainRoot.join(name).get("id"), param));
        return query(dcq);
    }

    /**
     * 默认的查询数据接口
     *
     * @param clazz  clazz     the target return object
     * @param start  the begin
     * @param limit  the count
     * @param sort   the order field
     * @param desc true to desc
     * @return List
     */
    @Override
    public <T> List<T> find(Class<T> clazz, Integer start, Integer limit, String sort, boolean desc) {
       return JPAUtil.find(getEntityManager(),clazz, start,limit,sort,desc);
    }

    /**
     * 默认的查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value
     * @return  List
     */
    @Override
    public <T> List<T> query(Class<T> clazz, String name, Object value) {
        return query(clazz, new String[]{name}, value);
    }



    /**
     * 默认的查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value
     * @param  sortBy           the sort field name
     * @param  descending      true to desc
     * @return  List
     */
    @Override
    public <T> List<T> query(Class<T> clazz, String name, Object value, String sortBy, boolean descending) {
        return query(clazz, new String[]{name}, new Object[]{value}, sortBy, descending);
    }

    /**
     * 默认的查询数据接口
     * @param sortBy           the sort field name
     * @param descending      true to desc
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value
     * @return  List
     */
    @Override
    public <T> List<T> query(Class<T> clazz,  String sortBy,boolean descending, String[] name, Object... value) {
        return JPAUtil.query(getEntityManager(), clazz, name, value, sortBy, descending);
    }

    /**
     * 默认的查询数据接口
     * @param sortBy           the sort field name
     * @param descending      true to desc
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value
     * @return  List
     */
    @Override
    public <T> List<T> query(Class<T> clazz, String[] name, Object[] value,String sortBy, boolean descending) {
        return JPAUtil.query(getEntityManager(), clazz, name, value, sortBy,descending);
    }

    /**
     * 默认的查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     * @return List
     */
    @Override
    public <T> List<T> query(Class<T> clazz, String[] name, Object... value) {
        return JPAUtil.query(getEntityManager(), clazz, name, value);
    }

    /**
     * @param clazz the target return object
     * @param start
     * @param limit
     * @param sort  field
     * @param desc  true to desc
     * @return List
     */
    @Override
    public <T> List<T> query(Class<T> clazz, int start, int limit, String sort, boolean desc) {
        return JPAUtil.query(getEntityManager(), clazz, start, limit, sort, desc);
    }

    /**
     * 默认的模糊查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     */
    @Override
    public <T> List<T> queryLike(Class<T> clazz, String name, Object value, int start, int limit, String sort, boolean desc) {
        return JPAUtil.queryLike(getEntityManager(),clazz,name,value,start,limit,sort,desc);
    }

    /**
     * 默认的模糊查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     */
    @Override
    public <T> List<T> queryLike(Class<T> clazz, String name, Object value) {
        return JPAUtil.queryLike(getEntityManager(),clazz,name,value);
    }

    /**
     * 默认的模糊查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     */
    @Override
    public <T> List<T> queryLike(Class<T> clazz, String[] name, Object... value) {
        return JPAUtil.queryLike(getEntityManager(),clazz,name,value);
    }

    /**
     * 默认的分页查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     * @param start 开始位置
     * @param limit 查询条目
     * @param sort  the field
     * @param desc true to desc
     */
    @Override
    public <T> List<T> query(Class<T> clazz, String name, Object value, int start, int limit, String sort, boolean desc) {
        return JPAUtil.query(getEntityManager(),clazz,name,value,start,limit,sort,desc);
    }

    /**
     * 默认的分页查询数据接口
     * @param clazz     the target return object
     * @param names      is field name on the target return object
     * @param values
     * @param start
     * @param limit
     * @param sort
     * @param desc
     * @param <T>
     * @return
     */
    @Override
    public <T> List<T> query(Class<T> clazz, String[] names, Object[] values, int start, int limit, String sort, boolean desc) {
        return JPAUtil.query(getEntityManager(),clazz,names,values,start,limit,sort,desc);
    }

    /**
     * 默认的模糊查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     * @param start 开始位置
     * @param limit 查询条目
     * @param sort  the field
     * @param desc true to desc
     */
    @Override
    public <T> List<T> queryLike(Class<T> clazz, String[] name, Object[] value, int start, int limit, String sort, boolean desc) {
        return JPAUtil.queryLike(getEntityManager(), clazz, name, value, start, limit, sort, desc);
    }

    /**
     * 默认的查询数据接口
     *
     * @param cq     the query condition
     * @param start 数据起始位置
     * @param limit 查询条目
     * @return List
     */
    @Override
    public <T> List<T> query(CriteriaQuery<T> cq, int start, int limit) {
        return JPAUtil.query(getEntityManager(), cq, start, limit);
    }

    /**
     * 默认的查询数据接口
     *
     * @param cq     the query condition
     * @return List
     */
    @Override
    public <T> List<T> query(CriteriaQuery<T> cq) {
        return JPAUtil.query(getEntityManager(), cq);
    }


    /**
     * 返回数据条数
     *
     * @param cq     the query condition
     * @return int  the count of data
     */
    @Override
    public <T> int queryCount(CriteriaQuery<T> cq) {
        return JPAUtil.queryCount(getEntityManager(), cq);
    }

    /**
     * 默认的查询数据接口
     *
     * @param clazz     the target return object
     * @return      int  the count of data
     */
    @Override
    public <T> int queryCount(Class<T> clazz) {
        return JPAUtil.queryCount(getEntityManager(), clazz);
    }

    /**
     * 默认的查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     * @return      int  the count of data
     */
    @Override
    public <T> int queryCount(Class<T> clazz, String name, Object value) {
        return queryCount(clazz, new String[]{name},value);
    }

    /**
     * 默认的查询数据接口
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     * @return      int  the count of data
     */
    @Override
    public <T> int queryCount(Class<T> clazz, String name[], Object... value) {
        return JPAUtil.queryCount(getEntityManager(), clazz, name, value);
    }

    /**
     * 默认的查询数据接口
     *
     * @param clazz     the target return object
     * @return List
     */
    @Override
    public <T> List<T> queryAll(Class<T> clazz) {
        return JPAUtil.queryAll(getEntityManager(), clazz);
    }

    /**
     * 默认的查询数据接口
     *
     * @param clazz     the target return object
     * @param sort  the order field
     * @return List
     */
    @Override
    public <T> List<T> queryAll(Class<T> clazz, String sort, boolean desc) {
        return JPAUtil.queryAll(getEntityManager(), clazz,sort,desc);
    }

    /**
     *
     * @param clazz     the target return object
     * @param fields      is field name on the target return object
     * @return List
     */
    @Override
    public <T> List<T> queryAll(Class<T> clazz, String[] fields, boolean desc) {
        return JPAUtil.queryAll(getEntityManager(), clazz,fields,desc);
    }

    @Override
    public <T> T getReference(Class<T> clazz, Object primaryKey) {
        return getEntityManager().getReference(clazz,primaryKey);
    }


    @Override
    public void flush() {
        getEntityManager().flush();
    }

    @Override
    public void lock(Object entity, LockModeType lockModeType) {
        getEntityManager().lock(entity,lockModeType);
    }

    @Override
    public void lock(Object entity, LockModeType lockModeType, Map<String, Object> properties) {
        getEntityManager().lock(entity,lockModeType,properties);
    }

    @Override
    public void refresh(Object entity) {
        getEntityManager().refresh(entity);
    }

    @Override
    public void refresh(Object entity, Map<String, Object> properties) {
        getEntityManager().refresh(entity,properties);
    }

    @Override
    public void refresh(Object entity, LockModeType lockModeType) {
        getEntityManager().refresh(entity,lockModeType);
    }

    @Override
    public void refresh(Object entity, LockModeType lockModeType, Map<String, Object> properties) {
        getEntityManager().refresh(entity,lockModeType,properties);
    }

    @Override
    public void clear() {
        getEntityManager().clear();
    }

    @Override
    public void detach(Object entity) {
        getEntityManager().detach(entity);
    }

    @Override
    public boolean contains(Object entity) {
        return getEntityManager().contains(entity);
    }

    @Override
    public <T> TypedQuery<T> createQuery(CriteriaQuery<T> criteriaQuery) {
        return getEntityManager().createQuery(criteriaQuery);
    }

    @Override
    public <T> TypedQuery<T> createQuery(String ejbqlString, Class<T> clazz) {
        return getEntityManager().createQuery(ejbqlString,clazz);
    }

    @Override
    public void persist(Object entity) {
        getEntityManager().persist(entity);
    }

    @Override
    public <T> T merge(T entity) {
        return getEntityManager().merge(entity);
    }
    @Deprecated
    public void mergePersist(Object entity) {
        Object o = getEntityManager().merge(entity);
        getEntityManager().persist(o);
    }


    @Override
    public <T> T find(Class<T> clazz, Object id) {
        return getEntityManager().find(clazz, id);
    }



    @Override
    public <T> Collection<T> find(Class<T> clazz, Object... ids) {
        return JPAUtil.find(getEntityManager(),clazz,ids);
    }

    @Override
    public <T> T find(Class<T> clazz, Object id, Map<String, Object> hints) {
        return getEntityManager().find(clazz, id,hints);
    }

    @Override
    public <T> T find(Class<T> clazz, Object id, LockModeType lockModeType) {
        return getEntityManager().find(clazz,id,lockModeType);
    }

    @Override
    public <T> T find(Class<T> clazz, Object primaryKey, LockModeType lockModeType, Map<String, Object> properties) {
        return getEntityManager().find(clazz, primaryKey, lockModeType,properties);
    }

}

package com.talrafen.core.jpa;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;

/**
 * <ul>
 *     <li>对EntityManager, CriteriaBuilder, CriteriaQuery做了一个再次封装</li>
 *     <li>具体的jpa访问方法由JPAUtil实现</li>
 * </ul>
 *
 * <br/>
 * 这里提供的是一个便捷调用，即使不设定EntityManager也能够正常运行，但这不是唯一的使用方法。<BR/>
 */
public interface EntityBean {
    /**
     * 返回事务状态
     * @return true表示事务已被标记为回滚
     */
    boolean getRollbackOnly();

    /**
     * 设置事务回滚
     */
    void setRollbackOnly();

    /**
     * @deprecated 由于仍存少量地方使用该方法 暂时不删除
     * @return EntityManager对象
     */
    @Deprecated
    public EntityManager getEntityManager();

    /**
     * @deprecated 由于仍存少量地方使用该方法 暂时不删除
     * @param em EntityManager对象
     */
    @Deprecated
    public void setEntityManager(EntityManager em);

    /**
     * @see #flush()
     */
    void flush();

    /**
     * @see #refresh(Object)
     */
    void refresh(Object entity);

    /**
     * @see #refresh(Object, LockModeType,Map)
     */
    void refresh(Object entity, Map<String, Object> hints);

    /**
     * @see #refresh(Object, LockModeType,Map)
     */
    void refresh(Object entity, LockModeType lockModeType);

    /**
     * <p>Refresh the state of the instance from the database, overwriting changes made to the entity, if any, and lock it with respect to given lock mode type and with specified properties.</p>
     * @param entity    The entity to refresh
     * @param lockModeType    The lock mode
     * @param hints    Properties for vendor-specific hints
     */
    void refresh(Object entity, LockModeType lockModeType, Map<String, Object> hints);

    /**
     * 清空持久化上下文
     */
    void clear();

    /**
     * @see #clear()
     * Remove the given entity from the persistence context, causing a managed entity to become detached. Unflushed changes made to the entity if any (including removal of the entity), will not be synchronized to the database. Entities which previously referenced the detached entity will continue to reference it.
     * @param entity
     */
    void detach(Object entity);

    /**
     * <p>Check if the instance is a managed entity instance belonging to the current persistence context.</p>
     * @param entity
     * @return
     */
    boolean contains(Object entity);

    /**
     * <p>Create an instance of TypedQuery for executing a criteria query.</p>
     * @param <T>
     * @param criteriaQuery
     * @return
     */
    <T> TypedQuery<T> createQuery(CriteriaQuery<T> criteriaQuery);

    /**
     * <p>Create an instance of TypedQuery for executing a Java Persistence Query Language statement.</p>
     * @param <T>
     * @param ejbqlString
     * @param clazz
     * @return
     */
    <T> TypedQuery<T> createQuery(String ejbqlString, Class<T> clazz);

    /**
     * <p>Make an instance managed and persistent.</p>
     * @param entity  -  the entity
     */
    void persist(Object entity);

    /**
     * <p>Merge the state of the given entity into the current persistence context.</p>
     * @param entity  -  the entity instance
     * @return the managed instance that the state was merged to
     */
    <T> T  merge(T entity);

    /**
     * <p>Find by primary key. Search for an entity of the specified class and primary key. If the entity instance is contained in the persistence context, it is returned from there.</p>
     * @param clazz
     * @param id
     * @return
     */
    <T> T find(Class<T> clazz, Object id);

    /**
     * 批量加载数据
     * @param clazz
     * @param ids
     * @param <T>
     * @return
     */
    public <T> Collection<T> find(Class<T> clazz, Object... ids) ;

    /**
     * 带属性的按主键查找
     * @param clazz
     * @param id
     * @param hints
     * @return
     */
    <T> T find(Class<T> clazz, Object id, Map<String, Object> hints);

    /**
     * <p>Load entity identified by a given identifier using a specified lock mode regardless whether the object is already present in the persistence context. If the persistence context is searched for the entity,the lock mode is applied to the entity retrieved from the persistence context.</p>
     * <p>If the lock mode is different than LockModeType.NONE, then the transaction must exist. If the entity is not present in the persistence context, it is loaded from the database and a state of the entity is verified.</p>
     * @param clazz
     * @param id
     * @param lockModeType    - the lock mode
     * @return
     */
    <T> T find(Class<T> clazz, Object id, LockModeType lockModeType);

    /**
     * @param clazz a non-null value
     * @param primaryKey  - primary key
     * @param lockModeType lockMode
     * @param properties properties  - entity properties
     * @return   entity instance
     * @param <T> entity
     */
    <T> T find(Class<T> clazz, Object primaryKey, LockModeType lockModeType, Map<String, Object> properties);

    /**
     * @see #getRollbackOnly()
     * @param entity
     * @param lockModeType
     */
    void lock(Object entity, LockModeType lockModeType);

    /**
     * @see #getRollbackOnly()
     * @param entity
     * @param lockModeType
     * @param properties
     */
    void lock(Object entity, LockModeType lockModeType, Map<String, Object> properties);

    /**
     * <p>Make an instance managed and persistent, accepts arrays.</p>
     * @param  entity  -  the entity
     */
    void persist(Object... entity);

    /**
     * <p>Remove an entity instance. Accepts arrays.</p>
     * @param  entity  -  the entity
     */
    void remove(Object... entity);

    /**
     * 批量删除数据
     * @param clazz
     * @param id
     */
    void remove(Class clazz,Object... id);

    /**
     * Get an instance of CriteriaBuilder for the EntityManagerFactory.
     * @return CriteriaBuilder instance
     */
    CriteriaBuilder getCriteriaBuilder();

    /**
     * 默认的查询Single数据接口
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value     parameter
     * @return Object
     */
    <T> T querySingle(Class<T> clazz, String name, Object value);

    /**
     * 默认的查询Single数据接口
     * @param clazz     the target return object
     * @param names     is field name on the target return object
     * @param value     parameter
     * @return Object
     */
    <T> T querySingle(Class<T> clazz, String[] names, Object... value);

    /**
     * 默认的查询数据接口
     * @param sortBy        the sort field name
     * @param desc      true to desc
     * @param clazz     the target return object
     * @param names      is field name on the target return object
     * @param value
     * @return  List
     */
    <T> List<T> query(Class<T> clazz, String sortBy, boolean desc, String[] names, Object... value);

    /**
     * 默认的查询数据接口
     * @param sortBy        the sort field name
     * @param desc      true to desc
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value
     * @return  List
     */
    <T> List<T> query(Class<T> clazz, String[] name, Object[] value, String sortBy, boolean desc);

    /**
     * @param clazz     the target return object
     * @param start
     * @param limit
     * @param sort
     * @param desc  true to desc
     * @return List
     */
    <T> List<T> query(Class<T> clazz, int start, int limit, String sort, boolean desc);

    /**
     * 查询一个IName数据
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value     parameter
     * @return List
     */
    <T> List<T> joinQuery(Class<T> clazz, String name, Object value);

    /**
     * 查询一个IName数据
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value     parameter
     * @return List
     */
    public <T> T joinQuerySingle(Class<T> clazz, String name, Object value);

    /**
     *
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value     parameter
     * @return List
     */
    <T> List<T> query(Class<T> clazz, String name, Object value);

    /**
     * 默认的查询数据接口
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value
     * @param sortBy        the sort field name
     * @param desc      true to desc
     * @return  List
     */
    <T> List<T> query(Class<T> clazz, String name, Object value, String sortBy, boolean desc);

    /**
     * 默认的查询数据接口
     * @param clazz  clazz     the target return object
     * @param start the begin
     * @param limit  the count
     * @param sort  the order field
     * @param desc  true to desc
     * @return List
     */
    <T> List<T> find(Class<T> clazz, Integer start, Integer limit, String sort, boolean desc);

    /**
     * 默认的模糊查询数据接口
     * @param clazz     the target return object
     * @param names      is field name on the target return object
     * @param value parameter
     */
    public <T> List<T> queryLike(Class<T> clazz, String[] names, Object... value);
    /**
     * 默认的模糊查询数据接口
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     */
    public <T> List<T> queryLike(Class<T> clazz, String name, Object value);

    /**
     * 默认的分页查询数据接口
     * @param clazz     the target return object
     * @param names      is field name on the target return object
     * @param values parameter
     * @param start  page start
     * @param limit  page size
     * @param sort field
     * @param desc  true to desc
     */
    public <T> List<T> queryLike(Class<T> clazz, String[] names, Object[] values, int start, int limit, String sort, boolean desc);

    /**
     * 默认的分页查询数据接口
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     * @param start  page start
     * @param limit  page size
     * @param sort field
     * @param desc  true to desc
     */
    public <T> List<T> queryLike(Class<T> clazz, String name, Object value, int start, int limit, String sort, boolean desc);

    /**
     * 默认的查询数据接口
     * @param clazz     the target return object
     * @param names      is field name on the target return object
     * @param value parameter
     */
    public <T> List<T> query(Class<T> clazz, String names[], Object... value);

    /**
     * 默认的分页查询数据接口
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     */
    public <T> List<T> query(Class<T> clazz, String name, Object value, int start, int limit, String sort, boolean desc);

    /**
     * 默认的分页查询数据接口
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param values parameter
     * @param start  page start
     * @param limit  page size
     * @param sort field
     * @param desc  true to desc
     */
    public <T> List<T> query(Class<T> clazz, String[] name, Object[] values, int start, int limit, String sort, boolean desc);

    /**
     * 默认的查询数据接口
     * @param cq the query condition
     * @param start page start
     * @param limit  page size
     * @return List
     */
    public <T> List<T> query(CriteriaQuery<T> cq, int start, int limit);

    /**
     * 默认的查询数据接口
     * @param cq     the query condition
     * @return List
     */
    <T> List<T> query(CriteriaQuery<T> cq);

    /**
     * 查询唯一值
     * @param cq     the query condition
     * @param <T> object T is the target return object
     * @return Object
     */
    <T> T querySingle(CriteriaQuery<T> cq);

    /**
     * 返回数据条数
     * @param cq     the query condition
     * @return int the count of data
     */
    public <T> int queryCount(CriteriaQuery<T> cq);

    /**
     * 默认的查询数据接口
     * @param clazz     the target return object
     * @param names      is field name on the target return object
     * @param value parameter
     * @return    int the count of data
     */
    public <T> int queryCount(Class<T> clazz, String[] name, Object... value);

    /**
     * 默认的查询数据接口
     * @param clazz     the target return object
     * @param name      is field name on the target return object
     * @param value parameter
     * @return    int the count of data
     */
    public <T> int queryCount(Class<T> clazz, String name, Object value);

    /**
     * 默认的查询数据接口
     * @param clazz     the target return object
     * @return    int the count of data
     */
    public <T> int queryCount(Class<T> clazz);

    /**
     * 默认的查询数据接口
     * @param clazz     the target return object
     * @return List
     */
    public <T> List<T> queryAll(Class<T> clazz);

    /**
     * 默认的查询数据接口
     * @param clazz     the target return object
     * @param sort  the order field
     * @param desc  true to desc
     * @return List
     */
    public <T> List<T> queryAll(Class<T> clazz, String sort, boolean desc);

    /**
     *
     * @param clazz     the target return object
     * @param names      is field name on the target return object
     * @param desc  true to desc
     * @return List
     */
    public <T> List<T> queryAll(Class<T> clazz, String[] names, boolean desc);

    /**
     * <p>Get an instance, whose state may be lazily fetched. If the requested instance does not exist in the database, the EntityNotFoundException is thrown when the instance state is first accessed. (The persistence provider runtime is permitted to throw the EntityNotFoundException when getReference is called.) The application should not expect that the instance state will be available upon detachment, unless it was accessed by the application while the entity manager was open.</p>
     * @param clazz
     * @param primaryKey  - primary key
     * @return
     */
    public <T> T getReference(Class<T> clazz, Object primaryKey);


}

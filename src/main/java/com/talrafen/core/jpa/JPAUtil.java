/*
 * Static helpers that run queries and writes through a caller's JPA EntityManager. They cover
 * primary-key lookups, Criteria queries built from parallel field-name and value arrays (equality,
 * IS NULL or substring LIKE), optional ordering and paging, counts, JPQL strings with positional
 * parameters, and persist or remove calls that unpack arrays, sets and collections. Most Criteria
 * builders end in one of the two query(em, cq) overloads, which turn a failed execution into an
 * empty list. Instead of throwing, querySingle and the Criteria queryCount overloads return null
 * or 0 on failure. The only shared state is the static logger, which records elapsed milliseconds
 * for JPQL queries, persists and removes.
 */
package com.talrafen.core.jpa;

import com.talrafen.core.util.DataUtil;
import com.talrafen.core.util.convert.ConverterUtil;
import com.talrafen.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class JPAUtil {
	/**
	 * Used by the JPQL-string methods and by persist and remove to log elapsed time, and by
	 * querySingle(String) to log swallowed exceptions.
	 */
	static Log log = LogFactory.getLog("JPAUtil");
	
	/**
	 * 根据主键
	 * @param em
	 * @param tClass
	 * @param objects
	 * @return
	 */
	public static <T> Collection<T> find(EntityManager em,Class<T> tClass,
			Object ... objects){
		// Starts an empty accumulator that the recursive overload fills in place. em.find returns
		// null for an unknown key, so the list can hold nulls.
		return find(em,new ArrayList<T>(),tClass,objects);
	}
	
	/**
	 * 递归查询
	 * @param em
	 * @param result
	 * @param tClass
	 * @param objects
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static <T> Collection<T> find(EntityManager em,List<T> result,
			Class<T> tClass,Object[] objects){
		// Nested Object[] arguments are flattened depth first in argument order. For example, keys
		// 1 and {2, 3} yield the results for 1, 2 and 3 in that order.
		for(Object obj:objects){
			if(obj instanceof Object[]){
				find(em,result,tClass,(Object[])obj);
			}else{
				result.add(em.find(tClass, obj));
			}
		}
		return result;
	}
	
	//这个方法得到的clazz对应的名字必须和数据库中的一至
	public static <T>List<T> find(EntityManager em, Class<T> clazz, 
			Integer first, Integer maxResult, String sort, boolean desc){ 
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		// The sort string may be a dotted path. For example, " user.name " is trimmed and split
		// into root.get("user").get("name"), which is then ordered ascending or descending.
		if(StringUtil.isValid(sort)){
			Path<?> path = root;
			for(String field:sort.trim().split("\\.")){
				path = path.get(field.trim());
			}
			cq.orderBy(desc?cb.desc(path):cb.asc(path));
		}
		TypedQuery<T> query = em.createQuery(cq);
		// Paging is applied only when both bounds are given. If either is null, every row is
		// returned.
		if(first!=null && maxResult!=null){
			query.setFirstResult(first);
			query.setMaxResults(maxResult);
		}
		return query.getResultList();
	}
	
	/**
	 * 查询总数
	 * @param em
	 * @param clazz
	 * @return
	 */
	public static <T>int queryCount(EntityManager em, Class<T> clazz){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		// Builds SELECT COUNT(root), which yields a Long, and hands it to the overload that
		// catches failures.
		CriteriaQuery<Long> cq = cb.createQuery(Long.class);
		cq.select(cb.count(cq.from(clazz)));
		return queryCount(em,cq);
	}
	
	public static <T>int queryCount(EntityManager em, CriteriaQuery<T> cq){
		int i = 0;
		TypedQuery tq = em.createQuery(cq);
		try{
			// Any exception from creating or running the query is swallowed and leaves the count
			// at 0. A result is converted with DataUtil.getInt, with 0 as the fallback.
			i = DataUtil.getInt(tq.getSingleResult(), 0);
		}catch(Exception e){
			
		}
		return i;
	}
	
	@Deprecated
	public static Integer queryCount(EntityManager em,String sql){
		Object obj = querySingle(em, sql);
		return DataUtil.getInt(obj);
	}
	
	/**
	 * 查询总数，某个条件
	 * @param em
	 * @param sql: select count(c.flag) from t c where c.id=? and c.name=?
	 * @param params: 与sql里的参数相同
	 * @return
	 */
	@Deprecated
	public static Integer queryCount(EntityManager em,String sql,Object...params){
		// Only Integer or Long results are returned. A Long is narrowed with intValue, so values
		// above Integer.MAX_VALUE wrap. Any other type, including the null that querySingle
		// returns on failure, gives null.
		Object obj = querySingle(em, sql, params);
		if(obj instanceof Integer){
			obj = (Integer)obj;
		}else if(obj instanceof Long){
			Long result = (Long)obj;
			obj = result.intValue();
		}else{
			obj = null;
		}
		return (Integer)obj;
	}
	
	/**
	 * 查询总数，某个条件
	 * @param <T> 总数不会很大，暂理解为int
	 * @param em
	 * @param clazz
	 * @param key
	 * @param objs
	 * @return
	 */
	public static <T>int queryCount(EntityManager em, Class<T> clazz, String[] key, Object[] objs){
		// Counts by loading every matching entity into memory and taking the list size.
		List list = query(em, clazz, key, objs);
		return list!=null?list.size():0;
	}

	/**
	 * 单数据查询
	 * @param em
	 * @param query
	 * @param objects
	 * @return
	 */
	public static Object querySingle(EntityManager em, String query, Object ... objects){
		long startTime = System.currentTimeMillis();
		// A malformed query string fails here, outside the try, so that error reaches the caller.
		// Parameters bind to ?1..?n in array order.
		Query q = em.createQuery(query);
		for(int i=0;i<objects.length;i++){
			q.setParameter(i+1, objects[i]);
		}
		// A failed or non-single result is logged and turned into null. The finally block logs the
		// duration in both cases.
		try{
			return q.getSingleResult();
		}catch(Exception e){
			log.error("", e);
		}finally{
			log.info("query take "+(System.currentTimeMillis()-startTime)+",query="+query);
		}
		return null;
	}
	
	public static <T>T querySingle(EntityManager em, Class<T> clazz, 
			String key, Object obj){
		// Wraps the single condition into one-element arrays for the array overload.
		return querySingle(em, clazz, new String[]{key},new Object[]{obj});
	}
	
	public static <T>T querySingle(EntityManager em, Class<T> clazz, 
			String[] key, Object[] objs){
		// Conditions are ANDed, and a null value becomes an IS NULL test. See createCriteriaQuery.
		CriteriaQuery<T> cq = createCriteriaQuery(em, clazz, key, objs);
		return querySingle(em, cq);
	}
	
	/**
	 * 单独查询
	 * @param em
	 * @param cq
	 * @return
	 */
	public static <T>T querySingle(EntityManager em, CriteriaQuery<T> cq){
		TypedQuery tq = em.createQuery(cq);
		Object result = null;
		try{
			// Capping the result at one row lets a query that matches several entities return the
			// first one. No match throws, the exception is swallowed, and the result is null.
			tq.setFirstResult(0);
			tq.setMaxResults(1);
			result = tq.getSingleResult();
		}catch(Exception e){
			
		}
		return (T)result;
	}
	
	public static <T>List<T> query(EntityManager em, Class<T> clazz, 
			String[] name, Object[] value, String sortBy, boolean desc){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Path root = cq.from(clazz);
		Predicate predicate = null;
		// name and value are parallel arrays, so value needs at least name.length entries. An
		// empty name array adds no WHERE clause.
		for(int i=0;i<name.length;i++){
			if(predicate==null){
				predicate = cb.equal(root.get(name[i]), value[i]);
			}else{
				predicate = cb.and(predicate, cb.equal(root.get(name[i]), value[i]));
			}
		}
		if(predicate!=null)cq.where(predicate);
		// sortBy is a single attribute name read with root.get; dotted paths are not split here.
		if(desc){
			cq.orderBy(cb.desc(root.get(sortBy)));
		}else{
			cq.orderBy(cb.asc(root.get(sortBy)));
		}
		return query(em, cq);
	}

	public static <T>List<T> query(EntityManager em, Class<T> clazz, 
			String[] key, Object[] objs){
		CriteriaQuery<T> cq = createCriteriaQuery(em, clazz, key, objs);
		return query(em, cq);
	}
	
	/**
	 * 组装查询语句
	 * @param em
	 * @param clazz
	 * @param key =>user.username
	 * @param objs
	 * @return
	 */
	private static <T>CriteriaQuery<T> createCriteriaQuery(EntityManager em, Class<T> clazz, 
			String[] key, Object[] objs){
		// Builds the WHERE clause used by querySingle, query and queryCount.
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Path root = cq.from(clazz);
		Predicate predicate = null;
		for(int i=0;i<key.length;i++){
			Predicate p;
			// split never returns null. A key with no dot gives length 1 and falls through to the
			// plain root.get branch.
			String[] fieldName = key[i].split("\\.");
			if(fieldName!=null && fieldName.length>1){
				Path path = null;
				// The first segment is read from the root and each later one from the previous
				// path. For example, "user.username" resolves to root.get("user").get("username").
				for(String field:fieldName){
					if(path==null){
						path = root.get(field);
					}else{
						path = path.get(field);
					}
				}
				// A null value is matched with IS NULL instead of an equality test against null.
				if(objs[i]!=null){
					p = cb.equal(path, objs[i]);
				}else{
					p = cb.isNull(path);
				}
			}else{
				if(objs[i]!=null){
					p = cb.equal(root.get(key[i]), objs[i]);
				}else{
					p = cb.isNull(root.get(key[i]));
				}
			}
			// Each condition is ANDed onto the previous ones. With an empty key array no WHERE
			// clause is set, so every row matches.
			predicate = predicate==null ? p : cb.and(predicate, p);
		}
		if(predicate!=null){
			cq.where(predicate);
		}
		return cq;
	}
	
	public static <T>List<T> queryAll(EntityManager em, Class<T> clazz){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		// Only the root is declared; the query has no filter and no order.
		cq.from(clazz);
		return query(em, cq);
	}

	/**
	 * 带排序，sort=orders
	 * @param em
	 * @param clazz
	 * @param sort
	 * @param desc
	 * @return
	 */
	public static <T>List<T> queryAll(EntityManager em, Class<T> clazz
			, String sort, boolean desc){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		// sort must name a direct attribute of the entity; dotted paths are not resolved here.
		if(desc){
			cq.orderBy(cb.desc(root.get(sort)));
		}else{
			cq.orderBy(cb.asc(root.get(sort)));
		}
		return query(em, cq);
	}

	/**
	 * 带排序，sort=orders
	 * @param em
	 * @param clazz
	 * @param sort
	 * @param desc
	 * @return
	 */
	public static <T>List<T> queryAll(EntityManager em, Class<T> clazz
			, String[] sort, boolean desc){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		List<Order> orders = new ArrayList<Order>();
		// Every sort field uses the same direction, and array order gives priority. An empty array
		// sets an empty ordering.
		for(String s:sort){
			if(desc){
				orders.add(cb.desc(root.get(s)));
			}else{
				orders.add(cb.asc(root.get(s)));
			}
		}
		cq.orderBy(orders);
		return query(em, cq);
	}
	
	public static <T>List<T> query(EntityManager em, Class<T> clazz, 
			int first, int maxResult, String sort, boolean desc){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		if(desc){
			cq.orderBy(cb.desc(root.get(sort)));
		}else{
			cq.orderBy(cb.asc(root.get(sort)));
		}
		// first is the zero-based offset and maxResult the row cap, passed to the paging query
		// overload.
		return query(em, cq, first, maxResult);
	}

	/**
	 * 
	 * @param em
	 * @param clazz
	 * @param name
	 * @param value
	 * @param first
	 * @param maxResult
	 * @param sort 排序字段的名字
	 * @param desc
	 * @return
	 */
	public static <T>List<T> query(EntityManager em, Class<T> clazz, 
			String name, Object value, int first, int maxResult,
			String sort, boolean desc){
		// Wraps the single equality condition into arrays for the multi-condition overload.
		return query(em, clazz, new String[]{name},new Object[]{value},
				first,maxResult,sort,desc);
	}

	/**
	 * 
	 * @param em
	 * @param clazz
	 * @param name
	 * @param value
	 * @param first
	 * @param maxResult
	 * @param sort 这里的sort不跟方法中的name和value对应起来，是sort的名字
	 * @param desc
	 * @return
	 */
	public static <T>List<T> queryLike(EntityManager em, Class<T> clazz, 
			String name, Object value, int first, int maxResult, 
			String sort, boolean desc){
		// Wraps the single LIKE condition into arrays for the multi-condition overload.
		return queryLike(em, clazz, new String[]{name},new Object[]{value},
				first,maxResult,sort,desc);
	}

	/**
	 * 
	 * @param em
	 * @param clazz
	 * @param name
	 * @param value
	 * @param first
	 * @param maxResult
	 * @param sort
	 * @param desc
	 * @return
	 */
	public static <T>List<T> query(EntityManager em, Class<T> clazz, 
			String[] name, Object[] value, int first, int maxResult,
			String sort, boolean desc){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		Predicate predicate = null;
		for(int i=0;i<name.length;i++){
			if(predicate==null){
				predicate = cb.equal(root.get(name[i]), value[i]);
			}else{
				predicate = cb.and(predicate, cb.equal(root.get(name[i]), value[i]));
			}
		}
		// orderBy and where each replace any earlier setting on the CriteriaQuery, so setting the
		// order before the filter is fine.
		if(desc){
			cq.orderBy(cb.desc(root.get(sort)));
		}else{
			cq.orderBy(cb.asc(root.get(sort)));
		}
		if(predicate!=null)cq.where(predicate);
		return query(em, cq, first, maxResult);
	}
	

	/**
	 * 
	 * @param em
	 * @param clazz
	 * @param name
	 * @param value
	 * @param first
	 * @param maxResult
	 * @param sort 这里的sort不跟方法中的name和value对应起来，是sort的名字
	 * @param desc
	 * @return
	 */
	public static <T>List<T> queryLike(EntityManager em, Class<T> clazz, 
			String[] name, Object[] value, int first, int maxResult, 
			String sort, boolean desc){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		Predicate predicate = null;
		for(int i=0;i<name.length;i++){
			if(predicate==null){
				// The value is concatenated between two percent signs, so "abc" becomes "%abc%". A
				// null value becomes "%null%", and any % or _ inside the value also acts as a
				// wildcard.
				predicate = cb.like(root.get(name[i]), "%"+value[i]+"%");
			}else{
				predicate = cb.and(predicate, cb.like(root.get(name[i]), "%"+value[i]+"%"));
			}
		}
		if(desc){
			cq.orderBy(cb.desc(root.get(sort)));
		}else{
			cq.orderBy(cb.asc(root.get(sort)));
		}
		if(predicate!=null)cq.where(predicate);
		return query(em, cq, first, maxResult);
	}

	/**
	 * like查询，未做排序，要排序调上面的查询
	 * @param <T>
	 * @param em
	 * @param clazz
	 * @param name
	 * @param value
	 * @return
	 */
	public static <T>List<T> queryLike(EntityManager em, Class<T> clazz, 
			String name, Object value){
		// The LIKE filter is built without ordering or paging.
		return queryLike(em, clazz, new String[]{name}, new Object[]{value});
	}

	public static <T>List<T> queryLike(EntityManager em, Class<T> clazz, 
			String[] name, Object[] value){
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(clazz);
		Root<T> root = cq.from(clazz);
		Predicate predicate = null;
		// Conditions are ANDed; an empty name array matches every row.
		for(int i=0;i<name.length;i++){
			if(predicate==null){
				predicate = cb.like(root.get(name[i]), "%"+value[i]+"%");
			}else{
				predicate = cb.and(predicate, cb.like(root.get(name[i]), "%"+value[i]+"%"));
			}
		}
		if(predicate!=null)cq.where(predicate);
		return query(em, cq);
	}
	
	/**
	 * 查询失败时返回空列表
	 * @param em
	 * @param cq
	 * @return
	 */
	public static <T>List<T> query(EntityManager em, CriteriaQuery<T> cq){
		// Only execution is guarded. A failure while building the query in createQuery still
		// propagates.
		TypedQuery tq = em.createQuery(cq);
		List returnValue = null;
		try{
			returnValue = tq.getResultList();
		}catch(Exception e){
			// A new empty list is returned on failure, so callers never see null from this path.
			returnValue = new ArrayList<T>();
		}
		return returnValue;
	}
	
	/**
	 * 
	 * @param em
	 * @param cq
	 * @param first 从第几条开始，第一条为0
	 * @param maxResult 最多返回几条
	 * @return
	 */
	public static <T>List<T> query(EntityManager em, CriteriaQuery<T> cq
			, int first, int maxResult){
		TypedQuery tq = em.createQuery(cq);
		// Paging is set before execution; first counts from 0.
		tq.setFirstResult(first).setMaxResults(maxResult);
		List returnValue = null;
		try{
			returnValue = tq.getResultList();
		}catch(Exception e){
			returnValue = new ArrayList<T>();
		}
		return returnValue;
	}
	
	/**
	 * 查询所有
	 * @param em
	 * @param sql: from t where a=? and b=?
	 * @param objects: 与sql里的问号顺序相同
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public static List queryAll(EntityManager em,String sql,Object ... objects){
		long startTime = System.currentTimeMillis();
		Query q = em.createQuery(sql);
		// Parameters bind to ?1..?n in argument order.
		for(int i=0;i<objects.length;i++){
			q.setParameter(i+1, objects[i]);
		}
		// Nothing is caught here. An exception reaches the caller after the finally block logs the
		// duration.
		try{
			return q.getResultList();
		}finally{
			log.info("query take "+(System.currentTimeMillis()-startTime)+",sql="+sql);
		}
	}
	
	/**
	 * 
	 * @param em
	 * @param sql: from t where a=? and b=?
	 * @param first: 从第几条开始，第一条为0
	 * @param maxResult: 最多返回几条
	 * @param objects: 与sql里的问号顺序相同
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	public static List query(EntityManager em,String sql,int first,int maxResult,Object ... objects){
		long startTime = System.currentTimeMillis();
		Query q = em.createQuery(sql);
		for(int i=0;i<objects.length;i++){
			q.setParameter(i+1, objects[i]);
		}
		// Both bounds are applied before execution; first is zero-based.
		q.setMaxResults(maxResult);
		q.setFirstResult(first);
		try{
			return q.getResultList();
		}finally{
			log.info("query take "+(System.currentTimeMillis()-startTime)+",sql="+sql);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void persist(EntityManager em,Object ... objects){
		// A null varargs array does nothing and logs nothing.
		if(objects!=null){
			long startTime = System.currentTimeMillis();
			try{
				for(Object obj:objects){
					// Each Object[] element and Set element goes back through persist, so nested
					// arrays and sets are unpacked too. Other collections, such as a List, reach
					// em.persist as a single object.
					if(obj instanceof Object[]){
						obj = (Object[])obj;
						for(Object item:(Object[])obj){
							persist(em,item);
						}
					}else if(obj instanceof Set){
						Set set = (Set)obj;
						for(Object item:set){
							persist(em,item);
						}
					}else
						em.persist(obj);
				}
			}finally{
				// Concatenating the varargs array logs the array's default toString, not its
				// contents.
				log.info("persist take "+(System.currentTimeMillis()-startTime)+",obj="+objects);
			}
		}
	}
	
	/**
	 * obj的值为实际id
	 * @param em
	 * @param clazz
	 * @param objects
	 */
	@SuppressWarnings("all")
	public static void removeObject(EntityManager em, Class clazz
			, Object ... objects){
		// Each id is loaded with em.find and the loaded entity is then removed.
		if(objects!=null){
			long startTime = System.currentTimeMillis();
			try{
				Object po;
				for(Object obj:objects){
					// Primitive int[] and long[] entries are boxed to Integer and Long before
					// lookup, so they match boxed id types.
					if(obj instanceof int[]){
						obj = (int[])obj;
						for(int i:(int[])obj){
							Integer id = i;
							po = em.find(clazz, id);
							em.remove(po);
						}
					}else if(obj instanceof long[]){
						obj = (long[])obj;
						for(long l:(long[])obj){
							Long id = l;
							po = em.find(clazz, id);
							em.remove(po);
						}
					}else if(obj instanceof Object[]){
						obj = (Object[])obj;
						for(Object id:(Object[])obj){
							po = em.find(clazz, id);
							em.remove(po);
						}
					}else if(obj instanceof Set){
						Set set = (Set)obj;
						for(Object id:set){
							po = em.find(clazz, id);
							em.remove(po);
						}
					}else{
						po = em.find(clazz, obj);
						em.remove(po);
					}
				}
			}finally{
				log.info("remove take "+(System.currentTimeMillis()-startTime)+",obj="+objects);
			}
		}
	}

	
	/**
	 * 
	 * @param em
	 * @param obj
	 */
	@SuppressWarnings("all")
	public static void remove(EntityManager em, Object obj){
		if(obj!=null){
			long startTime = System.currentTimeMillis();
			try{
				// Array elements are handled recursively, so each nested call logs its own
				// duration.
				if(obj instanceof Object[]){
					for(Object o:(Object[])obj){
						remove(em, o);
					}
				}else if(obj instanceof Collection){
					Collection s = (Collection)obj;
					for(Object o:s){
						em.remove(o);
					}
				}else
					em.remove(obj);
			}finally{
				log.info("remove take "+(System.currentTimeMillis()-startTime)+",obj="+obj);
			}
		}
	}
	
	/**
	 * id=实际id
	 * @param em
	 * @param clazz
	 * @param ids
	 * @return
	 */
	public static Object remove(EntityManager em, Class clazz, Object ... ids){
		// Each id is handed to delete, which handles scalars and the array and collection forms.
		// The individual results are discarded.
		for(Object id:ids){
			delete(em, clazz, id);
		}
		return null;
	}
	

	/**
	 * Removes entities by id and dispatches on the runtime shape of id. The Integer[] and Long[]
	 * branches must stay ahead of Number[], and all typed arrays ahead of Object[], because an
	 * Integer[] is also a Number[] and an Object[].
	 */
	@SuppressWarnings("unchecked")
	public static Object delete(EntityManager em, Class clazz, Object id){
		Object result = null;
		if(id instanceof Number || id instanceof String){
			// getReference supplies an entity reference for the id, and that reference is then
			// removed.
			result = em.getReference(clazz, id);
			if(result!=null){
				em.remove(result);
			}
		}else if(id instanceof int[]){
			for(int i:(int[])id){
				Integer item = i;
				delete(em, clazz, item);
			}
		}else if(id instanceof Integer[]){
			for(Integer item:(Integer[])id){
				delete(em, clazz, item);
			}
		}else if(id instanceof long[]){
			for(long l:(long[])id){
				Long item = l;
				delete(em, clazz, item);
			}
		}else if(id instanceof Long[]){
			for(Long item:(Long[])id){
				delete(em, clazz, item);
			}
		}else if(id instanceof Number[]){
			Number[] ids = (Number[])id;
			result = new Object[ids.length];
			for(int i=0;i<ids.length;i++){
				((Object[])result)[i] = delete(em, clazz, ids[i]);
			}
		}else if(id instanceof String[]){
			// Each string is converted with ConverterUtil.convert to the entity's id Java type,
			// read from the metamodel, before it is deleted.
			String[] strings = (String[])id;
			result = new Object[strings.length];
			for(int i=0;i<strings.length;i++){
				((Object[])result)[i] = delete(em, clazz, ConverterUtil.convert(strings[i], em.getMetamodel().entity(clazz).getIdType().getJavaType()));
			}
		}else if(id instanceof Object[]){
			for(Object item:(Object[])id){
				delete(em, clazz, item);
			}
		}else if(id instanceof Collection){
			List<Object> r = new ArrayList<Object>();
			for(Object obj:(Collection)id){
				r.add(delete(em, clazz, obj));
			}
			result = r;
		}
		return result;
	}
	

	
	/**
	 * keyword为除%号之外的内容
	 * @param cb
	 * @param root
	 * @param name
	 * @param keyword
	 * @return
	 */
	public static Predicate like(CriteriaBuilder cb, Root root, String name, String keyword){
		// The keyword is wrapped in percent signs, so "abc" matches any value containing "abc". A
		// null keyword becomes "%null%".
		return cb.like(root.get(name), "%"+keyword+"%");
	}

}

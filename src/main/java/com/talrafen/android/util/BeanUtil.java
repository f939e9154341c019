/*
 * Builds dynamic proxies for model classes. Each call on a proxy creates a fresh instance of the
 * class, hands it an SQLiteDatabase through its setSQLiteDatabase method, and forwards the call to
 * the method with the same name and parameter types. The helper overload opens a writable database
 * per call and closes it afterwards. The database overload reuses the caller's database and leaves
 * it open.
 */
package com.talrafen.android.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 工具类：用于获取model层对象代理，以避免许多Android方法需要非static，非static的Java类使用方法导致的麻烦
 * 
 * @deprecated 弃用
 */
@Deprecated
public class BeanUtil
{

	/**
	 * 获取model层Bean代理
	 * 
	 * @param clazz
	 * @param helper
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getBean(final Class<T> clazz,
			final SQLiteOpenHelper helper)
	{
		// The proxy implements only the interfaces clazz declares directly and is no instance of
		// clazz, so T must be one of those interfaces.
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(), clazz
				.getInterfaces(), new InvocationHandler()
		{

			public Object invoke(Object proxy, Method method, Object[] args)
					throws Throwable
			{
				// A new instance is created for each proxied call, so clazz needs an accessible
				// no-argument constructor and keeps no state between calls.
				T executor = clazz.newInstance();
				SQLiteDatabase db = helper.getWritableDatabase();
				// The implementation class must declare a public
				// setSQLiteDatabase(SQLiteDatabase); without it, getMethod throws
				// NoSuchMethodException out of invoke.
				Method setDbMethod = clazz.getMethod("setSQLiteDatabase",
						SQLiteDatabase.class);
				if (null != setDbMethod)
				{
					setDbMethod.invoke(executor, db);
					// getDeclaredMethod finds only methods declared on clazz itself, not inherited
					// ones.
					Method targetMethod = executor.getClass()
							.getDeclaredMethod(method.getName(),
									method.getParameterTypes());
					if (null != targetMethod)
					{
						try
						{
							return targetMethod.invoke(executor, args);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						finally
						{
							// Runs after the target returns or fails, so the database opened for
							// this call is closed once it has been used.
							DBUtil.closeDB(db);
						}
					}
				}
				// Reached when the target threw; the stack trace has been printed and the caller
				// receives null.
				return null;
			}
		});
	}// end method

	/**
	 * 获取model层Bean代理
	 * 
	 * @param clazz
	 * @param helper
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getBean(final Class<T> clazz, final SQLiteDatabase helper)
	{
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(), clazz
				.getInterfaces(), new InvocationHandler()
		{

			public Object invoke(Object proxy, Method method, Object[] args)
					throws Throwable
			{
				T executor = clazz.newInstance();
				// Ownership stays with the caller: this overload never closes the database.
				SQLiteDatabase db = helper;
				Method setDbMethod = clazz.getMethod("setSQLiteDatabase",
						SQLiteDatabase.class);
				if (null != setDbMethod)
				{
					setDbMethod.invoke(executor, db);
					// Unlike the helper overload, getMethod also finds inherited public methods.
					Method targetMethod = executor.getClass().getMethod(
							method.getName(), method.getParameterTypes());
					if (null != targetMethod)
					{
						try
						{
							return targetMethod.invoke(executor, args);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				return null;
			}
		});
	}// end method

}// end class

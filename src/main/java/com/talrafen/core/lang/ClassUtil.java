/*
 * Static helpers that turn a dotted class name into related strings (an array type descriptor, the
 * simple name, the package part, or a path ending in ".class") and back, plus creating an instance
 * from a class name. The three file-name builders all go through the private append helper, which
 * swaps the separator character and adds the ".class" suffix. Every public string helper rejects a
 * null argument with IllegalArgumentException instead of returning a default.
 */
package com.talrafen.core.lang;

import com.talrafen.core.util.StringUtil;

import java.io.File;

/**
 * 类操作类
 * 
 * 
 */
public class ClassUtil {
	/**
	 * 获取数组类型类名称
	 * 
	 * @param className
	 *            类名
	 * @return 数组类名
	 */
	public static final String getArrayClassName(String className) {
		if (className == null) {
			throw new IllegalArgumentException("Null class name");
		}
		// len is only the builder's starting capacity and the builder grows as needed; the result
		// is "[L" + name + ";", so "java.lang.String" becomes "[Ljava.lang.String;".
		int len = className.length() + 2;
		StringBuilder sb = new StringBuilder(len);
		sb.append("[L").append(className);
		sb.append(';');
		return sb.toString();
	}

	/**
	 * 获取本地类名
	 * 
	 * @param className
	 *            类名称
	 * @return 本地类名
	 */
	public static final String getLocalName(String className) {
		if (className == null) {
			throw new IllegalArgumentException("Null class name");
		}
		// Keeps the text after the last dot, so "a.b.C" gives "C"; a name with no dot is returned
		// unchanged.
		int index = className.lastIndexOf(".");
		return (index != -1) ? className.substring(index + 1) : className;
	}

	/**
	 * 获取本地类名
	 * 
	 * @param obj
	 *            对象
	 * @return 本地类名
	 */
	public static final String getLocalName(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Null object");
		}
		// Uses the runtime class's binary name, so a nested class gives "Outer$Inner", because
		// only dots are split on.
		return getLocalName(obj.getClass().getName());
	}

	/**
	 * 获取包名
	 * 
	 * @param className
	 *            类名
	 * @return 包名
	 */
	public static final String getPackageName(String className) {
		if (className == null) {
			throw new IllegalArgumentException("Null class name");
		}
		int index = className.lastIndexOf(".");
		// Keeps the part before the last dot, so "a.b.C" gives "a.b"; a name with no dot gives an
		// empty string.
		return (index != -1) ? className.substring(0, index) : "";
	}

	/**
	 * 获取包名
	 * 
	 * @param obj
	 *            对象
	 * @return 包名
	 */
	public static final String getPackageName(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Null object");
		}
		// Unlike the String overload, this reads the class's Package object; when getPackage
		// returns null the result is an empty string.
		Package pkg = obj.getClass().getPackage();
		return pkg != null ? pkg.getName() : "";
	}

	/**
	 * 获取类文件名
	 * 
	 * @param className
	 *            类名
	 * @return 类文件名
	 */
	public static final String getClassFileName(String className) {
		if (className == null) {
			throw new IllegalArgumentException("Null class name");
		}
		// The extra 6 characters of capacity cover the ".class" suffix; "a.b.C" becomes
		// "a/b/C.class".
		StringBuilder sb = new StringBuilder(className.length() + 6);

		append(sb, className, '.', '/');

		return sb.toString();
	}

	/**
	 * 获取类名称
	 * 
	 * @param fileName
	 *            类文件名
	 * @return 类名
	 */
	public static final String getClassNameByFileName(String fileName) {
		if (fileName == null) {
			throw new IllegalArgumentException("Null file name");
		}
		// Drops the last 6 characters, expected to be ".class", and turns '/' into '.', so
		// "a/b/C.class" gives "a.b.C"; a name shorter than 6 characters makes substring throw
		// StringIndexOutOfBoundsException.
		return fileName.substring(0, fileName.length() - 6).replace('/', '.');
	}

	/**
	 * 完善类名称
	 * 
	 * @param sb
	 *            StringBuilder 对象
	 * @param className
	 *            类名
	 * @param from
	 *            char
	 * @param to
	 *            char
	 * @return StringBuilder
	 */
	private static StringBuilder append(StringBuilder sb, String className,
			char from, char to) {
		// Replaces every occurrence of from, and leaves other characters such as '$' as they are;
		// the suffix is appended after the replacement.
		sb.append(className.replace(from, to));
		sb.append(".class");
		return sb;
	}

	/**
	 * @param className
	 *            类名称
	 * @return 类文件名
	 */
	public static final String getNativeFileName(String className) {
		if (className == null) {
			throw new IllegalArgumentException("Null class name");
		}
		StringBuilder sb = new StringBuilder(className.length() + 6);

		// Uses the platform separator, so on Windows "a.b.C" becomes "a\b\C.class".
		append(sb, className, '.', File.separatorChar);

		return sb.toString();
	}

	/**
	 * @param path
	 *            路径
	 * @param className
	 *            类名称
	 * @return 类文件名
	 */
	public static final String getNativeFileName(String path, String className) {
		if (path == null) {
			throw new IllegalArgumentException("Null path");
		}
		if (className == null) {
			throw new IllegalArgumentException("Null class name");
		}
		// Capacity is the path, one separator, the class name and the 6-character suffix.
		int length = path.length() + className.length() + 7;
		StringBuilder sb = new StringBuilder(length);
		sb.append(path).append(File.separatorChar);
		append(sb, className, '.', File.separatorChar);
		return sb.toString();
	}
	
	/**
	 * 创建新的实类实例
	 * 
	 * @param className
	 *            类名称
	 * @return Object 类实例
	 */
	public static Object newInstance(String className) {
		// A name that StringUtil.isValid rejects skips reflection entirely, and the method returns
		// null.
		if(StringUtil.isValid(className)) {
			try {
				// Needs an accessible no-argument constructor. Each checked failure is printed and
				// ends in the null below, so callers cannot tell a missing class from a failed
				// construction.
				return Class.forName(className).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}

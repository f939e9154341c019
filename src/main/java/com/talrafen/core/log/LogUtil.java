/*
 * Static front end that sends every call to a Logger named "log", whose message bundle is looked
 * up under that same name. Each call builds a new Logger through getLogger(), so the bundle lookup
 * is repeated on every log statement. Every logging method returns the resolved message text that
 * Logger hands back.
 */
package com.talrafen.core.log;

public class LogUtil {
    private static Logger getLogger() {
        return Logger.getLogger("log");
    }

    private static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }

    private static Logger getLogger(Class clazz) {
        return Logger.getLogger(clazz);
    }

    public static boolean isDebug() {
        return getLogger().isDebug();
    }

    public static String debug(String key,Object... values) {
        return getLogger().debug(key, values);
    }
    
    public static String debug(String key,Throwable e,Object... values) {
        return getLogger().debug(key, e, values);
    }

    /**
     * Passes an empty key. Unless the bundle maps "", the result is an empty formatted message
     * logged together with the stack trace, and the throwable's own message is not used.
     */
    public static String debug(Throwable e, Object... values) {
        return getLogger().debug("", e, values);
    }
    
    public static boolean isInfo() {
        return getLogger().isInfo();
    }

    public static String info(String key,Object... values) {
        return getLogger().info(key, values);
    }
    
    public static String info(String key,Throwable e,Object... values) {
        return getLogger().info(key, e, values);
    }


    public static boolean isError() {
        return getLogger().isError();
    }
    
    public static String error(String key,Object... values) {
        return getLogger().error(key, values);
    }
    
    public static String error(String key,Throwable e,Object... values) {
        return getLogger().error(key, e, values);
    }


    public static boolean isWarn() {
        return getLogger().isWarn();
    }

    public static String warn(String key,Object... values) {
        return getLogger().warn(key, values);
    }
    
    public static String warn(String key,Throwable e,Object... values) {
        return getLogger().warn(key, e, values);
    }

    
}

/*
 * Wraps a commons-logging Log and an optional ResourceBundle so that callers log by message key.
 * Each level method looks the key up in the bundle, falls back to the key itself, formats the text
 * with MessageFormat and the given arguments, passes it to the Log, and returns the unformatted
 * text. Instances are made only through the static getLogger factories, and each call creates a
 * new one; unless a baseName is given, the bundle name is the logger name.
 */
package com.talrafen.core.log;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Logger  {
    Log log = null;
    ResourceBundle resource;


    private Logger(String name) {
        log = LogFactory.getLog(name);
        try{
            // If no bundle exists, resource stays null and the exception is swallowed, so the
            // logger still works with raw keys as messages.
            resource=ResourceBundle.getBundle(name);
        }catch(Exception e){}
    }

    /**
     * Keeps the log category apart from the bundle base name, so several loggers can share one
     * bundle.
     */
    private Logger(String name,String baseName) {
        log = LogFactory.getLog(name);
        try{
            resource=ResourceBundle.getBundle(baseName);
        }catch(Exception e){}
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public static Logger getLogger(String name,String baseName) {
        return new Logger(name,baseName);
    }

    public static Logger getLogger(Class clazz) {
        return new Logger(clazz.getName());
    }

    public static Logger getLogger(Class clazz,String baseName) {
        return new Logger(clazz.getName(),baseName);
    }

    public static Logger getLogger(Object obj) {
        // Uses the object's toString() as the name; a null obj throws NullPointerException.
        return new Logger(obj.toString());
    }

    public static Logger getLogger(Object obj,String baseName) {
        return new Logger(obj.toString(),baseName);
    }

    private String getMessage(String key) {
        if(resource!=null) {
            try{
                // When the bundle lacks the key, the exception is swallowed and the key itself
                // becomes the message, so the result is null only when key was null.
                key = resource.getString(key);
            }catch(Exception ex){}
        }
        return key;
    }

    public boolean isDebug() {
        return log.isDebugEnabled();
    }

    public String debug(String key,Object... values) {
        String message = getMessage(key);
        if(message!=null) {
            // Formatting happens whether or not debug is enabled. MessageFormat gives braces and
            // single quotes special meaning: "Row {0}" with 5 logs "Row 5", and a lone apostrophe
            // is removed.
            log.debug(MessageFormat.format(message, values));
        }
        return message;
    }
    
    public String debug(String key,Throwable e,Object... values) {
        String message = getMessage(key);
        if(message != null) {
        	log.debug(MessageFormat.format(message, values), e);
        }else {
        	// Reached only for a null key; the throwable's message becomes the log text, and a
        	// null e throws NullPointerException.
        	log.debug(e.getMessage(), e);
        }
        return message;
    }
    
    public boolean isInfo() {
        return log.isInfoEnabled();
    }

    public String info(String key,Object... values) {
        String message = getMessage(key);
        if(message!=null) {
            log.info(MessageFormat.format(message, values));
        }
        return message;
    }
    
    public String info(String key,Throwable e,Object... values) {
        String message = getMessage(key);
        if(message != null) {
        	log.info(MessageFormat.format(message, values), e);
        }else {
        	log.info(e.getMessage(), e);
        }
        return message;
    }


    public boolean isError() {
        return log.isErrorEnabled();
    }

    public String error(String key,Object... values) {
        String message = getMessage(key);
        if(message!=null) {
            log.error(MessageFormat.format(message, values));
        }
        return message;
    }
    
    public String error(String key,Throwable e,Object... values) {
        String message = getMessage(key);
        if(message != null) {
        	log.error(MessageFormat.format(message, values), e);
        }else {
        	log.error(e.getMessage(), e);
        }
        return message;
    }

    public boolean isWarn() {
        return log.isWarnEnabled();
    }


    public String warn(String key,Object... values) {
        String message = getMessage(key);
        if(message!=null) {
            log.warn(MessageFormat.format(message, values));
        }
        return message;
    }
    
    public String warn(String key,Throwable e,Object... values) {
        String message = getMessage(key);
        if(message != null) {
        	log.warn(MessageFormat.format(message, values), e);
        }else {
        	log.warn(e.getMessage(), e);
        }
        return message;
    }
    
}

/*
 * Adapts a java.util.Properties object to the Parameters API.
 */
package com.talrafen.core.util;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class PropertiesParameters extends AbstractParameters
{
  Properties properties = null;

  public PropertiesParameters()
  {
    this.properties = new Properties();
  }

  /**
   * This keeps a reference to the caller's Properties, so later changes made through either object
   * are visible to both.
   */
  public PropertiesParameters(Properties properties)
  {
    this.properties = properties;
  }

  /**
   * The properties whose names start with the prefix, under their names without it.
   */
  public PropertiesParameters(Properties system, String prefix)
  {
    this.properties = new Properties();
    for (String name : system.stringPropertyNames()) {
      if (name.startsWith(prefix)) {
        this.properties.setProperty(name.substring(prefix.length()), system.getProperty(name));
      }
    }
  }

  public Set entrySet()
  {
    return null;
  }

  public Object getObject(String key)
  {
    return this.properties.get(key);
  }

  public Object setObject(String key, Object value)
  {
    // String.valueOf turns every value into text, so null is stored as "null" and reads back as a
    // String. The previous value is returned.
    return this.properties.setProperty(key, String.valueOf(value));
  }

  public Iterator<String> getNames() {
    return CollectionUtil.iterator(this.properties.propertyNames());
  }

  public Object remove(String name) {
    return this.properties.remove(name);
  }
}

/*
 * Copies request-style parameters into an object's fields through reflection, and reads fields
 * back into a parameter set. Map arguments are wrapped in HashMapParameters, and every overload
 * ends in the Parameters-plus-cover form, with cover defaulting to false. setFieldsValue walks the
 * object's declared fields, looks up each field name and skips @Id fields. setValueToFields walks
 * the parameter names and finds matching fields through FieldUtil, with no @Id check. In both,
 * cover decides whether a missing value or an invalid string clears a field, and Date fields are
 * converted through DateUtil.
 */
package com.talrafen.core.lang;

import com.talrafen.core.code.Value;
import com.talrafen.core.util.DateUtil;
import com.talrafen.core.util.HashMapParameters;
import com.talrafen.core.util.Parameters;
import com.talrafen.core.util.StringUtil;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.persistence.Id;

public class ObjectUtil {
	/**
	 * 为字段赋值
	 * 
	 * @param obj
	 *            对象
	 * @param parameters
	 *            请求参数
	 */
	public static void setFieldsValue(Object obj, Map parameters) {
		setFieldsValue(obj, new HashMapParameters(parameters));
	}

	/**
	 * 为字段赋值
	 * 
	 * @param obj
	 *            对象
	 * @param parameters
	 *            请求参数
	 * @param cover
	 *            覆盖参数。ture：空值覆盖；false:空值不覆盖；
	 */
	public static void setFieldsValue(Object obj, Map parameters, boolean cover) {
		setFieldsValue(obj, new HashMapParameters(parameters), cover);
	}

	/**
	 * 为字段赋值
	 * 
	 * @param obj
	 *            对象
	 * @param parameters
	 *            请求参数
	 */
	public static void setFieldsValue(Object obj, Parameters parameters) {
		setFieldsValue(obj, parameters, false);
	}

	/**
	 * 为字段赋值
	 * 
	 * @param obj
	 *            对象
	 * @param parameters
	 *            请求参数
	 * @param cover
	 *            覆盖参数
	 */
	public static void setFieldsValue(Object obj, Parameters parameters,
			boolean cover) {
		if (obj != null && parameters != null) {
			parameters.getNames();
			// getDeclaredFields returns only the fields declared by the object's own class, so
			// inherited fields are never filled here.
			Field[] fields = obj.getClass().getDeclaredFields();
			for (Field field : fields) {
				Object object = parameters.getObject(field.getName());
				// Without cover, a missing parameter leaves the field untouched; with cover, the
				// field is set to null.
				if (object != null || cover) {
					Id id = field.getAnnotation(Id.class);
					// Fields annotated @Id are never written by this method, so identifiers
					// survive a bulk copy.
					if (id != null) {
						continue;
					}
					// The cast means the value given for a String field must itself be a String or
					// null.
					if (field.getType().equals(String.class)
							&& StringUtil.isInvalid((String) object)) {
						// With cover, an invalid string such as "" clears the field; without
						// cover, the existing value is kept.
						if (cover) {
							object = null;
						} else {
							continue;
						}
					}
					if (field.getType().equals(Date.class) && object != null) {
						Value valueAnn = field.getAnnotation(Value.class);
						// The raw value and the @Value pattern (or null when the field has no
						// annotation) are passed to DateUtil.getDate.
						object = DateUtil.getDate(object, valueAnn != null ? valueAnn.pattern() : null);
					}
					FieldUtil.setFieldValue(obj, field, object);
				}
			}
		}
	}

	/**
	 * 将参数名对应的参数值填入匹配的字段
	 * @param obj
	 * @param parameters
	 */
	public static void setValueToFields(Object obj, Map parameters) {
		setValueToFields(obj, new HashMapParameters(parameters));
	}
	
	/**
	 * 将参数名对应的参数值填入匹配的字段
	 * @param obj
	 * @param parameters
	 * @param cover
	 */
	public static void setValueToFields(Object obj, Map parameters, boolean cover) {
		setValueToFields(obj, new HashMapParameters(parameters), cover);
	}
	
	/**
	 * 将参数名对应的参数值填入匹配的字段
	 * @param obj
	 * @param parameters
	 */
	public static void setValueToFields(Object obj, Parameters parameters) {
		setValueToFields(obj, parameters, false);
	}
	
	/**
	 * 将参数名对应的参数值填入匹配的字段
	 * @param obj
	 * @param parameters
	 * @param cover
	 */
	public static void setValueToFields(Object obj, Parameters parameters, boolean cover) {
		if(obj != null && parameters != null) {
			Iterator<String> names = parameters.getNames();
			while(names.hasNext()) {
				String name = names.next();
				// Looks the field up by parameter name; a name with no matching field is ignored.
				Field field = FieldUtil.getField(obj, name);
				if(field != null) {
					Object object = parameters.getObject(name);
					if(object != null || cover) {
						// Same string and cover rules as setFieldsValue, but @Id fields are not
						// skipped here, so an id parameter overwrites the identifier.
						if(field.getType().equals(String.class) && StringUtil.isInvalid((String)object)) {
							if(cover) {
								object = null;
							} else {
								continue;
							}
						}
						if(field.getType().equals(Date.class) && object != null) {
							Value valueAnn = field.getAnnotation(Value.class);
							object = DateUtil.getDate(object, valueAnn != null ? valueAnn.pattern() : null);
						}
						FieldUtil.setFieldValue(obj, field, object);
					}
				}
			}
		}
	}
	
	/**
	 * 获取字段数据
	 * 
	 * @param obj
	 *            对象
	 * @return 数据集
	 */
	public static Parameters getFieldsValue(Object obj) {
		if (obj != null) {
			Parameters<Object> parameters = new HashMapParameters();
			// Reads only the class's own declared fields and leaves out null values, so a missing
			// key means the field was null; a null obj returns null.
			Field[] fields = obj.getClass().getDeclaredFields();
			for (Field field : fields) {
				Object value = FieldUtil.getFieldValue(obj, field);
				if (value != null) {
					parameters.put(field.getName(), value);
				}
			}
			return parameters;
		}
		return null;
	}

}

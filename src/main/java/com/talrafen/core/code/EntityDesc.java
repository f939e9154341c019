/*
 * A bean that holds a name and a Class, with a toString that prints both.
 */
package com.talrafen.core.code;

/**
 * Describes one field of an entity for generated screens.
 */
public class EntityDesc {

	private String name;
	/**
	 * A raw Class type, so a class of any kind can be stored without a type parameter.
	 */
	private Class entityClass;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class entityClass) {
		this.entityClass = entityClass;
	}

	@Override
	public String toString() {
		return "EntityDesc{name=" + name + ", entityClass=" + entityClass + "}";
	}
}

package com.talrafen.core.jpa;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * The EntityManager for callers that get none handed in: one per thread, from the persistence
 * unit "default" (META-INF/persistence.xml), which EntityBeanImpl's @PersistenceContext names.
 */
public class EntityContext {

	private static EntityManagerFactory factory;
	private static final ThreadLocal<EntityManager> MANAGERS = new ThreadLocal<EntityManager>();

	public static synchronized EntityManager getEntityManager() {
		EntityManager em = MANAGERS.get();
		if (em == null || !em.isOpen()) {
			if (factory == null) {
				factory = Persistence.createEntityManagerFactory("default");
			}
			em = factory.createEntityManager();
			MANAGERS.set(em);
		}
		return em;
	}
}

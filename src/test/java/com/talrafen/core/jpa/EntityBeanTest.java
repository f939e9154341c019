/*
 * Exercises the JPA bean against stored Door and Owner rows. Each test starts from four doors and
 * two owners saved in one committed transaction, and ends by deleting them. em.clear after each
 * commit detaches everything, so later reads go to the store. Writes run in explicit transactions
 * on the bean's own entity manager. A listener class named in a system property records lifecycle
 * calls into a static list.
 */
package com.talrafen.core.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrafen.core.code.EntityChildDesc;
import com.talrafen.core.code.EntityFieldDesc;
import com.talrafen.core.code.EntityFieldUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EntityBeanTest {

	/** The listener that the configuration names for Door. */
	public static class Audit {
		/**
		 * Static, so it collects calls from any listener instance; drop clears it between tests.
		 * The methods take Object and cast to Door.
		 */
		static final List<String> calls = new ArrayList<String>();

		public void prePersist(Object door) {
			((Door) door).audit = "checked";
			calls.add("prePersist " + ((Door) door).name);
		}

		public void postRemove(Object door) {
			calls.add("postRemove " + ((Door) door).name);
		}
	}

	private EntityBean bean;
	private EntityManager em;

	@Before
	public void store() {
		// Set before the bean is made and before any door is stored, so prePersist is recorded for
		// the doors saved below.
		System.setProperty(Door.class.getName() + ".listeners", Audit.class.getName());
		bean = new EntityBeanImpl();
		em = bean.getEntityManager();
		em.getTransaction().begin();
		Owner ann = new Owner("ann", "Ann");
		Owner bob = new Owner("bob", "Bob");
		// Stored: front (floor 0, first owner), back (floor 0, second owner), garage (floor 1, no
		// owner) and frontyard (floor 2, first owner).
		bean.persist(ann, bob, new Door("front", 0, ann), new Door("back", 0, bob), new Door("garage", 1, null),
				new Door("frontyard", 2, ann));
		em.getTransaction().commit();
		// Detaches the entities just persisted, so tests read fresh copies from the store.
		em.clear();
	}

	@After
	public void drop() {
		em.getTransaction().begin();
		// Doors are deleted first, as they reference owners.
		em.createQuery("delete from Door").executeUpdate();
		em.createQuery("delete from Owner").executeUpdate();
		em.getTransaction().commit();
		em.clear();
		Audit.calls.clear();
	}

	private static List<String> names(List<Door> doors) {
		List<String> names = new ArrayList<String>();
		for (Door d : doors) {
			names.add(d.name);
		}
		return names;
	}

	@Test
	public void entitiesAreQueriedByFieldsPathsAndNulls() {
		assertEquals(4, bean.queryCount(Door.class));
		// With false, the sort is ascending by name: back, front, frontyard, garage.
		assertEquals("[back, front, frontyard, garage]", names(bean.queryAll(Door.class, "name", false)).toString());
		// Fields and values pair up by position; owner.login follows the relation, so floor 0 with
		// the first owner matches only front.
		assertEquals("[front]", names(bean.query(Door.class, new String[] { "floor", "owner.login" }, 0, "ann")).toString());
		// A null value matches a missing owner, and garage is the only door on floor 1 without
		// one.
		assertEquals("[garage]", names(bean.query(Door.class, new String[] { "floor", "owner" }, 1, null)).toString());
		assertEquals(2, bean.queryCount(Door.class, new String[] { "floor" }, 0));
		// Matches front and frontyard, taking rows 0 to 10 sorted by name.
		assertEquals("[front, frontyard]", names(bean.queryLike(Door.class, "name", "front", 0, 10, "name", false)).toString());
		// With true the order is descending, and only the first two rows are taken: garage, then
		// frontyard.
		assertEquals("[garage, frontyard]", names(bean.query(Door.class, 0, 2, "name", true)).toString());
		assertEquals("Bob", bean.querySingle(Owner.class, "login", "bob").name);
		Door front = bean.querySingle(Door.class, "name", "front");
		// find by the generated id reloads the door, and the owner's name is reached through the
		// relation.
		assertEquals("Ann", bean.find(Door.class, front.id).owner.name);
	}

	@Test
	public void entitiesAreUpdatedAndRemovedByIdOrIds() {
		Door garage = bean.querySingle(Door.class, "name", "garage");
		em.getTransaction().begin();
		garage.floor = 3;
		// merge copies the changed floor from the detached garage, and the commit writes it.
		bean.merge(garage);
		em.getTransaction().commit();
		em.clear();
		assertEquals(3, bean.find(Door.class, garage.id).floor);

		em.getTransaction().begin();
		bean.remove(Door.class, new Long[] { garage.id });
		// Cast to Object, so the String[] goes in as a single argument and is not spread over the
		// varargs; the id text is turned into the Long key.
		bean.remove(Door.class, (Object) new String[] { String.valueOf(bean.querySingle(Door.class, "name", "back").id) });
		bean.remove(bean.querySingle(Door.class, "name", "front"), bean.querySingle(Door.class, "name", "frontyard"));
		// This owner is removed after back, the only door that refers to it, was removed in the
		// same transaction.
		bean.remove(Owner.class, (Object) new String[] { "bob" });
		em.getTransaction().commit();
		em.clear();
		assertEquals(0, bean.queryCount(Door.class));
		assertNull(bean.find(Owner.class, "bob"));
		assertEquals("Ann", bean.find(Owner.class, "ann").name);
	}

	@Test
	public void theConfiguredListenersHearTheLifecycle() {
		// This was recorded while @Before stored the doors.
		assertTrue(Audit.calls.contains("prePersist front"));
		em.getTransaction().begin();
		bean.remove(bean.querySingle(Door.class, "name", "garage"));
		em.getTransaction().commit();
		assertTrue(Audit.calls.contains("postRemove garage"));
	}

	@Test
	public void fieldsAreDescribedForGeneratedScreens() {
		// A raw map keyed by action or kind name. ADD holds name and floor in field order, ALL
		// holds three entries, and CHILD holds the owner relation.
		Map map = EntityFieldUtil.bindFields(Door.class);
		List<EntityFieldDesc> add = (List<EntityFieldDesc>) map.get("ADD");
		assertEquals(2, add.size());
		assertEquals("name", add.get(0).getName());
		EntityFieldDesc floor = add.get(1);
		assertEquals("SELECT", floor.getUi());
		assertEquals("[1, 2]", java.util.Arrays.toString(floor.getOptions()));
		assertEquals(3, ((List) map.get("ALL")).size());
		EntityChildDesc owner = (EntityChildDesc) ((List) map.get("CHILD")).get(0);
		assertEquals(Owner.class, owner.getClassType());
		// isManyTo follows the @ManyToOne on owner, and getEntityClass is the declaring class
		// Door.
		assertTrue(owner.isManyTo());
		assertEquals(Door.class, owner.getEntityClass());
	}
}

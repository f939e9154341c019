/*
 * A JPA entity for the bean tests, whose @Value marks feed the generated-screen descriptions. name
 * goes to the add and list actions, floor is a select of "1" or "2" and, with no actions given,
 * still lands in ADD. owner is a many-to-one child shown in info. The public no-argument
 * constructor lets JPA build instances, and the other one sets up test data.
 */
package com.talrafen.core.jpa;

import com.talrafen.core.code.ActionType;
import com.talrafen.core.code.RenderType;
import com.talrafen.core.code.Value;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
@EntityListeners(EntityListenerAdapter.class)
public class Door {
	@Id
	@GeneratedValue
	Long id;
	@Value(actions = { ActionType.ADD, ActionType.LIST })
	String name;
	@Value(render = RenderType.SELECT, options = { "1", "2" })
	int floor;
	@ManyToOne
	@Value(render = RenderType.CHILD, type = Owner.class, actions = ActionType.INFO)
	Owner owner;

	public Door() {
	}

	Door(String name, int floor, Owner owner) {
		this.name = name;
		this.floor = floor;
		this.owner = owner;
	}

	/** Set by the configured listener before the door is stored. */
	transient String audit;
}

/*
 * A stored owner keyed by its login string, so find and remove take the login as the id.
 */
package com.talrafen.core.jpa;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Owner {
	@Id
	String login;
	String name;

	public Owner() {
	}

	Owner(String login, String name) {
		this.login = login;
		this.name = name;
	}
}

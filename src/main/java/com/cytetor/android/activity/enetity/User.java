/*
 * Holds one user's id, name, phone and address as plain fields behind accessors; because it is
 * Serializable, an instance can be put into a Bundle or an Intent extra.
 */
package com.cytetor.android.activity.enetity;

import java.io.Serializable;

/**
 * A user of the box, as the user list shows it.
 */
public class User implements Serializable {

	/**
	 * A fixed version keeps serialized users readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String phone;
	private String address;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

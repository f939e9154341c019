/*
 * Adds to EntityDesc a ui string and two string arrays, options and actions; toString prints these
 * fields first and then EntityDesc's.
 */
package com.talrafen.core.code;

import java.util.Arrays;

/**
 * Describes how an entity's field shows on a generated screen: its control, options and actions.
 */
public class EntityFieldDesc extends EntityDesc {

	private String ui;
	private String[] options;
	private String[] actions;

	public String getUi() {
		return ui;
	}

	public void setUi(String ui) {
		this.ui = ui;
	}

	public String[] getOptions() {
		return options;
	}

	/**
	 * Stores the caller's array itself rather than a copy, so later changes to it show through
	 * getOptions; setActions does the same.
	 */
	public void setOptions(String[] options) {
		this.options = options;
	}

	public String[] getActions() {
		return actions;
	}

	public void setActions(String[] actions) {
		this.actions = actions;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the elements, or "null" for a null array.
		return "EntityFieldDesc{ui=" + ui + ", options=" + Arrays.toString(options) + ", actions="
				+ Arrays.toString(actions) + "} " + super.toString();
	}
}

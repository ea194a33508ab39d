/*
 * Holds a name, a count and an enabled flag through package-private accessors; the fields start at
 * the Java defaults of null, zero and false.
 */
package com.dorlera.util;

class Settings {
	private String name;
	private int count;
	private boolean enabled;

	final String getName() {
		return name;
	}
	final void setName(final String name) {
		this.name = name;
	}
	final void setCount(int count) {
		this.count = count;
	}

	final int getCount() {
		return count;
	}
	final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	final boolean isEnabled() {
		return enabled;
	}
}

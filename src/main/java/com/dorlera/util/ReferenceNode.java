/*
 * Holds a title, a description and two flags on top of the name, count and enabled state inherited
 * from Settings; both strings start empty rather than null, while the flags start false.
 */
package com.dorlera.util;

final class ReferenceNode
		extends Settings {
	private String title;
	private String description;
	private boolean flagged;
	private boolean active;

	ReferenceNode() {
		title = "";
		description = "";
	}

	final String getTitle() {
		return title;
	}
	final void setTitle(final String title) {
		this.title = title;
	}
	final String getDescription() {
		return description;
	}
	final void setDescription(final String description) {
		this.description = description;
	}
	final boolean isFlagged() {
		return flagged;
	}
	final void setFlagged(final boolean flagged) {
		this.flagged = flagged;
	}
	final boolean isActive() {
		return active;
	}
	final void setActive(final boolean active) {
		this.active = active;
	}
}

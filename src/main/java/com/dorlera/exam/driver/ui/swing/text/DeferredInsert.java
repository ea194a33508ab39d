/*
 * Base for inserts that are held back and later applied to a styled document. Each insert is keyed
 * by a fixed position, and ordering, equality and hash use only that position.
 */
package com.dorlera.exam.driver.ui.swing.text;

import javax.swing.text.DefaultStyledDocument;

abstract class DeferredInsert implements Comparable {
	abstract void applyTo(DefaultStyledDocument doc);

	@Override
	public int compareTo(Object o) {
		return compareToPosition((DeferredInsert) o);
	}

	public int compareToPosition(DeferredInsert o) {
		// The order is descending: with this at 10 and o at 3, the result is -1, so 10 sorts
		// before 3.
		if (o.position > this.position) {
			return 1;
		}

		if (o.position < this.position) {
			return -1;
		}

		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}

		DeferredInsert that = (DeferredInsert) o;

		if (this.position != that.position) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return position;
	}

	@Override
	public String toString() {
		return String.format("DeferredInsert{ position: %d }", position);
	}

	final int position;

	DeferredInsert(int position) {
		this.position = position;
	}
}

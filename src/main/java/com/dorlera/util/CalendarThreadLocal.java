/*
 * Gives each thread its own Calendar, built lazily from Date.vueZone on first get.
 */
package com.dorlera.util;

import java.util.Calendar;

final class CalendarThreadLocal
		extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return Calendar.getInstance(Date.vueZone);
	}
}

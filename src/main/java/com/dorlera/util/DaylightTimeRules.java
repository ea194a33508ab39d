package com.dorlera.util;

import java.util.Calendar;

/**
 * The daylight saving time rules of the Vue time zone for one calendar year:
 * the instants at which daylight time starts and ends that year.
 */
final class DaylightTimeRules
{
  private final int
    year;

  /**
   * First instant of the year, and the first instants of the following year and of
   * daylight time and standard time in this year (start equals end when the zone
   * has no daylight time in this year).
   */
  private final long
    yearStart, nextYearStart, dstStart, dstEnd;

  /**
   * Builds the rules for the year in which {@code date} falls.
   */
  DaylightTimeRules(final Date date)
  {
    final Calendar c = Calendar.getInstance(Date.vueZone);
    c.setTimeInMillis(date.getTime());
    this.year = c.get(Calendar.YEAR);

    // clear() drops the time of day, so the year start is midnight in the Vue zone.
    c.clear();
    c.set(this.year, Calendar.JANUARY, 1);
    this.yearStart = c.getTimeInMillis();
    c.set(this.year + 1, Calendar.JANUARY, 1);
    this.nextYearStart = c.getTimeInMillis();

    // The switches fall on whole hours: find the first hour in daylight time and the first
    // hour after it in standard time.
    long start = this.nextYearStart;
    // If daylight time lasts until the year ends, end stays at nextYearStart.
    long end = this.nextYearStart;
    // Stepping by the hour takes up to 8,784 checks in a leap year, that is 366 days times 24
    // hours.
    for (long t = this.yearStart; t < this.nextYearStart; t += Date.millisPerHour) {
      final boolean dst = Date.vueZone.inDaylightTime(new java.util.Date(t));
      if (dst && start == this.nextYearStart) {
        start = t;
      } else if (!dst && start != this.nextYearStart) {
        end = t;
        break;
      }
    }
    this.dstStart = start;
    this.dstEnd = end;
  }

  /**
   * @return negative, zero or positive as the year of these rules is before, the
   *         same as or after the year of {@code date}
   */
  int
    compareToYear(final Date date)
  {
    // An instant before this year gives 1, since the year of these rules is then the later one.
    if (date.getTime() < this.yearStart) {
      return 1;
    }
    return date.getTime() < this.nextYearStart ? 0 : -1;
  }

  /**
   * @return the daylight saving adjustment, in milliseconds, in effect at {@code date}
   */
  int
    dstOffset(final Date date)
  {
    final long t = date.getTime();
    // The interval is half-open: dstStart itself counts as daylight time, and dstEnd counts as
    // standard time.
    return (t >= this.dstStart && t < this.dstEnd) ? Date.vueZone.getDSTSavings() : 0;
  }

  /**
   * @return the first instant of the Vue day on which {@code date} falls
   */
  Date
    toStandardTime(final Date date)
  {
    // The hour and the smaller fields are zeroed within the Vue zone, so the result is Vue
    // midnight, not UTC midnight.
    final Calendar c = Calendar.getInstance(Date.vueZone);
    c.setTimeInMillis(date.getTime());
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return new Date(c.getTimeInMillis());
  }
}

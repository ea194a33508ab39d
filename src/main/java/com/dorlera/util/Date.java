package com.dorlera.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Immutable object representing a temporal instant with millisecond
 * resolution.  Unlike {@link java.util.Date}, objects of this type are
 * always rooted in the Vue time zone which is defined by
 * {@link #vueZone} as Central Time, complete with daylight saving
 * time adjustments during the relevant portion of each year.
 * <p>
 * Strings given to {@link #Date(String)} are parsed with a
 * millisecond-resolution 24-hour pattern, falling back to a
 * second-resolution AM/PM pattern.
 */
public final class
  Date
    implements Serializable, Comparable<Date>
{
  /*==========================================================================
   * Constants
   *========================================================================*/

  private static final long
    serialVersionUID = 637034729144005079L;

  /**
   * Millisecond-to-second conversion factor.
   */
  public static final int
    millisPerSecond = 1000;

  /**
   * Millisecond-to-minute conversion factor.
   */
  public static final int
    millisPerMinute = millisPerSecond * 60;

  /**
   * Millisecond-to-hour conversion factor.
   */
  public static final int
    millisPerHour = millisPerMinute * 60;

  /**
   * Millisecond-to-day conversion factor.
   * 
   * NOTE: this is NOT calendar days.
   * FOR REFERENCE ONLY
   */
  public static final int
    millisPerDay = millisPerHour * 24;
  
  /**
   * Millisecond-to-week conversion factor (7 days of 24 hours).
   * 
   *                      FOR REFERENCE ONLY
   */
  public static final int
    millisPerWeek = 604800000;

  /**
   * Formatting pattern for world region dates which contain no time
   * component: day-month-year, e.g., "14 Mar 2007".
   */
  public static final String
    FMT_WORLD_DATE = "d MMM yyyy";

  /**
   * Formatting pattern for time-of-day only, e.g., "7:45 AM".
   */
  public static final String
    FMT_WORLD_TOD = "h:mm a";
  
  /**
   * Formatting pattern for world region dates: day-month-year, and
   * time-of-day, e.g., "14 Mar 2007 at 1:23 PM".
   */
  public static final String
    FMT_WORLD_TIME = FMT_WORLD_DATE + " 'at' " + FMT_WORLD_TOD;

  /**
   * Represents the <b>day</b> element of an instant in time.
   */
  public static final int
    DAY = 2;

  /**
   * Represents the <b>hour</b> element of an instant in time.
   */
  public static final int
    HOUR = 1;

  /**
   * Represents the <b>minute</b> element of an instant in time.
   */
  public static final int
    MINUTE = 0;

  /**
   * Represents the <b>month</b> element of an instant in time.
   */
  public static final int
    MONTH = 4;

  /**
   * Represents the <b>second</b> element of an instant in time.
   */
  public static final int
    SECOND = 6;

  /**
   * Represents the <b>week</b> element of an instant in time.
   */
  public static final int
    WEEK = 3;

  /**
   * Represents the <b>year</b> element of an instant in time.
   */
  public static final int
    YEAR = 5;

  /**
   * Time zone in which Date objects are referenced.
   */
  public static final String
    vueTimeZoneID = "America/Chicago";

  /**
   * Big Bang :-)
   */
  public static final Date
    BIG_BANG = new Date(-6847783200000L);

  /**
   * Heat Death of the Universe :-D
   */
  public static final Date
    HEAT_DEATH = new Date(253402322399000L);

  /**
   * Shared instance returned by {@link #makeSource()}.
   */
  private static final Marker
    source = new EmptyValidator();

  /**
   * To simplify the process of time normalization with respect to
   * daylight saving time, we use this cache which contains DST
   * rules for any range of years we have encountered.
   */
  private static final ThreadLocal<LinkedList<DaylightTimeRules>>
    dayCache = new LinkedListThreadLocal();

  /*==========================================================================
   * Class Data
   *========================================================================*/

  /**
   * Definite Vue time zone. The Date class assumes this is always the
   * current timezone for object construction and formatting.
   */
  static final TimeZone
    vueZone = TimeZone.getTimeZone(vueTimeZoneID);

  /**
   * One calendar instance per thread needed in order to ensure thread
   * safety during common operations.
   */
  static final ThreadLocal<Calendar>
    calendarLocal = new CalendarThreadLocal();

  /**
   * One instance per thread needed in order to guarantee thread
   * safety, since {@link java.text.SimpleDateFormat} is not
   * thread-safe.  This instance is for millisecond resolution
   * date and time with 24-hour notation:
   * {@code MM/dd/yyyy HH:mm:ss.SSS}.  For civil (12-hour) time
   * notation, see {@link #ampmFormatLocal}.
   */
  private static final ThreadLocal<SimpleDateFormat>
    millisFormatLocal = new MillisDateFormatLocal();

  /**
   * One instance per thread needed in order to guarantee thread
   * safety, since {@link java.text.SimpleDateFormat} is not
   * thread-safe.  This instance is for second resolution date and
   * time in civil notation: {@code MM/dd/yyyy h:mm:ss a}.  The
   * millisecond resolution format is available through
   * {@link #millisFormatLocal}.
   */
  private static final ThreadLocal<SimpleDateFormat>
    ampmFormatLocal = new DateFormatLocal();

  /**
   * Shared formatter for day-month-year date strings with no
   * time-of-day component; access is synchronized on the instance.
   */
  private static final SimpleDateFormat
    dayFormat = makeVUEDateFormat(FMT_WORLD_DATE);
  
  /**
   * Shared formatter for day-month-year date-time strings in AM/PM
   * notation; access is synchronized on the instance.
   */
  private static final SimpleDateFormat
    timeFormat = makeVUEDateFormat(FMT_WORLD_TIME);

  /*==========================================================================
   * Instance Data
   *========================================================================*/

  private final boolean
    corrected;

  /**
   * Milliseconds since the epoch; every derived field is computed from this in the Vue zone, so
   * two instances with equal values are equal whatever their corrected flag.
   */
  private final long
    millis;

  /*==========================================================================
   * Static Data
   *========================================================================*/

  /**
   * Pattern sets for the commonly-used American-style date formats,
   * for two-digit and four-digit years, tried in order by
   * {@link #parse(String)}.
   */
  private static final DateFormat[]
  // slashed, hyphenated and dotted forms, numeric and abbreviated months,
  // then full month names, month/year only, and the platform default

    twoDigitYearFormats = {
      makeDateFormat("MM/dd/yy"),
      makeDateFormat("MM-dd-yy"),
      makeDateFormat("MM.dd.yy"),
      makeDateFormat("MMM/dd/yy"),
      makeDateFormat("MMM-dd-yy"),
      makeDateFormat("MMM.dd.yy"),
      makeDateFormat("MMMM d, yy"),
      makeDateFormat("EEEE, MMMM d, yy"),
      makeDateFormat("MM/yy"),
      DateFormat.getDateInstance()
    },

    fourDigitYearFormats = {
      makeDateFormat("MM/dd/yyyy"),
      makeDateFormat("MM-dd-yyyy"),
      makeDateFormat("MM.dd.yyyy"),
      makeDateFormat("MMM/dd/yyyy"),
      makeDateFormat("MMM-dd-yyyy"),
      makeDateFormat("MMM.dd.yyyy"),
      makeDateFormat("MMMM d, yyyy"),
      makeDateFormat("EEEE, MMMM d, yyyy"),
      makeDateFormat("MM/yyyy"),
      DateFormat.getDateInstance()
    };

  /*==========================================================================
   * Initialization
   *========================================================================*/

  /**
   * <p>Constructs a new instance of Date containing the current
   * instant.</p>
   */
  private Date()
  {
    millis = System.currentTimeMillis();
    corrected = false;
  }

  /**
   * <p>Copy-constructor for this class.</p>
   * 
   * @param date               Date object from which to obtain
   *                           state information.
   */
  public Date(final Date date)
  {
    // The corrected flag travels with the copy, unlike every other constructor, which clears it.
    millis = date.millis;
    corrected = date.corrected;
  }

  /**
   * <p>Constructs a new instance of Date object given its  long
   * value. 0 = Dec 31, 1969 6:00 PM CST.</p>
   *
   * <p>Subsequent invocations of {@link #getTime()} will always
   * return this value and there will be no drift as time
   * progresses.</p>
   * 
   * @param       time Instant in time represented as a long.
   */
  public Date(final long time)
  {
    millis = time;
    corrected = false;
  }

  /**
   *<p>Constructs a new instance of Date object given the string
   * representation millisecond precision date, or failing that,
   * second precision date with AM/PM.</p>
   *
   * @param       milliDateStr Date string to be parsed using
   *              {@code MM/dd/yyyy HH:mm:ss.SSS} or
   *              {@code MM/dd/yyyy h:mm:ss a}.
   * @exception   ParseException Neither pattern matches.
   */
  public Date(final String milliDateStr)
    throws ParseException
  {
    long fine;

    try {
      // Tried first because the 24-hour millisecond pattern is what toString() produces, so a
      // toString() result always parses back here.
      fine = millisFormatLocal.get().parse(milliDateStr).getTime();
    } catch (ParseException e) {
      // A ParseException from this second attempt propagates, so the caller sees only the AM/PM
      // failure.
      fine = ampmFormatLocal.get().parse(milliDateStr).getTime();
    }
    millis = fine;
    corrected = false;
  }

  /**
   * Adds the specified amount of time to this Date object.
   * 
   * @param       amount Amount of time to add.
   * @param       unit   Unit of time in which the addition is to be taken.
   * @return             Date object containing the resulting temporal instant.
   * @exception   IllegalArgumentException The argument <code>unit</code> is
   *              not one of the unit constants of this class.
   */
  public final Date
    add(final int amount, final int unit)
  {
    switch (unit) {
      // The cast to long keeps the product from overflowing int; 30 days of minutes is 43,200 *
      // 60,000 = 2,592,000,000, beyond the int range.
      case Date.MINUTE : return new Date(millis + ((long) amount * Date.millisPerMinute));
      case Date.HOUR : return new Date(millis + ((long) amount * Date.millisPerHour));
      case Date.SECOND : return new Date(millis + ((long) amount * Date.millisPerSecond));

      // Day and larger units go through the Vue-zone calendar so that a day keeps its wall time
      // across a daylight saving change, where a fixed 24 hours would drift by an hour.
      case Date.DAY : {
        final Calendar c = calendarLocal.get();
        c.setTime(new java.util.Date(millis));
        c.add(Calendar.DATE, amount);

        return new Date(c.getTime().getTime());
      }

      case Date.WEEK : {
        final Calendar c = calendarLocal.get();
        c.setTime(new java.util.Date(millis));
        c.add(Calendar.WEEK_OF_YEAR, amount);

        return new Date(c.getTime().getTime());
      }

      case Date.MONTH : {
        final Calendar c = calendarLocal.get();
        c.setTime(new java.util.Date(millis));
        // Calendar clamps to the end of a shorter month; adding 1 month to 31 Jan gives 28 or 29
        // Feb.
        c.add(Calendar.MONTH, amount);

        return new Date(c.getTime().getTime());
      }

      case Date.YEAR : {
        final Calendar c = calendarLocal.get();
        c.setTime(new java.util.Date(millis));
        c.add(Calendar.YEAR, amount);

        return new Date(c.getTime().getTime());
      }

      default : {
        throw new IllegalArgumentException(
          "Bad unit: \"" + unit + "\"."
      );
      }
    }
  }

  /**
   * Indicates if this object occurs after the object specified.
   * 
   * @param       date Date instance.
   * @return           true if the argument is not <tt>null</tt> and
   *                   this Date occurs after it; false otherwise.
   */
  public final boolean
    after(final Date date)
  {
    return ((date != null) && (millis > date.millis));
  }

  /**
   * Indicates if this object occurs before the object specified.
   * 
   * @param       date Date instance.
   * @return           true if the argument is not <tt>null</tt> and
   *                   this Date occurs before it; false otherwise.
   */
  public final boolean
    before(final Date date)
  {
    return ((date != null) && (millis < date.millis));
  }

  /**
   * Compares this Date instance to the object specified.
   * 
   * @param       date Date instance.
   * @return           Integer value < 0 if this Date instance occurs
   *                   before the date argument,
   *                   == 0 if they represent the same temporal instant,
   *                   or an integer > 0 if this Date instance occurs
   *                   after the argument.
   */
  public final int
    compareTo(final Date date)
  {
    // Throws NullPointerException on a null argument, unlike after() and before(), which return
    // false.
    return Long.valueOf(millis).compareTo(date.millis);
  }

  /**
   * Returns the number of calendar days from this instance to the
   * dateTo specified; negative if dateTo occurs earlier.
   * 
   * @param       dateTo Date object to be computed.
   * @return             Date delta expressed in calendar days.
   */
  public final long
    daysTo(final Date dateTo)
  {
    final Calendar now = calendarLocal.get();
    now.setTime(new java.util.Date(millis));
    // A clone is needed because both calendars must be held at once and the thread-local instance
    // can hold only one time.
    Calendar c2 = (Calendar) now.clone();
    c2.setTime(new java.util.Date(dateTo.millis));

    // order the two calendars: past, future
    final boolean negative;
    final Calendar future, past;

    // The flag is set and tested in one step; for equal instants neither is after, so the result
    // is zero and positive.
    if (negative = now.after(c2)) {
      future = now;
      past = c2;
    } else {
      future = c2;
      past = now;
    }

    // Counts calendar-day boundaries, not elapsed 24-hour periods; 23:59 to 00:01 the next day is
    // one day.
    int days = future.get(Calendar.DAY_OF_YEAR) - past.get(Calendar.DAY_OF_YEAR);

    final int target = future.get(Calendar.YEAR);

    if (past.get(Calendar.YEAR) != target) {
      final Calendar ymd = (Calendar) past.clone();

      // Adds the length of each year from the past year up to the target year, covering leap
      // years; 31 Dec 2007 to 1 Jan 2009 gives 1 - 365 + 365 + 366 = 367.
      do {
        days += ymd.getActualMaximum(Calendar.DAY_OF_YEAR);
        ymd.add(Calendar.YEAR, 1);
      } while (ymd.get(Calendar.YEAR) != target);
    }

    return (negative ? -days : days);
  }

  /**
   * Compares two Date objects containing the same values.
   * 
   * @param       object The object to which this object is to be compared.
   * @return             <tt>true</tt> if both Date objects
   *                     reference the same timestamp.
   */
  @Override
   public final boolean
    equals(final Object object)
  {
    // Compares the class exactly, so the corrected flag plays no part in equality.
    return ((this == object) || ((object != null) && (getClass() == object.getClass()) && (millis == ((Date) object).millis)));
  }

  /**
   * <p>Formats the date in free style using the argument
   * {@code DateFormat}.</p>
   *
   * @param  formatter DateFormat object containing formatting
   *                   instructions.
   * @return           String containing a formatted representation
   *                   of this date.
   * 
   */
  public final String
    format(final DateFormat formatter)
  {
    // Changes the time zone of the caller's formatter, and the change remains after this call
    // returns.
    formatter.setTimeZone(vueZone);
    return formatter.format(new java.util.Date(millis));
  }

  /**
   * Convenience method that provides a GregorianCalendar object containing
   * data relative to the VUE time zone.
   * 
   * @return GregorianCalendar object containing relative timestamp data.
   */
  public static GregorianCalendar
    getCalendar()
  {
    // Builds a fresh calendar each time, so the caller may change it without touching the
    // thread-local one.
    return new GregorianCalendar(TimeZone.getTimeZone(vueTimeZoneID));
  }

  /**
   * Computes the daylight saving time adjustment for this instant
   * using the cached rules for its year.
   * 
   * @return                   Adjustment amount.
   */
  public final int
    getDaylightTimeAdjust()
  {
    return cacheEntry().dstOffset(this);
  }

  /**
   * @return                   Day-of-month [1-31].
   */
  public final int
    getDayOfMonth()
  {
    final Calendar c = calendarLocal.get();
    c.setTime(new java.util.Date(millis));

    return c.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * @return                   Day-of-week [1-7]
   */
  public final int
    getDayOfWeek()
  {
    final Calendar c = calendarLocal.get();
    c.setTime(new java.util.Date(millis));

    return c.get(Calendar.DAY_OF_WEEK);
  }

  /**
   * Returns a copy of this instance reduced to its day, as computed by
   * the cached daylight time rules for its year.
   *
   * @return A day-only {@code Date} instance.
   */
  public final Date
    getDayOnly() {
    return cacheEntry().toStandardTime(this);
  }

  /**
   * Finds the cached daylight time rules covering this instant, creating
   * and inserting a new entry in order when none matches.
   * 
   * @return                         Daylight time rules for this instant.
   */
  private final DaylightTimeRules
    cacheEntry()
  {
    // Entries are kept sorted by year; the lookup below depends on that order.
    LinkedList<DaylightTimeRules> list = dayCache.get();

    if (list.isEmpty()) {
      final DaylightTimeRules dc = new DaylightTimeRules(this);
      list.add(dc);

      return dc;
    }

    // Checks the last entry first so that instants moving forward in time usually append or hit
    // without a scan.
    DaylightTimeRules dtr = list.getLast();
    int result = dtr.compareToYear(this);

    if (result < 0) {
      // beyond the last entry: append
      dtr = new DaylightTimeRules(this);
      list.add(dtr);
    } else {
      if (result != 0) {
        // search from the start for a match or the insertion point
        final ListIterator<DaylightTimeRules> li = list.listIterator();

        while (li.hasNext()) {
          dtr = li.next();
          result = dtr.compareToYear(this);

          if (result == 0) {
            return dtr;
          }

          if (result > 0) {
            // insert before the first later entry
            dtr = new DaylightTimeRules(this);
            // Steps back past the later entry so that add() inserts in front of it and keeps the
            // list sorted.
            li.previous();
            li.add(dtr);

            return dtr;
          }
        }
      }
    }

    // Reached when the last entry matches, or after an append; a scan that ends without a match
    // cannot happen, since the last entry compared as later.
    return dtr;
  }

  /**
   * @return                         Hour-of-day [0-23].
   */
  public final int
    getHourOfDay()
  {
    final Calendar c = calendarLocal.get();
    c.setTime(new java.util.Date(millis));

    return c.get(Calendar.HOUR_OF_DAY);
  }

  /**
   * <p>Returns the complete temporal value for this object
   * represented as a long value.</p>
   * 
   * @return                   Instant in time represented as a long.
   */
  public final long
    getTime()
  {
    return millis;
  }

  /**
   * Returns the last day of the week that contains this Date instance.
   * 
   * @return End of week Date object.
   */
  public final Date
    getWeekEndDate()
  {
    final Calendar c = calendarLocal.get();
    c.setTime(new java.util.Date(millis));

    // The last day of the week is the one before the first; with Sunday (1) first this gives 0,
    // which wraps to Saturday (7).
    int targetDOW = c.getFirstDayOfWeek() - 1;
    targetDOW = (targetDOW == 0 ? 7 : targetDOW);

    final int currentDOW = c.get(Calendar.DAY_OF_WEEK);

    // Moves forward 0 to 6 days; from Monday (2) to Saturday (7) the move is 5.
    final int move = ((currentDOW > targetDOW ? 7 : 0) + targetDOW - currentDOW);
    c.add(Calendar.DATE, move);

    return new Date(c.getTime().getTime()).getDayOnly();
  }

  /**
   * Returns the first day of the week that contains this Date instance.
   * 
   * @return             Start-of-week Date object.
   */
  public final Date
    getWeekStartDate()
  {
    final Calendar c = calendarLocal.get();
    c.setTime(new java.util.Date(millis));

    final int targetDOW = c.getFirstDayOfWeek();
    final int currentDOW = c.get(Calendar.DAY_OF_WEEK);

    // Moves back 0 to 6 days; from Wednesday (4) with Sunday (1) first the move is -3.
    final int move = (targetDOW - currentDOW - (currentDOW < targetDOW ? 7 : 0));
    c.add(Calendar.DATE, move);

    return new Date(c.getTime().getTime()).getDayOnly();
  }

  /**
   * Returns the hash code for this object. The current implementation
   * simply invokes the same method provided by the {@code java.util.Date}
   * class for its own hash code implementation.
   * 
   * @return                   32-bit hash code for this Date.
   */
  @Override
   public final int
    hashCode()
  {
    // Matches java.util.Date, so it agrees with equals(), which also compares only millis.
    return new java.util.Date(millis).hashCode();
  }

  /**
   * Indicates that this Date occurs while daylight saving time is in
   * effect in the Vue time zone.
   * 
   * @return             {@code true} if discovered to be true.
   */
  public final boolean
    inDaylightTime()
  {
    return vueZone.inDaylightTime(new java.util.Date(millis));
  }

  /**
   * Indicates if this {@code Date} object was marked as corrected.
   *
   * @return {@code true} if this instance is "fixed".
   */
  public final boolean
    isCorrected() {
     return corrected;
   }

  /**
   * Returns a Vue {@code Date} object in Vue zone time from
   * the given local time.
   *
   * @param time System time.
   */
  public static Date
    localTimeToDate(final long time) {
    return localTimeToDate(time, TimeZone.getDefault());
  }

  /**
   * Returns a Vue {@code Date} object in Vue zone time from
   * the given local time.
   *
   * @param time System time.
   * @param zone System time zone.
   */
  public static Date
    localTimeToDate(final long time, final TimeZone zone)
  {
    // A fresh formatter is used because its zone is changed twice, which must not disturb the
    // shared thread-local one.
    final SimpleDateFormat sdf = makeDateFormat(millisFormatLocal.get().toPattern());
    sdf.setTimeZone(zone);

    // render the wall time in the given zone, then read it back in the Vue zone
    final String date = sdf.format(new java.util.Date(time));
    // The same wall-clock text is read in the Vue zone; lenient parsing accepts wall times that
    // the Vue zone skips at the spring daylight saving change.
    sdf.setTimeZone(vueZone);

    try {
      return parseWith(date, sdf, true);
    } catch (ParseException pe) {
      // The text was just produced from the same pattern, so parsing is expected never to fail.
      throw new AssertionError(pe);
    }
  }

  /**
   * Convenience method for creating SimpleDateFormat objects
   * with the US locale pre-configured.
   *
   * @param pattern String containing the format model (must conform to
   *                {@link java.text.SimpleDateFormat}'s protocol.
   * @return Pre-configured date formatter object.
   * 
   */
  public static SimpleDateFormat
    makeDateFormat(final String pattern)
  {
    return new SimpleDateFormat(pattern, Locale.US);
  }

  /**
   * Provides access to the shared source marker.
   * 
   * @return Shared source marker instance.
   */
  public static Marker
    makeSource() {
    return source;
  }

  /**
   * Creates a Vue-specific SimpleDateFormat object for the given
   * pattern.
   *
   * @param        pattern Pattern to configure to formatter with.
   * @return       Instance of {@link java.text.SimpleDateFormat} configured
   *               to format VUE dates.
   */
  public static SimpleDateFormat
    makeVUEDateFormat(final String pattern) {
    final SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
    sdf.setTimeZone(vueZone);

    return sdf;
  }

  public static Date
    now()
    {
      return new Date();
    }

  /**
   * <p>Returns a {@code Date} object parsed from the given String.
   * The number of trailing digits selects the two-digit or the
   * four-digit year pattern set, whose patterns are then tried in
   * order with strict parsing.</p>
   *
   * <p>Leading and trailing spaces are automatically trimmed and
   * handled on behalf of callers.</p>
   *
   * @param     dateStr String containing the date to be parsed. Any
   *            leading or trailing whitespace will be ignored.
   * @return    Date instance representing the date composed
   *            of the String data.
   * @exception ParseException Attempt to parse the argument String
   *            using a known formatter failed.
   */
  public static Date
    parse(final String dateStr)
    throws ParseException
  {
    final int length = dateStr.length();
    final DateFormat [] df;
    char c;
    int pos, result;

    // Counts trailing digits plus one, stopping at 6; "03/14/2007" gives 5, "03/14/07" gives 3,
    // and any other count is rejected.
    for (result = 1; result < length && result < 6; ++result) {
      pos = length - result;
      c = dateStr.charAt(pos);

      if (c < '0' || '9' < c) {
        break; // EXTENT: done
      }
    }

    switch (result) {
      case 5: {
        df = fourDigitYearFormats;

        break;
      }

      case 3: {
        df = twoDigitYearFormats;

        break;
      }

      default: {
        throw new ParseException(
          "Unparseable date: \"" + dateStr + "\".",
          result
        );
      }
    }

    // Locks the shared format array because DateFormat instances are not thread-safe and parseWith
    // changes their zone and leniency.
    synchronized (df) {
      for (final DateFormat dateFormat : df) {
        try {
          // The first pattern that parses strictly wins, so the array order decides which reading
          // an ambiguous string gets.
          return parseWith(dateStr, dateFormat, false);
        } catch (ParseException pe) {
          // Try the next pattern; thrown below if all of them fail.
        }
      }
    }

    // Offset 0 here, while the rejection above reports the digit count as its offset.
    throw new ParseException("Unparseable date: \"" + dateStr + "\".", 0);
  }

  /**
   * Parses the string argument as a date using the formatter indicated
   * by the second argument.  This function only exists to simplify
   * parsing of string/date data that does not conform to those
   * provided internally.
   * 
   * @param  dateStr   Date string to be parsed.
   * @param  formatter Date format object used to parse the string.
   * @return           A Date objected contain information contained in the
   *                   argument string, assuming it conforms to the format
   *                   specified.
   * @exception        ParseException The argument string does not conform to
   *                   the format supported by the formatter supplied to the
   *                   method..
   */
  public static Date
    parse(final String dateStr, final DateFormat formatter)
    throws ParseException {
    return parseWith(dateStr, formatter, false);
  }

  /**
   * Internal helper method used by the {@link #parse(String)} and
   * {@link #parse(String, DateFormat)} methods.  This sets up the
   * correct environment prior to execution standard {@code parse()}
   * method as implemented by {@link java.text.DateFormat}.
   */
  private static Date
    parseWith(final String timestamp, final DateFormat formatter, final boolean lenient)
    throws ParseException
  {
    // Changes the state of the given formatter; with a shared formatter, callers must synchronize
    // as parse(String) does.
    formatter.setTimeZone(vueZone);
    formatter.setLenient(lenient);

    return new Date(formatter.parse(timestamp.trim()).getTime());
  }

  /**
   * Returns the current time expressed in milliseconds based on the
   * available nanosecond clock value retrieved by Java runtime
   * system.
   */
  public static long
    ticks() {
    // Monotonic, with an arbitrary origin; only differences between two values are meaningful,
    // never a calendar time.
    return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
  }

  /**
   * Converts this instance to an instant in time whose wall time in
   * the specified time zone equals this instance's wall time in the
   * Vue time zone.
   * 
   * @param        tz       TimeZone to translate this date object to.
   * @return                A {@code java.util.Date} object rendering this
   *                        instance in local time.
   */
  public final java.util.Date
    toLocalTime(final TimeZone tz)
  {
    final SimpleDateFormat sdf = makeDateFormat(millisFormatLocal.get().toPattern());
    // The wall time is rendered in the Vue zone and then read back in the target zone, moving the
    // instant by the difference between the zones.
    final String stamp = toString();

    sdf.setTimeZone(tz);

    try {
      return new java.util.Date(sdf.parse(stamp).getTime());
    } catch (ParseException pe) {
      throw new AssertionError(pe);
    }
  }

  /**
   * Returns a one-day-only Date instance representing the next
   * calendar day relative to the one represented by this object.
   * 
   * @return Date instance set to the day after "today".
   */
  public final Date
    tomorrow()
  {
    return add(1, Date.DAY).getDayOnly();
  }

  /**
   * Returns the string representation of the Date. This string will
   * contain millisecond resolution with 24-hour support.
   */
  @Override
   public final String
    toString()
  {
    return format(Date.millisFormatLocal.get());
  }

  /**
   * <p>Returns the string representation of the Date object as
   * day, 3-letter month and 4-digit year, optionally followed by the
   * time of day:</p>
   * 
   * <blockquote> <b>d</b> <b>MMM</b> <b>yyyy</b>
   * [ 'at' <b>h</b>:<b>mm</b> <b>a</b> ]<br>
   * </blockquote>
   *
   * @param  useTime Flag that controls whether time should be
   *                 included in the output.
   * @return A string containing date information based on the
   *         argument.
   * @see    java.text.SimpleDateFormat
   */
  public final String
    toStringAlpha(final boolean useTime) {
    final SimpleDateFormat formatter = (useTime ? Date.timeFormat : Date.dayFormat);

    // The two shared formatters are static, so this lock serializes use across threads.
    synchronized(formatter) {
      return format(formatter);
    }
  }

  /**
   * Returns a Date instance representing one calendar day prior to
   * the day represented by this object.
   *
   * @return Date instance set to the day before "today".
   */
  public final Date
    yesterday() {
    return add(-1, Date.DAY).getDayOnly();
  }


}

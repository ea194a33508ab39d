package com.dorlera.exam.module.core.ui.components.sortabletable;

import java.text.Collator;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Locale;

public enum SortType {
    DICTIONARY(new CollatorColumnComparator<SortableTableModel.TableColumnData>(Collator.TERTIARY)),
    DICTIONARY_CASE_INSENSITIVE(new CollatorColumnComparator<SortableTableModel.TableColumnData>(Collator.PRIMARY)),
    ASCIIBETICAL(new TextColumnComparator<SortableTableModel.TableColumnData>()),
    NUMERIC(new NumericColumnComparator<SortableTableModel.TableColumnData>());

    private final LocalizedComparator<SortableTableModel.TableColumnData> comparator;

    private SortType(final LocalizedComparator<SortableTableModel.TableColumnData> comparator) {
        this.comparator = comparator;
    }

    /**
     * Converts a String into a SortType, ignoring case, hyphens in the String and underscores in the constant
     * names. e.g. "DICTIONARY" returns SortType.DICTIONARY, "Dictionary" returns SortType.DICTIONARY, and "foobar"
     * returns null.
     *
     * @param str
     *            The String to convert
     * @return The SortType or null if the String did not map to one.
     */
    public static SortType fromString(String str) {
        for (SortType sortType : SortType.values()) {
            // Hyphens in the input are dropped and underscores in names ignored, so
            // "dictionary-case-insensitive" gives DICTIONARY_CASE_INSENSITIVE. A null str throws.
            if (sortType.name().replaceAll("_", "").equals(str.toUpperCase().replaceAll("-", ""))) {
                return sortType;
            }
        }
        return null;
    }

    public final Comparator<SortableTableModel.TableColumnData> getComparator(Locale locale) {
        // Each constant shares one comparator, so setting the locale here changes it for every
        // earlier caller of this sort type.
        comparator.setLocale(locale);
        return comparator;
    }

    /* PACKAGE ACCESS */

    /**
     * Trims the string and strips tabs and any markup tags.
     */
    static String stripTags(String s) {
        // The reluctant match removes each tag separately, so "<b>12</b>" becomes "12".
        return s.trim().replaceAll("\t|\\<.*?>", "");
    }

    /**
     * Parses the string of digits into a number using the locale.
     */
    static Number parseNumber(Locale locale, String s) {
        final String input = stripTags(s);
        final StringBuilder cell2 = new StringBuilder(input.length());
        // Keep only digits, minus signs, commas and periods.
        for (final char c : input.toCharArray()) {
            // Letters, spaces and currency signs are dropped: "$1,234.5 kg" becomes "1,234.5".
            if (Character.isDigit(c) || '-' == c || ',' == c || '.' == c) {
                cell2.append(c);
            }
        }
        // Parse according to the locale.
        final String text = cell2.toString();
        final Number number;
        try {
            // The locale decides whether comma or period is the decimal sign; a string with no
            // digits fails to parse.
            number = NumberFormat.getNumberInstance(locale).parse(text);
        } catch (ParseException e) {
            // Unparseable cells sort as zero.
            return Integer.valueOf("0");
        }
        return number;
    }
}

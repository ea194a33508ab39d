package com.dorlera.exam.core.util;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Expresses a version number in major.minor.patch format.
 */
public final class SemanticVersion implements Comparable {
    private final String  versionText;
    private final Integer major, minor, patch;

    /**
     * Create a version from a string of the form "major.minor.patch"
     *
     * @param label string representing version
     */
    public SemanticVersion(final String label) {
        // The plain string form always uses "." as the delimiter.
        this(label, ".");
    }

    /**
     * Combine <code>major</code>, <code>minor</code>, and <code>patch</code> into
     * a SemanticVersion object.
     *
     * @param major 'major' component.
     * @param minor 'minor' component.
     * @param patch 'patch' component.
     */
    public SemanticVersion(final int major, final int minor, final int patch) { //NOSONAR
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // Builds the text from the parts, so toString returns the canonical "major.minor.patch"
        // form here.
        this.versionText = major + "." + minor + "." + patch;
    }

    /**
     * Create a version from a string of the form "major.minor.patch"
     *
     * @param label     Label/version string; the delimited parts are used as the
     *                  <code>major</code>, <code>minor</code>, and <code>patch</code> version components.
     * @param delimiter the string used to delimit the 'parts' in the label.
     */
    public SemanticVersion(final String label, final String delimiter) {
        Validator.requireNotEmpty("label", label);
        Validator.requireNotEmpty("delimiter", delimiter);
        final List<Integer> parts = parseParts(label, delimiter);
        this.major = parts.get(0);
        this.minor = parts.get(1);
        this.patch = parts.get(2);
        // Keeps the label exactly as given, so toString returns it with the caller's delimiter
        // rather than dots.
        this.versionText = label;
    }

    public final int compareWith(final SemanticVersion thatVersion) {
        int result = 0;
        // A version compared with itself returns 0 without reading its parts.
        if (this != thatVersion) {
            result = this.major.compareTo(thatVersion.major);
            if (result == 0) {
                result = this.minor.compareTo(thatVersion.minor);
            }
            if (result == 0) {
                result = this.patch.compareTo(thatVersion.patch);
            }
        }
        return result;
    }

    @SuppressWarnings({"OverlyComplexBooleanExpression", "BooleanMethodIsAlwaysInverted"})
    private static List<Integer> parseParts(final String label, final String delimiter) {
        //create a (verbose) tokenizer which will return delimiters themselves, needed to *validate* this version number
        final StringTokenizer tokenizer = new StringTokenizer(label, delimiter, true);
        final int             count     = tokenizer.countTokens();
        // Each delimiter character splits on its own. Because delimiters count as tokens, doubled
        // delimiters such as "1..2" are caught by this count check.
        if (count != 5) { //numbers+delimiters
            throw new NumberFormatException(
                    " Malformed version specification: `" + label + "`.");
        }
        final List<Integer> result    = new ArrayList<>(count);
        boolean             integer   = true;
        //token stream alternates between numeric parts and delimiters
        while (tokenizer.hasMoreTokens()) {
            final String token = tokenizer.nextToken();
            if (integer) {
                // Only tokens in even positions are parsed. The delimiter tokens between them are
                // skipped by the flag that flips after every token.
                final int num = Integer.parseInt(token);
                // Zero is accepted even though the message says "> 0". Only negative values are
                // rejected.
                if (num < 0) {
                    throw new NumberFormatException(
                            "Malformed version specification: `" + num + "`. Version number must be > 0.");
                }
                result.add(num);
            }
            integer = !integer;  //flip flopping...
        }
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;
        if (obj == this) {
            result = true;
        } else if (obj instanceof SemanticVersion) {
            // Equality depends only on major, minor and patch, so "1.2.3" and "1-2-3" (given "-"
            // as the delimiter) are equal even though their toString differs.
            if ((this.compareWith((SemanticVersion) obj) == 0)) {
                result = true;
            }
        }
        return result;
    }

    public final int getMajor() {
        return major;
    }

    @Override
    public final int hashCode() {
        // Uses the same three parts as equals, so versions that are equal also have equal hash
        // codes.
        int result = 925295;
        result = 37 * result + this.major;
        result = 37 * result + this.minor;
        result = 37 * result + this.patch;
        return result;
    }

    /**
     * Test whether this version is earlier than a given version.
     *
     * @param other SemanticVersion to be compared.
     * @return Returns true if <code>other</code> is later than the current version.
     */
    public final boolean isOlderThan(final SemanticVersion other) {
        // Compares major, then minor, then patch. Equal versions return false.
        if (other.major < this.major) {
            return false;
        } else if (other.major > this.major) {
            return true;
        }
        if (other.minor < this.minor) {
            return false;
        } else if (other.minor > this.minor) {
            return true;
        }
        if (other.patch < this.patch) {
            return false;
        } else if (other.patch > this.patch) {
            return true;
        }
        return false;
    }

    /**
     * Present the formatted version
     *
     * @return Returns  major.minor.patch
     */
    public final String formatVersion() {
        // 10 is only the starting capacity; the builder grows if the version text is longer.
        final int size = 10;
        return new StringBuilder(size).append(this.major).append('.').append(this.minor).append('.').append(this.patch).toString();
    }

    @Override
    public final String toString() {
        return this.versionText;
    }

    @Override
    public final int compareTo(final Object o) {
        // Throws ClassCastException for any object that is not a SemanticVersion.
        return compareWith((SemanticVersion) o);
    }
}

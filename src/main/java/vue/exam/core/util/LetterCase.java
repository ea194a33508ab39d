/*
 * Two constants naming upper and lower letter case.
 */
package vue.exam.core.util;

public enum LetterCase {
    UPPER(),
    LOWER()
}

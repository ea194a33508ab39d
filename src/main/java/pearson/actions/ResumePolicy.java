/*
 * Policy that decides whether a session's transaction file is kept, with a lowercase text name for
 * each value.
 */
package pearson.actions;

import java.util.NoSuchElementException;

public enum ResumePolicy {
    ALWAYS("always"),
    NEVER("never"),
    OPTIONAL("optional");

    private final String value;

    private ResumePolicy(String value) {
        this.value = value;
    }

    /**
     * Matching is case-insensitive against toString, so "Optional" gives OPTIONAL; null or any
     * other text throws NoSuchElementException.
     */
    public static ResumePolicy fromString(String str) {
        for (ResumePolicy policy : ResumePolicy.values()) {
            if (policy.toString().equalsIgnoreCase(str)) {
                return policy;
            }
        }

        throw new NoSuchElementException(str);
    }

    public final String toString() {
        return value;
    }
}

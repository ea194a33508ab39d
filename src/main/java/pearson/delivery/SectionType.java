/*
 * Maps section types to one or more labels and back. fromString returns the first constant, in
 * declaration order, that has a label equal to the argument ignoring case. It returns null when
 * nothing matches, including for a null argument.
 */
package pearson.delivery;

import com.dorlera.util.Validator;

/**
 * Specifies valid labels for exam section types.
 */
public enum SectionType {

	AGREEMENT("Agreement"),
    EXAM("Exam"),
    EXIT("Exit"),
    /**
     * Two labels, so fromString("intro") and fromString("INTRODUCTION") both return INTRODUCTION.
     */
    INTRODUCTION("Intro", "Introduction"),
    MODULE("Module", "Modular Exam"),
    SURVEY("Survey"),
    TUTORIAL("Tutorial");

    private final String[] labels;

    private SectionType(final String...labels) {
    	Validator.requireNotEmpty("labels", labels);
    	this.labels = labels;
    }

    public static SectionType fromString(final String label) {

    	for (final SectionType type : SectionType.values()) {
    		for (final String next : type.labels) {
    			if (next.equalsIgnoreCase(label)) {
                    return type;
                }
    		}
    	}

    	return null;
    }

    public final String[] getLabels() {
    	return this.labels;
    }
}

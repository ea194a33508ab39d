/*
 * Fixed set of exam modes, each a code-and-name selectable with three flags: DELIVERY sets none,
 * and each other mode sets exactly one of rescore, reprint or replay. The private constructor
 * limits instances to these four constants, which getSelectors exposes read-only and
 * selectorFromString searches by name through the inherited findByName.
 */
package pearson.exam;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pearson.common.NamedSelectable;

public final class ExamMode extends NamedSelectable {

	public static final ExamMode DELIVERY = new ExamMode("T", "Delivery Mode", false, false, false);
	public static final ExamMode REPRINT = new ExamMode("P", "Reprint Mode", false, true, false);
	public static final ExamMode RESCORE = new ExamMode("R", "Rescore Mode", true, false, false);
	public static final ExamMode REPLAY = new ExamMode("L", "Replay Mode", false, false, true);

	/**
	 * This order is the order getSelectors returns and the order the name search scans.
	 */
	private static final List<ExamMode> selectors = Arrays.asList(ExamMode.DELIVERY, ExamMode.REPRINT, ExamMode.RESCORE,
			ExamMode.REPLAY);

	public static List<ExamMode> getSelectors() {
		return Collections.unmodifiableList(selectors);
	}

	private final boolean rescore;
	private final boolean reprint;
	private final boolean replay;

	private ExamMode(final String code, final String name, final boolean rescore, final boolean reprint,
			final boolean replay) {
		super(code, name);
		this.rescore = rescore;
		this.reprint = reprint;
		this.replay = replay;
	}

	public final boolean isReplay() {
		return this.replay;
	}

	public final boolean isReprint() {
		return this.reprint;
	}

	public final boolean isRescore() {
		return this.rescore;
	}

	/**
	 * The argument is matched against the mode names, such as "Replay Mode", not the one-letter
	 * codes.
	 */
	public static ExamMode selectorFromString(final String strExamMode) {
		return findByName(Collections.enumeration(selectors), strExamMode);
	}

}

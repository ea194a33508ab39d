package pearson.richtext;

import com.dorlera.util.Validator;

import java.util.Stack;

import javax.swing.text.View;

public final class ViewAlignment {
	// views whose alignment is currently being computed, used to prevent recursion
	private static final Stack<View> viewStack = new Stack<View>();

	private ViewAlignment() {
	}

	public static final float valignValueFromControlWord(final ControlWord align, final MiddleType middleType) {
		// A null alignment is treated as top.
		ControlWord cw = (align == null) ? ControlWord.ALIGN_TOP : align; // default to top alignment
		switch (cw) {
			case ALIGN_TOP :
				return 0.0f;
			case ALIGN_MIDDLE :
				return middleType.getFloatValue();
			default :
				return 1.0f;
		}
	}

	/**
	 * Computes the vertical alignment of a view, taking the maximum spans of
	 * its sibling views into account for top and middle alignment.
	 *
	 * @param va
	 *            the requested alignment
	 * @param caller
	 *            the view we want an alignment for
	 * @param m_iHeightInPx
	 *            the height of the view in pixels
	 * @return the computed alignment
	 */
	public final static float computeVerticalAlignment(float va, View caller, int m_iHeightInPx) {
		Validator.requireNonNull("caller", caller);

		// recursion prevention
		viewStack.push(caller);

		float fMidAlign = MiddleType.fromValue(va).getFloatValue();

		// largest scaled maximum span among the sibling views
		float fLyingView = 0;

		// tolerance for rounding errors
		final double TOLERANCE = 0.0005;

		if (va == 0.0f || isWithinTolerance(va, fMidAlign, TOLERANCE)) {
			if (caller.getParent() != null) {
				int iViewCount = caller.getParent().getViewCount();
				for (int iIndex = 0; iIndex < iViewCount; iIndex++) {
					final View v = caller.getParent().getView(iIndex);
					// Skips views that are already being computed, so siblings that call back in
					// here do not recurse without end.
					if (!viewStack.contains(v)) {
						if (!caller.getClass().equals(v.getClass())) {
							// Each span is scaled by the middle factor; views of the same class as
							// the caller are left out.
							float maxSpan = (v.getMaximumSpan(View.Y_AXIS) * fMidAlign);
							fLyingView = Math.max(maxSpan, fLyingView);
						}
					}
				}
				boolean bTAOP = false;
				if (va == 0) {
					bTAOP = true;
					// For top alignment the result is the sibling span divided by this view's
					// height. For example, 30/60 gives 0.5; a height of 0 yields infinity or NaN.
					va = fLyingView / m_iHeightInPx;
				}
				if (!bTAOP && isWithinTolerance(va, fMidAlign, TOLERANCE)) {
					// For example, with a middle factor of 0.5 and a ratio of 0.4, the result is
					// 0.5 + 0.2 = 0.7.
					va = fMidAlign + ((fLyingView / m_iHeightInPx) / 2);
				}
			}
		}
		// The pop is skipped if anything above throws, which leaves the caller on the shared
		// stack.
		viewStack.pop();
		return va;
	}

	private static boolean isWithinTolerance(final double firstOperand, final double secondOperand, final double tolerance) {
		if (Math.abs(firstOperand - secondOperand) <= tolerance) return true;
		else return false;
	}
}

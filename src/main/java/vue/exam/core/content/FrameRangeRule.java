package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rule which checks the frame ranges of a node's response windows for overlaps and gaps.
 */
public class FrameRangeRule extends BaseValidator {
	public FrameRangeRule() {
		super();
	}
	/**
	 * @param root
	 *            The content's root node:
	 * @return The {@link ValidationResult validation results} for overlapping or non-concurrent frame ranges in the
	 *         root's {@link AttributeKey#RESPONSE_WINDOWS response windows}.
	 */
	@Override
	public ValidationResult[] acceptContent(final ContentNode root, final ContentDictionary dictionary) {
		Validator.requireNonNull("node", root);
		Validator.requireNonNull("dictionary", dictionary);
		final List<ValidationResult> results = new ArrayList<>();
		final ContentNode[] responseWindows;
		// Without RESPONSE_WINDOWS on the root, neither frame check runs and the result is empty.
		if ((responseWindows = (ContentNode[]) root.getAttribute(AttributeKey.RESPONSE_WINDOWS))
				!= null) {
			checkFrameRangeOverlaps(results, responseWindows);
			// Overlaps are checked across all windows together, while concurrency is checked only
			// within each window.
			checkFrameRangeConcurrency(results, responseWindows);
		}
		return results.toArray(EMPTY_FAULT_LIST);
	}
	/**
	 * @param node
	 *            The node whose values to check:
	 * @return {@link #EMPTY_FAULT_LIST}
	 */
	@Override
	public ValidationResult[] acceptNode(final ContentNode node) {
		return EMPTY_FAULT_LIST;
	}
	/**
	 * @param results
	 *            A list to which {@link ValidationResult non-fatal validation results} which represent warning-level
	 *            errors will be added with respect to the {@link AttributeKey#FRAME_RANGES frame-ranges} in which a
	 *            range overlapping other defined ranges was encountered.<br />
	 * @param responseWindows
	 *            The response windows for which to check frame ranges.<br />
	 */
	private void checkFrameRangeOverlaps( final List<ValidationResult> results,
			final ContentNode[] responseWindows) {
		final List<ContentNode> frameRanges = new ArrayList<>();
		for (final ContentNode responseWindow : responseWindows) {
			// Every response window must define FRAME_RANGES; a null array fails in Arrays.asList.
			frameRanges.addAll(Arrays.asList((ContentNode[]) responseWindow.getAttribute(AttributeKey.FRAME_RANGES)));
		}
		Integer startFrame1;
		Integer endFrame1;
		Integer startFrame2;
		Integer endFrame2;
		for ( final ContentNode frameRange1 : frameRanges ) {
			for ( final ContentNode frameRange2 : frameRanges ) {
				// Identity, not equality, skips a range's comparison with itself. Each overlapping
				// pair is met in both orders, so it is reported twice.
				if ( frameRange1 != frameRange2 ) {
					// Check for frame range overlaps
					startFrame1 = (Integer) frameRange2.getAttribute(AttributeKey.START_FRAME);
					endFrame1 = (Integer) frameRange2.getAttribute(AttributeKey.END_FRAME);
					startFrame2 = (Integer) frameRange1.getAttribute(AttributeKey.START_FRAME);
					endFrame2 = (Integer) frameRange1.getAttribute(AttributeKey.END_FRAME);
					// Verify that there are no overlaps
					boolean overlaps =
							(startFrame2 <= startFrame1 && endFrame2 >= startFrame1) ||
							(startFrame2 <= endFrame1 && endFrame2 >= endFrame1) ||
							(startFrame2 >= startFrame1 && endFrame2 <= endFrame1) ||
							(startFrame1 <= startFrame2 && endFrame1 >= endFrame2) ;
					if (overlaps) {
						results.add(new ValidationResult(true, new StringBuilder("The frame_range '")
								.append((String) frameRange1.getAttribute(AttributeKey.LABEL)).append("' overlaps frame_range '")
								.append((String) frameRange2.getAttribute(AttributeKey.LABEL)).append("'").toString()));
					}

				}
			}
		}
	}
	/**
	 * @param results
	 *            A list to which {@link ValidationResult non-fatal validation results} which represent warning-level
	 *            errors will be added with respect to the {@link AttributeKey#FRAME_RANGES frame-ranges}s in which a
	 *            non-concurrent frame range was encountered.<br />
	 * @param responseWindows
	 *            The response windows for which to check frame ranges.<br />
	 */
	private void checkFrameRangeConcurrency(final List<ValidationResult> results,
			final ContentNode[] responseWindows) {
		Integer currentCardinal;
		Integer nextCardinal;
		ContentNode[] frameRanges;
		for (final ContentNode responseWindow : responseWindows) {
			frameRanges = (ContentNode[]) responseWindow.getAttribute(AttributeKey.FRAME_RANGES);
			// Ranges are compared in stored order and never sorted; each start must be exactly one
			// past the previous end.
			for (int index = 0; index < frameRanges.length; index++) {
				if (index > 0){
					currentCardinal = (Integer) frameRanges[index - 1].getAttribute(AttributeKey.END_FRAME);
					nextCardinal = (Integer) frameRanges[index].getAttribute(AttributeKey.START_FRAME);
					// End 5 followed by start 6 passes, while a start of 8 or of 5 is reported, so
					// both a gap and an overlap fail here.
					if((nextCardinal - currentCardinal) != 1){
						results.add(new ValidationResult(true,
								new StringBuilder("The frame_range starting '").append(nextCardinal).
										append("' is not concurrent with frame range ending '").
										append(currentCardinal).append("'").toString() ));
					}
				}
			}
		}
	}
}

package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Moves each review point's ANSWER_FINAL into INPUT_DISABLED. Points with neither attribute
 * default to true.
 */
public class AnswerFinalNormalizer implements NodeTransform
{
	@Override
	public ContentNode perform(ContentNode contentNode)
	{
		// REVIEW_POINTS must be present, since a null array would throw in the loop.
		ContentNode[] reviewPoints = (ContentNode[]) contentNode.getAttribute(AttributeKey.REVIEW_POINTS);
		for (ContentNode reviewPoint : reviewPoints)
		{
			Boolean answerFinal = (Boolean) reviewPoint.getLocalAttribute(AttributeKey.ANSWER_FINAL);
			Boolean inputDisabled = (Boolean) reviewPoint.getLocalAttribute(AttributeKey.INPUT_DISABLED);
			if (answerFinal != null)
			{
				//
				// If answerFinal attribute is present, then remove it and set
				// the inputDisabled attribute to the value of the answerFinal
				//
				reviewPoint.removeAttribute(AttributeKey.ANSWER_FINAL);
				// ANSWER_FINAL overrides any INPUT_DISABLED value the point already holds.
				reviewPoint.setAttribute(AttributeKey.INPUT_DISABLED, answerFinal);
			}
			else if (inputDisabled == null)
			{
				//
				// The answerFinal attribute is absent, so set inputDisabled to
				// default value of true.  Only set this if the inputDisabled
				// attribute isn't already present
				//
				reviewPoint.setAttribute(AttributeKey.INPUT_DISABLED, true);
			}
		}
		return contentNode;
	}
}

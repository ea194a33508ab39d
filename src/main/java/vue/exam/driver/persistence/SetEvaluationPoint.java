/*
 * Transaction carrying the evaluation trigger to set as the evaluation point. The trigger is
 * written through its toString as an attribute.
 */
package vue.exam.driver.persistence;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class SetEvaluationPoint
		implements pearson.transaction.Transaction
{
	static private final long serialVersionUID = 1;

	public SetEvaluationPoint(EvaluationTrigger point)
	{
		evaluationPoint = point;
	}

	public final EvaluationTrigger getEvaluationPoint()
	{
		return evaluationPoint;
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e = document.createElement("SetEvaluationPoint");
		// The attribute name evaluation_point uses an underscore, unlike the camel case attribute
		// names of the other transactions here.
		e.setAttribute("evaluation_point", evaluationPoint.toString());

		return(e);
	}

	private final EvaluationTrigger evaluationPoint;
}

package pearson.scoring;

import com.dorlera.util.Validator;

import java.math.MathContext;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

/**
 * The ArithmeticEvaluator type is used to configure an arithmetic operation to apply to
 * a list of operands.
 */
public class ArithmeticEvaluator extends AbstractEvaluationEngine
{
	public static final String ARITHMETIC_RESULT = "ARITHMETIC_RESULT";

	/** {@inheritDoc} */
	@Override
	public EvaluationEngineType getType()
	{
		return EvaluationEngineType.ARITHMETIC_EVALUATOR;
	}

	/** {@inheritDoc} */
	@Override
	protected Evaluator[] performConfiguration(ContentNode src)
	{

		Validator.requireNonNull("src", src);

		// Extract the operator, operands, and mathcontext settings from the specification.
		ContentNode params = (ContentNode)src.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
		String operator = (String)params.getAttribute(AttributeKey.OPERATOR);
		List operands = (List)params.getAttribute(AttributeKey.OPERANDS);

		// Extract MathContext info
		String roundingName = (String)params.getAttribute(AttributeKey.ROUNDING_MODE);
		Integer precision = (Integer)params.getAttribute(AttributeKey.PRECISION);
		// A missing precision becomes 0, which MathContext treats as unlimited precision.
		if(precision == null)
			precision = 0;
		// A rounding name that matches no RoundingMode constant makes valueOf throw
		// IllegalArgumentException.
		MathContext mc = createMathContext(roundingName, precision.intValue());

		String opName = operator;
		MathContext mathContext = mc;
		BigDecimalOperation opObj = null;

		// Both checks come after createMathContext, so a failed rounding name throws before a
		// missing operator is reported.
		Validator.requireNonNull("name", opName);
		Validator.requireNonNull("mathContext", mathContext);

		ArithmeticOperation op = ArithmeticOperation.parse(opName);
		switch(op)
		{
			case ADD:
			opObj = new AddOperation();
			break;
			case SUBTRACT:
			opObj = new SubtractOperation();
			break;
			case MULTIPLY:
			// Only multiply and divide take the math context; add, subtract, max and min ignore
			// it.
			opObj = new MultiplyOperation(mathContext);
			break;
			case DIVIDE:
			opObj = new DivideOperation(mathContext);
			break;
			case MAX:
			opObj = new MaxOperation();
			break;
			case MIN:
			opObj = new MinOperation();
			break;
			// An operation not listed here leaves opObj null, which is passed on to
			// ArithmeticResultVariable.
			default:
			break;
		}

		return new Evaluator[] {
			new ArithmeticResultVariable(this, opObj, mc, operands)
		};
	}
}

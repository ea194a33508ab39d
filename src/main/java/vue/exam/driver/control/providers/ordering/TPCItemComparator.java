/*
 * Orders ranked items by the value ItemCurveResidual.calculateTPC yields for each item's
 * discrimination, difficulty and guessing, smallest first. The calculator comes from the
 * one-argument constructor or from either configure method. performConfigure reads theta from an
 * evaluation provider using the variable name in the source, while performConfigureWithTheta takes
 * theta directly; both read the PROBABILITY attribute. compare needs a calculator to be set.
 */
package vue.exam.driver.control.providers.ordering;

import static vue.exam.core.content.AttributeKey.PROBABILITY;
import static vue.exam.core.content.AttributeKey.THETA_VARIABLE_NAME;

import pearson.scoring.EvaluationContext;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.ItemMetadata;

public class TPCItemComparator extends BaseAdaptiveNodeComparator implements ThetaConfigurable {
    private ItemCurveResidual calculator;

    public TPCItemComparator(ItemCurveResidual calculator) {
        super();
        this.calculator = calculator;
    }

    public TPCItemComparator() {}

    /**
     * Both values are recomputed on every comparison. Example: values 0.2 and 0.5 give a negative
     * result, so o1 sorts ahead, nearer the front of the tie group that AdaptiveItemSelector draws
     * from.
     */
    @Override
    public int compare(RankedItem o1, RankedItem o2) {
        ItemMetadata statistics = o1.getIrtStatistics();
        Double tpc = this.calculator.calculateTPC(statistics.getDiscrimination(),
                statistics.getDifficulty(), statistics.getGuessing());

        statistics = o2.getIrtStatistics();
        Double otherTPC = this.calculator.calculateTPC(statistics.getDiscrimination(), 
                statistics.getDifficulty(), statistics.getGuessing());

        return tpc.compareTo(otherTPC);
    }

    @Override
    protected final void performConfigure(ContentNode source) {
        NodeType sourceNodeType = source.getContentType();

        // Both configure methods reject any source whose content type is not TPC_ITEM_COMPARATOR.
        if (sourceNodeType != NodeType.TPC_ITEM_COMPARATOR) {
            throw new IllegalArgumentException("Incorrect Source Node Type: " + sourceNodeType);
        }

        else {
            String varName = (String) source.getAttribute(THETA_VARIABLE_NAME);
            EvaluationContext provider = getEvaluationProvider(varName);

            Variable2 variable = provider.evaluate(varName);

            // The variable must be a DOUBLE so that it can be cast to DecimalVariable below; any
            // other type fails here.
            if (!variable.getType().equals(VariableType.DOUBLE))
                throw new IllegalStateException("The TPC Comparator requires an evaluation provider that can return the " 
                    + varName + " value as a decimal.");

            double theta = ((DecimalVariable) variable).doubleValue();
            double c = (Double) source.getAttribute(PROBABILITY);

            this.calculator = new ItemCurveResidual(theta, c);
        }
    }

    @Override
    public void performConfigureWithTheta(ContentNode source, double theta) {
        NodeType sourceNodeType = source.getContentType();

        if (sourceNodeType != NodeType.TPC_ITEM_COMPARATOR) {
            throw new IllegalArgumentException("Incorrect Source Node Type: " + sourceNodeType);
        }

        else {
            double c = (Double) source.getAttribute(PROBABILITY);

            this.calculator = new ItemCurveResidual(theta, c);
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + " [" + this.calculator + ']';
    }
}

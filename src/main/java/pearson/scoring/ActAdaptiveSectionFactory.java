/*
 * Builds the scoring evaluators for an adaptive section and supplies the item-level helpers they
 * share. performConfiguration reads theta bounds, a theta grid and two conversion maps from the
 * node's evaluation parameters and hands them to seven evaluators. The theta list goes to both the
 * initial-ability and interim-score evaluators. The static helpers decide whether an item counts
 * (it has a SCORE variable and no skipped response) and whether it is correct, and they compute a
 * maximum-likelihood theta over a grid.
 */
package pearson.scoring;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.response.ResponseModel;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.sequencing.CompletionStatus2;
import vue.exam.driver.control.sequencing.ItemMetadata;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class ActAdaptiveSectionFactory extends AbstractEvaluationEngine
{
  /**
   * Same text as SCORE; the helpers below look up an item's variable by this literal name.
   */
  public static final String ACT_ITEM_VARIABLE_NAME = "SCORE";
  public static final String FINAL_SCORE = "FINALSCORE";
  public static final String INITIAL_ABILITY = "INITIALABILITY";
  public static final String INTERIM_SCORE = "INTERIMSCORE";
  public static final String SCALED_SCORE = "SCALEDSCORE";
  public static final String SCORE = "SCORE";
  public static final String TRUE_SCORE = "TRUESCORE";
  public static final String UNADJUSTED_TRUE_SCORE = "UNADJUSTEDTRUESCORE";
  static final Category LOG = Logger.getLogger(ActAdaptiveSectionFactory.class);
  private final Sequencer sequencer;
  private final Random random;
  boolean scoreFlag;
  
  public ActAdaptiveSectionFactory(Random random, Sequencer sequencer)
  {
    if (random == null) {
      throw new IllegalArgumentException("Null: random");
    }
    if (sequencer == null) {
      throw new IllegalArgumentException("Null: sequencer");
    }
    this.random = random;
    this.sequencer = sequencer;
  }
  
  @Override
  public EvaluationEngineType getType()
  {
    return EvaluationEngineType.ACT_ADAPTIVE_SECTION;
  }
  
  /**
   * Correct means SCORE parses as an integer above zero, e.g. "1" gives true and "0" or "-1" give
   * false; text such as "0.5" makes Integer.parseInt throw NumberFormatException, and a missing
   * SCORE throws IllegalStateException naming the item.
   */
  public static boolean isItemCorrect(SequenceItem sequenceItem)
  {
    Variable2 Variable2;
    if ((Variable2 = sequenceItem.getVariable("SCORE")) != null) {
      return Integer.parseInt(Variable2.valueAsString()) > 0;
    }
    throw new IllegalStateException(new StringBuilder().append("No variable ").append("SCORE").append(" for item ").append(sequenceItem.getName()).toString());
  }
  
  /**
   * An item with a SCORE and no response models counts as evaluated. Callers test this before
   * isItemCorrect, which throws on a missing SCORE.
   */
  public static boolean isItemEvaluated(SequenceItem sequenceItem)
  {
    if (sequenceItem.getVariable("SCORE") == null) {
      return false;
    }
    ResponseModel[] Variables;
    int i = (Variables = sequenceItem.getResponseModels()).length;
    for (int j = 0; j < i; j++)
    {
      ResponseModel Variable2;
      if (CompletionStatus2.SKIPPED.equals((Variable2 = Variables[j]).getState())) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Supplies the first evaluator in performConfiguration; a subclass can override it to build a
   * different initial-ability evaluator from the same bounds and grid.
   */
  protected Evaluator createAbilityEvaluator(double minTheta, double maxTheta, List<Double> thetas)
  {
    return new InitialAbilityVariable(random, minTheta, maxTheta, thetas);
  }
  
  @Override
  public Evaluator[] performConfiguration(ContentNode gen)
  {
    ContentNode node;
    // Every parameter is mandatory: a missing bound unboxes null and throws NullPointerException,
    // and a wrong attribute type throws ClassCastException.
    final double maxInitialTheta = ((Double)(node = (ContentNode)gen.getAttribute(AttributeKey.EVALUATION_PARAMETERS)).getAttribute(AttributeKey.MAX_INITIAL_THETA)).doubleValue();
    final double maxSectionTheta = ((Double)node.getAttribute(AttributeKey.MAX_SECTION_THETA)).doubleValue();
    final double minInitialTheta = ((Double)node.getAttribute(AttributeKey.MIN_INITIAL_THETA)).doubleValue();
    final double minSectionTheta = ((Double)node.getAttribute(AttributeKey.MIN_SECTION_THETA)).doubleValue();
    final ArrayList thetas = new ArrayList((Collection)node.getAttribute(AttributeKey.THETAS));
    SortedMap m1 = new TreeMap((Map)node.getAttribute(AttributeKey.SCALED_CONVERSION_MAP));
    SortedMap m2 = new TreeMap((Map)node.getAttribute(AttributeKey.THETA_CONVERSION_MAP));
    if (m1.isEmpty()) {
      throw new IllegalStateException("Empty scaled conversion map");
    }
    // The theta conversion needs at least two entries, while the scaled conversion needs only one.
    if (m2.size() < 2) {
      throw new IllegalStateException("Theta conversion map has fewer than 2 entries");
    }
    // The array order is fixed: ability, interim score, final theta, scaled score, unadjusted true
    // score, true score, scaled-score variable; the first two share one thetas list.
    return new Evaluator[]{createAbilityEvaluator(minInitialTheta,maxInitialTheta,thetas),new InterimScoreEvaluator(this,getContext(),sequencer,thetas),new ThetaFinalScoreVariable(this,getContext(),minSectionTheta,maxSectionTheta),new ScaledScoreEvaluator(this,m1),new UnadjustedTrueScoreVariable(this,m2),new TrueScoreEvaluator(this,getContext()),new ScaledScoreVariable(this)};
  }
  
  // Returns 1 if every evaluated item is correct, -1 if every evaluated item is incorrect,
  // 0 for a mix, and Integer.MIN_VALUE if no item has been evaluated.
  static int getUniformResponseSign(SequenceItem[] items)
  {
    if (items == null) {
      throw new IllegalArgumentException("Null: entries");
    }
    // Integer.MIN_VALUE marks that no evaluated item has been seen yet, so an empty array returns
    // it. Example: correct, skipped, correct gives 1; correct, incorrect returns 0 at the second
    // item.
    int sign = Integer.MIN_VALUE;
    int length = items.length;
    for (int i = 0; i < length; i++)
    {
      SequenceItem item;
      if (isItemEvaluated(item = items[i]))
      {
        int itemSign = isItemCorrect(item) ? 1 : -1;
        if (sign == Integer.MIN_VALUE) {
          sign = itemSign;
        } else if (sign != itemSign) {
          return 0;
        }
      }
    }
    return sign;
  }
  
  // Maximum-likelihood theta over the given grid, using the three-parameter logistic model.
  // Sorts the grid in place.
  static double estimateTheta(double[] thetas, SequenceItem[] items)
  {
    // After sorting, tied log-likelihoods resolve to the largest grid value, because the selection
    // loop uses >= and keeps the later index.
    Arrays.sort(thetas);
    final double scalingConstant = -1.702;
    double[] logLikelihoods = new double[thetas.length];
    for (SequenceItem item : items)
    {
      if (isItemEvaluated(item))
      {
        boolean correct = isItemCorrect(item);
        ItemMetadata irtStatistics;
        double guessing = (irtStatistics = item.getIRTStatistics()).getGuessing();
        double range = 1.0 - guessing;
        double slope;
        // slope * theta - offset equals -1.702 * a * (theta - b), so p = c + (1 - c) / (1 +
        // exp(-1.702 a (theta - b))). Example: a = 1, b = 0, c = 0.2 at theta = 0 gives 0.2 + 0.8
        // / 2 = 0.6.
        double offset = (slope = scalingConstant * irtStatistics.getDiscrimination()) * irtStatistics.getDifficulty();
        int length = thetas.length;
        for (int i = 0; i < length; i++)
        {
          double probability = guessing + range / (1.0 + StrictMath.exp(slope * thetas[i] - offset));
          // With no evaluated items every total stays 0, so the largest theta is returned.
          logLikelihoods[i] += StrictMath.log(correct ? probability : 1.0 - probability);
        }
      }
    }
    // This start equals Integer.MIN_VALUE as a double; if every total is below it, or the grid is
    // empty, the result stays NaN.
    double best = -2.147483648E9;
    double bestTheta = Double.NaN;
    int length = logLikelihoods.length;
    for (int i = 0; i < length; i++)
    {
      double logLikelihood;
      if (Double.compare(logLikelihood = logLikelihoods[i], best) >= 0)
      {
        best = logLikelihood;
        bestTheta = thetas[i];
      }
    }
    return bestTheta;
  }
  
  /**
   * Fills a new array, so sorting it leaves the list's order unchanged; a non-Double element
   * throws ClassCastException.
   */
  static double[] toSortedArray(List list)
  {
    int size;
    double[] values = new double[size = list.size()];
    for (int i = 0; i < size; i++) {
      values[i] = ((Double)list.get(i)).doubleValue();
    }
    Arrays.sort(values);
    return values;
  }
}

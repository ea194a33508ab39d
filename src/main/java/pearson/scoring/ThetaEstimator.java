package pearson.scoring;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.IRTEvaluationType;
import vue.exam.core.content.StartEstimateType;
import vue.exam.driver.control.sequencing.ItemMetadata;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Estimates theta and its SEM from the scored, complete items of an {@link IrtEvaluator}, one
 * estimate per item in order. Until the responses hold both a correct and an incorrect answer a
 * Bayesian estimate is used (EAP, modal, or else Owen's); from then on the mixed response
 * evaluator. The estimates of the leading items that did not change are kept in the engine
 * between calls.
 */
final class ThetaEstimator {
   /**
    * Passed to the calculator as its iteration limit.
    */
   static final int MAX_ITERATIONS = 50;

   private final IrtEvaluator engine;
   private final AbstractEvaluationEngine itemSource;
   private final ThetaEstimate initialEstimate;
   private final IrtCalculator calculator;
   private final boolean forceBayesianToBounds;
   private final boolean useModal;
   private final boolean useEap;
   private final IRTEvaluationType mixedResponseEvaluator;
   private final RoundingMode roundingMode;
   private final int precision;
   /**
    * Empty when no item's estimate used the alternative algorithm. It is reset by every estimate()
    * run.
    */
   private String lastConvergenceFailure = "";

   ThetaEstimator(IrtEvaluator engine, AbstractEvaluationEngine itemSource, double initialTheta,
         double standardDeviation, double minTheta, double maxTheta, double errorTolerance,
         boolean forceBayesianToBounds, boolean boundTheta, boolean useModal, boolean useEap,
         StartEstimateType startEstimate, boolean capThetaChange, boolean validateThetaDirection,
         int quadraturePoints, IRTEvaluationType mixedResponseEvaluator, RoundingMode roundingMode,
         int precision) {
      this.engine = engine;
      this.itemSource = itemSource;
      this.initialEstimate = new ThetaEstimate(initialTheta, standardDeviation);
      this.calculator = new IrtCalculator(this.initialEstimate, minTheta, maxTheta, MAX_ITERATIONS,
            errorTolerance, boundTheta, startEstimate, capThetaChange, validateThetaDirection,
            quadraturePoints, roundingMode, precision);
      this.forceBayesianToBounds = forceBayesianToBounds;
      this.useModal = useModal;
      this.useEap = useEap;
      this.mixedResponseEvaluator =
            mixedResponseEvaluator == null ? IRTEvaluationType.MLE : mixedResponseEvaluator;
      this.roundingMode = roundingMode;
      this.precision = precision;
   }

   /**
    * Each interim value re-runs the whole estimate, so it reflects the items as they are now.
    */
   final double getInterimTheta() {
      return round(estimate().getTheta());
   }

   final double getInterimSEM() {
      return round(estimate().getSEM());
   }

   /**
    * @return the name of the last item whose estimate did not converge, or an empty string.
    */
   final String getLastConvergenceFailure() {
      // Called for its side effect: it refreshes lastConvergenceFailure from the current items.
      estimate();
      return this.lastConvergenceFailure;
   }

   private double round(double value) {
      // new BigDecimal(double) keeps the exact binary value. So 2.675, which is stored slightly
      // below that, becomes 2.67 at precision 2 with HALF_UP.
      return new BigDecimal(value).setScale(this.precision, this.roundingMode).doubleValue();
   }

   /**
    * Synchronized because it reads and replaces the engine's cached snapshots and estimates, and
    * lastConvergenceFailure.
    */
   private synchronized ThetaEstimate estimate() {
      List<SequenceItem> items = new ArrayList<SequenceItem>();
      for (SequenceItem item : this.itemSource.getFilteredItems()) {
         ItemMetadata irt;
         // Only scored, complete items with both discrimination and difficulty count. A missing
         // guessing value is taken as 0 below.
         if (item.isScored() && item.isComplete() && (irt = item.getIRTStatistics()) != null
               && irt.getDiscrimination() != null && irt.getDifficulty() != null)
            items.add(item);
      }
      ItemSnapshot[] snapshots = new ItemSnapshot[items.size()];
      ThetaEstimate[] estimates = new ThetaEstimate[items.size()];
      // same counts the leading items unchanged since the last run. It stops at the first
      // mismatch, so everything after it is recomputed. Example: with 5 cached items and the third
      // changed, only items 0 and 1 are reused.
      int same = 0;
      ItemSnapshot[] cached = this.engine.sections;
      while (cached != null && same < cached.length && same < snapshots.length
            && ItemSnapshot.matches(cached[same], items.get(same))) {
         snapshots[same] = cached[same];
         // itemEvaluations is stored together with sections and has the same length, so this index
         // is in range.
         estimates[same] = this.engine.itemEvaluations[same];
         same++;
      }
      boolean[] responses = new boolean[items.size()];
      double[] a = new double[items.size()], b = new double[items.size()], c = new double[items.size()];
      // a, b and c cover every item, but each estimate gets only a copy of the first i+1
      // responses.
      for (int i = 0; i < items.size(); i++) {
         SequenceItem item = items.get(i);
         ItemMetadata irt = item.getIRTStatistics();
         responses[i] = item.isCorrect();
         a[i] = irt.getDiscrimination().doubleValue();
         b[i] = irt.getDifficulty().doubleValue();
         c[i] = irt.getGuessing() == null ? 0 : irt.getGuessing().doubleValue();
      }
      for (int i = same; i < items.size(); i++) {
         snapshots[i] = new ItemSnapshot(items.get(i));
         // Each estimate starts from the one before it; the first starts from the initial
         // estimate.
         estimates[i] = estimate(i == 0 ? this.initialEstimate : estimates[i - 1],
               java.util.Arrays.copyOf(responses, i + 1), a, b, c);
      }
      this.engine.sections = snapshots;
      this.engine.itemEvaluations = estimates;
      this.lastConvergenceFailure = "";
      // Scanning from the end finds the latest item that needed the alternative algorithm.
      for (int i = estimates.length - 1; i >= 0; i--) {
         if (estimates[i].wasAlternativeAlgorithmUsed()) {
            this.lastConvergenceFailure = items.get(i).getName();
            break;
         }
      }
      // With no qualifying items the initial estimate is returned, and the stored snapshots and
      // estimates are emptied.
      return estimates.length == 0 ? this.initialEstimate : estimates[estimates.length - 1];
   }

   private ThetaEstimate estimate(ThetaEstimate previous, boolean[] responses, double[] a, double[] b,
         double[] c) {
      boolean anyCorrect = false, anyIncorrect = false;
      for (boolean correct : responses) {
         anyCorrect |= correct;
         anyIncorrect |= !correct;
      }
      // Once both a correct and an incorrect answer are present, the mixed response evaluator is
      // used (MLE unless one was configured).
      if (anyCorrect && anyIncorrect)
         return estimate(this.mixedResponseEvaluator, previous, responses, a, b, c);
      // EAP takes precedence over modal when both flags are set. Owen's is used when neither is.
      ThetaEstimate estimate = estimate(this.useEap ? IRTEvaluationType.BAYES_EAP
            : this.useModal ? IRTEvaluationType.BAYES_MODAL : IRTEvaluationType.BAYES_OWENS,
            previous, responses, a, b, c);
      // Only Bayesian estimates are clamped. The SEM and the alternative-algorithm flag are kept.
      if (this.forceBayesianToBounds) {
         if (estimate.getTheta() > this.calculator.getMaximumTheta())
            estimate = new ThetaEstimate(this.calculator.getMaximumTheta(), estimate.getSEM(),
                  estimate.wasAlternativeAlgorithmUsed());
         else if (estimate.getTheta() < this.calculator.getMinimumTheta())
            estimate = new ThetaEstimate(this.calculator.getMinimumTheta(), estimate.getSEM(),
                  estimate.wasAlternativeAlgorithmUsed());
      }
      return estimate;
   }

   private ThetaEstimate estimate(IRTEvaluationType type, ThetaEstimate previous, boolean[] responses,
         double[] a, double[] b, double[] c) {
      switch (type) {
      case BAYES_EAP:
         return this.calculator.calculateBayesianEAPEstimate(responses, a, b, c);
      case BAYES_MODAL:
         return this.calculator.calculateBayesianModalEstimate(responses, a, b, c);
      case BAYES_OWENS:
         return this.calculator.calculateBayesianOwensEstimate(responses, a, b, c);
      default:
         // MLE and any other type take this branch, which is the only one given the previous
         // estimate.
         return this.calculator.calculateMaximumLikelihood(previous, responses, a, b, c);
      }
   }
}

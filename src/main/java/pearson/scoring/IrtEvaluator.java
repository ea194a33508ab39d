/*
 * Configures an IRT evaluation engine from an EVALUATION content node. It checks the node and its
 * IRT_EVALUATION parameter node, reads the estimation settings and builds one ThetaEstimator from
 * them. It then returns the evaluators the engine exposes. Interim theta, interim SEM and the last
 * convergence failure are read live from that shared estimator. The minimum, maximum, mean,
 * standard deviation and initial theta are fixed constants taken at configuration time. Rounding
 * mode and precision are also kept in fields on the engine.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.math.RoundingMode;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.IRTEvaluationType;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.StartEstimateType;
import vue.exam.driver.control.evaluators.DecimalVariable;

public class IrtEvaluator extends AbstractEvaluationEngine {
   static final Category logger = Logger.getLogger(IrtEvaluator.class);
   public static final double DEFAULT_ERROR_TOLERANCE = 0.0025D;
   public static final String INTERIM_SEM = "INTERIM_SEM";
   public static final String INTERIM_THETA = "INTERIM_THETA";
   public static final String INITIAL_THETA = "INITIAL_THETA";
   public static final String LAST_FAILED_CONVERGENCE = "LAST_FAILED_CONVERGENCE";
   public static final String MAX_THETA = "MAX_THETA";
   public static final String MEAN_THETA = "MEAN_THETA";
   public static final String MIN_THETA = "MIN_THETA";
   public static final String STANDARD_DEVIATION = "STANDARD_DEVIATION";
   static final boolean[] emptyFlags = new boolean[0];
   /**
    * Set by performConfiguration, and 10 when the parameters give no PRECISION.
    */
   int precision;
   RoundingMode roundingMode;
   ItemSnapshot[] sections;
   ThetaEstimate[] itemEvaluations;
   ThetaEstimate[] dependencies;

   @Override
   public EvaluationEngineType getType() {
      return EvaluationEngineType.IRT_EVALUATOR;
   }

   @Override
   protected Evaluator[] performConfiguration(ContentNode src) {
      Validator.requireEquals("src.getType()", NodeType.EVALUATION, src.getType());
      ContentNode params;
      // The parameters sit in a child node under EVALUATION_PARAMETERS, and that node must be of
      // type IRT_EVALUATION.
      Validator.requireEquals("params.getType()", NodeType.IRT_EVALUATION, (params = (ContentNode)src.getAttribute(AttributeKey.EVALUATION_PARAMETERS)).getType());
      double initialTheta = ((Double)params.getAttribute(AttributeKey.INITIAL_THETA)).doubleValue();
      double thetaMinimum = ((Double)params.getAttribute(AttributeKey.MIN_SECTION_THETA)).doubleValue();
      double maxSectionTheta = ((Double)params.getAttribute(AttributeKey.MAX_SECTION_THETA)).doubleValue();
      double standardDeviation = ((Double)params.getAttribute(AttributeKey.STANDARD_DEVIATION)).doubleValue();
      boolean forceBayesianToBounds = ((Boolean)params.getAttribute(AttributeKey.FORCE_BAYESIAN_TO_BOUNDS)).booleanValue();
      boolean boundTheta = ((Boolean)params.getAttribute(AttributeKey.BOUND_THETA_ESTIMATE)).booleanValue();
      boolean useModal = ((Boolean)params.getAttribute(AttributeKey.USE_MODAL_BAYESIAN_ESTIMATION)).booleanValue();
      boolean useEap = ((Boolean)params.getAttribute(AttributeKey.USE_EAP_BAYESIAN_ESTIMATION)).booleanValue();
      int quadraturePoints = ((Integer)params.getAttribute(AttributeKey.NUMBER_QUADRATURE_POINTS)).intValue();
      IRTEvaluationType mixedResponseEvaluator = (IRTEvaluationType)params.getAttribute(AttributeKey.MIXED_RESPONSE_EVALUATOR);
      boolean capThetaChange = ((Boolean)params.getAttribute(AttributeKey.MLE_CAP_THETA_CHANGE)).booleanValue();
      boolean validateThetaDirection = ((Boolean)params.getAttribute(AttributeKey.MLE_VALIDATE_THETA_DIRECTION)).booleanValue();
      StartEstimateType startEstimate = StartEstimateType.fromString((String)params.getAttribute(AttributeKey.MLE_PRIOR_ESTIMATE));
      Double errorTolerance;
      // An absent tolerance falls back to DEFAULT_ERROR_TOLERANCE.
      if((errorTolerance = (Double)params.getAttribute(AttributeKey.ERROR_TOLERANCE)) == null) {
         errorTolerance = Double.valueOf(DEFAULT_ERROR_TOLERANCE);
      }

      String roundMode;
      Integer prec;
      // Rounding mode and precision are stored on the engine before the estimator is built, and
      // both are also passed into the ThetaEstimator constructor.
      this.roundingMode = getRoundingMode(roundMode = (String)params.getAttribute(AttributeKey.ROUNDING_MODE));
      this.precision = (prec = (Integer)params.getAttribute(AttributeKey.PRECISION)) == null?10:prec.intValue();
      // The engine itself fills the first two constructor arguments. The one estimator built here
      // is shared by the interim theta, interim SEM and last convergence failure evaluators.
      ThetaEstimator irtContext = new ThetaEstimator(this, this, initialTheta, standardDeviation, thetaMinimum, maxSectionTheta, errorTolerance.doubleValue(), forceBayesianToBounds, boundTheta, useModal, useEap, startEstimate, capThetaChange, validateThetaDirection, quadraturePoints, mixedResponseEvaluator, this.roundingMode, this.precision);
      // MEAN_THETA and INITIAL_THETA are both built from the INITIAL_THETA attribute, so they
      // always hold the same value.
      return new Evaluator[]{new InterimThetaVariable(irtContext), new InterimSemEvaluator(irtContext), new ConstantVariable("MIN_THETA", new DecimalVariable("MIN_THETA", Double.valueOf(thetaMinimum))), new ConstantVariable("MAX_THETA", new DecimalVariable("MAX_THETA", Double.valueOf(maxSectionTheta))), new ConstantVariable("MEAN_THETA", new DecimalVariable("MEAN_THETA", Double.valueOf(initialTheta))), new ConstantVariable("STANDARD_DEVIATION", new DecimalVariable("STANDARD_DEVIATION", Double.valueOf(standardDeviation))), new LastConvergenceFailureEvaluator(irtContext), new ConstantVariable("INITIAL_THETA", new DecimalVariable("INITIAL_THETA", Double.valueOf(initialTheta)))};
   }
}

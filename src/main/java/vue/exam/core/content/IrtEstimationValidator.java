/*
 * Checks that the IRT estimation settings on a node are consistent. The initial theta must lie
 * within the section theta bounds, at most one of the EAP and modal Bayesian flags may be true,
 * and the mixed response evaluator type must agree with those flags and with whether MLE-only
 * parameters are present. acceptContent simply delegates to acceptNode, which gathers every fault
 * into one list. Theta and Bayesian faults are built with a first flag of true, while
 * mixed-evaluator faults use false.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

public final class IrtEstimationValidator extends BaseValidator {

    /**
     * Creates a new validator.
     */
    public IrtEstimationValidator() {
        // These keys go to the base class as its permitted set; the checks below also read keys
        // not listed here, such as MIXED_RESPONSE_EVALUATOR and the MLE parameters.
        super(AttributeKey.INITIAL_THETA, AttributeKey.JOURNAL_VALUES, AttributeKey.MIN_SECTION_THETA, AttributeKey.MAX_SECTION_THETA, AttributeKey.STANDARD_DEVIATION,
                AttributeKey.OBJECTS_CONDITION, AttributeKey.FORCE_BAYESIAN_TO_BOUNDS, AttributeKey.BOUND_THETA_ESTIMATE,
                AttributeKey.USE_MODAL_BAYESIAN_ESTIMATION, AttributeKey.ERROR_TOLERANCE, AttributeKey.USE_EAP_BAYESIAN_ESTIMATION,
                AttributeKey.NUMBER_QUADRATURE_POINTS);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode parent, final ContentDictionary dictionary) {
        return acceptNode(parent);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        final List<ValidationResult> faults = new ArrayList<ValidationResult>();
        final Double initialTheta = (Double) node.getAttribute(AttributeKey.INITIAL_THETA);
        final Double minTheta = (Double) node.getAttribute(AttributeKey.MIN_SECTION_THETA);
        final Double maxTheta = (Double) node.getAttribute(AttributeKey.MAX_SECTION_THETA);

        // The theta checks run only when all three values are present; if any one is missing, none
        // of them is applied.
        if (minTheta != null && maxTheta != null && initialTheta != null) {
            // These checks are independent, so one node can get several faults; for example, min
            // 2.0, max 1.0 and initial 3.0 fail the first and third check, giving two faults.
            if (minTheta >= maxTheta) {
                final ValidationResult invalid = new ValidationResult(true,
                    true, "The " + AttributeKey.MIN_SECTION_THETA + " attribute (" + minTheta + ") must be less than the " + AttributeKey.MAX_SECTION_THETA +
                            " attribute (" + maxTheta + ")");
                faults.add(invalid);
            }
            // Equality with either bound passes: an initial value equal to min or max adds no
            // fault here.
            if (initialTheta < minTheta) {
                final ValidationResult invalid = new ValidationResult(true,
                    true, "The " + AttributeKey.INITIAL_THETA + " attribute (" + initialTheta + ") must be greater than the " + AttributeKey.MIN_SECTION_THETA +
                            " attribute (" + minTheta + ")");
                faults.add(invalid);
            }
            if (initialTheta > maxTheta) {
                final ValidationResult invalid = new ValidationResult(true,
                    true, "The " + AttributeKey.INITIAL_THETA + " attribute (" + initialTheta + ") must be less than the " + AttributeKey.MAX_SECTION_THETA +
                            " attribute (" + maxTheta + ")");
                faults.add(invalid);
            }
        }
        final Boolean prtEstimation = (Boolean) node.getAttribute(AttributeKey.USE_EAP_BAYESIAN_ESTIMATION);
        final Boolean modalEstimation = (Boolean) node.getAttribute(AttributeKey.USE_MODAL_BAYESIAN_ESTIMATION);
        // Both flags being true is reported here whatever the evaluator type, and with BAYES_OWENS
        // it is reported again below.
        if (prtEstimation && modalEstimation) {
            final StringBuilder message = new StringBuilder();
            message.append("The ").append(AttributeKey.USE_EAP_BAYESIAN_ESTIMATION).append(" attribute and the ");
            message.append(AttributeKey.USE_MODAL_BAYESIAN_ESTIMATION)
                    .append(" attribute both can not be true. Only one estimation method must be selected");

            final ValidationResult invalid = new ValidationResult(true, true, message.toString());
            faults.add(invalid);
        }

        final IRTEvaluationType mixedEvaluationType = (IRTEvaluationType) node.getAttribute(AttributeKey.MIXED_RESPONSE_EVALUATOR);

        // Any type other than MLE, including an absent one, triggers these checks; each MLE-only
        // parameter set locally on this node adds its own fault, so all three present give three
        // faults.
        if (mixedEvaluationType != IRTEvaluationType.MLE) {
            // These parameters are read with getLocalAttribute, unlike the other settings, which
            // are read with getAttribute.
            final Object mleCapThetaChange = node.getLocalAttribute(AttributeKey.MLE_CAP_THETA_CHANGE);
            if (mleCapThetaChange != null) {
                final StringBuilder message = new StringBuilder();
                message.append("The mixed response estimation type - ").append(mixedEvaluationType);
                message.append(" does not require parameter ").append(AttributeKey.MLE_CAP_THETA_CHANGE);
                faults.add(new ValidationResult(false, true, message.toString()));
            }

            final Object mlePriorEstimate = node.getLocalAttribute(AttributeKey.MLE_PRIOR_ESTIMATE);
            if (mlePriorEstimate != null) {
                final StringBuilder message = new StringBuilder();
                message.append("The mixed response estimation type - ").append(mixedEvaluationType);
                message.append(" does not require parameter ").append(AttributeKey.MLE_PRIOR_ESTIMATE);
                faults.add(new ValidationResult(false, true, message.toString()));
            }

            final Object mleValidateThetaDirection = node.getLocalAttribute(AttributeKey.MLE_VALIDATE_THETA_DIRECTION);
            if (mleValidateThetaDirection != null) {
                final StringBuilder message = new StringBuilder();
                message.append("The mixed response estimation type - ").append(mixedEvaluationType);
                message.append(" does not require parameter ").append(AttributeKey.MLE_VALIDATE_THETA_DIRECTION);
                faults.add(new ValidationResult(false, true, message.toString()));
            }
        }

        // At most one branch of this chain applies, chosen by the evaluator type; MLE or any other
        // type adds nothing here.
        if (mixedEvaluationType == IRTEvaluationType.BAYES_EAP && !prtEstimation) {
            final StringBuilder message = new StringBuilder();
            message.append("The mixed response estimation type - ").append(mixedEvaluationType);
            message.append(" does not match ").append(AttributeKey.USE_EAP_BAYESIAN_ESTIMATION).append(" attribute - with value ").append(prtEstimation);
            faults.add(new ValidationResult(false, true, message.toString()));
        } else if (mixedEvaluationType == IRTEvaluationType.BAYES_MODAL && !modalEstimation) {
            final StringBuilder message = new StringBuilder();
            message.append("The mixed response estimation type - ").append(mixedEvaluationType);
            message.append(" does not match ").append(AttributeKey.USE_MODAL_BAYESIAN_ESTIMATION).append(" attribute - with value ").append(modalEstimation);
            faults.add(new ValidationResult(false, true, message.toString()));
        } else if (mixedEvaluationType == IRTEvaluationType.BAYES_OWENS) {
            // BAYES_OWENS expects both flags to be false. When both are true, a single fault lists
            // the modal flag first, then ', and ', then the EAP flag.
            if (prtEstimation || modalEstimation) {
                final StringBuilder message = new StringBuilder();
                message.append("The mixed response estimation type - ").append(mixedEvaluationType);
                message.append(" does not match ");
                if (modalEstimation) {
                    message.append(AttributeKey.USE_MODAL_BAYESIAN_ESTIMATION).append(" attribute - with value ").append(modalEstimation);
                    if (prtEstimation) {
                        message.append(", and ");
                    }
                }
                if (prtEstimation) {
                    message.append(AttributeKey.USE_EAP_BAYESIAN_ESTIMATION).append(" attribute - with value ").append(prtEstimation);
                }

                faults.add(new ValidationResult(false, true, message.toString()));
            }
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

}

package com.dorlera.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

public enum EvaluationTrigger {
  /**
   * Evaluate the response every time it is updated.
   */
  ALWAYS("responseUpdated", true),
  /**
   * Evaluate the response only when the delivery is complete.
   */
  DELIVERY_COMPLETE("deliveryComplete", false);
  
  private final boolean appliesToAll;
  private final String label;
  
  /**
   * The label is the external event name matched by fromLabel; "all" decides whether accepts takes
   * every trigger.
   */
  private EvaluationTrigger(final String label, final boolean all) {
    this.label = label;
    appliesToAll = all;
  }
  
  /**
   * @param trigger the evaluation-trigger event to check
   * @return true if the enum instance accepts for scoring the given trigger
   */
  public final boolean accepts(final EvaluationTrigger trigger) {
    // ALWAYS accepts any trigger, while DELIVERY_COMPLETE accepts only itself.
    return appliesToAll || (trigger == this);
  }

  /**
   * 
   * @return current evaluation point
   */
  public static EvaluationTrigger getCurrent() {
    return current;
  }

  /**
   * Find the instance for the given label.
   * <p>
   * The label is case insensitive.
   * 
   * @param label the label to find 
   * @return the enum instance corresponding to the given label
   */
  public static EvaluationTrigger fromLabel(final String label) {
    for (EvaluationTrigger point : values()) {
      // The match ignores case, so "DELIVERYCOMPLETE" finds DELIVERY_COMPLETE; a null label throws
      // NullPointerException here.
      if (label.equalsIgnoreCase(point.label))
        return point;
    }
    // An unknown label throws instead of returning null.
    throw new NoSuchElementException(label);
  }

  /**
   * @param evaluationPoint the new current evaluation point
   */
  public static void setCurrent(final EvaluationTrigger evaluationPoint) {
    Validator.requireNonNull("newEvaluationPoint", evaluationPoint);
    current = evaluationPoint;
  }
  
  /**
   * A static field declared after the constants, so it starts as ALWAYS once the enum has been
   * initialised; it is shared process-wide.
   */
  private static EvaluationTrigger current = ALWAYS;
}

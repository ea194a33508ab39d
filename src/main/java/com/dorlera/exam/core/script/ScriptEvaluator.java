package com.dorlera.exam.core.script;

/**
 * Defines an interface used for executing scripted content within the framework.  Ideally, implementations should cache
 * scripts as they are loaded so that they don't have to be loaded repeatedly.
 */
public interface ScriptEvaluator {
  /**
   * Evaluates the <CODE>source</CODE> and returns its result.
   *
   * @param source the source code to be evaluated
   * @return the result of evaluating the <CODE>source</CODE> (for example, a statement such as "System.out.println()" would result
   *          in the write to stdout, but no results from evaluating).
   *
   * @throws IllegalArgumentException if the <CODE>source</CODE> is NULL
   */
  Object evaluate(String source);

  /**
   * This method causes the {@link ScriptEvaluator} to take the source and verify it, but not evaluate it.
   *
   * @param source the source code to be checked
   */
  void validate(String source);
}

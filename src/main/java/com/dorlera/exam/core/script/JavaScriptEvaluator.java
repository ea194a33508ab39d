/*
 * Evaluates script source text and returns the result as an object.
 */
package com.dorlera.exam.core.script;

public interface JavaScriptEvaluator {

  public abstract Object evaluate(String source);

}

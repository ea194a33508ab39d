package com.dorlera.exam.core.script;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * An implementation of the {@link ScriptEvaluator} interface that compiles and executes Groovy
 * scripts.
 */
public class GroovyScriptEngine implements ScriptEvaluator {
  /**
   * Keyed by the source text itself, so each different source has its own compiled script.
   */
  protected final Map<String, Script> compiledScripts;
  protected final Binding binding;

  /**
   * Creates and initializes an instance of this class.
   */
  public GroovyScriptEngine() {
    this.compiledScripts = new ConcurrentHashMap<String, Script>();
    this.binding = new Binding();
    // Pre-defines "system" as null in the shared binding used by evaluate(String).
    this.binding.setProperty("system", null);
  }

  /**
   * This method generates a {@link Script} which can be evaluated using {@link #evaluate(String, Binding)}.
   *
   * @param source the source code of the script
   * @return {@link Script} - which is cached by its source
   *
   * @throws IllegalArgumentException if {@code source} is NULL
   * @throws org.codehaus.groovy.control.MultipleCompilationErrorsException if an error occurs during the compilation of the
   *         script
   */
  public Script compile(String source) {
    if (source == null) {
      throw new IllegalArgumentException("Null: source");
    }

    Script generated = this.compiledScripts.get(source);

    if (generated == null) {
      // Check then put is not atomic, so two threads may both compile the same source; the last
      // put wins.
      generated = new GroovyShell().parse(source);
      this.compiledScripts.put(source, generated);
    }

    return generated;
  }

  /**
   * Executes the specified script and returns the result of executing in the script.
   *
   * @param source the text of the Groovy script to execute
   * @param context the script context frame
   * @return the result of executing the script
   *
   * @throws IllegalArgumentException if {@code source} is NULL or {@code context} is NULL
   */
  public Object evaluate(String source, Binding context) {
    if (source == null) {
      throw new IllegalArgumentException("Null: source");
    }
    if (context == null) {
      throw new IllegalArgumentException("Null: context");
    }

    Script script = InvokerHelper.createScript(this.compile(source).getClass(), context);

    return script.run();
  }

  /**
   * Executes the specified script and returns the result of executing in the script.
   *
   * @param source the text of the Groovy script to execute
   *
   * @return {@link Object} holding the script results
   *
   * @throws org.codehaus.groovy.control.MultipleCompilationErrorsException if an error occurs during the execution of the script
   */
  @Override
  public Object evaluate(String source) {
    if (source == null) {
      throw new IllegalArgumentException("Null: source");
    }

    return this.evaluate(source, this.binding);
  }

  /** Removes the classes from the active scope. */
  public void release() {
    // The cache is not cleared, so scripts remain cached after their classes are removed.
    for (Script script : this.compiledScripts.values()) {
      InvokerHelper.removeClass(script.getClass());
    }
  }

  /**
   * This method causes the {@link ScriptEvaluator} to take the source and verify it, but not
   * evaluate it.
   *
   * @param source the source code to be checked
   */
  @Override
  public void validate(String source) {
    // Compiling also caches the result, so a validated script is not parsed again by evaluate.
    this.compile(source);
  }
}

/*
 * Serves as the desktop script processor: it passes script text through unchanged, apart from
 * plain concatenation in convert, and routes evaluation to one of two injected evaluators
 * according to the mime type.
 */
package com.dorlera.exam.core.script;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DesktopScriptAdapter implements ScriptProcessor {

  private final ScriptEvaluator groovyCompiler;
  private final JavaScriptEvaluator javaScriptCompiler;

  public DesktopScriptAdapter(@Nonnull ScriptEvaluator groovyCompiler, @Nonnull JavaScriptEvaluator javaScriptCompiler) {
    this.groovyCompiler = groovyCompiler;
    this.javaScriptCompiler = javaScriptCompiler;
  }

  @Override
  public final String convert(@Nonnull String opening, @Nonnull String source, @Nonnull String closing) {
    // Joins the three parts with no separator, so "a", "b", "c" gives "abc".
    return opening + source + closing;
  }

  @Override
  public final String convertScriptClose(@Nonnull String script) {
    return script;
  }

  @Override
  public final String convertScriptOpen(@Nonnull String script) {
    return script;
  }

  @Override
  public final Object evaluate(@Nonnull String source, @Nullable String mimeType) {
    // Now for the test which script type should be used ...
    if (ScriptType.JAVASCRIPT.matchesMimeType(mimeType)) {
      // Only the exact string text/javascript selects this evaluator. Null or any other mime type,
      // including text/groovy, falls through to Groovy.
      return this.javaScriptCompiler.evaluate(source);
    }

    // Groovy is the default language of choice at this point ...
    return this.groovyCompiler.evaluate(source);
  }

  public final void validate(@Nonnull String source, @Nullable String mimeType) {
    // Always throws, whatever the arguments.
    throw new UnsupportedOperationException("Validation should be performed at compile time");
  }
}

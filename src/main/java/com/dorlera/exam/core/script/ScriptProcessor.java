package com.dorlera.exam.core.script;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Provides a way to use different scripting languages interchangeably without having to couple the consumer
 * code to a specific implementation.
 */
public interface ScriptProcessor {

  /**
   * Converts the specified source code to the runtime language.
   *
   * @param opening the opening part, may not be null
   * @param source the source code, may not be null
   * @param closing the closing part, may not be null
   * @return String
   */
  public abstract String convert(@Nonnull String opening, @Nonnull String source, @Nonnull String closing);

  /**
   * Converts the closing part of a script.  Implementations may return the script unchanged.
   *
   * @param script the source code, may not be null
   * @return {@link String}
   */
  public abstract String convertScriptClose(@Nonnull String script);

  /**
   * Converts the opening part of a script.  Implementations may return the script unchanged.
   *
   * @param script the source code, may not be null
   * @return String
   */
  public abstract String convertScriptOpen(@Nonnull String script);

  /**
   * Returns the result, which may be NULL, of evaluating the specified source code.
   *
   * @param source the script source code, may not be null
   * @param mimeType the mime-type of the script, may be null
   * @return the object result, or NULL
   */
  public abstract Object evaluate(@Nonnull String source, @Nullable String mimeType);
}

package com.dorlera.exam.core.script;

/**
 * Represents the script after its mime-type.
 */
public enum ScriptType {
  JAVASCRIPT("text/javascript"),
  GROOVY("text/groovy");

  private final String mimeType;

  private ScriptType(String mime) {
    this.mimeType = mime;
  }

  /**
   * Returns <code>true</code> if the mime-type represents this script type.
   *
   * @param mimeTypeToTest may be null
   * @return boolean
   */
  public final boolean matchesMimeType(String mimeTypeToTest) {
    // Exact, case-sensitive comparison; a null argument never matches.
    return this.mimeType.equals(mimeTypeToTest);
  }
}

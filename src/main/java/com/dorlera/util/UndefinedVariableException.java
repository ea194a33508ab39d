package com.dorlera.util;

/**
 * Used to capture exceptions related to undefined variables in the Vue
 * configuration file.
 */
public final class
  UndefinedVariableException
    extends RuntimeException
{
  private static final long
    serialVersionUID = -1;


  public
    UndefinedVariableException(
    final String propertyName,
    final String variableName
  )
{
  // Both names are quoted in the message; a null name shows up as "null".
  super(
    "Property: \""
    + propertyName
    + "\" is undefined because of the undefined variable reference: \""
    + variableName
    + "\""
  );
}
}

package vue.exam.core.script.api;

/**
 * Interface marking classes and methods available to Embedded Scripting.
 */
public interface Scriptable {}

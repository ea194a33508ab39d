/*
 * Font slant options; their names are the exact strings FontResource accepts.
 */
package vue.exam.core.resource.model;

public enum FontResource$FontStyle {
	normal,
	italic
}

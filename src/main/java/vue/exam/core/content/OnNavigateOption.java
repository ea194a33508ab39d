/*
 * Defines two actions, HIDE and CLOSE, carrying no extra data.
 */
package vue.exam.core.content;

public enum OnNavigateOption {

    HIDE,
    CLOSE;
}

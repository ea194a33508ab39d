/*
 * The three states that initialization of a Flash player can be in.
 */
package vue.exam.driver.ui.components.flashplayer;

public enum InitializationState {
    RELEASED,
    RUNNING,
    NOT_OPEN;
}

/*
 * Enumerates three item states: complete, skipped and presented.
 */
package vue.exam.driver.control.providers;

public enum ItemState {
    COMPLETE, SKIPPED, PRESENTED
}

package vue.exam.driver.ui.dialog;

/**
 * Discrete container that currently holds no data.<br/><br/>
 *
 */
final class EmptyMarker {}

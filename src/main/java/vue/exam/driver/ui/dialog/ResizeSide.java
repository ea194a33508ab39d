/*
 * The two dialog edges a resize location can name.
 */
package vue.exam.driver.ui.dialog;

enum ResizeSide {
	EAST, WEST;
}

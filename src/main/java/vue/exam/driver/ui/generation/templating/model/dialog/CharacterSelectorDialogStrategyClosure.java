/*
 * Declares an empty package-private final class with no members.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

final class CharacterSelectorDialogStrategyClosure {}

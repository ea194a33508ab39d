/*
 * Declares an empty package-private final class with no members.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

final class CommandHolder
    {
    }

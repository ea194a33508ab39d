/*
 * Declares an empty package-private final class with no members.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

final class ReservedB
{
}

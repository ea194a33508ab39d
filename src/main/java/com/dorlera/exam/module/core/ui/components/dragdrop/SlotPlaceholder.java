/*
 * Empty package-private class with no members or behaviour.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

final class SlotPlaceholder
{
}

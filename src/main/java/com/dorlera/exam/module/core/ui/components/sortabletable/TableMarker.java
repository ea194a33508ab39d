/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.dorlera.exam.module.core.ui.components.sortabletable;

final class TableMarker {
}

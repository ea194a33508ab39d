/*
 * Declares an empty package-private final class that has no members.
 */
package com.dorlera.core.ui.util;

final class EmptyHolder {
}

/*
 * Declares an empty final package-private class with no members.
 */
package com.dorlera.exam.module.core.ui.components;

final class ReservedMarker {

}

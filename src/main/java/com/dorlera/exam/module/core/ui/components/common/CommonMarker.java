/*
 * Declares an empty final package-private class with no members.
 */
package com.dorlera.exam.module.core.ui.components.common;

final class CommonMarker {

}

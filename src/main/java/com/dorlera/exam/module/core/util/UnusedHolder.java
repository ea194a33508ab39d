/*
 * Declares an empty package-private final class with no members.
 */
package com.dorlera.exam.module.core.util;

final class UnusedHolder {

}

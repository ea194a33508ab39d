/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.dorlera.core.content.validation.visitor;

final class Sentinel
{
}

/*
 * Declares an empty package-private final class with no members of its own.
 */
package com.dorlera.util;

final class Placeholder
    {

    
    }

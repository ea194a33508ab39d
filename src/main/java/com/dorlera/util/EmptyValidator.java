package com.dorlera.util;

/**
 * The shared source {@link Marker}; it holds no state.
 */
final class EmptyValidator implements Marker
{
}

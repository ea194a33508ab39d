package com.dorlera.util;

/**
 * Type of the shared source marker that {@link Date#makeSource()} hands out; it
 * declares no members.
 */
public interface Marker
{
}

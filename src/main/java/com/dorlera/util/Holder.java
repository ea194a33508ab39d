package com.dorlera.util;

/**
 * Empty package-private class.
 */
final class
  Holder
{
}

package com.dorlera.core.content.serialize;

/**
 * Holds no members and cannot be used outside this package.
 */
final class SerializationConstants {
}

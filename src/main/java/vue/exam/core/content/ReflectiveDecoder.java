/*
 * Decodes an object by calling a stored constructor with the stream decoder and an int read from
 * that stream. Any failure becomes a ContentException. When the constructor itself throws, its
 * exception is passed on as the cause instead of the reflection wrapper.
 */
package vue.exam.core.content;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

final class ReflectiveDecoder implements Decodable {

    final Constructor constructor;
    final ObjectStreamDecoder source;

    /**
     * A cached reference to the <code>Constructor</code> used for decoding.
     */
    private final Constructor cachedConstructor;

    ReflectiveDecoder(final ObjectStreamDecoder source,
            final Constructor construct) {
        this.source = source;
        constructor = construct;
        cachedConstructor = construct;
    }

    @Override
    public final Object decode() throws ContentException {
        try {
            // Arguments are evaluated first, so readInt consumes an int from the stream before the
            // constructor runs, even if construction then fails.
            return cachedConstructor.newInstance(this.source, this.source.readInt());
        } catch (final InvocationTargetException ex) {
            throw new ContentException("Decoding error.", ex.getTargetException());
        } catch (final Exception ex) {
            throw new ContentException("Decoding error.", ex);
        }
    }
}

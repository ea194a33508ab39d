/*
 * Decodes one value by calling a static method with the stream decoder and the next int read from
 * it.
 */
package vue.exam.core.content;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class MethodDecoder implements Decodable
{
    final ObjectStreamDecoder receiver;
    final Method method;
    private final Method invokeMethod;

    MethodDecoder(
            ObjectStreamDecoder so,
            Method decoder)
    {
        this.receiver = so;
        this.method = decoder;

        invokeMethod = method;
    }

    @Override
    public final Object decode() throws ContentException
    {
        try
        {
            // The null target means the method is invoked as static; readInt runs before the call.
            return invokeMethod.invoke(null, receiver, receiver.readInt());
        }
        catch (InvocationTargetException ite)
        {
            // Unwrapping passes on the decoding method's own exception as the cause, not the
            // reflection wrapper.
            throw new ContentException("Decoding error.", ite.getTargetException());
        }
        catch (Exception e)
        {
            throw new ContentException("Decoding error.", e);
        }
    }
}

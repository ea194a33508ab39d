package vue.exam.core.content;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
    This class manages exam definition content object unstreaming: it reads
    a stream of data containing a marshalled exam definition object model.
*/
public final class ObjectStreamDecoder implements Decoder
{
    private final static Class[] unstreamArgTypes =
        new Class[] { ObjectStreamDecoder.class, int.class };
    private final static Class[] decoderArgTypes =
        new Class[] { Decoder.class, int.class };

    /**
        Serialized entries hold values of the content model: the JDK's types
        (with the time zone that a calendar holds), the ranges of a time based
        selection and the project's own types.
    */
    private final static ObjectInputFilter serializedFilter =
        ObjectInputFilter.Config.createFilter(
            "java.**;sun.util.calendar.ZoneInfo;com.google.common.collect.*;"
            + "vue.exam.**;com.dorlera.**;pearson.**;!*");

    private final Map<Class, Decodable> plyCache =
        new HashMap<Class, Decodable>();

    private final byte[] data;
    private final Decodable rootPly;
    private final ClassIdTable typeResolver;
    private int position;

    /**
        Create an instance of this class over the input stream data. The
        signature and protocol version are checked, and the root decoder
        is resolved.
        @param streamed Serialized object tree data.
        @param tt The table to use to resolve types on the stream.
    */
    public ObjectStreamDecoder(byte[] streamed, ClassIdTable tt)
    throws ContentException
    {
        if (streamed == null)
        {
            throw new IllegalArgumentException("Null: streamed.");
        }
        else if (tt == null)
        {
            throw new IllegalArgumentException("Null: tt.");
        }

        data = streamed;
        typeResolver = tt;

        if (data.length < Encoder.SIGNATURE.length)
        {
            throw new ContentException(
                "Data not streamed: Missing signature.");
        }

        for (int i = 0, len = Encoder.SIGNATURE.length; i < len; i++)
        {
            if (Encoder.SIGNATURE[i] != data[i])
            {
                throw new ContentException(
                    "Data not streamed: Signature mismatch.");
            }
        }

        position = Encoder.SIGNATURE.length;

        int version = readInt();

        if (version != 0)
        {
            throw new ContentException(
                "Bad stream protocol version: Expected 0; found "
                + version);
        }

        rootPly = readPly();
    }

    /**
        Decode the underlying buffer and resolve its value to an object.
        @return The decoded object.
    */
    public final Object decode() throws ContentException
    {
        return rootPly.decode();
    }

    /**
        Decode the next object on the stream, and return it as a boolean
        value.
        @return The streamed boolean value.
    */
    public final boolean decodeBoolean() throws ContentException
    {
        expectSelector((byte)'b');

        return ((readByte() != 0) ? true : false);
    }

    /**
        Decode the next object on the stream, and return it as a boolean
        array
        value.
        @return The streamed boolean array value.
    */
    public final boolean[] decodeBooleans() throws ContentException
    {
        boolean[] b = (boolean[])readArray(boolean.class);

        if (b != null)
        {
            ensureAvailable(b.length);

            for (int i = 0, len = b.length; i < len; )
            {
                b[i++] = readByte() != 0;
            }
        }

        return b;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>Byte</code>,
        and return it.
        @return The decoded <code>Byte</code>.
    */
    public final byte decodeByte() throws ContentException
    {
        expectSelector((byte)'y');

        return readByte();
    }

    /**
        Decode the next object on the stream, interpret it as a byte
        array, and return it.
        @return The decoded byte array.
    */
    public final byte[] decodeBytes() throws ContentException
    {
        byte[] bytes = (byte[])readArray(byte.class);

        if (bytes != null)
        {
            ensureAvailable(bytes.length);

            for (int i = 0, len = bytes.length; i < len; )
            {
                bytes[i++] = readByte();
            }
        }

        return bytes;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>Character</code>,
        and return it.
        @return The decoded <code>Character</code>.
    */
    public final char decodeChar() throws ContentException
    {
        expectSelector((byte)'c');
        ensureAvailable(2);

        return (char)(((data[position++] & 0xff) << 8) +
            (data[position++] & 0xff));
    }

    /**
        Decode the next object on the stream, interpret it as a character array,
        and return it.
        @return The decoded <code>Character</code> array.
    */
    public final char[] decodeChars() throws ContentException
    {
        char[] chars = (char[])readArray(char.class);

        if (chars != null)
        {
            ensureAvailable(2 * chars.length);

            for (int i = 0, len = chars.length; i < len; i++)
            {
                chars[i] = (char)(((data[position++] & 0xff) << 8) +
                    (data[position++] & 0xff));
            }
        }

        return chars;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>double</code>,
        and return it.
        @return The decoded <code>double</code>.
    */
    public final double decodeDouble() throws ContentException
    {
        expectSelector((byte)'d');

        return Double.longBitsToDouble(readLong());
    }

    /**
        Decode the next object on the stream, interpret it as a <code>double</code>
        array, and return it.
        @return The decoded <code>double</code> array.
    */
    public final double[] decodeDoubles() throws ContentException
    {
        double[] d = (double[])readArray(double.class);

        if (d != null)
        {
            for (int i = 0, len = d.length; i < len; )
            {
                d[i++] = Double.longBitsToDouble(readLong());
            }
        }

        return d;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>float</code>,
        and return it.
        @return The decoded <code>float</code>.
    */
    public final float decodeFloat() throws ContentException
    {
        expectSelector((byte)'f');

        return Float.intBitsToFloat(readInt());
    }

    /**
        Decode the next object on the stream, interpret it as a <code>float</code>
        array, and return it.
        @return The decoded <code>float</code> array.
    */
    public final float[] decodeFloats() throws ContentException
    {
        float[] f = (float[])readArray(float.class);

        if (f != null)
        {
            for (int i = 0, len = f.length; i < len; )
            {
                f[i++] = Float.intBitsToFloat(readInt());
            }
        }

        return f;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>Integer</code>,
        and return it.
        @return The decoded <code>Integer</code>.
    */
    public final int decodeInt() throws ContentException
    {
        expectSelector((byte)'i');

        return readInt();
    }

    /**
        Decode the next object on the stream, interpret it as an
        <code>Integer</code> array, and return it.
        @return The decoded <code>Integer</code> array.
    */
    public final Integer[] decodeIntegers() throws ContentException
    {
        byte prefix = readByte();

        if (prefix == '[')
        {
            byte c = readByte();

            if (c == 'i')
            {
                Integer[] array = new Integer[readInt()];

                for (int i = 0, len = array.length; i < len; )
                {
                    array[i++] = readInt();
                }

                return array;
            }
            else if (c == 'O')
            {
                int id = readInt();
                Class cls = typeResolver.getType(id);

                if (cls == null)
                {
                    throw new ContentException(
                        "Unknown class ID on stream: " + id);
                }

                return (Integer[])decodeObject(
                    Array.newInstance(cls, readInt()));
            }
        }

        throw new ContentException(
            "Unexpected Integer array prefix: Expected " + prefix);
    }

    /**
        Decode the next object on the stream, interpret it as an <code>int</code>
        array, and return it.
        @return The decoded <code>int</code> array.
    */
    public final int[] decodeInts() throws ContentException
    {
        int[] i = (int[])readArray(int.class);

        if (i != null)
        {
            for (int x = 0, len = i.length; x < len; )
            {
                i[x++] = readInt();
            }
        }

        return i;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>long</code>,
        and return it.
        @return The decoded <code>long</code>.
    */
    public final long decodeLong() throws ContentException
    {
        expectSelector((byte)'l');

        return readLong();
    }

    /**
        Decode the next object on the stream, interpret it as an <code>long</code>
        array, and return it.
        @return The decoded <code>long</code> array.
    */
    public final long[] decodeLongs() throws ContentException
    {
        long[] l = (long[])readArray(long.class);

        if (l != null)
        {
            for (int i = 0, len = l.length; i < len; )
            {
                l[i++] = readLong();
            }
        }

        return l;
    }

    /**
        Decode the next object on the stream, interpret it an object, and
        return it.
        @return The decoded object.
    */
    public final Object decodeObject() throws ContentException
    {
        Object o = null;
        byte selector = readByte();

        switch (selector)
        {
            case 'N':
                // do nothing; initial value is null:
                break;

            case 'S':
                o = Streamable.class;
                break;

            case 'O':
                o = Serializable.class;
                break;

            case '[':
                byte c = readByte();

                if (c != 'O')
                {
                    throw new ContentException(
                        "Missing object array type selector: Expected 'O;"
                        + " found '" + (char)c + "'");
                }

                int id = readInt();
                Class cls = typeResolver.getType(id);

                if (cls == null)
                {
                    throw new ContentException(
                        "Unknown class ID on stream: " + id);
                }

                o = Array.newInstance(cls, readInt());
                break;

            default:
                throw new ContentException(
                    "Unexpected selector in type descriptor: '"
                    + (char)selector + "'");
        }

        return decodeObject(o);
    }

    /**
        Decode the next object on the stream, interpret it as an object as
        specified by the input object's type. If the input object is an array,
        its values will be populated with the decoded next objects on the
        stream. Otherwise, the next object on the stream is decoded and
        returned.
        @param o The object to resolve.
        @return The decoded object.
    */
    public final Object decodeObject(Object o) throws ContentException
    {
        Object oStrm = null;

        if (o == null)
        {
            // the result stays null:
            oStrm = o;
        }
        else if (o.getClass().isArray())
        {
            oStrm = o;

            for (int i = 0, len = Array.getLength(o); i < len; i++)
            {
                try
                {
                    Array.set(oStrm, i, decodeObject());
                }
                catch (ContentException ce)
                {
                    throw new ContentException("Attempt to unstream object"
                        + " array member [" + i + "] failed.", ce);
                }
            }
        }
        else if (o == Streamable.class)
        {
            oStrm = readPly().decode();
        }
        else if (o == Serializable.class)
        {
            ByteArrayInputStream bais =
                new ByteArrayInputStream(readByteArray());

            ObjectInputStream ois = null;

            try
            {
                ois = new ObjectInputStream(bais);
                ois.setObjectInputFilter(serializedFilter);
                oStrm = ois.readObject();
            }
            catch (Exception e)
            {
                throw new ContentException("Failed to unstream Serializable.",
                    e);
            }
            finally
            {
                if (ois != null)
                {
                    try
                    {
                        ois.close();
                    }
                    catch (IOException ioe2)
                    {
                        // do nothing; not recoverable or important:
                    }
                }
            }
        }

        return oStrm;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>Point</code>,
        and return it.
        @return The decoded <code>Point</code>.
    */
    public final Point decodePoint() throws ContentException
    {
        expectSelector((byte)'P');

        return readPoint();
    }

    /**
        Decode the next object on the stream, interpret it as an <code>Point</code>
        array, and return it.
        @return The decoded <code>Point</code> array.
    */
    public final Point[] decodePoints() throws ContentException
    {
        // a null member is streamed as an object array:
        if (data.length - position > 1 && data[position] == '[' && data[position + 1] == 'O')
        {
            return (Point[])decodeObject();
        }

        Point[] p = (Point[])readArray(Point.class);

        if (p != null)
        {
            for (int i = 0, len = p.length; i < len; )
            {
                p[i++] = readPoint();
            }
        }

        return p;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>Short</code>,
        and return it.
        @return The decoded <code>Short</code>.
    */
    public final short decodeShort() throws ContentException
    {
        expectSelector((byte)'s');

        return readShort();
    }

    /**
        Decode the next object on the stream, interpret it as an <code>short</code>
        array, and return it.
        @return The decoded <code>short</code> array.
    */
    public final short[] decodeShorts() throws ContentException
    {
        short[] s = (short[])readArray(short.class);

        if (s != null)
        {
            for (int i = 0, len = s.length; i < len; )
            {
                s[i++] = readShort();
            }
        }

        return s;
    }

    /**
        Decode the next object on the stream, interpret it as a <code>String</code>,
        and return it.
        @return The decoded <code>String</code>.
    */
    public final String decodeString() throws ContentException
    {
        expectSelector((byte)'n');

        return readString();
    }

    /**
        Decode the next object on the stream, interpret it as an <code>String</code>
        array, and return it.
        @return The decoded <code>String</code> array.
    */
    public final String[] decodeStrings() throws ContentException
    {
        String[] sa = (String[])readArray(String.class);

        if (sa != null)
        {
            for (int i = 0, len = sa.length; i < len; )
            {
                sa[i++] = readString();
            }
        }

        return sa;
    }

    /**
       Read a class ID, check that it is known, and return the value that
       follows it on the stream.
       @return The super-class value read from the stream.
    */
    public final int decodeSuperType() throws ContentException
    {
        int id = readInt();

        if (typeResolver.getType(id) == null)
        {
            throw new ContentException("Unknown class ID on stream: " + id);
        }

        return readInt();
    }

    /**
        Decode the next object on the stream as a value of the input type,
        and return it.
        @param c The type of the value to decode.
        @return The decoded value.
    */
    public final Object decodeValue(Class c) throws ContentException
    {
        Object o;

        if (c == null)
        {
            throw new IllegalArgumentException("Null: type");
        }
        else if (c == void.class)
        {
            throw new IllegalArgumentException("Void not streamable.");
        }
        else if (c == boolean.class || c == Boolean.class)
        {
            o = decodeBoolean();
        }
        else if (c == boolean[].class)
        {
            o = decodeBooleans();
        }
        else if (c == byte.class)
        {
            o = decodeByte();
        }
        else if (c == byte[].class)
        {
            o = decodeBytes();
        }
        else if (c == char.class)
        {
            o = decodeChar();
        }
        else if (c == char[].class)
        {
            o = decodeChars();
        }
        else if (c == double.class)
        {
            o = decodeDouble();
        }
        else if (c == double[].class)
        {
            o = decodeDoubles();
        }
        else if (c == float.class)
        {
            o = decodeFloat();
        }
        else if (c == float[].class)
        {
            o = decodeFloats();
        }
        else if (c == int.class)
        {
            o = decodeInt();
        }
        else if (c == Integer[].class)
        {
            o = decodeIntegers();
        }
        else if (c == int[].class)
        {
            o = decodeInts();
        }
        else if (c == long.class)
        {
            o = decodeLong();
        }
        else if (c == long[].class)
        {
            o = decodeLongs();
        }
        else if (c == short.class)
        {
            o = decodeShort();
        }
        else if (c == short[].class)
        {
            o = decodeShorts();
        }
        else if (c == Point.class)
        {
            o = decodePoint();
        }
        else if (c == Point[].class)
        {
            o = decodePoints();
        }
        else if (c == String.class)
        {
            o = decodeString();
        }
        else if (c == String[].class)
        {
            o = decodeStrings();
        }
        else
        {
            o = decodeObject();
        }

        return o;
    }

    private void ensureAvailable(int number) throws ContentException
    {
        if (data.length - position < number)
        {
            throw new ContentException("Unexpected end of data.");
        }
    }

    private byte readByte() throws ContentException
    {
        ensureAvailable(1);

        return data[position++];
    }

    private byte[] readByteArray() throws ContentException
    {
        byte[] bytes = null;
        int len = readInt();

        if (len != -1)
        {
            bytes = new byte[len];
            ensureAvailable(bytes.length);
            System.arraycopy(data, position, bytes, 0, bytes.length);
            position += bytes.length;
        }

        return bytes;
    }

    final int readInt() throws ContentException
    {
        ensureAvailable(4);

        return ((data[position++] & 0xff) << 24) +
            ((data[position++] & 0xff) << 16) + ((data[position++] & 0xff) << 8) +
            (data[position++] & 0xff);
    }

    private long readLong() throws ContentException
    {
        ensureAvailable(8);

        return (((long)(data[position++] & 0xff) << 56) +
            ((long)(data[position++] & 0xff) << 48) +
            ((long)(data[position++] & 0xff) << 40) +
            ((long)(data[position++] & 0xff) << 32) +
            ((long)(data[position++] & 0xff) << 24) +
            ((long)(data[position++] & 0xff) << 16) +
            ((long)(data[position++] & 0xff) << 8) +
            (long)(data[position++] & 0xff));
    }

    private Decodable readPly() throws ContentException
    {
        int id = readInt();
        Class cls = typeResolver.getType(id);

        if (cls == null)
        {
            throw new ContentException("Unknown class ID on stream: " + id);
        }
        else if (!Streamable.class.isAssignableFrom(cls))
        {
            throw new ContentException("Class not Streamable in this "
                + "installation: " + cls.getName());
        }

        Decodable ply = plyCache.get(cls);

        if (ply == null)
        {
            try
            {
                Method method;

                try
                {
                    method = cls.getMethod("unstream", unstreamArgTypes);
                }
                catch (NoSuchMethodException nsme0)
                {
                    method = cls.getMethod("unstream", decoderArgTypes);
                }

                ply = new MethodDecoder(this, method);
            }
            catch (NoSuchMethodException nsme)
            {
                try
                {
                    Constructor cons;

                    try
                    {
                        cons = cls.getConstructor(unstreamArgTypes);
                    }
                    catch (NoSuchMethodException nsme3)
                    {
                        cons = cls.getConstructor(decoderArgTypes);
                    }

                    ply = new ReflectiveDecoder(this, cons);
                }
                catch (NoSuchMethodException nsme2)
                {
                    throw new ContentException(
                        "No decoding operation available for "
                        + cls.getName());
                }
            }
            catch (Exception e)
            {
                throw new ContentException(
                    "No decoding operation available for "
                    + cls.getName());
            }

            plyCache.put(cls, ply);
        }

        return ply;
    }

    private Point readPoint() throws ContentException
    {
        return new Point(readInt(), readInt());
    }

    private Object readArray(Class component) throws ContentException
    {
        byte c = readByte();

        if (c != '[')
        {
            throw new ContentException(
                "Missing array-type prefix: Expected '['; found '" + (char)c + "'");
        }

        Class type;

        // map the component type selector to its class:
        switch (c = readByte())
        {
            case 'P': type = Point.class;
                break;

            case 'b': type = boolean.class;
                break;

            case 'c': type = char.class;
                break;

            case 'd': type = double.class;
                break;

            case 'f': type = float.class;
                break;

            case 'i': type = int.class;
                break;

            case 'l': type = long.class;
                break;

            case 'n': type = String.class;
                break;

            case 's': type = short.class;
                break;

            case 'y': type = byte.class;
                break;

            default:
                throw new ContentException(
                    "Unknown array component type selector: '" + (char)c + "'");
        }

        if (type != component)
        {
            throw new ContentException("Unexpected array component type:"
                + " Expected " + component.getName() + "; found "
                + type.getName());
        }

        int len;

        return ((len = readInt()) == -1) ? null :
            Array.newInstance(type, len);
    }

    private short readShort() throws ContentException
    {
        ensureAvailable(2);

        return (short)(((data[position++] & 0xff) << 8) +
            (data[position++] & 0xff));
    }

    private String readString() throws ContentException
    {
        byte[] bytes = readByteArray();
        String s = null;

        if (bytes != null)
        {
            try
            {
                s = new String(bytes, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                throw new ContentException("Failed to unstream a String.",
                    e);
            }
        }

        return s;
    }

    private void expectSelector(byte selector) throws ContentException
    {
        byte c;

        ensureAvailable(1);

        if ((c = readByte()) != selector)
        {
            throw new ContentException("Unexpected primitive on stream:"
                + " Expected '" + (char)selector + "'; found " +
                    (char)c + "'");
        }
    }
}

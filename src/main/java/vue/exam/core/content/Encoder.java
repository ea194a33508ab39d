package vue.exam.core.content;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
    Streams an exam definition object model into the byte format that
    {@link ObjectStreamDecoder} reads: the signature, the protocol version
    and then the root object, which writes itself through
    {@link Streamable#stream(Encoder)}.
*/
public final class Encoder
{
    /**
        The bytes that every streamed object starts with.
    */
    public static final byte[] SIGNATURE =
        new byte[] { (byte)'V', (byte)'O', (byte)'S', (byte)'T' };

    /**
     * Grows as values are encoded; getData returns a copy of everything written so far.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final ClassIdTable typeResolver;

    /**
        Streams the root object.
        @param root The object to stream.
        @param tt The table that gives the IDs of the streamed types.
    */
    public Encoder(Streamable root, ClassIdTable tt) throws ContentException
    {
        if (root == null)
        {
            throw new IllegalArgumentException("Null: root.");
        }
        else if (tt == null)
        {
            throw new IllegalArgumentException("Null: tt.");
        }

        typeResolver = tt;
        // Header: the signature, then the protocol version as a bare four-byte int with no tag,
        // unlike encodeInt.
        bytes.write(SIGNATURE, 0, SIGNATURE.length);
        writeInt(0);
        // The root streams itself here, so the data is complete once the constructor returns.
        root.stream(this);
    }

    /**
        Tells whether a value can be streamed by {@link #encodeObject(Object)}.
        @param value The value to check.
        @return True for null, a Streamable, a Serializable, or an object array
        of such values.
    */
    public static boolean isStreamable(Object value)
    {
        // Tested before Serializable, since every array is Serializable; members are checked one
        // by one, nested arrays included.
        if (value instanceof Object[])
        {
            for (Object o : (Object[])value)
            {
                if (!isStreamable(o))
                {
                    return false;
                }
            }

            return true;
        }

        return value == null || value instanceof Streamable
            || value instanceof Serializable;
    }

    /**
        @return The streamed data.
    */
    public final byte[] getData()
    {
        return bytes.toByteArray();
    }

    public final Encoder encodeBoolean(boolean b)
    {
        writeByte('b');
        writeByte(b ? 1 : 0);

        return this;
    }

    public final Encoder encodeByte(byte y)
    {
        writeByte('y');
        writeByte(y);

        return this;
    }

    public final Encoder encodeInt(int i)
    {
        writeByte('i');
        writeInt(i);

        return this;
    }

    /**
        Streams an object: null, a Streamable (which streams itself), an
        object array, or a Serializable (in Java serialization).
        @param o The object to stream.
    */
    public final Encoder encodeObject(Object o) throws ContentException
    {
        if (o == null)
        {
            writeByte('N');
        }
        else if (o instanceof Streamable)
        {
            // Streamable is tested first, so an object that is also Serializable streams itself
            // rather than through Java serialization.
            writeByte('S');
            ((Streamable)o).stream(this);
        }
        else if (o instanceof Object[])
        {
            Object[] array = (Object[])o;

            writeByte('[');
            writeByte('O');
            // The component type ID is written so the type of the array itself is kept, not just
            // its members.
            writeInt(typeResolver.getID(o.getClass().getComponentType()));
            writeInt(array.length);

            for (Object member : array)
            {
                encodeObject(member);
            }
        }
        else if (o instanceof Serializable)
        {
            ByteArrayOutputStream serialized = new ByteArrayOutputStream();

            try (ObjectOutputStream oos = new ObjectOutputStream(serialized))
            {
                oos.writeObject(o);
            }
            catch (IOException e)
            {
                throw new ContentException("Failed to stream Serializable.", e);
            }

            writeByte('O');
            // Length-prefixed, so the decoder knows how many bytes the serialized form takes.
            writeByteArray(serialized.toByteArray());
        }
        else
        {
            throw new ContentException("Not streamable: " + o.getClass().getName());
        }

        return this;
    }

    public final Encoder encodeString(String s)
    {
        writeByte('n');
        writeString(s);

        return this;
    }

    /**
        Writes the ID of a streamed type and the version of its stream format;
        the decoder reads them to find the type's unstream operation.
        @param type The streamed type.
        @param version The version of the type's stream format.
    */
    public final Encoder encodeType(Class type, int version)
    {
        // No tag byte: the ID and version are read at a fixed place in the type's stream.
        writeInt(typeResolver.getID(type));
        writeInt(version);

        return this;
    }

    /**
        Streams a value in the form that {@link ObjectStreamDecoder#decodeValue(Class)}
        reads for the value's type; any other value is streamed as an object.
        @param o The value to stream.
    */
    public final Encoder encodeValue(Object o) throws ContentException
    {
        if (o instanceof Boolean)
        {
            encodeBoolean((Boolean)o);
        }
        else if (o instanceof Byte)
        {
            encodeByte((Byte)o);
        }
        else if (o instanceof Character)
        {
            // A char is 16 bits, so two bytes hold it exactly.
            writeByte('c');
            writeShort((Character)o);
        }
        else if (o instanceof Double)
        {
            writeByte('d');
            // The raw bits keep every double exactly, NaN and negative zero included.
            writeLong(Double.doubleToLongBits((Double)o));
        }
        else if (o instanceof Float)
        {
            writeByte('f');
            writeInt(Float.floatToIntBits((Float)o));
        }
        else if (o instanceof Integer)
        {
            encodeInt((Integer)o);
        }
        else if (o instanceof Long)
        {
            writeByte('l');
            writeLong((Long)o);
        }
        else if (o instanceof Short)
        {
            writeByte('s');
            writeShort((Short)o);
        }
        else if (o instanceof Point)
        {
            writeByte('P');
            writeInt(((Point)o).x);
            writeInt(((Point)o).y);
        }
        else if (o instanceof String)
        {
            encodeString((String)o);
        }
        else if (o instanceof Integer[])
        {
            // Tested before the general array case, which does not take Integer[].
            encodeIntegers((Integer[])o);
        }
        else if (o != null && o.getClass().isArray()
            && (o.getClass().getComponentType().isPrimitive()
                || (o instanceof Point[] && !Arrays.asList((Point[])o).contains(null))
                || o instanceof String[]))
        {
            // Reached for primitive arrays, a Point[] without nulls and a String[]. A Point[]
            // holding null goes to encodeObject, because encodeArray reads x and y of each point;
            // a null String is written as length -1.
            encodeArray(o);
        }
        else
        {
            // Anything else, null included, is streamed as an object.
            encodeObject(o);
        }

        return this;
    }

    private void encodeIntegers(Integer[] array) throws ContentException
    {
        for (Integer i : array)
        {
            if (i == null)
            {
                // a null member can only be streamed as an object array:
                encodeObject(array);

                return;
            }
        }

        // The same layout as an int[] in encodeArray: '[', the tag 'i', the length, then each
        // value.
        writeByte('[');
        writeByte('i');
        writeInt(array.length);

        for (Integer i : array)
        {
            writeInt(i);
        }
    }

    private void encodeArray(Object array)
    {
        writeByte('[');

        if (array instanceof boolean[])
        {
            boolean[] b = (boolean[])array;
            writeByte('b');
            writeInt(b.length);

            for (boolean v : b)
            {
                writeByte(v ? 1 : 0);
            }
        }
        else if (array instanceof byte[])
        {
            byte[] y = (byte[])array;
            writeByte('y');
            writeInt(y.length);
            // One raw byte per element, with no per-element tag.
            bytes.write(y, 0, y.length);
        }
        else if (array instanceof char[])
        {
            char[] c = (char[])array;
            writeByte('c');
            writeInt(c.length);

            for (char v : c)
            {
                writeShort(v);
            }
        }
        else if (array instanceof double[])
        {
            double[] d = (double[])array;
            writeByte('d');
            writeInt(d.length);

            for (double v : d)
            {
                writeLong(Double.doubleToLongBits(v));
            }
        }
        else if (array instanceof float[])
        {
            float[] f = (float[])array;
            writeByte('f');
            writeInt(f.length);

            for (float v : f)
            {
                writeInt(Float.floatToIntBits(v));
            }
        }
        else if (array instanceof int[])
        {
            int[] i = (int[])array;
            writeByte('i');
            writeInt(i.length);

            for (int v : i)
            {
                writeInt(v);
            }
        }
        else if (array instanceof long[])
        {
            long[] l = (long[])array;
            writeByte('l');
            writeInt(l.length);

            for (long v : l)
            {
                writeLong(v);
            }
        }
        else if (array instanceof short[])
        {
            short[] s = (short[])array;
            writeByte('s');
            writeInt(s.length);

            for (short v : s)
            {
                writeShort(v);
            }
        }
        else if (array instanceof Point[])
        {
            Point[] p = (Point[])array;
            writeByte('P');
            writeInt(p.length);

            for (Point v : p)
            {
                writeInt(v.x);
                writeInt(v.y);
            }
        }
        else
        {
            String[] sa = (String[])array;
            writeByte('n');
            writeInt(sa.length);

            for (String v : sa)
            {
                writeString(v);
            }
        }
    }

    private void writeByte(int b)
    {
        // ByteArrayOutputStream keeps only the low eight bits, so callers may pass wider ints:
        // writeByte(0x1234) writes 0x34.
        bytes.write(b);
    }

    private void writeByteArray(byte[] b)
    {
        if (b == null)
        {
            // -1 marks null, keeping it apart from an empty array of length 0.
            writeInt(-1);
        }
        else
        {
            writeInt(b.length);
            bytes.write(b, 0, b.length);
        }
    }

    private void writeInt(int i)
    {
        // Big-endian: 0x01020304 is written as 01 02 03 04.
        writeShort(i >>> 16);
        writeShort(i);
    }

    private void writeLong(long l)
    {
        // The high word goes first, in the same big-endian order.
        writeInt((int)(l >>> 32));
        writeInt((int)l);
    }

    private void writeShort(int s)
    {
        writeByte(s >>> 8);
        writeByte(s);
    }

    private void writeString(String s)
    {
        // The length prefix counts UTF-8 bytes, not characters: "é" is written with length 2.
        writeByteArray(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
    }
}

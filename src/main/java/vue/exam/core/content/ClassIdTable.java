package vue.exam.core.content;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maintains a mapping between Java Class objects as values to Integer ID
 * values. It tracks both directions of the mapping, and provides methods for
 * serializing itself and to reconstruct itself from a serialization.
 * 
 */
public final class ClassIdTable
{
	/**
	 * Version number for data serialization.
	 */
	public static final int STREAM_VERSION = 0;

	/**
	 * True if any entries have been added since the last call to
	 * {@link #markClean()}, or since construction if it has not been called.
	 */
	private boolean dirty = false;

	/**
	 * Table mapping Integer IDs to Class objects.
	 */
	private final Map idToType = new HashMap();

	/**
	 * Table mapping Class objects to Integer IDs.
	 */
	private final Map typeToId = new HashMap();

	/**
	 * Next available ID value.
	 */
	private int nextId = 1;

	/**
	 * Constructs a new and empty ClassIdTable.
	 */
	public ClassIdTable()
	{
		super();
	}

	/**
	 * Constructs a new ClassIdTable object from the given serialized data.
	 * 
	 * @param encodedTable
	 *            Byte array of encoded data.
	 * @exception ContentException
	 *                An error occurred while stream the data into the table.
	 */
	public ClassIdTable(byte[] encodedTable)
		throws ContentException
	{
		super();

		if (encodedTable == null)
			throw new IllegalArgumentException("Null: encodedTable");

		DataInputStream dataIn = new DataInputStream(
			new ByteArrayInputStream(encodedTable));

		try
		{
			while (true)
			{
				Integer id = null;
				String className = null;
				Class type;
				try
				{
					// An EOF while reading the id leaves id null and means a clean end of data; an
					// EOF after it means a truncated entry.
					id = new Integer(dataIn.readInt());
					className = dataIn.readUTF();
					// Class.forName initializes the named class, so its static initializer runs
					// during decoding.
					type = Class.forName(className);
				}
				catch (ClassNotFoundException e)
				{
					throw new ContentException(
						"Class not found: " + className, e);
				}
				catch (EOFException e)
				{
					/* If this is mid-entry, then fail: */
					if (id != null)
						throw new IllegalArgumentException(
							"Table parse error: unexpected end of data.");
					break;
				}
				catch (ExceptionInInitializerError e)
				{
					// getException may return null, in which case building the message throws
					// NullPointerException.
					Throwable cause = e.getException();
					throw new ContentException("Class " + className +
						" failed to initialize (" + cause.getClass().getName() +
						": " + cause.getMessage() + ")", e);
				}
				catch (LinkageError e)
				{
					throw new ContentException("Class " + className +
						" failed to link (" + e.getMessage() + ")", e);
				}
				// Both directions must be one-to-one; a repeated id or a repeated type rejects the
				// whole table.
				if (idToType.containsKey(id))
					throw new IllegalArgumentException(
						"Table contains duplicate ID (" + id + ")");
				if (typeToId.containsKey(type))
					throw new IllegalArgumentException(
						"Table contains duplicate type (" + className + ")");
				idToType.put(id, type);
				typeToId.put(type, id);

				/* Be sure to track the highest current ID: */
				if (id.intValue() > nextId) nextId = id.intValue();
			}
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException(
				"Table read error (" +	e.getClass().getName() + ": " +
				e.getMessage() + ")");
		}
		finally
		{
			try
			{
				dataIn.close();
			}
			catch (IOException e)
			{
			}
		}

		/*
		 * Ensure we start with an ID that is one past the highest found above:
		 */
		nextId++;
	}

	/**
	 * Returns an ID value for the given key type, creating a new manufactured
	 * assignment if necessary.
	 * 
	 * @param type
	 *            Java type to check.
	 * @return An ID for the given type, equal to or greater than 1.
	 */
	public final int getID(Class type)
	{
		Integer id = (Integer)typeToId.get(type);
		if (id == null)
		{
			// The table is marked dirty only when a new mapping is created; repeat lookups leave
			// it clean.
			id = new Integer(nextId++);
			idToType.put(id, type);
			typeToId.put(type, id);
			dirty = true;
		}
		return id.intValue();
	}

	/**
	 * Returns an encoded whole of this table's mapping.
	 * 
	 * @return Byte array mapping serialization.
	 * @exception ContentException
	 *                An error occurred while streaming out the contents;
	 *                typically the result of a serious format error.
	 */
	public final byte[] getData()
		throws ContentException
	{
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);
		try
		{
			/* For each type, stream out the ID and its corresponding type: */
			Iterator it = idToType.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();

				Integer id = (Integer)entry.getKey();
				dataOut.writeInt(id.intValue());
				Class type = (Class)entry.getValue();
				// writeUTF limits each encoded class name to 65535 bytes.
				dataOut.writeUTF(type.getName());
			}
		}
		catch (IOException e)
		{
			throw new ContentException("Translation error.", e);
		}
		finally
		{
			try
			{
				dataOut.close();
			}
			catch (IOException e)
			{
			}
		}
		return byteOut.toByteArray();
	}

	/**
	 * Returns the class type associated with the given ID.
	 * 
	 * @param id
	 *            ID to check.
	 * @return The corresponding class type, or null if none is know for the
	 *         given ID.
	 */
	public final Class getType(int id)
	{
		// Returns null for an id that was never assigned, including zero and negatives.
		return (Class)idToType.get(new Integer(id));
	}

	/**
	 * Returns true if this table's content has been manipulated since its
	 * creation, or since the last call to {@link #markClean()}.
	 * 
	 * @return True if the table has been changed since creation or last
	 *         call to {@link #markClean()}.
	 */
	public final boolean isDirty()
	{
		return dirty;
	}

	/**
	 * Marks this table as clean, indicating that any dirty state has been
	 * reset.
	 */
	public final void markClean()
	{
		dirty = false;
	}
}

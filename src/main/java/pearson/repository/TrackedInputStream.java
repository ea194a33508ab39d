package pearson.repository;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * An input stream over a repository entry's content that removes itself from
 * the entry's set of open streams when closed.
 */
final class TrackedInputStream extends ByteArrayInputStream
{
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////// Fields //////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * The entry to which this input stream is attached.
	 */
	final ZipRepositoryEntry owner;

	////////////////////////////////////////////////////////////////////////////
	//////////////////////////////// Constructors //////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new <code>TrackedInputStream</code> attached to the specified repository entry.
	 *
	 * @param owner		The repository entry to which this stream is connected.
	 * @param input		The byte array of the repository entry's content.
	 */
	TrackedInputStream(ZipRepositoryEntry owner, byte[] input)
	{
		// The stream reads directly from the given array, so the owner should not change that
		// array while the stream is open.
		super(input);
		
		// Retain a reference to the input stream's owner.
		this.owner = owner;
	}

	////////////////////////////////////////////////////////////////////////////
	/////// Methods Declared or Overridden in Implemented Interfaces/////////
	////////////////////////////////////////////////////////////////////////////

	/**
	* Remove ourselves from the set of open streams.  This method overrides the
	* method of the same name in <code>ByteArrayInputStream</code>.
	*
	* @throws java.io.IOException
	*             Attempted to close the stream and an I/O error occurred.
	*
	* @see java.io.ByteArrayInputStream#close()
	*/
	@Override
	public void close() throws IOException
	{
		// The stream is removed from the owner's set before the base close runs; an extra close
		// only repeats the removal.
		this.owner.streams.remove(this);
		
		super.close();
	}
}

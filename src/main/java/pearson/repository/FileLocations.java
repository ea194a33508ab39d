package pearson.repository;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * An in-memory list of files that can be searched.
 */
public final class FileLocations
{
	/**
	 * Always holds at least one file and no nulls; both constructors enforce this.
	 */
	private final File[] files;

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constructors //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new <code>FileLocations</code> based on the specified string representations of
	 * file locations.
	 *
	 * @param locations An array of file locations.  Each location string in the array must be
	 *                  a valid file system path.
	 */
	public FileLocations(String[] locations)
	{
		int counter;

		if (locations == null)
		{
			throw new IllegalArgumentException("Null: locations");
		}

		// An empty array is rejected, so find() and findAll() always have at least one location to
		// test.
		if (locations.length <= 0)
		{
			throw new IllegalArgumentException("Empty: locations");
		}

		// Check each of the specified locations.
		for (counter = 0; counter < locations.length; counter++)
		{
			if (locations[counter] == null)
			{
				throw new IllegalArgumentException("Null: locations[" + counter + "]");
			}
		}

		// Create a File object for each location specified and retain references.
		this.files = new File[locations.length];

		// Paths are converted only after every element has been checked, so a null element fails
		// before any File is created.
		for (counter = 0; counter < this.files.length; counter++)
		{
			this.files[counter] = new File(locations[counter]);
		}
	}

	/**
	 * Creates a new <code>FileLocations</code> based on the specified list of directory locations.
	 *
	 * @param locations A list of file or directory path objects.  Each location in the array must
	 *                  not be <code>null</code> and must be a valid file system path.
	 */
	public FileLocations(List<File> locations)
	{
		if (locations == null)
		{
			throw new IllegalArgumentException("Null: locations");
		}

		// Empty and null-containing lists are rejected, the same as in the array constructor.
		if (locations.isEmpty() == true)
		{
			throw new IllegalArgumentException("Empty: locations");
		}

		// Check each of the specified locations.
		for (File location : locations)
		{
			if (location == null)
			{
				throw new IllegalArgumentException("Null: location");
			}
		}

		// Create a File object for each location specified and retain references.
		this.files = locations.toArray(new File[locations.size()]);
	}

	////////////////////////////////////////////////////////////////////////////
	////////// Methods Declared In Implemented Interfaces/Classes //////////////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Compares this file locations object with another to check for equality.
	 *
	 * @param object    The object to compare this object with.  It is considered equal if it is
	 *                  this object, or if it is of the same class and references the same files
	 *                  in the same order.
	 */
	@Override
	public final boolean equals(Object object)
	{
		// Order matters: the same files in a different order are not equal.
		if (this == object)
		{
			return true;
		}

		if (object == null || getClass() != object.getClass())
		{
			return false;
		}

		return Arrays.equals(this.files, ((FileLocations)object).files);
	}

	/**
	 * Finds the first file within these locations that meets the specified search criteria.
	 *
	 * @param criteria  The criteria to use in finding a file.
	 *
	 * @return          The <code>File</code> that matches the specified criteria.  <code>
	 *                  null</code> is returned if no file exists meeting the specified
	 *                  criteria.
	 */
	public final File find(Criteria<File> criteria)
	{
		if (criteria == null)
		{
			throw new IllegalArgumentException("Null: criteria");
		}

		// Search for the first file matching the criteria.
		for (File file : this.files)
		{
			// Files are tested in the order given, so an earlier location wins over a later one.
			if (criteria.matches(file) == true)
			{
				return file;
			}
		}

		// No file matching the specified criteria found.
		return null;

	}

	/**
	 * Finds all files within these locations that meet the specified search criteria.
	 *
	 * @param criteria  The criteria to use in finding files.
	 *
	 * @return          The files that matches the specified criteria.  An empty array is returned
	 *                  if no files exist meeting the specified criteria.
	 */
	public final File[] findAll(Criteria<File> criteria)
	{
		Collection<File> locations;

		if (criteria == null)
		{
			throw new IllegalArgumentException("Null: criteria");
		}

		// Create a list to contain the results of the find operation.
		locations = new LinkedList<File>();

		// Collect every file matching the criteria.
		for (File file : this.files)
		{
			if (criteria.matches(file) == true)
			{
				locations.add(file);
			}
		}

		// Convert the list of files retrieved to an array and return it.
		return locations.toArray(new File[locations.size()]);
	}

	/**
	 * Returns the hash code of this file location.
	 *
	 * @return          The computed hash code for this file location.
	 */
	@Override
	public final int hashCode()
	{
		int hashCode;

		// Set an initial hash value.
		hashCode = 11;

		// Calculate hash code by arbitrarily hashing each of the files' hash codes.
		for (File file : this.files)
		{
			// The sum does not depend on order, so two objects with the same files in a different
			// order share a hash code while being unequal.
			hashCode += 33 * file.hashCode();
		}

		// Return the computed hash code.
		return hashCode;
	}

	/**
	 * Returns a string representation of this file locations.
	 *
	 * @return          A string representation of this object.
	 */
	@Override
	public final String toString()
	{
		StringBuilder string;

		string = new StringBuilder(getClass().getSimpleName());
		string.append(" [");

		// List each of the locations referenced by this file locations representation.
		for (File file : this.files)
		{
			string.append("Location: ").append(file).append(" ");
		}

		string.append("]");

		// Return the built string.
		return string.toString();
	}
}

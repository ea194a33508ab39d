/*
 * Checks or creates the file at its option's path and stores it as the outputFile field of
 * CommandLineOptions2 when applied.
 */
package pearson.cli;

import java.io.File;
import java.io.IOException;

class XmlOutputHandler implements OptionHandler {
	private String path;
	final OptionKey owner;
	XmlOutputHandler(OptionKey owner) { this.owner = owner; }

	@Override
	public OptionHandler setValue(String value) {
		this.path = value;
		return this;
	}

	@Override
	public void applyTo(final CommandLineOptions2 parser) {
		final File f = new File(path);
		// A missing file is created. An IOException prints its message and exits with status 1,
		// while a false return from createNewFile only prints a warning before the writability
		// check.
		if (!f.exists()) {
			boolean isCreated = false;
			try { isCreated = f.createNewFile(); } catch (final IOException e) { System.err.println(e.getMessage()); System.exit(1); }
			if (!isCreated) System.err.println(String.format("Could not create file [%s] for the generated item pool output", path));
		}
		
		// A path that cannot be written throws IllegalArgumentException, and outputFile is left
		// unchanged.
		if (!f.canWrite()) {
			throw new IllegalArgumentException(String.format("File %s specified for argument -xmlM cannot be opened for writing.", path));
		}
		
		// Stores a fresh File for the same path, not the File checked above.
		parser.outputFile = new File(path);
	}

	@Override
	public OptionHandler setOption(final OptionKey opt) {
		if (opt == null) throw new NullPointerException("Null: opt");
		return this;
	}
}

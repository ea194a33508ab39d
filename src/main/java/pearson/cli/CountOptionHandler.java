/*
 * Stores an option's raw string and, when applied, turns on verbose mode in CommandLineOptions2
 * and parses the string into its maxAttempts field.
 */
package pearson.cli;

class CountOptionHandler implements OptionHandler {
	private String value;
	final OptionKey owner;
	CountOptionHandler(final OptionKey owner) {
		this.owner = owner;
	}
	
	@Override
	public OptionHandler setValue(final String value) {
		this.value = value;
		return this;
	}

	@Override
	public void applyTo(final CommandLineOptions2 parser) {
		parser.setVerbose(true);
		// setValue must run first: a null or non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		parser.maxAttempts = Integer.parseInt(value);
	}

	@Override
	public OptionHandler setOption(final OptionKey opt) {
		if (opt == null) throw new NullPointerException("Null: opt");
		return this;
	}
}

package pearson.cli;

/**
 * Passes the option value straight to setLabel when the option is applied.
 */
class ParserNameHandler implements OptionHandler {
	private String name;
	final OptionKey owner;
	ParserNameHandler(final OptionKey owner) { this.owner = owner; }

	@Override
	public OptionHandler setValue(final String value) {
		this.name = value; 
		return this; 
	}

	@Override
	public void applyTo(final CommandLineOptions2 parser) {
		parser.setLabel(this.name);
	}

	@Override
	public OptionHandler setOption(final OptionKey opt) {
		// The key is checked but not stored.
		if (opt == null) throw new NullPointerException("Null: opt");
		return this;
	}
}

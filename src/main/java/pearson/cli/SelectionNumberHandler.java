/*
 * Stores an option's raw string and parses it into the minimumSelection field of
 * CommandLineOptions2 when applied.
 */
package pearson.cli;

class SelectionNumberHandler implements OptionHandler {
	private String value;
	
	final OptionKey owner;
	SelectionNumberHandler(final OptionKey owner) { this.owner = owner; }
	@Override public OptionHandler setValue(String value) { this.value = value; return this; }
	/**
	 * A null or non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	@Override public void applyTo(CommandLineOptions2 parser) { parser.minimumSelection = Integer.parseInt(this.value); }
	@Override public OptionHandler setOption(OptionKey opt) { if (opt == null) throw new NullPointerException("Null: opt"); return this; }
}

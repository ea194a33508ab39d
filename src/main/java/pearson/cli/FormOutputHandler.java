/*
 * Records its option's string value and copies it unchanged into the itemPoolFileName field of
 * CommandLineOptions2 when applied.
 */
package pearson.cli;

class FormOutputHandler implements OptionHandler {
	private String value;
	final OptionKey owner;
	FormOutputHandler(OptionKey owner) { this.owner = owner; }
	@Override public OptionHandler setValue(String value) { this.value = value; return this; }
	/**
	 * A null value is copied as is, since setValue does no check.
	 */
	@Override public void applyTo(CommandLineOptions2 parser) { parser.itemPoolFileName = this.value; }
	@Override public OptionHandler setOption(OptionKey opt) { if (opt == null) throw new NullPointerException("Null: opt"); return this; }
}

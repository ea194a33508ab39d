package pearson.cli;

class SelectionNumberHandler implements OptionHandler {
	private String value;
	
	final SelectionOptions owner;
	SelectionNumberHandler(final SelectionOptions owner) { this.owner = owner; }
	@Override public OptionHandler setValue(String value) { this.value = value; return this; }
	/**
	 * Parsing happens when applied, so a bad number surfaces as a NumberFormatException at that
	 * point.
	 */
	@Override public void applyTo(CommandLineOptions2 parser) { parser.selectionNumber = Integer.parseInt(this.value); }
	@Override public OptionHandler setOption(OptionKey opt) { if (opt == null) throw new NullPointerException("Null: opt"); return this; }
}

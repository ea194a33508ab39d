/*
 * Holds a log file name, rejects null or empty values, and passes the name to
 * setFormOutputFileName on CommandLineOptions2 when applied.
 */
package pearson.cli;

class LogFileHandler implements OptionHandler {
	private String logFile;
	private OptionKey option;
	
	final OptionKey owner;
	LogFileHandler(OptionKey owner) { this.owner = owner; }
	/**
	 * The error message reads this.option.name, so setOption must come first; otherwise a null or
	 * empty value raises NullPointerException instead of IllegalArgumentException.
	 */
	@Override public OptionHandler setValue(String value) { if (value == null || value.isEmpty()) throw new IllegalArgumentException(String.format("A log file must be provided for the [%s] option.", this.option.name)); this.logFile = value; return this; }
	@Override public OptionHandler setOption(OptionKey opt) { if (opt == null) throw new NullPointerException("Null: opt"); this.option = opt; return this; }
	/**
	 * A null parser is rejected before logFile is passed on.
	 */
	@Override public void applyTo(CommandLineOptions2 parser) { if (parser == null) throw new NullPointerException("Null: parser"); parser.setFormOutputFileName(this.logFile); }
}

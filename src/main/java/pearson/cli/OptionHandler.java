package pearson.cli;

/**
 * Encapsulates the relationship between an {@link OptionKey} and its value.
 */
public interface OptionHandler {
	/**
	 * Sets the value for this option.
	 * 
	 * @param value
	 * a value for the key provided as a string.
	 * 
	 * @return
	 * this object.
	 */
	public OptionHandler setValue(String value);
	
	/**
	 * Applies the option's value to the given options.
	 * 
	 * @param parser
	 * the command-line options.
	 */
	public void applyTo(CommandLineOptions2 parser);
	
	/**
	 * Sets the {@link OptionKey option directive} for this value.
	 * 
	 * @param opt
	 * the {@link OptionKey option directive}; must not be---and, as always, the implication of this remark is that you must implement your custom
	 * {@link OptionHandler option handler} such that it does reject <code>null</code> [{@link OptionKey option directive(s)}]---<code>null</code>.
	 * 
	 * @return
	 * this object.
	 * 
	 * @throws NullPointerException
	 * when the /opt/ is null.
	 */
	public OptionHandler setOption(final OptionKey opt);
}

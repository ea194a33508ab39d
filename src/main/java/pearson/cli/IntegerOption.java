/*
 * Stores one raw option string and, when applied, parses it as a decimal integer into the parser's
 * thread count; setValue must come before applyTo.
 */
package pearson.cli;

/**
 * Applies an integer option value to a CommandLineOptions2 instance.
 */
class IntegerOption implements OptionHandler {

    final OptionKey owner;
    private String value;

    IntegerOption(OptionKey factory) {
        owner = factory;
    }

    @Override
    public OptionHandler setValue(String arg) {
        value = arg;
        return this;
    }

    @Override
    public void applyTo(CommandLineOptions2 parser) {
        // Integer.parseInt throws NumberFormatException if value is null, such as before setValue,
        // or not an integer, such as "4x".
        parser.threadCount = Integer.parseInt(value);
    }

    @Override
    public OptionHandler setOption(OptionKey opt) {
        if (opt == null) {
            throw new NullPointerException("Null: opt");
        }
        return this;
    }
}

package pearson.cli;

/**
 * Applies no change to a CommandLineOptions2 instance due to ignored arguments
 */
class NoOpOption implements OptionHandler {
    /**
     * Ignored arguments are accepted with any value or key, including null, and leave the parser
     * unchanged.
     */
    @Override
    public void applyTo(CommandLineOptions2 parser) {
        // no op
    }

    @Override
    public OptionHandler setValue(String arg) {
        return this;
    }

    @Override
    public OptionHandler setOption(OptionKey opt) {
        return this;
    }
}

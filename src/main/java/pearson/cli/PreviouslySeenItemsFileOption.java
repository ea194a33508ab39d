package pearson.cli;

/**
 * Applies an option string value to a CommandLineOptions2 instance.
 */
class PreviouslySeenItemsFileOption implements OptionHandler {

    /**
     * Null until setValue is called; applyTo then passes null on.
     */
    private String value;
    /**
     * Set only by the constructor; setOption checks its argument but does not replace this.
     */
    final OptionKey owner;

    PreviouslySeenItemsFileOption(OptionKey factory) {
        owner = factory;
    }

    @Override
    public OptionHandler setValue(String arg) {
        value = arg;
        return this;
    }

    @Override
    public void applyTo(CommandLineOptions2 parser) {
        // Every value handled by this class is stored as the previously seen items file name.
        parser.setLabelText(value);
    }

    @Override
    public OptionHandler setOption(OptionKey option) {
        // The key is only checked for null and then discarded.
        if (option == null) {
            throw new NullPointerException("Null: opt");
        }
        return this;
    }
}

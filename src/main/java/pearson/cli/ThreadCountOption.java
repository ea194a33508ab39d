/*
 * Option handler that keeps its text value and, when applied, parses it with Integer.parseInt into
 * the options' maximumSelection field. A null or non-numeric value throws NumberFormatException.
 */
package pearson.cli;

class ThreadCountOption
    implements OptionHandler
{
    ThreadCountOption(OptionKey options) {this.target = options;}

    @Override public OptionHandler setValue(String value) {this.value = value; return this;}

    @Override public void applyTo(CommandLineOptions2 parser)
    {
        parser.maximumSelection = Integer.parseInt(value);
    }

    @Override public OptionHandler setOption(OptionKey opt){if(opt == null){throw new NullPointerException("Null: opt");} return this;}

    private String value;
    final OptionKey target;
}

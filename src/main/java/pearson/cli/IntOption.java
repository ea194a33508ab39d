/*
 * Option handler that keeps its text value and, when applied, parses it with Integer.parseInt into
 * the timeout seconds. A null or non-numeric value throws NumberFormatException, and setOption
 * only rejects null.
 */
package pearson.cli;

 class IntOption
    implements OptionHandler
{
    IntOption(OptionKey context) {this.target = context;}

    @Override public OptionHandler setValue(String value){this.value = value; return this;}

    @Override public void applyTo(CommandLineOptions2 parser)
    {
        parser.setTimeoutSeconds(Integer.parseInt(value));
    }

    @Override public OptionHandler setOption(OptionKey opt)
    {
        if(opt == null){throw new NullPointerException("Null: opt");}
        return this;
    }

    private String value;
    final OptionKey target;
}

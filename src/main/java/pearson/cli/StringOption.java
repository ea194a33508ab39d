/*
 * Option handler that keeps its text value and, when applied, passes it unchanged to setSeed, null
 * included if no value was set. setOption only rejects null.
 */
package pearson.cli;

 class StringOption
    implements OptionHandler
{
    StringOption(OptionKey context) {this.target = context;}

    @Override public OptionHandler setValue(String value){this.value = value; return this;}

    @Override public void applyTo(CommandLineOptions2 parser)
    {
        parser.setSeed(value);
    }

    @Override public OptionHandler setOption(OptionKey opt)
    {
        if(opt == null){throw new NullPointerException("Null: opt");}
        return this;
    }

    private String value;
    final OptionKey target;
}

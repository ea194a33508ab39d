package vue.exam.core.content;

/**
 * The variable of a response rule set that a respident is bound to.
 */
final class RespidentBinding
{
    final String variableName;
    final String respident;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    RespidentBinding(final String variableName, final String respident)
    {
        this.variableName = variableName;
        this.respident = respident;
    }
}

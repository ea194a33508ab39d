package pearson.scoring2;

/**
 * A request to the Vantage Intellimetric essay scoring web service. This build holds no client of
 * that service's protocol, so {@link #makeCall()} fails and the evaluator falls back to its
 * connectivity error scores.
 */
final class IntellimetricClient implements ScoringRequest
{
    private String command;
    private String essayResponseID;
    private String essayText;
    private String key;
    private String promptCode;
    private String studentID;
    private String urlString;
    private String errorText;
    private ScoringResult result;

    /**
     * Null until makeCall has run.
     */
    @Override
    public final String getErrorText()
    {
        return this.errorText;
    }

    @Override
    public final ScoringResult getResult()
    {
        return this.result;
    }

    @Override
    public final void makeCall()
    {
        // errorText is set before the throw so that getErrorText holds the message afterwards.
        // result is never assigned, so getResult stays null.
        this.errorText = "No Intellimetric web service client for '" + this.command + "' request "
                + this.essayResponseID + " to " + this.urlString;
        throw new IllegalStateException(this.errorText);
    }

    @Override
    public final void setCommand(final String command)
    {
        this.command = command;
    }

    @Override
    public final void setEssayResponseID(final String essayResponseID)
    {
        this.essayResponseID = essayResponseID;
    }

    @Override
    public final void setEssayText(final String essayText)
    {
        this.essayText = essayText;
    }

    @Override
    public final void setKey(final String key)
    {
        this.key = key;
    }

    @Override
    public final void setPromptCode(final String promptCode)
    {
        this.promptCode = promptCode;
    }

    @Override
    public final void setStudentID(final String studentID)
    {
        this.studentID = studentID;
    }

    @Override
    public final void setUrlString(final String urlString)
    {
        this.urlString = urlString;
    }
}

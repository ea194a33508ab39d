/*
 * Mutable holder for one response entry: an identifier, the correct and incorrect response
 * strings, and skipped and fail-safe flags. The setters store values without any checks, and
 * fields start as null and false until set.
 */
package vue.exam.core.util;

/**
 * This class holds the data for each simulation parameter.
 */
public class ResponseInfo {

    private String responseIdent;
    private String correctResponse;
    private String incorrectResponse;

    private boolean skipped;
    private boolean failSafe;

    public String getResponseIdent() {
        return responseIdent;
    }

    public void setResponseIdent(String responseIdent) {
        this.responseIdent = responseIdent;
    }

    public String getCorrectResponse() {
        return correctResponse;
    }

    public void setCorrectResponse(String correctResponse) {
        this.correctResponse = correctResponse;
    }

    public String getIncorrectResponse() {
        return incorrectResponse;
    }

    public void setIncorrectResponse(String incorrectResponse) {
        this.incorrectResponse = incorrectResponse;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isFailSafe() {
        return failSafe;
    }

    public void setFailSafe(boolean failSafe) {
        this.failSafe = failSafe;
    }

    @Override
    public String toString() {
        // Prints all five fields under the label ResponseSimulationData, with strings in single
        // quotes, so unset strings show as 'null'.
        return "ResponseSimulationData{" +
                "responseIdent='" + responseIdent + '\'' +
                ", correctResponse='" + correctResponse + '\'' +
                ", incorrectResponse='" + incorrectResponse + '\'' +
                ", skipped=" + skipped +
                ", isFailSafe=" + failSafe +
                '}';
    }
}

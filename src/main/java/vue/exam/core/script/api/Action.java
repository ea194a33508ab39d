/*
 * Lists the actions scripts can refer to, each with a fixed text identifier returned by getIdent,
 * such as "ReviewAll" for REVIEW_ALL.
 */
package vue.exam.core.script.api;

/**
 * Defines the available actions, each identified by a string.
 */
public enum Action {
    COMMENT("Comment"), END_ASSESSMENT("EndAssessment"), END_REVIEW("EndReview"), HELP("Help"), NAVIGATOR("Navigator"), NEXT("Next"),
    PREVIOUS("Previous"), REVIEW_ALL("ReviewAll"), REVIEW_FLAGGED("ReviewFlagged"), REVIEW_INCOMPLETE("ReviewIncomplete"), REVIEW_INCORRECT("ReviewIncorrect"), REVIEW_SCREEN("ReviewScreen");

    private String ident;

    Action(String aIdent) {
        // Rejects a null identifier, though every constant above passes a literal.
        if (aIdent == null) { throw new IllegalArgumentException("Null: ident"); }
        ident = aIdent;
    }

    public final String getIdent() {
        return ident;
    }
}

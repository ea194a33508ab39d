// Stand-in for lp_solve's Java error (lpsolve): the model could not be built, written or solved.
package lpsolve;

public class LpSolveException extends Exception {
    public LpSolveException(String message) {
        super(message);
    }

    public LpSolveException(String message, Throwable cause) {
        super(message, cause);
    }
}

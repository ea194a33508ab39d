// Stand-in for lp_solve's Java model (lpsolve), whose native library is not at hand: keeps the model that the caller
// builds (1-based columns, as in lp_solve) and hands the solving on to ojalgo's ExpressionsBasedModel.
package lpsolve;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;

public class LpSolve {
    /** Constraint types. */
    public static final int LE = 1, GE = 2, EQ = 3;
    /** Verbosity level. */
    public static final int IMPORTANT = 3;
    /** Results of {@link #solve()}. */
    public static final int OPTIMAL = 0, SUBOPTIMAL = 1, INFEASIBLE = 2, UNBOUNDED = 3, NUMFAILURE = 5, USERABORT = 6,
            TIMEOUT = 7;

    private final int columns;
    private final String[] colNames;
    private final boolean[] binary;
    private double[] objective;
    private final List<double[]> rows = new ArrayList<double[]>();
    private final List<Integer> rowTypes = new ArrayList<Integer>();
    private final List<Double> rowValues = new ArrayList<Double>();
    private boolean maxim;
    private long timeoutSeconds;
    private double[] variables;

    private LpSolve(int columns) {
        this.columns = columns;
        this.colNames = new String[columns + 1];
        this.binary = new boolean[columns + 1];
        this.objective = new double[columns + 1];
        this.variables = new double[columns];
        for (int i = 1; i <= columns; i++) {
            colNames[i] = "C" + i;
        }
    }

    /** A model with the given number of columns; rows are added afterwards. */
    public static LpSolve makeLp(int rows, int columns) throws LpSolveException {
        // This stub makes only a model of zero rows and throws otherwise, unlike lp_solve, whose
        // makeLp also accepts a number of empty rows to start with.
        if (rows != 0 || columns < 0) {
            throw new LpSolveException("Cannot make a model of " + rows + " rows and " + columns + " columns");
        }
        return new LpSolve(columns);
    }

    /**
     * The level is ignored here, while lp_solve prints its messages up to the given level.
     */
    public void setVerbose(int level) {
        // ojalgo reports nothing while solving, at any level
    }

    public void setBinary(int column, boolean isBinary) {
        binary[column] = isBinary;
    }

    public void setColName(int column, String name) throws LpSolveException {
        if (column < 1 || column > columns) {
            throw new LpSolveException("No column " + column);
        }
        colNames[column] = name;
    }

    /** row[1..columns] are the coefficients; row[0] is not used. */
    public void setObjFn(double[] row) throws LpSolveException {
        objective = copyRow(row);
    }

    /** row[1..columns] are the coefficients; row[0] is not used. */
    public void addConstraint(double[] row, int constrType, double rh) {
        rows.add(copyRow(row));
        rowTypes.add(constrType);
        rowValues.add(rh);
    }

    /** The row holds the coefficients of columns 1..columns, separated by spaces. */
    public void strAddConstraint(String row, int constrType, double rh) {
        String[] values = row.trim().split("\\s+");
        double[] full = new double[columns + 1];
        for (int i = 0; i < values.length && i < columns; i++) {
            full[i + 1] = Double.parseDouble(values[i]);
        }
        addConstraint(full, constrType, rh);
    }

    public void setMaxim() {
        maxim = true;
    }

    public void setTimeout(long seconds) {
        timeoutSeconds = seconds;
    }

    /** Writes the model in lp-format. */
    public void writeLp(String filename) throws LpSolveException {
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(filename), StandardCharsets.UTF_8))) {
            out.println("/* Objective function */");
            out.println((maxim ? "max:" : "min:") + terms(objective) + ";");
            out.println();
            out.println("/* Constraints */");
            for (int r = 0; r < rows.size(); r++) {
                String op = rowTypes.get(r) == LE ? "<=" : rowTypes.get(r) == GE ? ">=" : "=";
                out.println("R" + (r + 1) + ":" + terms(rows.get(r)) + " " + op + " " + number(rowValues.get(r)) + ";");
            }
            StringBuilder bin = new StringBuilder();
            for (int i = 1; i <= columns; i++) {
                if (binary[i]) {
                    bin.append(bin.length() == 0 ? "" : ",").append(colNames[i]);
                }
            }
            if (bin.length() > 0) {
                out.println();
                out.println("bin " + bin + ";");
            }
        } catch (IOException e) {
            throw new LpSolveException("Cannot write " + filename, e);
        }
    }

    /** Solves the model with ojalgo; the result is one of this class's result codes. */
    public int solve() throws LpSolveException {
        ExpressionsBasedModel model = new ExpressionsBasedModel();
        if (timeoutSeconds > 0) {
            model.options.time_abort = timeoutSeconds * 1000L;
        }
        Variable[] vars = new Variable[columns + 1];
        for (int i = 1; i <= columns; i++) {
            vars[i] = model.addVariable(colNames[i]).lower(BigDecimal.ZERO);
            if (binary[i]) {
                vars[i].binary();
            }
            vars[i].weight(objective[i]);
        }
        for (int r = 0; r < rows.size(); r++) {
            Expression expression = model.addExpression("R" + (r + 1));
            double[] row = rows.get(r);
            for (int i = 1; i <= columns; i++) {
                if (row[i] != 0d) {
                    expression.set(vars[i], row[i]);
                }
            }
            double rh = rowValues.get(r);
            int type = rowTypes.get(r);
            if (type == LE || type == EQ) {
                expression.upper(rh);
            }
            if (type == GE || type == EQ) {
                expression.lower(rh);
            }
        }
        long start = System.currentTimeMillis();
        Optimisation.Result result;
        // ojalgo's integer solver waits on its own threads and drops an interrupt, so it runs on a thread of its own
        // and an interrupt of the caller aborts the solve, as lp_solve's abort does, and stays set.
        java.util.concurrent.FutureTask<Optimisation.Result> task =
                new java.util.concurrent.FutureTask<>(() -> maxim ? model.maximise() : model.minimise());
        Thread solver = new Thread(task, "lpsolve");
        solver.setDaemon(true);
        solver.start();
        try {
            result = task.get();
        } catch (InterruptedException e) {
            task.cancel(true);
            Thread.currentThread().interrupt();
            return USERABORT;
        } catch (java.util.concurrent.ExecutionException e) {
            throw new LpSolveException("The solver failed", e.getCause());
        }
        Optimisation.State state = result.getState();
        if (state.isFeasible()) {
            for (int i = 0; i < columns; i++) {
                double value = result.doubleValue(i);
                variables[i] = binary[i + 1] ? Math.round(value) : value;
            }
            return state.isOptimal() ? OPTIMAL : SUBOPTIMAL;
        }
        if (state == Optimisation.State.INFEASIBLE) {
            return INFEASIBLE;
        }
        if (state == Optimisation.State.UNBOUNDED) {
            return UNBOUNDED;
        }
        boolean timedOut = timeoutSeconds > 0 && System.currentTimeMillis() - start >= timeoutSeconds * 1000L;
        return timedOut ? TIMEOUT : NUMFAILURE;
    }

    /** The values of columns 1..columns after {@link #solve()}, at indexes 0..columns-1. */
    public double[] getPtrVariables() {
        return variables.clone();
    }

    /**
     * Here only the constraint rows are dropped and the object stays usable, unlike lp_solve,
     * whose deleteLp frees the whole model so that it must not be used afterwards.
     */
    public void deleteLp() {
        rows.clear();
        rowTypes.clear();
        rowValues.clear();
    }

    private double[] copyRow(double[] row) {
        double[] copy = new double[columns + 1];
        System.arraycopy(row, 0, copy, 0, Math.min(row.length, columns + 1));
        copy[0] = 0d;
        return copy;
    }

    private String terms(double[] row) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= columns; i++) {
            if (row[i] != 0d) {
                sb.append(' ').append(row[i] < 0 ? "-" : "+").append(number(Math.abs(row[i]))).append(' ').append(colNames[i]);
            }
        }
        return sb.length() == 0 ? " 0" : sb.toString();
    }

    private static String number(double value) {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value) : Double.toString(value);
    }
}

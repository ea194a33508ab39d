/*
 * Picks items by building a 0/1 integer program for lp_solve, with one binary column per item, and
 * solving it. solve shuffles the shared item list and indexes the related pairs. It then builds a
 * fresh model for each combination: the objective, blueprint range rows, an exact total row, one
 * row per related pair, an optional cap on required items, and the configured statistical rows.
 * The first attempt that is neither infeasible nor timed out supplies the selection, which is read
 * back from the column values.
 */
package pearson.selection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import lpsolve.LpSolve;
import lpsolve.LpSolveException;

import pearson.cli.SelectionConstraint;
import pearson.constraint.StatisticalConstraint;
import pearson.constraint.ConstraintTerm;
import pearson.combinatorics.BankersSequence;
import pearson.distribution.Range;

/**
 * An {@link ItemSource} that uses lp_solve as a basis for finding selections.
 */
public class LpSolveItemSource implements ItemSource {
  /** the DLL folder property */
  public static final String DLL_FOLDER_PROPERTY = "lpsolve.dll.folder";
  /** the items that will be used by the solver */
  private final List<Item> items;
  /** the RNG used for selection */
  private final Random random;

  /**
   * Creates an instance of this service with a random number generator
   * 
   * @param items
   *          a non-null set of items
   * @param random
   *          a random number generator
   */
  public LpSolveItemSource(final Set<Item> items, final Random random) {
    // The items are copied into a mutable list because solve shuffles it in place. List position i
    // is lp_solve column i + 1.
    this.items = new ArrayList<Item>(items);
    this.random = random;
    loadNativeLibraries();
  }
  
  private static void loadNativeLibraries() {
    // A load failure is only reported on standard error, and the constructor still completes.
    try {
      System.loadLibrary("lpsolve55");
      System.loadLibrary("lpsolve55j");
    } catch (UnsatisfiedLinkError e) {
      System.err.println("Native code library failed to load.\n" + e);
    }
  }

  /**
   * Creates an instance of this service with a default random number generator
   * 
   * @param items
   *          a non-null set of items
   */
  public LpSolveItemSource(final Set<Item> items) {
    this.items = new ArrayList<Item>(items);
    this.random = new Random();
    loadNativeLibraries();
  }
  
  /**
   * Throws a {@link SelectionException} if no selection could be made.
   */
  @Override
  public Set<Item> solve(Blueprint blueprint, SelectionConstraint selectionConstraint,
      int maxSubsetSize, List<StatisticalConstraint> constraintParameters, boolean writeModel) {
    LpSolve solver = null;
    try {
      // The shuffle changes the column order for this call and for later calls, which varies the
      // selection returned when several selections fit the model.
      Collections.shuffle(items, random);
      boolean solved = false;
      
      int itemSize;
      int pairSize;
      // Pair index i must mean the same pair here as in buildPairExpressions, which recomputes the
      // pairs from the same unshuffled-since list.
      ItemPairIndex ipi = new ItemPairIndex(items);
      
      itemSize = items.size();
      pairSize = ipi.getPairs().length;
      
      BankersSequence bs = new BankersSequence(pairSize);
      
      int[][] combos;
      int[] combo;
      
      // Combinations are tried grouped by binDegree, from 0 up to maxSubsetSize. Each one is an
      // array read by addPairConstraints, where an entry of 1 allows both items of that pair to be
      // chosen.
      for(int binDegree = 0; binDegree <= maxSubsetSize; binDegree++) {
        combos = bs.combinations(binDegree);
        for(int[] c : combos) {
          combo = c;
          
          // The whole model is rebuilt for each combination: the previous model is deleted, and a
          // new one is made with zero rows and itemSize columns.
          releaseLp(solver);
          solver = null;
          solver = LpSolve.makeLp(0, itemSize);
          configureBinary(solver, itemSize);
          // name the columns
          for (int i = 1; i <= itemSize; i++) {
            solver.setColName(i, items.get(i-1).getIdentity());
          }

          // With no max overlap, the objective is all zeros, so any feasible selection is
          // accepted. With a max overlap, maximizing the negated count of required items prefers
          // selections with the fewest required items.
          final double[] sortedCoefficients = buildObjective(selectionConstraint);
          solver.setObjFn(sortedCoefficients);
          
          addRangeConstraints(blueprint, solver);
          addTotalItemsConstraint(blueprint, solver);
          addPairConstraints(solver, combo);
          // cap the number of required items in the selection
          final Integer overlap = selectionConstraint.getMaxOverlap();
          if (overlap != null) {
            final double[] c2 = buildRequiredCoefficients(selectionConstraint);
            solver.addConstraint(c2, LpSolve.LE, overlap);
          }
          // Unconfigured constraints add no rows. Each configured constraint adds one row per
          // term, built against the current shuffled item order and the blueprint total.
          for (StatisticalConstraint cp : constraintParameters){
            if (!cp.isConfigured()) { continue; }
            for (ConstraintTerm ct : cp.buildTerms(items, blueprint.getTotalItems())) {
              solver.addConstraint(ct.getValues(), ct.getOrder(), ct.getWeight());
            }
          }
  
          // set the model direction
          solver.setMaxim();
          // additional parameters
          if(writeModel){
            // The file is rewritten on every attempt, so it holds the last model built.
            solver.writeLp("model.lp");
          }
          solver.setTimeout(5);// seconds
          // solve
          final int result = solver.solve();
          // Any result other than TIMEOUT or INFEASIBLE ends both loops and is read as a solution.
          if (result == LpSolve.TIMEOUT || result == LpSolve.INFEASIBLE) {
            continue;
          } else {
            solved = true;
            break;
          }
        }
        if(solved == true) {break;}
      }
      
      // The solver is deleted and set to null here so the finally block does not delete it a
      // second time.
      if (!solved) {
        releaseLp(solver);
        solver = null;
        throw LpSolveItemSource.<RuntimeException>sneakyThrow(new SelectionException("A selection could not be made"));
      }
      // The selection is read here, before finally deletes the model that holds it.
      return extractSelection(solver, itemSize);
    } catch (final LpSolveException lse) {
      throw new RuntimeException(lse);
    } finally {
      // Deletes the last model; each earlier attempt's model was deleted before the next was made.
      releaseLp(solver);
    }
  }

  private static void releaseLp(final LpSolve solver) {
    if (solver != null) {
      solver.deleteLp();
    }
  }

  /**
   * The getPtrVariables array is 0-based, so value i belongs to items.get(i) even though that
   * item's column is i + 1. The LinkedHashSet keeps the shuffled order of the chosen items.
   */
  private Set<Item> extractSelection(final LpSolve solver, final int objectiveSize) {
    final double[] ptrVariables = solver.getPtrVariables();
    final Set<Item> selectedItems = new LinkedHashSet<Item>();
    
    for (int i = 0; i < objectiveSize; i++) {
      final double value = ptrVariables[i];
      if (value > 0) {
        selectedItems.add(items.get(i));
      }
    }
    
    return selectedItems;
  }

  /**
   * Row arrays are 1-based with element 0 unused, hence the length items.size() + 1. Element 0
   * stays 0 after negation.
   */
  private double[] buildObjective(SelectionConstraint selectionConstraint) {
    final Integer overlap = selectionConstraint.getMaxOverlap();
    final double[] coefficients = new double[items.size() + 1];
    // configure the objective function
    if (overlap != null) {
      // penalize the selection of required items
      double[] required = buildRequiredCoefficients(selectionConstraint);
      for (int i = 0; i < coefficients.length; i++) {
        coefficients[i] = -1 * required[i];
      }
    }
    return coefficients;
  }

  /**
   * Example: items [A, B, C] with required {B} give [0, 0, 1, 0].
   */
  private double[] buildRequiredCoefficients(SelectionConstraint selectionConstraint) {
    final Set<Item> required = selectionConstraint.getItems();
    final double[] coefficients = new double[items.size() + 1];
    int i = 0;
    for(final Item item : items){
      if(required.contains(item)){
        coefficients[i + 1] = 1;
      }
      i++;
    }
    return coefficients;
  }

  /**
   * Example: totalItems 30 forces the binary columns to sum to exactly 30.
   */
  private void addTotalItemsConstraint(Blueprint blueprint, LpSolve solver) {
    final double[] allItemsConstraint = new double[items.size() + 1];
      for(int i = 0; i < items.size(); i ++) {
        allItemsConstraint[i + 1] = 1;
      }
      solver.addConstraint(allItemsConstraint, LpSolve.EQ, blueprint.getTotalItems());
  }

  /**
   * Each blueprint constraint becomes two rows over a space-separated 0/1 string with one entry
   * per item in list order. For example, items A, B, C where A and C match give "1 0 1", with one
   * row >= min and one row <= max.
   */
  private void addRangeConstraints(Blueprint blueprint, LpSolve solver) {
    for (RangeConstraint constraint : blueprint.getConstraints()) {
     
      String constraintRowString = "";
      for (Item item : items) {
        if (constraint.matches(item)) {
          constraintRowString += "1";
        } else {
          constraintRowString += "0";
        }
        constraintRowString += " ";
      }
      constraintRowString = constraintRowString.trim();
      
      Range range = constraint.getRange();

      solver.strAddConstraint(constraintRowString, LpSolve.GE, range.getMin().doubleValue());
      solver.strAddConstraint(constraintRowString, LpSolve.LE, range.getMax().doubleValue());
    }
  }

  /**
   * Marks columns 1 through length as 0/1 variables.
   */
  private static LpSolve configureBinary(LpSolve solver, int length) {
    solver.setVerbose(LpSolve.IMPORTANT);
    for (int i = 0; i < length; i++) {
      solver.setBinary(i + 1, true);
    }
    return solver;
  }
  
  /**
   * Row i lets at most one item of pair i be chosen. When combo[i] is 1, the bound rises to 2 and
   * the pair is effectively unrestricted.
   */
  private void addPairConstraints(LpSolve solver, int combo[]) {
    List<String> rowStrings;
    rowStrings = this.buildPairExpressions();
    
    for(int i = 0; i < rowStrings.size(); i++){
      solver.strAddConstraint(rowStrings.get(i), LpSolve.LE, combo[i] == 1 ? 2d : 1d);  
    }
  }
  
  /**
   * Each row has a 1 at both positions of a pair. For example, with 4 items, the pair {0, 2} gives
   * "1 0 1 0".
   */
  private List<String> buildPairExpressions(){
    List<String> strings = new ArrayList<String>();
    ItemPairIndex ipi = new ItemPairIndex(items);
    String constraintRowString;
    
    for(int i = 0; i < ipi.getPairs().length; i++){
      int[] pair = ipi.getPairs()[i];
      constraintRowString = "";
      
      for(int j = 0; j < items.size(); j++){
        if(j == pair[0] || j == pair[1]){
          constraintRowString += "1";
        } else {
          constraintRowString += "0";
        }
        constraintRowString += " ";
      }
      
      constraintRowString = constraintRowString.trim();
      strings.add(constraintRowString);
    }
    return strings;
  }
  
  @Override
  public void reset(){
    
  }

  @Override
  public String getName() {
    return "LPSolveItemSource";
  }

  /** Rethrows the supplied throwable without requiring it to be declared. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so the checked SelectionException
    // escapes without a throws clause. The method never returns normally, and the caller's throw
    // only satisfies Java's flow rules.
    throw (T) thrown;
  }
}

/*
 * Defines a fixed set of evaluation engine kinds as static instances of EvaluationEngineType, each
 * describing the output variables it produces, whether it is adaptive and whether it supports
 * scripting. A static initializer finds every public constant by reflection and registers it, plus
 * extra alias names, in a lookup table keyed by string. Callers resolve a kind by name with
 * selectorFromString, list the distinct kinds with getMembers, and ask an instance for its
 * variable names or a variable's type, which come from a per-instance map built on first use.
 * stream writes a kind as a version-0 type marker plus its string form, and unstream reads that
 * string back through the same lookup.
 */
package vue.exam.core.content;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import pearson.common.NamedSelectable;
import vue.exam.core.util.OrderedMap;
import vue.exam.driver.control.evaluators.ScoreType;
import vue.exam.driver.control.evaluators.VariableType;

/**
 * Each constant below is an anonymous or separately declared subclass that supplies getVariables,
 * isAdaptive and canSupportScripting; the overrides are final, so a constant's answers cannot be
 * changed further down.
 */
public abstract class EvaluationEngineType extends NamedSelectable implements Streamable {

   /**
    * Each getVariables override builds a new list on every call and sizes the ArrayList to exactly
    * the number of variables it then adds, here three INTEGER outputs named from ScoreType.
    */
   public static final EvaluationEngineType ACT_ADAPTIVE_ASSESSMENT =

         new EvaluationEngineType("actAdaptiveAssessment", "ACT Adaptive Assessment") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(3);

               collection.add(new NamedVariable(ScoreType.SCORE.getName(),
                                                VariableType.INTEGER));

               collection.add(new NamedVariable(ScoreType.TOTAL_SCORE.getName(),
                                                VariableType.INTEGER));

               collection.add(new NamedVariable(ScoreType.TOTAL_TRUE_SCORE.getName(),
                                                VariableType.INTEGER));

               return collection;

            }

            // Adaptive but without scripting support, a combination shared with
            // ACT_ADAPTIVE_SECTION, while SEM_CAT_EVALUATOR and THETA_CAT_EVALUATOR are the shown
            // kinds that refuse scripting without being adaptive.
            @Override
            public final boolean isAdaptive() {
               return true;
            }

            @Override
            public final boolean canSupportScripting() {
               return false;
            }

         }
   ;

   /**
    * Declares seven outputs that mix DOUBLE values, such as the initial ability and interim and
    * final scores, with INTEGER ones, such as the scaled score and score.
    */
   public static final EvaluationEngineType ACT_ADAPTIVE_SECTION =

         new EvaluationEngineType("actAdaptiveSection", "ACT Adaptive Section") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(7);

               collection.add(new NamedVariable(ScoreType.INITIAL_ABILITY.getName(),
                                                VariableType.DOUBLE));

               collection.add(new NamedVariable(ScoreType.INTERIM_SCORE.getName(),
                                                VariableType.DOUBLE));

               collection.add(new NamedVariable(ScoreType.FINAL_SCORE.getName(),
                                                VariableType.DOUBLE));

               collection.add(new NamedVariable(ScoreType.SCALEDSCORE.getName(),
                                                VariableType.INTEGER));

               collection.add(new NamedVariable(ScoreType.SCORE.getName(),
                                                VariableType.INTEGER));

               collection.add(new NamedVariable(ScoreType.TRUE_SCORE.getName(),
                                                VariableType.DOUBLE));

               collection.add(new NamedVariable(ScoreType.UNADJUSTED_TRUE_SCORE.getName(),
                                                VariableType.DOUBLE));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return true;
            }

            @Override
            public final boolean canSupportScripting() {
               return false;
            }

         }
   ;

   public static final EvaluationEngineType ACT_LOOKUP =

         new EvaluationEngineType("lookup", "Lookup") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(2);

               collection.add(new NamedVariable(ScoreType.PERCENTILE_RANK.getName(),
                                                VariableType.INTEGER));

               collection.add(new NamedVariable(ScoreType.LOOKUP_VALUE.getName(),
                                                VariableType.INTEGER));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType ARITHMETIC_EVALUATOR =

         new EvaluationEngineType("arithmetic", "Arithmetic Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               // EvaluatedVariable is given only a name and no VariableType, so for this output
               // getVariableType depends entirely on what that variable reports for the given
               // node.
               collection.add(new EvaluatedVariable(ScoreType.ARITHMETIC_RESULT.getName()));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType CLONE_EVALUATOR =

         new EvaluationEngineType("clone", "Clone Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               // Uses DefaultedVariable rather than NamedVariable, though both receive a name and
               // a fixed INTEGER type.
               collection.add(new DefaultedVariable(ScoreType.CLONED_VALUE.getName(),
                                                    VariableType.INTEGER));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   /**
    * These four kinds come from separately declared classes rather than anonymous ones; their
    * fields are still declared as EvaluationEngineType, so the reflective scan in the static block
    * registers them like the rest.
    */
   public static final EvaluationEngineType CONDITIONAL_PASS_FAIL_GRADE_EVALUATOR =

         new EvaluationEngineTypeClosure6("conditionalPassFail", "Conditional Pass Fail Evaluator");

   public static final EvaluationEngineType CONSTANT_EVALUATOR =

         new EvaluationEngineTypeClosure7("constant", "Constant Evaluator");

   public static final EvaluationEngineType EXCELSIOR_STANDARD_SCORE_EVALUATOR =

         new EvaluationEngineTypeClosure8("excelsiorStandardScore", "Excelsior Standard Score Evaluator");

   public static final EvaluationEngineType IRT_EVALUATOR =

         new EvaluationEngineTypeClosure9("irt", "IRT Evaluator");

   public static final EvaluationEngineType MAPPED =

         new EvaluationEngineType("mapped", "Mapped") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               // The type argument is null here, unlike every other NamedVariable in this class,
               // so getVariableType returns whatever this variable yields for a null declared
               // type.
               collection.add(new NamedVariable(ScoreType.MAPPED_VALUE.getName(),
                                                null));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType MIN_ITEMS_PRESENTED_EVALUATOR =

         new EvaluationEngineType("minItemsPresented", "Minimum Item Presented") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new NamedVariable(ScoreType.COMPLETE.getName(),
                                                VariableType.BOOLEAN));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType MPJE =

         new EvaluationEngineType("mpje", "MPJE") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new NamedVariable(ScoreType.ADJUSTED_SCALED_SCORE.getName(),
                                                VariableType.INTEGER));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType NAPLEX_EVALUATOR =

         new EvaluationEngineType("naplex", "NAPLEX Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(2);

               collection.add(new NamedVariable(ScoreType.SCALED_SCORE.getName(),
                                                VariableType.INTEGER));

               collection.add(new NamedVariable(ScoreType.SCORE_PENALTY.getName(),
                                                VariableType.DOUBLE));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;


   public static final EvaluationEngineType NCLEX_EVALUATOR =

         new EvaluationEngineType("nclex", "NCLEX Evaluator") {


            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new NamedVariable(ScoreType.GRADE.getName(),
                                                VariableType.STRING));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return true;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType NDA_GRADE_EVALUATOR =

         new EvaluationEngineType("ndaGrade", "NDA Grade Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(2);

               collection.add(new NamedVariable(ScoreType.ACCEPTED.getName(),
                                                VariableType.BOOLEAN));

               collection.add(new NamedVariable(ScoreType.GRADE.getName(),
                                                VariableType.STRING));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType NREMT_SECTION_GRADE_EVALUATOR =

         new EvaluationEngineType("nremtGrade", "NREMT Grade Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new NamedVariable(ScoreType.GRADE.getName(),
                                                VariableType.STRING));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return true;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;


   public static final EvaluationEngineType PASS_FAIL_EVALUATOR =

         new EvaluationEngineType("passFail", "Pass Fail Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(2);

               collection.add(new NamedVariable(ScoreType.GRADE.getName(),
                                                VariableType.STRING));

               collection.add(new DefaultedVariable(ScoreType.CUT_SCORE.getName(),
                                                    VariableType.DOUBLE));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   /**
    * The only shown constant that reports dynamic variable names; its fixed list is empty, so
    * getVariableNames returns an empty set and getVariableType returns null for every name.
    */
   public static final EvaluationEngineType SCRIPTED =

         new EvaluationEngineType("scripted", "Scripted") {

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

            @Override
            protected final Collection<TypedVariable> getVariables() {
               // NO_VARIABLES is assigned after the static block runs, because static initializers
               // execute in textual order, so nothing during class initialization may call
               // getVariables on this constant.
               return NO_VARIABLES;
            }

            @Override
            public final boolean hasDynamicVariableNames() {
               return true;
            }

         }
   ;

   /**
    * SEM_CAT_EVALUATOR and THETA_CAT_EVALUATOR declare the same single BOOLEAN output and the same
    * flags, and differ only in their names.
    */
   public static final EvaluationEngineType SEM_CAT_EVALUATOR =

         new EvaluationEngineType("SEMCAT", "SEM CAT Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new NamedVariable(ScoreType.COMPLETE.getName(),
                                                VariableType.BOOLEAN));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return false;
            }

         }
   ;

   public static final EvaluationEngineType TAKEN_GRADE =

         new EvaluationEngineType("takenGrade", "Taken Grade") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new NamedVariable(ScoreType.GRADE.getName(),
                                                VariableType.STRING));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType THETA_CAT_EVALUATOR =

         new EvaluationEngineType("ThetaCAT", "Theta CAT Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new NamedVariable(ScoreType.COMPLETE.getName(),
                                                VariableType.BOOLEAN));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return false;
            }

         }
   ;

   public static final EvaluationEngineType VARIABLE_SCALING_EVALUATOR =

         new EvaluationEngineType("variableScaling", "Variable Scaling Evaluator") {

            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new EvaluatedVariable(ScoreType.SCALED_VALUE.getName()));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType VARIABLE_SUMMATION_EVALUATOR =

         new EvaluationEngineType("variableSummation", "Variable Summation Evaluator") {


            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new DefaultedVariable(ScoreType.SCORE.getName(),
                                                    VariableType.INTEGER));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return false;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   public static final EvaluationEngineType VUE_ADAPTIVE_GRADE_EVALUATOR =

         new EvaluationEngineType("vueAdaptiveGrade", "Vue Adaptive Grade Evaluator") {


            @Override
            protected final Collection<TypedVariable> getVariables() {

               Collection<TypedVariable> collection;

               collection = new ArrayList<>(1);

               collection.add(new NamedVariable(ScoreType.GRADE.getName(),
                                                VariableType.STRING));

               return collection;

            }

            @Override
            public final boolean isAdaptive() {
               return true;
            }

            @Override
            public final boolean canSupportScripting() {
               return true;
            }

         }
   ;

   /**
    * Maps each lookup string, both the constants' own string forms and the aliases added below, to
    * a constant; several keys can point to the same instance.
    */
   private static final Map<String, EvaluationEngineType> selectorsByName;

   static {

      selectorsByName = new OrderedMap<>();

      try {

         Field[] selectors;
         EvaluationEngineType selector;
         Field f;
         int length, i;

         // getFields returns only public fields, so the private map and the package-private
         // NO_VARIABLES are never considered; this block sits after all constant declarations, so
         // every constant field already holds its instance when read.
         selectors = EvaluationEngineType.class.getFields();
         for (i = 0, length = selectors.length; i < length; i++) {

            f = selectors[i];

            // The check is on the declared field type, so a constant field matches even though its
            // value is an anonymous or other subclass instance.
            if (f.getType() == EvaluationEngineType.class) {
               // The fields are static, so no receiver is needed; the unchecked cast is covered by
               // the type check just above.
               selector = (EvaluationEngineType) f.get(null);
               // Keying by toString is what lets unstream find a constant again, since stream
               // writes the same toString value.
               selectorsByName.put(selector.toString(), selector);
            }

         }

         /* additional names mapped to existing selectors */
         selectorsByName.put("ACT Adaptive Assessment", ACT_ADAPTIVE_ASSESSMENT);
         // Each alias put adds a key for an existing instance; if an alias string equals a key
         // already present, put replaces that entry rather than adding a new one.
         selectorsByName.put("ACT Adaptive Section", ACT_ADAPTIVE_SECTION);
         selectorsByName.put("Excelsior Standard Score", EXCELSIOR_STANDARD_SCORE_EVALUATOR);
         selectorsByName.put("NREMT Grade", NREMT_SECTION_GRADE_EVALUATOR);
         selectorsByName.put("Taken Grade", TAKEN_GRADE);
         selectorsByName.put("Pass Fail", PASS_FAIL_EVALUATOR);
         selectorsByName.put("Variable Scaling", VARIABLE_SCALING_EVALUATOR);
         selectorsByName.put("Variable Summation", VARIABLE_SUMMATION_EVALUATOR);

      } catch (IllegalAccessException e) {
         // An IllegalAccessException from reading a field is rethrown unchecked; escaping a static
         // initializer, it leaves the class unusable for the rest of the run.
         throw new RuntimeException("An unrecoverable error occurred building the " +
                                    "EvaluationEngineType SelectorEnumerator", e);
      }

   }

   /**
    * Builds a HashSet from the map's values so that an instance reached through both its own name
    * and one or more aliases appears once; for example, PASS_FAIL_EVALUATOR is stored under its
    * own key and under "Pass Fail" but is returned a single time. The result is a fresh
    * unmodifiable copy, so callers cannot alter the registry.
    */
   public static Set<EvaluationEngineType> getMembers() {
      return Collections.unmodifiableSet(new HashSet<>(selectorsByName.values()));
   }

   /**
    * Shared empty result for kinds without a fixed variable list; being a mutable ArrayList, it
    * must not be added to by anyone holding it.
    */
   static final Collection<TypedVariable> NO_VARIABLES = new ArrayList<>(0);

   /**
    * Cache from variable name to variable, left null until the first call to getVariableNames or
    * getVariableType builds it from getVariables.
    */
   private Map<String, TypedVariable> variablesByName;

   /**
    * Package-private, so new kinds can be declared only by subclasses within this package.
    */
   EvaluationEngineType( String internalName, String externalName ) {
      super(internalName, externalName);
   }

   /**
    * Returns the names of this kind's fixed output variables, building the cache on first use; for
    * SCRIPTED the set is empty, and a caller should check hasDynamicVariableNames before treating
    * the set as complete.
    */
   public Set<String> getVariableNames() {

      Map<String, TypedVariable> map;
      Collection<TypedVariable> list;
      TypedVariable variable;

      // The assignment inside the test reads the field once; when it is null the map is built and
      // stored, so later calls skip getVariables entirely.
      if ((map = variablesByName) == null) {

         list = getVariables();

         map = variablesByName = new HashMap<>(list.size());

         for (TypedVariable k : list) {
            // If two variables shared a name, the later one in the list would replace the earlier;
            // none of the shown lists repeat a name.
            map.put(k.getName(), k);
         }

      }

      // Returns a copy of the key set so callers can change it without touching the cached map.
      return new HashSet<>(map.keySet());

   }

   /**
    * Looks up a variable by name in the same lazily built cache as getVariableNames and asks it
    * for its type in the context of the given node, so one variable can report different types for
    * different nodes.
    */
   public VariableType getVariableType( String name, ContentNode node ) {

      TypedVariable v;
      Map<String, TypedVariable> map;
      Collection<TypedVariable> list;

      // Same cache-building step as in getVariableNames; whichever of the two methods runs first
      // fills the field for both.
      if ((map = variablesByName) == null) {

         list = getVariables();

         map = variablesByName = new HashMap<>(list.size());

         for (TypedVariable k : list) {
            map.put(k.getName(), k);
         }

      }

      // An unknown name, including any name asked of SCRIPTED, falls through and yields null
      // rather than an exception.
      if ((v = map.get(name)) != null) {
         return v.getType(node);
      }

      return null;

   }

      /**
     * Determines whether the this evaluation engine
     * produces a set of output variables that may
     * change depending on its inputs, rather than a
     * set of output variables that is fixed and known
     * beforehand.
     *
     * @return true if the set of variables returned
     * by this instance may change depending on the inputs
     * it is provided, or false if its set of resulting
     * variables is fixed and known beforehand
     */
   public boolean hasDynamicVariableNames() {
      // Default for kinds with a fixed variable list; among the shown constants only SCRIPTED
      // overrides it to return true.
      return false;
   }

   /**
    * Subclasses return the fixed output variables here; it is called at most once per instance
    * through the cache, except when two threads build the cache at the same time.
    */
   protected abstract Collection<TypedVariable> getVariables();

   /**
    * Each constant answers with a constant value; among the shown ones, the two ACT adaptive
    * kinds, NCLEX_EVALUATOR, NREMT_SECTION_GRADE_EVALUATOR and VUE_ADAPTIVE_GRADE_EVALUATOR return
    * true.
    */
   public abstract boolean isAdaptive();

   public abstract boolean canSupportScripting();

   /**
    * Resolves a kind from any registered key, either a constant's string form or an alias, and
    * throws NoSuchElementException for any other string, including null.
    */
   public static EvaluationEngineType selectorFromString( String str ) {

      EvaluationEngineType t;

      if ((t = selectorsByName.get(str)) == null) {
         throw new NoSuchElementException("Undefined selector: " + str);
      }

      return t;

   }

   /**
    * Writes a type marker with version 0 followed by the instance's string form; because getClass
    * is the runtime subclass, the marker names the anonymous or closure class rather than
    * EvaluationEngineType itself.
    */
   @Override
   public void stream( Encoder encoder ) {

      if (encoder == null) {
         throw new IllegalArgumentException("Null: encoder.");
      }

      encoder.encodeType(getClass(), 0).encodeString(this.toString());

   }

   /**
    * Reads back what stream wrote; only version 0 is accepted, matching the version stream passes
    * to encodeType.
    */
   public static EvaluationEngineType unstream( ObjectStreamDecoder decoder, int version ) throws ContentException {

      EvaluationEngineType t;

      if (decoder == null) {
         throw new IllegalArgumentException("Null: decoder.");
      }

      if (version != 0) {
         throw new ContentException("Incompatible version: Expected 0; got " + version + '.');
      }

      try {
         // The decoded string goes through the same registry as selectorFromString, so a streamed
         // value resolves to the shared constant instance rather than a new object.
         t = EvaluationEngineType.selectorFromString(decoder.decodeString());
      } catch (NoSuchElementException e) {
         // An unknown name is reported as a ContentException so callers of unstream handle a
         // single checked exception type for both bad versions and bad names.
         throw new ContentException("Failed to unstream object.", e);
      }


      return t;

   }

}

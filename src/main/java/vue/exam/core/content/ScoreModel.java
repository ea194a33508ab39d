package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * Enumeration of available scoring models.
 */
public enum ScoreModel
{
   //
   // Enumeration instances
   //

   /** Scoring engine built using the results of a previous scoring engine. */
   ARITHMETIC("Arithmetic",
              NodeType.ARITHMETIC_VARIABLE_EVALUATION,
              EvaluationEngineType.ARITHMETIC_EVALUATOR),
   /** Scoring model that clones the results of a previous Score Entry. */
   CLONE("Clone",
         NodeType.CLONE_EVALUATION,
         EvaluationEngineType.CLONE_EVALUATOR),
   /** Scoring model for conditional passing/failing a grade. */
   CONDITIONAL_PASS_FAIL("ConditionalPassFail",
                         NodeType.CONDITIONAL_PASS_FAIL_GRADE_EVALUATION,
                         EvaluationEngineType.CONDITIONAL_PASS_FAIL_GRADE_EVALUATOR),
   /** Scoring engine that always returns the same results. */
   CONSTANT("Constant",
            NodeType.CONSTANT_EVALUATION,
            EvaluationEngineType.CONSTANT_EVALUATOR),
   /** Item Response Theory scoring model*/
   IRT_EVALUATOR("IRT",
                 NodeType.IRT_EVALUATION,
                 EvaluationEngineType.IRT_EVALUATOR),
   /** Score that generates variables based on a single mapped variable. */
   MAPPED("Mapped",
          NodeType.MAPPED_EVALUATION,
          EvaluationEngineType.MAPPED),
   /** Scoring engine that determines when it's ok to discontinue */
   MIN_ITEMS_PRESENTED("MinItemsPresented",
                       NodeType.MIN_ITEMS_PRESENTED_EVALUATION,
                       EvaluationEngineType.MIN_ITEMS_PRESENTED_EVALUATOR),
   /** Legacy/DSA grade evaluator engine */
   NDA_GRADE("NDA",
             NodeType.NDA_GRADE_EVALUATION,
             EvaluationEngineType.NDA_GRADE_EVALUATOR),
   /** Scoring model for passing/failing a grade. */
   PASS_FAIL("PassFail",
             NodeType.PASS_FAIL_EVALUATION,
             EvaluationEngineType.PASS_FAIL_EVALUATOR),
   /** Score that scales another variable based on mapped variables. */
   SCALED("Scaled",
          NodeType.SCALED_EVALUATION,
          EvaluationEngineType.VARIABLE_SCALING_EVALUATOR),
   /** Engine that uses a script to define the variable computation. */
   SCRIPTED("Scripted",
            NodeType.SCRIPTED_EVALUATION,
            EvaluationEngineType.SCRIPTED),
   /** Simple Efficiency Model Computer Adaptive Testing */
   SEM_CAT("SEMCAT",
           NodeType.SEM_CAT_EVALUATION,
           EvaluationEngineType.SEM_CAT_EVALUATOR),
   /** Score that sums one or more other score variables. */
   SUM_OF_SCORES("SumOfScores",
                 NodeType.SUM_OF_SCORES_EVALUATION,
                 EvaluationEngineType.VARIABLE_SUMMATION_EVALUATOR),
   /** Scoring evaluator that computes a taken grade. */
   TAKEN_GRADE("Taken Grade",
               NodeType.TAKEN_GRADE_EVALUATION,
               EvaluationEngineType.TAKEN_GRADE),
   /** Theta Computer Adaptive Testing */
   THETA_CAT("ThetaCAT",
             NodeType.THETA_CAT_EVALUATION,
             EvaluationEngineType.THETA_CAT_EVALUATOR),
   /** Score that sums one or more other score variables weighted by a constant value. */
   WEIGHTED_SUM_OF_SCORES("WeightedSumOfScores",
                          NodeType.WEIGHTED_SUM_OF_SCORES_EVALUATION,
                          EvaluationEngineType.VARIABLE_SUMMATION_EVALUATOR),
   /** Adaptive scoring engine for grades */
   VUE_ADAPTIVE_GRADE("VUEAdaptiveGrade",
                      NodeType.VUE_ADAPTIVE_GRADE_EVALUATION,
                      EvaluationEngineType.VUE_ADAPTIVE_GRADE_EVALUATOR),
   /** Adaptive assessment scoring evaluator */
   ACT_ADAPTIVE_ASSESSMENT("ACT Adaptive Assessment",
                           NodeType.ACT_ADAPTIVE_ASSESSMENT_EVALUATION,
                           EvaluationEngineType.ACT_ADAPTIVE_ASSESSMENT),
   /** Adaptive section scoring evaluator */
   ACT_ADAPTIVE_SECTION("ACT Adaptive Section",
                        NodeType.ACT_ADAPTIVE_SECTION_EVALUATION,
                        EvaluationEngineType.ACT_ADAPTIVE_SECTION),
   /** Lookup-based scoring evaluator */
   ACT_LOOKUP("Lookup",
              NodeType.ACT_LOOKUP_EVALUATION,
              EvaluationEngineType.ACT_LOOKUP),

   /**
    * Name lookup in fromString goes by label, so each label must stay unique ignoring case or the
    * earlier constant in declaration order wins.
    */
   EXCELSIOR_STANDARD_SCORE("Excelsior Standard Score",
                            NodeType.EXCELSIOR_STANDARD_SCORE_EVALUATION,
                            EvaluationEngineType.EXCELSIOR_STANDARD_SCORE_EVALUATOR),
   MPJE("MPJE",
        NodeType.MPJE_EVALUATION,
        EvaluationEngineType.MPJE),
   NAPLEX("NAPLEX",
          NodeType.NAPLEX_EVALUATION,
          EvaluationEngineType.NAPLEX_EVALUATOR),
   NCLEX("NCLEX",
         NodeType.NCLEX_EVALUATION,
         EvaluationEngineType.NCLEX_EVALUATOR),
   /**
    * The label contains a space, so text matching must carry the space exactly; only letter case
    * is ignored.
    */
   NREMT_SECTION_GRADE_EVALUATOR("NREMT Grade",
                                 NodeType.NREMT_GRADE_EVALUATION,
                                 EvaluationEngineType.NREMT_SECTION_GRADE_EVALUATOR);
   //
   // Member data
   //

   private final String label;
   /**
    * Content hierarchy node type that represents this model; several models may share one engine
    * type, as the two summation models do.
    */
   private final NodeType nodeType;
   private final EvaluationEngineType evaluationEngineType;

   //
   // ctor
   //

   ScoreModel(String label, NodeType nodeType, EvaluationEngineType evaluationEngineType)
   {
      this.label = label;
      this.nodeType = nodeType;
      this.evaluationEngineType = evaluationEngineType;
   }

   //
   // Accessors
   //

   public final EvaluationEngineType getEvaluationEngineType()
   {
      return evaluationEngineType;
   }

   /**
    * Returns the type of node to use to represent this score model in
    * a Content Hierarchy.
    * 
    * @return Associated Content Hierarchy node type.
    */
   public final NodeType getNodeType()
   {
      return nodeType;
   }

   /**
    * Returns the label associated w/ the score model.
    * 
    * @return Score model label string.
    */
   public final String getName()
   {
      return label;
   }

   //
   // Object overrides
   //

   /**
    * Returns the label associated w/ the score model.
    * 
    * @return Score model label string.
    */
   @Override
   public final String toString()
   {
      // The label doubles as the string form, so changing a label changes both display text and
      // what fromString accepts.
      return getName();
   }

   //
   // Public static methods
   //

   /**
    * Returns the {@code}ScoreModel</code> associated with the specified
    * string value.
    * 
    * @param text Text representation of score model (case-insensitive)
    * @return {@code}ScoreModel</code> corresponding to specified label
    * @throws NoSuchElementException If {@code}ScoreModel</code> for the
    *         given text label cannot be found.
    */
   public static ScoreModel fromString(String text)
   {
      // Null is rejected up front; any other unmatched text, including an empty string, ends in
      // NoSuchElementException.
      Validator.requireNonNull("name", (Object) text);
      // Linear scan over all constants; the first label that matches, ignoring case, is returned.
      for (ScoreModel v : values())
      {
         if (v.getName().equalsIgnoreCase(text))
         {
            return v;
         }
      }
      throw new NoSuchElementException("Invaid ScoreModel: " + text);
   }
}

/*
 * Lists the score types, each paired with a fixed string that getName returns. Several strings
 * differ from the constant names, so lookups by that string must go through getName rather than
 * name() or valueOf.
 */
package vue.exam.driver.control.evaluators;

/**
 * Represents the list of score types. This enum should be used in place of
 * Strings to ensure correctness.
 */
public enum ScoreType {
   ACCEPTED("ACCEPTED"),
   ADJUSTED_SCALED_SCORE("ADJUSTED_SCALED_SCORE"),
   ARITHMETIC_RESULT("ARITHMETIC_RESULT"),
   /**
    * The stored string is "CLONE_VALUE", which is shorter than the constant name.
    */
   CLONED_VALUE("CLONE_VALUE"),
   COMPLETE("COMPLETE"),
   CONSTANT_VALUE("CONSTANT_VALUE"),
   /**
    * The string drops the underscore, so getName gives "CUTSCORE".
    */
   CUT_SCORE("CUTSCORE"),
   FINAL_SCORE("FINALSCORE"),
   GRADE("GRADE"),
   INITIAL_THETA("INITIAL_THETA"),
   INITIAL_ABILITY("INITIALABILITY"),
   INTERIM_SEM("INTERIM_SEM"),
   INTERIM_SCORE("INTERIMSCORE"),
   INTERIM_THETA("INTERIM_THETA"),
   LAST_FAILED_CONVERGENCE("LAST_FAILED_CONVERGENCE"),
   LOOKUP_VALUE("LOOKUPVALUE"),
   MAPPED_VALUE("MAPPED_VALUE"),
   MAX_THETA("MAX_THETA"),
   MEAN_THETA("MEAN_THETA"),
   MIN_THETA("MIN_THETA"),
   PERCENTILE_RANK("PERCENTILERANK"),
   /**
    * SCALEDSCORE and SCALED_SCORE are separate constants with different strings.
    */
   SCALEDSCORE("SCALEDSCORE"),
   SCALED_SCORE("SCALED_SCORE"),
   SCALED_VALUE("SCALED_VALUE"),
   SCORE("SCORE"),
   SCORE_PENALTY("SCORE_PENALTY"),
   SCORED_ITEMS("SCORED_ITEMS"),
   STANDARD_DEVIATION("STANDARD_DEVIATION"),
   STANDARD_SCORE("STANDARD_SCORE"),
   TARGET_THETA("TARGET_THETA"),
   TOTAL_SCORE("TOTALSCORE"),
   TOTAL_TRUE_SCORE("TOTALTRUESCORE"),
   TRUE_SCORE("TRUESCORE"),
   UNADJUSTED_TRUE_SCORE("UNADJUSTEDTRUESCORE");

   /**
    * Set only by the constructor.
    */
   private String value;

   private ScoreType(String value) {
      this.value = value;
   }

   public final String getName() {
      return value;
   }
}

/*
 * Two score modes: scaled score and score penalty.
 */
package pearson.scoring;

 public enum ScoreMode
 {
   SCALED_SCORE,     SCORE_PENALTY;
}

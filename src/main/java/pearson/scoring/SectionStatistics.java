/*
 * Read-only view of a section's cut score, item counts, SEM, theta and z-score.
 */
package pearson.scoring;

public interface SectionStatistics {
  double getCutScore();

  int getItemCount();

  int getMaxItems();

  int getMinItems();

  double getSEM();

  double getTheta();

  double getZScore();
}

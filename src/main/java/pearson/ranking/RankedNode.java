package pearson.ranking;

import pearson.eligibility.EligibilityLevel;

import vue.exam.core.content.ContentNode;

/**
 * Ranking information for an item
 * 
 */
public final class RankedNode implements Comparable<RankedNode> {

  /**
   * The current ranking adjustment; can be negative.
   */
  private int adjustment;

  /**
   * The eligibility.
   */
  private EligibilityLevel eligibility;

  /**
   * The node.
   */
  private final ContentNode node;

  /**
   * Constructor.
   * 
   * @param node
   *          The node.
   * @param eligibility
   *          The eligibility.
   * @param adjustment
   *          The ranking adjustment.
   */
  public RankedNode(final ContentNode node, final EligibilityLevel eligibility,
    final int adjustment) {
    this.node = node;
    this.eligibility = eligibility;
    this.setAdjustment(adjustment);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public final int compareTo(final RankedNode other) {
    // Orders by total rank (eligibility rank plus adjustment), ascending. Nodes with equal totals
    // compare as equal whatever their node.
    return Integer.valueOf(this.getRank()).compareTo(Integer.valueOf(other.getRank()));
  }

  /**
   * Returns the ranking adjustment.
   * 
   * @return the adjustment
   */
  public final int getAdjustment() {
    return this.adjustment;
  }

  /**
   * @return the eligibility
   */
  public final EligibilityLevel getEligibility() {
    return this.eligibility;
  }

  /**
   * @return the node
   */
  public final ContentNode getNode() {
    return this.node;
  }

  /**
   * Returns the actual ranking for this candidate. The rank is the combination of its eligibility
   * rank and its ranking adjustment.
   * 
   * @return The rank
   */
  public final int getRank() {
    // Example: an eligibility rank of 100 with an adjustment of -30 gives 70. The adjustment is
    // clamped in setAdjustment, which keeps this sum small unless the eligibility rank itself is
    // near the int limits.
    return this.eligibility.getRank() + this.adjustment;
  }

  /**
   * Sets the ranking adjustment.
   * 
   * @param adjustment
   *          A negative value lowers the ranking adjustment; a positive value raises the ranking
   *          adjustment.
   */
  public final void setAdjustment(final int adjustment) {
    // Magnitudes of 199999999 or more are clamped to plus or minus 199999999. For example
    // 500000000 becomes 199999999, and Integer.MIN_VALUE, whose Math.abs stays negative, passes
    // through unchanged.
    if (Math.abs(adjustment) < 199999999) {
      this.adjustment = adjustment;
    } else {
      this.adjustment = adjustment > 0 ? 199999999 : -199999999;
    }
  }

  /**
   * @param eligibility
   *          the eligibility to set
   */
  public final void setEligibility(final EligibilityLevel eligibility) {
    this.eligibility = eligibility;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public final String toString() {
    final StringBuilder string = new StringBuilder("RankedNode");
    string.append("{");
    string.append("adjustment=").append(this.adjustment);
    string.append(",eligibility=").append(this.eligibility);
    string.append(",node=").append(this.node);
    string.append("}");
    return string.toString();
  }
}

/*
 * Picks the larger of two BigDecimals; on a compareTo tie, BigDecimal.max returns first.
 */
package pearson.scoring;

import java.math.BigDecimal;

final class MaxOperation implements BigDecimalOperation
{
  @Override
  public final BigDecimal performOperation(BigDecimal first, BigDecimal second)
  {
    return first.max(second);
  }
}

/*
 * Sums two BigDecimal values, returning a.add(v) without altering either.
 */
package pearson.scoring;

import java.math.BigDecimal;

final class AddOperation implements BigDecimalOperation
{
  @Override
  public final BigDecimal performOperation(BigDecimal a, BigDecimal v)
  {
    return a.add(v);
  }
}

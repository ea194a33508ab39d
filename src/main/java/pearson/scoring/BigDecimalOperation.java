/*
 * Single-method contract for combining two BigDecimal values into a result, as AddOperation does.
 */
package pearson.scoring;

import java.math.BigDecimal;

interface BigDecimalOperation
{
  BigDecimal performOperation(BigDecimal a, BigDecimal v);
}

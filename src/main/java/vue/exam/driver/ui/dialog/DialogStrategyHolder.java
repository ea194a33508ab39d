package vue.exam.driver.ui.dialog;

/**
 * Pairs a dialog strategy with a confirmation flag; only the strategy has an accessor.
 */
final class DialogStrategyHolder {

   final DialogStrategy strategy;
   final boolean        requiresConfirmation;

   DialogStrategyHolder(final DialogStrategy strategy, final boolean requiresConfirmation) {

      this.strategy = strategy;
      this.requiresConfirmation = requiresConfirmation;
   }

   public final DialogStrategy getStrategy() {

      return this.strategy;
   }
}

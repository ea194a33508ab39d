/*
 * Converts the current TRUESCORE into SCALEDSCORE by rounding it to a whole raw score and looking
 * that up in a sorted integer table, recomputing only when the true score changes.
 */
package pearson.scoring;

import java.util.SortedMap;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

/**
 * Implements scaled score evaluator for variable SCALEDSCORE
 * - reads TRUESCORE from the evaluator passed in the constructor
 *   and converts it through the conversion table
 * <br/>
 * @ingroup core-objects
 **/
final class ScaledScoreEvaluator implements Evaluator
{
   ScaledScoreEvaluator( final ConfigurableEvaluator   trueScoreSource,
                         final SortedMap<Integer, Integer>  conversion )
   {
      super( );

      if( conversion == null ) throw new IllegalArgumentException( "Null: conversion" );
      if( conversion.isEmpty() ) throw new IllegalArgumentException( "Empty: conversion" );

      this.trueScoreSource = trueScoreSource;
      this.conversion      = conversion;
   }

   public final Variable2 compute( final ProviderDescriptor params ) {
      final DecimalVariable v = (DecimalVariable)trueScoreSource.evaluate( "TRUESCORE", null );
      final double newTrueScore = v.doubleValue();
      // lastTrueScore starts as NaN, and NaN never equals anything, so the first call always
      // converts.
      if( newTrueScore != lastTrueScore ) {
         lastTrueScore = newTrueScore;
         final double d = newTrueScore;

         // Scores at or below zero map to raw 0 and others round half up, so 12.5 gives 13; a raw
         // score missing from the table yields 0.
         final int raw = d <= 0 ? 0 : (int)Math.round( d );
         final Integer stndsc = conversion.get( raw );
         scaledScore = stndsc == null ? 0 : stndsc;
      }

      return new IntegerVariable( getVariableName(), scaledScore );
   }

   public final String getVariableName( )
   {
      return "SCALEDSCORE";
   }

   //  Implementation
   private final ConfigurableEvaluator   trueScoreSource;
   private final SortedMap<Integer, Integer>  conversion;

   private       double   lastTrueScore = Double.NaN;
   /**
    * Cached result, reused while the true score is unchanged.
    */
   private       int      scaledScore;
}

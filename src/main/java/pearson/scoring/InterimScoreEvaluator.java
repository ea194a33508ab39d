/*
 * Tracks an adaptive ability estimate, INTERIMSCORE, restricted to a sorted list of theta values.
 * The first compute call seeds it from INITIALABILITY. Later calls run when given parameters or
 * when the rules' scoreFlag is set; they rebuild a response pattern from the items and act only
 * when that pattern has changed. A uniform run of right or wrong answers moves the estimate by the
 * previous call's STEP_SIZE in theta positions, while other responses trigger a full
 * estimateTheta. Per-owner snapshots let repeat calls for the same owner restart from the state
 * captured on that owner's first visit.
 */
package pearson.scoring;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Interim-score evaluator maintains the interim score, moving it along
 * the theta list by the configured step size
 * <br/>
 * @ingroup core-objects
 **/
final class InterimScoreEvaluator implements Evaluator
{
   InterimScoreEvaluator( final ActAdaptiveSectionFactory scoringRules,
                          final EvaluatorEnvironment itemSource,
                          final Sequencer      selector,
                          final List<Double>   thetaList )
   {
      if( thetaList == null ) throw new IllegalArgumentException( "Null: thetas" );

      this.scoringRules = scoringRules;
      this.itemSource   = itemSource;
      this.selector     = selector;
      // compute calls Arrays.binarySearch on this array, which needs ascending order.
      this.thetas       = ActAdaptiveSectionFactory.toSortedArray( thetaList );
   }

   /**
    * One character per item: '1' for correct, '0' for wrong, and an unevaluated item keeps the
    * zero char.
    */
   private static String responsePattern( final SequenceItem[] xpiry ) {
      final char[] a = new char[ xpiry.length ];
      for( int i=0; i < a.length; i++ ) {
         final SequenceItem item = xpiry[ i ];
         if( ActAdaptiveSectionFactory.isItemEvaluated( item ) ) {
            a[ i ] = ActAdaptiveSectionFactory.isItemCorrect( item ) ? '1' : '0';
         }
      }
      // trim also drops leading zero chars, so unevaluated, correct, wrong yields "10", but a gap
      // between two evaluated items stays in the string.
      return new String( a ).trim(); // avoids trailing nulls
   }

   public final Variable2 compute(  final ProviderDescriptor params )
   {
      if( Double.isNaN( interimScore ) ) {
         final DecimalVariable v = (DecimalVariable)scoringRules.evaluate( "INITIALABILITY", null );
         interimScore = v.doubleValue();
         // The seed must equal one of the thetas exactly, because later steps locate positions in
         // this list.
         final boolean found = Arrays.binarySearch( thetas, interimScore ) >= 0;
         if( !found ) {
            throw new IllegalStateException( "Thetas Does Not Contain Initial Ability: " + interimScore );
         }
      }
      else if( params != null || scoringRules.scoreFlag ) {
         final SequenceItem[] xpiry = itemSource.getItems( true );
         if( xpiry.length > 0 ) {
            final String pattern = responsePattern( xpiry );
            // lastResponse starts null, so the first non-empty pattern always counts as a change;
            // an unchanged pattern leaves the score as it is.
            if( !pattern.equals( lastResponse ) ) {
               if( params != null ) {
                  // An owner's first visit stores the current step parameters and score; later
                  // visits from that owner restore them, so the update below starts from that
                  // snapshot.
                  final Map bucket = savedStates.get( params.getOwner() );
                  if( bucket == null ) {
                     final Map newBucket = new HashMap( 2 );
                     newBucket.put( "PREVIOUS_PARAMETERS", previousParameters );
                     newBucket.put( "INTERIM_SCORE"      , interimScore        );
                     savedStates.put( params.getOwner(), newBucket );
                  }
                  else {
                     previousParameters = (ProviderDescriptor)bucket.get( "PREVIOUS_PARAMETERS" );
                     interimScore       = (Double)            bucket.get( "INTERIM_SCORE" );
                  }
               }

               final int direction = ActAdaptiveSectionFactory.getUniformResponseSign( xpiry );
               double computed;

               switch( direction ) {

                  // Integer.MIN_VALUE from getUniformResponseSign means the estimate is left as it is.
                  case Integer.MIN_VALUE:
                     // the estimate stays unchanged
                     computed = interimScore;
                     break;

                  case -1: case 1:
                     assert previousParameters != null;
                     // The step size comes from the parameters stored by an earlier call, since
                     // previousParameters is only replaced at the end of compute.
                     if( previousParameters.getParameters().get( AttributeKey.STEP_SIZE ) == null ) throw new IllegalStateException( "Null: step-size" );
                     final int stepSize = (Integer)previousParameters.getParameters().get( AttributeKey.STEP_SIZE );

                     computed = incrementedThetaEstimate( interimScore, thetas, direction * stepSize );
                     break;

                  default:
                     computed = ActAdaptiveSectionFactory.estimateTheta( thetas, xpiry );
               }

               interimScore = computed;
               lastResponse = pattern;
            }
         }
      }

      if( params != null || scoringRules.scoreFlag ) {
         previousParameters = params;
      }

      return new DecimalVariable( getVariableName(), interimScore );
   }

   // index of the first theta not below the value, or 0 if there is none
   private static int findNearestIndex( final double value, final double[] a )
   {
      int index = 0;
      final int count = a.length;
      for( int i = 0; i < count; i++ ) {
         final double d = a[ i ];
         if( Double.compare( d, value ) >= 0 ) {
            index = i;
            break;
         }
      }
      return index;
   }

   // moves the estimate by the given number of theta positions, clamped to the ends of the list
   private double incrementedThetaEstimate( final double estimate, final double[] thetas, final int offset )
   {
      final int index = findNearestIndex( estimate, thetas ) + offset;

      // With thetas -1, 0, 1, 2 and estimate 0, offset 2 lands on index 3 (2.0), offset 3 clamps
      // to 2.0 and offset -2 clamps to -1.0.
      return index >= thetas.length ? thetas[ thetas.length -1 ] : index < 0 ? thetas[ 0 ] :
             thetas[ index ];
   }

   public final String getVariableName( )
   {
      return "INTERIMSCORE";
   }

   //  Implementation
   private final ActAdaptiveSectionFactory scoringRules;
   private final double[]                 thetas;
   private final Sequencer          selector;
   private final EvaluatorEnvironment itemSource;
   /**
    * NaN marks an estimate not yet seeded from INITIALABILITY.
    */
   private       double                   interimScore = Double.NaN;
   /**
    * Snapshots keyed by the owner of the incoming parameters, each holding PREVIOUS_PARAMETERS and
    * INTERIM_SCORE.
    */
   private final Map<RuntimeNode,Map<String,Object>> savedStates = new HashMap<RuntimeNode,Map<String,Object>>();

   private       ProviderDescriptor         previousParameters;
   private       String                   lastResponse;
}

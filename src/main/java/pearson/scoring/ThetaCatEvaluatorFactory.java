/*
 * Turns an EVALUATION node whose parameters are a THETA_CAT_EVALUATION node into one stopping
 * evaluator. It reads the stop threshold, the item limits and the theta variable name. It then
 * wraps a ThetaStoppingRuleEvaluator for that variable in a ThetaDeltaStoppingEvaluator and
 * returns that as the only evaluator.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;

public final class ThetaCatEvaluatorFactory extends AbstractEvaluationEngine {

   static final Category logger = Logger.getLogger( ThetaCatEvaluatorFactory.class );

   public static final String VARIABLE_NAME = "COMPLETE";

   public final EvaluationEngineType getType( ) {
      return EvaluationEngineType.THETA_CAT_EVALUATOR;
   }

   protected final Evaluator[] performConfiguration( final ContentNode src ) {
      Validator.requireNonNull( "src", src );
      Validator.requireEquals( "src must be a node of type 'EVALUATION'", NodeType.EVALUATION, src.getType() );

      final ContentNode params = (ContentNode)src.getAttribute( AttributeKey.EVALUATION_PARAMETERS );
      final List<NodeType> validTypes = Arrays.asList( NodeType.THETA_CAT_EVALUATION );
      if( !validTypes.contains( params.getType() ) ) {
         throw new IllegalArgumentException( "params must be a node of type 'THETA_CAT_EVALUATION'" );
      }

      // These attributes are required: each cast unboxes straight into a primitive, so an absent
      // value throws NullPointerException and a value of another type throws ClassCastException.
      final double thetaChangeToStop = (Double) params.getAttribute( AttributeKey.THETA_CHANGE_TO_STOP );
      final int maxItems = (Integer) params.getAttribute( AttributeKey.MAX_ITEMS );
      final int minItems = (Integer) params.getAttribute( AttributeKey.MIN_ITEMS );
      final String thetaVariableName = (String) params.getAttribute( AttributeKey.THETA_VARIABLE_NAME );

      final ThetaStoppingRuleEvaluator trueScoreEvaluator = new ThetaStoppingRuleEvaluator( this, thetaVariableName );

      // The constructor takes minItems before maxItems, the reverse of the order they are read
      // above.
      return new Evaluator[] { new ThetaDeltaStoppingEvaluator( thetaChangeToStop, minItems,
                                                      maxItems, trueScoreEvaluator ) };
   }
}

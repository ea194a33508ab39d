package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * Unique validator for evaluator content nodes and their evaluation engine.
 *
 */
public final class EvaluatorRule
   extends BaseValidator
{
   
   /**
    * Keys passed to the base class are the attributes this validator accepts on evaluation engine
    * nodes.
    */
   public EvaluatorRule( )
   {
      super( AttributeKey.EVALUATION_ENGINE,
             AttributeKey.EVALUATION_PARAMETERS,
             AttributeKey.OBJECTS_CONDITION,
             AttributeKey.OUTCOME_VARIABLES,
             AttributeKey.VARIABLE_NAME
      );
   }
   
   //
   // BaseValidator Implmentation
   //
   
   /** {@inheritDoc} */
   @Override
   public final ValidationResult[] acceptAttribute( final ContentNode node,
                                                   final AttributeKey key,
                                                   final Object value )
   {
      // accept default validation
      List<ValidationResult> faults = 
         new ArrayList<>(Arrays.asList(super.acceptAttribute(node, key, value)));
      
      // now apply normal validation rules
      if( key == AttributeKey.OUTCOME_VARIABLES && value != null
         && ContentNode[].class.isAssignableFrom(value.getClass()) )
      {
         // Reached only for an array of content nodes, so the cast cannot fail; a value of any
         // other type gets only the base-class faults.
         final Collection<ValidationResult> ovFaults =
            OutcomeVariableValidator.validateOutcomeVariables((ContentNode[])value);
         
         faults.addAll(ovFaults);
      }
      return faults.toArray(new ValidationResult[faults.size()]);
   }
      
   /** {@inheritDoc} */
   @Override
   public final ValidationResult[] acceptContent( final ContentNode node, 
                                                 final ContentDictionary dict )
   {
      // Null arguments are rejected before any attribute is read.
      if( node == null )
         throw new IllegalArgumentException("Null: node");
      
      if( dict == null )
         throw new IllegalArgumentException("Null: dictionary");
      
      final List<ValidationResult> faults = new ArrayList<>();
      
      // Both attributes may be absent; each absence is reported below rather than thrown.
      final ContentNode[] outcomeVariables = 
         (ContentNode[])node.getAttribute(AttributeKey.OUTCOME_VARIABLES);
      
      final EvaluationEngineType engineType = 
         (EvaluationEngineType)node.getAttribute(AttributeKey.EVALUATION_ENGINE);
      
      // Without an engine, the outcome variables cannot be checked against it, so only the missing
      // engine is reported.
      if( engineType == null )
      {
         faults.add(
            new ValidationResult(true, "Missing required attribute: "+
                                       AttributeKey.EVALUATION_ENGINE));
      }
      else
      // validate outcome variables
      if( outcomeVariables == null )
      {
         faults.add(
            new ValidationResult(true, "Missing required attribute: "+
                                      AttributeKey.OUTCOME_VARIABLES) );
      }
      else
      {
         // With dynamic variable names the engine checks are skipped for every node, but the
         // outcome-variable checks after the loop still run.
         for( ContentNode n : outcomeVariables )
         {
            // check for engine-supported variable
            if( !engineType.hasDynamicVariableNames() )
            {
               final String variableName = 
                  (String)n.getAttribute(AttributeKey.VARIABLE_NAME);
               
               final VariableType varType = 
                  (VariableType)n.getAttribute(AttributeKey.VARIABLE_TYPE);
               
               // The evaluator node is passed because the expected type may depend on it; a null
               // result skips the type check for this variable.
               final VariableType engVarType = 
                  engineType.getVariableType(variableName, node);
               
               // The name check comes first; a type check for a name the engine does not return
               // would be meaningless.
               if( !engineType.getVariableNames().contains(variableName) )
               {
                  // One fault per unknown name, so several wrong variables give several faults.
                  faults.add(
                  new ValidationResult(true, 
                     "Invalid variable defined.  The variable " +variableName+
                     " is not a variable returned by " +engineType +'.'));
               }
               else 
               if( engVarType != null && !engVarType.equals(varType) )
               {
                  final String alias = 
                     (String)n.getAttribute(AttributeKey.VARIABLE_ALIAS);
                  
                  StringBuffer name = new StringBuffer();
                  name.append('"').append(variableName).append('"');
                  // The alias, when present, is shown so the fault can be traced to the node's
                  // aliased name.
                  if( alias != null )
                  {
                     // An absent alias leaves just the quoted variable name, e.g. "score" rather
                     // than "score" (aliased "s").
                     name.append(" (aliased \"").append(alias).append("\")");
                  }
                  
                  faults.add(
                  new ValidationResult(true, 
                     "Invalid type for variable "+ name+": Expected " +
                     engVarType +"; found " +varType +'.'));
               }
            }
         }
      
         // validate those, too
         final Collection<ValidationResult> ovFaults =
            OutcomeVariableValidator.validateOutcomeVariables(outcomeVariables);
         
         // Reached only when both engine and outcome variables are present, so a node missing
         // either gets just the one missing-attribute fault.
         faults.addAll(ovFaults);
      }
      
      // An empty array, never null, when nothing is wrong.
      return faults.toArray(new ValidationResult[faults.size()]);
   }

   /** {@inheritDoc} */
   @Override
   public final ValidationResult[] acceptNode( final ContentNode node )
   {
      if( node == null )
         throw new IllegalArgumentException("Null: node");
      // There are no per-node checks; the rules live in acceptAttribute and acceptContent.
      return EMPTY_FAULT_LIST;
   }

   /** {@inheritDoc} */
   @Override
   public final boolean translateOnLoad( )
   {
      // These nodes take part in translation when content is loaded.
      return true;
   }
}

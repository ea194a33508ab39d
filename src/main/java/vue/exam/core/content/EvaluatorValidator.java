/*
 * Runs cross-evaluator checks over a node's EVALUATOR array in acceptContent. A first pass gathers
 * every evaluator's outcome variables and, from ACT_LOOKUP evaluators, the lookup parameters and
 * the engine's variable names. The lookup input is then matched against the gathered outcome
 * variables. Two helpers re-read the evaluator array to report duplicate outcome names and mixed
 * SemCat/ThetaCat score models, and all checks add to one fault list. Nothing is checked when the
 * node has no evaluators, and acceptNode always returns the empty fault list.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * This validator is responsible for tests which apply between Evaluator
 * objects. In particular it verifies that:
 * <ul>
 * <li>there are no outcome variable duplicates. Two evaluators
 * producing the same outcome variable produces an error.</li>
 * <li>the input variable of the lookup transformation is an Integer outcome
 * variable and does not have the same name as one of the lookup's own
 * outcome variables.</li>
 * <li>conflicting score models are not used at the same time.</li>
 * </ul>
 */
public final class EvaluatorValidator extends BaseValidator
{
    public EvaluatorValidator()
    {
        super(AttributeKey.EVALUATOR);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        final List<ValidationResult> faults = new ArrayList<>();
        final ContentNode[] evaluators = (ContentNode[])node.getAttribute(AttributeKey.EVALUATOR);

        if ((evaluators != null) && (evaluators.length > 0))
        {
            // Outcome variables of all evaluators are pooled, so the lookup input may come from
            // any evaluator in the node, including the lookup evaluator itself.
            final Collection<ContentNode> allOutcomeVariables = new ArrayList<>();
            final Collection<String> variableNames = new ArrayList<>();
            ContentNode[] outcomeVars;
            EvaluationEngineType evalEngine;
            // Each ACT_LOOKUP match overwrites this variable, so only the parameters of the last
            // ACT_LOOKUP evaluator survive the loop. With two lookups, only the second one's input
            // is validated.
            ContentNode evaluationParameters = null;

            for (int evaluatorsIndex = 0, evaluatorsLen = evaluators.length; evaluatorsIndex < evaluatorsLen; evaluatorsIndex++)
            {
                outcomeVars = (ContentNode[])evaluators[evaluatorsIndex].getLocalAttribute(
                    AttributeKey.OUTCOME_VARIABLES);

                if (outcomeVars != null)
                {
                    allOutcomeVariables.addAll(Arrays.asList(outcomeVars));
                }

                evalEngine = (EvaluationEngineType)evaluators[evaluatorsIndex].getLocalAttribute(
                    AttributeKey.EVALUATION_ENGINE);

                if (EvaluationEngineType.ACT_LOOKUP.equals(evalEngine))
                {
                    evaluationParameters = (ContentNode)evaluators[evaluatorsIndex].getLocalAttribute(
                        AttributeKey.EVALUATION_PARAMETERS);
                    // The names come from the engine type, not from the evaluator node, so each
                    // ACT_LOOKUP evaluator adds the same list again. The repeats do no harm
                    // because the list is only queried with contains.
                    variableNames.addAll(evalEngine.getVariableNames());
                }
            }

            /*
              Find the outcome variable that feeds the lookup input. It must exist, must be an Integer
              and must not have the same name as one of the lookup's own outcome variables.
             */
            if (evaluationParameters != null)
            {
                String variableName;
                VariableType variableType;
                ContentNode outcomeVar;
                final String inputVarName = (String)evaluationParameters.getLocalAttribute(
                    AttributeKey.INPUT_VARNAME);
                // The first named match is decisive: once found is set, the check at the top of
                // the loop skips every remaining variable, so a later variable with the same name
                // is never examined.
                boolean found = false;

                for (final ContentNode anAllOutcomeVariables : allOutcomeVariables)
                {
                    outcomeVar = anAllOutcomeVariables;
                    variableName = (String)outcomeVar.getLocalAttribute(AttributeKey.VARIABLE_NAME);

                    // A variable without a name cannot match the input, so it is passed over
                    // before its type is read.
                    if (variableName == null)
                    {
                        continue;
                    }

                    variableType = (VariableType)outcomeVar.getLocalAttribute(AttributeKey.VARIABLE_TYPE);

                    if (found || !variableName.equals(inputVarName))
                    {
                        continue;
                    }

                    found = true;

                    // A name clash is reported instead of a type error. The continue then lets
                    // found skip the remaining variables, so at most one of the clash and type
                    // faults is added.
                    if (variableNames.contains(inputVarName))
                    {
                        faults.add(new ValidationResult(true, "Lookup input variable " +
                                                              inputVarName +
                                                              " cannot have the same name as one of its outcome variables"));

                        continue;
                    }

                    // A variable with no VARIABLE_TYPE also fails here, and the message then
                    // reports null as the found type.
                    if (!VariableType.INTEGER.equals(variableType))
                    {
                        faults.add(new ValidationResult(true, "data type of Lookup input variable '" +
                                                              inputVarName +
                                                              "' must be Integer, found " +
                                                              variableType));
                    }

                    break;
                }

                // Also reached when INPUT_VARNAME is absent, because equals against a null name
                // never matches; the message then reads "Lookup input variable null not found".
                if (!found)
                {
                    faults.add(new ValidationResult(true, "Lookup input variable " + inputVarName +
                                                          " not found in any evaluator in " + node.getName()));
                }
            }

            //--- Look for outcome variable duplicates accross diferent evaluators in node ---
            checkOutcomeVariableDuplicates(node, faults);

            //Check if conflicting score models are used for a test-node (SemCat, ThetaCat)
            checkScoreModelConsistency(node, faults);
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    /**
     * Compares outcome variables across all evaluators of the node in array order. Each variable
     * is identified by its alias when present, or else by its variable name. Each repeat after the
     * first occurrence adds one fault, so a name produced three times yields two faults.
     */
    private void checkOutcomeVariableDuplicates(final ContentNode node, final Collection<ValidationResult> faults)
    {
        final ContentNode[] evaluators = (ContentNode[])node.getAttribute(AttributeKey.EVALUATOR);
        final Collection<String> outcomeVarNames = new ArrayList<>();

        if (evaluators == null)
        {
            return;
        }

        ContentNode eval;
        ContentNode[] outcomeVars;
        ContentNode ov;
        String varName;

        for (final ContentNode evaluator : evaluators)
        {
            eval = evaluator;
            outcomeVars = (ContentNode[])eval.getAttribute(AttributeKey.OUTCOME_VARIABLES);

            // An evaluator without outcome variables contributes no names.
            if (outcomeVars == null)
            {
                continue;
            }

            for (final ContentNode outcomeVar : outcomeVars)
            {
                ov = outcomeVar;
                // Because the alias takes precedence, two variables with different names but the
                // same alias count as duplicates, and so does a name equal to another variable's
                // alias.
                varName = (String)ov.getAttribute(AttributeKey.VARIABLE_ALIAS);

                if (varName == null)
                {
                    varName = (String)ov.getAttribute(AttributeKey.VARIABLE_NAME);
                }

                if (outcomeVarNames.contains(varName))
                {
                    // This constructor sets reportsLocation to true, the same value the
                    // two-argument constructor uses.
                    faults.add(new ValidationResult(true, true, "Two evaluators produce the same variable '" + varName + '\''));
                }

                else
                {
                    outcomeVarNames.add(varName);
                }
            }
        }
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        // All checks of this class run in acceptContent.
        return EMPTY_FAULT_LIST;
    }

    /**
     * The first SemCat or ThetaCat evaluator fixes the reference name, which is never updated
     * afterwards. Every later score-model evaluator with a different name adds a fault. Example:
     * SemCat, ThetaCat, ThetaCat yields two faults, each naming ThetaCat and then SemCat. Other
     * engine types are ignored.
     */
    private void checkScoreModelConsistency(final ContentNode node, final Collection<ValidationResult> faults)
    {
        final ContentNode[] evaluators = (ContentNode[])node.getAttribute(AttributeKey.EVALUATOR);

        if (evaluators == null)
        {
            return;
        }

        EvaluationEngineType engine;
        // Stays empty until the first score-model evaluator is seen.
        String prevEngineName = "";

        for (final ContentNode evaluator : evaluators)
        {
            engine = (EvaluationEngineType)evaluator.getLocalAttribute(AttributeKey.EVALUATION_ENGINE);

            if (EvaluationEngineType.SEM_CAT_EVALUATOR.equals(engine) ||
                    EvaluationEngineType.THETA_CAT_EVALUATOR.equals(engine))
            {
                if (prevEngineName.isEmpty())
                {
                    prevEngineName = engine.getName();
                }

                else if (prevEngineName.equals(engine.getName()))
                {
                    // Repeating the same score model is allowed and reports nothing.
                    continue;
                }

                else
                {
                    faults.add(new ValidationResult(true, true,
                            "Score models can not be used at the same time: " + " '" +
                                    engine.getName() + '\'' +
                                    ", '" + prevEngineName + '\''));
                }
            }
        }
    }
}

/*
 * Scores one essay response through a remote service and turns the outcome into score variables.
 * configure runs once and binds the response, the holistic score variable, each dimension variable
 * with its index, and the prompt code. On the delivery-complete trigger, evaluate calls perform,
 * which builds a request, sends it up to MaxAttempts times, and converts the reply into
 * DecimalVariables tagged with an EVALCODE. Those variables are cached in scoredVariables, so
 * later perform calls return the cache without sending again. configure must run before evaluate
 * or perform.
 */
package pearson.scoring2;

import static com.dorlera.util.Validator.requireNonNegative;
import static com.dorlera.util.Validator.requireNonNull;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.delivery.Delivery;
import pearson.response.ResponseModel;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseActionImpl;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseActionType;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.core.util.OrderedMap;
import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.ResponseOperator;
import vue.exam.driver.control.evaluators.IwsControl;
import vue.exam.driver.control.evaluators.ResponseAction;
import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;

/**
 * <code>VantageScoringEvaluator</code> is an evaluator that assigns a score to a
 * response found in a single IWS item.  It uses Vantage resources to score each
 * response.
 */
public final class VantageScoringEvaluator
implements ResponseOperator, ResponseAction

{


	/*********************** Fields ******************************/

	private static final Category logger = Logger.getLogger(VantageScoringEvaluator.class);

	/** The time to wait for the remote server to return a score, in milliseconds.*/
	private final long attemptTimeout;
    /**
     * Empty until the first perform; once filled it serves as the cache. The holistic score is
     * stored first, then each dimension, all keyed by variable name.
     */
    private final Map<String, Variable2> scoredVariables;
	private final RequestSender channel;
	private boolean configured;
	/**
	 * Maps copies of dimension variables to their position in the dimensional score array returned
	 * by the service; its size is the dimension count every reply must match.
	 */
	private final Map<Variable2, Integer> dimensionIndexes;
	private IwsControl evalControl;
	/** Provides the score that will awarded to the response.*/
	private Variable2 scoreVariable;
	/** The number of times to attempt to connect to the remote server.*/
	private final int maxAttempts;
	/**
	 * Filled during configure with the score variable's name and each matched dimension name, in
	 * the order they appear in the supplied variables list.
	 */
	private final List<String> variableNames;
	private String promptCode;
	private final RequestFactory requestFactory;
	/** Provides the response that must be scored.*/
	private ResponseModel response;


	/********************************** <init> **********************************/

	public VantageScoringEvaluator(final Delivery deliveryInfo,
                                   final ChannelFactory factory, final ResourceContainer container,
                                   final RequestFactory requestFactory)
	{
        final String maxAttemptsVal;
        final String attemptTimeoutVal;
        
        this.scoredVariables = new OrderedMap<String, Variable2>();
        this.variableNames = new ArrayList<String>();
        this.promptCode = "";
        this.configured = false;
        this.dimensionIndexes = new HashMap<Variable2, Integer>();
        
		requireNonNull("deliveryInfo", deliveryInfo);
		requireNonNull("factory", factory);
		// The channel is made once and reused for every send attempt this evaluator makes.
		channel = factory.makeChannel();
		this.evalControl = null;
		this.scoreVariable = null;
		this.requestFactory = requestFactory;
		this.response = null;
		
        // Allow for multiple connection attempts.
		maxAttemptsVal = container.getPropertyResource("System.ConnectionProperties", "MaxAttempts");
		// Both connection settings come from System.ConnectionProperties; a missing one fails the
		// null checks below.
		attemptTimeoutVal = container.getPropertyResource("System.ConnectionProperties", "AttemptTimeout");
		requireNonNull("System.ConnectionProperties.MaxAttempts", maxAttemptsVal);
		requireNonNull("System.ConnectionProperties.AttemptTimeout", attemptTimeoutVal);
		
		// Integer.valueOf throws NumberFormatException on non-numeric text. A MaxAttempts of 0
		// passes the check, so the send loop never runs and perform records a Connectivity Error.
		maxAttempts = Integer.valueOf(maxAttemptsVal);
		requireNonNegative("System.ConnectionProperties.MaxAttempts", maxAttempts);
		// The timeout is parsed as an int and widened to the long field, so it cannot exceed
		// Integer.MAX_VALUE milliseconds.
		attemptTimeout = Integer.valueOf(attemptTimeoutVal);
		requireNonNegative("System.ConnectionProperties.AttemptTimeout", attemptTimeout);
	}


	/**
	 * Produces a holistic score of 0 plus one zero per configured dimension, all tagged with the
	 * given code. With three dimensions and code "Connectivity Error", that gives four zero-valued
	 * variables.
	 */
	private List<Variable2> buildErrorScores(final String code)
	{
		final double[] dimensionalScores;
		final int totalDimensions;
		totalDimensions = dimensionIndexes.size();

		dimensionalScores = new double[totalDimensions];
		
		// Assign Zero scores to each dimension.
		for (int idx = 0; idx < totalDimensions; idx++)
			dimensionalScores[idx] = 0;
			
		// The array is sized from dimensionIndexes, so the length check in buildScores always
		// passes on this path.
		return buildScores(0, dimensionalScores, code);
	}


	private List<Variable2> buildScores(final double holisticScore, final double[] dimensionalScores,
                                        final String code)
	{
        final List<Variable2> result;
        final int minExpected, actual;
        Integer index;
        actual = dimensionalScores.length;

        // The reply must carry exactly as many dimensional scores as configure found. Two
        // configured dimensions and three received throws IllegalStateException naming the prompt
        // code.
        if (actual != (minExpected = dimensionIndexes.size()))
            throw new IllegalStateException("The exam specifies " + minExpected +
					" dimensions for prompt code " + promptCode + ", but " + actual + " " +
					"dimensions were received.");

        result = new CopyOnWriteArrayList<Variable2>();
        
        // Takes its name and title from the configured score variable, so configure must have run;
        // the EVALCODE sub-variable carries "OK" or the problem code.
        final DecimalVariable holistic = new DecimalVariable(this.scoreVariable.getName(), holisticScore);
        holistic.setTitle(this.scoreVariable.getTitle());
        holistic.addSubVariable(new StringVariable("EVALCODE", code));

        result.add(holistic);
        // Every built variable also goes into the cache, which evaluate reads and repeated perform
        // calls return.
        scoredVariables.put(holistic.getName(), holistic);
        
        DecimalVariable dimension;
        // Dimensions come out in HashMap order. Each takes the score at its own index, so the
        // dimension with index 1 gets dimensionalScores[1]. An index outside the array throws.
        for (final Map.Entry<Variable2, Integer> dim: dimensionIndexes.entrySet())
        {
            index = dim.getValue();
            dimension = new DecimalVariable(dim.getKey().getName(), dimensionalScores[index]);
            dimension.setTitle(dim.getKey().getTitle());
            dimension.addSubVariable(new StringVariable("EVALCODE", code));
            result.add(dimension);
            scoredVariables.put(dimension.getName(), dimension);
        }
        
        return result;
    }
    

	@Override
	public final void configure(final ContentNode node, final ResponseModel[] responses,
                                final IwsControl evalControl, final List<Variable2> variables)
	{
        final String responseName;
        final String variableName;
        ContentNode[] dimensions;
		requireNonNull("evalControl", evalControl);
		requireNonNull("node", node);
		requireNonNull("responses", responses);
		
		// Later configure calls are ignored, so the first node, responses and variables bound here
		// remain in force.
		if (!configured)
		{
			this.evalControl = evalControl;
			
	        // The response is matched by name ignoring case. The loop does not stop at a match, so
	        // the last matching response wins.
	        responseName = (String) node.getAttribute(AttributeKey.RESPONSE_NAME);

	        // Locate the response to load and set the required response for the evaluator.
	        for (final ResponseModel rsp: responses)
	            if (responseName.equalsIgnoreCase(rsp.getName()))
	                response = rsp;
			
	        // Fails if no supplied response carries the node's response name.
	        requireNonNull("Unable to find response " + responseName, response);
	        variableName = (String) node.getAttribute(AttributeKey.VARIABLE_NAME);
            // Dimension nodes supply the variable names and INDEX values used to match entries in
            // the variables list below.
            dimensions = (ContentNode[]) node.getAttribute(AttributeKey.DIMENSIONS);
            
	        // Locate the target variable and all dimensions.
	        for (final Variable2 variable: variables)
	        {
                // A match on the variable was found.
	            if (variableName.equalsIgnoreCase(variable.getName()))
                {
                    // A variable matching the score name is copied as the holistic variable and is
                    // not checked against the dimension nodes.
                    variableNames.add(variableName);
	                scoreVariable = variable.copy(variableName);
                }
	            else
                {
                    // Locate any dimension and grab each index.
	                for (final ContentNode dimension: dimensions)
                    {
                        final String dimensionVariableName =
                                (String) dimension.getAttribute(AttributeKey.VARIABLE_NAME);
                        if (variable.getName().equalsIgnoreCase(dimensionVariableName))
                        {
                            final Integer index;
                            index = (Integer) dimension.getAttribute(AttributeKey.INDEX);
                            // A copy of each variable named by a dimension node is stored with
                            // that node's INDEX, and its name is added to variableNames.
                            dimensionIndexes.put(variable.copy(variable.getName()), index);
                            variableNames.add(variable.getName());
                        }
                    }
                }
            }
	        
	        promptCode = (String) node.getAttribute(AttributeKey.PROMPT_CODE);
			requireNonNull("promptCode", promptCode);
			
			// Set last, so it becomes true only after the prompt code check has passed.
			configured = true;
		}
	}


	@Override
	public final boolean evaluate(final EvaluationTrigger trigger)
    {
        // Scoring runs only at delivery complete. perform fills a throwaway list, and the result
        // is read back from the cache.
        if (EvaluationTrigger.DELIVERY_COMPLETE.equals(trigger))
        {
            perform(new ArrayList<Variable2>());
            final DecimalVariable score;
            // True only for a positive holistic score. The error paths store 0 and so give false,
            // while a score of 3.5 gives true.
            if ((score = (DecimalVariable) scoredVariables.get(scoreVariable.getName())) != null)
            {
                if (score.doubleValue() > 0.0)
                    return true;
                else
                    return false;
            }
        }

        return false;
    }


	@Override
	public final List<String> getCorrectResponses(final ResponseModel response)
    {
        // No correct responses can be listed because the score comes from the remote service.
        return Collections.emptyList();
    }


	@Override
	public final ImmutableResponseAction getImmutableResponseAction()
	{
		return new ImmutableResponseActionImpl("", ResponseActionType.IWS, getVariableNames());
	}


    @Override
    public final ImmutableResponseOperatorImpl getImmutableResponseOperator()
    {
        return new ImmutableResponseOperatorImpl(ResponseOperatorType.IWS);
    }


    /**
	 * @see ResponseAction#getVariableNames()
	 */
	@Override
	public final List<String> getVariableNames()
    {
        // A read-only view of the live list, so it reflects names added by configure.
        return Collections.unmodifiableList(variableNames);
    }


    @Override
    public final boolean isPerformActionsAllowed(final boolean iswsEnabled,
			final EvaluationTrigger evaluationTrigger)
	{
		// The result depends only on the trigger; only delivery complete allows actions, the same
		// trigger that evaluate uses.
		return EvaluationTrigger.DELIVERY_COMPLETE.equals(evaluationTrigger);
	}


	@Override
	public final void perform(final List<Variable2> variables)
    {
        final ScoringRequest request;
        List<Variable2> result;
        // An empty cache means no scoring has been done yet; otherwise the branch below returns
        // the stored variables.
        if (scoredVariables.isEmpty())
        {
            // Build a request.
            request = requestFactory.makeRequest(evalControl.getIWSCommand(), promptCode);
            // The essay text is the bound response's value as a string.
            request.setEssayText(response.getValueAsString());

            // Send the request...
            logger.info("Vantage Scoring ... connecting to service.");
            result = null;
            // The loop stops at the first successful send. With MaxAttempts 3, a failure followed
            // by a success makes two sends.
            boolean connected = false;

            // Connect to the remote server.
            for (int attempts = 0; attempts < maxAttempts; attempts++)
    			if ((connected = channel.send(request, attemptTimeout)))
    			    break;

            // Evaluate any problems that came back from the evaluator and handle them or
            // use the response to assign a score.
    		if (connected)
    		{
    			logger.info("Vantage Scoring ... connection succeeded.");
    
    			final String resultCode;
    			final ScoringResult response;
    			final String flaggedCode;
    			response = request.getResult();
    		    resultCode = response.getResultCode();
    		    flaggedCode = response.getFlaggedCode();
    
    		    // The result code is checked before the flagged code, so when both differ from
    		    // "OK" the error scores carry the result code. A null code also fails the
    		    // comparison and becomes the EVALCODE.
    		    if (!"OK".equalsIgnoreCase(resultCode))
    		    {
    		        logger.info("Vantage Scoring ... hand scoring required (" + resultCode + ").");
    		        result = buildErrorScores(resultCode);
    		    }
    		    else if (!"OK".equalsIgnoreCase(flaggedCode))
    		    {
    		        logger.info("Vantage Scoring ... hand scoring required (" + flaggedCode + ").");
    		        result = buildErrorScores(flaggedCode);
    		    }
    		    else
    		    {
    		        logger.info("Vantage Scoring ... score received.");
    		      	result = buildScores(response.getHolisticScore(),
    		      	        response.getDimensionalScores(), "OK");
    		    }
			}
			else
			{
				// All attempts failed, so every variable is set to zero and tagged "Connectivity
				// Error".
				logger.info("Vantage Scoring ... connection failed.  ");
                result = buildErrorScores("Connectivity Error");
			}

            // The caller's list is emptied and refilled in place, so it must be mutable; the
            // holistic variable comes first.
            variables.clear();
            variables.addAll(result);
        }
        else
        {
            // Repeated calls return the cached variables without contacting the service again.
            variables.clear();
            variables.addAll(scoredVariables.values());
        }
	}


}

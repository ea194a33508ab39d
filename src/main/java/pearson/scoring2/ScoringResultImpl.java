/*
 * Wraps one IntellimetricResult behind the ScoringResult interface. configure stores the first
 * non-null result it receives and ignores later ones. Each getter first checks that configure has
 * run, then passes the call straight to the stored result.
 */
package pearson.scoring2;

import static com.dorlera.util.Validator.requireNonNull;

import com.vantage.iws.IntellimetricResult;

public final class ScoringResultImpl
implements ScoringResult

{


	/*********************** Fields ******************************/

	private boolean configured;
	/**
	 * Stays null until configure runs; the getters read it only after checkConfigured passes.
	 */
	private IntellimetricResult result;


	/********************************** <init> **********************************/
	
	public ScoringResultImpl()
	{
		this.configured = false;
		this.result = null;
	}


	/**
	 * Every getter calls this first, so calling a getter before configure throws
	 * IllegalStateException instead of dereferencing a null result.
	 */
	private void checkConfigured()
	{
		if (!configured)
			throw new IllegalStateException("IWSResponseImpl is not " +
					"configured.");
	}


	/**
	 * Configures this result.  Later calls are ignored once a result has
	 * been configured.
	 * 
	 * @param iwsResult
	 * 		the result object from which to obtain data
	 */
	@Override
	public final void configure(final IntellimetricResult iwsResult)
	{
        // The null check runs on every call, including later calls whose result is then ignored.
        requireNonNull("result may not be null", iwsResult);
		// The first configured result wins; for example, configuring A and then B leaves the
		// getters reading A.
		if (!configured)
		{
			this.result = iwsResult;
			configured = true;
		}
	}


	@Override
	public final double[] getDimensionalScores()
	{
		checkConfigured();
		return result.getDimensionalScores();
	}


	@Override
	public final String getEssayResponseID()
	{
		checkConfigured();
		return result.getEssayResponseID();
	}


	@Override
	public final String getFlaggedCode()
	{
		checkConfigured();
		return result.getFlaggedCode();
	}


	@Override
	public final double getHolisticScore()
	{
		checkConfigured();
		return result.getHolisticScore();
	}


	@Override
	public final String getResultCode()
	{
		checkConfigured();
		return result.getResultCode();
	}


}

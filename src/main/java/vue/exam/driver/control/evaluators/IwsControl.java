package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Iterator;
import java.util.Map;

/**
 * Carries the IWS command name; instances come only from the factory methods.
 */
public class IwsControl { 
	
	private final String command;
	
	private IwsControl(String command) {
		Validator.requireNonNull("command", (Object) command);
		this.command = command;
	}
	
	public String getIWSCommand(){
		return command;
	}

	/**
	 * A factory method for getting an object that will make the initial 
	 * call to iws for processing
	 */
	public static IwsControl makeDeliveryControl() {
		return new IwsControl("GradeEssay");
	}
	/**
	 * A factory method for getting an object that will make the reprinting 
	 * call to iws for processing
	 */
	public static IwsControl makeReprintControl() {
		return new IwsControl("RetrieveEssay");
	}
	
	/**
	 * A factory method for getting an object that will make the call to iws for rescoring
	 * @param currentValues The current values to check for connectivity errors.
	 */
	public static IwsControl makeRescoreControl(Map<String, String> currentValues) {
		// The map must not be null; only keys ending in EVALCODE are checked.
		Iterator<String> iter = currentValues.keySet().iterator();
		while(iter.hasNext()) {
			String key = iter.next();
			if(key.endsWith("EVALCODE")) { 
				// Matches the text case-insensitively; a null value does not match.
				if("Connectivity Error".equalsIgnoreCase(currentValues.get(key))) {
					// a connectivity error means the essay is graded again
					return new IwsControl("GradeEssay");
				}
			}
		}
		// otherwise reprint the essay
		return new IwsControl("RetrieveEssay");	
	}

}

/*
 * Builds scoring requests for the remote essay evaluator. The constructor reads the candidate's
 * registration ID from Delivery, and the access key and service URL from the
 * System.ExternalEvaluators.Vantage property category. It rejects a null ID or a missing key or
 * URL. makeRequest then fills a new IntellimetricClient with those stored values, the caller's
 * prompt code and command, and an essay response ID formed from both.
 */
package pearson.scoring2;

import static com.dorlera.util.Validator.requireNonNull;
import static com.dorlera.util.Validator.requireNotEmpty;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.delivery.Delivery;

import vue.exam.core.resource.ResourceContainer;

public final class VantageRequestBuilder
implements RequestFactory

{
    
    
    /*********************** Fields ******************************/

    private static final Category logger = Logger.getLogger(VantageRequestBuilder.class);
    
    private final String accessKey;
    private final String registrationId;
    private final String url;


    /********************************** <init> **********************************/

    public VantageRequestBuilder(final Delivery deliveryInfo, final ResourceContainer container)
    {
    	final String propertyCategory;
    	
        requireNonNull("deliveryInfo", deliveryInfo);
        requireNonNull("container", container);

        // The ID is read first and checked afterwards, so a Delivery returning null fails here
        // rather than when the request is made.
        this.registrationId = deliveryInfo.getRegistrationID();
        requireNonNull("registrationId", registrationId);

        propertyCategory = "System.ExternalEvaluators.Vantage";
        // The key and URL are looked up under one shared category; an empty or absent value stops
        // construction with the message naming the missing property.
        accessKey = container.getPropertyResource(propertyCategory, "accesskey");
        requireNotEmpty("System.ExternalEvaluators.Vantage.accesskey must be " +
				"present in the Resource Container.", accessKey);
        
        url = container.getPropertyResource(propertyCategory, "url");
        requireNotEmpty("System.ExternalEvaluators.Vantage.url must be " +
				"present in the Resource Container.", url);
    }


    @Override
    public final ScoringRequest makeRequest(final String command, final String promptCode)
    {
        final ScoringRequest request;
        requireNonNull("command", command);
        requireNonNull("promptCode", promptCode);

        // A new client is built on every call, so requests share no state beyond the three values
        // this builder holds.
        request = new IntellimetricClient();
        request.setPromptCode(promptCode);
        // The response ID is the registration ID with the prompt code appended; registration "R1"
        // and prompt "P7" give "R1P7".
        request.setEssayResponseID(registrationId + promptCode);
        request.setStudentID(registrationId);
        request.setKey(accessKey);
        request.setUrlString(url);

        // Any exception thrown while logging or setting the command is rethrown as a
        // RuntimeException that keeps the original as its cause.
        try
        {
            logger.info("Vantage Scoring ... preparing '" + command + "' request.");
            request.setCommand(command);
            return request;
        }
        catch (final Exception e)
        {
            throw new RuntimeException("A problem occurred while building " +
                    "the request to send to Vantage.", e);
        }
    }



}

/*
 * Exposes a response held inside an exam component through the response-model API. Each query asks
 * the component factory for a holder built from the referenced component node. findDescriptor then
 * picks the ResponseDescriptor for this model's response ident, and the query reads counts,
 * choices, status or value from it. Once setLastResponse has stored an input, or the component is
 * released, descriptors are built from that input by the first DescriptorSource whose reported
 * type matches. findDescriptor and setLastResponse are synchronized on the model, so lastResponse
 * is read and written under one lock.
 */
package pearson.response;

import com.dorlera.core.ui.util.RenderTarget;
import com.dorlera.exam.module.ui.ResponseComponent;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import pearson.input.ChoiceResponseInput;
import pearson.input.CompoundInput;
import pearson.module.ComponentDescriptor;
import pearson.module.ComponentFactory;
import pearson.response2.ResponseComponent2;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.module.ComponentHolder;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public class ExamComponentResponseModel extends AbstractResponseModel
{
   private final ContentNode modelNode;
   private final ComponentFactory<ComponentHolder> examComponentFactory;
   private final ResponseControllerFactory<ExamComponentResponseModel> responseFactory;
   /**
    * Searched in list order, and the first source whose reported type matches a response wins.
    */
   private final List<DescriptorSource> inputDescriptors;
   private final String respIdent;
   /**
    * Null until setLastResponse receives a non-empty input. Once set, it replaces the live
    * component's descriptors as the source of answers.
    */
   private ChoiceResponseInput lastResponse;
	
   public ExamComponentResponseModel(
         final ContentNode src, 
         final DataType type, 
         final ResponseControllerFactory<ExamComponentResponseModel> factory, 
         final ComponentFactory<ComponentHolder> examComponentFactory,
         final List<DescriptorSource> inputDescriptor)
   {
      super(src, type);

      Validator.requireNonNull("factory", factory);
      Validator.requireNonNull("examComponentFactory", examComponentFactory);

      this.responseFactory = factory;
      this.respIdent = src.getName();
      // The component reference attribute is required, so a node without it fails at construction
      // rather than on the first query.
      this.modelNode = (ContentNode) src.getAttribute(AttributeKey.EXAM_COMPONENT_REFERENCE);
      if(modelNode == null) {
          throw new IllegalStateException("This model has not been properly configured with its backing "
                  + "plugin source.");
      }
	  
      this.examComponentFactory = examComponentFactory;

      // sources that make descriptors for responses by their reported type
      this.inputDescriptors = inputDescriptor;
   }
   
   /**
    * There are three cases. A released component always uses lastResponse. With no stored input,
    * the component's own descriptors are searched by ident. Otherwise lastResponse is used. The
    * search has no break, so if two descriptors share the ident, the later one is returned.
    */
   private synchronized ResponseDescriptor findDescriptor(final ResponseComponent cmp)
   {
       ResponseDescriptor result = null;
       
       if(cmp.isReleased())
       {
           return makeDescriptor(lastResponse);
       }
       else if(lastResponse == null)
       {
    	   for(final ResponseDescriptor desc: cmp.getResponses())
    	   {
    		   if(respIdent.equals(desc.getIdent()))
    		   {
    			   result = desc;
    		   }
    	   }
       }
       else
       {
           result = makeDescriptor(lastResponse);
       }
      
      if(result == null)
      {
         throw new IllegalStateException(String.format(
               "There is no response with respIdent [%s] associated with this model.", respIdent));
      }
      
      return result;
   }
   
   protected final ResponseDescriptor makeDescriptor(final ChoiceResponseInput response)
   {
	   DescriptorSource src = null;
    
       for(final DescriptorSource desc: inputDescriptors)
       {
           // The comparison ignores case, so a source for "DND" also serves "dnd".
           if(desc.getForReportedType().equalsIgnoreCase(response.getReportedType()))
           {
        	   src = desc;
               break;
           }
       }
       
       if(src == null)
       {
           throw new IllegalStateException(String.format(
                   "No ResponseDescriptor" + "factory instance furnishes instances for Input Descriptor's reported type [%s]",
                   response.getReportedType()));
       }
    
       return src.make(response);
   }
   
   @Override
   public int getInputCount()
   {
      return findDescriptor(getBackingComponent()).getAllChoices().size();
   }
	
   @Override
   public int getMaxResponses()
   {
      return findDescriptor(getBackingComponent()).getMaxChoices();
   }
	
   @Override
   public int getMinResponses()
   {
      return findDescriptor(getBackingComponent()).getMinChoices();
   }
	
   /**
    * Returns the descriptor that describes the vue source of this model.
    * 
    * @return a {@link ComponentDescriptor} that describes the vue object from
    *         which this model was created.
    */
   public ComponentDescriptor getModelSourceDescriptor()
   {
      return ComponentDescriptor.fromNode(modelNode);
   }
	
   @Override
   List<String> getModelValues()
   {
      final ResponseDescriptor desc = findDescriptor(getBackingComponent());
      final String value = desc.getValue();
      // Multiple values are stored as one string joined by '*'. "A*C" yields [A, C], while null or
      // "" yields an empty list.
      return (value == null || value.isEmpty()) ? Collections.<String>emptyList() :
         Arrays.asList(value.split("\\*"));
   }
	
   @Override
   public String getReportedType(final Boolean domain)
   {
      String type = findDescriptor(getBackingComponent()).getReportedType();
      // With domain true, a "dnd" type in any case is reported as "drag-drop-response". Every
      // other type, and every type when domain is false, passes through unchanged.
      return domain && ("dnd".equalsIgnoreCase(type)) ? "drag-drop-response" : type;
   }

   public DataType getType()
   {
      return getModelType();
   }
	
   public String getRespIdent()
   {
      return respIdent;
   }
	
   /**
    * Return a backing {@link ComponentHolder} instance that wraps a response
    * instance.  This backing instance is used to support calls from "this" ResponseModel
    * to the backing response.
    * 
    * @return a ResponseComponent that is used to support the ResponseModel API.
    */
   private ResponseComponent getBackingComponent()
   {
      // A holder is requested on every call, and nothing here caches it.
      final ComponentHolder holder = examComponentFactory.make(modelNode, 
            RenderTarget.TARGET_SCREEN.getDpi(), AccessMode.CANDIDATE);
      
      final ResponseComponent result = (ResponseComponent) holder.getComponent();
      
      if(result == null) 
      {
          throw new IllegalStateException(
                String.format("Could not create backing response component %s", 
                     ComponentDescriptor.fromNode(modelNode)));
      }
      
      return result;
   }

   public ResponseDescriptor getResponseDescriptor()
   {
      return findDescriptor(getBackingComponent());
   }
	
   @Override
   public CompletionStatus2 getState()
   {
      return CompletionStatus2.fromString(
            findDescriptor(getBackingComponent()).getStatus().toString());
   }
	
   @Override
   public String getValueAsString()
   {
      final ResponseDescriptor desc = findDescriptor(getBackingComponent());
      return desc.getValue();
   }
	
   public String getRandomResponse()
   {
      final ResponseDescriptor desc = findDescriptor(getBackingComponent());
      final Random r = new Random();
      final int size = desc.getAllChoices().size();
      // nextInt needs a positive bound, so the descriptor must list at least one choice. With 4
      // choices the index is 0 to 3.
      final int boundSetValue = r.nextInt(size);
		
      return desc.getAllChoices().get(boundSetValue);
   }
	
   @Override
   public boolean isMaxResponsesSpecified()
   {
      return false;
   }
	
   @Override
   public boolean isMultipleResponse()
   {
      return findDescriptor(getBackingComponent()).getMaxChoices() > 1;
   }
	
   @Override
   public boolean isResponseValid(final String response)
   {
      return true;
   }
	
   @Override
   public ResponseComponent2 makeResponseController(final int instanceID, final ContentNode node)
   {
      return responseFactory.makeResponseController(instanceID, node, this);
   }
	
   /**
    * this method simply traverses the CompoundInput finding the last
    * response in order to make a descriptor for the current response.
    * 
    * @param resp a CompoundInput that holds a response element
    */
   public synchronized void setLastResponse(final CompoundInput<ChoiceResponseInput> resp)
   {
      // Only the last element is kept, and an empty input leaves any earlier lastResponse in
      // place.
      for(final ChoiceResponseInput pendingResp: resp)
      {
    	  this.lastResponse = pendingResp;
      }
   }
	
   @Override
   public void setValueAsString(final String value)
   {
      // Writes straight to the backing component under this model's ident. lastResponse is not
      // touched, so if one was stored, later reads still describe it.
      getBackingComponent().setResponse(respIdent, value);
   }
}

/*
 * Delivery context for an external item built by an ExternalItemFactory. Calls must come in order:
 * configure with a content node (only the first call counts), setStateChangeHandler, then
 * setJComponent, which creates the item from the stored configuration and the current input's
 * state data. getInput reads the item's input once it reports ready and caches it until
 * resetIsInputCached, setJComponent or release clears the cache; before that it returns the
 * default or last set input. configure, getInput, setInput, setJComponent and release synchronize
 * on the instance.
 */
package pearson.externalitem;

import com.obtenex.axjni.JActiveXWrapper;
import com.dorlera.util.Validator;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

import pearson.input.InputDescriptor;
import pearson.input.ScoredResponseInput;
import pearson.results.ResponseType2;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper.ExternalItemFactory;

public class ExternalDeliveryContext implements DeliveryContext{
    
    private static final Logger logger = Logger.getLogger(ExternalDeliveryContext.class);
    
    private DeliveryItem deliveryItem;
    /**
     * Filled from the node on the first configure, later given the component's preferred size, and
     * handed to the factory when the item is made.
     */
    private final ItemConfiguration configuration = new ItemConfiguration();
    private InputDescriptor input;
    private final AtomicBoolean configured = new AtomicBoolean(false);
    private final ExternalItemFactory itemFactory;
    private StateChangeListener stateChangeListener;
    /**
     * inputCached means input already holds the item's answer; ready means the item has reported
     * ready or input was set directly.
     */
    private final AtomicBoolean inputCached = new AtomicBoolean();
    private final AtomicBoolean ready = new AtomicBoolean();
    
    public ExternalDeliveryContext(final ExternalItemFactory itemFactory) { 
        Validator.requireNonNull("itemFactory", itemFactory);
        // Starting from the shared default gives getInput and setJComponent a ScoredResponseInput
        // to work with before any item exists.
        this.input = DEFAULT_INPUT_DESCRIPTOR;
        this.itemFactory = itemFactory;
    }

    @Override
    public synchronized void configure(final ContentNode node) {
        // getAndSet lets only the first call read the node; later calls are ignored, even after
        // release.
        if(!this.configured.getAndSet(true)){
            this.configuration.fromNode(node);
        }
        
    }

    @Override
    public synchronized InputDescriptor getInput() {
        // Polls the item on each call until ready is set; without an item, ready stays false and
        // the current input is returned.
        if (!this.ready.get()) {
            this.setIsReady();
        }
        if ((!this.inputCached.get()) && (this.ready.get())) {
            logger.info("deliveryContext - comItem.getInput() called");
            // Read only once per cache cycle, so repeated score and correctness queries reuse one
            // answer.
            this.input = this.deliveryItem.getInput();
            this.inputCached.set(true);
        }
        return this.input;
    }

    @Override
    public float getRawScore() {
        logger.info("deliveryContext - getRawScore called");
        // Not synchronized itself, but getInput is; the cast requires the input to be a
        // ScoredResponseInput.
        ScoredResponseInput response = (ScoredResponseInput)this.getInput();
        return response.getRawScore();
    }

    @Override
    public synchronized boolean isCompletelyViewed() {
        if (this.deliveryItem != null) {
            return this.deliveryItem.isCompletelyViewed();
        }else{
            return false;
        }
    }

    @Override
    public synchronized boolean isCorrect() {
        logger.info("deliveryContext - isCorrect called");
        final ScoredResponseInput response = (ScoredResponseInput)this.getInput();
        return response.isCorrect();
    }

    @Override
    public synchronized void release() {
        // The item is released and dropped and both flags cleared, so a new setJComponent is
        // needed before the next item read; input keeps its last value.
        if (this.deliveryItem != null) {
            this.deliveryItem.release();
            this.deliveryItem = null;
        }
        this.inputCached.set(false);
        this.ready.set(false);
    }

    @Override
    public void setCorrect() {
        throw new UnsupportedOperationException(
                "External items do not support setting the response correct in the delivery context.");
    }

    @Override
    public void setIncorrect() {
        throw new UnsupportedOperationException(
                "External items do not support setting the response incorrect in the delivery context.");
    }

    @Override
    public synchronized void setInput(final InputDescriptor parsedInput) {
        Validator.requireNonNull("input", parsedInput);
        // A directly set input counts as cached and ready, so getInput returns it without asking
        // the item until the cache is reset.
        this.input = parsedInput;
        this.inputCached.set(true);
        this.ready.set(true);
    }
    
    /** Sets the delivery context ready state to true, should the external item report that it is ready.
     *
     * {@link DeliveryItem#isReady()}
     */
    public void setIsReady(){
        if(this.deliveryItem != null && this.deliveryItem.isReady()){
            logger.info("Delivery context is being set to ready.");
            this.ready.set(true);
        }
    }

    @Override
    public synchronized void setJComponent(final JComponent jcomponent) {
        Validator.requireNonNull("component", jcomponent);
        // Both checks enforce the call order: configure and a state-change handler must come
        // first.
        if(!this.configured.get()){
            throw new IllegalStateException(
                    "setJComponent can not be called until the DeliveryContext has been configured with a ContentNode.");
        }
        if(this.stateChangeListener == null){
            throw new IllegalStateException(
                    "setJComponent can not be called until the DeliveryContext has been configured with a StateChangeListener.");
        }
        
        this.configuration.setPreferredSize(jcomponent.getPreferredSize());   
        // The current input, the default or one from setInput, supplies the state data the new
        // item starts from; the component must also be a JActiveXWrapper for the next cast.
        final String initString = ((ScoredResponseInput)this.input).getStateData();
        final JActiveXWrapper wrapper = (JActiveXWrapper)jcomponent;
        this.deliveryItem = this.itemFactory.makeDeliveryItem(this.stateChangeListener, 
                                                                wrapper, 
                                                                this.configuration, 
                                                                initString);
        
        // Forces the next ready getInput to read from the newly created item once it reports ready.
        this.inputCached.set(false);
        this.ready.set(false);
    }

    @Override
    public void setResponse(final String response) {
        throw new UnsupportedOperationException(
                "External items do not support setting the response in the delivery context.");
    }

    @Override
    public synchronized void setStateChangeHandler(final StateChangeListener listener) {
        Validator.requireNonNull("listener", listener);
        this.stateChangeListener = listener;
    }

    @Override
    public ResponseType2 getResultType() {
        return ResponseType2.CUSTOM_RESPONSE;
    }
    
    @Override
    public void resetIsInputCached(){
        logger.info("deliveryContext.resetIsInputCached called");
        // Only the cache flag is cleared; ready stays as it was, so if it was set the next
        // getInput reads from the item at once.
        this.inputCached.set(false);
    }
}

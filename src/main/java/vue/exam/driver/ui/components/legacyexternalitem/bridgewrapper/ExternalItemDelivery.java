/*
 * Wraps one external item's ActiveX component and bridge as a DeliveryItem. The constructor
 * initialises bridge support, registers a BridgeInitListener on the component and installs the
 * info-request and state-change handlers on the bridge. The creation task is kept in initialTask.
 * Input and view-status queries reach the bridge through the component's invokeInSTA, either
 * directly on the event dispatch thread or through invokeAndWait from other threads. A shared
 * released flag makes release run once and turns later queries into null or false.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.obtenex.axjni.JActiveXWrapper;
import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.externalitem.DeliveryItem;
import pearson.externalitem.ItemConfiguration;
import pearson.exam.FailureHandler;
import pearson.input.ScoredResponseInput;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;
import vue.exam.driver.ui.util.BridgeInitializer;

/**
 * Class to wrap the nuances of a COM External Item bridge
 */
final class ExternalItemDelivery implements DeliveryItem {


    static final Category logger = Logger.getLogger(ExternalItemDelivery.class);

    /**
     * Local configuration that configure and setPreferredSize write into.
     */
    private final ItemConfiguration itemSettings = new ItemConfiguration();

    /**
     * These fields are package-private so that tasks in this package, such as InputFetchTask, can
     * reach the bridge and component.
     */
    final ExternalItemBridge2 bridge;
    final FailureHandler errorHandler;
    final BridgeOperation initialTask;
    final JActiveXWrapper<ExternalItemBridge2> component;

    /**
     * Set once by release and checked by getInput and isCompletelyViewed before they touch the
     * bridge.
     */
    private final AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Construct with all required elements.
     * @param bridgeInitializer
     * @param errHandler
     * @param infoRequestHandler
     * @param initialTask
     * @param component
     * @param eib
     * @param stateChangeHandler
     */
    ExternalItemDelivery(   BridgeInitializer bridgeInitializer,
                                   FailureHandler errHandler,
                                   pearson.externalitem.InfoRequestHandler infoRequestHandler,
                                   BridgeOperation initialTask,
                                   JActiveXWrapper<ExternalItemBridge2> component,
                                   ExternalItemBridge2 eib,
                                   pearson.externalitem.StateChangeListener stateChangeHandler) {

        Validator.requireNonNull("bridgeInitializer",  bridgeInitializer);
        Validator.requireNonNull("errHandler",  errHandler);
        Validator.requireNonNull("initialTask",  initialTask);
        Validator.requireNonNull("component",  component);
        Validator.requireNonNull("externalItemBridge",  eib);
        Validator.requireNonNull("infoRequestHandler",  infoRequestHandler);
        Validator.requireNonNull("stateChangeHandler",  stateChangeHandler);

        // Runs before the listener and the handlers are attached.
        bridgeInitializer.initializeExternalItemBridge();

        // preserve the components
        this.errorHandler = errHandler;
        this.bridge = eib;
        this.component = component;
        // The listener is given this delivery before initialTask has been assigned.
        this.component.addAxEventListener(new BridgeInitListener(this));

        // set the callback objects
        this.bridge.setInfoRequestHandler(infoRequestHandler);
        this.bridge.setStateChangeHandler(stateChangeHandler);

        this.initialTask = initialTask;
    }


    @Override
    public final void configure(ContentNode node) {
        itemSettings.fromNode(node);
    }

    /**
     * Get input / score from external
     * @return
     */
    @Override
    public final synchronized ScoredResponseInput getInput() {

        if (!released.get()) {
            // A one-element array lets InputFetchTask hand its result back from the event dispatch
            // thread. It stays null if the fetch fails.
            final ScoredResponseInput[] holder = {null};
            try {
                // invokeAndWait cannot be called from the event dispatch thread, so in that case
                // invokeInSTA is called directly.
                if (SwingUtilities.isEventDispatchThread())
                    holder[0] = component.invokeInSTA(new InputComponentBase(),bridge);
                else SwingUtilities.invokeAndWait(new InputFetchTask(this, holder));

            } catch (Exception ex) {
                // Failures, including those wrapped by invokeAndWait, are logged and escalated,
                // and the method then returns null.
                logger.error(ex);
                errorHandler.escalateCriticalFailure(ex);
            }
            return holder[0];
        } else return null;

    }

    @Override
    public final JComponent getJComponent() {
        // Returns the ActiveX wrapper itself, which is the same object that bridge calls go
        // through.
        return component;
    }

    /**
     * Determine if item is completely displayed
     * @return
     */
    @Override
    public final boolean isCompletelyViewed() {

        // Defaults to false, which is also the result when the item is released or the check
        // fails.
        final boolean[] holder = new boolean[1];

        if (!released.get()) {
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    DisplayStatus status = component.invokeInSTA(new DisplayStatusTask(), bridge);
                    holder[0] = status.isCompletelyViewed();
                }
                else SwingUtilities.invokeAndWait(new CompletelyViewedTask(this, holder));

            } catch (Exception ex) {
                logger.error(ex);
                errorHandler.escalateCriticalFailure(ex);
            }
        }
        return holder[0];
    }

    @Override
    public final boolean isReady() {
        // Delegates to the bridge without checking released.
        return this.bridge.isCreated();
    }

    /**
     * Set the view mode
     * @param accessMode
     */
    @Override
    public final void setViewMode(AccessMode accessMode) {
        // not used for external content
    }

    /**
     * Release the item
     */
    @Override
    public final synchronized void release() {
        // getAndSet lets only the first caller run the body; every later call returns at once.
        if (!released.getAndSet(true)) {
            // The bridge is released first. An exception from this call is not caught and leaves
            // released set to true.
            component.invokeInSTA(new ReleaseTask(), bridge);

            try {
                // Failures while releasing the component are escalated rather than thrown.
                component.release();
                component.setReparenting(false);
            } catch (Exception ex) {
                errorHandler.escalateCriticalFailure(ex);
            }
        }
    }

    @Override
    public final void setPreferredSize(Dimension preferredSize) {
        itemSettings.setPreferredSize(preferredSize);
    }
}

/*
 * Builds delivery items for external items and runs one-off rescoring or simulated answers. Each
 * build fetches a bridge bean from the Spring bean factory, attaches the ActiveX component to it,
 * and wraps bridge, component, a creation task and the shared handlers in an ExternalItemDelivery.
 * Rescore and simulation calls instead create a throwaway component and delivery inside a JDialog
 * placed at x = -200. They show and then dispose that dialog on the event dispatch thread, release
 * the delivery, and read the task's result. setBeanFactory must have been called before any of
 * these, since acquireBridge reads beanFactory.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.google.common.eventbus.EventBus;
import com.obtenex.axjni.JActiveXWrapper;
import com.dorlera.util.Validator;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import pearson.exam.FailureHandler;
import pearson.input.InputDescriptor;
import vue.exam.driver.ui.util.BridgeInitializer;
import vue.exam.driver.ui.util.COMBridgeInitializerImpl;

/**
 * Factory implementation for making instances using the External Item Bridge and Adapter.
 */
public final class ExternalItemBridgeFactory implements BeanFactoryAware, ExternalItemFactory {

    // member data 
    static final Category logger = Logger.getLogger(ExternalItemBridgeFactory.class);
    private final pearson.externalitem.InfoRequestHandler infoRequestListener;
    private final FailureHandler errHandler;
    private final BridgeInitializer bridgeInitializer;
    /**
     * The only mutable field, set by setBeanFactory and null until then.
     */
    private BeanFactory beanFactory;
    /**
     * Used only by runInDialog, where it backs the EventBusStateHandler given to the temporary
     * delivery.
     */
    private final EventBus eventBus;

    // -- construction 

    /**
     * Construct using required support infrastructure.
     * @param bridgeInitializer
     * @param errHandler
     * @param infoRequestListener
     */
    public ExternalItemBridgeFactory(BridgeInitializer bridgeInitializer, FailureHandler errHandler,
                                     pearson.externalitem.InfoRequestHandler infoRequestListener, EventBus eventBus) {
        // Only these three collaborators are checked; eventBus is stored as given.
        Validator.requireNonNull("bridgeInitializer", bridgeInitializer);
        Validator.requireNonNull("errHandler", errHandler);
        Validator.requireNonNull("infoRequestListener", infoRequestListener);

        this.bridgeInitializer = bridgeInitializer;
        this.errHandler = errHandler;
        this.infoRequestListener = infoRequestListener;
        this.eventBus = eventBus;
    }

    // -- operations 

    @Override
    public final pearson.externalitem.DeliveryItem makeDeliveryItem(pearson.externalitem.StateChangeListener stateChangeListener, JActiveXWrapper<ExternalItemBridge2> component, pearson.externalitem.ItemConfiguration itemConfiguration, String state) {
        // The saved item state goes into the task's response position; progId, init string,
        // display options and preferred size come from the configuration.
        BridgeOperation task = new ItemCreateTask(itemConfiguration.getProgId(), itemConfiguration.getInitString(), state, itemConfiguration.getDisplayOptions(), itemConfiguration.getPreferredSize());
        ExternalItemBridge2 externalItemBridge = acquireBridge(component);
        return new ExternalItemDelivery(bridgeInitializer, errHandler, infoRequestListener, task, component, externalItemBridge, stateChangeListener);
    }

    @Override
    public final pearson.externalitem.DeliveryItem makeReplayItem(pearson.externalitem.StateChangeListener stateChangeListener, JActiveXWrapper<ExternalItemBridge2> component, pearson.externalitem.ItemConfiguration itemConfiguration, String state, String replay) {
        // Same flow as makeDeliveryItem, but with a ReplayItemCreateTask that also carries the
        // replay string.
        ReplayItemCreateTask task = new ReplayItemCreateTask(itemConfiguration.getProgId(), itemConfiguration.getInitString(), state, itemConfiguration.getDisplayOptions(), itemConfiguration.getPreferredSize(), replay);
        ExternalItemBridge2 externalItemBridge = acquireBridge(component);
        return new ExternalItemDelivery(bridgeInitializer, errHandler, infoRequestListener, task, component, externalItemBridge, stateChangeListener);
    }



    private ExternalItemBridge2 acquireBridge(JActiveXWrapper<ExternalItemBridge2> component) {
        ExternalItemBridge2 externalItemBridge;
        // A bean named externalItemBridgeProxy takes priority over externalItemBridge when it is
        // defined. Either bean is cast to ExternalItemBridge2, so a bean of another type fails
        // here with ClassCastException.
        if (beanFactory.containsBean("externalItemBridgeProxy"))
            externalItemBridge = (ExternalItemBridge2) beanFactory.getBean("externalItemBridgeProxy");
        else externalItemBridge = (ExternalItemBridge2) beanFactory.getBean("externalItemBridge");

        // The component is attached before the bridge is handed to any delivery.
        externalItemBridge.setComponent(component);
        return externalItemBridge;
    }


    private void runInDialog(BridgeOperation task) {
        // Each call builds a fresh ActiveX wrapper from the progId returned by
        // COMBridgeInitializerImpl, so a rescore never shares a component with a delivered item.
        JActiveXWrapper<ExternalItemBridge2> eib = new JActiveXWrapper<>(COMBridgeInitializerImpl.getExternalItemBridgeProgID());
        ExternalItemBridge2 exembed = acquireBridge(eib);

        // State changes from this temporary item are sent to the event bus, not to a
        // caller-supplied listener.
        ExternalItemDelivery d = new ExternalItemDelivery(bridgeInitializer, errHandler, infoRequestListener, task, eib, exembed, new EventBusStateHandler(eventBus));

        JComponent jc = d.getJComponent();
        JDialog dialog = new JDialog();
        dialog.setLocation(-200, 0);



        dialog.add(jc);

        ShowWindowTask sw = new ShowWindowTask(dialog);
        WindowDisposer dc = new WindowDisposer(dialog);

        try {
            // invokeAndWait runs the show step and then the dispose step on the event dispatch
            // thread, blocking until each finishes. Because invokeAndWait throws an Error on that
            // thread, runInDialog must not be called from it. Checked exceptions are rethrown
            // wrapped in RuntimeException.
            SwingUtilities.invokeAndWait(sw);
            SwingUtilities.invokeAndWait(dc);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // Releases the temporary item once the dialog has been disposed.
        d.release();
    }

    /**
     * REscore the given result
     * @param externalItemClass
     * @param initString
     * @param response
     * @return
     */
    @Override
    public final InputDescriptor rescore(String externalItemClass, String initString, String response) {

        // Passing false together with a response means the given response is rescored rather than
        // the item's correct one.
        RescoreTask task = new RescoreTask(externalItemClass, initString, false, response);

        runInDialog(task);

        return task.getResult();
    }

    /**
     * Simulate the correct aNswer
     * @param externalItemClass
     * @param initString
     * @return
     */
    @Override
    public final InputDescriptor simulateCorrectAnswer(String externalItemClass, String initString) {
        // Passing true with a null response selects correct-answer mode; the task rejects a
        // non-null response in that mode.
        RescoreTask task = new RescoreTask(externalItemClass, initString, true, null);

        task.congigureForSimulation();

        runInDialog(task);

        return task.getResult();
    }

    /**
     * Simulate the incorrect answer
     * @param externalItemClass
     * @param initString
     * @return
     */
    @Override
    public final InputDescriptor simulateIncorrectAnswer(String externalItemClass, String initString) {
        // Passing false with a null response selects incorrect-answer mode, unlike rescore, which
        // supplies a response.
        RescoreTask task = new RescoreTask(externalItemClass, initString, false, null);

        task.congigureForSimulation();

        runInDialog(task);
        return task.getResult();
    }

    /**
     * Spring calls this because the class is BeanFactoryAware; acquireBridge depends on it.
     */
    public final void setBeanFactory(BeanFactory bf) {
        this.beanFactory = bf;
    }
}

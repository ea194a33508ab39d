package vue.exam.driver.ui.frame;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.delivery.log.records.irt.InterimSEMRecord;
import com.dorlera.exam.delivery.log.records.irt.InterimThetaRecord;
import com.dorlera.exam.delivery.log.records.item.ItemEnterRecord;
import com.dorlera.exam.delivery.log.records.item.ItemExitRecord;
import com.dorlera.exam.delivery.log.records.item.Variable;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.componenttags.AbstractOrderingStrategy;
import pearson.exam.ExamRunner;
import pearson.exam.FailureHandler;
import pearson.exam.ui.ColorEvent;
import pearson.exam.ui.ContentDescriptor;
import pearson.exam.ui.Theme;
import pearson.block.OrientationManager;
import pearson.response.IdentifiedText;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.scoring.EvaluationContext;
import pearson.screenreader.MessageBuffer;
import pearson.timing.TimingMode;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.widget.MirrorableComponent;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ItemMetadata;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.SequencerImpl;
import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.LookAndFeelListener;
import vue.exam.driver.ui.controller.MaterialFeedbackPublisher;
import vue.exam.driver.ui.controller.MaterialFeedbackListener;
import vue.exam.driver.ui.frame.component.AccessibleFrameComponent;
import vue.exam.driver.ui.frame.component.FrameComponentMediator;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * UI component that holds a set of text and image elements of an exam page.
 * Accepts material event for displaying meta-item feedback.
 */
public final class PageContainer extends JPanel implements AbstractOrderingStrategy, MaterialFeedbackListener, LookAndFeelListener, FramePanel, AccessibleFrameComponent {

    /**
     * Shared by the package-level helpers and the item-presentation path, so item presentation and
     * failures are logged under this class.
     */
    static final Category log = Logger.getLogger(PageContainer.class);

    private static final String tagName = FrameComponentTag.PAGE_CONTAINER.getTagName();

    Item presentedItem;

    /**
     * Holds the presented item's view; while its busy flag is false it paints the mask color over
     * that view.
     */
    final MaskPanel maskPanel;
    private final DisplayStyleManager lookAndFeelController;
    private final MaterialFeedbackPublisher materialFeedbackController;
    private final Factory factory = new DefaultFactory(PageContainer.class);

    final FailureHandler errHandler;
    final FrameComponentMediator frameComponentMediator;
    private boolean leftToRight = true;
    final Sequencer sequencer;
    /**
     * Feedback that arrives while the sequencer has no current item; it is replayed onto the
     * current item at the end of presentItem and then cleared.
     */
    final List<ContentDescriptor> pendingFeedback = new ArrayList<>();
    /**
     * Review type per item name, kept from item enter so the matching exit record can carry it;
     * items entered with no review type have no entry and log null.
     */
    private final Map<String, String> reviewTypes;
    final OrientationManager orientationManager;

    /**
     * Instantiates a new instance
     *
     * @param lookAndFeelController look-and-feel controller
     * @param materialFeedbackController material feedback controller
     * @param sequencer sequencer
     * @param errHandler the error handler
     * @param frameComponentMediator the frame component mediator
     * @param examRunner exam driver
     * @param orientationManager the orientation manager
     */
    public PageContainer(
            final DisplayStyleManager lookAndFeelController,
            final MaterialFeedbackPublisher materialFeedbackController,
            final Sequencer sequencer,
            final FailureHandler errHandler,
            final FrameComponentMediator frameComponentMediator,
            final ExamRunner examRunner, 
            final OrientationManager orientationManager) {
        // The mask panel fills the CENTER slot, so the presented item's view stretches to the
        // container's size.
        super(new BorderLayout());
        Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
        Validator.requireNonNull("materialFeedbackController", materialFeedbackController);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("errHandler", errHandler);
        Validator.requireNonNull("frameComponentMediator", frameComponentMediator);
        // The check uses the name "driver" for the examRunner argument, so a failure message shows
        // that name.
        Validator.requireNonNull("driver", examRunner);
        Validator.requireNonNull("orientationManager", orientationManager);
        this.errHandler = errHandler;
        this.sequencer = sequencer;
        this.lookAndFeelController = lookAndFeelController;
        this.materialFeedbackController = materialFeedbackController;
        this.frameComponentMediator = frameComponentMediator;
        this.orientationManager = orientationManager;
        this.reviewTypes = new HashMap<>();

        setBorder(BorderFactory.createEtchedBorder());
        maskPanel = new MaskPanel(lookAndFeelController.getDefaultContentBackgroundColor());
        // The runner is only used to register the startup listener and is not kept as a field.
        examRunner.addStartupListener(new PageContainerStartupListener(this));
        add(maskPanel, BorderLayout.CENTER);
        lookAndFeelController.addLookAndFeelListener(this);
        materialFeedbackController.addMaterialFeedbackListener(this);
    }

    @Override
    public final void setMessagePump(@Nonnull final MessageBuffer msgBuffer) {
        // NO-OP
    }

    /**
     * Returns the background color of the specified item
     * If content color is undefined, then default will be used
     *
     * @param item the item whose background color is required
     * @return the background color
     */
    private Color resolveBackgroundColor(final Item item) {
        // Precondition: a non-null item must have a root page with PAGE and PAGE_LAYOUT
        // attributes, or the casts fail or throw a NullPointerException; only a missing background
        // color falls back to the default.
        Color bkColor = null;
        if (item != null) {
            ContentNode layout;
            bkColor = (Color) (layout = (ContentNode) ((ContentNode) item.getRootPage().getNode().getAttribute(AttributeKey.PAGE)).getAttribute(AttributeKey.PAGE_LAYOUT)).getAttribute(AttributeKey.BACKGROUND_COLOR);

        }
        if (bkColor == null) {
            bkColor = lookAndFeelController.getDefaultContentBackgroundColor();
        }
        return bkColor;
    }

    @Override
    public final Component getComponent() {
            return this;
    }

    @Override
    @Nonnull
    public final JComponent getFocusComponent() {
        return this;
    }

    @Override
    public final Method getSetter(final Class aClass) {
        return factory.getSetter(aClass);
    }

    @Override
    public final Method getSetter(final String key) {
        return factory.getSetter(key);
    }

    @Override
    public final Collection getSetters() {
        return factory.getSetters();
    }

    @Override
    public final String getTagName() {
        return tagName;
    }

    @Override
    public final Class getTemplate() {
        return factory.getTemplate();
    }

    @Override
    public final Method guessSetter(final String name) {
        return factory.guessSetter(name);
    }

    public final boolean isLeftToRight() {
        return leftToRight;
    }

    @Override
    public final void layoutPanel() {
        try {
            final Item item = sequencer.getCurrentItem();
            // The old item is cleared only if it differs from the current one, and the new item is
            // shown only if it is non-null and not already shown; if both are the same item and its
            // view is still on the page, nothing happens.
            final boolean clearPrevious = presentedItem != null && !presentedItem.equals(item);
            final boolean presentNew = item != null && (!item.equals(presentedItem) || maskPanel.getComponentCount() == 0);
            if (clearPrevious || presentNew) {
                // Swing changes run on the event thread, and invokeAndWait blocks the caller until
                // the swap is done; flushing the queue then drains follow-up events before
                // layoutPanel returns.
                SwingUtilities.invokeAndWait(new DeferredPageUpdate(this, item, clearPrevious, presentNew));
                DisplayUtils.flushEventQueue();
            }
        } catch (final Exception e) {
            // Every failure, including interruption or an error inside the deferred update, is
            // raised as a critical failure and not rethrown.
            errHandler.escalateCriticalFailure(e);
        }
    }

    /**
     * MaterialFeedbackListener callback to display feedback
     *
     * @param feedbackHtml the feedback in HTML format
     * @param isClosable if the feedback dialog for the feedback is expected to be closable
     * @param showInItemHeaderPane if the feedback should be added to the header pane of the presented item
     */
    @Override
    public final void displayMaterialFeedback(final String feedbackHtml, final boolean isClosable, final boolean showInItemHeaderPane) {
        final ContentDescriptor feedback = new ContentDescriptor(feedbackHtml, isClosable, showInItemHeaderPane);
        final Item currentItem;
        // With no current item the feedback is queued instead of dropped; presentItem applies it
        // to the next item shown.
        if ((currentItem = sequencer.getCurrentItem()) == null) {
            pendingFeedback.add(feedback);
            return;
        }
        currentItem.apply(feedback);
        maskPanel.revalidate();
    }

    @Override
    public final void lookAndFeelChanged(final DisplayStyleManager controller) {
        Validator.requireNonNull("controller", controller);
        final Item item = sequencer.getCurrentItem();
        final DisplayScale zoomFactor;
        // A zoom theme is applied only for a positive scale factor and when an item exists; a null
        // or non-positive factor skips rescaling but still applies the color scheme.
        if ((zoomFactor = controller.getSelectedZoomFactor()) != null && zoomFactor.getFactor() > 0.0 && item != null) {
            item.apply(new Theme(zoomFactor));
            maskPanel.validate();
        }
        if (item != null) {
            item.apply(new ColorEvent(controller.getSelectedColorScheme()));
            maskPanel.setMaskColor(controller.getPrimaryBackgroundColor());
        }
        // The default background is updated even with no item, so an empty page picks up the new
        // look and feel.
        maskPanel.setBackground(controller.getDefaultContentBackgroundColor());
    }

    public final Object newInstance() {
        return this;
    }

    public final Object newInstance(final Object parameter) {
        return this;
    }

    public final Object newInstance(final Object[] parameters) {
        return this;
    }

    @Override
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        // Painting sets the mask busy on the first paint after it was cleared, so the mask color
        // stops covering the content; repaint(0L) asks for an immediate redraw.
        if (!(maskPanel.busy)) {
            maskPanel.repaint();
            maskPanel.busy = true;
            maskPanel.repaint(0L);
        }
    }

    /**
     * Releases the presented item and detaches the listeners
     */
    @Override
    public final void release() {
        // Exit is logged here only during review, since outside review the next presentItem logs
        // the exit of this item.
        if (sequencer.isInReview() && presentedItem != null) {
            logItemExit();
        }
        if (presentedItem != null) {
            presentedItem.release();
        }
        // Removing the listeners stops the controllers from calling back into a released
        // container.
        lookAndFeelController.removeLookAndFeelListener(this);
        materialFeedbackController.removeMaterialFeedbackListener(this);
    }

    /**
     * Logs the exit of the presented item to the delivery log
     */
    final void logItemExit() {
        final TransactionalDeliveryLogWriter recorder;
        if ((recorder = sequencer.getAthenaRecorder()) != null) {
            if (presentedItem != null) {
                boolean isCorrect;
                int completionStatus;
                final String itemName = presentedItem.getName();
                final Collection<Variable> variables = new ArrayList<>();
                // Stays 0 when the journal has no entry for the item.
                long elapsedTime = 0; // time the item was presented, measured in section timing
                isCorrect = false;
                completionStatus = -1;
                final SequenceItem analytics;
                if ((analytics = sequencer.getJournal().getItemEntry(itemName)) != null) {
                    isCorrect = analytics.isCorrect();
                    // The completion status is logged as the enum ordinal, or -1 when there is no
                    // journal entry or no status.
                    completionStatus = analytics.getCompleteStatus() != null ? analytics.getCompleteStatus().ordinal() : -1;
                    for (final Variable2 variable : analytics.getVariables()) {
                        variables.add(new Variable(variable.getName(), variable.valueAsString()));
                    }
                    elapsedTime = analytics.getElapsedTime(TimingMode.SECTION_TIMING);
                }
                final RuntimeNode owner;
                final EvaluationContext evalCtx;
                // Precondition: getCurrentItemOwner must not return null. The interim theta and
                // SEM values are logged before the exit record, and each must evaluate to a Double
                // or the cast throws.
                if ((evalCtx = (owner = sequencer.getCurrentItemOwner()).getServiceProvider(EvaluationContext.class)) != null) {
                    Variable2 variable;
                    if (evalCtx.hasVariable("INTERIM_THETA")) {
                        variable = evalCtx.evaluate("INTERIM_THETA");
                        recorder.record(new InterimThetaRecord((Double) variable.objectValue()));
                    }
                    if (evalCtx.hasVariable("INTERIM_SEM")) {
                        variable = evalCtx.evaluate("INTERIM_SEM");
                        recorder.record(new InterimSEMRecord((Double) variable.objectValue()));
                    }
                }
                recorder.record(new ItemExitRecord(itemName, joinResponseModels(presentedItem.getResponseModels()), isCorrect, completionStatus, variables, reviewTypes.get(itemName), elapsedTime));
            }
        }
    }

    /**
     * Concatenates the provided response model data into a comma-separate string
     *
     * @param responseModels the response models that should be converted to a comma-separated string
     * @return the comma-separated string of non-empty response model data, or null if there is none
     */
    private static String joinResponseModels(final ResponseModel[] responseModels) {
        final StringBuilder responseBuilder = new StringBuilder();
        if (responseModels != null) {
            String value;
            for (final ResponseModel model : responseModels) {
                if ((value = model.getValueAsString()) != null && !value.isEmpty()) {
                    if (responseBuilder.length() > 0) {
                        responseBuilder.append(", ");
                    }
                    responseBuilder.append(value);
                }
            }
        }
        // For example, values "A", "" and "C" give "A, C"; no non-empty values gives null instead
        // of "".
        return responseBuilder.length() == 0 ? null : responseBuilder.toString();
    }

    /**
     * Logs a record to DeliveryLog upon entry of an item
     */
    final void logItemEnter() {
        final Item currentItem;
        if ((currentItem = sequencer.getCurrentItem()) == null) {
            if (log.isDebugEnabled()) {
                log.debug("DeliveryLog: Unable to log item-enter, current item is null.");
            }
            return;
        }
        // With no recorder nothing is logged, as in logItemExit.
        final TransactionalDeliveryLogWriter recorder = sequencer.getAthenaRecorder();
        final String identity = currentItem.getName();
        final String reviewType = sequencer.getReviewType();
        // Precondition: the journal must hold an entry for the current item; a missing entry
        // throws a NullPointerException in getIRTStatistics.
        final SequenceItem sItem = sequencer.getJournal().getItemEntry(identity);
        final ItemMetadata stats = sItem.getIRTStatistics();
        final java.util.List<IdentifiedText> textList = currentItem.getObjectives();
        final java.util.List<String> idList = new ArrayList<>(textList.size());
        for (final IdentifiedText text : textList) {
            idList.add(text.getIdentity());
        }
        if (recorder != null) {
            recorder.recordItemEnterToLog(new ItemEnterRecord(identity, SequencerImpl.getAltValuesAsString(currentItem.getResponseModels()), reviewType, stats.getDifficulty(), idList));
        }
        if (reviewType != null) {
            reviewTypes.put(identity, reviewType);
        }
    }

    /**
     * Captures frame key strokes
     *
     * @param set  set to be populated with key strokes
     */
    @Override
    public final void registerKeyStroke(@Nonnull final Set<KeyStroke> set) {
        // NO-OP
    }

    /**
     * Sets the left to right inter-relationship of items in the frame's page
     *
     * @param isLeftToRight whether the page is laid out left to right
     */
    public final void setLeftToRight(final boolean isLeftToRight) {
        this.leftToRight = isLeftToRight;
    }

    /**
     * Returns the background color of the given item for the given container
     *
     * @param container the page container
     * @param item the item whose background color is required
     * @return the background color
     */
    static Color backgroundColorOf(final PageContainer container, final Item item) {
        return container.resolveBackgroundColor(item);
    }

    /**
     * Removes the previously presented item and/or presents the new one, then applies pending feedback
     *
     * @param container the page container
     * @param item the item to present
     * @param clearPrevious whether the previously presented item should be removed
     * @param presentNew whether the given item should be presented
     */
    static void presentItem(final PageContainer container, final Item item, final boolean clearPrevious, final boolean presentNew) {
        // Clearing busy puts the mask back over the page while the item is swapped, so no
        // half-built view is shown.
        MaskPanel.setBusy(container.maskPanel, false);
        if (clearPrevious) {
            // The view is removed under the AWT tree lock so a layout or paint pass does not run
            // through a half-cleared tree.
            synchronized (container.maskPanel.getTreeLock()) {
                MaskPanel.clear(container.maskPanel);
                container.orientationManager.clear();
            }
        }
        if (presentNew) {
            try {
                // The exit of the previous item is logged before presentedItem is replaced, since
                // logItemExit reads presentedItem.
                container.logItemExit();
                container.presentedItem = item;
                container.presentedItem.layout(container.sequencer);
                container.frameComponentMediator.updateAccommodationAvailability();
                container.maskPanel.add(container.presentedItem.getView(), BorderLayout.CENTER);
                // The mask takes the item's own background so that switching items does not flash
                // the default color.
                container.maskPanel.setMaskColor(container.resolveBackgroundColor(container.presentedItem));
                container.maskPanel.validate();
                // For right-to-left pages the whole tree is mirrored first, then the orientations
                // the manager tracks are reapplied, and then each mirrorable child is updated in a
                // later event.
                if (!container.isLeftToRight()) {
                    container.maskPanel.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                    container.orientationManager.reapplyOrientations();
                    for (final Component component : container.presentedItem.getView().getComponents()) {
                        if (component instanceof MirrorableComponent) {
                            SwingUtilities.invokeLater(new ComponentOrientationUpdate(container, (MirrorableComponent) component));
                            DisplayUtils.flushEventQueue();
                        }
                    }
                }
                log.info(new StringBuilder("Item \"").append(container.presentedItem.getName()).append("\" presented").toString());
                container.logItemEnter();
            } catch (final Exception e) {
                // On failure busy is set so the mask stops hiding the partly built page, and the
                // failure is then escalated, which ends the delivery: the page is not completed.
                MaskPanel.setBusy(container.maskPanel, true);
                container.errHandler.escalateCriticalFailure(e);
                return;
            }
        }
        container.repaint();
        if (item != null && container.maskPanel.isShowing()) {
            item.layoutComplete();
        }
        final Item currentItem = container.sequencer.getCurrentItem();
        if (currentItem != null) {
            for (final ContentDescriptor feedback : container.pendingFeedback) {
                // Pending feedback stays queued until the sequencer has a current item.
                currentItem.apply(feedback);
            }
            container.pendingFeedback.clear();
        }
    }
}

/*
 * Base class for response controllers that join a response model to page components and the
 * transaction system. bind calls the subclass onBind once. inputChanged passes each event to
 * processInput and notifies listeners when it is accepted. commitResponse commits an
 * UpdateResponse and, if a recorder is set, logs a ResponseRecord. Mutability combines the active
 * flag, the input-enabled flag and the model lock. Changes to it reach the subclass through
 * onMutableChanged only after binding.
 */
package pearson.response2;

import com.dorlera.exam.delivery.log.records.response.ResponseRecord;
import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import pearson.exam.ui.ExamItemComponent;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.response.CompletionStatus;
import pearson.response.ResponseModel;
import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.persistence.UpdateResponse;

public abstract class ResponseController<T extends ResponseModel> implements ResponseComponent2 {
    private static final Logger logger = Logger.getLogger(ResponseController.class);
    /**
     * Starts true. setActive changes it only when the value differs and mirrors it onto the model.
     */
    private boolean active = true;
    private boolean bound;
    private final int componentIndex;
    /**
     * Starts false, so isMutable is false until setInputEnabled(true) is called.
     */
    private boolean inputEnabled;
    private final ResponseNotifier responseListeners = new ResponseNotifier();
    /**
     * Optional; while it is null, commits still update the model but nothing is logged.
     */
    private TransactionalDeliveryLogWriter recorder;
    private final T model;
    private final TransactionalSystem xactSystem;

    protected ResponseController(int componentIndex, T model, TransactionalSystem xactSystem) {
        Validator.requireNonNull("rsp", model);
        Validator.requireNonNull("xactSystem", xactSystem);
        this.componentIndex = componentIndex;
        this.model = model;
        this.xactSystem = xactSystem;
    }

    protected abstract boolean processInput(InputEvent event);


    @Override
    public void addResponseListener(ResponseListener listener) {
        responseListeners.addResponseListener(listener);
    }

    @Override
    public final void bind(ExamItemComponent[] pageComponents) {
        if (pageComponents == null) {
            throw new IllegalArgumentException("Null: pageComponents");
        } else if (bound) {
            throw new IllegalStateException("Already bound.");
        } else {
            onBind(pageComponents);
            bound = true;
        }
    }

    @Override
    public String getName() {
        return model.getName();
    }

    protected final T getModel() {
        return model;
    }

    @Override
    public final void inputChanged(InputEvent event) {
        if (event == null) {
            // A null event is rejected before processInput sees it.
            throw new IllegalArgumentException("Null: event");
        } else {
            // Listeners are notified only when the subclass accepts the input. On the event dispatch
            // thread the commits of processInput run later on the transaction system's one thread,
            // so the notice follows them there and comes back to the event dispatch thread.
            if (processInput(event)) {
                if (SwingUtilities.isEventDispatchThread()) {
                    xactSystem.executeAsynchronously(() -> SwingUtilities.invokeLater(this::notifyListeners));
                } else {
                    notifyListeners();
                }
            }
        }
    }

    protected final boolean isInputEnabled2() {
        return inputEnabled;
    }

    @Override
    public final boolean isMutable() {
        // All three conditions must hold. For example, an active controller with input enabled
        // becomes immutable once the model is locked.
        return active && inputEnabled && !isResponseLocked();
    }
    
    @Override
    public boolean isResponseLocked() {
        return model.isLocked();
    }

    @Override
    public boolean isSelfNavigating() {
        return false;
    }
    
    @Override
    public void lockResponse() {
        model.lock();
    }
    
    @Override
    public String makeFailSafeCandidateSimMessage(String cvs, String itemName, boolean simCorrectSelected) {
        StringBuilder message = new StringBuilder();
        message.append("The response \"")
               .append(cvs)
               .append("\" provided for \"")
               .append(itemName)
               .append("\" did not meet correct criteria for \"");
        if (simCorrectSelected) {
            message.append("correct\" simulation, setting default correct");
        } else {
            message.append("incorrect\" simulation, setting default incorrect");
        }
        
        return message.toString();
    }

    
    protected abstract void onMutableChanged(boolean enabled);

    private void notifyListeners() {
        responseListeners.notifyListeners(this);
    }

    protected abstract void onBind(ExamItemComponent[] pageComponents);

    /**
     * Commits and records the input. On the event dispatch thread this is
     * handed to the transaction system to run asynchronously.
     */
    protected void commitResponse(int i, InputDescriptor input) {
        if (SwingUtilities.isEventDispatchThread()) {
            xactSystem.executeAsynchronously(() -> {
                commitAndRecord(i, input);
            });
        } else {
            commitAndRecord(i, input);
        }
    }

    final void commitAndRecord(int i, InputDescriptor input) {
        try {
            /* Update the model. */
            xactSystem.commit(new UpdateResponse(componentIndex, i, input));
        } catch (Exception ex) {
            // A failed commit is wrapped and thrown, so nothing is logged for it.
            throw new RuntimeException("Failed to commit update", ex);
        }
        /* Log the new input. */
        if (recorder != null) {
            String name;
            String reportedType;
            int completionStatus;
            boolean scored;
            boolean correct;
            final String responseAsString;
            // Defaults used for any value that cannot be read from the model or its parent.
            name = "UNKNOWN";
            reportedType = "";
            completionStatus = CompletionStatus.INCOMPLETE.getNumericCode();
            scored = false;
            correct = false;
            ResponseModel m = model;
            if (m == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("UserInteraction: Model not found, recording incomplete response information.");
                }
            } else {
                name = m.getName();
                scored = m.isScored();
                reportedType = m.getReportedType(false);
                // A model without a response status is recorded with completion status -1.
                completionStatus = m.getResponseStatus() == null ? -1 : m.getResponseStatus().getNumericCode();
                SequenceItem parent = m.getParent();
                if (parent == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("UserInteraction: JournalEntry not found, recording incomplete response information.");
                    }
                } else {
                    // Correctness comes from the model's parent sequence item, and stays false
                    // when there is no parent.
                    correct = parent.isCorrect();
                }
            }
            // Subclasses can override inputAsString to change how the input is written to the log.
            responseAsString = inputAsString(i, input);
            ResponseRecord userInteractionRecord = new ResponseRecord(name,
                                                                      reportedType,
                                                                      responseAsString,
                                                                      completionStatus,
                                                                      scored,
                                                                      correct);
            recorder.recordToLog(userInteractionRecord);
        }
    }

    
    @Override
    public void resetResponse() {
        // By default this throws, and setActive(false) calls it, so deactivating fails unless a
        // subclass overrides it.
        throw new UnsupportedOperationException(getClass().getName() + ".resetResponse is not implemented");
    }
    
    @Override
    public void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            model.setActive(active);
            // Listeners and the subclass learn of the new mutability before any reset runs.
            updateEnabled(isMutable());
            if (!active) {
                resetResponse();
            }
        }
    }
    
    @Override
    public void setCheatingDetected(boolean cheatingDetected) {
        model.setCheatingDetected(cheatingDetected);
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        // Takes effect at once; the subclass is told only if the controller is already bound.
        updateEnabled(isMutable());
    }

    private void updateEnabled(boolean enabled) {
        // Before binding there is no component to update, so neither the subclass nor the
        // listeners are told.
        if (bound) {
            onMutableChanged(enabled);
            notifyListeners();
        }
    }

    String inputAsString(int inputComponentIndex, InputDescriptor input) {
        // A null input is logged as a null string.
        return input != null ? input.getInputAsString() : null;
    }

    public void setRecorder(TransactionalDeliveryLogWriter recorder) {
        this.recorder = recorder;
    }

    @Override
    public void requestFocus() {
        // Does nothing before bind, since the subclass component may not exist yet.
        if (!bound) {
            return;
        }
        focusComponent();
    }

    protected void focusComponent() {
        /* Intentionally empty. */
    }

    @Override
    public boolean isFocusedController() {
        return false;
    }

    /**
     * Collects the correct operators from the response set.
     * 
     * @param responseSet The response set.
     * @return The correct response operators for this controller.
     */
    protected final Collection<ImmutableResponseOperator> collectCorrectOperators(ConditionalResponseSet responseSet) {
        /*
         * Using a hash set to eliminate duplicate operators.
         */
        Collection<ImmutableResponseOperator> responseOperators = new HashSet<>();
        
        // The groups come from the response set for this controller's model and are merged into
        // one set. The result has no set order, and equal operators from different groups appear
        // once.
        List<List<ImmutableResponseOperator>> tmp = responseSet.getAllCorrectResponseOperators(model);
        for (List<ImmutableResponseOperator> grp : tmp) {
            responseOperators.addAll(grp);
        }
        
        return responseOperators;
    }
}

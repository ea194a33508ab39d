package vue.exam.core.state;

import com.dorlera.sysinfo.SystemInformation;
import com.dorlera.util.Validator;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.guard.AlwaysTrueGuard;

/**
 * <p>A ProgrammableStateMachine is a synchronous finite state machine that is programmed with states and
 * transitions before it is started.
 * </p><p>
 * The state machine maintains a queue of events. When the machine is given an event to process,
 * it adds the event to the queue and begins to process the queue.
 * Ordinarily this just means that the one event is taken from the front of the queue and processed.
 * However, if the event processing causes another event to be put onto the queue,
 * that event is processed in order before the call returns.
 * When the queue is empty, the processing is complete and the call returns.
 * </p><p>
 * Event processing is serialized on the machine's lock.
 * </p>
 */
public class ProgrammableStateMachine implements DeliveryStateMachine {
    /**
     * Per-state record: the state, its enter/exit/transition action lists and the outgoing
     * transitions, in the order they were added.
     */
    private static class StateActions {
        private final State state;
        private final Action[] enterActions;
        /**
         * Any of the action arrays may be null, meaning no actions for that hook.
         */
        private long enterTime; // Time of last state entry
        private final Action[] exitActions;
        private long exitTime; // Time of last exit from this state
        private final List<Transition> transitions = new LinkedList<>();
        private final Action[] transitionActions;

        StateActions(final State state, final Action[] enterActions, final Action[] exitActions,
                     final Action[] transitionActions) {
            Validator.requireNonNull("state", state);
            this.state = state;
            this.enterActions = enterActions;
            this.exitActions = exitActions;
            this.transitionActions = transitionActions;
        }

        void addTransition(final Transition transition) {
            transitions.add(transition);
        }

        /**
         * Returns the ticks spent in entry actions, or 0 when there are none; enterTime is stamped
         * even when there are no actions.
         */
        long enterState(final StateEvent event) {
            long totalTime = 0;

            // Set entry timestamp and run actions, if any.
            enterTime = SystemInformation.getTickCount();

            if (enterActions != null) {
                for (final Action enterAction : enterActions) {
                    enterAction.execute(event);
                }

                final long curTime = SystemInformation.getTickCount();
                totalTime += curTime - enterTime;
            }

            return totalTime;
        }

        /**
         * Returns the ticks spent in exit actions; unlike entry, exitTime is only updated when
         * exit actions exist.
         */
        long exitState(final StateEvent event) {
            long totalTime = 0;

            if (exitActions != null) {
                // Set exit timestamp and run actions, if any.
                exitTime = SystemInformation.getTickCount();

                for (final Action exitAction : exitActions) {
                    exitAction.execute(event);
                }

                final long curTime = SystemInformation.getTickCount();
                totalTime += curTime - exitTime;
            }

            return totalTime;
        }

        State getState() {
            return state;
        }

        /**
         * The event is not used here; every transition of the state is returned and filtering is
         * left to the guards.
         */
        Transition[] getTransitions(final StateEvent event) {
            return transitions.toArray(new Transition[transitions.size()]);
        }

        /**
         * Runs the transition actions against the lead event once a whole process() call has
         * finished, not per step.
         */
        void updateCurrentStateVar(final StateEvent event) {
            if (transitionActions != null) {
                for (final Action transitionAction : transitionActions) {
                    transitionAction.execute(event);
                }
            }
        }
    }

    /**
     * Used for transitions added with a null guard, so every transition always has a guard to
     * consult.
     */
    private static final Guard defaultGuard = new AlwaysTrueGuard();

    /**
     * Posted with invokeAndWait purely to wait until the Swing event queue drains.
     */
    private static final Runnable noOpTask = new EmptyRunnable();

    /**
     * Event for the forced return to the initial state in suspend(); a distinct class so it never
     * equals a named event.
     */
    private static final StateEvent forceInitialStateEvent = new ForceInitialStateEvent("ForceInitialState");

    static final Category logger = Logger.getLogger(ProgrammableStateMachine.class);

    /**
     * Event passed to exit/enter hooks during setState() while restoring.
     */
    private static final StateEvent restoreStateEvent = new NamedEvent("RestoreState");

    /** Actions to be run before and after the transition lookup in canProcess(). */
    private Action canProcessAfterAction;

    private Action canProcessBeforeAction;

    /** Current state of this state machine */
    private volatile StateActions currentNode;

    /** Event queue for this state machine */
    private final LinkedList<StateEvent> eventQueue = new LinkedList<>();

    /** Initial state of this state machine */
    private State initialState;

    /** Lock used to process events synchronously */
    private final Lock lock;

    /**
     * Mode moves PROGRAMMING -> (RESTORING) -> STARTED, with SUSPENDED and STOPPED later; all
     * reads and writes go through modeLock.
     */
    private RunState mode = RunState.PROGRAMMING;

    /** Name of this state machine */
    private final String name;

    /**
     * Mode to return to on resume(); set only by suspend().
     */
    private RunState previousMode;

    /** Actions to be run before and after event processing (as whole event). Default is null (do nothing) */
    private Action[] processEntryActions;

    private Action[] processExitActions;

    /** Flag used for synchronous processing of events */
    private boolean processing;

    /** All the state and transition information for this state machine */
    private final Map<String, StateActions> statesByName = new HashMap<>();

    /**
     * Guards mode and previousMode separately from the event lock, so mode checks never wait
     * behind event processing.
     */
    private final Object modeLock = new Object();

    /** True if machine can be suspended/resumed */
    private boolean suspendable;

    /**
     * Static, so shared by every machine; reset at the start of each lead event and only used for
     * negative-time warnings.
     */
    static String timeConsumingActions = "";

    /**
     * Creates the ProgrammableStateMachine, setting the name and initial event queue.
     *
     * @param name
     *            The name of this state machine.
     * @param lock
     *            Lock used for event processing; a new lock is created if this is not a {@link Lock}.
     */
    public ProgrammableStateMachine(final String name, final Object lock) {
        super();

        Validator.requireNonNull("name", (Object) name);

        this.name = name;

        // Any non-Lock object, including null, gets a fresh ReentrantLock; note that process()
        // synchronizes on the object's monitor, not on the Lock API.
        if(lock != null && lock instanceof Lock) {
            this.lock = (Lock) lock;
        } else {
            this.lock = new ReentrantLock();
        }
    }

    @Override
    public long addEvent(final StateEvent event) {
        return process(event);
    }

    /**
     * An internal transition targets its own state and skips that state's exit and entry actions.
     */
    public Transition addInternalTransition(final State state, final String trigger, final Guard guard,
            final Action[] actions) {
        return addTransition(state, new String[] {trigger}, guard, actions, state).setInternal(true);
    }

    public Transition addInternalTransition(final State state, final String[] triggers, final Guard guard,
            final Action[] actions) {
        return addTransition(state, triggers, guard, actions, state).setInternal(true);
    }

    /**
     * State names must be unique; a second state with the same name is rejected even if the State
     * objects differ. The actions run on entry, once each process() call has settled in the state,
     * and on exit.
     */
    public void addState(final State state, final Action[] entryActions, final Action[] transitionActions,
            final Action[] exitActions) {
        checkProgramming();
        Validator.requireNonNull("state", state);
        if (statesByName.containsKey(state.getName())) {
            throw new IllegalArgumentException("State already exists " + state.getName());
        }
        statesByName.put(state.getName(), new StateActions(state, entryActions, exitActions, transitionActions));
    }

    public Transition addTransition(final State fromState, final String trigger, @Nullable final Guard guard,
            final Action[] actions, final State toState) {
        return addTransition(fromState, new String[] {trigger}, guard, actions, toState);
    }

    /**
     * Both endpoint states must already be added, so add states before transitions; a null guard
     * becomes the always-true guard.
     */
    public Transition addTransition(final State fromState, final String[] triggers, final Guard guard,
            final Action[] actions, final State toState) {
        checkProgramming();
        Validator.requireNonNull("fromState", fromState);
        Validator.requireNonNull("triggers", (Object) triggers);
        Validator.requireNonNull("actions", (Object) actions);
        Validator.requireNonNull("toState", toState);
        if (!statesByName.containsKey(fromState.getName())) {
            throw new IllegalArgumentException("State does not exist '" + fromState.getName() + '\'');
        }
        if (!statesByName.containsKey(toState.getName())) {
            throw new IllegalArgumentException("State does not exist '" + toState.getName() + '\'');
        }
        final Transition transition =
                new Transition(triggers, toState, guard == null ? defaultGuard : guard, actions);
        statesByName.get(fromState.getName()).addTransition(transition);
        return transition;
    }

    /**
     * Allows PROGRAMMING and any mode for which hasStarted() is false; setInitialState and
     * setRestoring rely on this.
     */
    private void checkNotStarted() {
        synchronized(modeLock) {
            if(mode.hasStarted()) {
                throw new IllegalStateException("State machine " + name + ") is already started");
            }
        }
    }

    private void checkProgramming() {
        synchronized(modeLock) {
            if(!mode.equals(RunState.PROGRAMMING)) {
                throw new IllegalStateException("State machine " + name + " is already programmed");
            }
        }
    }

    /**
     * Check if the event can be processed by the state machine (without
     * actually providing the event).
     *
     * @param event
     *            Event to check.
     * @return True, if can process.
     */
    @Override
    public boolean canProcess(final StateEvent event) {
        synchronized(modeLock) {
            if(mode.equals(RunState.PROGRAMMING)) {
                throw new IllegalStateException("State machine " + name + " programming not complete");
            }
        }

        Validator.requireNonNull("event", event);

        if (logger.isDebugEnabled()) {
            logger.debug(prefixMessage("Can process " + event + '?'));
        }

        // Run canProcess preprocessing action, if any
        if (isStarted()) {
            if (canProcessBeforeAction != null) {
                canProcessBeforeAction.execute(event);
            }
        }

        Transition transition = null;

        try {
            // dumpFlag is false so a failed query logs no dump, but more than one matching
            // transition still throws.
            transition = findTransition(event, false);
        } finally {
            // Run canProcess postprocessing action, if any.
            if (isStarted()) {
                if (canProcessAfterAction != null) {
                    canProcessAfterAction.execute(event);
                }
            }
        }

        if (logger.isDebugEnabled()) {
            final String yesNo = (transition == null) ? "No, could not" : "Yes, could";

            logger.debug(prefixMessage(yesNo + " process " + event + '.'));
        }

        return transition != null;
    }

    /**
     * currentNode changes before entry actions run, so actions see the new state; restoring or
     * internal moves skip the actions.
     */
    private long enterState(final StateActions nextNode, final StateEvent event, final boolean internal) {
        if (logger.isDebugEnabled()) {
            logger.debug(prefixMessage("Entering " + nextNode.getState() + " state"));
        }

        currentNode = nextNode;

        long totalTime = 0;

        if (!isRestoring() && !internal) {
            totalTime += nextNode.enterState(event);
        }
        return totalTime;
    }

    /**
     * Restoring mode is read once up front so a mode change during exit actions does not alter
     * this decision.
     */
    private long exitState(final StateEvent event, final boolean internal) {
        // Read the mode first in case it is changed while the state is being exited.
        final boolean isInRestoringMode = isRestoring();
        long totalTime = 0;
        final StateActions cNode = currentNode;

        if (logger.isDebugEnabled()) {
            logger.debug(prefixMessage("Exiting " + cNode.getState() + " state"));
        }
        if (!isInRestoringMode && !internal) {
            totalTime += cNode.exitState(event);
        }
        return totalTime;
    }

    @Override
    public State getCurrentState() {
        return currentNode.getState();
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the single transition whose guard allows the event, null if none; ambiguity is a
     * programming error and throws StateException after a dump.
     */
    private Transition findTransition(final StateEvent event, final boolean dumpFlag) {
        final List<Transition> matchingTransitions = new LinkedList<>();
        final StateActions curNode = currentNode;
        final Transition[] trans = curNode.getTransitions(event);

        for (final Transition transition : trans) {
            if (transition.canTransition(event)) {
                matchingTransitions.add(transition);
            }
        }

        if (matchingTransitions.isEmpty()) {
            if (dumpFlag) {
                dumpTransitions(event, curNode, trans);
            }

            return null;
        }
        if (matchingTransitions.size() == 1) {
            return matchingTransitions.get(0);
        }
        if (logger.isDebugEnabled()) {
            for (final Transition matchingTran : matchingTransitions) {
                logger.debug(prefixMessage(matchingTran.toString()));
            }
        }

        dumpTransitions(event, curNode, trans);

        throw new StateException(prefixMessage("Multiple transitions from " + curNode + " on event " + event));
    }

    /**
     * Logs at info level each transition's guard explanation for the event, used to diagnose
     * no-match and multi-match cases.
     */
    private void dumpTransitions(final StateEvent event, final StateActions curNode, final Transition[] trans) {
        final DebugTree tree = new DebugTree("State Machine Debug Dump");

        tree.addConfession(new DebugTree("Current State: " + curNode));

        for (final Transition transition : trans) {
            tree.addConfession(transition.confess(event));
        }

        final String output = tree.asString();

        logger.info(prefixMessage(output));
    }

    @Override
    public boolean isAsynchronous() {
        return false;
    }

    public boolean isRestoring() {
        synchronized(modeLock) {
            return mode.equals(RunState.RESTORING);
        }
    }

    public boolean isStarted() {
        synchronized(modeLock) {
            return mode.equals(RunState.STARTED);
        }
    }

    /**
     * Blocks until stop() sets STOPPED and notifies; returns immediately if already stopped.
     */
    @Override
    public void join() throws InterruptedException {
        synchronized(modeLock) {
            while(!mode.equals(RunState.STOPPED)) {
                modeLock.wait();
            }
        }
    }

    private String prefixMessage(final String message) {
        return name + ": " + message;
    }

    @Override
    public long process(final StateEvent event) {
        synchronized(modeLock) {
            if(mode.equals(RunState.SUSPENDED)) {
                logger.info("In " + RunState.SUSPENDED + " mode - ignoring event " + event.getName());
                return 0;
            }
            synchronized(modeLock) {
                if(!mode.hasStarted() || mode.equals(RunState.STOPPED)) {
                    throw new IllegalStateException("State machine " + name + " is not started");
                }
            }
        }

        Validator.requireNonNull("event", event);

        final long startTime = SystemInformation.getTickCount();
        final StateActions originalState = currentNode;

        // Waits for pending Swing work before taking the lock, so this must not be called while
        // holding the lock from a Swing task that this thread awaits.
        waitForSwing();

        synchronized (lock) {
            if (processEntryActions != null) {
                for (final Action action : processEntryActions) {
                    action.execute(event);
                }
            }

            // Entry actions run before enqueuing, for every call, nested ones included.
            eventQueue.addLast(event);

            // Enter a recursive event processing loop.
            // The loop is left immediately when the queue is empty.
            // Note that events post during an enter/leave are put on the queue
            // for processing.
            StateEvent leadEvent = null;
            long totalTime = 0;

            // Nested calls from within actions land here with processing true: they only enqueue,
            // and the outer loop handles them in order before returning.
            if (!processing) {
                processing = true;
                try {

                leadEvent = eventQueue.getFirst();

                timeConsumingActions = "";

                while (!eventQueue.isEmpty()) {
                    final StateEvent curEvent = eventQueue.removeFirst();
                    // Equality is by class and name, so a queued event with the same name as the
                    // lead counts as the lead in logs.
                    final boolean isLeadEvent = leadEvent.equals(curEvent);

                    if (logger.isDebugEnabled()) {
                        logger.debug(prefixMessage("Processing " + (isLeadEvent ? "lead " : "") + curEvent));
                    }

                    // A missing transition throws; the queue is then cleared and processing reset
                    // so later calls on this machine are handled again.
                    final Transition transition = findTransition(curEvent, true);
                    if (transition == null) {
                        throw new StateException(prefixMessage(
                                "No transition available from " + originalState + " on event " + event));
                    }

                    if (logger.isDebugEnabled()) {
                        logger.debug(prefixMessage("Executing " + transition));
                    }

                    totalTime += exitState(curEvent, transition.isInternal());

                    totalTime += transition.execute(curEvent);

                    timeConsumingActions += transition.getTimeConsumingActions();

                    // Target is looked up by name; addTransition already checked that it exists.
                    final StateActions nextNode = statesByName.get(transition.getTarget().getName());

                    if (logger.isDebugEnabled()) {
                        logger.debug(prefixMessage(currentNode.getState() + " -> " + curEvent
                                .getName() + " -> " + nextNode + " (on thread " + Thread.currentThread()
                                .getName() + ")."));
                    }

                    totalTime += enterState(nextNode, curEvent, transition.isInternal());
                }

                } finally {
                    eventQueue.clear();
                    processing = false;
                }
            }

            final long endTime = SystemInformation.getTickCount();
            final long deltaEndTime = endTime - startTime;
            final long deltaTime = deltaEndTime - totalTime;

            // A negative time value is logged together with the data needed to investigate it.
            if(leadEvent != null) {
                if(deltaEndTime < 0 || deltaTime < 0) {
                    logger.warn(prefixMessage("LeadEvent had a negative time value: leadEventName=\"" + leadEvent
                            .getName() + "\" , currentTime= " + endTime + " , startTime= " + startTime +
                            " , adjustment= " + totalTime + " , deltaTime= " + deltaTime));
                    logger.warn(prefixMessage("Time Consuming Actions were: " + timeConsumingActions));
                }

                leadEvent.setProcessingTime(deltaTime);
                currentNode.updateCurrentStateVar(leadEvent);
            } else if(deltaEndTime < 0 || deltaTime < 0) {
                logger.warn(prefixMessage("Event had a negative time value: eventName=\"" + event
                        .getName() + "\" , currentTime= " + endTime + " , startTime= " + startTime +
                        " , adjustment= " + totalTime + " , deltaTime= " + deltaTime));
                logger.warn(prefixMessage("Time Consuming Actions were: " + timeConsumingActions));
            }

            if (processExitActions != null) {
                for (final Action action : processExitActions) {
                    action.execute(event);
                }
            }

            return deltaTime;
        }
    }

    /**
     * Deferred processing is not supported by this synchronous state machine.
     *
     * @param event
     *            Ignored; the call always throws.
     */
    @Override
    public void processLater(final StateEvent event) {
        throw new UnsupportedOperationException("Operation not supported");
    }

    /**
     * Leaves suspended mode and returns to the mode that was active before {@link #suspend()}.
     * Does nothing if the machine is stopped.
     */
    @Override
    public void resume() {
        synchronized(modeLock) {
            if(mode.equals(RunState.STOPPED)) {
                return;
            }
            if(logger.isDebugEnabled()) {
                logger.debug("Exiting " + RunState.SUSPENDED + " mode.");
            }
            if (!mode.equals(RunState.SUSPENDED)) {
                throw new IllegalStateException("not in an ignoring state: " + mode.toString());
            }
            // Restores whatever mode was active at suspend(), which may be RESTORING or STARTED.
            mode = previousMode;
        }
    }

    public void setCanProcessActions(final Action before, final Action after) {
        checkProgramming();
        canProcessBeforeAction = before;
        canProcessAfterAction = after;
    }

    /**
     * Allowed until start(), including during restoring, but only once.
     */
    public void setInitialState(final State state) {
        checkNotStarted();
        Validator.requireNonNull("state", state);
        if (currentNode != null) {
            throw new IllegalStateException("State Already Set");
        }
        if (!statesByName.containsKey(state.getName())) {
            throw new IllegalArgumentException("State does not exist " + state);
        }
        initialState = state;
        currentNode = statesByName.get(state.getName());
    }

    public void setProcessEntryAction(final Action... action) {
        checkProgramming();
        processEntryActions = action;
    }

    public void setProcessExitAction(final Action... action) {
        checkProgramming();
        processExitActions = action;
    }

    /**
     * Must be called before start(); while restoring, enter/exit actions are skipped.
     */
    @Override
    public void setRestoring() {
        synchronized(modeLock) {
            checkNotStarted();
            mode = RunState.RESTORING;
        }
    }

    @Override
    public void setState(final String stateName) {
        synchronized(modeLock) {
            if(!mode.equals(RunState.RESTORING)) {
                throw new IllegalStateException("State machine " + name + " is not restoring");
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug(prefixMessage("Setting state to " + stateName));
        }

        synchronized (lock) {
            exitState(restoreStateEvent, false);
            final StateActions nextNode = getNode(stateName);

            enterState(nextNode, restoreStateEvent, true);
        }
    }

    /**
     * Sets whether this state machine may be suspended with {@link #suspend()}.
     *
     * @param suspendable
     *            True, if state machine is suspendable.
     */
    public void setSuspendable(final boolean suspendable) {
        this.suspendable = suspendable;
    }

    /**
     * Sets the <code>ProgrammableStateMachine</code> to be started. Once the state machine is started,
     * new states/transitions of the machine cannot be added.
     *
     * @throws IllegalArgumentException
     *             if the initial state is not set.
     */
    @Override
    public void start() {
        // setInitialState() must come first; the exception type is IllegalArgumentException rather
        // than IllegalStateException.
        if (currentNode == null) {
            throw new IllegalArgumentException("Current state is not set");
        }
        synchronized(modeLock) {
            checkNotStarted();
            mode = RunState.STARTED;
        }
    }

    /**
     * Throws StateException for an unknown name instead of returning null.
     */
    private StateActions getNode(final String stateName) {
        if (!statesByName.containsKey(stateName)) {
            throw new StateException("The " + stateName + " state does not exist");
        }
        return statesByName.get(stateName);
    }

    /**
     * Stops this state machine and wakes up threads waiting in {@link #join()}.
     * Events posted after the call to stop() are rejected.
     */
    @Override
    public void stop() {
        synchronized(modeLock) {
            if(mode.equals(RunState.STOPPED)) {
                return;
            }
            mode = RunState.STOPPED;
            modeLock.notifyAll();
        }
    }

    /**
     * Enters suspended mode, in which events are ignored, and forces the machine back to its initial state.
     */
    @Override
    public void suspend() {
        synchronized(modeLock) {
            if(!suspendable) {
                throw new IllegalStateException("This state machine is not suspendable.");
            }
            if (mode.equals(RunState.SUSPENDED)) {
                throw new IllegalStateException("Already in " + RunState.SUSPENDED + " mode.");
            }
            previousMode = mode;
            mode = RunState.SUSPENDED;
            if (logger.isDebugEnabled()) {
                logger.debug("Entering " + RunState.SUSPENDED + " mode.");
            }
        }

        synchronized (lock) {
            // Move to the initial state.

            if (logger.isDebugEnabled()) {
                logger.debug("Forcing initial state: " + initialState.getName());
            }

            // Both steps are internal, so no exit or entry actions run for the forced move.
            exitState(forceInitialStateEvent, true);
            enterState(getNode(initialState.getName()), forceInitialStateEvent, true);
        }
    }

    /**
     * No-op on the dispatch thread, where invokeAndWait would throw; an interrupt is re-asserted
     * and task failures are ignored.
     */
    public static void waitForSwing() {
        if(!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(noOpTask);
            } catch (final InterruptedException ignore) {
                Thread.currentThread().interrupt();
            } catch (final InvocationTargetException ignore) {}
        }
    }
}

/*
 * Drives exam delivery from startup to shutdown over collaborators injected through setters. run
 * checks that the required collaborators are set, then changes process-wide state (core affinity,
 * default uncaught exception handler, clipboard security manager). It programs and restores the
 * state machines and transaction log, creates the runtime exam if none exists, notifies the
 * startup listeners and fires a StartEvent. It then blocks on lock until stop, usually called from
 * another thread, records a result and sets stopped. shutdownAll then releases everything in a
 * fixed order, waits up to 75 seconds for user interface threads, may downgrade the result when
 * unexpected threads remain, and optionally exits the VM.
 */
package pearson.exam;

import com.dorlera.sysinfo.SystemInformation;
import com.dorlera.util.Validator;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.crypto.EncryptionBridge;
import pearson.delivery.ExamInfo;
import pearson.event2.StartEvent;
import pearson.module.ComponentFactory;
import pearson.transaction.TransactionClock;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.AsynchronousStateMachine;
import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.StateMachineProgram;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.init.ShutdownListener;
import vue.exam.driver.init.StartupListener;
import vue.exam.driver.init.SystemJobManager;
import vue.exam.driver.persistence.MakeRuntimeExam;
import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileArchiver;
import vue.exam.driver.ui.controller.ApplicationLifecycle;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.util.TempFileUtil;

/**
 * Runs the exam delivery system from startup to shutdown.
 */
public final class ExamRunner {

    private static final Category logger = Logger.getLogger(ExamRunner.class);
    private ApplicationLifecycle applicationController;
    private ExamState assessment;
    private DeliveryStateMachine asynchronousDeliveryStateMachine;
    private DeliveryStateMachine asynchronousNavigationStateMachine;
    /**
     * Written by stop; awaitUiThreadShutdown may later replace it with EXCEPTION_OCCURRED.
     * shutdownAll reads its label and passes it to the shutdown listener.
     */
    private ExitReason deliveryResult;
    private StateMachineProgram deliveryStateMachineProgrammer;
    private DialogManager dialogManager;
    /**
     * Escalation target for startup failures and, through the default uncaught exception handler
     * installed in run, for uncaught exceptions on any thread.
     */
    private FailureHandler criticalFailureHandler;
    private ComponentFactory examComponentFactory;
    private ExamInfo examInfo;
    /**
     * Shut down in shutdownAll, which then waits for its tasks to finish before the component
     * factory and transaction log are closed.
     */
    private ExecutorService externalItemMsgService;
    private EncryptionBridge mediaEncryptionBridge;
    private StateMachineProgram navigationStateMachineProgrammer;
    private ProgrammableStateMachine programableDeliveryStateMachine;
    private ProgrammableStateMachine programableNavigationStateMachine;
    private ResourceContainer resourceContainer;
    private ResponseFileArchiver responseFileArchivingService;
    private ShutdownListener shutdownListener;
    /**
     * Monitor that guards stopped: run waits on it, and stop sets the flag and notifies under it.
     */
    private final Object lock = new Object();
    /**
     * Once true it is never reset, so the runner is single-use: a later run would skip the wait
     * and go straight to shutdown.
     */
    private boolean stopped;
    /**
     * A copy-on-write list lets listeners be added while run is iterating them without a
     * ConcurrentModificationException; each loop sees a snapshot.
     */
    private final Collection<StartupListener> startupListeners = new CopyOnWriteArrayList<StartupListener>();
    private ContentRepository store;
    private SystemJobManager systemJobContainer;
    private TransactionalSystem transactionalSystem;
    private ControllerApi uiController;
    /**
     * Defaults to true, so unless it is turned off, shutdown polls for user interface threads and
     * checks for unexpected active threads.
     */
    private boolean waitForShutdown = true;

    /**
     * Adds the specified startup listener.
     * 
     * @param listener
     *            the startup listener to add
     */
    public final void addStartupListener(final StartupListener listener) {
        // A null listener is rejected, so the notification loops in run never meet null.
        Validator.requireNonNull("listener", listener);
        startupListeners.add(listener);
    }

    /**
     * Retrieves the exam result.
     * 
     * @return the exam result
     */
    public final ExitReason getDeliveryResult() {
        // Null until stop has been called.
        return deliveryResult;
    }

    /**
     * Returns true if any frame's class name starts with compareValue (startsWith true) or ends
     * with it (startsWith false). For example, "a.b.PagePanel$d" matches the suffix "PagePanel$d"
     * but not the prefix "PagePanel". Every frame is checked even after a match; an empty stack
     * gives false.
     */
    private static boolean stackContainsClass(final StackTraceElement[] current, final String compareValue,
            final boolean startsWith) {
        boolean found = false;
        for (final StackTraceElement element : current) {
            if (startsWith ? element.getClassName().startsWith(compareValue) : element.getClassName()
                    .endsWith(compareValue)) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Logs the AWT event being dispatched and the next queued event, then every thread's stack
     * except the caller's. Any error is caught and logged so the dump cannot break shutdown, and
     * the passed map is always cleared afterwards.
     */
    private static void dumpThreadTraces(final Map<Thread, StackTraceElement[]> threads) {
        try {
            AWTEvent currentEvent;
            // getCurrentEvent returns null when the calling thread is not dispatching an event,
            // which is the case on the shutdown thread.
            if ((currentEvent = EventQueue.getCurrentEvent()) != null) {
                logger.error("CQ 108006 trace: Following is current Event in Event Queue");
                logger.error("Event ID:" + currentEvent.getID());
                logger.error("Even Source:" + currentEvent.getSource());
                logger.error("Even Class:" + currentEvent.getClass().getName());
            } else {
                logger.error("CQ 108006 trace: No current Event in Event Queue");
            }

            AWTEvent nextEvent;
            EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            // peekEvent only inspects the head of the system queue without removing it, so the
            // dump does not disturb event delivery.
            if ((nextEvent = queue.peekEvent()) != null) {
                logger.error("CQ 108006 trace: Following is the next Event in Event Queue");
                logger.error("Event ID:" + nextEvent.getID());
                logger.error("Event Source:" + nextEvent.getSource());
                logger.error("Event Class:" + nextEvent.getClass().getName());
            } else {
                logger.error("CQ 108006 trace: No Next Event in Event Queue");
            }

            for (final Thread thread : threads.keySet()) {
                // The calling thread is skipped because its stack would only show this dump.
                if (!thread.equals(Thread.currentThread())) {
                    ExamRunner.dumpThread(threads, thread);
                }
            }
        } catch (final Throwable ex) {
            logger.error("Error during tracing.", ex);
        }
        threads.clear();
    }

    /**
     * Expects thread to be a key of threads; both callers pass keys taken from the same map.
     */
    private static void dumpThread(final Map<Thread, StackTraceElement[]> threads, final Thread thread) {

        final String stateStr = thread.getState().toString();
        logger.error("Thread  Name: '" + thread.getName() + "' ID: '" + thread.getId() + "' IsDaemon: '"
                + thread.isDaemon() + "' State: '" + stateStr + "'");
        for (final StackTraceElement stackTraceElement : threads.get(thread)) {
            logger.error("    " + stackTraceElement.toString());
        }
    }

    /**
     * Executes the system.
     */
    public final void run() {
        // Runs with exit on shutdown, so System.exit(0) ends the VM once shutdown completes.
        run(true);
    }

    /**
     * Executes the system.
     * 
     * @param exitOnShutdown
     *            {@code true} only if the system will exit upon shutdown; otherwise {@code false}
     */
    public final void run(final boolean exitOnShutdown) {

        // Every listed collaborator is checked before any process-wide setting is changed, so a
        // misconfigured runner throws IllegalStateException without side effects. An empty
        // listener list also counts as unconfigured, so at least one startup listener is required.
        if (this.applicationController == null) {
            throw new IllegalStateException("Not Configured: applicationController");
        }
        if (this.assessment == null) {
            throw new IllegalStateException("Not Configured: assessment");
        }
        if (this.asynchronousDeliveryStateMachine == null) {
            throw new IllegalStateException("Not Configured: asynchronousDeliveryStateMachine");
        }
        if (this.asynchronousNavigationStateMachine == null) {
            throw new IllegalStateException("Not Configured: asynchronousNavigationStateMachine");
        }
        if (this.deliveryStateMachineProgrammer == null) {
            throw new IllegalStateException("Not Configured: deliveryStateMachineProgrammer");
        }
        if (this.dialogManager == null) {
            throw new IllegalStateException("Not Configured: dialogManager");
        }
        if (this.criticalFailureHandler == null) {
            throw new IllegalStateException("Not Configured: errHandler");
        }
        if (this.examInfo == null) {
            throw new IllegalStateException("Not Configured: examInfo");
        }
        if (this.externalItemMsgService == null) {
            throw new IllegalStateException("Not Configured: externalItemMsgService");
        }
        if (this.mediaEncryptionBridge == null) {
            throw new IllegalStateException("Not Configured: mediaEncryptionBridge");
        }
        if (this.navigationStateMachineProgrammer == null) {
            throw new IllegalStateException("Not Configured: navigationStateMachineProgrammer");
        }
        if (this.programableDeliveryStateMachine == null) {
            throw new IllegalStateException("Not Configured: programableDeliveryStateMachine");
        }
        if (this.programableNavigationStateMachine == null) {
            throw new IllegalStateException("Not Configured: programableNavigationStateMachine");
        }
        if (this.resourceContainer == null) {
            throw new IllegalStateException("Not Configured: resourceContainer");
        }
        if (this.responseFileArchivingService == null) {
            throw new IllegalStateException("Not Configured: responseFileArchivingService");
        }
        if (this.shutdownListener == null) {
            throw new IllegalStateException("Not Configured: shutdownListener");
        }
        if (this.startupListeners.isEmpty()) {
            throw new IllegalStateException("Not Configured: startupListeners");
        }
        if (this.store == null) {
            throw new IllegalStateException("Not Configured: store");
        }
        if (this.systemJobContainer == null) {
            throw new IllegalStateException("Not Configured: systemJobContainer");
        }
        if (this.transactionalSystem == null) {
            throw new IllegalStateException("Not Configured: transactionalSystem");
        }
        if (this.uiController == null) {
            throw new IllegalStateException("Not Configured: uiController");
        }

        // Set single core affinity when configured.
        final Boolean singleCoreAffinity = Boolean.valueOf(this.resourceContainer.getPropertyResource("System",
                "UseSingleProcessorCore"));
        // Boolean.valueOf yields true only for "true" in any letter case; any other value,
        // including null, leaves affinity unchanged.
        if (singleCoreAffinity.booleanValue()) {
            SystemInformation.setSingleCoreAffinity();
        }

        // Route uncaught exceptions to the critical failure handler so that the shutdown process runs.
        Thread.setDefaultUncaughtExceptionHandler(new CriticalFailureHandler(this.criticalFailureHandler));

        // The property is upper-cased and must match a ClipboardPolicy constant name; an unknown
        // name makes valueOf throw IllegalArgumentException out of run, before the try block, so
        // it is not escalated to the failure handler.
        final String clipboardPolicyName = this.resourceContainer.getPropertyResource("System", "ClipboardPolicy")
                .toUpperCase();
        final ClipboardPolicy clipboardPolicy = ClipboardPolicy.valueOf(clipboardPolicyName);
        // shutdownAll later casts the installed security manager back to ClipboardSecurityManager
        // to clear the clipboard, so nothing else should replace it while the exam runs.
        System.setSecurityManager(new ClipboardSecurityManager(clipboardPolicy));

        try {
            // Startup order: both machines are programmed, then set to restoring before the
            // transaction log is restored, the encryption bridge is initialized before restore,
            // and the clock is unlatched and the component factory told restore is complete before
            // either machine starts.
            this.deliveryStateMachineProgrammer.program(this.programableDeliveryStateMachine);
            this.navigationStateMachineProgrammer.program(this.programableNavigationStateMachine);

            this.asynchronousDeliveryStateMachine.setRestoring();
            this.asynchronousNavigationStateMachine.setRestoring();

            this.mediaEncryptionBridge.initializeBridge();

            this.transactionalSystem.restore();
            ((TransactionClock) this.transactionalSystem.getClock()).unlatch();
            this.examComponentFactory.restoreComplete();

            this.asynchronousDeliveryStateMachine.start();
            this.asynchronousNavigationStateMachine.start();
            // stop may already have been called during restore or start, for example by a failure
            // escalation; then runtime exam creation, systemReady and the StartEvent are all
            // skipped.
            if (!this.stopped) {
                // With no runtime exam after restore, one is created by committing a
                // MakeRuntimeExam transaction named after the exam information.
                if (this.assessment.getRuntimeExam() == null) {
                    // No runtime exam yet; create one from the exam information.
                    this.transactionalSystem.commit(new MakeRuntimeExam(this.examInfo.getName()));
                }

                // Checked again after the commit; if there is still no runtime exam, the failure
                // is escalated and the listeners and StartEvent are skipped.
                if (this.assessment.getRuntimeExam() == null) {
                    this.criticalFailureHandler.escalateCriticalFailure(new IllegalStateException(
                            "Not Configured: runtimeExam"));
                } else {
                    // Listeners hear systemReady before the StartEvent is processed and before
                    // system jobs start.
                    for (final StartupListener listener : this.startupListeners) {
                        listener.systemReady();
                    }
                    for (String tmp : SystemInformation.getLoadedLibraries()) {
                        logger.info("Library Loaded: libraryLoaded=\"" + tmp + "\"");
                    }
                    this.asynchronousDeliveryStateMachine.process(new StartEvent());
                    this.systemJobContainer.start();
                }
            }
        } catch (final Throwable tx) {
            // Any throwable from startup is escalated. If the handler calls stop, as
            // CriticalFailureHandler2 does, the wait below returns at once and shutdown proceeds.
            this.criticalFailureHandler.escalateCriticalFailure(tx);
        }

        // startupComplete is sent on every path, including after a failure or an early stop.
        for (final StartupListener listener : this.startupListeners) {
            listener.startupComplete();
        }

        // Wait for the stop signal.
        synchronized (this.lock) {
            try {
                // The loop re-checks the flag after each wakeup, so a spurious wakeup does not end
                // the wait.
                while (!this.stopped) {
                    this.lock.wait();
                }
            } catch (final InterruptedException ex) {
                // An interrupt is treated as a stop signal, but deliveryResult is left as it was,
                // since stop was not called.
                this.stopped = true;
            }
        }

        // Runs on the thread that called run, after the wait has ended.
        this.shutdownAll(exitOnShutdown);
    }

    /**
     * Sets the application controller.
     * 
     * @param applicationController
     *            the applicationController to set
     */
    public final void setApplicationController(ApplicationLifecycle applicationController) {
        this.applicationController = applicationController;
    }

    /**
     * Sets the active assessment.
     * 
     * @param assessment
     *            the assessment to set
     */
    public final void setAssessment(ExamState assessment) {
        this.assessment = assessment;
    }

    /**
     * Sets the asynchronous exam state machine.
     * 
     * @param sm
     *            the state machine to set.
     */
    public final void setAsynchronousDeliveryStateMachine(AsynchronousStateMachine sm) {
        this.asynchronousDeliveryStateMachine = sm;
    }

    /**
     * @param asynchronousNavigationStateMachine
     *            the asynchronousNavigationStateMachine to set
     */
    public final void setAsynchronousNavigationStateMachine(AsynchronousStateMachine asynchronousNavigationStateMachine) {
        this.asynchronousNavigationStateMachine = asynchronousNavigationStateMachine;
    }

    /**
     * @param criticalFailureHandler
     *            the errHandler to set
     */
    public final void setCriticalFailureHandler(FailureHandler criticalFailureHandler) {
        this.criticalFailureHandler = criticalFailureHandler;
    }

    /**
     * @param deliveryStateMachineProgrammer
     *            the deliveryStateMachineProgrammer to set
     */
    public final void setDeliveryStateMachineProgrammer(StateMachineProgram deliveryStateMachineProgrammer) {
        this.deliveryStateMachineProgrammer = deliveryStateMachineProgrammer;
    }

    /**
     * Sets the dialog manager.
     * 
     * @param dialogManager
     *            the dialogManager to set
     */
    public final void setDialogManager(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    /**
     * Sets the component factory.
     * 
     * @param examComponentFactory
     *            the component factory to set.
     */
    public final void setExamComponentFactory(ComponentFactory examComponentFactory) {
        this.examComponentFactory = examComponentFactory;
    }

    /**
     * Sets the exam information.
     * 
     * @param examInfo
     *            the examInformation to set
     */
    public final void setExamInformation(ExamInfo examInfo) {
        this.examInfo = examInfo;
    }

    /**
     * @param externalItemMessageService
     *            the externalItemMsgService to set
     */
    public final void setExternalItemMessageService(ExecutorService externalItemMessageService) {
        this.externalItemMsgService = externalItemMessageService;
    }

    /**
     * Sets the media encryption bridge.
     * 
     * @param mediaEncryptionBridge
     *            the mediaEncryptionBridge to set
     */
    public final void setMediaEncryptionBridge(EncryptionBridge mediaEncryptionBridge) {
        this.mediaEncryptionBridge = mediaEncryptionBridge;
    }

    /**
     * @param navigationStateMachineProgrammer
     *            the navigationStateMachineProgrammer to set
     */
    public final void setNavigationStateMachineProgrammer(StateMachineProgram navigationStateMachineProgrammer) {
        this.navigationStateMachineProgrammer = navigationStateMachineProgrammer;
    }

    /**
     * Sets the programable exam state machine.
     * 
     * @param psm
     *            the state machine to set.
     */
    public final void setProgrammableDeliveryStateMachine(ProgrammableStateMachine psm) {
        this.programableDeliveryStateMachine = psm;
    }

    /**
     * @param programableNavigationStateMachine
     *            the programableNavigationStateMachine to set
     */
    public final void setProgrammableNavigationStateMachine(ProgrammableStateMachine programableNavigationStateMachine) {
        this.programableNavigationStateMachine = programableNavigationStateMachine;
    }

    /**
     * @param resourceContainer
     *            the resourceContainer to set
     */
    public final void setResourceContainer(ResourceContainer resourceContainer) {
        this.resourceContainer = resourceContainer;
    }

    /**
     * @param responseFileArchivingService
     *            the responseFileArchivingService to set
     */
    public final void setResponseFileArchivingService(ResponseFileArchiver responseFileArchivingService) {
        this.responseFileArchivingService = responseFileArchivingService;
    }

    /**
     * Sets the shutdown listener.
     * 
     * @param shutdownListener
     *            the shutdownListener to set
     */
    public final void setShutdownListener(ShutdownListener shutdownListener) {
        this.shutdownListener = shutdownListener;
    }

    /**
     * Replaces the current local store with the supplied local store.
     * 
     * @param store
     *            the local store to set
     */
    public final void setStore(ContentRepository store) {
        this.store = store;
    }

    /**
     * @param systemJobContainer
     *            the systemJobContainer to set
     */
    public final void setSystemJobContainer(SystemJobManager systemJobContainer) {
        this.systemJobContainer = systemJobContainer;
    }

    /**
     * Sets the transaction system.
     * 
     * @param transactionalSystem
     *            the transactionalSystem to set
     */
    public final void setTransactionalSystem(TransactionalSystem transactionalSystem) {
        this.transactionalSystem = transactionalSystem;
    }

    /**
     * Sets the user interface controller.
     * 
     * @param uiController
     *            the user interface controller to set
     */
    public final void setUIController(ControllerApi uiController) {
        this.uiController = uiController;
    }

    /**
     * Sets the flag that determines if the runner will wait for user interface threads during shutdown.
     * 
     * @param waitForShutdown
     *            {@code true} to wait for user interface threads during shutdown; otherwise {@code false}
     */
    public final void setWaitForShutdown(boolean waitForShutdown) {
        // With false, awaitUiThreadShutdown neither waits for user interface threads nor checks
        // for unexpected ones.
        this.waitForShutdown = waitForShutdown;
    }

    /**
     * Shutdown.
     * 
     * @param exitOnShutdown
     *            the exit on shutdown
     */
    private void shutdownAll(final boolean exitOnShutdown) {

        // Both calls share one try, so if stopAll throws, the dialogs are not closed; the error is
        // logged and shutdown continues.
        try {
            this.applicationController.stopAll();
            this.dialogManager.closeAllDialogs();
        } catch (final Throwable tx) {
            logger.error("Failure while shutting down dialogs and applications.", tx);
        }

        // Waits on Swing before the state machines stop.
        ProgrammableStateMachine.waitForSwing();

        // The navigation machine is stopped before the delivery machine.
        this.asynchronousNavigationStateMachine.stop();
        this.asynchronousDeliveryStateMachine.stop();

        this.systemJobContainer.stop();

        try {
            if (this.assessment != null) {
                this.assessment.getSequencerStack().release();
            }
        } catch (final Throwable tx) {
            logger.error("Failure while releasing user interface components.", tx);
        }

        if (this.uiController != null) {
            this.uiController.release();
        }

        // Waits at most 30000 ms (30 seconds) for the archiving service; a timeout is logged and
        // shutdown continues.
        if (!this.responseFileArchivingService.isShutDown()) {
            if (!this.responseFileArchivingService.shutdown(30000L)) {
                logger.error("Timeout while waiting for the response file archiving service to terminate.");
            }
        }

        // shutdown stops new tasks, and awaitTermination with Long.MAX_VALUE milliseconds waits in
        // practice until the running tasks end. An interrupt is logged and shutdown moves on.
        try {
            if (!this.externalItemMsgService.isShutdown()) {
                this.externalItemMsgService.shutdown();
            }
            logger.info("Waiting for External Item Message Service Shutdown");
            if (!this.externalItemMsgService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS)) {
                logger.error("Timeout While Waiting for External Item Message Service Shutdown");
            }
            logger.info("External Item Message Service Shutdown");
        } catch (final InterruptedException ex) {
            logger.error("Error Shutting Down External Item Message Service", ex);
        }

        this.examComponentFactory.shutdown();

        // The transaction log is closed only after both services have stopped.
        this.transactionalSystem.closeLog();

        this.mediaEncryptionBridge.releaseBridge();

        // A failure to close the store is logged and does not stop the rest of shutdown.
        if (this.store != null) {
            try {
                this.store.close();
            } catch (final ContentException2 ex) {
                logger.error(ex);
            }
        }

        ((ClipboardSecurityManager) System.getSecurityManager()).clearSystemClipboard();
        // The clipboard is cleared through the manager installed in run before that manager is
        // removed; the cast throws if another manager has replaced it.
        System.setSecurityManager(null);

        try {
            for (String tmp : SystemInformation.getLoadedLibraries()) {
                logger.info("Library Loaded: libraryLoaded=\"" + tmp + "\"");
            }
        } catch (final Throwable ex) {
            // do nothing, unable to log system information
        }

        // May change deliveryResult to EXCEPTION_OCCURRED, so the result logged next and passed to
        // the shutdown listener reflects any unexpected threads.
        this.awaitUiThreadShutdown();

        // Temporary files are removed only after the user interface threads have been waited for.
        TempFileUtil.cleanUp();

        logger.info("Shutdown Complete: deliveryResult=\"" + this.deliveryResult.getLabel() + "\"");

        try {
            // A listener failure is logged and does not prevent the exit below.
            this.shutdownListener.shutDownCompleted(this.deliveryResult);
        } catch (final Throwable tx) {
            logger.error(tx);
        }

        // With exitOnShutdown false the method returns, and control passes back to the caller of
        // run.
        if (exitOnShutdown) {
            System.exit(0);
        }
    }

    /**
     * Signals the framework to stop.
     * 
     * @param aResult
     *            the exam result
     */
    public final void stop(final ExitReason aResult) {
        // The result is recorded outside the lock and before the stopped check, so a second call
        // still overwrites deliveryResult even though it returns early without notifying.
        Validator.requireNonNull("result", aResult);
        this.deliveryResult = aResult;
        synchronized (this.lock) {
            if (this.stopped) {
                return;
            }

            this.stopped = true;
            // notifyAll wakes the thread blocked in run, which then runs shutdownAll.
            this.lock.notifyAll();
        }
    }

    /**
     * Waits for the user interface threads to finish and reports any unexpected active threads.
     */
    private void awaitUiThreadShutdown() {
        // 75000 ms; after this the wait loop gives up even if user interface threads are still
        // alive.
        final long shutdownWaitTimeout = 75000; // 75 seconds
        // Do not wait for running threads on a failure exit
        if (ExitReason.EXCEPTION_OCCURRED != this.deliveryResult && this.waitForShutdown) {

            logger.info("Waiting for User Interface Shutdown");

            final long timeOutTargetTime = System.currentTimeMillis() + shutdownWaitTimeout;

            // Each pass takes a fresh snapshot of all threads and ends the wait early once no
            // qualifying thread is found; otherwise it repeats until the deadline.
            while (System.currentTimeMillis() < timeOutTargetTime) {
                boolean uiThreadActive = false;
                final Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
                for (final Map.Entry<Thread, StackTraceElement[]> entry : threads.entrySet()) {
                    // Only live, non-daemon threads other than the caller are considered, since
                    // daemon threads do not keep the VM running.
                    if ((!entry.getKey().isDaemon()) && entry.getKey().isAlive()
                            && (entry.getKey().getState() != Thread.State.TERMINATED)
                            && (!entry.getKey().equals(Thread.currentThread()))) {
                        // A thread counts as a user interface thread if it is named "AWT-Shutdown"
                        // or "Score-Report-Service" (any letter case) or its name starts with
                        // "AWT-EventQueue".
                        if ("AWT-Shutdown".equalsIgnoreCase(entry.getKey().getName())) {
                            uiThreadActive = true;
                        }
                        if (entry.getKey().getName().startsWith("AWT-EventQueue")) {
                            uiThreadActive = true;
                        }
                        if ("Score-Report-Service".equalsIgnoreCase(entry.getKey().getName())) {
                            uiThreadActive = true;
                        }
                        // Once set in a pass, the flag stays set for the rest of that pass, so
                        // every later qualifying thread in the map is also logged and followed by
                        // a 500 ms sleep.
                        if (uiThreadActive) {
                            logger.info("Waiting for thread: WaitingForThreadName=\"" + entry.getKey().getName()
                                    + "\", WaitingForThreadID=\"" + entry.getKey().getId() + "\"");
                            try {
                                Thread.sleep(500);
                            } catch (final InterruptedException ex) {
                                // do nothing
                            }
                        }
                    }
                }
                // Only a pass that finds no qualifying thread ends the wait early.
                if (!uiThreadActive) {
                    logger.info("User Interface Shutdown Complete");
                    break;
                }
            }

            // After the wait, a second snapshot is checked: known threads are only recorded, and
            // any other live non-daemon thread marks the delivery as failed.
            final List<String> knownActiveThreads = new ArrayList<String>();
            final Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
            for (final Map.Entry<Thread, StackTraceElement[]> entry : threads.entrySet()) {
                if ((!entry.getKey().isDaemon()) && entry.getKey().isAlive()
                        && (entry.getKey().getState() != Thread.State.TERMINATED)
                        && (!entry.getKey().equals(Thread.currentThread()))) {
                    boolean knownActiveTimerThread = false;
                    // Threads named "RunEmu" (any letter case) or whose name starts with "Timer-"
                    // are recorded by name and allowed.
                    if ("RunEmu".equalsIgnoreCase(entry.getKey().getName())
                            || (entry.getKey().getName().startsWith("Timer-"))) {
                        knownActiveThreads.add(entry.getKey().getName());
                        logger.info("Ignoring active thread for TICalc");
                        knownActiveTimerThread = true;
                    }
                    boolean pdfInfoThread = false;
                    // Suffix match: a frame whose class name ends in "PagePanel$d" marks the
                    // thread as allowed.
                    if (stackContainsClass(entry.getValue(), "PagePanel$d", false)) {
                        knownActiveThreads.add("BFO-PDF");
                        logger.info("Ignoring active thread for BFO PDF viewer.");
                        pdfInfoThread = true;
                    }
                    boolean jxThread = false;
                    // Prefix match: a frame whose class name starts with "com.jxcell" marks the
                    // thread as allowed.
                    if (stackContainsClass(entry.getValue(), "com.jxcell", true)) {
                        knownActiveThreads.add("jxcell");
                        logger.info("Ignoring active thread for jxcell Spreadsheet.");
                        jxThread = true;
                    }
                    boolean isStackEmpty = false;
                    // A thread with no stack frames is allowed and recorded as "EmptyStack".
                    if (entry.getValue().length == 0) {
                        isStackEmpty = true;
                        knownActiveThreads.add("EmptyStack");
                        logger.info("Found a thread with an empty stack, ignoring.");
                    }
                    boolean activeAwtThread = false;
                    // Unlike the wait loop, the "AWT-Shutdown" name is matched case-sensitively
                    // here.
                    if ("AWT-Shutdown".equals(entry.getKey().getName())
                            || (entry.getKey().getName().startsWith("AWT-EventQueue"))) {
                        activeAwtThread = true;
                    }
                    if (activeAwtThread) {
                        knownActiveThreads.add(entry.getKey().getName());
                        logger.info("AWT Thread is still running. This was treated as an error in previous versions, but ocurrs frequently after security changes and must be ignored.");
                    }
                    // Threads are also allowed when any frame's class name ends with one of the
                    // three suffixes, or when the thread is named "Score-Report-Service"; the
                    // flags above are then OR-ed in.
                    boolean isAllowableThread = stackContainsClass(entry.getValue(), "SimulatorImpl", false)
                            || stackContainsClass(entry.getValue(), "AccessBridge", false)
                            || stackContainsClass(entry.getValue(), "ComponentEvtDispatchThread", false)
                            || ("Score-Report-Service".equalsIgnoreCase(entry.getKey().getName()));
                    isAllowableThread |= activeAwtThread;
                    isAllowableThread |= knownActiveTimerThread;
                    isAllowableThread |= pdfInfoThread;
                    isAllowableThread |= jxThread;
                    isAllowableThread |= isStackEmpty;
                    // One unexpected thread is enough to turn the result into EXCEPTION_OCCURRED
                    // and log its full stack.
                    if (!isAllowableThread) {
                        logger.error("Unexpected Active Thread: unexpectedActiveThreadName=\""
                                + entry.getKey().getName() + "\", unexpectedActiveThreadID=\""
                                + entry.getKey().getId() + "\"");
                        this.deliveryResult = ExitReason.EXCEPTION_OCCURRED;
                        for (final StackTraceElement traceElement : entry.getValue()) {
                            logger.error("    " + traceElement);
                        }
                    }
                }
            }

            // The result was not EXCEPTION_OCCURRED on entry, so this full dump happens only when
            // an unexpected thread was found above.
            if (ExitReason.EXCEPTION_OCCURRED == this.deliveryResult) {
                ExamRunner.dumpThreadTraces(threads);
            }

            // The list can repeat entries, since one thread can match several checks and several
            // threads can add the same label.
            if (!knownActiveThreads.isEmpty()) {
                logger.info("Known Active Threads Found: knownActiveThreadList=" + knownActiveThreads);
            }
        }
    }

}

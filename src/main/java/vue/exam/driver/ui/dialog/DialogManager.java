package vue.exam.driver.ui.dialog;

import com.jxcell.Dialog;
import com.dorlera.util.Validator;

import freemarker.template.TemplateModel;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

import pearson.block.OrientationManager;
import pearson.context.ContextProvider;
import pearson.context.WindowKind;
import pearson.frame.DeliveryFrameSize;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.screenreader.ShortcutKeyManager;
import pearson.screenreader.ShortcutKeyStrategy;
import pearson.template2.TemplateRenderer;
import pearson.template2.TemplateType;
import pearson.window.ConfigurableWindow;
import pearson.window.WindowRegistry;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.driver.init.SystemComponentKey;
import vue.exam.driver.ui.controller.ApplicationLifecycle;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.LookAndFeelListener;
import vue.exam.driver.ui.frame.DefaultFrame;
import vue.exam.driver.ui.generation.templating.model.NameSpace;

/**
 * Opens, tracks and closes dialog boxes described by
 * {@link DialogStrategy} instances.<br/><br/>
 *
 */
public final class DialogManager
implements BeanFactoryAware, LookAndFeelListener {
  /**
   * Class-level logger.
   */
  static final Category logger;

  /*
   * Static initializer.
   */
  static {
    // Created once when the class loads; shared by every instance for warnings such as an already
    // open dialog.
    logger = Logger.getLogger(DialogManager.class);
  }

  /**
   * Receives the window descriptor of each dialog after it is shown, when the strategy supplies
   * one.
   */
  private final WindowRegistry windowManager;

  /**
   * Guards the open-dialog, strategy and listener maps as one unit, so a dialog is never half
   * registered or half removed.
   */
  private final Object dialogLock = new Object();

  /**
   * Spring bean factory for lookups of system components.
   */
  private BeanFactory beanFactory;

  /**
   * Guards the lazy bean lookups and the bean factory reference, separately from the dialog
   * registry lock.
   */
  private final Object positionLock = new Object();

  /**
   * Container for positions of dialogs by name.
   */
  private final Map<String, ComponentBounds> dialogPositions;

  /**
   * Asked to create a dialog context each time a new dialog is opened.
   */
  private final ContextProvider contextGenerator;

  /**
   * Renders dialog content from templates.
   */
  private TemplateRenderer viewBuilder;

  /**
   * Frame for UI components.
   */
  private JFrame deliveryFrame;

  /**
   * Controller for the application.
   */
  ApplicationLifecycle applicationController;

  /**
   * Container for open dialogs.
   */
  private final Map<String, JDialog> openDialogs;

  /**
   * Container for managing {@link DialogStrategy} objects for open dialogs.
   */
  private final Map<String, DialogStrategyHolder> dialogStrategies;

  /**
   * Frame listeners registered for open dialogs.
   */
  private final Map<String, PropertyChangeListener> frameListeners;

  /**
   * Handler for shortcut keys.
   */
  private ShortcutKeyManager shortcutKeyHandler;

  /**
   * <code>true</code> if text is presented from left to right,
   * otherwise <code>false</code>.
   */
  private final boolean leftToRight;

  /**
   * For keeping {@link MementoOriginator} state.
   */
  private final Map<String, Object> savedMementos = Collections.synchronizedMap(new HashMap<String, Object>(1));

  /**
   * Controller for the look-and-feel of the application.
   */
  private final DisplayStyleManager lookAndFeelController;

  /**
   * Focus manager for re-configuring focus.
   */
  private final WindowFocusCycle focusManager;

  /**
   * Manages component orientation.
   */
  private final OrientationManager orientationManager;

  /**
   * Get the dimension of the delivery frame.
   * @return the dimension reported by the look-and-feel controller.
   */
  public DeliveryFrameSize getDeliveryFrameDimension() {
    return this.lookAndFeelController.getDeliveryFrameDimension();
  }//end getDeliveryFrameDimension

  /**
   * Generate a new <code>DialogManager</code>.
   * @param languageCodeFactory represents language information.
   * @param contextProvider required for managing exam item contexts.
   * @param windowManager used when dialog boxes are opened to store window metadata.
   * @param lookAndFeelController the look-and-feel controller for the application.
   * @param focusManager manages focus for dialogs while a screen reader is enabled.
   * @param orientationManager manages component orientation.
   */
  public DialogManager(final LanguageCodeFactory languageCodeFactory,
      final ContextProvider contextProvider,
      final WindowRegistry windowManager,
      final DisplayStyleManager lookAndFeelController,
      final WindowFocusCycle focusManager,
      final OrientationManager orientationManager) {
    super();

    // Checked first because the text direction is read from it once and then fixed for the life of
    // this manager.
    Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
    // All maps start small and are synchronized individually; compound checks still rely on
    // dialogLock.
    this.dialogPositions = Collections.synchronizedMap(new HashMap<String, ComponentBounds>(1));
    // Insertion order is kept, so closeAllDialogs closes dialogs in the order they were opened.
    this.openDialogs = Collections.synchronizedMap(new LinkedHashMap<String, JDialog>(1));
    this.dialogStrategies = Collections.synchronizedMap(new HashMap<String, DialogStrategyHolder>(1));
    this.frameListeners = Collections.synchronizedMap(new HashMap<String, PropertyChangeListener>(1));

    Validator.requireNonNull("contextGenerator", contextProvider);
    this.contextGenerator = contextProvider;

    Validator.requireNonNull("windowManager", windowManager);
    this.windowManager = windowManager;

    Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
    this.lookAndFeelController = lookAndFeelController;

    Validator.requireNonNull("focusManager", focusManager);
    this.focusManager = focusManager;

    Validator.requireNonNull("orientationManager", orientationManager);
    // Read once here; a later language change does not alter the orientation given to dialogs.
    this.leftToRight = languageCodeFactory.getValue().isLeftToRight();
    this.orientationManager = orientationManager;

    // Registered last, after every field is set, so a look-and-feel callback finds a fully built
    // manager.
    this.lookAndFeelController.addLookAndFeelListener(this);
  }//end Constructor(LanguageCodeFactory,ContextProvider,WindowRegistry,DisplayStyleManager,WindowFocusCycle,OrientationManager)

  /**
   * Dispose of all <code>JDialog</code>s opened by this manager.
   */
  public void closeAllDialogs() {
    // Holding dialogLock keeps new dialogs from registering until the sweep below ends.
    synchronized (this.dialogLock) {
      final Set<String> theKeys = this.openDialogs.keySet();
      final String[] theArray;

      // Iterating a synchronized map's key view needs the map's own monitor; the copy lets
      // closeDialog remove keys without disturbing the loop.
      synchronized (this.openDialogs) {
        theArray = theKeys.toArray(new String[theKeys.size()]);
      }//end synchronized block: dialog collection

      for (final String element : theArray) {
        // Each close first records the bounds of dialogs whose position is preserved, before the
        // clear below drops them all.
        closeDialog(element);
      }//end for: array elements

      // After this, the next dialog of any name opens at its default place.
      this.dialogPositions.clear();
      /*
       * Close any dialog boxes that survived.
       */
      for (final Window element : Window.getWindows()) {
        // Also disposes windows of these dialog types that were never registered here or were left
        // behind by earlier closes.
        if (((Object) element) instanceof Dialog || element instanceof ThemedDialog) {
          element.dispose();
        }//end if: a Dialog or ThemedDialog still exists
      }//end for: all Windows in this JVM are to be checked
    }//end synchronized block
  }//end closeAllDialogs

  /**
   * Close the <code>JDialog</code> in this <code>DialogManager</code>'s
   * registry that has the provided name. Does nothing if no dialog is found.
   * @param dialogName the name of the dialog box.
   */
  public void closeDialog(final String dialogName) {
    synchronized (this.dialogLock) {
      if (!this.openDialogs.containsKey(dialogName)) {
        // Unknown or already closed names are ignored, so calling this twice is harmless.
        return;
      }//end if: dialog is not known, do nothing

      /*
       * Hide and dispose of the dialog box.
       */
      final JDialog theDialog = this.openDialogs.remove(dialogName);

      // Strategy and dialog are removed together so lookAndFeelChanged and getExhibitDialogs never
      // find one without the other.
      this.dialogStrategies.remove(dialogName);

      /*
       * Remove any UI container listeners for this dialog.
       */
      final PropertyChangeListener theRegisteredListener = this.frameListeners.get(dialogName);
      if (theRegisteredListener != null) {

        // The same listener was added to every frame on open, so it is removed from every frame
        // here.
        for (final Frame element : DefaultFrame.getFrames()) {
          final Frame theCurrentFrame = element;
          theCurrentFrame.removePropertyChangeListener(theRegisteredListener);
        }//end for: loop through all UI frames

        this.frameListeners.remove(dialogName);
      }//end if: a listener exists for the dialog

      // Only names already stored are updated, so dialogs that do not preserve position never
      // start being tracked.
      if (this.dialogPositions.containsKey(dialogName)) {
        // Bounds are taken before disposal is queued, while the dialog still has its final size
        // and place.
        this.dialogPositions.put(dialogName, new ComponentBounds(theDialog));
      }//end if: store the state of component placement

      /*
       * Run the request in the UI Event Dispatch Thread.
       */
      SwingUtilities.invokeLater(new DialogDisposeTask(dialogName, theDialog));

      /*
       * Reset system and application states.
       */
      this.applicationController.resume();
      if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
        this.focusManager.remove(theDialog, theDialog.getRootPane());
      }//end if: a screen reader is enabled
    }//end synchronized block: dialog box states
  }//end closeDialog

  /**
   * Bring the dialog registered under the strategy's dialog id to the
   * front, if there is one, and then let the strategy open itself.
   * @param strategy the instance of <code>DialogStrategy</code> to open.
   */
  public void displayDialog(final DialogStrategy strategy) {
    // Read without dialogLock; the map is synchronized, so the lookup alone is consistent.
    final JDialog theStoredDialog = this.openDialogs.get(strategy.getDialogId());
    if (theStoredDialog != null) {
      /*
       * Bring the dialog to the front.
       */
      theStoredDialog.toFront();
    }//end if: a dialog is registered under the dialog ID
    // The strategy opens itself even when a dialog was found and raised.
    strategy.open();
  }//end displayDialog(DialogStrategy)

  /**
   * Get the value stored when this <code>DialogManager</code> was
   * constructed.
   * @return <code>true</code> if text is presented from left to right,
   * otherwise <code>false</code>.
   */
  public boolean isLeftToRight() {
    return this.leftToRight;
  }//end isLeftToRight

  /**
   * Responds to changes in the look-and-feel of the application. Dialogs
   * whose strategy asks for it are closed; restorable dialogs are closed and
   * re-opened with their saved memento state.
   * <hr/>
   * @param lookAndFeelController the controller responsible for change management.
   */
  @Override
  public void lookAndFeelChanged(final DisplayStyleManager lookAndFeelController) {
    /*
     * Isolate components that are open.
     */
    final Set<String> dialogNames = new HashSet<String>(this.openDialogs.keySet());

    // Iterates a copy, because closeDialog and openDialog below change openDialogs.
    for (final String element : dialogNames) {
      final String theKey = element;
      final DialogStrategyHolder strategyHolder = this.dialogStrategies.get(theKey);
      final JDialog theDialog = this.openDialogs.get(theKey);

      // Assumes a strategy is registered for every open dialog; the two maps are filled and
      // cleared together.
      if (strategyHolder.getStrategy().isLookAndFeelChangeClose()) {
        /*
         * Do not reopen the dialog after a look-and-feel change.
         */
        closeDialog(theKey);
      }//end if: do nothing after look-and-feel changes

      else if (theDialog instanceof RestorableDialog2) {
        /*
         * This dialog is restorable.
         * Save its state before it is rebuilt.
         */
        final MementoOriginator originator = (MementoOriginator) theDialog;
        // Saved before the close, while the old dialog's components still hold their state.
        this.savedMementos.put(theKey, originator.saveToMemento());

        if (((RestorableDialog2) theDialog).hasRestorableState()) {
          // Closing first frees the name; openDialog would otherwise return null for an id already
          // registered.
          closeDialog(theKey);//close, then re-open the dialog

          final DialogStrategy theStrategy = strategyHolder.strategy;
          // The locking flag stored at first open is reused; strategyHolder was read before the
          // close removed it.
          final JDialog theRestoredDialog = openDialog(theStrategy, strategyHolder.requiresConfirmation);
          // A null dialog would reach here if another thread registered the same id between close
          // and reopen.
          theStrategy.addBindings(theRestoredDialog);

          if (theRestoredDialog instanceof MementoOriginator) {
            final MementoOriginator restoredOriginator = (MementoOriginator) theRestoredDialog;
            restoredOriginator.restoreFromMemento(this.savedMementos.get(theKey));
          }//end inner if: dialog is a memento originator

        }//end inner if: dialog is relevant to memento functionality, restore it
      }//end else if: the dialog is restorable
    }//end for: all open dialog boxes are to be restored
  }//end lookAndFeelChanged

  /**
   * Build, register and show the dialog described by the provided strategy.
   * If a dialog with the same id is already registered, no new dialog is
   * built; a hidden one is made visible again.
   * <br/>
   * <b>Note:</b> a {@link BeanFactory} must have been set on this
   * <code>DialogManager</code> before dialogs can be opened.
   * <hr/>
   * @param aStrategy the strategy holding dialog construction criteria.
   * @param locking if <code>true</code> the calling Thread will
   * wait for the dialog to be shown before continuing processing.
   * @param fixComponentOrientation if <code>true</code> the dialog takes the
   * title of the delivery frame, unless a screen reader is enabled and the
   * strategy allows focus switching.
   * @return the instance of <code>JDialog</code> that has been launched;
   * a <code>null</code> reference is returned if a dialog with the same
   * id is already registered.
   */
  public JDialog openDialog(final DialogStrategy aStrategy, final boolean locking, final boolean fixComponentOrientation) {
    Validator.requireNonNull("strategy", aStrategy);

    // Beans are fetched lazily on first open because the factory is set after construction.
    synchronized (this.positionLock) {

      // PRE: BeanFactory logic.
      if (this.viewBuilder == null) {
        final String theKey = SystemComponentKey.VIEW_BUILDER.getName();
        // Fails with a NullPointerException if no bean factory has been set yet.
        this.viewBuilder = (TemplateRenderer) this.beanFactory.getBean(theKey);
      }//end if: BeanFactory call for viewBuilder

      if (this.deliveryFrame == null) {
        final String theKey = SystemComponentKey.DELIVERY_FRAME.getName();
        this.deliveryFrame = (JFrame) this.beanFactory.getBean(theKey);
      }//end if: BeanFactory call for the DeliveryFrame

      if (this.applicationController == null) {
        final String theKey = SystemComponentKey.APPLICATION_CONTROLLER.getName();
        this.applicationController = (ApplicationLifecycle) this.beanFactory.getBean(theKey);
      }//end if: Controller

      if (this.shortcutKeyHandler == null) {
        final String theKey = SystemComponentKey.SHORTCUT_KEY_HANDLER.getName();
        this.shortcutKeyHandler = (ShortcutKeyManager) this.beanFactory.getBean(theKey);
      }//end if: Hot key Manager

    }//end synchronized block: bean retrieval

    final String theDialogName;

    // First registry check only skips building; the real guard is repeated when registering below.
    synchronized (this.dialogLock) {

      theDialogName = aStrategy.getDialogId();

      // If the dialog is already registered, do not build it again.
      if (this.openDialogs.containsKey(theDialogName)) {
        /*
         * Do nothing if the dialog is already displaying.
         */
        final JDialog theDialog = this.openDialogs.get(theDialogName);
        // A visible duplicate is just logged; a hidden one is shown again without rebuilding.
        if (theDialog.isVisible()) {
          final String theMessage = MessageFormat.format("Dialog \"{0}\" Is Already Open", theDialogName);
          DialogManager.logger.warn(theMessage);
        }//end if: the dialog is truly open

        else {
          if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
            // With a screen reader, the beep signals that a dialog has appeared.
            Toolkit.getDefaultToolkit().beep();
          }//end if: a screen reader is enabled
          theDialog.setVisible(true);
        }//end else: re-open the already-generated dialog
        // Callers get null whenever the dialog already existed, even if it was re-shown.
        return null;
      }//end if: dialog is open, do nothing
    }//end synchronized block: check if dialog is open

    // Runs outside the lock, since rendering and building the dialog may take time.
    aStrategy.doPreMakeContainerActions();

    // Retrieve the template type for the dialog to build.
    final TemplateType theTemplateName = aStrategy.getTemplateType();

    // Generate the interface with the template type and data model.
    final TemplateModel theDataModel = aStrategy.getModel();
    final Map<String, Object> theRootObjects = new HashMap<String, Object>(1);
    // The template sees the strategy's model under the dialog namespace key.
    theRootObjects.put(NameSpace.DIALOG.qualify(), theDataModel);
    final Container theContent = this.viewBuilder.render(theTemplateName, aStrategy, theRootObjects);

    // Use the dialog factory to generate a new JDialog for the interface.
    JDialog theDialog = aStrategy.getDialogFactory().make(this.deliveryFrame, theContent, this);
    final JDialog theOpenedDialog = theDialog;

    if (theOpenedDialog == null) {
      final String theMessage = MessageFormat.format("An error occurred while constructing {0} dialog.", aStrategy.getDialogId());
      // A factory returning null is treated as a build failure, not as an empty dialog.
      throw new IllegalStateException(theMessage);
    }//end if: problem generating a dialog object

    // Allow the dialog to be dragged.
    final DragHandler theDragger = new DragHandler(theOpenedDialog);
    // Drag support is added only for resizable dialogs; the default factory makes them
    // non-resizable.
    if (theOpenedDialog.isResizable()) {
      // Line required to allow the dialog to be moved.
      theOpenedDialog.addMouseListener(theDragger);
      theOpenedDialog.addMouseMotionListener(theDragger);
    }//end if: put in dragging capability if resizing is open

    // Inherit the title of the delivery frame.
    if (fixComponentOrientation && (!ScreenReaderFocusSetup.isScreenReaderEnabled() || !aStrategy.allowsFocusSwitching())) {
      // Skipped when a screen reader may switch focus to the dialog, so the dialog keeps its own
      // title.
      theOpenedDialog.setTitle(this.deliveryFrame.getTitle());
    }//end if: focus switching is not relevant

    // The component name equals the registry key, so the dialog can be matched to its entry.
    theOpenedDialog.setName(aStrategy.getDialogId());

    // Setup screen reader
    if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
      // The set of shortcut keys depends on the dialog's modality.
      final ShortcutKeyStrategy theStrategy = this.shortcutKeyHandler.getShortcutKeyStrategy(theOpenedDialog.getModalityType());
      this.shortcutKeyHandler.addAllShortcutKeys(theOpenedDialog, theStrategy);
    }//end if: for screen reader readiness

    /*
     * Register the dialog box and its listeners.
     */
    synchronized (this.dialogLock) {

      // Another call may have registered the dialog in the meantime.
      if (this.openDialogs.containsKey(theDialogName)) {
        // Another thread registered this id while the dialog was built; the new dialog is dropped
        // unshown and the caller gets null.
        return null;
      }//end if: dialog is now opened
      this.openDialogs.put(theDialogName, theOpenedDialog);
      this.dialogStrategies.put(theDialogName, new DialogStrategyHolder(aStrategy, locking));

      /*
       * Repaint the dialog whenever a frame property changes.
       */
      final PropertyChangeListener theListener = event -> theOpenedDialog.repaint();

      // Register this listener so that it can be removed when this dialog closes.
      this.frameListeners.put(theDialogName, theListener);

      /*
       * Add the contextual listener to each Frame.
       */
      if (theListener != null) {

        for (final Frame element : DefaultFrame.getFrames()) {
          final Frame theCurrentFrame = element;
          theCurrentFrame.addPropertyChangeListener(theListener);
        }//end for: loop through all UI frames

      }//end if: a listener exists for the dialog

      // Restore the stored bounds of the dialog, or store its current ones.
      final ComponentBounds thePosition = this.dialogPositions.get(theDialogName);
      // Stored bounds win over the factory's default placement and size.
      if (thePosition != null) {
        theOpenedDialog.setLocation(ComponentBounds.getLocation(thePosition));
        theOpenedDialog.setSize(ComponentBounds.getSize(thePosition));
      }//end if: a position exists, restore it
      else if (aStrategy.isPreviousPositionPreserved()) {
        // The first open stores default bounds; closeDialog updates them, and later opens restore
        // them.
        this.dialogPositions.put(theDialogName, new ComponentBounds(theOpenedDialog));
      }//end else: store the current position for later

      /*
       * Add the new dialog to the focus manager.
       */
      if (ScreenReaderFocusSetup.isScreenReaderEnabled() && aStrategy.allowsFocusSwitching()) {
        this.focusManager.add(theOpenedDialog, theOpenedDialog.getRootPane());
      }//end if: a screen reader is enabled

      /*
       * Add a window listener for the dialog.
       */
      theOpenedDialog.addWindowListener(new DialogOpenedLogger(theDialogName));

      /*
       * Block the system and application.
       */
      this.applicationController.suspend();
    }//end synchronized block: add this dialog to components, begin process

    // Created after registration, before the dialog is shown.
    this.contextGenerator.createContext(WindowKind.DIALOG);

    /*
     * Open the new dialog.
     */
    final DialogShower theRunnable = new DialogShower(theOpenedDialog, this.leftToRight, this.orientationManager);

    if (ScreenReaderFocusSetup.isScreenReaderEnabled()) {
      Toolkit.getDefaultToolkit().beep();
    }//end if: a screen reader is enabled

    // On the event thread the dialog is shown directly; invokeAndWait would throw there.
    if (locking && SwingUtilities.isEventDispatchThread()) {
      theRunnable.run();
    }//end if: in main UI thread, run directly

    else if (locking) {
      /*
       * Block the calling thread until this event is processed.
       */
      try {
        // Blocks until shown; a modal dialog may keep this call waiting until it closes.
        SwingUtilities.invokeAndWait(theRunnable);
      } catch (final Exception e) {
        final String theMessage = MessageFormat.format("An error occurred while opening dialog {0}.", aStrategy.getDialogId());
        // The dialog stays registered and the application stays suspended when showing fails.
        throw new RuntimeException(theMessage, e);
      }
    }//end else if: not in the E.D.T.

    else {
      /*
       * Do not block the calling thread.
       */
      SwingUtilities.invokeLater(theRunnable);
    }//end else: put the Runnable in the Event Dispatch Thread and return control to the caller

    /*
     * Register the dialog box.
     */
    final ConfigurableWindow theDescriptor = aStrategy.getWindowDescriptor();
    if (theDescriptor != null) {
      // The descriptor is registered after the show is started or queued, so it may be added
      // before the dialog is visible.
      this.windowManager.addDescriptor(theDescriptor.setWindow(theOpenedDialog));
    }//end if: register a window

    return theOpenedDialog;
  }//end openDialog(DialogStrategy,boolean,boolean)

  /**
   * Build, register and show the dialog described by the provided strategy,
   * taking the title of the delivery frame where applicable.
   * <hr/>
   * @param strategy the strategy implementation to be used for dialog construction.
   * @param locking if <code>true</code> the calling Thread will
   * wait for the dialog to be shown before continuing processing.
   * @return the instance of <code>JDialog</code> that has been launched,
   * or <code>null</code> if a dialog with the same id is already registered.
   * @see DialogManager#openDialog(DialogStrategy,boolean,boolean)
   */
  public JDialog openDialog(final DialogStrategy strategy, final boolean locking) {
    // Defaults to taking the delivery frame's title.
    return openDialog(strategy, locking, true);
  }//end openDialog(DialogStrategy,boolean)

  /*
   * Setter.
   */
  /**
   * Set the shortcut key handler.
   * @param manager the new value of the field.
   */
  public void setShortcutKeyHandler(final ShortcutKeyManager manager) {
    this.shortcutKeyHandler = manager;
  }//end setShortcutKeyHandler

  /**
   * Bring the <code>JDialog</code> registered under the provided name to the front.
   * Do nothing if the name cannot be found.
   * @param dialogName the assigned name of the <code>JDialog</code>.
   * @return the <code>JDialog</code>, or <code>null</code> if none is registered.
   */
  public JDialog requestFocus(final String dialogName) {
    JDialog theDialog = null;

    // Only the lookup holds dialogLock; the wait on the event thread happens after it is released.
    synchronized (this.dialogLock) {
      theDialog = this.openDialogs.get(dialogName);
    }//end synchronized block: dialog lookup
      if (theDialog != null) {
        final JDialog theFoundDialog = theDialog;
        // Focused only while still registered, so a dialog closed meanwhile does not suspend the
        // application again.
        final Runnable theRunnable = () -> {
          synchronized (this.dialogLock) {
            if (this.openDialogs.get(dialogName) == theFoundDialog) {
              new DialogFocusTask(this, theFoundDialog).run();
            }
          }
        };

        if (SwingUtilities.isEventDispatchThread()) {
          // On the event thread the task runs directly, since invokeAndWait cannot be called
          // there.
          theRunnable.run();
        }//end if: perform in main thread

        else {

          try {
            SwingUtilities.invokeAndWait(theRunnable);
          } catch (final Exception e) {
            // The cause is wrapped so callers need not handle checked exceptions.
            throw new RuntimeException(e);
          }//end try

        }//end else: perform in application thread

      }//end if: dialog must be focused

    return theDialog;
  }//end requestFocus

  /**
   * Set the bean factory used to look up system components.
   * @param beanFactory the bean factory.
   */
  @Override
  public void setBeanFactory(final BeanFactory beanFactory) {

    // Shares positionLock with the lazy lookups in openDialog, so a lookup never sees a half-set
    // factory.
    synchronized (this.positionLock) {
      this.beanFactory = beanFactory;
    }//end synchronized block

  }//end setBeanFactory(BeanFactory)

  /**
   * Expose the <code>Map</code> of component bounds, which have been
   * stored based on the location of each dialog box. Only dialogs whose
   * strategy preserves the previous position are stored in this <code>Map</code>.
   * @return an unmodifiable view of the bounding collection.
   */
  public Map<String, ComponentBounds> getDialogPositions() {
    // A live read-only view: later opens and closes show through it.
    return Collections.unmodifiableMap(this.dialogPositions);
  }//end getDialogPositions

  /**
   * Find the list of dialog boxes based on exhibits. This is restricted
   * to dialogs that have been cascaded.
   * @return a <code>List</code> of open dialogs with cascaded
   * position that originate from exhibit data. If no dialog box
   * holds such data, an <em>empty</em> list will be returned.
   * @see DialogManager#hasCascadedListener(JDialog)
   * @see MovementTracker
   */
  public List<JDialog> getExhibitDialogs() {
    final List<JDialog> theList = new LinkedList<JDialog>();

    // Iterated under dialogLock, so dialogs and strategies are not changed while the loop runs.
    synchronized (this.dialogLock) {
    for (final String element : this.openDialogs.keySet()) {
      final String theDialogName = element;
      final DialogStrategyHolder theWrapper = this.dialogStrategies.get(theDialogName);
      // Assumes every open dialog has a registered strategy.
      final DialogStrategy theStrategy = theWrapper.getStrategy();
      final TemplateType theDialogType = theStrategy.getTemplateType();

      // Only exhibit-template dialogs are candidates; others are skipped even when cascaded.
      if (theDialogType == TemplateType.EXHIBIT_DIALOG) {
        final JDialog theDialog = this.openDialogs.get(theDialogName);
        if (hasCascadedListener(theDialog)) {
          theList.add(theDialog);
        }//end if: the dialog is cascaded and has not been moved
      }//end if: the dialog is based on an exhibit
    }//end for: all open dialog boxes are to be searched
    }//end synchronized block: dialog registry

    return theList;
  }//end getExhibitDialogs

  /**
   * Find out whether the provided
   * <code>JDialog</code> has a listener that is intended for cascading.
   * It may be that the listener intent was canceled if the dialog has been
   * moved by the user.
   * @param theDialog the target dialog box.
   * @return <code>true</code> if this dialog has a {@link MovementTracker}
   * in cascaded mode that has not been moved.
   * @see MovementTracker
   */
  private boolean hasCascadedListener(final JDialog theDialog) {
    ComponentListener[] theArray;

    if ((theArray = theDialog.getComponentListeners()).length > 0) {

      for (final ComponentListener anEntry : theArray) {
        final ComponentListener theListener = anEntry;

        if (theListener instanceof MovementTracker) {
          final MovementTracker theMovementListener = (MovementTracker) theListener;

          // A cascaded tracker stops counting once the user moves the dialog.
          if (theMovementListener.isCascadedMode() && !theMovementListener.isMoved()) {
            return true;
          }//end if: the dialog has not been moved since opening

        }//end if: the dialog has a movement tracker

      }//end for: an array element

    }//end if: the dialog has one or more listeners

    return false;
  }//end hasCascadedListener

}//end class DialogManager

/*
 * Builds, sizes and places exhibit dialogs and records which exhibit tabs have been fully viewed.
 * The strategy loads the "Exhibit" window resource once, and its setters and updateWindowSize
 * change that resource's size and alignment. getDialogFactory wraps the parent factory in
 * ExhibitDialogFactory, whose make reads the saved ExhibitWindowState for the id from setId, sizes
 * and positions the dialog, and attaches state, viewport and window listeners. open then waits for
 * display and marks the state displayed, and optionSelected clears that flag when a close button
 * is pressed. setId must come before make, because getDialogId throws while the id is unset.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

import pearson.componenttags.DialogConfiguration;
import pearson.exhibit.ExhibitStateManager;
import pearson.exhibit.ExhibitWindowState;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.template2.TemplateType;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.resource.DimensionResource;
import vue.exam.core.resource.DimensionResource.DimensionUnits;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.persistence.SetExhibitsViewed;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DisplayWaitListener;
import vue.exam.driver.ui.dialog.MovementTracker;
import vue.exam.driver.ui.dialog.PageScrollPane;
import vue.exam.driver.ui.dialog.RestorableDialog2;
import vue.exam.driver.ui.frame.DefaultFrame;

public final class ExhibitDialogStrategy extends TabbedDialogStrategy {

   static final Category LOG = Logger.getLogger(ExhibitDialogStrategy.class);

   private static final String DIALOG_TYPE = "Exhibit";
   /**
    * Time limit passed to windowDisplayedHandler.waitForDisplay in open.
    */
   private static final int MAX_TIME_TO_WAIT_IN_SECONDS = 100;

   /**
    * Offsets are added to the bounds of the most recent exhibit dialog in
    * generateCascadingRectangle, so each new dialog sits down and to the right of the last one.
    */
   private static final int CASCADE_XX = 25; // cascading dialogs moving 25 pixels to the right, if dialog fits into the item
   private static final int CASCADE_YY = 25; // cascading dialogs moving 25 pixels down, if dialog fits into the item

   /**
    * Shared by the strategy and its nested factory: make stores the looked-up window state here,
    * and open and optionSelected later read it.
    */
   final ExhibitStateManager exhibitStateController;
   final TransactionalSystem transactionalSystem;
   /**
    * The factory registers this one listener on every dialog it makes, and open waits on it.
    */
   final DisplayWaitListener windowDisplayedHandler = new DisplayWaitListener();
   /**
    * Looked up once in the constructor; updateWindowSize, setvAlign and sethAlign change it in
    * place, so a later make sees those changes.
    */
   final Window windowResource;

   /**
    * Stays null until setId; getDialogId throws while it is null.
    */
   private String identifier;
   ExhibitWindowState windowState; // package for access by ExhibitDialogStrategy#ExhibitDialogFactory

   /**
    * A null or blank string means the configured size is kept for that axis.
    */
   private String initialHeight;
   private String initialWidth;

   DialogManager dialogManager;

   public ExhibitDialogStrategy(final DialogManager dialogManager,
                                final DialogConfiguration configuration,
                                final TransactionalSystem transactionalSystem,
                                final ResourceContainer container,
                                final ExhibitStateManager exhibitStateController) {

      super(dialogManager, false, configuration);

      Validator.requireNonNull("transactionalSystem", transactionalSystem);
      Validator.requireNonNull("resourceContainer", container);
      Validator.requireNonNull("exhibitStateController", exhibitStateController);

      this.transactionalSystem = transactionalSystem;
      this.exhibitStateController = exhibitStateController;
      this.dialogManager = dialogManager;

      windowResource = container.getWindowResource("System.UserInterface.Windows", DIALOG_TYPE);

      // The minimum size is resolved once here, against the delivery frame dimension at
      // construction time.
      setMinimumSize(windowResource.getMinimumSize().getDimension(dialogManager.getDeliveryFrameDimension()));

      getBuilder().setIcon("System.UserInterface.Windows@Exhibit");
   }

   /**
    * Merges the initial width and height strings with the configured size, sets the preferred size
    * and writes the merged size back, so a later make sees it when the window is not sized to
    * content. For example, with initialHeight "400", a blank initialWidth and a configured width
    * of 50 percent, the result is DimensionResource("50%", "400"). If both strings are blank, the
    * configured size is kept unchanged.
    */
   public final void updateWindowSize() {
      DimensionResource dimensionResource = windowResource.getSize();

      if (!StringUtils2.isBlank(this.initialHeight) && !StringUtils2.isBlank(this.initialWidth)) {

         // Height and width specified explicitly.
         dimensionResource = new DimensionResource(this.initialWidth, this.initialHeight);
      } else if (!StringUtils2.isBlank(this.initialHeight)) {

         // Width specified implicitly
         String width = Integer.toString(dimensionResource.getWidth());
         // The unit travels in the string, so a percentage width gets its "%" back; any other unit
         // is passed as the bare number.
         if (DimensionUnits.PERCENTAGE.equals(dimensionResource.getWidthUnits())) {
            width += "%";
         }
         dimensionResource = new DimensionResource(width, this.initialHeight);
      } else if (!StringUtils2.isBlank(this.initialWidth)) {

         // Height specified implicitly
         String height = Integer.toString(dimensionResource.getHeight());
         // Same unit handling as for the width above, applied to the height.
         if (DimensionUnits.PERCENTAGE.equals(dimensionResource.getHeightUnits())) {
            height += "%";
         }
         dimensionResource = new DimensionResource(this.initialWidth, height);
      }

      // The preferred size is resolved against the delivery frame dimension current at this call.
      final Dimension preferredSize = dimensionResource.getDimension(dialogManager.getDeliveryFrameDimension());
      setPreferredSize(preferredSize);
      windowResource.setSize(dimensionResource);
   }

   @Override
   public final boolean allowsFocusSwitching() {
      // Focus switching is allowed only while a screen reader is enabled.
      return ScreenReaderFocusSetup.isScreenReaderEnabled();
   }

   @Override
   public final void addBindings(final JDialog dialog) {
      super.addBindings(dialog);
      // Tab bindings are added after the inherited ones.
      bindTabsToSearchPanel(dialog);
   }

   @Override
   public final void close() {
      super.close();
   }

   @Override
   public final DialogFactory getDialogFactory() {
      // Each call builds a new wrapper around the inherited factory, and the wrapper holds this
      // strategy so it can reach its state.
      return new ExhibitDialogFactory(this, super.getDialogFactory());
   }

   @Override
   public final String getDialogId() {
      // make calls this first, so opening an exhibit before setId fails here.
      if (identifier == null) {
         throw new IllegalStateException("The logical identifier for the exhibit window has not been set.");
      }
      return identifier;
   }

   @Override
   public final TemplateType getTemplateType() {
      return TemplateType.EXHIBIT_DIALOG;
   }

   @Override
   public final boolean isPreviousPositionPreserved() {
      return true;
   }

   @Nullable
   @Override
   public final DialogButton open(final Long id) {
      super.open(id);

      // Blocks on the listener that make added to the dialog, with MAX_TIME_TO_WAIT_IN_SECONDS as
      // the limit.
      windowDisplayedHandler.waitForDisplay(MAX_TIME_TO_WAIT_IN_SECONDS);

      // windowState is null when make found no saved state for this id, and then no flag is set.
      if (windowState != null) {

         // Set the displayed flag after the component listeners have been attached.
         windowState.setDisplayed(true);
      }

      // This method is not meaningful for the exhibit windows.
      return null;
   }

   @Override
   public final void optionSelected(final JButton buttonPressed) {
      // Only CLOSE or WINDOW_CLOSE mark a close; a null button leaves it false but is still passed
      // to the superclass.
      boolean close = false;

      if (buttonPressed != null) {
         final DialogButton option = DialogButton.buttonForId(buttonPressed.getActionCommand());
         close = DialogButton.CLOSE == option || DialogButton.WINDOW_CLOSE == option;
      }

      // The superclass handles the button before the displayed flag is cleared.
      super.optionSelected(buttonPressed);

      if (close && windowState != null) {
         windowState.setDisplayed(false);
      }
   }

   public final void setId(final String identifier) {
      Validator.requireNonNull("identifier", (Object) identifier);

      this.identifier = identifier;
   }

   public final void setInitialHeight(final String initialHeight) {
      this.initialHeight = initialHeight;
   }

   public final void setInitialWidth(final String initialWidth) {
      this.initialWidth = initialWidth;
   }

   /**
    * Stores the vertical alignment in the window resource; make passes getValign to
    * getRelativeHeightMargin, and isCascadingExhibit reads it too.
    */
   public final void setvAlign(final Integer align) {
      windowResource.setValign(align);
   }

   /**
    * Stores the horizontal alignment; make passes getHalign to getRelativeWidthMargin when it
    * positions the dialog.
    */
   public final void sethAlign(final Integer align) {
      windowResource.setHalign(align);
   }

   /**
    * Returns the x offset of the dialog from the frame's left edge. LEFT gives the left inset.
    * RIGHT gives frame width minus dialog width, frame width margin and right inset, e.g. 1000 -
    * (400 + 10) - 8 = 582. CENTER and any other value give half the free width, e.g. (1000 - 400)
    * / 2 = 300. The result can be negative when the dialog is wider than the frame.
    */
   private int getRelativeWidthMargin(final Dimension dialogSize, final DefaultFrame deliveryFrame,
                                      final int vAlignment) {
      int marginWidth = 0;

      final DefaultFrame aparent = deliveryFrame;
      final Dimension parentSize = aparent.getSize();

      switch (vAlignment) {
         case SwingConstants.LEFT: {
            marginWidth = 0;
            final Insets insets = aparent.getInsets();
            marginWidth += insets.left;
            break;
         }
         case SwingConstants.RIGHT: {
            marginWidth = parentSize.width - (dialogSize.width + aparent.getWidthMargin());
            final Insets insets = aparent.getInsets();
            marginWidth -= insets.right;
            break;
         }
         case SwingConstants.CENTER:
         default: {
            marginWidth = (parentSize.width - dialogSize.width) / 2;
            break;
         }
      }

      return marginWidth;
   }

   /**
    * SwingConstants.CENTER is 0, so only center/center placement, or an alignment left at 0,
    * counts as cascading.
    */
   private boolean isCascadingExhibit(final Window w) {
      boolean isCascadingExhibit = false;
      final int halign = w.getHalign();
      final int valign = w.getValign();
      if (halign == 0 && valign == 0) {
         LOG.debug("It is a valid cascading dialog (unspecified location, or center-center.");
         isCascadingExhibit = true;
      } else {
         LOG.debug("This is not a valid cascading dialog");
      }
      return isCascadingExhibit;
   }

   /**
    * Returns false as soon as any exhibit dialog carries a MovementTracker reporting a move; an
    * empty list gives true. The break leaves only the inner loop, but that does not change the
    * result.
    */
   private boolean isInInitialMode(final List<JDialog> dialogs) {
      boolean initialModeExhibit = true;
      for (final JDialog currentDialog : dialogs) {
         final ComponentListener[] componentListeners = currentDialog.getComponentListeners();
         if (componentListeners.length > 0) {
            for (final ComponentListener cL : componentListeners) {
               if (cL instanceof MovementTracker && ((MovementTracker) cL).isMoved()) {
                  initialModeExhibit = false;
                  break;
               }
            }
         }
      }
      return initialModeExhibit;
   }

   /**
    * Returns the y offset from the frame's top. TOP gives the root pane's y plus the frame's top
    * margin. BOTTOM gives frame height minus dialog height, bottom margin and bottom inset, e.g.
    * 800 - 300 - 20 - 8 = 472. CENTER and any other value give (800 - 300) / 2 = 250.
    */
   private int getRelativeHeightMargin(final Dimension dialogSize, final DefaultFrame deliveryFrame,
                                       final int hAlignment) {
      int marginHeight = 0;

      final DefaultFrame aparent = deliveryFrame;
      final Dimension parentSize = aparent.getSize();

      switch (hAlignment) {
         case SwingConstants.TOP: {
            marginHeight = (int) aparent.getRootPane().getLocation().getY();
            marginHeight += aparent.getTopHeightMargin();
            break;
         }
         case SwingConstants.BOTTOM: {
            marginHeight = parentSize.height - dialogSize.height;
            marginHeight -= aparent.getBottomHeightMargin();
            final Insets insets = aparent.getInsets();
            marginHeight -= insets.bottom;
            break;
         }
         case SwingConstants.CENTER:
         default: {
            marginHeight = (parentSize.height - dialogSize.height) / 2;
            break;
         }
      }

      return marginHeight;
   }

   /**
    * Cascades from the last dialog in the manager's exhibit list. Null means there is no earlier
    * dialog or the cascade would not fit, and the caller then keeps the aligned location.
    */
   private Rectangle getDialogLocationInMultipleMode(final JDialog dialog, final Rectangle itemRectangle) {
      int totalExhibit = this.dialogManager.getExhibitDialogs().size();
      LOG.debug("Total Exhibit Dialogs =" + totalExhibit);
      if (totalExhibit > 0) {
         // Pre-decrement turns the count into the last index.
         final JDialog lastDialog = this.dialogManager.getExhibitDialogs().get(--totalExhibit);
         final Rectangle dialogRect = dialog.getBounds();
         final Rectangle newRectangle = lastDialog.getBounds();
         return this.findCascading(dialogRect, itemRectangle, newRectangle);
      }
      return null;
   }

   /**
    * Takes its position from the earlier dialog and its size from the new one; e.g. an earlier
    * dialog at (100, 80) and a new 400x300 dialog give (125, 105, 400, 300).
    */
   private Rectangle generateCascadingRectangle(final Rectangle newRect, final Rectangle dialogRect) {
      return new Rectangle(dialogRect.x + CASCADE_XX, dialogRect.y + CASCADE_YY, newRect.width, newRect.height);
   }

   /**
    * newPosition is the new dialog's bounds and dialogRect the earlier dialog's; the cascade is
    * accepted only if it lies wholly inside the item rectangle.
    */
   private Rectangle findCascading(final Rectangle newPosition, final Rectangle itemRectangle, final Rectangle dialogRect) {
      final Rectangle testBounds = this.generateCascadingRectangle(newPosition, dialogRect);
      if (itemRectangle.contains(testBounds)) {
         return testBounds;
      }
      LOG.debug("Exhibit dialog is not cascaded because it may go off item page.");
      return null;
   }

   @Override
   public final boolean isLookAndFeelChangeClose() {
      return true;
   }

   /**
    * Decorates the inherited factory: the base dialog is built first, then resized, placed and
    * wired to the strategy's listeners and state manager.
    */
   static final class ExhibitDialogFactory implements DialogFactory {
      private final DialogFactory dialogFactory;
      final ExhibitDialogStrategy strategy;

      ExhibitDialogFactory(final ExhibitDialogStrategy strategy, final DialogFactory dialogFactory) {
         this.strategy = strategy;
         this.dialogFactory = dialogFactory;
      }

      /**
       * Determine the default dimension for the specified dialog. <p/> If the window is sized to content, the
       * dialog's preferred size limited by the maximum size is used, otherwise the window's configured size. The
       * result is limited by the maximum size, kept no smaller than the dialog's minimum size and set as the
       * dialog's preferred size.
       *
       * @param dialogManager the dialog manager.
       * @param dialog        the dialog for which the size is being determined.
       * @param maxSize       the maximum size.
       * @return the generated dimension.
       */

      @Nullable
      private Dimension getDefaultDialogSize(final DialogManager dialogManager,
                                             final RestorableDialog2 dialog,
                                             final Dimension maxSize) {
         final Dimension defaultSize;
         if (strategy.windowResource.isSizedToContent()) {
            defaultSize = OptionDialogStrategy.min(dialog.getPreferredSize(), maxSize);
         } else {
            defaultSize = strategy.windowResource.getSize().getDimension(dialogManager.getDeliveryFrameDimension());
         }

         final Dimension preferredSize = OptionDialogStrategy.max(dialog.getMinimumSize(), OptionDialogStrategy.min(defaultSize, maxSize));
         dialog.setPreferredSize(preferredSize);
         return preferredSize;
      }

      @Override
      public final RestorableDialog2 make(final JFrame parent,
                                          final Container dialogPane,
                                          final DialogManager dialogManager) {
         // The wrapped factory builds the dialog, and the steps below adjust it.
         final RestorableDialog2 dialog = dialogFactory.make(parent, dialogPane, dialogManager);

         dialog.setResizable(strategy.windowResource.isSizeAdjustable());

         Dimension defaultSize;

         final String windowId = strategy.getDialogId();

         // Refreshed on every make, so the strategy keeps the state of the dialog it made last.
         strategy.windowState = strategy.exhibitStateController.getExhibitWindowState(windowId);

         final Dimension maxSize = strategy.windowResource.getMaximumSize().getDimension(dialogManager.getDeliveryFrameDimension());
         dialog.setMaximumSize(maxSize);

         // A saved size is used as stored and is not limited here by maxSize; without one, the
         // default size is derived and limited.
         if (strategy.windowState == null || strategy.windowState.getSize() == null) {
            defaultSize = getDefaultDialogSize(dialogManager, dialog, maxSize);
         } else {
            defaultSize = strategy.windowState.getSize();
         }

         // Set the size first; the location calculation below uses this size.
         dialog.setSize(defaultSize);

         // With a saved location this block is skipped, so no MovementTracker is added to that
         // dialog here.
         if (strategy.windowState == null || strategy.windowState.getLocation() == null) {

            // The result of this call is not used.
            dialogManager.getDeliveryFrameDimension();

            // The parent must be a DefaultFrame; any other JFrame fails this cast.
            final DefaultFrame deliveryFrame = (DefaultFrame) parent;

            // Location is the frame's screen origin plus the alignment margins computed from the
            // size just set.
            dialog.setLocation(deliveryFrame.getX() + strategy.getRelativeWidthMargin(
                  dialog.getSize(),
                  deliveryFrame,
                  strategy.windowResource.getHalign()), deliveryFrame.getY() + strategy.getRelativeHeightMargin(
                  dialog.getSize(),
                  deliveryFrame,
                  strategy.windowResource.getValign()));

            final boolean isCascadingExhibit = strategy.isCascadingExhibit(strategy.windowResource);

            // Cascading is tried only for center/center dialogs while no existing exhibit dialog
            // has been moved.
            if (isCascadingExhibit && strategy.isInInitialMode(dialogManager.getExhibitDialogs())) {
               final Rectangle newDialogRectangle = strategy.getDialogLocationInMultipleMode(dialog, deliveryFrame.getItemRectangle());
               if (newDialogRectangle != null) {
                  dialog.setBounds(newDialogRectangle);
                  LOG.debug("Exhibit dialog is cascading at location=" + newDialogRectangle.getLocation());
               }
            }

            // The tracker starts from the final position, cascaded or aligned, and records whether
            // the dialog was placed as a cascading one.
            dialog.addComponentListener(new MovementTracker(dialog, dialog.getX(), dialog.getY(), isCascadingExhibit));
         }

         final PageScrollPane[] tabs = strategy.getContent();

         // Record the completely viewed exhibits whenever the window is deactivated.
         dialog.addWindowListener(new WindowDeactivatedHandler(tabs, strategy.transactionalSystem));
         dialog.addWindowListener(strategy.windowDisplayedHandler);

         // Each tab's viewport is registered with the state manager.
         for (final PageScrollPane tab : tabs) {
            strategy.exhibitStateController.addViewportListener(tab);
         }

         JTabbedPane tabbedPane = null;

         // tabs[0] requires getContent to return at least one tab.
         final Container ancestor = SwingUtilities.getAncestorOfClass(JTabbedPane.class, tabs[0]);
         // When the tabs are not inside a JTabbedPane, no change listener is added and null is
         // passed on below.
         if (ancestor != null) {
            tabbedPane = (JTabbedPane) ancestor;
            strategy.exhibitStateController.addTabbedPanelChangeListener(windowId, tabbedPane);
         }
         strategy.exhibitStateController.addExhibitStateWindowListener(windowId, dialog, tabbedPane, tabs);

         return dialog;
      }
   }

   /**
    * Collects the identities of completely viewed tabs on each deactivation and commits them as
    * one SetExhibitsViewed command.
    */
   static final class WindowDeactivatedHandler extends WindowAdapter {
      private PageScrollPane[] tabs;
      private final TransactionalSystem transactionalSystem;

      WindowDeactivatedHandler(final PageScrollPane[] tabs, final TransactionalSystem transactionalSystem) {
         Validator.requireNonNull("tabs", (Object) tabs);
         Validator.requireNonNull("transactionalSystem", transactionalSystem);

         this.tabs = tabs;
         this.transactionalSystem = transactionalSystem;
      }

      @Override
      public final void windowClosed(final WindowEvent e) {
         // Drops the tab array and unregisters itself, so a closed dialog keeps no reference to
         // its tabs.
         tabs = null;
         e.getWindow().removeWindowListener(this);
      }

      @Override
      public final void windowDeactivated(final WindowEvent e) {
         // A deactivation with no completely viewed tab sends no command.
         final Collection viewed = new ArrayList();
         for (final PageScrollPane tab : tabs) {
            if (tab.isCompletelyViewed()) {
               viewed.add(tab.getIdentity());
            }
         }

         // On the event dispatch thread the command runs on the transaction system's own thread,
         // as a response's commit does, since the sequencer may hold the transaction lock while it
         // waits for the event dispatch thread.
         if (!viewed.isEmpty()) {
            // The command is built here on the calling thread; only its execution is handed to the
            // transaction system.
            final SetExhibitsViewed command = new SetExhibitsViewed(viewed);
            transactionalSystem.executeAsynchronously(() -> transactionalSystem.execute(command));
         }
      }
   }
}

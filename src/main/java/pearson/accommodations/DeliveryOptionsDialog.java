/*
 * Builds and runs a modal options dialog that collects delivery settings before an assessment is
 * shown: which assessment, view mode, target screen, frame size, content mask file, dynamic and
 * developer check boxes, and what the accommodation and profile panels hold. The constructor
 * builds three tabs and wires OK, Cancel, Enter and Escape; callers fill the controls through the
 * setters, show the dialog, then read the getters and the response. Many accommodation getters and
 * setters only pass through to the accommodations panel. The screen and frame-size lists are
 * checked again each time the window is activated and rebuilt later on the event queue when they
 * no longer match the local screens.
 */
package pearson.accommodations;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nullable;

import pearson.project.commands.ActionCommand;
import pearson.command2.CommandExecutor;
import pearson.frame.DeliveryFrameSize;
import pearson.listener.CommandActionListener;
import pearson.listener.MinimumSizeEnforcer;
import pearson.profile.ProfilePanel;
import pearson.profile.ProfileReference;
import pearson.resources.Icons;
import pearson.resources.UiStrings;
import pearson.resources.Tooltips;
import pearson.script.DriverScript;
import pearson.settings.SettingKey;
import pearson.transaction.TransactionMode;
import pearson.dialog2.DialogResponse;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import pearson.swing3.ComponentFactory;
import vue.exam.core.content.CalculatorType;
import vue.exam.core.content.AccessMode;

public final class DeliveryOptionsDialog extends JDialog implements WindowListener {
   /**
    * Starts the assessment list with no entries until setAssessmentNames fills it.
    */
   private static final Object[] EMPTY_ARRAY = new Object[0];
   /**
    * Padding shared by most grid cells, with 4 pixels above and below and 2 at each side.
    */
   private static final Insets insets = new Insets(4, 2, 4, 2);
   /**
    * Used as both the minimum and the preferred size, so pack starts the dialog at the smallest
    * size it can take.
    */
   private static final Dimension windowSize = new Dimension(640, 500);
   /**
    * Same text as the property key that getDriverScript writes when classic calculators are
    * chosen.
    */
   public static final String CALCULATOR_PROVIDER_IDENT = "CalculatorProvider";
   /**
    * Replaced by setAccommodations with a read-only view of the caller's map; changes the caller
    * makes to that map still show through.
    */
   Map<String, List<String>> accommodations = new HashMap();
   private AbstractButton disableNavigationControls;
   private AbstractButton disableShuffle;
   private AbstractButton disableTiming;
   private AbstractButton enableDebugLogging;
   final ProfilePanel profileEditor;
   /**
    * Starts as CANCEL and is set back to CANCEL when the window is closed, so a dialog dismissed
    * without OK reports a cancel.
    */
   DialogResponse selectedResponse;
   private AbstractButton showAllItems;
   private AbstractButton showAllItemIdents;
   final JTabbedPane tabs;
   final DisplayStyleManager uiController;
   private JCheckBox useStateFile;
   private JComboBox viewModeComboBox;
   JComboBox deliveryFrameSizeComboBox;
   JComboBox displayAdaptorComboBox;
   private JComboBox<TransactionMode> transactionLogModeComboBox;
   /**
    * Lets setCoercedViewMode find an option from its access mode; the unselected option is stored
    * under a null key, which a HashMap allows.
    */
   private final Map<AccessMode, ProfileOption> viewModesByMode;
   private JList assessmentList;
   final AccommodationsPanel accommodationsPanel;
   private final CommandExecutor eventExecutor;
   private final JTextComponent itemMaskField;
   ComponentLayoutPanel componentLayoutPanel;
   private AbstractButton classicCalculatorsCheckBox;
   private AbstractButton viewScoreReportCheckBox;
   private ProfileOption[] viewModes;
   private AbstractButton sizableFrameCheckBox;
   /**
    * Hidden when built and shown only by enableDevOptions.
    */
   private final JPanel devOptionsPanel;
   final ErrorSink errorDisplay = new ErrorSink(this);

   /**
    * Fails fast through Validator on any null collaborator, then builds the whole dialog at once.
    * createDeliveryPanel creates assessmentList, so it must run before the selection listener is
    * added to that list. The tab order puts Delivery at index 0, which setVisible selects each
    * time.
    */
   public DeliveryOptionsDialog(CommandExecutor eventExecutor, DisplayStyleManager uiController, Frame frame, ProfilePanel profileEditor, AccommodationsPanel accommodationsPanel) {
      super(frame);
      this.itemMaskField = ComponentFactory.createTextField("The selected content mask file.", false);
      this.devOptionsPanel = new JPanel();
      this.selectedResponse = DialogResponse.CANCEL;
      this.tabs = new JTabbedPane();
      this.viewModesByMode = new HashMap(4);
      Validator.requireNonNull("eventExecutor", eventExecutor);
      Validator.requireNonNull("accommodationsPanel", accommodationsPanel);
      Validator.requireNonNull("uiController", uiController);
      Validator.requireNonNull("compilerFrame", frame);
      Validator.requireNonNull("profileEditor", profileEditor);
      this.eventExecutor = eventExecutor;
      this.uiController = uiController;
      this.profileEditor = profileEditor;
      this.addComponentListener(new MinimumSizeEnforcer());
      this.addWindowListener(this);
      this.addComponentListener(new ComponentMoveListener(this));
      // Zero is DO_NOTHING_ON_CLOSE, so the window's close button does nothing by itself and
      // windowClosing decides the response and hides the dialog.
      this.setDefaultCloseOperation(0);
      this.setMinimumSize(windowSize);
      this.setPreferredSize(windowSize);
      this.setLayout(new GridBagLayout());
      // Because the dialog is modal, showing it blocks the caller until the dialog is hidden, and
      // only then are the getters read.
      this.setModal(true);
      this.setResizable(true);
      this.setTitle(UiStrings.VIEW_OPTIONS);
      this.tabs.addTab("Delivery", this.createDeliveryPanel());
      this.accommodationsPanel = accommodationsPanel;
      // Safe only after createDeliveryPanel has run, because that call creates the list.
      this.assessmentList.addListSelectionListener(new AccommodationSelectionListener(this));
      this.tabs.addTab("Accommodations", accommodationsPanel);
      this.tabs.addTab("Profile", profileEditor);
      // The tab pane takes all extra space in both directions (weights 1.0, fill BOTH) and is
      // anchored at the top left.
      this.getContentPane().add(this.tabs, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 1, DisplayUtils.ZERO_INSETS, 0, 0));
      Container contentPane = this.getContentPane();
      DeliveryOptionsDialog dialog = this;
      // Alignment 2 is FlowLayout.RIGHT, so OK and Cancel sit at the right of the bottom row.
      JPanel buttonPanel = new JPanel(new FlowLayout(2));
      OkButtonListener okListener = new OkButtonListener(dialog);
      CancelButtonListener cancelListener = new CancelButtonListener(dialog);
      // Key codes 10 and 27 are Enter and Escape, and condition 2 fires them whenever the dialog
      // has focus, so they act the same as the OK and Cancel buttons.
      dialog.getRootPane().registerKeyboardAction(okListener, KeyStroke.getKeyStroke(10, 0), 2);
      dialog.getRootPane().registerKeyboardAction(cancelListener, KeyStroke.getKeyStroke(27, 0), 2);
      JButton okButton = ComponentFactory.createButton(UiStrings.OK_BUTTON, Tooltips.OK, null, okListener);
      JButton cancelButton = ComponentFactory.createButton(UiStrings.CANCEL_BUTTON, Tooltips.CANCEL, null, cancelListener);
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      // The button row stretches across (fill HORIZONTAL) but takes no extra height (weighty 0).
      contentPane.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      // pack and centerOn run last, so the size and position come from the finished component
      // tree.
      this.pack();
      DisplayUtils.centerOn(frame, this);
   }

   /**
    * Must run after createDisplayAdaptorPanel, because it reads the selected screen and passes
    * that combo box to the renderer. FULL_SCREEN is left out while the list is built and is added
    * only when no listed size is marked as default. If several sizes are default, the last one in
    * enum order wins.
    */
   private Component createDeliveryFrameSizePanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      JLabel sizeLabel = ComponentFactory.createLabel(UiStrings.DELIVERY_FRAME_SIZE_LABEL, null, Tooltips.DELIVERY_FRAME_SIZE);
      JLabel resizableLabel = ComponentFactory.createLabel("Resizable:   ", null, "");
      this.sizableFrameCheckBox = ComponentFactory.createCheckBox("", "When selected, Delivery Frame will be movable and resizable");
      ArrayList sizes = new ArrayList();
      DeliveryFrameSize defaultSize = null;
      DeliveryFrameSize[] allSizes;
      int count = (allSizes = DeliveryFrameSize.values()).length;

      for(int i = 0; i < count; ++i) {
         DeliveryFrameSize size = allSizes[i];
         // A size is kept only if it is available on the selected screen, so this first list
         // depends on which screen is selected at build time.
         if(size.isAvailableOn(this.getSelectedDisplayAdaptor()) && !DeliveryFrameSize.FULL_SCREEN.equals(size)) {
            sizes.add(size);
            if(size.isDefault()) {
               defaultSize = size;
            }
         }
      }

      // Example: if none of the kept sizes reports isDefault, the list gets FULL_SCREEN at its end
      // and that entry is selected. When a default exists, FULL_SCREEN is not offered at this
      // point.
      if(defaultSize == null) {
         sizes.add(DeliveryFrameSize.FULL_SCREEN);
         defaultSize = DeliveryFrameSize.FULL_SCREEN;
      }

      this.deliveryFrameSizeComboBox = new JComboBox(sizes.toArray());
      this.deliveryFrameSizeComboBox.setSelectedItem(defaultSize);
      this.deliveryFrameSizeComboBox.setRenderer(new ScreenDeviceRenderer(this.displayAdaptorComboBox));
      panel.add(sizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, insets, 0, 0));
      panel.add(this.deliveryFrameSizeComboBox, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 18, 2, insets, 0, 0));
      panel.add(resizableLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 18, 0, insets, 0, 0));
      panel.add(this.sizableFrameCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 18, 0, insets, 0, 0));
      return panel;
   }

   /**
    * Lists every local screen device in the order the graphics environment returns them and
    * selects the first one.
    */
   private Component createDisplayAdaptorPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      JLabel label = ComponentFactory.createLabel(UiStrings.DISPLAY_ADAPTOR_LABEL, null, Tooltips.DISPLAY_ADAPTOR);
      this.displayAdaptorComboBox = new JComboBox();
      this.displayAdaptorComboBox.setRenderer(new DisplayDeviceRenderer());
      panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, insets, 0, 0));
      panel.add(this.displayAdaptorComboBox, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 18, 2, insets, 0, 0));
      GraphicsDevice[] screenDevices;
      int count = (screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()).length;

      // Adding to an empty combo box selects the first item at once, before any listener is
      // attached.
      for(int i = 0; i < count; ++i) {
         GraphicsDevice device = screenDevices[i];
         this.displayAdaptorComboBox.addItem(device);
      }

      // The item listener is attached only after the list is filled and the first entry is
      // selected, so building the list does not fire ScreenSelectionListener.
      this.displayAdaptorComboBox.setSelectedIndex(0);
      this.displayAdaptorComboBox.addItemListener(new ScreenSelectionListener(this));
      return panel;
   }

   /**
    * Builds the Delivery tab as an eleven-row grid: the assessment list (the only row that grows
    * in height), the view mode, screen and frame size group, the mask file row, two columns of
    * dynamic check boxes in rows 6 to 9, and the hidden developer panel in row 10.
    */
   private Component createDeliveryPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      JLabel assessmentLabel = ComponentFactory.createLabel("Assessment Selection:", null, "Select the assessment you would like to view.");
      JLabel maskLabel = ComponentFactory.createLabel("Content Masking:", null, "Select the content mask file to use during delivery.");
      JLabel dynamicOptionsLabel = ComponentFactory.createLabel("Dynamic Options:", null, "Dynamic options that can be used to override delivery behaviors without changing the definition");
      JLabel devOptionsLabel = ComponentFactory.createLabel("Dev Options:", null, "Dev options for breaking things.");
      this.assessmentList = ComponentFactory.createList("Select the assessment you would like to view.", EMPTY_ARRAY);
      this.assessmentList.setBorder(BorderFactory.createEtchedBorder());
      this.disableNavigationControls = ComponentFactory.createCheckBox("Disable Navigation Controls", "When selected all navigation controls are disabled during delivery (i.e. response required, etc.).");
      this.disableTiming = ComponentFactory.createCheckBox("Disable Timing", "When selected all timing in the selected assessment is disabled during delivery.");
      this.disableShuffle = ComponentFactory.createCheckBox("Disable Response Shuffling", "When selected all response option shuffling is disabled during delivery.");
      this.enableDebugLogging = ComponentFactory.createCheckBox("Enable Debug Logging", "When selected debug information is logged during delivery.");
      this.showAllItems = ComponentFactory.createCheckBox("Show All Items", "When selected all items in the selected assessment will be shown.");
      this.showAllItemIdents = ComponentFactory.createCheckBox("Show All Item Idents", "When selected all item idents in the selected assessment will be shown.");
      this.classicCalculatorsCheckBox = ComponentFactory.createCheckBox("Use Classic Calculators", "When selected the classic calculators will be used.");
      this.viewScoreReportCheckBox = ComponentFactory.createCheckBox("View Score Report", "When selected, score report will be displayed after exam");
      // Java evaluates arguments left to right, so the view mode panel is built first and the
      // screen panel is built before the frame size panel that reads its selection.
      this.componentLayoutPanel = new ComponentLayoutPanel(this.createViewModePanel(), this.createDisplayAdaptorPanel(), this.createDeliveryFrameSizePanel());
      this.devOptionsPanel.setVisible(false);
      this.useStateFile = ComponentFactory.createCheckBox("Use State File", "Generate a State File while running this exam");
      this.transactionLogModeComboBox = new JComboBox();
      TransactionMode[] modes;
      // The transaction log combo box lists every TransactionMode in declaration order, and the
      // first one added is selected.
      int count = (modes = TransactionMode.values()).length;

      for(int i = 0; i < count; ++i) {
         TransactionMode mode = modes[i];
         this.transactionLogModeComboBox.addItem(mode);
      }

      this.transactionLogModeComboBox.setToolTipText("Set the Transaction Log Mode");
      panel.add(assessmentLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 12, 2, insets, 0, 0));
      // This is the only cell with weighty 1.0, so extra dialog height goes to the assessment
      // list. Its anchor 12 is NORTHEAST.
      panel.add(new JScrollPane(this.assessmentList), new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 12, 1, insets, 0, 0));
      panel.add(this.componentLayoutPanel, new GridBagConstraints(0, 2, 2, 1, 1.0D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(maskLabel, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, 18, 2, insets, 0, 0));
      DeliveryOptionsDialog dialog = this;
      JPanel maskPanel = new JPanel(new GridBagLayout());
      // The mask buttons change nothing in this dialog themselves; each sends its ActionCommand to
      // eventExecutor, and the path appears in the field through setItemMaskFile.
      AbstractButton selectMaskButton = ComponentFactory.createButton("", "Select a content mask file.", Icons.OPEN, new CommandActionListener(dialog.eventExecutor, new SettingKey(ActionCommand.SELECT_ITEM_MASK_FILE)));
      AbstractButton removeMaskButton = ComponentFactory.createButton("", "Remove the content mask file.", Icons.REMOVE, new CommandActionListener(dialog.eventExecutor, new SettingKey(ActionCommand.UNSELECT_ITEM_MASK_FILE)));
      AbstractButton editMaskButton = ComponentFactory.createButton("", "Edit the content mask file.", Icons.EDIT, new CommandActionListener(dialog.eventExecutor, new SettingKey(ActionCommand.EDIT_ITEM_MASK_FILE)));
      selectMaskButton.setMargin(DisplayUtils.ZERO_INSETS);
      removeMaskButton.setMargin(DisplayUtils.ZERO_INSETS);
      editMaskButton.setMargin(DisplayUtils.ZERO_INSETS);
      maskPanel.add(dialog.itemMaskField, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 18, 2, insets, 0, 0));
      maskPanel.add(selectMaskButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 18, 0, insets, 0, 0));
      maskPanel.add(removeMaskButton, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 18, 0, insets, 0, 0));
      maskPanel.add(editMaskButton, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 18, 0, insets, 0, 0));
      panel.add(maskPanel, new GridBagConstraints(0, 4, 2, 1, 1.0D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(dynamicOptionsLabel, new GridBagConstraints(0, 5, 1, 1, 1.0D, 0.0D, 18, 2, insets, 0, 0));
      panel.add(this.disableNavigationControls, new GridBagConstraints(0, 6, 1, 1, 0.5D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(this.disableShuffle, new GridBagConstraints(0, 7, 1, 1, 0.5D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(this.disableTiming, new GridBagConstraints(0, 8, 1, 1, 0.5D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(this.enableDebugLogging, new GridBagConstraints(0, 9, 1, 1, 0.5D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(this.showAllItemIdents, new GridBagConstraints(1, 6, 1, 1, 0.5D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(this.showAllItems, new GridBagConstraints(1, 7, 1, 1, 0.5D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(this.classicCalculatorsCheckBox, new GridBagConstraints(1, 8, 1, 1, 0.5D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      panel.add(this.viewScoreReportCheckBox, new GridBagConstraints(1, 9, 1, 1, 0.5D, 0.0D, 18, 2, DisplayUtils.ZERO_INSETS, 0, 0));
      this.devOptionsPanel.setLayout(new GridBagLayout());
      this.devOptionsPanel.add(devOptionsLabel, new GridBagConstraints(0, 0, 1, 1, 0.5D, 0.0D, 18, 2, insets, 0, 0));
      this.devOptionsPanel.add(this.useStateFile, new GridBagConstraints(0, 1, 1, 1, 0.5D, 0.0D, 17, 2, insets, 0, 0));
      JPanel logModePanel = new JPanel();
      logModePanel.add(ComponentFactory.createLabel("Transaction Log Mode", null, "Sets the run mode of the Transaction Log"));
      logModePanel.add(this.transactionLogModeComboBox);
      this.devOptionsPanel.add(logModePanel, new GridBagConstraints(1, 1, 1, 1, 0.5D, 0.0D, 17, 2, insets, 0, 0));
      panel.add(this.devOptionsPanel, new GridBagConstraints(0, 10, 2, 1, 0.5D, 0.0D, 18, 2, insets, 0, 0));
      // Passes true only when two or more screens are listed; the panel uses that flag when it
      // lays out its three parts.
      this.componentLayoutPanel.layoutComponents(this.displayAdaptorComboBox.getItemCount() > 1);
      return panel;
   }

   /**
    * Offers three choices: no coerced mode, AUTHOR and CANDIDATE. Each is also stored in
    * viewModesByMode under its profile.
    */
   private Component createViewModePanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      JLabel label = ComponentFactory.createLabel(UiStrings.VIEW_MODE_LABEL, null, Tooltips.VIEW_MODE_TOOLTIP);
      this.viewModes = new ProfileOption[]{new ProfileOption(null, Tooltips.VIEW_MODE_UNSELECTED_TOOLTIP), new ProfileOption(AccessMode.AUTHOR, Tooltips.VIEW_MODE_AUTHOR_TOOLTIP), new ProfileOption(AccessMode.CANDIDATE, Tooltips.VIEW_MODE_CANDIDATE_TOOLTIP)};
      ProfileOption[] items;
      int count = (items = this.viewModes).length;

      for(int i = 0; i < count; ++i) {
         ProfileOption item = items[i];
         this.viewModesByMode.put(item.getProfile(), item);
      }

      this.viewModeComboBox = new JComboBox(this.viewModes);
      // Index 0 is the option whose profile is null, so by default no view mode is coerced.
      this.viewModeComboBox.setSelectedIndex(0);
      this.viewModeComboBox.setRenderer(new ProfileCellRenderer());
      panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, insets, 0, 0));
      panel.add(this.viewModeComboBox, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 18, 2, insets, 0, 0));
      return panel;
   }

   /**
    * Returns null while the first (unselected) option is chosen, since that option holds no access
    * mode.
    */
   public final AccessMode getCoercedViewMode() {
      return ((ProfileOption)this.viewModeComboBox.getSelectedItem()).getProfile();
   }

   public final DeliveryFrameSize getSelectedDeliveryFrameSize() {
      return (DeliveryFrameSize)this.deliveryFrameSizeComboBox.getSelectedItem();
   }

   public final GraphicsDevice getSelectedDisplayAdaptor() {
      return (GraphicsDevice)this.displayAdaptorComboBox.getSelectedItem();
   }

   /**
    * Builds the script XML from three parts: the accommodation name (empty when the exam
    * accommodation is switched off), the accommodations panel's token map, and a property map.
    * When classic calculators are ticked, that map holds only CalculatorProvider set to CLASSIC;
    * otherwise it is empty.
    */
   public final String getDriverScript() {
      String accommodationName;
      if(this.accommodationsPanel.examAccommodationIsEnabled()) {
         accommodationName = this.accommodationsPanel.getSelectedAccommodationName();
      } else {
         accommodationName = "";
      }

      HashMap properties = new HashMap();
      if(this.classicCalculatorsCheckBox.isSelected()) {
         properties.put("CalculatorProvider", CalculatorType.CLASSIC.toString());
      }

      DriverScript driverScript = new DriverScript(accommodationName, this.accommodationsPanel.getTokenNameToValue(), properties);
      return driverScript.toXML();
   }

   @Nullable
   public final File getItemMaskFile() {
      // An empty field means no mask, giving null; any other text is turned into a File as it
      // stands, without checking that the file exists.
      return this.itemMaskField.getText().isEmpty()?null:new File(this.itemMaskField.getText());
   }

   /**
    * JList returns null when nothing is selected, for example after setAssessmentNames was given
    * an empty collection.
    */
   public final String getSelectedAssessmentName() {
      return (String)this.assessmentList.getSelectedValue();
   }

   public final String getSelectedExamAccommodationName() {
      return this.accommodationsPanel.getSelectedAccommodationName();
   }

   public final ProfileReference getSelectedProfile() {
      return this.profileEditor.getSelectedProfile();
   }

   public final DialogResponse getSelectedResponse() {
      return this.selectedResponse;
   }

   public final int getTimeLimitAdjustment() {
      return this.accommodationsPanel.getTimeLimitAdjustment();
   }

   public final TransactionMode getTransactionLogMode() {
      // JComboBox.getItemAt returns null for an index outside the list, such as -1 when nothing is
      // selected.
      return this.transactionLogModeComboBox.getItemAt(this.transactionLogModeComboBox.getSelectedIndex());
   }

   /**
    * Keeps each non-full-screen size whose width and height both fit inside the device's default
    * configuration bounds, then always appends FULL_SCREEN. Example: on a 1280 by 1024 screen a
    * 1024 by 768 size is kept, a 1600 by 900 size is dropped, and FULL_SCREEN comes last.
    */
   static List<DeliveryFrameSize> getAvailableFrameSizes(GraphicsDevice device) {
      ArrayList sizes = new ArrayList();
      Rectangle bounds = device.getDefaultConfiguration().getBounds();
      DeliveryFrameSize[] allSizes;
      int count = (allSizes = DeliveryFrameSize.values()).length;

      for(int i = 0; i < count; ++i) {
         DeliveryFrameSize size = allSizes[i];
         if(!DeliveryFrameSize.FULL_SCREEN.equals(size)) {
            boolean fits = size.getWidth() <= bounds.getWidth() && size.getHeight() <= bounds.getHeight();
            if(fits) {
               sizes.add(size);
            }
         }
      }

      // FULL_SCREEN is always last in the result, even when no other size fits;
      // refreshDeliveryFrameSizes and populateDeliveryFrameSizes both depend on that.
      sizes.add(DeliveryFrameSize.FULL_SCREEN);
      return sizes;
   }

   public final int getZoomFactor() {
      return this.accommodationsPanel.getZoomFactor();
   }

   public final boolean isStandardZoomAccommodationSelected() {
      return this.accommodationsPanel.isStandardZoomAccommodationSelected();
   }

   public final boolean isAccessBridgeEnable() {
      return this.accommodationsPanel.isAccessBridgeEnabled();
   }

   public final boolean isColorAccommodationSelected() {
      return this.accommodationsPanel.isColorAccommodationSelected();
   }

   public final boolean isDebugLoggingSelected() {
      return this.enableDebugLogging.isSelected();
   }

   public final boolean isDisableNavigationControlsSelected() {
      return this.disableNavigationControls.isSelected();
   }

   public final boolean isDisableShuffleSelected() {
      return this.disableShuffle.isSelected();
   }

   public final boolean isDisableTimingSelected() {
      return this.disableTiming.isSelected();
   }

   public final boolean isSizableFrameEnabled() {
      return this.sizableFrameCheckBox.isSelected();
   }

   public final boolean isExamAccommodationEnabled() {
      return this.accommodationsPanel.examAccommodationIsEnabled();
   }

   public final boolean isShowAllItemsSelected() {
      return this.showAllItems.isSelected();
   }

   public final boolean isShowItemIdentsSelected() {
      return this.showAllItemIdents.isSelected();
   }

   public final boolean isTimeLimitAdjustmentApplied() {
      return this.accommodationsPanel.isTimeLimitAdjustmentApplied();
   }

   public final boolean isUseStateFileSelected() {
      return this.useStateFile.isSelected();
   }

   public final boolean isZoomAccommodationSelected() {
      return this.accommodationsPanel.isZoomAccommodationSelected();
   }

   public final void setAccessBridgeEnabled(boolean enabled) {
      this.accommodationsPanel.setAccessBridgeSelected(enabled);
   }

   public final void setAccommodations(Map<String, List<String>> accommodations) {
      // Collections.unmodifiableMap wraps the map without copying it, so writes through this field
      // fail while the caller can still change the contents.
      this.accommodations = Collections.unmodifiableMap(accommodations);
   }

   /**
    * Replaces the list contents with the names in the collection's iteration order.
    */
   public final void setAssessmentNames(Collection<String> names) {
      this.assessmentList.removeAll();
      this.assessmentList.setListData(names.toArray());
      // Selects the first name so an assessment is picked by default; an empty collection leaves
      // nothing selected.
      if(!names.isEmpty()) {
         this.assessmentList.setSelectedIndex(0);
      }

   }

   public final void setCoercedViewMode(AccessMode viewMode) {
      // A null mode finds the unselected option, because that option is stored under the null key.
      this.viewModeComboBox.setSelectedItem(this.viewModesByMode.get(viewMode));
   }

   public final void setColorAccommodationSelected(boolean selected) {
      this.accommodationsPanel.setColorAccommodationSelected(selected);
   }

   public final void setDebugLoggingSelected(boolean selected) {
      this.enableDebugLogging.setSelected(selected);
   }

   public final void setDisableNavigationControlsSelected(boolean selected) {
      this.disableNavigationControls.setSelected(selected);
   }

   public final void setDisableShuffleSelected(boolean selected) {
      this.disableShuffle.setSelected(selected);
   }

   public final void setDisabledTimingSelected(boolean selected) {
      this.disableTiming.setSelected(selected);
   }

   /**
    * Hands the whole script to the accommodations panel, then reads only the calculator property
    * from the parsed properties.
    */
   public final void setDriverScript(String script) {
      this.accommodationsPanel.setDriverScript(script);
      DriverScript driverScript = new DriverScript(script);
      Map properties = driverScript.getProperties();
      DeliveryOptionsDialog dialog = this;
      String calculatorProvider = (String)properties.get("SystemCalculatorProvider");
      // This only ever ticks the box. A script that names another calculator type, or none, leaves
      // the box as it was.
      if(CalculatorType.CLASSIC == CalculatorType.fromString(calculatorProvider)) {
         dialog.classicCalculatorsCheckBox.setSelected(true);
      }

   }

   public final void setExamAccommodationSelected(boolean selected) {
      this.accommodationsPanel.setExamAccommodationSelected(selected);
   }

   public final void setItemMaskFile(File file) {
      // null clears the field, and getItemMaskFile then returns null again. Any other file is
      // stored as an absolute path.
      if(file == null) {
         this.itemMaskField.setText("");
      } else {
         this.itemMaskField.setText(file.getAbsolutePath());
      }
   }

   public final void setTokens(Map<String, String> tokens) {
      this.accommodationsPanel.setTokens(tokens);
   }

   public final void setSelectedDeliveryFrameSize(DeliveryFrameSize size) {
      this.deliveryFrameSizeComboBox.setSelectedItem(size);
   }

   public final void setSizableFrameSelected(boolean selected) {
      this.sizableFrameCheckBox.setSelected(selected);
   }

   public final void setSelectedDisplayAdaptor(GraphicsDevice device) {
      // null selects the environment's default screen device rather than clearing the choice.
      if(device == null) {
         this.displayAdaptorComboBox.setSelectedItem(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
      } else {
         this.displayAdaptorComboBox.setSelectedItem(device);
      }
   }

   public final void setSelectedExamAccommodationName(String name) {
      this.accommodationsPanel.setSelectedExamAccommodationName(name);
   }

   public final void setSelectedProfile(ProfileReference profile) {
      this.profileEditor.setSelectedProfile(profile);
   }

   public final void setShowAllItemsSelected(boolean selected) {
      this.showAllItems.setSelected(selected);
   }

   public final void setShowItemIdentsSelected(boolean selected) {
      this.showAllItemIdents.setSelected(selected);
   }

   public final void setStandardZoomAccommodation(boolean selected) {
      this.accommodationsPanel.setStandardMagnificationAccommodationSelected(selected);
   }

   public final void setTimeLimitAdjustment(int adjustment) {
      this.accommodationsPanel.setTimeLimitAdjustment(adjustment);
   }

   public final void setTimeLimitAdjustmentApplied(boolean applied) {
      this.accommodationsPanel.setTimeLimitAdjustmentApplied(applied);
   }

   public final void setUseStateFileSelected(boolean selected) {
      this.useStateFile.setSelected(selected);
   }

   @Override
   public final void setVisible(boolean visible) {
      // Every show or hide returns to the Delivery tab, so the dialog always opens on it.
      this.tabs.setSelectedIndex(0);
      super.setVisible(visible);
   }

   public final void setZoomAccommodationSelected(boolean selected) {
      this.accommodationsPanel.setZoomAccommodationSelected(selected);
   }

   public final void setZoomFactor(int zoomFactor) {
      this.accommodationsPanel.setZoomFactor(zoomFactor);
   }

   public final void setSelectedAssessment(String assessmentName) {
      this.assessmentList.setSelectedValue(assessmentName, true);
   }

   // Schedules a rebuild of the screen and frame size lists when they no longer match the current screens.
   final void refreshDeliveryFrameSizes() {
      // The first test is that the number of screens still equals the number of listed screens.
      boolean upToDate = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length == this.displayAdaptorComboBox.getItemCount();
      // Uses the ID string because the screen is matched again among newly fetched GraphicsDevice
      // objects.
      String selectedId = this.getSelectedDisplayAdaptor().getIDstring();
      GraphicsDevice selectedDevice = null;
      if(upToDate) {
         GraphicsDevice[] screenDevices;
         int count = (screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()).length;

         for(int i = 0; i < count; ++i) {
            GraphicsDevice device = screenDevices[i];
            if(device.getIDstring().equals(selectedId)) {
               selectedDevice = device;
               break;
            }
         }

         // If the selected screen's ID is no longer present, the lists count as stale even when
         // the screen count is unchanged.
         if(selectedDevice != null) {
            upToDate = true;
         } else {
            upToDate = false;
         }
      }

      if(upToDate) {
         List availableSizes = getAvailableFrameSizes(selectedDevice);
         // The + 1 allows for FULL_SCREEN, which getAvailableFrameSizes always appends and the
         // combo box may not hold. Example: 3 listed sizes against 5 available gives 4 < 5, so at
         // least one size that now fits is missing and the lists are stale.
         if(this.deliveryFrameSizeComboBox.getItemCount() + 1 < availableSizes.size()) {
            upToDate = false;
         } else {
            // Stale too when any listed size no longer fits the screen, such as after a resolution
            // change.
            for(int i = 0; i < this.deliveryFrameSizeComboBox.getItemCount(); ++i) {
               if(!availableSizes.contains((DeliveryFrameSize)this.deliveryFrameSizeComboBox.getItemAt(i))) {
                  upToDate = false;
                  break;
               }
            }
         }
      }

      if(!upToDate) {
         // The rebuild is put on the Swing event queue and runs after the current event, such as
         // the activation, has been handled.
         SwingUtilities.invokeLater(new PopulateScreensTask(this));
      }

   }

   @Override
   public final void windowOpened(WindowEvent event) {
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      // This runs because the default close operation does nothing. Closing from the title bar
      // counts as a cancel and only hides the dialog, so it can be shown again.
      this.selectedResponse = DialogResponse.CANCEL;
      this.setVisible(false);
   }

   @Override
   public final void windowClosed(WindowEvent event) {
   }

   @Override
   public final void windowIconified(WindowEvent event) {
   }

   @Override
   public final void windowDeiconified(WindowEvent event) {
   }

   /**
    * Runs on each activation, so screens that were added, removed or resized while the dialog was
    * hidden are found before the user works with it.
    */
   @Override
   public final void windowActivated(WindowEvent event) {
      // Moves the dialog back to the centre of a screen if it lies outside every screen, for
      // example after the screen it was on was removed.
      if(DisplayUtils.isOutsideScreen(this)) {
         DisplayUtils.centerOnScreen(this);
      }

      this.refreshDeliveryFrameSizes();
   }

   @Override
   public final void windowDeactivated(WindowEvent event) {
   }

   public final void setViewScoreReportSelected(boolean selected) {
      this.viewScoreReportCheckBox.setSelected(selected);
   }

   public final boolean isViewScoreReportSelected() {
      return this.viewScoreReportCheckBox.isSelected();
   }

   /**
    * Finds the first option whose display name equals the text exactly, case included. A name with
    * no match leaves the current selection unchanged.
    */
   public final void setViewMode(String viewMode) {
      ProfileOption[] items;
      int count = (items = this.viewModes).length;
      int index = 0;

      ProfileOption item;
      while(index < count) {
         item = items[index];
         if(item.displayName.equals(viewMode)) {
            break;
         }

         ++index;
      }

      if(index < count) {
         this.viewModeComboBox.setSelectedIndex(index);
      }
   }

   public final void enableDevOptions() {
      // The developer panel is hidden when the dialog is built, and this method shows it; nothing
      // in this class hides it again.
      this.devOptionsPanel.setVisible(true);
   }

   // Refills the frame size list for the given screen, keeping the previous selection where it is still available.
   static void populateDeliveryFrameSizes(DeliveryOptionsDialog dialog, GraphicsDevice device) {
      // With no device the list is only cleared, and no size remains selected.
      if(device == null) {
         dialog.deliveryFrameSizeComboBox.removeAllItems();
         return;
      }

      // The selection is read before the list is cleared, because clearing loses it.
      DeliveryFrameSize selectedSize = (DeliveryFrameSize)dialog.deliveryFrameSizeComboBox.getSelectedItem();
      List<DeliveryFrameSize> availableSizes = getAvailableFrameSizes(device);
      dialog.deliveryFrameSizeComboBox.removeAllItems();
      boolean screenMatched = false;

      // FULL_SCREEN from the available list is skipped here and is added below only if no fixed
      // size matches the whole screen.
      for(DeliveryFrameSize size : availableSizes) {
         if(!DeliveryFrameSize.FULL_SCREEN.equals(size)) {
            dialog.deliveryFrameSizeComboBox.addItem(size);
            if(size.matchesScreen(device)) {
               screenMatched = true;
            }
         }
      }

      // When one of the fitting sizes exactly matches the screen, that size takes the place of
      // FULL_SCREEN in the list.
      if(!screenMatched) {
         dialog.deliveryFrameSizeComboBox.addItem(DeliveryFrameSize.FULL_SCREEN);
      }

      // Keeps the earlier size when it still fits the new screen and otherwise selects
      // FULL_SCREEN. Example: a previous size of 1600 by 900 moved to a 1280 by 1024 screen is not
      // available, so FULL_SCREEN is chosen.
      dialog.deliveryFrameSizeComboBox.setSelectedItem(availableSizes.contains(selectedSize) ? selectedSize : DeliveryFrameSize.FULL_SCREEN);
   }
}

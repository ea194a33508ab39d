package vue.exam.driver.control.providers.appstore;

import com.dorlera.calculator.Calculator;
import com.dorlera.calculator.CalculatorFactory;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vue.exam.core.content.CalculatorType2;
import vue.exam.driver.ui.dialog.ThemedDialog;

/**
 * The built-in calculator, shown in its own dialog over the delivery frame. When more than one
 * mode is permitted, the dialog offers a choice of mode; choosing another mode rebuilds the
 * calculator.
 */
public final class CalculatorApplication
      implements Application {

   private final CalculatorDescriptor descriptor;

   /**
    * The mode the calculator is shown in; set by {@link ModeSelectionListener}.
    */
   CalculatorType2 mode;

   private ThemedDialog dialog;

   private Calculator calculator;

   /**
    * This is true from start() until stop() or setAlive(false). isVisible is false whenever this
    * is false.
    */
   private boolean alive;

   public CalculatorApplication(
         final CalculatorDescriptor descriptor) {

      Validator.requireNonNull("descriptor", descriptor);
      this.descriptor = descriptor;
      this.mode = descriptor.getStartMode();
   }

   /**
    * Builds the dialog content for the current mode: the mode choice, if any, and the
    * calculator.
    *
    * @throws IllegalStateException if the current mode has no calculator
    */
   final void buildCalculatorPanel() {

      // The previous calculator is stopped before it is replaced, so a mode change leaves only one
      // running.
      if (calculator != null) {
         calculator.stop();
      }
      // Only STANDARD and SCIENTIFIC are built. A null mode also ends in the
      // IllegalStateException, since equals(null) is false.
      if (CalculatorType2.STANDARD.equals(mode)) {
         calculator = CalculatorFactory.createStandardCalculator();
      } else if (CalculatorType2.SCIENTIFIC.equals(mode)) {
         calculator = CalculatorFactory.createScientificCalculator();
      } else {
         throw new IllegalStateException("No calculator for mode: " + mode);
      }

      // The dialog must already exist. start() creates it before the first call.
      final Container content = dialog.getContentPane();
      // Cleared because this runs again on every mode change. Without this, the old panels would
      // remain beside the new ones.
      content.removeAll();
      content.setLayout(new BorderLayout());
      // With a single permitted mode there is nothing to choose, so no mode buttons are shown.
      if (descriptor.getPermittedModes().size() > 1) {
         final JPanel modes = new JPanel();
         final ButtonGroup group = new ButtonGroup();
         for (final CalculatorType2 permitted : descriptor.getPermittedModes()) {
            // The button of the current mode starts selected, and the ButtonGroup keeps at most
            // one selected.
            final JRadioButton button = new JRadioButton(permitted.toString(), permitted.equals(mode));
            button.addActionListener(new ModeSelectionListener(this, permitted));
            group.add(button);
            modes.add(button);
         }
         content.add(modes, BorderLayout.NORTH);
      }
      final JPanel calculatorPanel = new JPanel(new BorderLayout());
      calculator.setContainer(calculatorPanel);
      calculatorPanel.add(calculator.getJComponent(), BorderLayout.CENTER);
      content.add(calculatorPanel, BorderLayout.CENTER);
      // pack sizes the dialog to the rebuilt content.
      dialog.pack();
      dialog.validate();
   }

   @Override
   public final int compareTo(
         final Object obj) {

      // A null argument is refused here too, since instanceof is false for null.
      if (!(obj instanceof Application)) {
         throw new IllegalArgumentException(
               "Required instance of Application");
      }
      // Ordering by descriptor matches equals and hashCode, so a sorted set holds one application
      // per descriptor.
      return getDescriptor().compareTo(
            ((Application) obj).getDescriptor());
   }

   @Override
   public final boolean equals(
         final Object obj) {

      // Any Application with an equal descriptor counts as equal, so separate instances made from
      // one descriptor are equal.
      return (obj instanceof Application)
            && descriptor.equals(((Application) obj).getDescriptor());
   }

   @Override
   public final CalculatorDescriptor getDescriptor() {

      return descriptor;
   }

   /**
    * The calculator is a window of this program, not a native one: it has no native handle.
    */
   @Override
   public final int getHandle() {

      return -1;
   }

   @Override
   public final int hashCode() {

      return descriptor.hashCode();
   }

   @Override
   public final boolean isAlive() {

      return alive;
   }

   @Override
   public final boolean isVisible() {

      // stop() sets dialog to null, so this is false after stop even if setAlive(true) is called
      // later.
      return alive && dialog != null && dialog.isVisible();
   }

   /**
    * Marks the calculator as running or closed; a closed calculator is started again on the next
    * {@link #start()}.
    */
   public final void setAlive(
         final boolean alive) {

      this.alive = alive;
   }

   @Override
   public final void start() {

      // The dialog is built once and later calls only show it. After stop() it is rebuilt in the
      // last chosen mode, because mode is not reset to the start mode.
      if (dialog == null) {
         dialog = new ThemedDialog(descriptor.getDeliveryFrame().getFrame(),
               descriptor.getLafController(), descriptor.getResourceContainer(), false, this);
         dialog.setTitle(descriptor.getLabel());
         // The panel is built and packed before placement, so the packed size is centered over the
         // delivery frame.
         buildCalculatorPanel();
         dialog.setLocationRelativeTo(descriptor.getDeliveryFrame().getFrame());
      }
      alive = true;
      dialog.setVisible(true);
   }

   @Override
   public final void stop() {

      // The calculator is stopped before the dialog is disposed. Every field is reset, so the next
      // start() builds afresh.
      if (calculator != null) {
         calculator.stop();
      }
      if (dialog != null) {
         dialog.setVisible(false);
         dialog.dispose();
         dialog = null;
      }
      calculator = null;
      alive = false;
   }

   @Override
   public final void toBack() {

      if (dialog != null) {
         // This only hides the dialog. The application stays alive and toFront shows it again,
         // while isVisible reports false meanwhile.
         dialog.setVisible(false);
      }
   }

   @Override
   public final void toFront() {

      if (dialog != null) {
         dialog.setVisible(true);
         dialog.toFront();
      }
   }
}

package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;

import pearson.frame.DeliveryFrameSize;
import pearson.listener.MaximumSizeEnforcer;
import pearson.listener.MinimumSizeEnforcer;
import pearson.ui.options.OptionSelectionListener;

/**
 * Ensures that dialogs created by the provided dialog factory are within the delivery frame size and registers for option events.
 */
public final class SizeConstrainedFactory implements DialogFactory
{
  /**
   * Factory that produces the dialogs to be constrained.
   */
  private final DialogFactory delegate;

  /**
   * {@link OptionSelectionListener} to register on any {@link DialogOptionsHost} containing component.
   */
  final OptionSelectionListener optionListener;

  /**
   * Dialog window maximum size, or null to use the default.
   */
  private Dimension maximumSize;

  /**
   * Dialog window minimum size, or null to use the default.
   */
  private Dimension minimumSize;

  /**
   * Dialog window size, or null to use the default.
   */
  private Dimension size;

  /**
   * Default constructor using default dialog bounds behavior.
   * 
   * @param factory The {@link DialogFactory} to be decorated.
   * @param oListener {@link OptionSelectionListener} to register on any {@link DialogOptionsHost} containing component.
   */
  public SizeConstrainedFactory(DialogFactory factory, OptionSelectionListener oListener)
  {
    // All bounds null: no minimum, maximum from the delivery frame size, size left to the
    // delegate.
    this(factory, oListener, null, null, null);
  }

  /**
   * Main constructor.
   * 
   * @param factory The {@link DialogFactory} to be decorated.
   * @param oListener {@link OptionSelectionListener} to register on any {@link DialogOptionsHost} containing component.
   * @param size Dimension containing preferred width and height of the dialog box, or null to leave it unset.
   * @param min Minimum size the frame window can be, or null for no minimum.
   * @param max Maximum size the frame window can be, or null to use the delivery frame size.
   */
  public SizeConstrainedFactory(DialogFactory factory, OptionSelectionListener oListener, Dimension size, Dimension min, Dimension max)
  {
    Validator.requireNonNull("delegate", factory);
    Validator.requireNonNull("optionListener", oListener);

    this.delegate = factory;
    this.optionListener = oListener;
    this.size = size;
    this.minimumSize = min;
    this.maximumSize = max;
  }

  /*
   * @see vue.exam.driver.ui.dialog.DialogFactory#make(javax.swing.JFrame, java.awt.Container, vue.exam.driver.ui.dialog.DialogManager)
   */
  @Override
  public final RestorableDialog2 make(JFrame owner, Container container, DialogManager dialogManager)
  {
    Validator.requireNonNull("owner", owner);
    Validator.requireNonNull("container", container);
    Validator.requireNonNull("dialogManager", dialogManager);

    // Checked before the delegate runs so an unsuitable container fails before any dialog is
    // built.
    if (!DialogOptionsHost.class.isAssignableFrom(container.getClass()))
      throw new IllegalStateException("Dialogs created by the OptionDialogFactory require an OptionDialogPanel container");

    final RestorableDialog2 dialog = this.delegate.make(owner, container, dialogManager);

    // The minimum size must be set before the enforcer is added, since the enforcer snaps back to
    // it.
    if (this.minimumSize != null)
    {
      /* Set the minimum size before adding the size enforcer. */
      dialog.setMinimumSize(this.minimumSize);

      /* If the user tries to make the window smaller, snap it back to the minimum size. */
      dialog.addComponentListener(new MinimumSizeEnforcer());
    }

    // A maximum is always set: either the given one or the delivery frame size, so
    // MaximumSizeEnforcer always has a limit.
    if (this.maximumSize != null)
    {
      dialog.setMaximumSize(this.maximumSize);
    }
    else
    {
      /* If the size hasn't been specified make it large enough to fit in the current resolution. */
      final DeliveryFrameSize availableDim = dialogManager.getDeliveryFrameDimension();

      /* Set the max size of this window to the resolution. */
      dialog.setMaximumSize(new Dimension(availableDim.getWidth(), availableDim.getHeight()));
    }

    /* If the user tries to make the window larger than the maximum size, snap it back to the max size. */
    dialog.addComponentListener(new MaximumSizeEnforcer());

    /*
     * Container is an OptionDialogPanel: check requirement taken care of at top of method.
     */
    final DialogOptionsHost dialogOptionsHost = (DialogOptionsHost) container;

    /* Register the option listener on the container. */
    dialogOptionsHost.addOptionSelectedListener(this.optionListener);

    /* Some dialogs specify their size */
    if (size != null)
    {
      // Set after the limits, so a size beyond the maximum is left to the enforcer.
      dialog.setSize(this.size);
      dialog.setPreferredSize(this.size);
    }

    // Added last so the listener sees the fully configured dialog.
    dialog.addWindowListener(new ReconfirmationWindowListener(this, dialog, dialogOptionsHost));

    return dialog;
  }
}

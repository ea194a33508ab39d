package vue.exam.driver.ui.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.dorlera.core.ui.util.DisplayUtils;

import pearson.ui.options.OptionSelectionListener;
import pearson.swing2.MnemonicButton;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * Dialog that shows a message with an optional icon and a row of option buttons.
 */
public final class OptionDialog extends DecoratedDialog implements ActionListener, FocusListener
{
  /**
   * Customized "No" button.
   */
  public static final JButton NO_OPTION = new MnemonicButton("No");

  /**
   * Use if no option has been selected.
   */
  public static final JButton NO_OPTION_SELECTED = null;

  /**
   * Customized "OK" button.
   */
  public static final JButton OK_BUTTON = new MnemonicButton("OK");

  /**
   * Provide a single "OK" button in the array.
   */
  public static final JButton[] OK_OPTION = new JButton[] {OK_BUTTON};

  /**
   * Customized "Yes" button.
   */
  public static final JButton YES_OPTION = new MnemonicButton("Yes");

  /**
   * The shared button instances are styled once per class load; every dialog that uses these
   * constants reuses the same objects.
   */
  static
  {
    OK_BUTTON.setMnemonic('O');
    OK_BUTTON.setFont(getDefaultMessageFont());

    YES_OPTION.setMnemonic('Y');
    YES_OPTION.setFont(getDefaultMessageFont());

    NO_OPTION.setMnemonic('N');
    NO_OPTION.setFont(getDefaultMessageFont());
  }

  /**
   * Container for everything else.
   */
  private JPanel mainPanel;

  /**
   * Specifies the default button.
   */
  private JButton defaultButton = NO_OPTION_SELECTED;

  /**
   * This value keeps track of whether the focus for this window has already been requested.
   */
  private boolean focusRequested;

  /**
   * List of registered <code>OptionSelectionListener</code>.
   */
  private final Collection<OptionSelectionListener> optionListeners = new ArrayList<>(1);

  /**
   * The <code>String</code> message displayed in this dialog window.
   */
  private String message;

  /**
   * Stores a reference to the option selected.
   */
  private JButton selectedOption = NO_OPTION_SELECTED;

  /**
   * Constructs an <code>OptionDialog</code> for the root <code>Window</code> of the specified host resource with the parameter title, icon, options, and default.
   * 
   * @param displayStyleManager Common UI layer dependencies.
   * @param ownerResource The <code>ResourceContainer</code> which owns the dialog box..
   * @param msg The <code>String</code> message displayed in the dialog.
   * @param title The title of the dialog.
   * @param icon The <code>Icon</code> displayed to the left of the message.
   * @param options The <code>JButton</code> options available.
   * @param defOption One of the elements of the options array; specifies the default button.
   * @param font Sets the font for this dialog box. A null parameter will use the default.
   * @param showCloseButton Specifies whether or not the traditional "X" close button should be shown at the top of the dialog.
   * @param isModal <code>true</code> if this dialog is modal <code>false</code> if it is modeless.
   */
  public OptionDialog(DisplayStyleManager displayStyleManager, ResourceContainer ownerResource, String msg, String title, Icon icon, AbstractButton[] options, JButton defOption,
    Font font, boolean showCloseButton, boolean isModal)
  {
    // Construction order matters: the superclass runs first, so setBackground may be called before
    // mainPanel exists.
    super(displayStyleManager, ownerResource, isModal);
    initialize(msg, title, icon, options, defOption, font, showCloseButton);
  }

  /**
   * Constructs an <code>OptionDialog</code> for the root <code>Window</code> of the parameter host <code>Dialog</code> dialog with the parameter title, icon, options, and default.
   * 
   * @param host The root <code>Dialog</code> of the dialog window.
   * @param displayStyleManager Common UI layer dependencies.
   * @param ownerResource The <code>ResourceContainer</code> which owns the dialog box..
   * @param msg The <code>String</code> message displayed in the dialog.
   * @param title The title of the dialog.
   * @param icon The <code>Icon</code> displayed to the left of the message.
   * @param options The <code>JButton</code> options available.
   * @param defOption One of the elements of the options array; specifies the default button.
   * @param font Sets the font for this dialog box. A null parameter will use the default.
   * @param isModal <code>true</code> if this dialog is modal, <code>false</code> if it is modeless.
   */
  public OptionDialog(Dialog host, DisplayStyleManager displayStyleManager, ResourceContainer ownerResource, String msg, String title, Icon icon, AbstractButton[] options, JButton defOption,
    Font font, boolean isModal)
  {
    super(host, displayStyleManager, ownerResource, isModal);
    initialize(msg, title, icon, options, defOption, font, true);
  }

  /**
   * Constructs an <code>OptionDialog</code> for the root <code>Window</code> of the specified host resource with the parameter title, icon, options, and default.
   * 
   * @param host The root <code>Frame</code> of the dialog window.
   * @param displayStyleManager Common UI layer dependencies.
   * @param ownerResource The <code>ResourceContainer</code> which owns the dialog box..
   * @param msg The <code>String</code> message displayed in the dialog.
   * @param title The title of the dialog.
   * @param icon The <code>Icon</code> displayed to the left of the message.
   * @param options The <code>JButton</code> options available.
   * @param defOption One of the elements of the options array; specifies the default button.
   * @param font Sets the font for this dialog box. A null parameter will use the default.
   * @param showTitleBar Specifies whether or not the window close button should be shown.
   * @param isModal <code>true</code> if this dialog is modal <code>false</code> if it is modeless.
   */
  public OptionDialog(Frame host, DisplayStyleManager displayStyleManager, ResourceContainer ownerResource, String msg, String title, Icon icon, AbstractButton[] options, JButton defOption,
    Font font, boolean showTitleBar, boolean isModal)
  {
    super(host, displayStyleManager, ownerResource, isModal);
    initialize(msg, title, icon, options, defOption, font, showTitleBar);
  }

  /*
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    // The window close button counts as choosing the default button, which may be
    // NO_OPTION_SELECTED (null) if no default was given.
    if (source.equals(this.getWindowCloseButton()))
    {
      selectedOption = defaultButton;
    }
    else
    {
      // Every source other than the close button is assumed to be a JButton; any other
      // AbstractButton in options fails this cast.
      selectedOption = (JButton) source;
    }

    // Listeners are notified while holding the list lock, so a listener that adds another listener
    // from a different thread waits until notification ends.
    synchronized (optionListeners)
    {
      for (OptionSelectionListener osl : optionListeners)
      {
        osl.optionSelected(selectedOption);
      }
    }
  }

  /**
   * Adds an <code>OptionSelectionListener</code> to the dialog.
   * 
   * @param l The <code>OptionSelectionListener</code> to be added.
   */
  public final void addOptionListener(OptionSelectionListener l)
  {
    // Null listeners are refused so the notification loop never has to check for them.
    if (l == null)
    {
      throw new IllegalArgumentException("Null: listener");
    }

    synchronized (optionListeners)
    {
      optionListeners.add(l);
    }
  }

  /**
   * The common construction initialization code.
   * 
   * @param msg The <code>String</code> message displayed in the dialog.
   * @param title The title of the dialog.
   * @param icon The <code>Icon</code> displayed to the left of the message.
   * @param options The <code>JButton</code> options available.
   * @param defOption One of the elements of the options array; specifies the default button.
   * @param font Sets the font for this dialog box. A null parameter will use the default.
   * @param showCloseButton Show the window close button.
   */
  private void initialize(String msg, String title, Icon icon, AbstractButton[] options, JButton defOption, Font font, boolean showCloseButton)
  {
    // The message must be non-null and non-empty; the later check in createMessagePanel is
    // therefore always true here.
    if (msg == null)
    {
      throw new IllegalArgumentException("Null: message");
    }
    if (msg.isEmpty())
    {
      throw new IllegalArgumentException("Message zero length");
    }

    this.message = msg;

    // A null options array throws NullPointerException here; an empty array is accepted and yields
    // a dialog with no buttons.
    for (int i = 0; i < options.length; i++)
    {
      if (options[i] == null)
      {
        throw new IllegalArgumentException(new StringBuilder("Null: option ").append(i).toString());
      }

      if (options[i].getText().isEmpty())
      {
        throw new IllegalArgumentException("Option text zero length");
      }
    }

    // defOption is not checked against options; it is used for the close button and for the
    // one-time focus request.
    this.defaultButton = defOption;

    /* Set the font */
    if (font != null)
    {
      this.setFont(font);
    }

    // Hiding the close button still leaves its action listener registered in createButtonPanel.
    this.getWindowCloseButton().setVisible(showCloseButton);

    /* ------------------------ Create the container Panel ---------------------------------------------------------- */
    mainPanel = new JPanel();
    mainPanel.setLayout(new GridBagLayout());
    mainPanel.setBackground(this.getPrimaryBackgroundColor());

    // The message row takes all vertical weight, so extra height goes to the message rather than
    // the button row.
    GridBagConstraints gbc = new GridBagConstraints(0, /* GridX */
      0, /* GridY */
      1, /* GridWidth */
      1, /* GridHeight */
      1.0, /* WeightX : Divide 1 evenly between the total components */
      1.0, /* WeightY : Divide 1 evenly between the total components */
      GridBagConstraints.CENTER, /* Anchor */
      GridBagConstraints.NONE, /* Fill */
      new Insets(5, 5, 0, 5), /* External Padding (Insets = Top, Left, Bottom, Right) */
      0, /* Internal X Padding */
      0/* Internal Y Padding */
    );

    // The message panel must be built after setFont, because its text area copies this dialog's
    // font.
    mainPanel.add(createMessagePanel(msg, icon), gbc);

    gbc = new GridBagConstraints(0, /* GridX */
      1, /* GridY */
      1, /* GridWidth */
      1, /* GridHeight */
      1.0, /* WeightX : Divide 1 evenly between the total components */
      0.0, /* WeightY : Divide 1 evenly between the total components */
      GridBagConstraints.CENTER, /* Anchor */
      GridBagConstraints.NONE, /* Fill */
      new Insets(0, 5, 5, 5), /* External Padding (Insets = Top, Left, Bottom, Right) */
      0, /* Internal X Padding */
      0/* Internal Y Padding */
    );

    // Buttons also pick up the dialog font and colors, so this runs after setFont and after the
    // colors are known.
    mainPanel.add(this.createButtonPanel(options), gbc);

    /* ------------------------ Configure the Dialog ---------------------------------------------------------- */
    this.setTitle(title);
    this.setResizable(false);
    this.setForeground(this.getPrimaryTextColor());
    this.setBackground(getPrimaryBackgroundColor());

    /* Add the main panel to this dialog */
    this.getContentPane().setLayout(new GridBagLayout());
    // BOTH fill lets mainPanel cover the whole content pane so its background shows edge to edge.
    this.getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, DisplayUtils.ZERO_INSETS, 0, 0));

    // pack must run before centering, because the location is computed from the packed size.
    this.pack();

    /* Center this dialog on the screen */
    Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = this.getSize();

    // Centered on the whole screen, not on the owner; for example, a 1920x1080 screen and a
    // 400x200 dialog give (760, 440).
    this.setLocation(new Point(SCREEN_SIZE.width / 2 - dialogSize.width / 2, SCREEN_SIZE.height / 2 - dialogSize.height / 2));
  }

  /**
   * Creates the panel holding the icon and the message text.
   * 
   * @param msg The <code>String</code> message displayed in the dialog.
   * @param icon The <code>Icon</code> displayed to the left of the message, or null for none.
   * @return Returns the new message panel.
   */
  private JPanel createMessagePanel(String msg, Icon icon)
  {
    JPanel messagePanel = new JPanel();
    messagePanel.setLayout(new GridBagLayout());
    messagePanel.setOpaque(false);

    if (icon != null)
    {
      GridBagConstraints iconGbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0);

      messagePanel.add(new JLabel(icon), iconGbc);
    }

    // Only the icon is optional; the message is always present when called from initialize.
    if (msg != null && !msg.isEmpty())
    {
      /* A disabled text area is used to display the message. */
      JTextArea messageArea = new JTextArea(msg);
      messageArea.setOpaque(false);
      messageArea.setDisabledTextColor(this.getPrimaryTextColor());
      // Disabled so the text cannot be edited or focused; the disabled text color keeps it
      // readable.
      messageArea.setEnabled(false);
      messageArea.setWrapStyleWord(true);
      // Tab size 1 keeps tab characters in the message from widening the dialog.
      messageArea.setTabSize(1);
      messageArea.setFont(this.getFont());

      messagePanel.add(messageArea, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
    }

    return messagePanel;
  }

  /**
   * Creates the button panel from the parameter list of buttons at the bottom of the dialog.
   * 
   * @param options The array of <code>AbstractButton</code> used by this dialog window.
   * @return Returns the new button panel.
   */
  private Component createButtonPanel(AbstractButton[] options)
  {
    JPanel newPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    newPanel.setOpaque(false);

    /* Add each button to the panel */
    for (AbstractButton currButton : options)
    {
      newPanel.add(currButton);

      // Each button gets this dialog as action and focus listener; reusing a shared button in
      // several dialogs adds listeners each time.
      currButton.addActionListener(this);
      currButton.addFocusListener(this);
      currButton.setForeground(this.getPrimaryTextColor());
      currButton.setFont(this.getFont());
      currButton.setOpaque(false);
    }

    /* Adding button action listener to the close Icon button. */
    this.getWindowCloseButton().addActionListener(this);

    return newPanel;
  }

  /*
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
  @Override
  public final void focusGained(FocusEvent e)
  {
    // Only the first focus gain redirects focus, so the user can move focus freely afterwards.
    if (!focusRequested && defaultButton != null)
    {
      /*
       * After a button gains focus, explicitly give the default button keyboard focus once.
       */
      focusRequested = true;
      defaultButton.requestFocus();
    }
  }

  /*
   * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
   */
  @Override
  public final void focusLost(FocusEvent e)
  {
    /*
     * Does nothing.
     */
  }

  /**
   * @return Returns the message set for the current <code>OptionDialog</code>.
   */
  public final String getMessage()
  {
    return message;
  }

  /**
   * @return Returns the <code>JButton</code> that was selected to dismiss this <code>OptionDialog</code>, or NO_OPTION_SELECTED if there haven't been a selection yet.
   */
  public final JButton getOptionSelected()
  {
    return selectedOption;
  }

  /*
   * @see java.awt.Window#dispose()
   */
  @Override
  public void dispose()
  {
    /* Detach this dialog from the shared button instances. */
    for (JButton shared : new JButton[] {OK_BUTTON, YES_OPTION, NO_OPTION})
    {
      shared.removeActionListener(this);
      shared.removeFocusListener(this);
    }
    super.dispose();
  }

  /*
   * @see java.awt.Component#setBackground(java.awt.Color)
   */
  @Override
  public final void setBackground(Color bgColor)
  {
    // Keeps the content panel the same color as the dialog.
    super.setBackground(bgColor);

    /* Note: This may be null during superclass construction. */
    if (mainPanel != null)
    {
      mainPanel.setBackground(bgColor);
    }
  }

  /**
   * Shows the parameter <code>OptionDialog</code>.
   * 
   * @param dialog The <code>OptionDialog</code> to show.
   * @param modal Whether the dialog should be modal, or null to leave it unchanged.
   * @return Returns the selected <code>JButton</code> which dismissed this dialog.
   */
  public static JButton show(OptionDialog dialog, Boolean modal)
  {
    // Blocks in show until the dialog is hidden when it is modal, then reads the choice and
    // disposes the dialog.
    JButton returnValue;

    if (modal != null)
    {
      dialog.setModal(modal);
    }

    // The closer listener dismisses the dialog once an option is chosen, which lets show return.
    dialog.addOptionListener(new DialogCloser(dialog));
    
    /* Show the dialog */
    dialog.show();

    // For a modeless dialog this is read right after showing, so it is normally still
    // NO_OPTION_SELECTED.
    returnValue = dialog.getOptionSelected();

    /* Release the dialog's resources. */
    if (dialog.isModal())
    {
      dialog.setVisible(false);
      dialog.dispose();
    }
    
    return returnValue;
  }
  
  /**
   * Shows a message dialog with a single "OK" button.
   * 
   * @param parentComponent the parent component of the dialog; can be null, a <code>Frame</code> or a <code>Dialog</code>
   * @param displayStyleManager Common UI layer dependencies.
   * @param container The <code>ResourceContainer</code> which owns the dialog box.
   * @param msg The <code>String</code> message displayed in the dialog.
   * @param title the title text of the message dialog
   * @param messageType The <code>Icon</code> displayed to the left of the message.
   * @param modal Whether the dialog should be modal when shown, or null to keep the construction setting.
   * @param isModal <code>true</code> if the dialog is constructed modal.
   */
  public static void show(Component parentComponent, DisplayStyleManager displayStyleManager, ResourceContainer container, String msg, String title, Icon messageType, Boolean modal, boolean isModal)
  {
    // Uses the shared OK button as both the only option and the default, so closing the window
    // also returns OK_BUTTON.
    OptionDialog.show(createDialog(parentComponent, displayStyleManager, container, msg, title, messageType, OptionDialog.OK_OPTION,
      OptionDialog.OK_BUTTON, getDefaultMessageFont(), isModal), modal);
  }

  /**
   * Creates an <code>OptionDialog</code> with the close button shown, owned by the parameter parent.
   * 
   * @param parentComponent the parent component of the dialog; can be null, a <code>Frame</code> or a <code>Dialog</code>
   * @param displayStyleManager Common UI layer dependencies.
   * @param container The <code>ResourceContainer</code> which owns the dialog box.
   * @param msg The <code>String</code> message displayed in the dialog.
   * @param title The title of the dialog.
   * @param icon The <code>Icon</code> displayed to the left of the message.
   * @param options The <code>JButton</code> options available.
   * @param defOption One of the elements of the options array; specifies the default button.
   * @param font The font for the dialog box.
   * @param isModal <code>true</code> if this dialog is modal <code>false</code> if it is modeless.
   * @return Returns the new dialog.
   */
  private static OptionDialog createDialog(Component parentComponent, DisplayStyleManager displayStyleManager, ResourceContainer container, String msg, String title, Icon icon,
    AbstractButton[] options, JButton defOption, Font font, boolean isModal)
  {
    // Any parent that is neither null, a Frame nor a Dialog is refused below.
    if (parentComponent == null)
    {
      return new OptionDialog(displayStyleManager, container, msg, title, icon, options, defOption, font, true, isModal);
    }
    else if (parentComponent instanceof Frame)
    {
      return new OptionDialog((Frame) parentComponent, displayStyleManager, container, msg, title, icon, options, defOption, font, true, isModal);
    }
    else if (parentComponent instanceof Dialog)
    {
      return new OptionDialog((Dialog) parentComponent, displayStyleManager, container, msg, title, icon, options, defOption, font, isModal);
    }

    throw new IllegalArgumentException("Invalid parent type");
  }
}

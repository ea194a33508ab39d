package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Container;

import javax.annotation.Nonnull;
import javax.swing.JFrame;

import pearson.swing2.FocusTextArea;

/**
 * Enables the messageText component in dialogs created by the decorated factory. This class searches the dialog hierarchy for the
 * message component and enables it.
 */
public final class MessageTextEnablingFactory implements DialogFactory
{
  /**
   * Delegate that creates the dialogs.
   */
  private final DialogFactory factory;

  /**
   * Constructor.
   * 
   * @param factory DialogFactory to decorate with a message text enabling layer.
   */
  public MessageTextEnablingFactory(@Nonnull DialogFactory factory)
  {
    super();
    
    Validator.requireNonNull("factory", factory);
    
    this.factory = factory;
  }

  /*
   * @see vue.exam.driver.ui.dialog.DialogFactory#make(javax.swing.JFrame, java.awt.Container, vue.exam.driver.ui.dialog.DialogManager)
   */
  @Override
  public final RestorableDialog2 make(JFrame parent, Container container, DialogManager dialogManager)
  {
    // Assumes the content pane contains a FocusTextArea named "messageText"; if none is found the
    // cast gives null and setEnabled throws NullPointerException.
    final RestorableDialog2 dialog = this.factory.make(parent, container, dialogManager);

    final String MESSAGE_TEXT_COMPONENT_NAME = "messageText";

    /* Search the component hierarchy. */
    final FocusTextArea textArea = (FocusTextArea) findComponentByName(dialog.getContentPane(), MESSAGE_TEXT_COMPONENT_NAME);

    textArea.setEnabled(true);

    return dialog;
  }

  /**
   * @param component Component with child controls.
   * @param name Name of the child in the component hierarchy.
   * @return Returns a reference to the child component, or null if none is found.
   */
  private static Component findComponentByName(Container component, String name)
  {
    // Depth-first search that returns the first match in component order.
    for (Component childComponent : component.getComponents())
    {
      /* Found it. */
      if (name.equals(childComponent.getName()))
        return childComponent;

      /* Keep searching. */
      if (childComponent instanceof Container)
      {
        Component foundChild = findComponentByName((Container) childComponent, name);
        
        if (foundChild != null)
          return foundChild;
      }
    }

    /* Nope, not here. */
    return null;
  }
}

package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Implementation of {@link AbstractAction} that does nothing.<br/><br/>
 *
 */
final class NoOpAction extends AbstractAction {
  /**
   * Serialization version.
   */
  private static final long serialVersionUID = -578964140846308086L;

  /**
   * Reference back to the owner of this action.
   */
  final TextInputField owner;

  /**
   * Generate a new <code>NoOpAction</code> for the given owner.
   * @param owner the owner of this action.
   */
  NoOpAction(final TextInputField owner) {
    super();
    // Holds the owner only; the action itself never uses it.
    this.owner = owner;
  }//end Constructor(TextInputField)

  /**
   * {@inheritDoc} Empty implementation.
   */
  @Override
  public final void actionPerformed(final ActionEvent e) {/*Do nothing.*/}

  /**
   * {@inheritDoc} 
   */
  @Override
  public final Object clone() throws CloneNotSupportedException {
    // Left to AbstractAction's clone; the copy shares the same owner.
    return super.clone();
  }//end clone
}//end class NoOpAction

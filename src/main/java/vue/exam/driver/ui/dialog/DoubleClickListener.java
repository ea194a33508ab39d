package vue.exam.driver.ui.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click listener triggered as the result of a character button click.
 */
final class DoubleClickListener extends MouseAdapter
{
  /**
   * The specified character button selector.
   */
  final CharacterSelectorPanel owner;
  
  DoubleClickListener(CharacterSelectorPanel owner)
  {
    super();
    
    this.owner = owner;
  }

  /*
   * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
   */
  @Override
  public final void mouseClicked(MouseEvent e)
  {
    /* Check if the double-click has finished. */
    if (e.getClickCount() == 2)
    {
      // Applies the selected button's text on the second click of a double click; later clicks in
      // the same sequence (count 3 and up) do nothing.
      owner.host.insertCharacter(owner.selectedButton.getText(), true);
    }
  }
}

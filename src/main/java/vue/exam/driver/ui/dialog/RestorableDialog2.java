package vue.exam.driver.ui.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

/**
 * A dialog that will be closed and recreated in the event a look and feel change is detected.<br/><br/>
 *
 */

public class RestorableDialog2 extends JDialog implements MementoOriginator {

 /**
  * A private field containing the list of components that know how restore themselves using a memento.
  */
 private List<MementoOriginator> restorables = new ArrayList<MementoOriginator>();
 
/**
 * Initialize a dialog with the given owner and modality.
 * @param owner the owning frame.
 * @param modal <code>true</code> if the dialog is to be modal; otherwise <em>false</em>.
 */
protected RestorableDialog2(final Frame owner, final boolean modal) {
  super(owner, modal);
}//end Constructor(Frame, boolean)


protected RestorableDialog2() {
  super();
}//end Constructor()

protected RestorableDialog2(final Dialog owner, final boolean modal) {
  super(owner, modal);
}//end Constructor(Dialog, boolean)

 /**
 * Returns whether or not this dialog has components that can restore themselves using mementos.
 * @return <em>true</em> if this dialog has components that can restore themselves based on a memento; otherwise <em>false</em>.
 */
boolean hasRestorableState() {
  // True only once at least one component was added through addRestorable.
  if (this.restorables.size() > 0)
  {
    return true;
  }
  return false;
}//end hasRestorableState


/**
 * {@inheritDoc} 
 * 
 * <b>Note:</b> this method assumes that the object being passed in is an array of objects,
 * one for each restorable component, as produced by {@link #saveToMemento()}.
 */
@Override
public void restoreFromMemento(final Object aMemento) {
    // Entries map by index to restorables, so the array must come from saveToMemento with the same
    // components in the same order; a longer array goes past the list.
    final Object[] mementoArray = (Object[]) aMemento;
    for (int i = 0; i < mementoArray.length; i++)
    {
      this.restorables.get(i).restoreFromMemento(mementoArray[i]);
    }
  }//end restoreFromMemento(Object)


 /**
 * {@inheritDoc} 
 */
@Override
public Object saveToMemento() {
  // One slot per restorable, in list order; with none, an empty array is returned.
  final Object[] mementos = new Object[this.restorables.size()];
  for (int i = 0; i < mementos.length; i++)
  {
    mementos[i] = this.restorables.get(i).saveToMemento();
  }
  return mementos;
}//end saveToMemento()

 /**
 * Adds a memento originator to the restorables list.
 * @param aRestorable the new restorable object.
 */
public void addRestorable(final MementoOriginator aRestorable) {
  // Order of adding sets each component's index in saved mementos.
  this.restorables.add(aRestorable);
}//end addRestorable(MementoOriginator)

}//end RestorableDialog2

package pearson.exam.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that delegates to its owner when performed.
 */
final class ViewAction extends AbstractAction
{
   
   /**
    * the generated serial version value.
    */
   private static final long serialVersionUID = 4964612208877819894L;
   
   /**
    * the owner.
    */
   final ScannedResponseComponent owner;

   /**
    * Constructs an instance for the specified owner.
    * 
    * @param owner
    *           the owner.
    * @param text
    *           the action name.
    */
   ViewAction(ScannedResponseComponent owner, String text)
   {
      super(text);
      this.owner = owner;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
    */
   @Override
   public final void actionPerformed(ActionEvent e)
   {
      // The work is delegated to a static method on the owner; this action holds no state of its
      // own.
      owner.onViewAction();
   }
   
}

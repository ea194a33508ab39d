package pearson.exam.ui;

import javax.accessibility.AccessibleRole;
import javax.swing.JRadioButton;

/**
 * Accessible context of a radio button that can report either the radio button or the check box
 * role.
 */
public class SaveController extends JRadioButton.AccessibleJRadioButton
{
   /**
    * Generated serial version UID. 
    */
   private static final long serialVersionUID = -8402563117399493784L;

   /**
    * The role. Must be either RADIO_BUTTON or CHECK_BOX.
    */
   private AccessibleRole role = AccessibleRole.RADIO_BUTTON;

   /**
    * The runtime this context belongs to.
    */
   final RuntimeOwner runtime;

   /**
    * Constructs a RADIO_BUTTON with the specified runtime.
    * 
    * @param runtime the runtime.
    */
   public SaveController(RuntimeOwner runtime)
   {
      // Let super handle null
      runtime.super();
      // The outer runtime instance binds this context before the field is set; a null runtime
      // throws at the qualified super call.
      this.runtime = runtime;
   }

   /**
    * Sets the role.
    * 
    * @param role
    *           a role; should be either RADIO_BUTTON or CHECK_BOX.
    */
   public void setRole(AccessibleRole role)
   {
      // Only these two roles are accepted; any other role, including null, throws, and the
      // previous role is kept.
      if (AccessibleRole.RADIO_BUTTON.equals(role) || AccessibleRole.CHECK_BOX.equals(role))
      {
         this.role = role;
      }
      else
      {
         throw new IllegalArgumentException("role must be one of RADIO_BUTTON or CHECK_BOX; found " + role);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see javax.swing.JRadioButton.AccessibleJRadioButton#getAccessibleRole()
    */
   @Override
   public AccessibleRole getAccessibleRole()
   {
      return role;
   }
}

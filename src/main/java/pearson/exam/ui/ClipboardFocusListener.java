/*
 * Keeps clipboard contents private to the owning essay input. When focus leaves, the system
 * clipboard contents are moved into the owner's clipboard field and the system clipboard is
 * emptied. When focus returns, the system clipboard is emptied and refilled from that field. Both
 * handlers turn the installed ClipboardSecurityManager's clipboard policy check off before
 * touching the clipboard and back on afterwards. A missing security manager, a missing system
 * clipboard or any exception along the way is logged as a warning and otherwise ignored.
 */
package pearson.exam.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import pearson.exam.ClipboardSecurityManager;

final class ClipboardFocusListener implements FocusListener
{
     /**
      * Its clipboard field is the store that focusLost fills and focusGained reads back, so
      * contents survive only while held there.
      */
     final AdvEssayInputComponent owner;
     ClipboardFocusListener(AdvEssayInputComponent owner)
     {
          this.owner = owner;
     }
     
     @Override
     public final void focusGained(FocusEvent e)
     {
          // get the security manager
          ClipboardSecurityManager driverSecurityManager = (ClipboardSecurityManager) System.getSecurityManager();
          
          // Without a security manager the handler returns before turning the check off, so
          // neither clipboard is touched.
          if( driverSecurityManager == null )
          {
               AdvEssayInputComponent.log.warn("AdvEssayInputComponent - driverSecurityManager is null during add focus listener...ignoring. ");
               return;
          }
          
          // disable the security manager's clipboard checking
          driverSecurityManager.setCheckClipboardPolicy(false);
          
          // Any exception is caught here so the check is still switched back on below when
          // clipboard access fails.
          try
          {
               // clear the clipboard
               clearClipboard();
               
               // copy in the contents from the memory clipboard to the system clipboard.
               Toolkit toolkit = Toolkit.getDefaultToolkit();
               Clipboard clipboard = toolkit.getSystemClipboard();
               if( clipboard == null )
               {
                    AdvEssayInputComponent.log.warn("AdvEssayInputComponent clipboard is null - can't restore contents...ignoring");
               }
               else
               {
                    // If nothing has been stored, the system clipboard stays empty after the clear
                    // above.
                    Transferable contentsToTransfer = this.owner.clipboard.getContents( null );
                    if( contentsToTransfer != null )
                    {
                         // A null owner means no lostOwnership callback comes back to this
                         // listener.
                         clipboard.setContents(contentsToTransfer, null);
                    }
               }
          }
          catch(Exception ex)
          {
               AdvEssayInputComponent.log.warn("AdvEssayInputComponent.focusGained() - caught exception during restore of system clipboard...ignoring. ");
          }
          
          // renable clipboard security
          driverSecurityManager.setCheckClipboardPolicy(true);
     }
     
     /**
      * Runs the save step, which must happen before focusGained's restore for there to be anything
      * to restore.
      */
     @Override
     public final void focusLost(FocusEvent e)
     {
          // get the security manager
          ClipboardSecurityManager driverSecurityManager = (ClipboardSecurityManager) System.getSecurityManager();
          
          if( driverSecurityManager == null )
          {
               AdvEssayInputComponent.log.warn("AdvEssayInputComponent - driverSecurityManager is null during lost focus restore of system clipboard...ignoring. ");
               return;                            
          }
          
          // disable the security manager's clipboard checking
          driverSecurityManager.setCheckClipboardPolicy(false);
          
          // Contents are read before clearing; doing the clear first would store an empty
          // selection instead.
          try
          {
               // save off the current system clipboard and clear it.
               Toolkit toolkit = Toolkit.getDefaultToolkit();
               Clipboard clipboard = toolkit.getSystemClipboard();
               
               if( clipboard == null )
               {
                    AdvEssayInputComponent.log.warn("AdvEssayInputComponent clipboard is null - can't save contents...ignoring");
               }
               else
               {
                    Transferable contentsToTransfer = clipboard.getContents( null ); 
                    this.owner.clipboard.setContents( contentsToTransfer, null);
               }
               
               // clear the system clipboard
               clearClipboard();
          }
          catch (Exception ex)
          {
               AdvEssayInputComponent.log.warn("AdvEssayInputComponent focus lost - caught exception during restore of system clipboard...ignoring. ");
          }
          
          // renable clipboard security
          driverSecurityManager.setCheckClipboardPolicy(true);
          
     }
     
     //----------------------------------------------------------
     // INTERNAL MEMBERS
     //----------------------------------------------------------
     
     /**
      * Clear the system clipboard
      */
     private void clearClipboard()
     {
          // clear the clipboard
          Toolkit toolkit = Toolkit.getDefaultToolkit();
          Clipboard clipboard = toolkit.getSystemClipboard();
          if( clipboard == null )
          {
               AdvEssayInputComponent.log.warn("AdvEssayInputComponent clipboard is null - can't clear contents...ignoring");
          }
          else
          {
               // An empty StringSelection replaces whatever was there, so pasting yields empty
               // text.
               clipboard.setContents( new StringSelection(""), null );
          }
          
     }
}

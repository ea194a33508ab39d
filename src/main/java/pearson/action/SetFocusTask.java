/*
 * Runnable that, when run, tells the owning InitialFocusAction's initialFocus object to set focus.
 */
package pearson.action;

final class SetFocusTask implements Runnable {
    final InitialFocusAction owner;
    
     SetFocusTask (InitialFocusAction owner) {
      
      this.owner = owner;
    }
 
    @Override
    public final void run () {
      this.owner.initialFocus.setFocus();
    }
  }

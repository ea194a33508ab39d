/*
 * Runnable that, when run, copies the owning SetSystemExecuting's executing flag into its UI
 * controller. The flag is read at run time, not at construction.
 */
package pearson.action;

final class SetExecutingTask implements Runnable {
    final SetSystemExecuting owner;
    
     SetExecutingTask (SetSystemExecuting owner) {
      this.owner = owner;
       
    }
 
    @Override
    public final void run () {
      this.owner.uiController.setExecuting(this.owner.executing);
    }
    
      
 
  }

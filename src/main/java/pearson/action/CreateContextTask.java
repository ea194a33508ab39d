/*
 * Runnable queued by CreateContextAction; when run, it asks the owning action's generator to
 * create a FRAME context.
 */
package pearson.action;

import pearson.context.WindowKind;

final class CreateContextTask implements Runnable {
    final CreateContextAction owner;
     
    CreateContextTask (CreateContextAction owner) {
      this.owner = owner;
       
    }
 
    @Override
    public final void run () {                     
      
      this.owner.generator.createContext(WindowKind.FRAME);
      
    }
 
  }

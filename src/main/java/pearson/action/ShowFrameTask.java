/*
 * Runnable that, when run, makes the host DeliveryFrameState's delivery frame visible, reading the
 * frame only at that moment.
 */
package pearson.action;

final class ShowFrameTask implements Runnable {
    final DeliveryFrameState host;
    
     ShowFrameTask (DeliveryFrameState host) {
      
      this.host = host;
    }
 
    @Override
    public final void run () {
      this.host.deliveryFrame.getFrame().setVisible(true);
    }
    
     
  }

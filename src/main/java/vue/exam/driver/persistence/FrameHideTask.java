/*
 * Runnable, posted by FrameHider, that hides the owner's delivery frame by casting it to JFrame
 * and calling setVisible(false).
 */
package vue.exam.driver.persistence;

import javax.swing.JFrame;

final class FrameHideTask implements Runnable{

    final  FrameHider owner;

    FrameHideTask(final FrameHider owner){
        this.owner = owner;
    }

    @Override
    public final void run() {

        ((JFrame)this.owner.deliveryFrame).setVisible ( false );
    }
}

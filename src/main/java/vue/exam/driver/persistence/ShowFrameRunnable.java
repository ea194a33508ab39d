/*
 * Runnable that shows the delivery frame held by a FrameShower, casting that field to JFrame
 * first.
 */
package vue.exam.driver.persistence;

import javax.swing.JFrame;

final class ShowFrameRunnable implements Runnable {

    final FrameShower frameHolder;


    ShowFrameRunnable(FrameShower frameShower) {
        frameHolder = frameShower;
    }

    @Override
    public final void run() {
        ((JFrame) frameHolder.deliveryFrame).setVisible(true);
    }

}

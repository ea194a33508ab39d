/*
 * Performs a request-and-reply exchange with the movie. It writes the method text into a request
 * variable, runs the Dispatch label, and reads the reply into result[0].
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

final class MethodDispatchTask implements Runnable {
    final FlashPlayer player;
    final String method;
    final String[] result;

    MethodDispatchTask(FlashPlayer player, String method, String[] result) {
        this.player = player;
        this.method = method;
        this.result = result;
    }

    @Override
    public final void run()
    {
        try {
            // The request must be written before the label runs, and the reply read after it. In
            // any other order the reply would not answer this method.
            player.comComponent.setVariable("_root.vtsInterface.vtsRequest", method);

            player.comComponent.tCallLabel("_root.vtsInterface", "Dispatch");

            this.result[0] = player.comComponent.getVariable("_root.vtsInterface.vtsReply");
        } catch (ComJniException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Writes one named variable into the running Flash movie.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

final class SetVariableTask implements Runnable {
    final String variableName;
    final String value;
    final FlashPlayer player;

    SetVariableTask(FlashPlayer player,
                           String aVariableName, String aValue) {
        this.player = player;
        this.variableName = aVariableName;
        this.value = aValue;
    }

    public final void run()
    {
        try {
            player.comComponent.setVariable(this.variableName, this.value);
        } catch (ComJniException e) {
            // Only the value is logged, not the variable name, and the error is then rethrown so
            // the caller still sees the failure.
            FlashPlayer.LOG.error("Unable to write response back to Flash Item. Value: " + this.value);
            throw new RuntimeException(e);
        }
    }
}

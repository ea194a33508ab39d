/*
 * Reads two properties of the root movie clip from the Flash control and stores them as a
 * Dimension in a one-element array. The array lets the caller collect the value from a Runnable.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

import java.awt.Dimension;

final class GetMovieSizeTask
  implements Runnable
{
  final FlashPlayer player;
  final Dimension[] result;

  GetMovieSizeTask(FlashPlayer player, Dimension[] result)
  {
    this.player = player;
    this.result = result;
  }

  public final void run()
  {
    try
    {
      // Values arrive as strings that may be fractional, so they are parsed as floats and
      // truncated. The first becomes the width and the second the height.
      int i = Float.valueOf(this.player.comComponent.tGetProperty("/", 8)).intValue();
      int j = Float.valueOf(this.player.comComponent.tGetProperty("/", 9)).intValue();
      this.result[0] = new Dimension(i, j);
    } catch (ComJniException e) {
      throw new RuntimeException(e);
    }
  }
}

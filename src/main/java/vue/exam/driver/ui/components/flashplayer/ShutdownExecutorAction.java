/*
 * A PrivilegedAction that shuts down the given executor. Tasks already submitted still run, and
 * the call does not wait for them to finish.
 */
package vue.exam.driver.ui.components.flashplayer;

import java.security.PrivilegedAction;
import java.util.concurrent.ExecutorService;

final class ShutdownExecutorAction 
  implements PrivilegedAction<Void>
{
  final FlashPlayer player;
  final ExecutorService executor;

  ShutdownExecutorAction(FlashPlayer player, ExecutorService executor)
  {
    this.player = player;
    this.executor = executor;
  }

  public final Void run()
  {
    this.executor.shutdown();

    return null;
  }
}

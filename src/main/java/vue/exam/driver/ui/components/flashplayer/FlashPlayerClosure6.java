package vue.exam.driver.ui.components.flashplayer;

import java.security.PrivilegedAction;
import java.util.concurrent.ExecutorService;

final class FlashPlayerClosure6 
  implements PrivilegedAction<Void>
{
  final FlashPlayer player;
  final ExecutorService executor;

  FlashPlayerClosure6(FlashPlayer player, ExecutorService executor)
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

/*
 * Callbacks for events raised by the Flash control. AttachComponentTask registers each listener
 * with the component and DetachComponentTask removes it.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.util.Guid;

public interface FlashPlayerEventListener
{
  public static final Guid DIID = new Guid(-763569299, (short)-20883, (short)4559, new char[] {});

  public abstract void onReadyStateChange(int newState);

  public abstract void onProgress(int percentDone);

  public abstract void fSCommand(String command, String args);

  public abstract void flashCall(String request);
}

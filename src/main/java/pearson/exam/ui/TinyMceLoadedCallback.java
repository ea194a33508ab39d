/*
 * Browser callback that runs when the TinyMCE editor reports it has loaded. Under the owner's
 * scriptReady lock it pushes any pending content and a disabled input state into the page, then
 * marks scripts as ready.
 */
package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

final class TinyMceLoadedCallback implements BrowserFunction {
  @Override
  public final JSValue invoke(final JSValue... ignored) {
    AdvEssayInputComponent.log.debug("JXBrowser Callback: TinyMCE Loaded");

    // Holding this lock means code that synchronizes on scriptReady sees the flag set only after
    // the content and enabled state have been pushed.
    synchronized (owner.scriptReady) {
      if (owner.content != null) {
        owner.executeScript(owner.content);
      } else {
        AdvEssayInputComponent.log.debug("initComplete: component.input was null");
      }

      if (!owner.inputEnabled) {
        owner.pushInputEnabled(false);
      }

      owner.scriptReady.set(true);
    }

    return JSValue.createNull();
  }

  TinyMceLoadedCallback(final AdvEssayInputComponent input) {
    owner = input;
  }

  final AdvEssayInputComponent owner;
}

/*
 * Shows or hides the panel's navigation panel according to the listener's answer for this panel;
 * unlike the browser tasks, it does not wait on the ready latch.
 */
package pearson.browser;

import com.dorlera.webbrowser.NavigationListener;

final class SetVisibleTask implements Runnable {

  final NavigationListener visibility;
  final IeWebBrowser panel;

  SetVisibleTask(IeWebBrowser panel, NavigationListener visibility) {

    this.panel = panel;
    this.visibility = visibility;
  }

  @Override
  public final void run() {

    this.panel.navigationPanel.setVisible(this.visibility.isNavigationVisible(this.panel));
  }
}

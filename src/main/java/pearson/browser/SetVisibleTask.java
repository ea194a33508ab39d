package pearson.browser;

import com.dorlera.webbrowser.NavigationVisibility;

/**
 * Shows or hides the navigation panel according to the given visibility rule for this panel.
 */
final class SetVisibleTask implements Runnable {

  final NavigationVisibility visibility;
  final WebBrowserPanel panel;

  SetVisibleTask(WebBrowserPanel panel, NavigationVisibility visibility) {

    this.panel = panel;
    this.visibility = visibility;
  }

  @Override
  public final void run() {

    this.panel.navigationPanel.setVisible(this.visibility.isNavigationVisible(this.panel));
  }
}

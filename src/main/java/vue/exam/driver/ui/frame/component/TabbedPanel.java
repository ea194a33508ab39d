/*
 * Panel that holds one or more page scroll panes. A single pane fills the panel directly, while
 * several become tabs in a JTabbedPane that uses the given tab font. Each pane gets a
 * view-completely strategy built with the tabbed pane, or with null when there is none. When the
 * panel is added to a showing hierarchy, it finds its enclosing dialog and adds a window listener
 * built from itself.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vue.exam.driver.ui.dialog.DialogFinder;
import vue.exam.driver.ui.dialog.PageScrollPane;
import vue.exam.driver.ui.dialog.RestorableDialog2;

/** 
 * TabbedPanel is a single place-holder component that contains multiple PageScrollPane's in a 
 * tabbed configuration.
 */
public final class TabbedPanel extends JPanel {
  /** (Non-Javadoc)
   * @see java.awt.Container#addNotify()
   */
  @Override
  public final void addNotify() {
    super.addNotify();
    RestorableDialog2 dialog = DialogFinder.findDialogInAncestry(this);
    // addNotify runs each time the panel joins a hierarchy, so each such call adds another
    // listener.
    dialog.addWindowListener(new WindowCloseReleaser(this));
  }

  final PageScrollPane[] tabs;

  /**
   * Constructor
   * @param tabs
   * @param tabFont
   */
  public TabbedPanel(PageScrollPane[] tabs, Font tabFont) {
    Validator.requireNonNull("tabs", (Object) tabs);
    Validator.requireNonNull("font", tabFont);
    this.tabs = tabs;
    this.setLayout(new BorderLayout());

    // An empty array takes the tabbed branch and gives an empty JTabbedPane.
    if (tabs.length == 1) {
      this.add(tabs[0], BorderLayout.CENTER);
      tabs[0].createViewCompletelyStrategy(null);
    } else {
      JTabbedPane tabbedPane = new JTabbedPane();
      for (PageScrollPane tab : tabs) {
        tabbedPane.addTab(tab.getTitle(), tab);
        // JTabbedPane removes a component that is already present before inserting it again, so
        // this call replaces the tab above; each pane ends with one tab that uses its title as the
        // tooltip.
        tabbedPane.addTab(tab.getTitle(), null, tab, tab.getTitle());
        tab.createViewCompletelyStrategy(tabbedPane);
      }
      tabbedPane.setFont(tabFont);
      tabbedPane.setFocusable(true);
      this.add(tabbedPane, BorderLayout.CENTER);
    }
  }
}

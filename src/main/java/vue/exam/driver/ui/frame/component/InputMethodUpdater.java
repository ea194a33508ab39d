/*
 * Runnable that stores a combo box and a flag, then passes both to
 * InputMethodComboBox.applyAvailability when it runs, so the call can be queued and run later.
 */
package vue.exam.driver.ui.frame.component;

final class InputMethodUpdater implements Runnable {

  final boolean flag;
  final InputMethodComboBox box;

  InputMethodUpdater(InputMethodComboBox box, boolean flag) {
    this.box = box;
    this.flag = flag;
  }

  @Override
  public final void run() {
    InputMethodComboBox.applyAvailability(this.box, this.flag);
  }
}

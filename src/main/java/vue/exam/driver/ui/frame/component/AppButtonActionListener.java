package vue.exam.driver.ui.frame.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.ui.controller.ApplicationLifecycle;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;

/**
 * Holds everything needed to launch an application when its button is clicked.
 */
final class AppButtonActionListener implements ActionListener {

  /**
   * Submits the launch of the application if the action command matches
   * the label of the application's descriptor; otherwise does nothing.
   *
   * @param event Event that causes the application to be launched and executed.
   */
  @Override public final void actionPerformed(ActionEvent event) {

    // The action command must equal the descriptor label, so a button wired to another
    // application's events ignores them.
    if (!this.appButton.getDescriptor().getLabel().equals(event.getActionCommand())) {
      return;
    }

    ApplicationButtonsPanel.LOG.info(this.appButton.getDescriptor().getLabel() + " button clicked.");
    // The launch runs through the executor, not on the calling thread.
    this.executor.submit(new ExternalApplicationCommand(this));

  }
  /** The application launched by the button. */
  final Application appButton;

  /**
   * The {@link ApplicationLifecycle} instance used to launch the application.
   */
  final ApplicationLifecycle appController;

  /**
   * The {@link CommandExecutor} used to run the launch command.
   */
  private final CommandExecutor executor;

  /**
   * The {@link ControllerApi} instance passed on to the launch command.
   */
  final ControllerApi uiController;

  /**
   * Initializes the <code>AppButtonActionListener</code> with all the
   * information necessary to handle the launch of the application.
   *
   * @param button     The {@link Application} to launch.
   * @param controller The {@link ApplicationLifecycle} used to launch the application.
   * @param trnrController  The {@link CommandExecutor} used
   *                   to run the launch command.
   * @param uiController Instance for {@link ControllerApi}.
   */
  AppButtonActionListener(Application button,
                          ApplicationLifecycle controller,
                          final CommandExecutor trnrController,
                          ControllerApi uiController) {

    this.appButton = button;
    this.appController = controller;
    this.executor = trnrController;
    this.uiController = uiController;
  }
}

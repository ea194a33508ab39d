package vue.exam.driver.ui.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pearson.event2.ReviewAllEvent;

import vue.exam.driver.ui.frame.component.command.ProcessLaterCommand;

/**
 * Listener for the review hyperlink
 */
final class HyperLinkListener implements ActionListener {

    final ReviewSelectionListenerFactoryImpl factory;

    /**
     * Creates a new instance
     *
     * @param factory the factory instance
     */
    HyperLinkListener(ReviewSelectionListenerFactoryImpl factory) {
        this.factory = factory;
    }

    /**
     * Captures review-all command by sending a 'virtual' event
     *
     * @param event the action-event context
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // The action command names the starting item. The review-all event goes through
        // ProcessLaterCommand and is not handled on the spot, with this message logged alongside
        // it.
        new ProcessLaterCommand(factory.state)
                .setEvent(new ReviewAllEvent(event.getActionCommand()))
                .setLogMessage(new StringBuilder("Review all items starting from \"").append(event.getActionCommand()).append("\" requested").toString())
                .execute();
    }
}

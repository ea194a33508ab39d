/*
 * Handles the Stop button: it resets the progress indicator, stops the player, then sets the
 * indicator to zero and repaints it.
 */
package com.dorlera.mediaplayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener implements ActionListener {
    final MediaPlayerControlPanel controlPanel;

    StopActionListener(MediaPlayerControlPanel controlPanel) {
        this.controlPanel = controlPanel;
    }

    public void actionPerformed(ActionEvent ae) {
        this.controlPanel.progressIndicator.reset();
        this.controlPanel.mediaPlayer.stopMedia();
        // Sets zero again after the player stops; for ProgressBar this repeats what reset already
        // did.
        this.controlPanel.progressIndicator.setValue(0);
        this.controlPanel.progressIndicator.getComponent().repaint();
    }
}

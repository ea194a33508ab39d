/*
 * Handles the Play button: it turns progress capture on and repaints the indicator first, then
 * asks the player to play the media.
 */
package com.dorlera.mediaplayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlayActionListener implements ActionListener {
  final MediaPlayerControlPanel controlPanel;

  PlayActionListener(MediaPlayerControlPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  public void actionPerformed(ActionEvent ae) {
    this.controlPanel.captureProgress();
    this.controlPanel.mediaPlayer.playMedia();
  }
}

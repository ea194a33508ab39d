/*
 * Sends the volume slider's value, 0 to 100 as the panel builds it, to the media player on every
 * slider change.
 */
package com.dorlera.mediaplayer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VolumeChangeListener implements ChangeListener {
  final MediaPlayerControlPanel controlPanel;

  VolumeChangeListener(MediaPlayerControlPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    this.controlPanel.mediaPlayer.setVolume(this.controlPanel.volumeSlider.getValue());
  }
}

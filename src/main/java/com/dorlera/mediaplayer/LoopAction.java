/*
 * Copies the Loop toggle button's selected state into the media player's auto-loop flag whenever
 * the button fires.
 */
package com.dorlera.mediaplayer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LoopAction extends AbstractAction {
  final MediaPlayerControlPanel controlPanel;

  LoopAction(MediaPlayerControlPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  public void actionPerformed(ActionEvent ae) {
    // A selected button turns looping on, a cleared one turns it off.
    this.controlPanel.mediaPlayer.setAutoLoop(this.controlPanel.loopButtonModel.getComponent().isSelected());
  }

}

/*
 * Gives the Loop toggle button a Metal look whose focus color comes from the control panel.
 */
package com.dorlera.mediaplayer;

import java.awt.Color;

import javax.swing.plaf.metal.MetalToggleButtonUI;

class LoopToggleButtonUI extends MetalToggleButtonUI {
  final MediaPlayerControlPanel controlPanel;

  LoopToggleButtonUI(MediaPlayerControlPanel controlPanel) {
    this.controlPanel = controlPanel;
  }

  @Override
  protected Color getFocusColor() {
    // The field is read at each call, so a later setFocusColor takes effect without a new UI.
    return this.controlPanel.focusColor;
  }
}

package com.dorlera.mediaplayer;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Panel that shows a single line of playback information.
 */
class MediaPlayerImpl$PlaybackInfoPanel extends JPanel {

    private final JLabel infoLabel = new JLabel();
    
    MediaPlayerImpl$PlaybackInfoPanel() {
        add(infoLabel);
    }

    public void setText(String infoMessage) {
        infoLabel.setText(infoMessage);
    }

    @Override       
    public void setForeground(Color fg) {
        super.setForeground(fg);
        // The super constructor may call setForeground before infoLabel is assigned, so null is
        // checked.
        if (infoLabel != null)
            infoLabel.setForeground(fg);
    }
}

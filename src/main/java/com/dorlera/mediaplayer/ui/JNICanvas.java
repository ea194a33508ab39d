package com.dorlera.mediaplayer.ui;

import java.awt.Canvas;
import java.awt.Graphics;

/**
 * Canvas kept for a native control to draw into.
 */
public class JNICanvas extends Canvas {

    /**
     * Skipping the background clear keeps the native content from flickering or being wiped.
     */
    public void update(Graphics g) {
        //Don't call super.update as this will erase background!
        paint(g);
    }
}

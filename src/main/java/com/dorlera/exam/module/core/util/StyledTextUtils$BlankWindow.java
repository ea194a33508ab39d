package com.dorlera.exam.module.core.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;

/**
 * JWindow that paints onto an offscreen image with anti-aliasing turned off instead of the
 * window's own graphics, and draws its text centered on the window.
 */
public final class StyledTextUtils$BlankWindow
    extends JWindow
{
    /**
     * This is the graphics of the offscreen image. Every paint path below sends Swing's painting
     * here, so Swing itself draws nothing on screen.
     */
    private final Graphics offscreenGraphics;
    private final String   text;

    /**
     * This holds the real window graphics from the last getGraphics call. It stays null until
     * getGraphics has been called once.
     */
    private Graphics       windowGraphics;

    /**
     * The width and height set the size of the offscreen image. BufferedImage rejects a zero or
     * negative size, so both must be positive.
     */
    public StyledTextUtils$BlankWindow(int width, int height, String text)
    {
        Image image;

        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        setForeground(Color.BLACK);
        setBackground(Color.WHITE);

        offscreenGraphics = image.getGraphics();

        // Anti-aliasing is off and rendering favours speed, so glyphs and shapes come out as
        // hard-edged pixels.
        RenderingHints renderingHints = new RenderingHints(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
        renderingHints.put(
            RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_SPEED);

        ((Graphics2D) offscreenGraphics).setRenderingHints(renderingHints);
        ((Graphics2D) offscreenGraphics).setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
        ((Graphics2D) offscreenGraphics).setRenderingHint(
            RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_SPEED);

        this.text = text;
    }

    private void drawCenteredText(Graphics graphics)
    {
        // If the caller passes the offscreen graphics, the text goes to the window graphics taken
        // in getGraphics, so it still reaches the screen. Otherwise it goes to the graphics passed
        // in.
        Graphics         drawingGraphics = graphics.equals(offscreenGraphics) ? windowGraphics : graphics;
        RectangularShape textBounds      = graphics.getFont()
                                                   .getStringBounds(
            text,
            ((Graphics2D) drawingGraphics).getFontRenderContext());

        // This centres the string bounds on the window. For example, a 200 wide window and 60 wide
        // text give x = 100 - 30 = 70. drawString treats y as the baseline, not the top.
        int x = getWidth() / 2 - (int) textBounds.getWidth() / 2;
        int y = getHeight() / 2 - (int) textBounds.getHeight() / 2;

        drawingGraphics.setColor(Color.BLACK);
        drawingGraphics.drawString(text, x, y);
    }

    @Override
    public final Graphics getGraphics()
    {
        // This keeps the window's real graphics for drawCenteredText, but callers get the
        // offscreen graphics back. The hints are applied again on every call.
        windowGraphics = super.getGraphics();

        RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

        ((Graphics2D) offscreenGraphics).setRenderingHints(renderingHints);
        ((Graphics2D) offscreenGraphics).setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
        ((Graphics2D) offscreenGraphics).setRenderingHint(
            RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_SPEED);

        return offscreenGraphics;
    }

    /**
     * The window's content is painted to the image. Only the centred text is drawn on the graphics
     * passed in.
     */
    @Override
    public final void paint(Graphics graphics)
    {
        // Paint onto the offscreen image instead of the window's graphics
        super.paint(offscreenGraphics);
        drawCenteredText(graphics);
    }

    /**
     * No centred text is drawn here. Only paint and update draw it.
     */
    @Override
    public final void paintAll(Graphics graphics)
    {
        // Paint onto the offscreen image instead of the window's graphics
        super.paintAll(offscreenGraphics);
    }

    @Override
    public final void paintComponents(Graphics graphics)
    {
        // Paint onto the offscreen image instead of the window's graphics
        super.paintComponents(offscreenGraphics);
    }

    @Override
    public final void printAll(Graphics graphics)
    {
        // Paint onto the offscreen image instead of the window's graphics
        super.printAll(offscreenGraphics);
    }

    @Override
    public final void update(Graphics graphics)
    {
        // Paint onto the offscreen image instead of the window's graphics
        super.update(offscreenGraphics);
        drawCenteredText(graphics);
    }
}

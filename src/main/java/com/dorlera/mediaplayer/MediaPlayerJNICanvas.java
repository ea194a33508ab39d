/*
 * Wraps a JNICanvas in a Swing panel and connects Swing lifecycle and hierarchy events to a
 * Playable. Once the panel is added to a displayable hierarchy, addNotify calls the playable's
 * init, and any Throwable goes to the error handler. When the panel stops showing, playback is
 * paused; when it shows again, playback resumes if it was running. When an ancestor moves, the
 * canvas clip rectangle is sent to the playable and the top-level container is repainted. Neither
 * the panel nor the canvas takes keyboard focus.
 */
package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.ui.ComponentPositionLocator;
import com.dorlera.mediaplayer.ui.JNICanvas;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Panel hosting the JNI canvas used for media playback.
 */
public final class MediaPlayerJNICanvas extends JPanel {

    private static final Category LOG = Logger.getLogger(MediaPlayerImpl.class);

    private final MediaPlayerErrorHandler errorHandler;
    final ComponentPositionLocator componentPositionLocator;
    private final JNICanvas jniCanvas;
    final Playable playable;

    /**
     * Updated only when the panel stops showing, and records whether playback was running at that
     * moment.
     */
    private boolean wasPlaying;

    public MediaPlayerJNICanvas(MediaPlayerErrorHandler errorHandler_, Playable playable_) {
        super(new BorderLayout(0, 0));

        this.errorHandler = errorHandler_;
        this.playable = playable_;

        jniCanvas = createJNICanvas();
        componentPositionLocator = new ComponentPositionLocator(jniCanvas);

        add(jniCanvas, BorderLayout.CENTER);
        jniCanvas.setFocusable(false);
        this.setOpaque(true);
        configureListeners();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void addNotify() {
        try {
            super.addNotify();
            // Runs after super.addNotify, so the panel and the canvas already have native peers;
            // catching Throwable also routes Errors to the handler instead of letting them escape
            // the Swing call.
            playable.init();
        } catch (Throwable t) {
            this.errorHandler.escalateCriticalFailure(t);
        }
    }

    public final void configureForAudio() {
        // A zero preferred and minimum size leaves audio-only playback taking no layout space.
        jniCanvas.setPreferredSize(new Dimension(0, 0));
        jniCanvas.setMinimumSize(new Dimension(0, 0));
    }

    public final void configureForVideo(Dimension videoResolution) {
        /* Set the preferred size once, then allow the layout manager to handle the resizing. */
        jniCanvas.setPreferredSize(videoResolution);
        jniCanvas.setMinimumSize(videoResolution);
    }

    private void configureListeners() {
        /* Pause the movie if the component is no longer visible. */
        addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                processAutoPause(isShowing());
            }
        });

        /* Detect when any ancestor is moved. */
        addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
            @Override
            public void ancestorMoved(HierarchyEvent e) {
                // The clip is recomputed on every ancestor move, so the playable only draws the
                // part of the canvas that is currently visible.
                final ComponentPositionLocator.LocationInfo locationInfo = componentPositionLocator.getLocationInfo();
                final Rectangle clipRect = locationInfo.getClipRect();
                playable.clip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

                /* Find the top-most component and tell it to repaint */
                Container c = getParent();
                // Climbs parents until it reaches a Window or a container that has no parent, and
                // that container is what gets repainted.
                while (c.getParent() != null) {
                    c = c.getParent();

                    if (c instanceof Window) {
                        break;
                    }
                }

                c.repaint();
            }
        });
    }

    private JNICanvas createJNICanvas() {
        return new JNICanvas() {
            @Override
            public void setLocation(Point p) {
                super.setLocation(p);
                repaint();
            }

            @Override
            public void setLocation(int x, int y) {
                super.setLocation(x, y);
                repaint();
            }
        };
    }

    public final JNICanvas getJniCanvas() {
        return jniCanvas;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void invalidate() {
        super.invalidate();

        // Runs once: after the first call the panel is no longer opaque, so later invalidations
        // skip this block and the canvas keeps the background it copied.
        if (this.isOpaque()) {
            this.setOpaque(false);
            jniCanvas.setBackground(this.getBackground());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final boolean isFocusTraversable() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isFocusable() {
        return false;
    }

    /**
     * Example: if the panel is hidden while media is playing, wasPlaying becomes true and the
     * media pauses; when it shows again, playMedia is called. Because wasPlaying is reset only on
     * hide, every showing event after such a hide calls playMedia again.
     */
    final void processAutoPause(boolean shouldContinuePlaying) {
        if (shouldContinuePlaying && wasPlaying) {
            LOG.info("Multi-media: AUTO-RESUME");
            playable.playMedia();
        } else if (!shouldContinuePlaying) {
            wasPlaying = playable.isPlaying();
            if (wasPlaying) {
                LOG.info("Multi-media: AUTO-PAUSE");
                playable.pauseMedia();
            }
        }
    }
}

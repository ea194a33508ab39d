/*
 * Draws a thin bar with one rectangle per session milestone, scaled so the full width spans the
 * session's total frames, and shows a tooltip for any milestone under the mouse. Milestones with a
 * range use the active color, or the highlight color when they hold the player's current frame;
 * milestones without a range use the inactive color. Each rectangle gets a white outline.
 */
package pearson.playback;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Renders milestone summary bar.
 *
 */
final class MilestoneBar extends JPanel implements MouseMotionListener {

    private final PlaybackModel session;
    private final String tooltipFormat;

    MilestoneBar(PlaybackModel session, String tooltipFormat) {

        this.session = session;
        this.tooltipFormat = tooltipFormat;
        setOpaque(true);
        setBackground(Color.WHITE);
        Dimension d = new Dimension(100, 18);
        setMinimumSize(d);
        setPreferredSize(d);
        this.addMouseMotionListener(this);
    }

    /**
     * Maps a frame to a pixel: on a bar 200 wide with 1000 frames, frame 250 lands at x 50.
     */
    private float frameToX(float frame) {
        return this.getSize().width * frame / session.getTotalFrames();
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
    }

    @Override
    public final void mouseMoved(MouseEvent e) {

        // This is the truncated inverse of frameToX: x 50 on a bar 200 wide with 1000 frames gives
        // frame 250. The tooltip comes from the first milestone holding that frame.
        int frame = (int) ((float) e.getX() / (float) this.getWidth() * (float) this.session.getTotalFrames());
        for (Milestone m : this.session.getMilestones()) {
            if (m.contains(frame)) {
                this.setToolTipText(session.describe(frame, tooltipFormat));
                return;
            }
        }
        // No milestone holds the frame, so the tooltip is cleared.
        setToolTipText(null);
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Paints on a copy so the caller's Graphics keeps its state; the copy is disposed after
        // the loop.
        Graphics2D g2d = (Graphics2D) g.create();
        int curFrame = this.session.getMediaPlayer().getCurrentFrame();
        for (Milestone m : this.session.getMilestones()) {
            boolean cur = m.contains(curFrame);
            paintMilestone(m, g2d, cur);
        }
        g2d.dispose();
    }

    public final void paintMilestone(Milestone arrow, Graphics g, boolean contains) {

        Graphics2D g2d = (Graphics2D) g;

        int start = arrow.getStartFrame();
        int end = arrow.getEndFrame();
        // Ranged milestones reach half a frame past each end, so start 10 and end 10 spans 9.5 to
        // 10.5 and a one-frame milestone still gets one frame of width.
        float x1 = arrow.getRange() == null ? frameToX(start) : frameToX((start + start - 1) / 2f);
        float x2 = arrow.getRange() == null ? frameToX(end) : frameToX((end + end + 1) / 2f);
        // The height minus one keeps the bottom edge of the outline inside the panel.
        Rectangle2D.Float rect = new Rectangle2D.Float(x1, 0, x2 - x1, this.getHeight() - 1);

        g.setColor(arrow.getRange() == null ? TimelinePanel.INACTIVE_COLOR : contains ? TimelinePanel.HIGHLIGHT_COLOR : TimelinePanel.ACTIVE_COLOR);
        g2d.fill(rect);
        g.setColor(Color.WHITE);
        g2d.draw(rect);
    }

}

package com.dorlera.mediaplayer.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Works out where a component sits in its enclosing window, for placing and clipping a native
 * child drawn over Swing content.
 */
public class ComponentPositionLocator {
    private Component componentToLocate = null;
    private static final Category LOG = Logger.getLogger(ComponentPositionLocator.class);

    public ComponentPositionLocator(Component c) {
        this.componentToLocate = c;
    }

    /**
     * Finds the location of the component relative to its root window. If the
     * component is nested in a scrolling panel which is currently not wholly
     * visible, it also finds the intersection of the component in relation
     * to that panel's bounds, so that native child components can be clipped
     * properly.
     *
     * @return LocationInfo - data structure containing information about the component
     */
    public LocationInfo getLocationInfo() {
        // Start from the component in question
        Container parent = componentToLocate.getParent();

        // Seeds the result with the component's own bounds, so the walk below starts at the
        // direct parent.
        LocationInfo result = new LocationInfo(componentToLocate.getBounds());

        //  Traverse the parent component hierarchy from the direct
        //  parent component, to the parent Window (using getParent())
        //  and adjust the bounds based on the positions of each parent
        //  component.
        Point lastParentLocation = new Point();
        Point parentLocation = null;
        // Stops at the first Window or when the hierarchy runs out; a component with no parent
        // skips the walk.
        while (parent != null) {
            parentLocation = parent.getLocation();

            if (parent instanceof JViewport) {
                // If visibility has become restricted by a scroll pane
                result.adjustClipping((JViewport) parent);
            }

            // Scroll pane and root pane offsets are gathered separately so they can be taken off
            // again after the walk.
            if (parent instanceof JScrollPane || parent instanceof JRootPane) {
                // If scrolled, then adjust accordingly
                lastParentLocation.translate(parentLocation.x, parentLocation.y);
            }

            // Every ancestor's location is added, including the Window's own screen position,
            // which is removed after the loop.
            result.adjustLocation(parentLocation);

            if (parent instanceof Window) {
                break;
            }
            parent = parent.getParent();
        }

        //  Adjust the result for any unused space in parent viewports,
        //  and any scroll offsets.
        result.adjustLocation(new Point(-lastParentLocation.x, -lastParentLocation.y));
        // parentLocation holds the last ancestor visited, normally the Window; subtracting it
        // turns the result into window-relative coordinates. It is null only when the component
        // has no parent.
        if (parentLocation != null) {
            result.adjustLocation(new Point(-parentLocation.x, -parentLocation.y));
        }

        return result;
    }

    /**
     * This data structure contains all the required information
     * required to display a child component (or swing player) at
     * its correct client location in a Windows OS.
     * <p/>
     * <p>Example: Suppose a native player is created inside the
     * shaded area of a scrollPane.
     * <p/>
     * <p>The rectangles mark the location and size
     * of each object. Coordinates are relative to the parent container.
     * <center>
     * <pre>
     * 0,0 *---------------*
     *     |JFrame         |
     *     |   0,0 *--------------*
     *     |       |JScrollPane   |
     *     |       | *---------------*
     *     |       | |JViewport      |
     *     |       | | *--------------*
     *     |       | | |Component     |
     *     |       | | | *-------------*
     *     |       | | | |Player       |
     *     |       | | | |             |
     *     |       | | | |             |
     *     |       | | | *-------------*
     *     |       | | |              |
     *     |       | | |              |
     *     |       | | *--------------*
     *     |       | |               |
     *     |       | *---------------*
     *     |       |                |
     *     |       *--------------*
     *     |                       |
     *     |                       |
     *     *-----------------------*
     * </pre>
     * </center>
     * <p>    +
     * <pre>
     *              0,0   ^   0,0 *---------------*
     *                    |       |Player         |
     *                    |       |               |
     *                    |       |               |
     *                    v       *---------------*
     * </pre>
     * </p>
     */
    public static class LocationInfo {

        // The location relative to the root component. This may be different
        // to the IComponent location in an IContainer with scrolling capabilities,
        // as in this case the location would be negative.
        Point locationInWindow;

        //The rectangle describing where the component should be placed visibly.
        //The location of this rectangle is based on the BoundedRange - location and
        //Clip Rect - size.  This is what is handed off to the native control
        //to make it visible.
        Rectangle boundsRect;

        // The custom clip rect at the specific location. This is sometimes
        // equal to rootRect, but for cases where the IComponent has been
        // scrolled (this is in a panned viewport), then it may be smaller.
        Rectangle clipRect;

        /**
         * clipRect starts at 0,0 with the full size, meaning nothing is clipped until a viewport
         * narrows it.
         */
        LocationInfo(Rectangle rootRect) {
            locationInWindow = rootRect.getLocation();
            boundsRect = rootRect.getBounds();
            clipRect = new Rectangle(rootRect.getSize());
        }

        /**
         * Shifts the window location and the bounds rectangle by the same offset, so the two stay
         * in step.
         */
        void adjustLocation(Point locationInParent) {
            locationInWindow.x += locationInParent.x;
            locationInWindow.y += locationInParent.y;

            //Adjust bounds based on location of parent.
            Point absoluteRectLocation = boundsRect.getLocation();
            absoluteRectLocation.x += locationInParent.x;
            absoluteRectLocation.y += locationInParent.y;
            boundsRect.setLocation(absoluteRectLocation);
        }

        /**
         * Clips against the visible part of the viewport. Example: bounds 0,0 100x100 with view
         * rect 0,30 100x50 gives an intersection of 0,30 100x50, so the clip becomes 0,30 100x50.
         */
        void adjustClipping(JViewport parent) {
            Point view = parent.getView().getLocation();

            // First move the boundsRect so that viewport position is 0,0
            boundsRect.x -= view.x;
            boundsRect.y -= view.y;

            // When there is no overlap the intersection has a zero or negative width or height,
            // and the clip shrinks to match.
            Rectangle intersection = parent.getViewRect().intersection(boundsRect);

            // Move the start pos down and right by the difference between the bounds
            // and the intersection
            clipRect.x += intersection.x - boundsRect.x;
            clipRect.y += intersection.y - boundsRect.y;

            // Adjust the width and height based on the intersection
            clipRect.width -= boundsRect.width - intersection.width;
            clipRect.height -= boundsRect.height - intersection.height;

            // boundsRect is replaced by the intersection and moved back by the view offset taken
            // off above.
            boundsRect = intersection;
            boundsRect.x += view.x;
            boundsRect.y += view.y;
        }

        public Rectangle getClipRect() {
            return clipRect;
        }

        public Point getLocation() {
            return locationInWindow;
        }

        // Returns the location of the media in relation to the main window
        public Rectangle getBoundsRect() {
            return boundsRect;
        }
    }
}

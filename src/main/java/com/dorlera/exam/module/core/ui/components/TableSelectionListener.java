/*
 * Mouse handler that turns a press, drag and release over the sortable table or its header into
 * column selection regions. mousePressed starts a markup selection and records the anchor column
 * and press point; drags, and a release away from the press point, resolve the current column and
 * call selectRange. selectRange merges the columns between anchor and current position into
 * contiguous MarkupRegions and hands the same list to the table and the markup controller. The
 * three position fields carry state between events, so a press must come before drags or a
 * release.
 */
package com.dorlera.exam.module.core.ui.components;

import com.dorlera.exam.module.ui.markup.MarkupRegion;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

final class TableSelectionListener extends MouseAdapter {

    private int anchorPosition = -1;
    /**
     * Last position selected, so repeated drag events over the same column do not rebuild regions;
     * reset on each press.
     */
    private int selectedPosition = -1;
    private Point pressPoint;
    final SortableTableComponent component;


    TableSelectionListener(final SortableTableComponent component) {
      this.component = component;
    }

    /**
     * Log a mouse event.
     *
     * @param e       MouseEvent
     * @param message String
     */
    protected final void logEvent(final MouseEvent e, final String message) {
      Point p = e.getPoint();

      JComponent source = (JComponent) e.getSource();
      // The point is converted into the other component's coordinates, header to table or table to
      // header.
      JComponent destination = source instanceof JTableHeader ? this.component.table
        : this.component.table.getTableHeader();
      Point q = SwingUtilities.convertPoint(source, e.getPoint(), destination);

      String log = message + " " + source.getClass().getSimpleName() + " at ("
        + p.getX() + ',' + p.getY() + ")" + " or new " + q.getX() + ',' + q.getY() + ')';

      if (this.component.table.getTableHeader() != null) {
        log += " tableHeader height : " + this.component.table.getTableHeader().getHeight();
      }

      this.component.logger.debug(log);
    }

    private int resolvePosition(final MouseEvent e) {
      Point p = e.getPoint();

      JComponent source = (JComponent) e.getSource();
      JComponent destination = source instanceof JTableHeader ? this.component.table
        : this.component.table.getTableHeader();
      Point q = SwingUtilities.convertPoint(source, e.getPoint(), destination);

      int position;
      // On the header, a y beyond the header height means the pointer is over the table body, so
      // the converted point is used.
      if (source instanceof JTableHeader) {
        if (p.getY() > this.component.table.getTableHeader().getHeight()) {
          this.component.logger.debug("Get position from table");
          position = this.component.table.positionAtPoint(q);
        } else {
          this.component.logger.debug("Get position from header");
          position = this.component.table.getTableHeader().columnAtPoint(p);
        }
      } else if (p.getY() < 0.0) {
        this.component.logger.debug("Get position from header");

        if (this.component.table.getTableHeader() != null) {
          position = this.component.table.getTableHeader().columnAtPoint(q);
        } else {
          position = this.component.table.positionAtPoint(p);
        }
      } else {
        this.component.logger.debug("Get position from table");
        position = this.component.table.positionAtPoint(p);
      }

      return position;
    }

    private List<MarkupRegion> buildRegions(final int start, final int end) {
      // The TreeSet sorts and removes duplicates, which the region merging below relies on.
      Set<Integer> set = new TreeSet<Integer>();
      for (int i = start; i <= end; ++i) {
        if (i >= 0 && i < this.component.table.getColumnCount()) {
          set.add(i);
        } else {
          // Indices outside 0 to column count minus one are mapped through the table's offset
          // position methods.
          int offsetViewPosition = this.component.table.getViewPositionFromOffSetViewPosition(i);
          set.add(this.component.table.getModelOffsetPosition(offsetViewPosition));
        }
      }

      List<MarkupRegion> result = new ArrayList<MarkupRegion>(1);
      Integer[] values = set.toArray(new Integer[set.size()]);
      int buildStart = 0;
      boolean building = false;
      for (int i = 0; i < values.length; ++i) {
        if (!building) {
          building = true;
          buildStart = values[i];
        }

        int diff = i == values.length - 1 ? 0 : values[i + 1] - values[i];
        // A region closes at a gap larger than one or at the last value. For values 2, 3, 4, 7
        // this yields regions (2,5) and (7,8).
        if (diff > 1 || diff == 1 && (i == values.length - 1)
          || diff == 0) { // fixes when element is the last; still building but
          // diff ==0
          int buildEnd = values[i];
          building = false;
          // The region end is exclusive, hence the plus one.
          result.add(new MarkupRegion(buildStart, buildEnd + 1));
        }
      }

      return result;
    }

    @Override
    public final void mouseDragged(final MouseEvent e) {
      logEvent(e, "mouseDragged");

      int position = resolvePosition(e);
      if (position != -1) {
        selectRange(position);
      }
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
      logEvent(e, "mousePressed");
      component.markupController.beginSelection();
      this.selectedPosition = -1;
      // Kept so that a release at the same point, a plain click, does not select a range.
      this.pressPoint = e.getPoint();
      this.anchorPosition = resolvePosition(e);
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {
      logEvent(e, "mouseReleased");

      int position = resolvePosition(e);
      if (position != -1 && !this.pressPoint.equals(e.getPoint())) {
        selectRange(position);
      }
    }

    private void selectRange(final int position) {
      if (this.selectedPosition == position) {
        return;
      }

      this.selectedPosition = position;
      // Min and max let a drag left of the anchor work too: anchor 5 and position 2 give 2 to 5.
      int start = Math.min(this.anchorPosition, position);
      int end = Math.max(this.anchorPosition, position);

      this.component.logger.info("Table selection (" + start + ',' + end + ')');

      List<MarkupRegion> regions = buildRegions(start, end);
      this.component.table.setSelectionRegions(regions);

      this.component.markupController.setSelection(regions);
    }
  }

/*
 * Single-column Swing table model listing ManagedWindow descriptors, where each row's value is the
 * descriptor itself. It subscribes to every descriptor it adds. It refreshes a row when that
 * descriptor's title changes and removes the row when the descriptor reports WINDOW_CLOSED, so the
 * list follows open windows without the caller removing them.
 */
package pearson.window;

import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

final class DescriptorTableModel extends AbstractTableModel implements
                                                           PropertyChangeListener {
	  private final List<ManagedWindow>
	   descriptors = new ArrayList<ManagedWindow>(10);
	
	 public final void addWindowDescriptor(final ManagedWindow descriptor) {
	
	  descriptor.addPropertyChangeListener(this);
	  descriptors.add(descriptor);
	
	  // The new row is always last: the fourth descriptor gets index 3, which is reported as a
	  // one-row range.
	  final int index = descriptors.size() - 1;
	
	  fireTableRowsInserted(index, index);
	 }
	
	 @Override
	 public final int getRowCount() {
	  return descriptors.size();
	 }
	
	 @Override
	 public final Class<?> getColumnClass(
	   final int columnIndex) {
	  return ManagedWindow.class;
	 }
	
	 @Override
	 public final int getColumnCount() {
	  return 1;
	 }
	
	 @Override
	 public final String getColumnName(final int column) {
	
	  if (column != 0) {
	   throw new IllegalArgumentException(
	     "Illegal column of single column table: "
	       + column);
	  }
	
	  return "Window Title";
	 }
	
	 @Override
	 public final Object getValueAt(final int row,
	    final int column) {
	
	  if (column != 0) {
	   throw new IllegalArgumentException(
	     "Illegal columnIndex of single column table: "
	       + column);
	  }
	
	  return descriptors.get(row);
	 }
	
	 @Override
	 public final void propertyChange(
	   final PropertyChangeEvent event) {
	
	  final ManagedWindow window = (ManagedWindow) event
	    .getSource();
	
	  if (WindowProperty.TITLE.getPropertyName()
	    .equals(event.getPropertyName())) {
	
	   // A title event from a window no longer in the list gives -1 and is ignored.
	   final int index = descriptors.indexOf(window);
	
	   if (index >= 0) {
	    fireTableCellUpdated(index, 0);
	   }
	
	  } else if (WindowProperty.STATUS.getPropertyName()
	    .equals(event.getPropertyName())
	    && Integer.valueOf(WindowEvent.WINDOW_CLOSED)
	      .equals(event.getNewValue())) {
	   removeWindowDescriptor(window);
	  }
	 }
	

	 /**
	  * Unsubscribes first, then removes only the first equal entry; an unknown descriptor fires no
	  * table event.
	  */
	 public final void removeWindowDescriptor(
	   final ManagedWindow descriptor) {
	
	  descriptor.removePropertyChangeListener(this);
	
	  final int index = descriptors.indexOf(descriptor);
	
	  if (index >= 0) {
	   descriptors.remove(index);
	   fireTableRowsDeleted(index, index);
	  }
	 }
}

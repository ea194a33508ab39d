/*
 * Action listener that, on each action event, calls TablePairComponent.moveSelectedRows with the
 * presenter's component, then its selected table, then its available table, in that argument
 * order.
 */
package pearson.exam.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder
  implements ActionListener
{
  final ComponentPresenter owner;

  ActionForwarder(ComponentPresenter presenter)
  {
    this.owner = presenter;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    TablePairComponent.moveSelectedRows(this.owner.component, this.owner.component.selectedTable, this.owner.component.availableTable);
  }
}

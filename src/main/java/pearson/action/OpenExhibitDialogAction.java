/*
 * Opens an exhibit dialog for a DisplayExhibitEvent. execute reads the exhibit nodes, title,
 * identifier, size and alignment from the event and fills a missing title from the system Exhibit
 * window resource. The factory then builds a dialog strategy from these values. The dialog manager
 * is asked to focus a dialog with the strategy's id, and the new strategy is opened only when that
 * returns nothing.
 */
package pearson.action;

import com.dorlera.util.Validator;

import java.util.Collection;

import javax.swing.JDialog;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.DisplayExhibitEvent;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.dialog.ExhibitDialogFactory;

public class OpenExhibitDialogAction implements Action {

  private static final Category log = Logger.getLogger(OpenExhibitDialogAction.class);

  private final ResourceContainer resourceContainer;

  private final ExhibitDialogFactory dialogFactory;

  private final DialogManager dialogManager;

  public OpenExhibitDialogAction(final ResourceContainer container,
    final ExhibitDialogFactory dialogFactory, final DialogManager dialogManager) {
    Validator.requireNonNull("container", container);
    Validator.requireNonNull("dialogFactory", dialogFactory);
    Validator.requireNonNull("dialogManager", dialogManager);
    this.resourceContainer = container;
    this.dialogFactory = dialogFactory;
    this.dialogManager = dialogManager;
  }

  @Override
  public void configure(Object... params) {}

  @Override
  public long execute(StateEvent event) {
    // The cast requires a DisplayExhibitEvent; any other event type raises a ClassCastException
    // here.
    DisplayExhibitEvent exhibitEvent = (DisplayExhibitEvent) event;
    Collection<ContentNode> nodes = exhibitEvent.getExhibitNodes();
    String title = exhibitEvent.getTitle();
    
    String id = exhibitEvent.getIdentifier();
    String height = exhibitEvent.getHeight();
    String width = exhibitEvent.getWidth();
    Integer haligm = exhibitEvent.getHalign();
    Integer valign = exhibitEvent.getValign();
    
    
    // Captured before the lookup and strategy building, then passed to open below. It is taken
    // even when no dialog ends up being opened.
    final long currentTime = System.currentTimeMillis();
    final Window dialogResource = this.resourceContainer.getWindowResource(
      "System.UserInterface.Windows", //$NON-NLS-1$
      "Exhibit"); //$NON-NLS-1$

    // Only a null title falls back to the Exhibit window's configured title; an empty title is
    // kept as it is.
    if (title == null) {
      title = dialogResource.getTitle();
    }

    log.info("Opening dialog \"" + title + "\""); //$NON-NLS-1$ //$NON-NLS-2$

    DialogStrategy dialog = this.dialogFactory.makeStrategy(id, title, height, width, haligm, valign, nodes);

    String dialogId = dialog.getDialogId();
    // Only a null result from requestFocus opens the freshly built strategy. Otherwise that
    // strategy is discarded without being opened.
    JDialog focusedDialog = this.dialogManager.requestFocus(dialogId);
    if (focusedDialog == null) {
      dialog.open(currentTime);
    }
    
    return 0;
  }
  
  

}

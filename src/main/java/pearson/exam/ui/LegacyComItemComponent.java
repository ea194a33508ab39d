/*
 * Hosts an externally delivered item in a fixed-size panel and bridges its state to the input
 * framework through a DeliveryContext. setContext must be called before currentInput or
 * applyInput, which otherwise throw through ensureContext; it also makes this object the context's
 * state-change handler. Reported state changes run as ExternalUpdateTask jobs on a single-thread
 * executor. Once prepareForRelease has stopped that executor, they are instead posted directly to
 * the EventBus as an ItemUpdateEvent. The constructor registers the object as a Saveable, so save
 * pushes the context's input through notifyInput. performRelease unregisters it, releases the
 * context and stops the executor.
 */
package pearson.exam.ui;

import com.google.common.eventbus.EventBus;
import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JComponent;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.externalitem.DeliveryContext;
import pearson.externalitem.StateChangeListener;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.TextChangeInput;
import pearson.response2.Saveable;
import pearson.response2.SaveResponseRegistry;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper.ItemUpdateEvent;

public class LegacyComItemComponent extends AbstractInputComponent
  implements StateChangeListener, Saveable
{
  private DeliveryContext context;
  private final EventBus eventBus;

  @Override
  public Class getInputDescriptorClass()
  {
    return TextChangeInput.class;
  }

  @Override
  public boolean isAccommodationSupported()
  {
    return false;
  }

  @Override
  public synchronized boolean isCompletelyViewed()
  {
    // Reports false while no context has been set.
    if ((this.context != null) && (this.context.isCompletelyViewed())) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isFixedHeight()
  {
    return true;
  }

  @Override
  public boolean isFixedWidth()
  {
    return true;
  }

  private void ensureContext()
  {
    if (this.context == null)
      throw new IllegalStateException("The context in which the COM external item is being delivered has not yet been set.");
  }

  /**
   * A single worker thread runs update tasks one at a time, in submission order.
   */
  private final ExecutorService executorService = Executors.newSingleThreadExecutor();
  private final JComponent panel;
  private final SaveResponseRegistry saveHandler;
  private static final Category log = Logger.getLogger(LegacyComItemComponent.class);

  public LegacyComItemComponent(ResourceContainer resContainer, JComponent panel, SaveResponseRegistry saveHandler, EventBus eventBus)
  {
    super(false);

    Validator.requireNonNull("resContainer", resContainer);
    Validator.requireNonNull("panel", panel);

    this.panel = panel;

    // The preferred size comes from the flashDisplayWidth and flashDisplayHeight properties; a
    // non-numeric value throws NumberFormatException.
    panel.setPreferredSize(new Dimension(Integer.valueOf(resContainer.getPropertyResource("System.UserInterface", "flashDisplayWidth")).intValue(), Integer.valueOf(resContainer.getPropertyResource("System.UserInterface", "flashDisplayHeight")).intValue()));

    this.saveHandler = saveHandler;
    // Registered here and removed again in performRelease.
    this.saveHandler.addSaveResponse(this);
    this.eventBus = eventBus;
  }

  @Override
  protected final void initialize(ContentNode contentNode)
  {
  }

  @Override
  protected final JComponent getComponentImpl()
  {
    return this.panel;
  }

  @Override
  protected final synchronized InputDescriptor currentInput()
  {
    ensureContext();
    return this.context.getInput();
  }

  @Override
  protected void performRelease()
  {
    this.saveHandler.removeSaveResponse(this);
    this.context.release();
    this.context = null;
    // shutdown lets already submitted update tasks finish, unlike the shutdownNow call in
    // prepareForRelease.
    this.executorService.shutdown();
  }

  @Override
  protected final synchronized void applyInput(InputDescriptor input, boolean suppressApplying)
  {
    Validator.requireNonNull("input", input);
    ensureContext();
    this.context.setInput(input);
  }

  @Override
  protected final void applyInputEnabled(boolean enable)
  {
  }

  @Override
  protected final void applyViewDescriptor(ViewDescriptor viewDescriptor)
  {
  }

  @Override
  protected final synchronized void applyViewMode(AccessMode viewMode)
  {
  }

  @Override
  public void onStateChange(InputDescriptor inputDescriptor)
  {
    this.context.resetIsInputCached();
    Validator.requireNonNull("inputDescriptor", inputDescriptor);
    // Locking the executor makes the shutdown check and the submit atomic with respect to
    // prepareForRelease, which holds the same lock while it shuts the executor down.
    synchronized (this.executorService) {
      if (!this.executorService.isShutdown()) {
        this.executorService.submit(new ExternalUpdateTask(this, inputDescriptor));
      }
      else {
        log.debug("Tried to submit a task but executor service was shutdown: LegacyCOMItemComponent");
        // After shutdown the update is still announced, tagged EXTERNAL_UPDATE, directly on the
        // event bus.
        this.eventBus.post(new ItemUpdateEvent(new ContextualEvent(this, UpdateSource.EXTERNAL_UPDATE)));
      }
    }
  }

  public synchronized void setContext(DeliveryContext context)
  {
    Validator.requireNonNull("context", context);
    this.context = context;
    // From here on, the context calls onStateChange on this component.
    context.setStateChangeHandler(this);
  }

  public void prepareForRelease()
  {
    synchronized (this.executorService) {
      log.debug("Calling executorService.shutdownNow() in LegacyCOMItemComponent");
      // shutdownNow attempts to stop running tasks and drops queued ones; an EmptyComponent is
      // then posted on the bus.
      this.executorService.shutdownNow();
      this.eventBus.post(new EmptyComponent());
    }
  }

  @Override
  public synchronized void save()
  {
    // The input cache is reset before reading, and the event is tagged DRIVER_UPDATE, which
    // distinguishes it from the EXTERNAL_UPDATE events produced by onStateChange.
    this.context.resetIsInputCached();
    InputDescriptor desc = this.context.getInput();
    ContextualEvent contextualEvent = new ContextualEvent(this, UpdateSource.DRIVER_UPDATE);
    notifyInput(new InputEvent(contextualEvent, desc));
  }
}

/*
 * Chooses the frame template for each delivery state and notifies the listener only when the
 * template or the current item's full-screen flag changes. The current template, the listener and
 * the flag are shared state guarded by one lock, and the listener is called while the lock is
 * held. init() must run before any template is set. A listener must be set before the first
 * change, because changeTemplate calls it unconditionally.
 */
package vue.exam.driver.ui.frame;

import com.dorlera.util.Validator;

import pearson.delivery2.DeliveryStates;
import pearson.template2.TemplateListener;
import pearson.template2.TemplateSource;
import pearson.template2.TemplateType;
import vue.exam.core.state.State;
import vue.exam.driver.control.sequencing.Sequencer;

public class DefaultFrameTemplateTypeServer implements TemplateSource {
  private TemplateType currentTemplate;
  private TemplateListener listener;
  private final Object lock = new Object();
  private final Sequencer sequencer;
  private boolean fullScreen; // whether the current item was full screen when the template was last sent


  public DefaultFrameTemplateTypeServer(final Sequencer sequencer) {
    Validator.requireNonNull("sequencer", sequencer);
    this.sequencer = sequencer;
  }

  @Override
  public TemplateType getCurrentTemplate() {
    synchronized (lock) {
      return currentTemplate;
    }
  }

  /**
   * Only valid before any template exists; it starts in the DELIVERY state.
   */
  public void init() {
    synchronized (lock) {
      if (currentTemplate != null) {
        throw new IllegalStateException("Cannot call init after fist template has been set.");
      }
    }
    updateForState(DeliveryStates.DELIVERY);
  }

  /** Whether the sequencer is active and its current item is shown full screen. */
  private boolean  isCurrentItemFullScreen () {
    return sequencer != null && sequencer.isActivated() && sequencer.getCurrentItem() != null
                  &&  sequencer.getCurrentItem().isFullScreen()    ;
  }

  @Override
  public void setListener(final TemplateListener listener) {
    synchronized (lock) {
      this.listener = listener;
    }
  }

  private void changeTemplate(final TemplateType templateType) {
    Validator.requireNonNull("templateType", templateType);
    boolean changed = false;
    synchronized (lock) {
      // The review frame is always sent to the listener, even when it is already the current template.
      if (!templateType.equals(currentTemplate) || templateType.equals(TemplateType.REVIEW_FRAME)) {
        currentTemplate = templateType;
        fullScreen = isCurrentItemFullScreen();
        changed = true;
      } else {
        // With the same template, a flip in the item's full-screen flag still resends it, e.g.
        // moving from a normal item to a full-screen item that uses the same frame.
        boolean curr = isCurrentItemFullScreen ();
        if (curr != fullScreen) {
          fullScreen = !fullScreen;
          changed = true;
        }
      }


      if (changed) {
        // Calling inside the lock makes concurrent state updates wait until the listener finishes
        // rendering.
        listener.templateChanged(templateType);
      }
    }
  }

  public void updateForState(final State state) {
    Validator.requireNonNull("state", state);

    // States other than these three leave the template unchanged.
    if (DeliveryStates.SELECT_FOR_REVIEW.equals(state)) {
      changeTemplate(TemplateType.REVIEW_FRAME);
    } else if (DeliveryStates.REVIEW.equals(state) || DeliveryStates.DELIVERY.equals(state)) {
      // Needs a current item here; self-navigating items get their own frame.
      if (sequencer.getCurrentItem().isSelfNavigating()) {
        changeTemplate(TemplateType.SELF_NAVIGATING_FRAME);
      } else {
        changeTemplate(TemplateType.DEFAULT_FRAME);
      }
    }
  }
}

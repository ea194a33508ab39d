package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.TimeRemainingListener;
import pearson.screenreader.ContextHelpTarget;
import pearson.screenreader.MessageBuffer;
import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.swing2.MnemonicButton;
import pearson.timing.TimingMode;
import pearson.timing.TimingProvider;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.util.DurationFormatter;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.TimerDisplay;

/** 
 * The TimeRemainingLabel is a FrameComponent that displays the time remaining on the exam.  It
 * is shown as a button so that it can respond to keyboard events.  When the button is
 * collapsible, clicking it toggles between the detailed display and an empty display while
 * more than five minutes remain.
 */
public final class TimeRemainingLabel
  implements ActionListener,
  TimeRemainingListener,
  TimerDisplay,
  AccessibleFrameComponent,
  MediatedFrameComponent {

  private static final FrameComponentTag tag = FrameComponentTag.TIME_REMAINING_LABEL;
  private static final CharSequence timePlaceholder = "${timeRemaining}";
  /* pp */ static final Category log = Logger.getLogger(TimeRemainingLabel.class);

  /* pp */ String commentReviewLabel = "Comment Time Remaining ${timeRemaining}";
  /* pp */ String elapsedLabel = "Time Expired";
  /* pp */ String timeRemainingLabel = "Time Remaining ${timeRemaining}";

  /**
   * A button stands in for the label so it can take focus and respond to keyboard events.
   */
  public static class TimeRemainingButton extends MnemonicButton implements ContextHelpTarget {

    /**
     * Collapsing starts off when a screen reader is active so spoken output always has the time to
     * read.
     */
    private boolean collapsible = !ScreenReaderFocusSetup.isScreenReaderEnabled();
    final TimeRemainingLabel owner;

    public TimeRemainingButton(TimeRemainingLabel owner) {
      super();
      this.owner = owner;
    }

    public boolean isCollapsible() {
      return this.collapsible;
    }

    /**
     * Sets whether or not the user can toggle the display mode.
     */
    public void setCollapsible(boolean toggle) {
      // With a screen reader on, only turning collapsing off is honored.
      if (ScreenReaderFocusSetup.isScreenReaderEnabled() && toggle) {
        if (log.isDebugEnabled()) {
          log.debug("The TimeRemaining button is not collapsible when a screen reader is enabled. Ignoring attempt to set collapsible = true");
        }
      } else {
        this.collapsible = toggle;
      }
    }

    public void setCommentReviewLabel(String label) {
      Validator.requireNonNull("label", (Object) label);
      this.owner.commentReviewLabel = label;
    }

    public void setElapsedTimeExceededLimitLabel(String label) {
      Validator.requireNonNull("label", (Object) label);
      this.owner.elapsedLabel = label;
    }

    public void setTimeRemainingFormat(DurationFormatter format) {
      Validator.requireNonNull("format", format);
      this.owner.timeFormat = format;
    }

    public void setTimeRemainingLabel(String label) {
      Validator.requireNonNull("label", (Object) label);
      this.owner.timeRemainingLabel = label;
    }

    @Override
    public void setContextHelpKey(Object key) {
      this.putClientProperty("ContextHelp", key);
    }
  }

  private final Runnable emptyDisplayUpdater;

  private final TimeRemainingButton button = new TimeRemainingButton(this);
  /**
   * Stays true until the sequencer reports activation; until then refresh does nothing.
   */
  private boolean awaitingActivation = true;

  // Toggles between the detailed display (minutes and seconds) and the collapsed, empty display.
  private boolean showDetailed = true;

  // Support for the various timing modes.
  // null indicates uninitialized
  private TimingMode timingMode;

  /* pp */ DurationFormatter timeFormat = new DurationFormatter("mm:ss");
  private final DisplayStyleManager lafController;
  private final Sequencer sequencer;
  private boolean available;

  public TimeRemainingLabel(
      DisplayStyleManager lafController,
      MouseListener mouseListener,
      Sequencer sequencer) {
    Validator.requireNonNull("lafController", lafController);
    Validator.requireNonNull("mouseListener", mouseListener);
    Validator.requireNonNull("sequencer", sequencer);
    this.lafController = lafController;
    this.sequencer = sequencer;
    this.button.addMouseListener(mouseListener);

    this.button.setName(this.getTagName());
    this.button.addActionListener(this);
    // Hidden until the first refresh that finds a duration to show.
    this.button.setVisible(false);

    // Built once and reused, since the hide task holds no per-call data.
    this.emptyDisplayUpdater = new HideComponentTask(this.button);
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    Validator.requireNonNull("ActionEvent", event);
    // Events from other sources are ignored.
    if (event.getSource().equals(this.button)) {
      // A non-collapsible button still refreshes on click but always keeps its detailed display.
      if (this.isCollapsible()) {
        this.showDetailed = !this.showDetailed;
      }
      this.refresh();
    }
  }

  // AccessibleFrameComponent  w/o keystrokes

  @Override
  public final void setMessagePump(@Nonnull MessageBuffer preProcessor) {
    // Intentional no-op
  }

  @Override
  public final String getComponentName() {
    return this.getView().getName();
  }

  @Override
  @Nonnull
  public final JComponent getFocusComponent() {
    return this.button;
  }

  @Override
  public final String getTagName() {
    return tag.getTagName();
  }

  // FrameComponent

  @Override
  public final JComponent getView() {
    return this.button;
  }

  // AccessibleFrameComponent

  @Override
  public final boolean isAccommodationComponent() {
    return false;
  }

  public final boolean isCollapsible() {
    return this.button.isCollapsible();
  }

  @Override
  public final boolean isEnabled() {
    return this.available;
  }

  /**
   * Call {@link #actionPerformed(ActionEvent)} with the button as the ActionEvent source
   */
  @Override
  public final void perform() {
    // The original KeyEvent info is not available, therefore create an "empty" one.
    this.actionPerformed(new ActionEvent(this.getView(), 1, ""));
  }

  @Override
  public final void registerKeyStroke(@Nonnull @SuppressWarnings("unused") Set<KeyStroke> keyStrokes) {
    // Intentional no-op
  }

  /**
   * Keep track of the current timing spec for the active scheduler entry.
   */
  private void setTimingMode(TimingMode mode) {
    // Only the reference is compared, so the same mode is never stored again.
    if (mode != this.timingMode) {
      this.timingMode = mode;
    }
  }

  // TimerDisplay

  @Override
  public final void showTimeRemaining() {
    // Forces the detailed display, overriding any collapse by the user.
    this.showDetailed = true;
    this.refresh();
  }

  // TimeRemainingListener

  /**
   * Cause the label to be refreshed.  This routine does <em>not</em> do
   * the updates directly - instead a {@link TimedLabelUpdater} (or the
   * hiding task) is dispatched on the event thread.
   */
  @Override
  public final void timeRemainingChanged() {
    this.refresh();
  }

  @Override
  public final void updateAvailability(DeliveryStateMachine state,
    @SuppressWarnings("unused") DeliveryStateMachine navigatorState) {
    this.refresh();
  }

  /**
   * Update the label on the event thread.
   */
  private void refresh() {
    // Once activation has been seen, the sequencer is not asked again.
    if (this.awaitingActivation) {
      // Call before any further action is taken - e.g. getting the timingMode below.
      this.awaitingActivation = !this.sequencer.isActivated();
      if (this.awaitingActivation) {
        // return immediately until activation has occurred.
        return;
      }
    }

    TimingProvider timingProvider = this.sequencer.getTimingProvider();

    // On the first call, examine the timing mode.
    if (this.timingMode == null) {
      this.setTimingMode(timingProvider.getActiveTimingMode());
    }
    // When a new duration starts, force the detailed display.
    if (timingProvider.isNewDuration()) {
      this.showDetailed = true;
    }
    // Cached here so that isEnabled reflects the last refresh.
    this.available = timingProvider.hasDuration();

    if (this.available) {
      Long timeRemaining = timingProvider.getTimeRemaining();
      if (timeRemaining == null) {
        // Treat a missing value as no time remaining.
        timeRemaining = 0L;
      }

      String toDisplay;
      // Under five minutes (300000 ms) the time is always shown even when collapsed; for example
      // 299000 ms shows and 301000 ms collapsed shows nothing.
      if (this.showDetailed || timeRemaining <= 300000L) {
        // The mode is read again on each detailed update so the comment-review label follows a
        // change in timing mode.
        this.setTimingMode(timingProvider.getActiveTimingMode());
        // Zero or negative remaining time, including a missing value, shows the expired label.
        if (timeRemaining <= 0) {
          toDisplay = this.elapsedLabel;
        } else {
          // Insert the formatted time remaining into the label for the current timing mode
          String text = this.timeRemainingLabel;
          if (this.timingMode == TimingMode.COMMENT_REVIEW_TIMING) {
            text = this.commentReviewLabel;
          }
          // Only the placeholder is replaced, for example "Time Remaining ${timeRemaining}"
          // becomes "Time Remaining 04:59" with the default mm:ss format.
          toDisplay = text.replace(timePlaceholder, this.timeFormat.format(timeRemaining.longValue()));
        }
      } else {
        // Collapsed display with more than five minutes remaining: display nothing.
        toDisplay = "";
      }

      // Update the component on the event thread.
      DisplayUtils.runOnEventThread(
          new TimedLabelUpdater(
              this.button,
              timeRemaining,
              toDisplay,
              this.lafController));
    } else {
      // nothing to display
      DisplayUtils.runOnEventThread(this.emptyDisplayUpdater);
    }
  }
}

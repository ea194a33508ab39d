package vue.exam.driver.ui.frame;

import java.util.ArrayList;
import java.util.Collection;

import pearson.accommodation.LayoutListener;
import pearson.block.BlockComponent;
import pearson.block.BlockLayout;
import pearson.exam.ui.ExamItemComponent;

import com.dorlera.core.ui.util.RenderTarget;

import vue.exam.core.content.ContentNode;

/**
 * The <code>LayoutListeners</code> class collects layout listeners and
 * passes layout-complete events on to them. It does not support layout
 * operations itself.
 */
final class LayoutListeners implements BlockLayout {
/**
 * Guarded by its own lock in both add and notify.
 */
private final Collection<LayoutListener> listeners = new ArrayList<LayoutListener>();

/**
 * Add an entry to the layout listener list.
 *
 * @param blockview       The entry to add to the list of listeners.
 */
@Override public final void addListener (LayoutListener blockview) {
  // Duplicates are kept, so a listener added twice is notified twice.
  synchronized (this.listeners) { this.listeners.add (blockview); }
}
/**
 * Only listener collection is supported; configure and layout always throw.
 */
@Override public final void configure(ContentNode element) {
  throw new UnsupportedOperationException ("Not Implemented");
}
@Override public final BlockComponent layout (ExamItemComponent[] components, RenderTarget screenType) {
  throw new UnsupportedOperationException ("Not Implemented");
}
/**
 * Notifies every registered listener that layout is complete.
 */
@Override public final void layoutComplete() {
  // Listeners are called while the lock is held, so a listener that registers another on a
  // different thread waits until every listener has been notified.
  synchronized (this.listeners) {
    for (LayoutListener listener : this.listeners) { listener.layoutComplete(); }
  }
}
}

package vue.exam.driver.control.providers;

import java.util.HashSet;
import java.util.Set;

import pearson.exam.TimeRemainingListener;
import pearson.transaction.TransactionalSystem;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Delegate that broadcasts time-remaining changes of the sequencer's timing
 * provider to the provider listeners, factoring out some duties from the
 * provider itself.
 *
 */
final class TimeRemainingNotifier
      implements pearson.timing.TimeRemainingListener {

   /**
    * Holds the timing provider that is queried on each change.
    */
   private final Sequencer sequencing;
   private final TransactionalSystem state;
   /**
    * Shared with other code; iteration is done on a copy taken under this set's lock.
    */
   private final Set<TimeRemainingListener> listeners;

   /**
    * Default ctor.
    *
    * @param sequencing sequencer whose timing provider is queried
    * @param state transactional state
    * @param listeners listeners to notify
    */
   TimeRemainingNotifier(
         final Sequencer sequencing,
         final TransactionalSystem state,
         final Set<TimeRemainingListener> listeners) {

      this.sequencing = sequencing;
      this.state = state;
      this.listeners = listeners;
   }

   /**
    * Fired to notify this listener of some kind of change pertaining to
    * time remaining. Simply passes along to all listeners.
    */
   @Override
   public final void timeRemainingChanged() {

      /*
       * Events fired while the sequence is being restored are not passed
       * along.
       */
      if (!state.isRestoring()) {
         // A null remaining time means no event is sent at all.
         final Long timeRemaining
               = sequencing.getTimingProvider().getTimeRemaining();

         if (timeRemaining != null) {
            final Set<TimeRemainingListener> listenerSet;
            synchronized (listeners) {
               // A snapshot taken under the lock lets listeners add or remove themselves during
               // notification without a concurrent-modification failure, and keeps the lock off
               // while they run.
               listenerSet = new HashSet<>(listeners);
            }
            for (final TimeRemainingListener listener : listenerSet) {
               listener.timeRemainingChanged();
            }
         }
      }
   }
}

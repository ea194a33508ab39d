/*
 * Keeps the timing state of one runtime node, with a ModeTimer per configured timing mode and one
 * of them active at a time. Providers form a chain that follows the runtime node parents. Each
 * provider holds its parent's provider and the provider of the topmost node. The root alone keeps
 * the shared adjustment log, the duration adjustment pool and the deduct-overtime flag, and
 * children forward those calls to it. Elapsed time and permitted elapsed adjustments are passed up
 * to the parent, and time remaining is the lesser of the local and inherited values. onActivate
 * must run first, because it builds the timers and links the chain that nearly every other method
 * dereferences.
 */
package pearson.timing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.transaction.TransactionalSystem;
import pearson.xmd.TimeAdjustType;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ElapsedTimeAdjustmentType;
import vue.exam.core.content.ReviewType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.AbstractServiceProvider;
import vue.exam.driver.control.providers.DurationEvent;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.ProviderLoader;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * <p>Default section timing strategy.</p>
 */
public final class SectionTimingProvider extends AbstractServiceProvider implements TimingProvider {
    
    /**
     * Used for discarded adjustments, accommodation progress and the debug dump.
     */
    private static final Category LOG = Logger.getLogger(SectionTimingProvider.class);
    
    /**
     * Substituted in onActivate when a section has no review points attribute, so the loop simply
     * runs zero times.
     */
    private static final ContentNode[] EMPTY_NODES = new ContentNode[0];
    
    /**
     * Null until onActivate, so getActiveTimingMode throws and most methods fail before
     * activation.
     */
    private ModeTimer activeModeTimer;
    
    /**
     * Filled only on the root provider, because recordTimeAdjustment forwards to the root from
     * every child.
     */
    private final List<TimeAdjustment> adjustments = new ArrayList<TimeAdjustment>();
    
    /**
     * Read from the section in onActivate; its isAllowed decides which signed elapsed adjustments
     * are accepted at all.
     */
    private ElapsedTimeAdjustmentType allowedElapsedAdjustment;
    
    /**
     * Supplies the duration override, the time multiplier and the accommodation totals that
     * onActivate consumes.
     */
    private final ExamState assessment;
    
    /**
     * Set by linkToParent to this instance for the topmost section, or to the topmost ancestor's
     * provider otherwise.
     */
    private TimingProvider rootProvider;
    
    /**
     * Fixed at construction, so later changes to the property are not seen.
     */
    private final boolean timeoutOnItemEnabled;
    
    /**
     * Set on the first consumeDurationAdjustmentPool call that finds a non-zero pool, so this
     * section absorbs the pool at most once and later calls go to the parent.
     */
    private boolean durationConsumed;
    
    /**
     * Read from the section only when this is the root; children ask the root instead.
     */
    private boolean deductOvertime;
    
    /**
     * Meaningful only on the root; children read and change the root's value.
     */
    private long durationAdjustmentPool;
    
    /**
     * Stays null when the section defines no events, and then event queries are answered by the
     * parent.
     */
    private List<DurationEvent> durationEvents;
    
    /**
     * Cached expiry result; activateTimingMode clears it so expiry is judged again under the new
     * mode.
     */
    private RuntimeNode expiredNode;
    
    /**
     * A HashSet, so adding the same listener twice keeps one entry; it is guarded by its own
     * monitor, not by this provider's lock.
     */
    private final Collection<TimeRemainingListener> timingListeners = new HashSet<TimeRemainingListener>();

    private ProviderLoader durationEventLoader;
    
    /**
     * Unbounded until onActivate reads the section's limit; clampDurationAdjustment keeps the
     * active mode's duration within [minAdjustedDuration, maxAdjustedDuration].
     */
    private long maxAdjustedDuration = Long.MAX_VALUE;
    
    /**
     * Zero until onActivate reads the section's lower bound.
     */
    private long minAdjustedDuration;
    
    /**
     * Stays null for the root section.
     */
    private TimingProvider parentProvider;
    
    /**
     * SECTION_TIMING is always present after onActivate; review modes appear only for matching
     * review points.
     */
    private final Map<TimingMode, ModeTimer> modeTimers = new HashMap<TimingMode, ModeTimer>();
    
    /**
     * Its clock stamps the accommodation adjustment made during activation.
     */
    private TransactionalSystem transactionalSystem;
    
    /**
     * All collaborators except properties are rejected when null; properties is read once for the
     * item timeout flag.
     */
    public SectionTimingProvider(ExamState assessment, ProviderLoader durationEventLoader, 
            TransactionalSystem transactionalSystem, ResourceContainer properties) {
        
        super(TimingProvider.class);
        
        if (assessment == null) {
            throw new IllegalArgumentException("Null: assessment");
        }
        
        if (durationEventLoader == null) {
            throw new IllegalArgumentException("Null: loader");
        }
        
        if (transactionalSystem == null) {
            throw new IllegalArgumentException("Null: transactionalSystem");
        }
        
        this.assessment = assessment;
        this.durationEventLoader = durationEventLoader;
        this.transactionalSystem = transactionalSystem;
        // Boolean.valueOf yields true only for "true" ignoring case, so a missing property means
        // false.
        this.timeoutOnItemEnabled = Boolean
                .valueOf(properties.getPropertyResource("System.Timing", "TimeOutOnItem"))
                .booleanValue();
    }
    
    @Override
    public final synchronized void activateTimingMode(TimingMode mode) {
        
        // Only modes that onActivate created a timer for may be activated.
        if (!this.modeTimers.containsKey(mode)) {
            throw new IllegalStateException("Timing Mode Not Configured: " + mode);
        }
        
        ModeTimer timer = this.modeTimers.get(mode);
        
        // Re-activating the mode that is already active and running does nothing; otherwise the
        // new timer receives the old one through transferFrom and becomes active.
        if (!mode.equals(getActiveTimingMode()) || !this.activeModeTimer.isActive()) {
            timer.transferFrom(this.activeModeTimer);
            this.activeModeTimer = timer;
            // The cached expiry belonged to the previous mode, so it is dropped.
            this.expiredNode = null;
        }
    }
    
    @Override
    public final synchronized void addElapsedTime(long timeInMilliseconds) {
        // Elapsed time goes to the active mode only, then recursively to each ancestor's active
        // mode, so every level counts the same interval.
        checkActivated();
        
        this.activeModeTimer.addElapsedTime(timeInMilliseconds);
        
        if (this.parentProvider != null) {
            this.parentProvider.addElapsedTime(timeInMilliseconds);
        }
        
        // Listeners are notified after the whole chain is updated, so a listener reading time
        // remaining sees the new values.
        synchronized (this.timingListeners) {
            
            for (TimeRemainingListener listener : this.timingListeners) {
                listener.timeRemainingChanged();
            }
        }
    }
    
    @Override
    public final void addTimingListener(TimeRemainingListener listener) {
        
        // Registration needs an activated provider, while removeTimingListener has no such check.
        checkActivated();
        
        if (listener == null) {
            throw new IllegalArgumentException("Null: listener");
        }
        
        synchronized (this.timingListeners) {
            this.timingListeners.add(listener);
        }
    }
    
    @Override
    public final synchronized long adjustDuration(final long timeStamp, long adjustment, AdjustmentSource source) {
        
        // Zero is rejected because it could never change anything.
        checkActivated();
        
        if (adjustment == 0) {
            throw new IllegalArgumentException("Invalid Duration Adjustment: 0");
        }
        
        if (source == null) {
            throw new IllegalArgumentException("Null: source");
        }
        
        // The clamp may shrink the request to keep the duration within bounds. Example: local
        // duration 600000, bounds 300000 to 900000, request +400000 gives gross 1000000, so the
        // actual adjustment is 300000 and 100000 is logged as discarded.
        long actualAdjustment = clampDurationAdjustment(adjustment);
        
        // Both the requested and the applied amounts are recorded, and the snapshot is taken
        // before the timer changes.
        this.recordTimeAdjustment(createTimeAdjustment(timeStamp, TimeAdjustType.DURATION, source, adjustment,
                actualAdjustment));
        
        if (actualAdjustment != 0) {
            // Applied to the active mode's timer only.
            this.activeModeTimer.addDurationAdjustment(actualAdjustment);
        }
        
        long discarded = adjustment - actualAdjustment;
        
        if (discarded != 0) {
            LOG.info("Timing provider '" + this.getOwner().getName() + "' is discarding duration adjustment amount of: "
                    + discarded);
        }
        
        return actualAdjustment;
    }
    
    /**
     * Moves the shared pool by a signed amount without validation or a log entry; the
     * three-argument overload records first and then calls this one.
     */
    @Override
    public final synchronized void adjustDurationAdjustmentPool(long timeInMilliseconds) {
        
        // Only the root holds the real pool; a child's own field is never used.
        if (this.isRootProvider()) {
            this.durationAdjustmentPool += timeInMilliseconds;
        } else {
            this.rootProvider.adjustDurationAdjustmentPool(timeInMilliseconds);
        }
    }
    
    @Override
    public final synchronized void adjustDurationAdjustmentPool(long timeStamp, long timeInMilliseconds, AdjustmentSource source) {
        
        checkActivated();
        
        if (timeInMilliseconds == 0) {
            throw new IllegalArgumentException("Invalid Duration Adjustment: 0");
        }
        
        if (source == null) {
            throw new IllegalArgumentException("Null: source");
        }
        
        // Pool changes are never clamped, so the requested and actual amounts recorded are equal.
        this.recordTimeAdjustment(createTimeAdjustment(timeStamp, TimeAdjustType.DURATION_POOL, source,
                timeInMilliseconds, timeInMilliseconds));
        
        this.adjustDurationAdjustmentPool(timeInMilliseconds);
    }
    
    @Override
    public final synchronized long adjustElapsedTime(final long timeStamp, long adjustment, AdjustmentSource source) {
        
        // Returns the amount actually applied, which is either the full request or zero when
        // handled locally, or whatever the parent returns when delegated.
        checkActivated();
        
        if (adjustment == 0) {
            throw new IllegalArgumentException("Equal To Zero: dt");
        }
        
        if (source == null) {
            throw new IllegalArgumentException("Null: source");
        }
        
        long permittedAdjustment = 0;
        
        // Without a local duration the whole request goes to the parent, and nothing is recorded
        // at this level.
        if (!this.hasLocalDuration() && this.parentProvider != null) {
            // delegate to parent
            permittedAdjustment = this.parentProvider.adjustElapsedTime(timeStamp, adjustment, source);
        } else {
            // handle adjustment locally
            permittedAdjustment = this.allowedElapsedTimeAdjustment(adjustment);
            // The attempt is recorded even when nothing is permitted, so refused adjustments
            // remain visible in the log.
            this.recordTimeAdjustment(createTimeAdjustment(timeStamp, TimeAdjustType.ELAPSED_TIME, source, adjustment,
                    permittedAdjustment));
            
            if (permittedAdjustment != 0) {
                this.activeModeTimer.addElapsedAdjustment(permittedAdjustment);
                
                // Ancestors receive the permitted amount tagged CHILD_SECTION; their own rules may
                // refuse it, and their result is not used here.
                if (this.parentProvider != null) {
                    // adjust parent
                    this.parentProvider.adjustElapsedTime(timeStamp, permittedAdjustment, AdjustmentSource.CHILD_SECTION);
                }
            }
        }
        
        long discarded = adjustment - permittedAdjustment;
        
        if (discarded != 0) {
            LOG.info("Timing provider '" + this.getOwner().getName() + "' is discarding elapsed time adjustment of: "
                    + discarded + " (" + adjustment + ", " + permittedAdjustment + ")");
        }
        
        return permittedAdjustment;
    }
    
    /**
     * Always false for a section without a local duration, since the clamp then returns 0.
     */
    @Override
    public final boolean canAdjustDuration(long timeInMilliseconds) {
        if (clampDurationAdjustment(timeInMilliseconds) != 0) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public final boolean canAdjustElapsedTime(long timeInMilliseconds) {
        // Only a positive permitted amount counts, so a negative request returns false even when
        // adjustElapsedTime would apply it.
        if (allowedElapsedTimeAdjustment(timeInMilliseconds) > 0) {
            return true;
        }
        
        return false;
    }
    
    
    @Override
    public final synchronized void consumeDurationAdjustmentPool(long timeStamp) {
        
        // Reads the root's pool, since any section in the chain may take from it.
        long pool = this.getDurationAdjustmentPool();
        
        // An empty pool leaves durationConsumed unset, so a later non-zero pool can still be
        // absorbed here.
        if (pool == 0) {
            return; // nothing to do
        }
        
        // The first non-zero consumption by a timed section applies the whole pool through the
        // clamp. Example: pool 120000 with only 50000 of headroom applies 50000 and leaves 70000
        // in the pool.
        if (!this.durationConsumed && this.hasLocalDuration()) {
            // this section has a duration and so it can consume the
            // adjustment itself.
            long adjusted = this.adjustDuration(timeStamp, pool, AdjustmentSource.DURATION_ADJUSTMENT_POOL);
            
            if (adjusted != 0) {
                // Only the amount actually applied is taken out of the pool, so any remainder
                // stays for other sections.
                this.adjustDurationAdjustmentPool(timeStamp, -adjusted, AdjustmentSource.DURATION_ADJUSTMENT_POOL); // consume
            }
        } else if (this.parentProvider != null) {
            // An untimed or already-consumed section passes the request up the chain.
            this.parentProvider.consumeDurationAdjustmentPool(timeStamp);
        }
        
        // Marked after either branch, so even a section that only forwarded the request counts as
        // consumed.
        if (!this.durationConsumed) {
            this.durationConsumed = true;
        }
    }
    
    /**
     * The flag lives on the root, so every section in a chain gives the same answer.
     */
    @Override
    public final synchronized boolean deductOvertimeFromSection() {
        
        if (this.isRootProvider()) {
            return this.deductOvertime;
        } else {
            return this.rootProvider.deductOvertimeFromSection();
        }
    }
    
    @Override
    public final synchronized List<DurationEvent> getActiveDurationEvents() {
        
        // Local events take precedence, and the parent is asked only when this section has no
        // event list at all.
        List<DurationEvent> actives = new ArrayList<DurationEvent>();
        
        if (this.durationEvents != null) {
            
            for (DurationEvent e : this.durationEvents) {
                // An event is active while it has not run and its trigger lies within 30 seconds
                // above the time remaining. Example: with 100000 ms remaining, triggers 100000 to
                // 130000 qualify. If getTimeRemaining returns null, no event is active.
                if (!e.hasExecuted()
                        && this.getTimeRemaining() != null
                        && e.getTrigger() >= this.getTimeRemaining()
                        && e.getTrigger() <= this.getTimeRemaining() + 30000L) {
                    actives.add(e);
                }
            }
        } else if (this.parentProvider != null) {
            actives.addAll(this.parentProvider.getActiveDurationEvents());
        }
        
        return actives;
    }
    
    @Override
    public final synchronized TimingMode getActiveTimingMode() {
        
        if (this.activeModeTimer == null) {
            throw new IllegalStateException("No active timing mode");
        }
        
        // Timer names are the enum names given in onActivate, which is why valueOf can map them
        // back.
        return TimingMode.valueOf(this.activeModeTimer.getName());
    }
    
    private synchronized long clampDurationAdjustment(long timeInMilliseconds) {
        
        // not allow overall duration to go above max or below min
        // if a requested duration adjustment has this effect return the adjustment to achieve the
        // correct bounds otherwise return the requested amount
        
        if (this.hasLocalDuration()) {
            // Only the active mode's duration is bounded. Example: local 600000, minimum 300000,
            // request -400000 gives gross 200000, so -300000 is returned.
            long localDuration = this.getLocalDuration(this.getActiveTimingMode());
            long gross = localDuration + timeInMilliseconds;
            if (gross < this.minAdjustedDuration) {
                return (this.minAdjustedDuration - localDuration);
            } else if (gross > this.maxAdjustedDuration) {
                return (this.maxAdjustedDuration - localDuration);
            } else {
                return timeInMilliseconds;
            }
        }
        
        // A section without a local duration cannot absorb any duration change, so callers discard
        // the whole request.
        return 0;
    }
    
    private synchronized long allowedElapsedTimeAdjustment(long timeInMilliseconds) {
        
        // the adjustment is allowed only if its type permits it and either the active mode
        // has time remaining or the section has no duration; otherwise nothing is allowed.
        // An adjustment larger than the elapsed time is only logged.
        if (this.allowedElapsedAdjustment.isAllowed(timeInMilliseconds)
                && (this.activeModeTimer.computeTimeRemaining() > 0 || getLocalDuration() == 0)) {
            
            // Elapsed time is summed over all modes. Example: elapsed 20000 and request -50000 log
            // a 30.0s overrun, but -50000 is still returned.
            long elapedTime = getLocalElapsedTime();
            if (elapedTime < -timeInMilliseconds) {
                LOG.warn("Adjustment exceeds duration by " + ((-timeInMilliseconds - elapedTime) / 1000F) + "s");
            }
            return timeInMilliseconds;
        }
        
        return 0L;
    }
    
    @Override
    public final synchronized List<TimeAdjustment> getAdjustments() {
        
        if (this.isRootProvider()) {
            // This is the live list rather than a copy, so callers see later records.
            return this.adjustments;
        } else {
            return this.rootProvider.getAdjustments();
        }
    }
    
    @Override
    public final synchronized long getDurationAdjustmentPool() {
        
        if (this.isRootProvider()) {
            return this.durationAdjustmentPool;
        } else {
            return this.rootProvider.getDurationAdjustmentPool();
        }
    }
    
    @Override
    public final synchronized RuntimeNode getExpiredNode() {
        // A child first takes its parent's result, which discards its own cached value, so an
        // ancestor's expiry always wins.
        if (this.parentProvider != null) {
            this.expiredNode = this.parentProvider.getExpiredNode();
        }
        
        boolean hasLocal = this.hasLocalDuration();
        // Unboxed only when hasLocal is true, since the active timer then has a duration and the
        // value is not null.
        Long localTimeRemaining = this.getLocalTimeRemaining();
        
        if (this.expiredNode == null && hasLocal && localTimeRemaining.longValue() <= 0) {
            // Once set on the root it stays until activateTimingMode clears it.
            this.expiredNode = getOwner();
        }
        
        return this.expiredNode;
    }
    
    @Override
    public final synchronized long getLocalDuration(final TimingMode... modes) {
        
        // With no modes given, all configured modes are summed; a requested mode that has no timer
        // adds 0.
        TimingMode[] ms = modes;
        
        if (ms == null || ms.length == 0) {
            ms = this.getTimingModes();
        }
        
        long duration = 0L;
        
        for (TimingMode mode : ms) {
            ModeTimer mt = this.modeTimers.get(mode);
            
            if (mt != null) {
                duration += mt.getDuration();
            }
        }
        
        return duration;
    }
    
    @Override
    public final synchronized long getLocalDurationAdjustment(TimingMode... modes) {
        
        // The same defaulting as getLocalDuration, but summing duration adjustments.
        TimingMode[] ms = modes;
        
        if (ms == null || ms.length == 0) {
            ms = this.getTimingModes();
        }
        
        long da = 0L;
        
        for (TimingMode mode : ms) {
            ModeTimer mt = this.modeTimers.get(mode);
            
            if (mt != null) {
                da += mt.getDurationAdjustment();
            }
        }
        
        return da;
    }
    
    @Override
    public final synchronized long getLocalElapsedTime(final TimingMode... modes) {
        
        // The same defaulting as getLocalDuration, but summing elapsed time.
        TimingMode[] ms = modes;
        
        if (ms == null || ms.length == 0) {
            ms = this.getTimingModes();
        }
        
        long et = 0L;
        
        for (TimingMode mode : ms) {
            ModeTimer mt = this.modeTimers.get(mode);
            
            if (mt != null) {
                et += mt.getElapsedTime();
            }
        }
        
        return et;
    }
    
    @Override
    public final synchronized long getLocalElapsedTimeAdjustment(TimingMode... modes) {
        
        TimingMode[] ms = modes;
        
        if (ms == null || ms.length == 0) {
            ms = this.getTimingModes();
        }
        
        long da = 0L;
        
        for (TimingMode mode : ms) {
            // Unlike the sibling sums, this uses the timer without a null check, so every mode
            // passed must be configured.
            ModeTimer mt = this.modeTimers.get(mode);
            da += mt.getElapsedAdjustment();
        }
        
        return da;
    }
    
    @Override
    public final synchronized long getLocalMaxAdjustedDuration() {
        return this.maxAdjustedDuration;
    }
    
    @Override
    public final synchronized long getLocalMinAdjustedDuration() {
        return this.minAdjustedDuration;
    }
    
    @Override
    public final synchronized Long getLocalTimeRemaining(final TimingMode... modes) {
        
        // Defaults to the active mode only, unlike the sums above, which default to every mode.
        TimingMode[] ms = modes;
        
        if (ms == null || ms.length == 0) {
            ms = new TimingMode[] { this.getActiveTimingMode() };
        }
        
        long tr = 0L;
        boolean active = false;
        
        for (TimingMode mode : ms) {
            ModeTimer mt = this.modeTimers.get(mode);
            
            // Modes without a duration are skipped; if every requested mode lacks one, null is
            // returned rather than 0.
            if (mt != null && mt.hasDuration()) {
                active = true;
                tr += mt.computeTimeRemaining();
            }
        }
        
        if (active) {
            return tr;
        }
        
        return null;
    }
    
    @Override
    public final String getStrategyName() {
        return this.getClass().getName();
    }
    
    @Override
    public final synchronized Long getTimeRemaining() {
        
        // if local provider has no local duration then take parent providers time remaining
        // if local provider has duration its tr is min of local and parent provider's tr if
        // parent has one
        // o/w its the local tr
        
        Long tr = null;
        
        // A parent without any timed ancestor is treated as if there were no parent.
        if (this.parentProvider == null || this.parentProvider.getTimeRemaining() == null) {
            tr = this.getLocalTimeRemaining();
        } else {
            // get parent timeRemaining
            if (this.hasLocalDuration()) {
                // Example: local 120000 and parent 90000 give 90000, so a child never outlasts an
                // enclosing timed section.
                tr = new Long(Math.min(this.getLocalTimeRemaining().longValue(), this.parentProvider.getTimeRemaining()
                        .longValue()));
            } else {
                tr = new Long(this.parentProvider.getTimeRemaining().longValue());
            }
        }
        
        return tr;
    }
    
    @Override
    public final synchronized TimingMode[] getTimingModes() {
        // The order follows HashMap iteration and is not guaranteed.
        return this.modeTimers.keySet().toArray(new TimingMode[this.modeTimers.size()]);
    }
    
    @Override
    public final synchronized boolean hasActiveDurationEvents() {
        
        boolean has = false;
        
        if (this.durationEvents != null) {
            
            for (DurationEvent e : this.durationEvents) {
                // Uses the same 30-second window as getActiveDurationEvents, but stops at the
                // first match.
                if (!e.hasExecuted()
                        && this.getTimeRemaining() != null
                        && e.getTrigger() >= this.getTimeRemaining()
                        && e.getTrigger() <= this.getTimeRemaining() + 30000L) {
                    return true;
                }
            }
        } else if (this.parentProvider != null) {
            has = this.parentProvider.hasActiveDurationEvents();
        }
        
        return has;
    }
    
    @Override
    public final synchronized boolean hasDuration() {
        
        // True if this section or any ancestor is timed.
        if (this.hasLocalDuration() || (this.parentProvider != null && this.parentProvider.hasDuration())) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public final synchronized boolean hasLocalDuration() {
        
        // Only the active mode is considered, so switching modes can change the answer.
        return this.activeModeTimer.hasDuration();
    }
    
    private boolean isRootProvider() {
        // rootProvider is null before onActivate links the chain, so this throws before
        // activation.
        return this.rootProvider.equals(this);
    }
    
    @Override
    public final boolean isNewDuration() {
    
        // New means the active timer has a duration but no elapsed time yet, or an ancestor is in
        // that state.
        if ((this.activeModeTimer.getElapsedTime() == 0 && this.activeModeTimer.getDuration() > 0)
                || (this.parentProvider != null && this.parentProvider.isNewDuration())) {
            return true;
        }
        
        return false;
    }
    
    private TimeAdjustment createTimeAdjustment(final long timeStamp,
                                                TimeAdjustType type,
                                                AdjustmentSource source,
                                                long timeInMilliseconds,
                                                long actualTime) {
        
        // A snapshot taken before the change is applied: elapsed time per mode (0 for unconfigured
        // modes), duration and elapsed adjustments summed over all modes, and the shared pool.
        return new TimeAdjustment(
                this.getOwner(),
                timeStamp,
                type,
                source,
                timeInMilliseconds,
                actualTime,
                this.getLocalElapsedTime(TimingMode.SECTION_TIMING),
                this.getLocalElapsedTime(TimingMode.PRE_SCORE_REVIEW_TIMING),
                this.getLocalElapsedTime(TimingMode.POST_SCORE_REVIEW_TIMING),
                this.getLocalElapsedTime(TimingMode.COMMENT_REVIEW_TIMING),
                this.getLocalDurationAdjustment(),
                this.getLocalElapsedTimeAdjustment(),
                this.getDurationAdjustmentPool());
    }
    
    @Override
    protected final synchronized void onActivate() {
    
        // The owner's parent decides whether this becomes the root or a child in linkToParent.
        final RuntimeNode parent = this.getOwner().getParent();
        
        ContentNode section = this.getOwner().getSourceNode();
        
        double durationAdjustmentRatio = ((Double) section.getAttribute(AttributeKey.DURATION_ADJUSTMENT_RATIO))
                .doubleValue();
        long duration = ((Long) section.getAttribute(AttributeKey.DURATION)).longValue();
        this.minAdjustedDuration = ((Long) section.getAttribute(AttributeKey.MIN_ADJUSTED_DURATION)).longValue();
        this.maxAdjustedDuration = ((Long) section.getAttribute(AttributeKey.MAX_ADJUSTED_DURATION)).longValue();
        this.allowedElapsedAdjustment = ((ElapsedTimeAdjustmentType) section
                .getAttribute(AttributeKey.ALLOWED_ELAPSED_TIME_ADJUSTMENT));
        
        long durationOverride = assessment.getDurationOverride();
        
        // The exam-wide override replaces only a non-zero section duration, and only one such
        // section may take it; a second one throws.
        if (duration != 0 && durationOverride > 0) {
            if (assessment.isDurationOverrideConsumed()) {
                throw new IllegalStateException("Duration can only be set once for a GroupTime node");
            }
            
            duration = durationOverride;
            assessment.setDurationOverrideConsumed(true);
        }
        
        if (assessment.getExamTimeMultiplier() <= 0.0) {
            throw new IllegalStateException("Exam Time Multiplier value is invalid");
        }
        // The multiplier scales the section duration and truncates toward zero. Example: 3600000 ×
        // 1.5 = 5400000. Review durations are not scaled.
        duration = (long) (duration * assessment.getExamTimeMultiplier());
        
        ModeTimer timer = new ModeTimer(TimingMode.SECTION_TIMING.name(), duration);
        this.modeTimers.put(TimingMode.SECTION_TIMING, timer);
        this.activeModeTimer = timer;
        // The section timer starts active without a previous timer to transfer from.
        this.activeModeTimer.transferFrom(null);
        
        ContentNode[] reviewPoints = ((ContentNode[]) section.getAttribute(AttributeKey.REVIEW_POINTS));
        
        if (reviewPoints == null) {
            reviewPoints = EMPTY_NODES;
        }
        
        // Each review point adds a timer for its type; a repeated type replaces the earlier timer.
        for (ContentNode reviewPoint : reviewPoints) {
            Long reviewDuration = ((Long) reviewPoint.getAttribute(AttributeKey.DURATION));
            ReviewType reviewType = (ReviewType) reviewPoint.getAttribute(AttributeKey.REVIEW_TYPE);
            
            if (reviewType.equals(ReviewType.PRESCORE)) {
                this.modeTimers.put(TimingMode.PRE_SCORE_REVIEW_TIMING,
                        new ModeTimer(TimingMode.PRE_SCORE_REVIEW_TIMING.name(), reviewDuration));
            } else if (reviewType.equals(ReviewType.POSTSCORE)) {
                this.modeTimers.put(TimingMode.POST_SCORE_REVIEW_TIMING,
                        new ModeTimer(TimingMode.POST_SCORE_REVIEW_TIMING.name(), reviewDuration));
            } else if (reviewType.equals(ReviewType.COMMENT)) {
                this.modeTimers.put(TimingMode.COMMENT_REVIEW_TIMING,
                        new ModeTimer(TimingMode.COMMENT_REVIEW_TIMING.name(), reviewDuration));
            } else {
                throw new IllegalStateException("Illegal review type: " + reviewPoint.getType());
            }
        }
        
        // Linking must come before adjustDuration, which records through isRootProvider and so
        // needs rootProvider set.
        this.linkToParent(parent, section);
        
        // This section's share of the exam accommodation. Example: 600000 × 0.25 = 150000.
        long adjust = Math.round(this.assessment.getDurationAdjustment() * durationAdjustmentRatio);
        
        if (adjust != 0) {
            
            boolean proceedToAdjust = true;
            
            // An over-large share is only warned about, and the full share is still applied unless
            // nothing remains at all.
            if (Math.abs(adjust) > Math.abs(this.assessment.getDurationAdjustmentRemaining())) {
                LOG.warn("The adjustment duration ratio specified on \"" + section.getName()
                        + "\" resulted in an adjustment greater than the remaining duration adjustment.");
                
                proceedToAdjust = this.assessment.getDurationAdjustmentRemaining() != 0;
            }
            
            if (proceedToAdjust) {
                LOG.info("Adjusting duration on \"" + section.getName() + "\" by " + adjust + " milliseconds. The ratio used was "
                        + durationAdjustmentRatio + " with a total accommodation duration of "
                        + this.assessment.getDurationAdjustment());
                
                // Goes through the clamp, so the applied amount may be smaller than the share.
                long actualAdjust = this.adjustDuration(this.transactionalSystem.getClock().time(), adjust,
                        AdjustmentSource.ACCOMMODATION);
                
                LOG.info("Actual duration adjustment on \"" + section.getName() + "\" was " + actualAdjust + " milliseconds.");
                
                // adjust remaining duration adjustment
                this.assessment.setDurationAdjustmentRemaining(this.assessment.getDurationAdjustmentRemaining() - actualAdjust);
                
            }
        }
        
        ContentNode[] durationEvents = ((ContentNode[]) section.getAttribute(AttributeKey.DURATION_EVENTS));
        
        if (durationEvents != null) {
            // Checked against the final duration after the override and the multiplier.
            if (duration < 1) {
                throw new IllegalStateException("Must have a duration defined in order to have duration events.");
            }
            
            this.durationEvents = new ArrayList<DurationEvent>();
            
            for (ContentNode node : durationEvents) {
                // The loader is keyed by the node's type string, and its result is cast to
                // DurationEvent and then configured from the same node.
                DurationEvent de = (DurationEvent) this.durationEventLoader
                        .load(node.getType().toString());
                de.configure(node);
                this.durationEvents.add(de);
            }
        }
    }
    
    private void linkToParent(final RuntimeNode parent, final ContentNode section) {
        
        // No parent node means this section is the root, and only the root reads the overtime
        // flag.
        if (parent == null) {
            this.rootProvider = this;
            
            this.deductOvertime = ((Boolean) section.getAttribute(AttributeKey.DEDUCT_OVERTIME_FROM_SECTION))
                    .booleanValue();
        } else {
            // configure this instance as a child of its parents TimingProvider
            this.parentProvider = parent.getServiceProvider(TimingProvider.class);
            
            // Walks up to the topmost node, whose provider becomes the shared root.
            RuntimeNode root = parent;
            RuntimeNode cursor = parent.getParent();
            
            while (cursor != null) {
                root = cursor;
                cursor = cursor.getParent();
            }
            
            this.rootProvider = root.getServiceProvider(TimingProvider.class);
        }
    }
    
    @Override
    public final synchronized void recordTimeAdjustment(TimeAdjustment adjustment) {
        
        // Null records are rejected before forwarding, so the root never stores null.
        checkActivated();
        
        if (adjustment == null) {
            throw new IllegalArgumentException("Null: adjustment");
        }
        
        // adjustments are kept on the root provider
        
        if (this.isRootProvider()) {
            this.adjustments.add(adjustment);
        } else {
            this.rootProvider.recordTimeAdjustment(adjustment);
        }
    }
    
    @Override
    public final void removeTimingListener(TimeRemainingListener listener) {
        
        // Removing a listener that is not registered leaves the set unchanged.
        if (listener == null) {
            throw new IllegalArgumentException("Null: listener");
        }
        
        synchronized (this.timingListeners) {
            this.timingListeners.remove(listener);
        }
    }
    
    @Override
    public final boolean isTimeoutOnItemEnabled() {
        return this.timeoutOnItemEnabled;
    }
    
    /**
     * For debugging only
     */
    @Override
    public final void debugDump() {
    
        // get parent's debug dump first
        if (this.parentProvider != null) {
            // Ancestors are dumped first, so the output runs from the root down to this section.
            this.parentProvider.debugDump();
        }
        
        // Values are read before logging; the expired node is not part of the dump.
        int hash = this.hashCode();
        boolean hasLocalDuration = this.hasLocalDuration();
        Long localTimeRemaining = this.getLocalTimeRemaining();
        List<DurationEvent> activeDurationEvents = this.getActiveDurationEvents();
        TimingMode activeTimingMode = this.getActiveTimingMode();
        long pool = this.getDurationAdjustmentPool();
        String strategyName = this.getStrategyName();
        List<TimeAdjustment> adjustments = this.getAdjustments();
        Long timeRemaining = this.getTimeRemaining();
        int adjusts = adjustments.size();
        
        LOG.warn("TimingProvider.debugDump [" + hash + "]");
        LOG.warn("    hasLocalDuration=" + hasLocalDuration);
        LOG.warn("    localTimeRemaining=" + localTimeRemaining);
        LOG.warn("    activeDurationEvents=" + activeDurationEvents);
        LOG.warn("    activeTimingMode=" + activeTimingMode);
        LOG.warn("    durationAdjustmentPool=" + pool);
        LOG.warn("    strategyName=" + strategyName);
        LOG.warn("    timeRemaining=" + timeRemaining);
        LOG.warn("    adjustments=" + adjusts);
        
        // This is the root's shared list, so every level of the chain prints the same records.
        for (TimeAdjustment o : adjustments) {
            LOG.warn("        adjustment::" + o);
        }
    }
}

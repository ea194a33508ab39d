/*
 * Holds one time adjustment as an immutable value: the amount requested, the amount applied and a
 * snapshot of the owning section's timing at that moment. SectionTimingProvider builds these
 * before applying a change and stores them on the root provider, so the snapshot shows the state
 * just before the adjustment.
 */
package pearson.timing;

import pearson.xmd.TimeAdjustType;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * <p>Encapsulation of an adjustment to elapsed time or duration for a given section.</p>
 */
public final class TimeAdjustment {
    
    /**
     * The part of the request that was applied; it is zero when the request was refused or fully
     * clamped away.
     */
    private final long actualAdjustment;
    
    /**
     * The signed amount requested; for pool changes it equals actualAdjustment.
     */
    private final long adjustment;
    
    /**
     * Elapsed time of the comment review mode, or 0 when that mode is not configured.
     */
    private final long commentTime;
    
    /**
     * Duration adjustments summed over all of the owner's modes.
     */
    private final long durationAdjustment;
    
    /**
     * The shared pool as read from the root.
     */
    private final long durationAdjustmentPool;
    
    /**
     * Elapsed time adjustments summed over all of the owner's modes.
     */
    private final long elapsedTimeAdjustment;
    
    /**
     * Elapsed time of the section timing mode.
     */
    private final long itemTime;
    
    private final RuntimeNode owner;
    
    /**
     * Elapsed time of the post-score review mode, or 0 when that mode is not configured.
     */
    private final long postScoreReviewTime;
    
    /**
     * Elapsed time of the pre-score review mode, or 0 when that mode is not configured.
     */
    private final long preScoreReviewTime;
    
    private final AdjustmentSource source;
    
    /**
     * The time passed in by the caller; for accommodations it comes from the system clock.
     */
    private final long timeStamp;
    
    private final TimeAdjustType type;
    
    /**
     * Stores every value as given, without validation; the pool argument fills
     * durationAdjustmentPool.
     */
    public TimeAdjustment(RuntimeNode owner,
                          final long timeStamp,
                          TimeAdjustType type,
                          AdjustmentSource source,
                          long adjustment,
                          long actualAdjustment,
                          long itemTime,
                          long preScoreReviewTime,
                          long postScoreReviewTime,
                          long commentTime,
                          long durationAdjustment,
                          long elapsedTimeAdjustment,
                          long pool) {
        
        this.owner = owner;
        this.timeStamp = timeStamp;
        this.type = type;
        this.source = source;
        this.adjustment = adjustment;
        this.actualAdjustment = actualAdjustment;
        this.itemTime = itemTime;
        this.preScoreReviewTime = preScoreReviewTime;
        this.postScoreReviewTime = postScoreReviewTime;
        this.commentTime = commentTime;
        this.durationAdjustment = durationAdjustment;
        this.elapsedTimeAdjustment = elapsedTimeAdjustment;
        this.durationAdjustmentPool = pool;
    }
    
    public final long getActualAdjustment() {
        return this.actualAdjustment;
    }
    
    public final long getAdjustment() {
        return this.adjustment;
    }
    
    public final long getCommentTime() {
        return this.commentTime;
    }
    
    public final long getDurationAdjustment() {
        return this.durationAdjustment;
    }
    
    public final long getDurationAdjustmentPool() {
        return this.durationAdjustmentPool;
    }
    
    public final long getElapsedTimeAdjustment() {
        return this.elapsedTimeAdjustment;
    }
    
    public final long getItemTime() {
        return this.itemTime;
    }
    
    public final RuntimeNode getOwner() {
        return this.owner;
    }
    
    public final long getPostScoreReviewTime() {
        return this.postScoreReviewTime;
    }
    
    public final long getPreScoreReviewTime() {
        return this.preScoreReviewTime;
    }
    
    public final AdjustmentSource getSource() {
        return this.source;
    }
    
    public final long getTimeStamp() {
        return this.timeStamp;
    }
    
    public final TimeAdjustType getType() {
        return this.type;
    }
    
    @Override
    public final String toString() {
        
        StringBuilder buffer = new StringBuilder(getClass().getSimpleName()).append(" [");
        
        // The owner must not be null, since its name is read here.
        buffer.append("owner=").append(this.owner.getName()).append(", ");
        buffer.append("timeStamp=").append(this.timeStamp).append(", ");
        buffer.append("type=").append(this.type).append(", ");
        buffer.append("source=").append(this.source).append(", ");
        buffer.append("adjustememt=").append(this.adjustment).append(", ");
        buffer.append("actualAdjustment=").append(this.actualAdjustment).append(", ");
        buffer.append("itemTime=").append(this.itemTime).append(", ");
        buffer.append("preScoreReviewTime=").append(this.preScoreReviewTime).append(", ");
        buffer.append("postScoreReviewTime=").append(this.postScoreReviewTime).append(", ");
        buffer.append("commentTime=").append(this.commentTime).append(", ");
        buffer.append("durationAdjustment=").append(this.durationAdjustment).append(", ");
        buffer.append("elapsedTimeAdjustment=").append(this.elapsedTimeAdjustment).append(", ");
        buffer.append("durationAdjustmentPool=").append(this.durationAdjustmentPool).append("]");
        
        return buffer.toString();
    }
}

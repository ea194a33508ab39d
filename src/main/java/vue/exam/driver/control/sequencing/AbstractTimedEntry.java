/*
 * Keeps a running total of elapsed time for each timing mode of a journal entry. A map holds one
 * total per mode, and a single active mode decides which total receives new time. enableTiming
 * fixes a base time; each updateElapsedTime call adds the time since that base to the active
 * mode's total and moves the base forward. activateTimingMode switches the total that later deltas
 * go to, and the getElapsedTime methods add totals together.
 */
package vue.exam.driver.control.sequencing;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pearson.timing.TimingMode;

/**
 * Provides abstract core behaviour for timed journal entries.
 */
public abstract class AbstractTimedEntry
    implements JournalEntry
{
    /**
     * Seeded in the constructor with zero for four modes; activateTimingMode and
     * getElapsedTime(modes) reject any other mode, so only those four can ever hold time.
     */
    private final Map<TimingMode, Long> timings;
    private TimingMode timingMode;
    private long maxProcessingTime;
    private boolean timingEnabled;
    private long baseTime;


    /**
     * Constructs a new one.
     *
     * @param currentTime the current time
     */
    protected AbstractTimedEntry(long currentTime)
    {
        super();
        
        this.timings = new HashMap<>();
        this.baseTime = currentTime;
        
        // Time measured before any activateTimingMode call is counted as section time.
        timingMode = TimingMode.SECTION_TIMING;
        this.timings.put(TimingMode.SECTION_TIMING, new Long(0));
        this.timings.put(TimingMode.PRE_SCORE_REVIEW_TIMING, new Long(0));
        this.timings.put(TimingMode.POST_SCORE_REVIEW_TIMING, new Long(0));
        this.timings.put(TimingMode.COMMENT_REVIEW_TIMING, new Long(0));
    }



    /*###########################################
    # JournalEntry Interface
    ###########################################*/

    public synchronized void activateTimingMode(TimingMode mode)
    {
        if (!timings.containsKey(mode)) throw new IllegalStateException("Invalid Timing Mode Activated: " + mode);
        timingMode = mode;
    }


    public synchronized void disableTiming()
    {
        // A second disable throws instead of being ignored, so enable and disable calls must
        // alternate.
        if (!timingEnabled) throw new IllegalArgumentException("Already Disabled");
        timingEnabled = false;
    }


    public synchronized void enableTiming(long currentTime)
    {
        if (currentTime < 0) throw new IllegalArgumentException("Negative: baseTime: " + currentTime + " current thread = "+Thread.currentThread().getName());
        if (timingEnabled) throw new IllegalArgumentException("Already Enabled");
        // Resetting the base means the gap between disabling and enabling again is never counted,
        // because updateElapsedTime neither adds time nor moves the base while timing is off.
        this.baseTime = currentTime;
        timingEnabled = true;
    }


    public synchronized long getElapsedTime()
    {
        // Adds every mode's total: section 30 plus pre-score review 5 and the two others at 0
        // gives 35.
        Iterator<Long> iterator = timings.values().iterator();
        long answer = 0;
        while (iterator.hasNext()) {
            answer += iterator.next();
        }
        return answer;
    }


    public synchronized long getElapsedTime(TimingMode... modes)
    {
        long answer = 0;
        for (TimingMode mode : modes) {
            Long time = this.timings.get(mode);
            // An unknown mode throws rather than counting as zero; an empty argument list returns
            // 0.
            if (time == null) throw new IllegalStateException("Invalid Timing Mode: " + mode);
            answer += time.longValue();
        }
        return answer;
    }


    public long getMaxProcessingTime()
    {
        return maxProcessingTime;
    }


    public String getSource()
    {
        return (getOwner() == null) ? null : getOwner().getSourceName();
    }


    public synchronized boolean isTimingEnabled()
    {
        return timingEnabled;
    }


    public void setMaxProcessingTime(long processingTime)
    {
        if (processingTime < 0) throw new IllegalArgumentException("Negative: maxProcessingTime: " + processingTime + " current thread = "+Thread.currentThread().getName());
        // Keeps the largest value seen: setting 40 and then 25 leaves 40.
        maxProcessingTime = Math.max(maxProcessingTime, processingTime);
    }


    public synchronized void setElapsedTime(long elapsedTime)
    {
        if (elapsedTime < 0) throw new IllegalArgumentException("Negative: elapsedTime: " + elapsedTime + " current thread = "+Thread.currentThread().getName());
        // Overwrites only the active mode's total; the other modes keep theirs.
        this.timings.put(timingMode, new Long(elapsedTime));
    }


    public synchronized long updateElapsedTime(long currentTime)
    {
        if (currentTime < 0) throw new IllegalArgumentException("Negative: currentTime: " + currentTime + " current thread = "+Thread.currentThread().getName());
        long answer = 0;
        if (timingEnabled) {
            // With base 1000 and current 1600, the delta is 600: it is added to the active mode's
            // total and the base becomes 1600, so a second call at 1600 adds 0. With timing off,
            // the method returns 0 and nothing changes.
            answer = (currentTime - baseTime);
            if (answer < 0) throw new IllegalStateException ("Negative: delta; " + "currentTime=" + currentTime + ", lastTime=" + baseTime + ", delta=" + answer + ", current thread="+Thread.currentThread().getName());
            baseTime = currentTime;
            Long value = timings.get(timingMode);
            timings.put(timingMode, value + answer);
        }
        return answer;
    }
}

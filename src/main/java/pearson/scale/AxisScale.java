/*
 * Holds a numeric range, a current colored value and a sorted set of tick marks for a tick slider.
 * Every setter goes through setProperties, which checks the new state before changing any field. A
 * failed update therefore leaves the old state intact. Getters return the stored objects directly,
 * including the tick set.
 */
package pearson.scale;

import java.util.SortedSet;
import java.util.TreeSet;

public class AxisScale implements TickSliderModel {
   
   /**
    * Both bounds start at 0 and are replaced by the constructor's setProperties call.
    */
   private double                min       = 0.0d;
   private double                 max      = 0.0d;
   private ColoredValue    value     = null;
   private SortedSet<TickMark>   tickMarks = null;

   public AxisScale(double min, double max, ColoredValue value, SortedSet<TickMark> tickMarks) {
        this.tickMarks = new TreeSet<TickMark>();
      this.setProperties(min, max, value, tickMarks);
   }
   
   @Override
    public TickMark getFirstTickMark() {
        // Returns null when there are no ticks; otherwise the set's own ordering decides which
        // tick is first or last.
        if(tickMarks.isEmpty() == false) {
            return tickMarks.first();
        } else {
            return null;
        }
    }

    @Override
    public TickMark getLastTickMark() {
        if(tickMarks.isEmpty() == false) {
            return tickMarks.last();
        } else {
            return null;
        }
    }

    @Override
    public double getMax() {
        return this.max;
    }

   @Override
    public double getMin() {
       return this.min;
    }

    @Override
    public double getSpan() {
       // Example: a range from -2 to 3 gives a span of 5.
       return this.max - this.min;
    }

    @Override
    public SortedSet<TickMark> getTickMarks() {
       return this.tickMarks;
    }

    @Override
    public ColoredValue getValue() {
       return this.value;
    }

    @Override
    public void setMax(double max) {
        // Changing one bound checks the current value and ticks against the new range. Example:
        // with value 8, setMax(5) throws and max stays unchanged.
        this.setProperties(this.min, max, this.value, this.tickMarks);
    }

    @Override
    public void setMin(double min) {
       this.setProperties(min, this.max, this.value, this.tickMarks);
    }

    @Override
    public void setTicks(SortedSet<TickMark> ticks) {
        this.setProperties(this.min, this.max, this.value, ticks);
    }

    @Override
    public void setValue(ColoredValue value) {
       this.setProperties(this.min, this.max, value, this.tickMarks);
    }

    @Override
    public void setProperties(double min, double max, ColoredValue value, SortedSet<TickMark> tickMarks) {
       
       // Equal bounds are rejected, so min 5 with max 5 throws.
       if(min >= max) {throw new IllegalArgumentException("parameter 'min' must be less than parameter 'max'");}
       if(value == null) {throw new IllegalArgumentException("Null: values");}
       
       
       // Both ends are inclusive: in the range 0 to 10, values 0 and 10 pass and 10.5 throws.
       if(min <= value.getValue() && value.getValue() <= max) {}
       else {throw new IllegalArgumentException("Found value: " + value.getValue() + "; expected a value between " + min + " and " + max + " inclusive");}
       
       // A null tick set passes the checks and is stored as an empty set, so the first and last
       // tick getters return null.
       if(tickMarks != null) {
           for(TickMark t : tickMarks) {
               if(min <= t.getValue() && t.getValue() <= max) {}
               else {throw new IllegalArgumentException("Found Tick value: " + t.getValue() + "; expected a value between " + min + " and " + max + " inclusive");}
           }
       }
       
        this.min = min;
        this.max = max;
        this.value = value;
        // The given set is stored itself rather than a copy, so getTickMarks returns that same
        // object.
        this.tickMarks = (tickMarks != null) ? tickMarks : new TreeSet<TickMark>();
    }

}

/*
 * Contract a tick bar reads to lay out its numeric range, its sorted tick marks and the colored
 * current value. setProperties sets range, value and ticks in one call.
 */
package pearson.scale;

import java.util.SortedSet;

public interface TickSliderModel {

	TickMark getFirstTickMark();

	TickMark getLastTickMark();

	double getMax();

	double getMin();

	double getSpan();

	SortedSet<TickMark> getTickMarks();

	ColoredValue getValue();

	void setMax(double max);

	void setMin(double min);

	void setTicks(SortedSet<TickMark> ticks);

	void setValue(ColoredValue newValue);

	void setProperties(double min, double max, ColoredValue value, SortedSet<TickMark> ticks);
}

/*
 * Pairs a double value with a non-null fill color, red by default. Ordering compares only the
 * values, so equal values with different colors compare as equal.
 */
package pearson.scale;

import java.awt.Color;

public class ColoredValue implements Comparable<Object> {



	private double value;
	private Color fillColor = Color.RED;
	
	public ColoredValue(double value) {
	    this(value, Color.RED);
	}
	
	public ColoredValue(double value, Color fillColor) {
	    super();
	    
	    if(fillColor == null) { throw new IllegalArgumentException("Null: fillColor"); }
	    
	    this.value = value;
	    this.fillColor = fillColor;
	}

	@Override
	public int compareTo(Object object) {
	    
	    // Any other type throws ClassCastException, while a null argument fails with
	    // NullPointerException while the message is built.
	    if((object instanceof ColoredValue) == false) { throw new ClassCastException("Required type of " + ColoredValue.class + ", found " + object.getClass()); }
	    
		// Double.compare orders -0.0 before 0.0 and NaN after every other value.
		return Double.compare(this.getValue(), ((ColoredValue)object).getValue());
	}
	
	public Color getFillColor() {
	    return this.fillColor;
	}
	
    public void setFillColor(Color fillColor) {
        if(fillColor == null) { throw new IllegalArgumentException("Null: fillColor"); }
        this.fillColor = fillColor;
    }

	public double getValue() {
	    return this.value;
	}
	
	@Override
	public String toString() {
	    StringBuffer buffer = null;
	    
	    buffer = new StringBuffer(this.getClass().getName());
		buffer.append(" [value= ").append(this.getValue()).append(", color=").append(this.getFillColor().toString());
		
		buffer.append("]");
		
		return buffer.toString();
	}

}

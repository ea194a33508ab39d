/*
 * Plain width-and-height pair with final fields. Equality compares both ints, and the hash is
 * 31*width+height, so 2x3 hashes to 65 and 3x2 to 95.
 */
package vue.exam.core.resource.model;

public class DimensionResource$Dimension {
	private final int width;
	private final int height;
	
	public DimensionResource$Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	@Override
    public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DimensionResource$Dimension dimension = (DimensionResource$Dimension) o;
		return this.height == dimension.height && this.width == dimension.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	@Override
    public int hashCode() {
		int result = this.width;
		result = 31 * result + this.height;
		return result;
	}
}

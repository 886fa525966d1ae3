/**
 * Decimal number with six fixed decimals, held as millionths in a long, since CLDC screens
 * compute without float. The arithmetic works in place on this object.
 */
public final class FixedDecimal {
	
	private static final long SCALE= 1000000L;
	
	private long value;
	
	public FixedDecimal() {
		value= 0;
	}
	
	public FixedDecimal(int number) {
		value= number * SCALE;
	}
	
	public FixedDecimal(FixedDecimal other) {
		value= other.value;
	}
	
	/**
	 * Reads text with a decimal point, such as "2.540000"; digits past the sixth decimal are
	 * dropped.
	 */
	public FixedDecimal(String text) {
		int dot= text.indexOf('.');
		String fraction= (text.substring(dot + 1) + "000000").substring(0, 6);
		value= Long.parseLong(text.substring(0, dot)) * SCALE + Long.parseLong(fraction);
	}
	
	public void add(FixedDecimal other) {
		value+= other.value;
	}
	
	public void subtract(FixedDecimal other) {
		value-= other.value;
	}
	
	public void multiply(FixedDecimal other) {
		value= value * other.value / SCALE;
	}
	
	public void divide(FixedDecimal other) {
		value= value * SCALE / other.value;
	}
	
	public boolean lessThan(FixedDecimal other) {
		return value < other.value;
	}
	
	public boolean greaterThan(FixedDecimal other) {
		return value > other.value;
	}
	
	public boolean equalTo(FixedDecimal other) {
		return value == other.value;
	}
	
	/**
	 * Drops the fraction, truncating toward zero: 38.088 becomes 38.
	 */
	public void normalize() {
		value= value / SCALE * SCALE;
	}
	
	public int toInt() {
		return (int) (value / SCALE);
	}
}

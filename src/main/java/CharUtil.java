public final class CharUtil {
	
	/**
	 * Returns the character code, or -1 when the index is outside the text.
	 */
	public static int charAt(String text, int index) {
		try {
			return text.charAt(index);
		} catch (Exception e) {
			return -1;
		}
	}
}

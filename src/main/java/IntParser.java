/**
 * Parses decimal text, returning 0 instead of throwing on null or non-numeric input.
 */
public final class IntParser {
	
	public static int parseIntSafe(String text) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return 0;
		}
	}
}

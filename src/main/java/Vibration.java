final class Vibration {

	/**
	 * Relies on startApp having set FW.midlet and its display.
	 */
	public static void vibrate(int duration) {
		FW.midlet.display.vibrate(duration);
	}
}

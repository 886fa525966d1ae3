final class Vibration {

	/**
	 * Relies on startApp having set FW.instance and its display.
	 */
	public static void vibrate(int duration) {
		FW.instance.display.vibrate(duration);
	}
}

final class MemoryStats {

	/**
	 * Runtime returns long; the value is cast to int.
	 */
	public static int freeMemory2() {
		return (int) Runtime.getRuntime().freeMemory();
	}

	public static int totalMemory2() {
		return (int) Runtime.getRuntime().totalMemory();
	}

	public static int usedMemory() {
		return totalMemory2() - freeMemory2();
	}
}

final class MemoryStats {

	/**
	 * Runtime returns long, and so do these, as a heap can hold more bytes than an int.
	 */
	public static long freeMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	public static long totalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	public static long usedMemory() {
		return totalMemory() - freeMemory();
	}
}

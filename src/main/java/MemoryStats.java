final class MemoryStats {

	/**
	 * Runtime returns long, and so do these, as a heap can hold more bytes than an int.
	 */
	public static long freeMemory2() {
		return Runtime.getRuntime().freeMemory();
	}

	public static long totalMemory2() {
		return Runtime.getRuntime().totalMemory();
	}

	public static long usedMemory() {
		return totalMemory2() - freeMemory2();
	}
}

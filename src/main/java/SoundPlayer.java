/*
 * Plays media resources through one static Player. playMedia closes any previous player, then
 * creates, realizes and prefetches a new one from a resource loaded via FW.midlet without starting
 * it; startPlayer then starts it. Both return -1 on success and 0 on failure.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
	
	private static Player player = null;
	
	public static int playMedia(String path, String type) {
		try {
			if (player != null) {
				// Closing releases the old player before the field is replaced.
				player.close();
			}
			InputStream inputStream= FW.midlet.getClass().getResourceAsStream(path);
			player= Manager.createPlayer(inputStream, type);
			player.realize();
			player.prefetch();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static int startPlayer() {
		try {
			if (player == null) {
				return 0;
			}
			player.start();
			return -1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	public static void stopPlayer() {
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
			
		}
	}
}

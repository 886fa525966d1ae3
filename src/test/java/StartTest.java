import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Job 1, in a JVM of its own, so that the MIDlet meets a new record store.
 */
public class StartTest {

	@Test
	public void startReadsSettingsAndPlaysTheTuneUntilFire() throws Exception {
		Phone.startToSplash();
		assertEquals("22", Phone.record());
		assertEquals(Player.STARTED, Phone.player().getState());
		Thread.sleep(500);
		assertTrue("the splash waits for FIRE", Phone.showsSplash());
		Phone.passSplash();
		assertEquals(Player.PREFETCHED, Phone.player().getState());
		Phone.menuOnly();
		assertEquals(0, ListMenu.getSelectedIndex());
	}
}

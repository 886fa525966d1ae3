import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: runs the MIDlet in MicroEmulator inside this JVM, as the phone would, and works
 * its keys, commands and forms. The screens are read back from the canvas image and the forms.
 */
final class Phone {

	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;
	/** Splash background: the canvas is filled with this colour while the splash shows. */
	private static final int SPLASH_GREY = 0x373737;

	/** Every Display.vibrate duration the MIDlet asked the phone for. */
	static final List<Integer> vibrations = new ArrayList<Integer>();
	private static boolean emulatorStarted;

	/** The menu, started once for all tests (again after the exit test ended the MIDlet). */
	static void menu() throws Exception {
		if (FW.midlet == null) {
			startToSplash();
			passSplash();
		}
		waitUntil("the menu", () -> showsMenu());
	}

	/** The menu draws the OK icon (a white placeholder) in the middle of its bottom bar. */
	static boolean showsMenu() {
		int width = SizeCanvas.background.getWidth();
		int height = SizeCanvas.background.getHeight();
		return FW.currentScreen == SizeCanvas.instance && !showsSplash() && pixel((width - 26) / 2 + 12, height - 12) == 0xFFFFFF;
	}

	/** Starts the MIDlet as the phone does and waits until its splash shows with a new player. */
	static void startToSplash() throws Exception {
		final Player previous = player();
		if (!emulatorStarted) {
			Headless.main(new String[] {"--appclassloader", "system", "FW"});
			emulatorStarted = true;
		} else {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		waitUntil("the splash", () -> FW.midlet != null && FW.currentScreen == SizeCanvas.instance && showsSplash() && player() != null && player() != previous);
		// The splash starts the tune, and stops it at once when sound is off.
		Thread.sleep(300);
		final Device device = DeviceFactory.getDevice();
		if (!Proxy.isProxyClass(device.getClass())) {
			DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] {Device.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (method.getName().equals("vibrate")) {
						synchronized (vibrations) {
							vibrations.add((Integer) args[0]);
						}
					}
					return method.invoke(device, args);
				}
			}));
		}
	}

	/** One firm press of FIRE, as a user ends the splash. */
	static void passSplash() throws Exception {
		hold(SizeCanvas.instance.getKeyCode(Canvas.FIRE), 300);
	}

	/** Waits for the menu and a while more: the key that ended the last screen opens nothing. */
	static void menuOnly() throws Exception {
		menu();
		Thread.sleep(500);
		if (!showsMenu()) {
			throw new AssertionError("the key that ended the screen acted again on the menu");
		}
	}

	static boolean showsSplash() {
		return pixel(1, SizeCanvas.background.getHeight() / 2) == SPLASH_GREY;
	}

	/** The colour the canvas shows at that point, as 0xRRGGBB. */
	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		SizeCanvas.background.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** The player the phone holds for the MIDlet's tune, or null. */
	static Player player() throws Exception {
		Field field = MIDletBridge.class.getDeclaredField("players");
		field.setAccessible(true);
		List<?> players = (List<?>) field.get(null);
		synchronized (players) {
			return players.isEmpty() ? null : (Player) players.get(players.size() - 1);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(FW.midlet).getDisplayAccess();
	}

	/** Holds a key longer than the canvas polls (50 ms), then lets it go. */
	static void press(int keyCode) throws Exception {
		hold(keyCode, 150);
	}

	static void hold(int keyCode, long millis) throws Exception {
		DisplayAccess display = display();
		display.keyPressed(keyCode);
		Thread.sleep(millis);
		display.keyReleased(keyCode);
		Thread.sleep(150);
	}

	static void pressAction(int gameAction) throws Exception {
		press(SizeCanvas.instance.getKeyCode(gameAction));
	}

	/** Moves the menu down to the item. */
	static void select(int item) throws Exception {
		menu();
		for (int moves = 0; ListMenu.getSelectedIndex() != item && moves < 9; moves++) {
			pressAction(Canvas.DOWN);
		}
	}

	/** Opens the menu item with FIRE and waits for its form. */
	static void open(int item) throws Exception {
		select(item);
		pressAction(Canvas.FIRE);
		waitUntil("a form", () -> display().getCurrent() instanceof Form);
	}

	/** Ends the MIDlet through the menu's exit item. */
	static void exit() throws Exception {
		select(8);
		pressAction(Canvas.FIRE);
		waitUntil("the exit", () -> FW.midlet == null);
	}

	/** Waits for the command on the current screen and gives it as a press would. */
	static void command(final String label) throws Exception {
		waitUntil("command " + label, () -> find(label) != null);
		display().commandAction(find(label), display().getCurrent());
		Thread.sleep(300);
	}

	private static Command find(String label) {
		Vector<?> commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command command = ((CommandUI) commands.elementAt(i)).getCommand();
			if (command.getLabel().equals(label)) {
				return command;
			}
		}
		return null;
	}

	/** The item of the current form with that label, waiting until the form holds it. */
	static Item item(final String label) throws Exception {
		waitUntil("item " + label, () -> findItem(label) != null);
		return findItem(label);
	}

	private static Item findItem(String label) {
		Displayable current = display().getCurrent();
		if (!(current instanceof Form) || current != FW.form) {
			return null;
		}
		Form form = (Form) current;
		for (int i = 0; i < form.size(); i++) {
			if (label.equals(form.get(i).getLabel())) {
				return form.get(i);
			}
		}
		return null;
	}

	static void type(String label, String text) throws Exception {
		((TextField) item(label)).setString(text);
	}

	static String text(String label) throws Exception {
		return ((TextField) item(label)).getString();
	}

	/** The texts of the current form, one a line. */
	static String formText() {
		Form form = (Form) display().getCurrent();
		StringBuffer texts = new StringBuffer();
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof StringItem) {
				texts.append(((StringItem) form.get(i)).getText()).append('\n');
			}
		}
		return texts.toString();
	}

	static void choose(String label, int option) throws Exception {
		((ChoiceGroup) item(label)).setSelectedIndex(option, true);
	}

	/** Waits for the error Alert, returns its text and waits until it has given way. */
	static String alert() throws Exception {
		waitUntil("the alert", () -> display().getCurrent() instanceof Alert);
		String message = ((Alert) display().getCurrent()).getString();
		waitUntil("the alert to close", () -> !(display().getCurrent() instanceof Alert));
		return message;
	}

	/** Waits until the form shown is a fresh one: its field with that label is empty. */
	static void fresh(final String label) throws Exception {
		waitUntil("a fresh form", () -> text(label).isEmpty());
	}

	static String record() throws Exception {
		RecordStore store = RecordStore.openRecordStore("Count", false);
		try {
			return new String(store.getRecord(1));
		} finally {
			store.closeRecordStore();
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitUntil(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}

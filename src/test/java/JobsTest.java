/*
 * Drives the MIDlet through Phone as a user would: keys on the menu canvas, text typed into form
 * fields, commands given by label, and results read back from the fields and pixels. All tests
 * share one running MIDlet, which Phone.menu starts only when none is running, so a test that
 * leaves a form returns with "Меню" or Phone.menu. The exit test ends the MIDlet, and the next
 * test's Phone call starts it again. The settings test writes the shared "Count" store, so it sets
 * both options back to off before it ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test for each job of the program after the start, run through the MIDlet as the phone
 * runs it.
 */
public class JobsTest {

	@Test
	public void menuMovesVibratesAndChangesTheme() throws Exception {
		Phone.select(0);
		// The Device proxy adds to this list from the emulator's thread, so it is cleared under
		// the same lock, leaving only this test's vibrations.
		synchronized (Phone.vibrations) {
			Phone.vibrations.clear();
		}
		Phone.pressAction(Canvas.DOWN);
		assertEquals(1, ListMenu.getSelectedIndex());
		// The margin at x 2 shows the theme colour, so this sample tells whether LEFT changed the
		// theme.
		int stripe = Phone.pixel(2, 100);
		Phone.pressAction(Canvas.LEFT);
		assertEquals(1, ListMenu.getSelectedIndex());
		assertNotEquals(stripe, Phone.pixel(2, 100));
		// One 50 ms vibration for each of the two presses; the settings test leaves vibration on.
		assertEquals(Arrays.asList(50, 50), Phone.vibrations);
		// The bottom bar, like the top one, has the same shade in its first and last rows, and
		// it ends on the screen's last row.
		int bar = 1;
		// Walks down from row 1 to the first row shaded like row 0, taking that row as the top
		// bar's last row.
		while (Phone.pixel(2, bar) != Phone.pixel(2, 0)) {
			bar++;
		}
		// The background image is as tall as the screen, so this is its last row.
		int last = SizeCanvas.background.getHeight() - 1;
		assertEquals(Phone.pixel(40, last - bar), Phone.pixel(40, last));
	}

	@Test
	public void braSizeFromBustAndUnderBust() throws Exception {
		Phone.open(0);
		Phone.type("Бюст", "86");
		Phone.type("Ниже", "72");
		Phone.command("Далее");
		assertEquals("70B", Phone.text("Размер "));
		Phone.command("Меню");
		// Waits until the menu is drawn again, as the next test expects.
		Phone.menu();
	}

	@Test
	public void briefsSizesFromHipsAndBackToMenu() throws Exception {
		Phone.open(1);
		Phone.type("Бедра", "100");
		Phone.command("Далее");
		assertEquals("46", Phone.text("Russia: "));
		Phone.command("Назад");
		// "Назад" brings back a fresh input form, so the hips value has to be typed again.
		assertEquals("", Phone.text("Бедра"));
		Phone.type("Бедра", "100");
		Phone.command("Далее");
		assertEquals("46", Phone.text("Russia: "));
		assertEquals("S", Phone.text("International: "));
		assertEquals("40", Phone.text("Германия: "));
		assertEquals("42", Phone.text("Франция: "));
		assertEquals("28", Phone.text("Англия: "));
		Phone.command("Меню");
		Phone.menu();
	}

	@Test
	public void clothesSizeFromHeightAndWaist() throws Exception {
		Phone.open(2);
		Phone.type("Рост (см)", "165");
		Phone.type("Обхват талии", "78");
		Phone.choose("Ваш пол:", 1);
		Phone.command("Далее");
		assertEquals("44", Phone.text("Russia: "));
		assertEquals("XS", Phone.text("International: "));
		Phone.command("Меню");
	}

	@Test
	public void childrenSizeFromHeight() throws Exception {
		Phone.open(3);
		Phone.type("Рост", "100");
		Phone.command("Далее");
		assertEquals("28", Phone.text("Russia: "));
		assertEquals("XXL (подростковый)", Phone.text("International: "));
		assertEquals("3.5-4 года", Phone.text("Примерный возраст "));
		Phone.command("Меню");
	}

	@Test
	public void shoeSizesFromFootLength() throws Exception {
		Phone.open(4);
		Phone.type("Ступня (мм)", "240");
		Phone.command("Далее");
		assertEquals("38", Phone.text("Размер (Russia): "));
		assertEquals("25", Phone.text("Размер 2: "));
		assertEquals("39", Phone.text("Размер (Europe): "));
		assertEquals("M", Phone.text("Размер носков (Int): "));
		// Up to 200 mm there is no socks size, whatever the try before gave.
		Phone.command("Назад");
		Phone.type("Ступня (мм)", "150");
		Phone.command("Далее");
		// Waits for the result form, then checks it holds only 4 items, with no socks row.
		Phone.waitUntil("the result", () -> Phone.formText().contains("носков"));
		assertEquals(4, FW.form.size());
		Phone.command("Меню");
	}

	@Test
	public void jeansSizeFromWaistAndSeam() throws Exception {
		Phone.open(5);
		Phone.type("Талия (см)", "81");
		Phone.type("Длина шва", "81");
		Phone.command("Далее");
		assertEquals("31W 32L", Phone.text("Размер: "));
		Phone.command("Меню");
	}

	@Test
	public void hatSizeFromHeadGirth() throws Exception {
		Phone.open(6);
		Phone.type("Окружность головы (cм)", "57");
		Phone.command("Далее");
		assertEquals("M", Phone.text("Размер (International): "));
		Phone.command("Меню");
	}

	@Test
	public void settingsSwitchSoundAndVibrationOff() throws Exception {
		Phone.open(7);
		ChoiceGroup settings = (ChoiceGroup) Phone.item("Настройки");
		assertFalse(settings.isSelected(0) || settings.isSelected(1));
		settings.setSelectedIndex(0, true);
		settings.setSelectedIndex(1, true);
		Phone.command("Сохранить");
		// Record 1 of "Count" keeps one character per option, "1" for selected.
		assertEquals("11", Phone.record());
		Phone.open(7);
		settings = (ChoiceGroup) Phone.item("Настройки");
		assertTrue(settings.isSelected(0) && settings.isSelected(1));
		Phone.command("Сохранить");
		// Exit and restart make the MIDlet read the saved settings again.
		Phone.exit();
		Phone.startToSplash();
		// With the first option selected, the tune is only prefetched; on a new store it starts.
		assertEquals(Player.PREFETCHED, Phone.player().getState());
		Phone.passSplash();
		Phone.select(0);
		Phone.pressAction(Canvas.DOWN);
		// With the second option selected, the menu move asks for a 0 ms vibration.
		assertEquals(Integer.valueOf(0), Phone.vibrations.get(Phone.vibrations.size() - 1));
		Phone.open(7);
		settings = (ChoiceGroup) Phone.item("Настройки");
		settings.setSelectedIndex(0, false);
		settings.setSelectedIndex(1, false);
		Phone.command("Сохранить");
		assertEquals("00", Phone.record());
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.exit();
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FW);
	}

	@Test
	public void infoScreenOpensAboutAndReturns() throws Exception {
		Phone.menu();
		Phone.press(Phone.SOFT_LEFT);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitUntil("the about form", () -> Phone.display().getCurrent() instanceof Form);
		assertTrue(Phone.formText().contains("Autor: J.D."));
		Phone.command("Назад");
		assertTrue(Phone.display().getCurrent() == SizeCanvas.instance);
		// A 40 ms hold is shorter than the canvas's 50 ms poll; menuOnly checks that neither hold
		// opens anything from the menu.
		Phone.hold(Phone.SOFT_RIGHT, 40);
		Phone.menuOnly();
		Phone.press(Phone.SOFT_LEFT);
		Phone.hold(Phone.SOFT_RIGHT, 150);
		Phone.menuOnly();
		Phone.pressAction(Canvas.DOWN);
		assertEquals(1, ListMenu.getSelectedIndex());
	}

	@Test
	public void normalWeightFromHeightAndWeight() throws Exception {
		Phone.menu();
		Phone.press(Phone.SOFT_RIGHT);
		Phone.type("Рост (cм)", "170");
		Phone.type("Вес", "60");
		Phone.command("Далее");
		// 1.70 m squared is 2.89: 19 × 2.89 = 54.91 shows as 55 and 24 × 2.89 = 69.36 as 69.
		assertEquals("55", Phone.text("Норм.вес* от:"));
		assertEquals("69", Phone.text("до:"));
		assertEquals("3(M)", Phone.text("Размер чулок/колгот:"));
		Phone.command("Меню");
	}
}

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public final class SizeCanvas extends GameCanvas implements Runnable {
	private static Random random;
	/**
	 * Picture that paint() copies to the display; run() takes its width and height as the screen
	 * size.
	 */
	public static Image background;
	public static SizeCanvas instance;
	/**
	 * Every drawing helper here draws through this object, and each frame is pushed with
	 * instance.repaint() followed by serviceRepaints().
	 */
	public static Graphics graphics;
	/**
	 * Key code of the latest press, set by keyPressed and reset to 0 by whichever loop reads it,
	 * so each press is handled once; the run() loop waits until it is non-zero.
	 */
	public static int pendingKey;
	/**
	 * Key code held down at the moment, cleared only by keyReleased; run() derives gameAction from
	 * it and also tests the raw codes -6 and -7 against it.
	 */
	private static int heldKey;
	/**
	 * Scratch value: the saved menu index in the LEFT/RIGHT branch of run(), the height in cm in
	 * heightWaistScreen, and the waist in cm in jeanScreen.
	 */
	private static int height;
	private static int waistGirth;
	/**
	 * Form item index of the first text field in bustScreen and childScreen; statsScreen
	 * overwrites it with the font height plus 2.
	 */
	private static int bustField;
	private static int bust;
	private static int colorBlue;
	private static Command backCommand;
	private static String sizeLabel;
	private static int weightField;
	private static int sizeIndex;
	private static int settingsId;
	private static Image infoIcon;
	private static Image okIcon;
	private static Image calcIcon;
	private static int genderField;
	private static Command lastCommand;
	private static String resultText;
	private static int isFemale;
	private static int colorGreen;
	/**
	 * Shared scratch: form item indices in the screens, and in splashScreen the loading-bar width
	 * in pixels, which grows from its value on entry up to 100.
	 */
	private static int resultField;
	/**
	 * Loop index for the drawing helpers and the splash frame counter, but also the weight in
	 * catScreen and the scan value in nearestOdd; drawStatusBar resets it, which is why
	 * splashScreen parks it in tempField around that call.
	 */
	private static int counter;
	private static int lineY;
	/**
	 * Rows in each half of the top and bottom bars, set in run() to half the font height plus 1; a
	 * 14 px font gives 8, so each bar is 16 rows tall.
	 */
	private static int bandHeight;
	private static int tempField;
	private static int measuredValue;
	private static int hips;
	private static int maleField;
	private static int gameAction;
	private static int hasExtra;
	/**
	 * Random value from 6 to 10; drawStripes darkens rows by y / stripeDivisor, while
	 * drawStatusBar and clampColors add screenHeight / stripeDivisor.
	 */
	private static int stripeDivisor;
	private static int vibroField;
	private static Image logoImage;
	private static int petiteField;
	private static int recordCount;
	private static Command menuCommand;
	private static int soundField;
	private static String storedData;
	private static Command nextCommand;
	/**
	 * One-character flags taken from record 1, where "1" means the setting is switched off,
	 * because settingsScreen stores '1' for a ticked "disable" option. soundSetting is consulted
	 * only by splashScreen; vibroSetting is re-read on every pass of the run() loop, so a change
	 * takes effect at once.
	 */
	private static String soundSetting;
	private static String vibroSetting;
	/**
	 * Per-screen multiplier: 1 or 2 as the gender marker in hipsScreen, 19 or 21 as the lower
	 * weight factor in catScreen.
	 */
	private static FixedDecimal factor;
	private static int colorRed;
	private static FixedDecimal sizeValue;
	private static FixedDecimal lengthValue;
	private static int inputField;
	private static int measure;
	private static int screenHeight;
	private static FixedDecimal heightDecimal;
	private static RecordStore recordStore;
	private static String sizeLetter;
	/**
	 * Current drawing row in drawStripes and drawStatusBar, and the saved menu index after a FIRE
	 * screen in run().
	 */
	private static int y;
	private static int footLength;
	private static int seconds;
	private static int screenWidth;
	private static String clockText;
	private static String statusText;
	private static int vibrationTime;

	/**
	 * Passing false keeps the keyPressed and keyReleased callbacks active, and they are the only
	 * way key input reaches run().
	 */
	public SizeCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	/**
	 * Anchor 20 is Graphics.TOP | Graphics.LEFT, so the picture is placed with its top-left corner
	 * at the origin; the same anchor is used for every image and string drawn below.
	 */
	public final void paint(Graphics g) {
		g.drawImage(background, 0, 0, 20);
	}

	/**
	 * Runs the whole application on one thread: resets shared state, reads the settings record,
	 * picks random colours, shows the splash, loads two bitmap font layers, builds the menu and
	 * then loops forever drawing the menu, waiting for a key and dispatching it. Each sub-screen
	 * blocks this thread until it returns, after which the canvas is made current again and the
	 * menu is rebuilt.
	 */
	public final void run() {
		try {
			// Every static is reset here, since static fields keep their values for as long as the
			// class stays loaded, and a second start of run() would otherwise inherit them.
			random = new Random();
			pendingKey = 0;
			heldKey = 0;
			height = 0;
			waistGirth = 0;
			resultField = 0;
			tempField = 0;
			bustField = 0;
			inputField = 0;
			weightField = 0;
			measuredValue = 0;
			bust = 0;
			sizeIndex = 0;
			measure = 0;
			hips = 0;
			maleField = 0;
			isFemale = 0;
			genderField = 0;
			petiteField = 0;
			y = 0;
			gameAction = 0;
			seconds = 0;
			counter = 0;
			lineY = 0;
			screenWidth = 0;
			screenHeight = 0;
			colorRed = 0;
			colorGreen = 0;
			colorBlue = 0;
			stripeDivisor = 0;
			hasExtra = 0;
			footLength = 0;
			bandHeight = 0;
			recordCount = 0;
			settingsId = 0;
			soundField = 0;
			vibroField = 0;
			vibrationTime = 0;
			resultText = new String();
			sizeLabel = new String();
			sizeLetter = new String();
			clockText = new String();
			statusText = new String();
			storedData = new String();
			soundSetting = new String();
			vibroSetting = new String();
			nextCommand = new Command(new String(), 1, 1);
			lastCommand = new Command(new String(), 1, 1);
			menuCommand = new Command(new String(), 1, 1);
			backCommand = new Command(new String(), 1, 1);
			factor = new FixedDecimal();
			heightDecimal = new FixedDecimal();
			sizeValue = new FixedDecimal();
			lengthValue = new FixedDecimal();
			logoImage = Image.createImage(1, 1);
			infoIcon = Image.createImage(1, 1);
			okIcon = Image.createImage(1, 1);
			calcIcon = Image.createImage(1, 1);
			// Record 1 holds the settings text, its first character the sound flag and its second
			// the vibration flag. When count reports 1, a record "22" is appended and the returned
			// value lands in resultField, which later seeds the splash progress bar.
			recordStore = RecordUtil.openStore("Count");
			recordCount = RecordUtil.count(recordStore);
			if (recordCount == 1) {
				resultField = RecordUtil.addRecord(recordStore, "22");
			}

			storedData = new String(RecordUtil.readRecord(recordStore, 1));
			soundSetting = new String(String.valueOf((char) CharUtil.charAt(storedData, 0)));
			vibroSetting = new String(String.valueOf((char) CharUtil.charAt(storedData, 1)));
			// The store is closed straight away; settingsScreen reopens it to rewrite record 1.
			RecordUtil.closeStore(recordStore);
			screenWidth = background.getWidth();
			screenHeight = background.getHeight();
			// Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is never
			// negative: each channel ends in 50..199 and stripeDivisor in 6..10. The LEFT/RIGHT
			// branch of the loop repeats the same draw.
			colorRed = (random.nextInt() & Integer.MAX_VALUE) % 150 + 50;
			colorGreen = (random.nextInt() & Integer.MAX_VALUE) % 150 + 50;
			colorBlue = (random.nextInt() & Integer.MAX_VALUE) % 150 + 50;
			stripeDivisor = (random.nextInt() & Integer.MAX_VALUE) % 5 + 6;
			// clampColors divides screenHeight by stripeDivisor, so it has to run after both are
			// set.
			clampColors();
			// bandHeight is half the font height plus one, with integer division: a 15 px font
			// gives 15 / 2 + 1 = 8.
			FixedDecimal halfFont = new FixedDecimal(new FixedDecimal(graphics.getFont().getHeight() / 2 + 1));
			halfFont.normalize();
			bandHeight = halfFont.toInt();
			// Order matters: splashScreen calls drawStatusBar, which needs the colours,
			// stripeDivisor and bandHeight computed above, and the menu is built only after its
			// two font layers are loaded.
			splashScreen();
			drawStripes();
			drawStatusBar();
			BitmapFont.init(2);
			BitmapFont.setLayer(0);
			BitmapFont.loadFont("Verdana_7");
			BitmapFont.setLayer(1);
			BitmapFont.loadFont("Verdana_7b");
			showMainMenu();
			// The three footer icons are loaded after the splash, which loads okIcon from the same
			// file for its own use.
			infoIcon = Image.createImage("/info.png");
			okIcon = Image.createImage("/ok.png");
			calcIcon = Image.createImage("/calc.png");

			// One pass: paint background, bars, list and the three footer icons, push the frame,
			// wait for a press, then act on it.
			while (true) {
				graphics.setColor(0, 0, 0);
				drawStripes();
				drawStatusBar();
				ListMenu.paintItems();
				graphics.drawImage(infoIcon, 2, screenHeight - 24, 20);
				graphics.drawImage(okIcon, (screenWidth - 26) / 2, screenHeight - 24, 20);
				graphics.drawImage(calcIcon, screenWidth - 26, screenHeight - 24, 20);
				instance.repaint();
				instance.serviceRepaints();
				// A '1' as the second flag passes 0 ms to Vibration. Otherwise it vibrates for 50 ms.
				if (vibroSetting.compareTo(String.valueOf('1')) == 0) {
					vibrationTime = 0;
				} else {
					vibrationTime = 50;
				}

				// Polls every 50 ms until a press arrives. gameAction is computed from the key
				// still held at that moment, so a press released before the poll wakes the loop
				// with gameAction 0 and only causes a redraw.
				int key;
				do {
					Thread.sleep(50L);
					y = 0;
					int held = heldKey;
					gameAction = held != 0 ? instance.getGameAction(held) : 0;
					key = pendingKey;
					pendingKey = 0;
				} while (key == 0);

				instance.repaint();
				instance.serviceRepaints();
				// LEFT or RIGHT re-rolls the colour scheme and rebuilds the menu, keeping the
				// selected row by saving its index in height before showMainMenu resets the list.
				if ((gameAction == LEFT) | (gameAction == RIGHT)) {
					colorRed = (random.nextInt() & Integer.MAX_VALUE) % 150 + 50;
					colorGreen = (random.nextInt() & Integer.MAX_VALUE) % 150 + 50;
					colorBlue = (random.nextInt() & Integer.MAX_VALUE) % 150 + 50;
					stripeDivisor = (random.nextInt() & Integer.MAX_VALUE) % 5 + 6;
					clampColors();
					Display.getDisplay(FW.midlet).setCurrent(instance);
					FW.currentScreen = instance;
					drawStripes();
					drawStatusBar();
					height = ListMenu.getSelectedIndex();
					showMainMenu();
					ListMenu.setSelectedIndex(height);
					Vibration.vibrate(vibrationTime);
				} else if (gameAction == DOWN) {
					// Index 8 is the last of the nine items showMainMenu adds, so DOWN wraps from
					// it to 0, and UP below wraps from 0 to 8; the short sleep follows the
					// vibration.
					if (ListMenu.getSelectedIndex() == 8) {
						ListMenu.setSelectedIndex(0);
					} else {
						ListMenu.scrollDown();
					}

					Vibration.vibrate(vibrationTime);
					Thread.sleep(25L);
				} else if (heldKey == -6) {
					statsScreen();
					Display.getDisplay(FW.midlet).setCurrent(instance);
					FW.currentScreen = instance;
				} else if (heldKey == -7) {
					catScreen();
					Display.getDisplay(FW.midlet).setCurrent(instance);
					FW.currentScreen = instance;
				} else if (gameAction == UP) {
					if (ListMenu.getSelectedIndex() == 0) {
						ListMenu.setSelectedIndex(8);
					} else {
						ListMenu.scrollUp();
					}

					Vibration.vibrate(vibrationTime);
					Thread.sleep(25L);
				}

				// FIRE is tested after the chain in its own if. Each index test is a separate if,
				// but none of the screens opened here touches the list selection, so at most one
				// of them matches per press.
				if (gameAction == FIRE) {
					ListMenu.paintBuffer();
					Vibration.vibrate(vibrationTime);
					if (ListMenu.getSelectedIndex() == 0) {
						bustScreen();
						Display.getDisplay(FW.midlet).setCurrent(instance);
						FW.currentScreen = instance;
					}

					if (ListMenu.getSelectedIndex() == 1) {
						hipsScreen();
						Display.getDisplay(FW.midlet).setCurrent(instance);
						FW.currentScreen = instance;
					}

					if (ListMenu.getSelectedIndex() == 2) {
						heightWaistScreen();
						Display.getDisplay(FW.midlet).setCurrent(instance);
						FW.currentScreen = instance;
					}

					if (ListMenu.getSelectedIndex() == 3) {
						childScreen();
						Display.getDisplay(FW.midlet).setCurrent(instance);
						FW.currentScreen = instance;
					}

					if (ListMenu.getSelectedIndex() == 4) {
						footScreen();
						Display.getDisplay(FW.midlet).setCurrent(instance);
						FW.currentScreen = instance;
					}

					if (ListMenu.getSelectedIndex() == 5) {
						jeanScreen();
						Display.getDisplay(FW.midlet).setCurrent(instance);
						FW.currentScreen = instance;
					}

					if (ListMenu.getSelectedIndex() == 6) {
						headScreen();
						Display.getDisplay(FW.midlet).setCurrent(instance);
						FW.currentScreen = instance;
					}

					if (ListMenu.getSelectedIndex() == 7) {
						settingsScreen();
						Display.getDisplay(FW.midlet).setCurrent(instance);
						FW.currentScreen = instance;
					}

					// Index 8 is the exit item and hands shutdown to destroyApp(true).
					if (ListMenu.getSelectedIndex() == 8) {
						FW.midlet.destroyApp(true);
						Thread.currentThread().join();
						Thread.sleep(1000L);
					}

					// After any FIRE the menu is rebuilt and the selection saved in y is put back,
					// because showMainMenu starts the list afresh.
					y = ListMenu.getSelectedIndex();
					showMainMenu();
					ListMenu.setSelectedIndex(y);
				}

				Thread.sleep(1L);
				ListMenu.animateHighlight();
				graphics.setColor(255, 255, 255);
			}
		} catch (Exception e) {
			// Ignore
		}
	}

	/**
	 * Both fields take the code: pendingKey is the one-shot event the loops consume, heldKey the
	 * level that keyReleased clears.
	 */
	public final void keyPressed(int i) {
		pendingKey = i;
		heldKey = i;
	}

	/**
	 * pendingKey is left alone, so a press still counts even when the key is released before run()
	 * polls.
	 */
	public final void keyReleased(int i) {
		heldKey = 0;
	}

	/**
	 * Rounds to a whole number with halves going up: base is the whole part that normalize and
	 * toInt give, frac is value minus base, and the result is base when frac is below 0.5,
	 * otherwise base + 1. With toInt giving 14 for 14.6, frac 0.6 returns 15; 14.4 returns 14 and
	 * 14.5 returns 15.
	 */
	private static int roundHalfUp(FixedDecimal value) {
		FixedDecimal copy = new FixedDecimal(value);
		copy.normalize();
		int base = copy.toInt();
		FixedDecimal baseDec = new FixedDecimal(base);
		FixedDecimal baseCopy = new FixedDecimal(baseDec);
		FixedDecimal frac = new FixedDecimal(value);
		frac.subtract(baseCopy);

		// Decimal constants are built from six-place strings, as are the 2.54, 1.635 and 1.587
		// factors used by the jeans and shoe screens.
		FixedDecimal half = new FixedDecimal("0.500000");
		boolean belowHalf = frac.lessThan(half);

		if (belowHalf) {
			FixedDecimal floorCopy = new FixedDecimal(value);
			floorCopy.normalize();
			return floorCopy.toInt();
		} else {
			FixedDecimal floorCopy = new FixedDecimal(value);
			floorCopy.normalize();
			return floorCopy.toInt() + 1;
		}
	}

	/**
	 * Plain dark fill behind the splash frames, repainted on each frame so the caption and bar
	 * leave no trails.
	 */
	private static void fillBackground() {
		graphics.setColor(55, 55, 55);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Blocks until any command arrives and records it in lastCommand, which the screen loops then
	 * compare with menuCommand to decide between returning to the menu and showing the input form
	 * again.
	 */
	private static void waitForCommand() throws InterruptedException {
		Command cmd;
		do {
			Thread.sleep(100L);
			cmd = FW.pendingCommand;
			FW.pendingCommand = null;
			lastCommand = cmd;
		} while (cmd == null);
	}

	/**
	 * Shows an error alert with an icon and the error sound, then keeps this thread asleep for 5 s
	 * before making FW.form current again. The form is the same object, so text already entered is
	 * still there, and no key or command is polled during the pause.
	 */
	private static void showError(String msg) throws Exception {
		FW.alert = new Alert("о_О", msg, Image.createImage("/GG.png"), AlertType.ERROR);
		Display.getDisplay(FW.midlet).setCurrent(FW.alert);
		FW.currentScreen = FW.alert;
		FW.alert.setCommandListener(FW.midlet);
		FW.alert.getType().playSound(Display.getDisplay(FW.midlet));
		Thread.sleep(5000L);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
	}

	/**
	 * Builds a form with the two "disable" options, ticks them from record 1, waits for any
	 * command, then writes both flags back as one two-character string and leaves a fresh empty
	 * form current. The store stays open from the first line until writeRecord, and any command
	 * ends the wait and saves.
	 */
	private static void settingsScreen() throws Exception {
		recordStore = RecordUtil.openStore("Count");
		storedData = new String(RecordUtil.readRecord(recordStore, 1));
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
		settingsId = FormHelper.appendChoiceGroup("Настройки", 2);
		soundField = FormHelper.appendChoiceOption(settingsId, "Откл звук");
		vibroField = FormHelper.appendChoiceOption(settingsId, "Откл вибр.");
		soundSetting = new String(String.valueOf((char) CharUtil.charAt(storedData, 0)));
		vibroSetting = new String(String.valueOf((char) CharUtil.charAt(storedData, 1)));
		if (soundSetting.compareTo(String.valueOf('1')) == 0) {
			ChoiceUtil.setChoice(settingsId, soundField, 1);
		}

		if (vibroSetting.compareTo(String.valueOf('1')) == 0) {
			ChoiceUtil.setChoice(settingsId, vibroField, 1);
		}

		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
		Command saveCommand = new Command("Сохранить", 2, 2);
		FW.currentScreen.addCommand(saveCommand);

		Command cmd;
		do {
			Thread.sleep(100L);
			cmd = FW.pendingCommand;
			FW.pendingCommand = null;
		} while (cmd == null);

		// A ticked option stores '1' (off) and an unticked one '0', so the record is always
		// rewritten as two characters, for example "10" for sound off and vibration on.
		if (FormHelper.isChoiceSelected(settingsId, soundField) != 0) {
			soundSetting = new String(String.valueOf('1'));
		} else {
			soundSetting = new String(String.valueOf('0'));
		}

		if (FormHelper.isChoiceSelected(settingsId, vibroField) != 0) {
			vibroSetting = new String(String.valueOf('1'));
		} else {
			vibroSetting = new String(String.valueOf('0'));
		}

		storedData = new String(soundSetting + vibroSetting);
		RecordUtil.writeRecord(recordStore, storedData, 1);
		RecordUtil.closeStore(recordStore);
		// A new empty form replaces the settings form so the next screen starts without the choice
		// group.
		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
	}

	/**
	 * Resets the list and adds nine items whose order fixes the indices run() dispatches on: 0
	 * bra, 1 briefs, 2 clothing, 3 children's clothing, 4 shoes, 5 jeans, 6 hats, 7 settings, 8
	 * exit. The list starts just below the top bar at 2·bandHeight + 2 and its height leaves 25 px
	 * free at the bottom for the footer icons.
	 */
	private static void showMainMenu() throws Exception {
		ListMenu.initialize();
		ListMenu.setSelectionBar(ListMenu.createBackground(screenWidth - 10, 26, 1705032958));
		ListMenu.setBounds(5, (bandHeight << 1) + 2, screenWidth - 5, screenHeight - 25 - (bandHeight << 1));
		ListMenu.setLayers(0, 1);
		ListMenu.addItem(Image.createImage("/m1.png"), "Бюстгальтер", "start");
		ListMenu.addItem(Image.createImage("/m2.png"), "Труселя", "trus");
		ListMenu.addItem(Image.createImage("/m3.png"), "Одежда", "help");
		ListMenu.addItem(Image.createImage("/m4.png"), "Одежда(Детская)", "off");
		ListMenu.addItem(Image.createImage("/m7.png"), "Обувка", "ex");
		ListMenu.addItem(Image.createImage("/m9.png"), "Джинсы", "head");
		ListMenu.addItem(Image.createImage("/m8.png"), "Голов.уборы", "about");
		ListMenu.addItem(Image.createImage("/op.png"), "Настройки", "settings");
		ListMenu.addItem(Image.createImage("/m6.png"), "Выход", "exit");
		ListMenu.paintItems();
		instance.repaint();
		instance.serviceRepaints();
	}

	/**
	 * Bra size: reads bust and under-bust girth, rounds the under-bust to the nearest multiple of
	 * 5 for the band and picks the cup letter from bust minus band. The outer loop shows the input
	 * form again after each result until Меню is chosen; Назад on the input form leaves at once
	 * through break. Example: bust 90, under-bust 73 gives 73 / 5 = 14.6, rounded to 15, band 75;
	 * 90 − 75 = 15 falls in 15..16, so the result is "75B".
	 */
	private static void bustScreen() throws Exception {
		do {
			FW.currentScreen.removeCommand(menuCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			bustField = FormHelper.appendTextField("Бюст", "", 30, 2);
			weightField = FormHelper.appendTextField("Ниже", "", 3, 2);
			genderField = FormHelper.appendChoiceGroup("Ваш пол:", 1);
			isFemale = FormHelper.appendChoiceOption(genderField, "Женский");
			maleField = FormHelper.appendChoiceOption(genderField, "Мужской");
			Image bustImage = Image.createImage("/BUST.png");
			FW.form.append(bustImage);
			FW.currentScreen.removeCommand(nextCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			backCommand = new Command("Назад", 2, 2);
			nextCommand = new Command("Далее", 5, 1);
			FW.currentScreen.addCommand(nextCommand);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
				// By operator precedence the exit test is Back | (Next & first field filled &
				// second field filled), evaluated without short-circuit. Next with an empty field
				// raises the alert and the loop keeps waiting, so only Back or a complete form
				// gets past.
				if ((cmd == nextCommand) & ((FormHelper.getTextFieldText(bustField).compareTo("") == 0) | (FormHelper.getTextFieldText(weightField).compareTo("") == 0))) {
					showError("Заполните поля");
				}
			} while (!((lastCommand == backCommand) | (lastCommand == nextCommand) & (FormHelper.getTextFieldText(bustField).compareTo("") != 0) & (FormHelper.getTextFieldText(weightField).compareTo("") != 0)));

			FW.currentScreen.removeCommand(nextCommand);
			if (lastCommand == backCommand) {
				break;
			}

			// When the second gender option is chosen, a joke alert replaces the calculation and
			// the outer loop shows the input form again.
			if (FormHelper.isChoiceSelected(genderField, maleField) != 0) {
				showError("Ггг))))))");
			} else {
				bust = IntParser.parseIntSafe(FormHelper.getTextFieldText(bustField));
				int underBust = IntParser.parseIntSafe(FormHelper.getTextFieldText(weightField));
				lengthValue = new FixedDecimal(new FixedDecimal(underBust));
				FixedDecimal fifths = new FixedDecimal(lengthValue);
				fifths.divide(new FixedDecimal(new FixedDecimal(5)));
				sizeValue = new FixedDecimal(new FixedDecimal(roundHalfUp(fifths) * 5));
				FixedDecimal difference = new FixedDecimal(new FixedDecimal(bust));
				difference.subtract(new FixedDecimal(sizeValue));
				FixedDecimal differenceCopy = new FixedDecimal(difference);
				differenceCopy.normalize();
				measuredValue = differenceCopy.toInt();
				// Rejects an under-bust outside 50..120, a bust outside 60..140 and a bust−band
				// difference outside 5..40, so the cup chain below only sees differences from 5 to
				// 40.
				if (lengthValue.lessThan(new FixedDecimal(50)) | (bust < 60) | (bust > 140) | lengthValue.greaterThan(new FixedDecimal(120)) | (measuredValue < 5) | (measuredValue > 40)) {
					showError("НЕРЕАЛЬНО, проверьте данные");
				} else {
					// From 15 on each cup covers two units; a difference of 27..40 gets the text
					// label, which then replaces the whole result instead of following the band
					// number.
					if (measuredValue < 15) {
						sizeLabel = new String(String.valueOf('A'));
					} else if (measuredValue < 17) {
						sizeLabel = new String(String.valueOf('B'));
					} else if (measuredValue < 19) {
						sizeLabel = new String(String.valueOf('C'));
					} else if (measuredValue < 21) {
						sizeLabel = new String(String.valueOf('D'));
					} else if (measuredValue < 23) {
						sizeLabel = new String(String.valueOf('E'));
					} else if (measuredValue < 25) {
						sizeLabel = new String(String.valueOf('F'));
					} else if (measuredValue < 27) {
						sizeLabel = new String(String.valueOf('H'));
					} else if (measuredValue > 26) {
						sizeLabel = new String(" Оro!!! Последний");
					}

					// The result goes on a new form; its Назад command is stored in nextCommand
					// and Меню in menuCommand, so the removeCommand calls at the top of the next
					// pass and the lastCommand test at the bottom refer to these objects.
					FW.form = new Form(new String());
					FW.form.setCommandListener(FW.midlet);
					Display.getDisplay(FW.midlet).setCurrent(FW.form);
					FW.currentScreen = FW.form;
					Display.getDisplay(FW.midlet).setCurrent(FW.form);
					FW.currentScreen = FW.form;
					FixedDecimal bandCopy = new FixedDecimal(sizeValue);
					bandCopy.normalize();
					int band = bandCopy.toInt();
					String bandText = new StringBuffer().append(band).toString();
					resultText = new String(new StringBuffer().append(bandText).append(sizeLabel).toString());
					if (sizeLabel.compareTo(" Оro!!! Последний") == 0) {
						resultText = new String(sizeLabel);
					}

					inputField = FormHelper.appendTextField("Размер ", resultText, 20, 0);
					resultField = FW.form.append("В обиходе \"A\"-первый, \"B\"-второй, \"C\"-третий и т.д.");
					nextCommand = new Command("Назад", 3, 1);
					menuCommand = new Command("Меню", 5, 2);
					FW.currentScreen.addCommand(nextCommand);
					FW.currentScreen.addCommand(menuCommand);
					Display.getDisplay(FW.midlet).setCurrent(FW.form);
					FW.currentScreen = FW.form;
					waitForCommand();
				}
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != menuCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
	}

	/**
	 * Briefs size from hip girth. The first gender option sets factor 1 and takes 2 cm off the
	 * girth, anything else sets factor 2. The adjusted girth, which must be 70..140, picks a
	 * Russian size 42..56 and a letter, and the Germany, France and England rows are derived from
	 * the Russian size by formulas that depend on factor. Example: 101 cm with the first option
	 * becomes 99, giving 46 and S; with the other option it stays 101, giving 48 and M.
	 */
	private static void hipsScreen() throws Exception {
		do {
			FW.currentScreen.removeCommand(menuCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			inputField = FormHelper.appendTextField("Бедра", "", 30, 2);
			genderField = FormHelper.appendChoiceGroup("Ваш пол:", 1);
			isFemale = FormHelper.appendChoiceOption(genderField, "Женский");
			maleField = FormHelper.appendChoiceOption(genderField, "Мужской");
			Image hipsImage = Image.createImage("/DOWN.png");
			FW.form.append(hipsImage);
			FW.currentScreen.removeCommand(nextCommand);
			backCommand = new Command("Назад", 2, 2);
			nextCommand = new Command("Далее", 5, 1);
			FW.currentScreen.addCommand(nextCommand);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
				// Only the girth field has to be non-empty; the same Back | (Next & filled) exit
				// rule applies as in bustScreen, and the girth is parsed before the Back test.
				if ((cmd == nextCommand) & (FormHelper.getTextFieldText(inputField).compareTo("") == 0)) {
					showError("Заполните поля");
				}
			} while (!((lastCommand == backCommand) | (lastCommand == nextCommand) & (FormHelper.getTextFieldText(inputField).compareTo("") != 0)));

			hips = IntParser.parseIntSafe(FormHelper.getTextFieldText(inputField));
			if (FormHelper.isChoiceSelected(genderField, isFemale) != 0) {
				factor = new FixedDecimal(new FixedDecimal(1));
			} else {
				factor = new FixedDecimal(new FixedDecimal(2));
			}

			if (factor.equalTo(new FixedDecimal(1))) {
				hips -= 2;
			}

			FW.currentScreen.removeCommand(nextCommand);
			if (lastCommand == backCommand) {
				break;
			}

			// The range check sees the girth after the 2 cm reduction, so 71 entered with the
			// first option becomes 69 and is rejected.
			if ((hips < 70) | (hips > 140)) {
				showError("НЕРЕАЛЬНО, проверьте данные");
			} else {
				// Bands are 4 cm wide from 92 up to 111, then 112..119 gives 54 and 120..140 gives
				// 56.
				if (hips < 92) {
					measure = 42;
					sizeLetter = new String("XXS");
				} else if (hips < 96) {
					measure = 44;
					sizeLetter = new String("XS");
				} else if (hips < 100) {
					measure = 46;
					sizeLetter = new String(String.valueOf('S'));
				} else if (hips < 104) {
					measure = 48;
					sizeLetter = new String(String.valueOf('M'));
				} else if (hips < 108) {
					measure = 50;
					sizeLetter = new String(String.valueOf('L'));
				} else if (hips < 112) {
					measure = 52;
					sizeLetter = new String("XL");
				} else if (hips < 120) {
					measure = 54;
					sizeLetter = new String("XXL");
				} else if (hips > 119) {
					measure = 56;
					sizeLetter = new String("XXXL");
				}

				FW.form = new Form(new String());
				FW.form.setCommandListener(FW.midlet);
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				resultText = new String(new StringBuffer().append(measure).toString());
				resultField = FormHelper.appendTextField("Russia: ", resultText, 20, 0);
				tempField = FormHelper.appendTextField("International: ", sizeLetter, 20, 0);
				// For factor 2 Germany is (measure − 40) / 2 + 1 and France (measure − 40) / 2, so
				// 48 gives 5 and 4; for factor 1 they are measure − 6 and measure − 4, so 46 gives
				// 40 and 42. England is measure − 12 or measure − 18.
				if (factor.equalTo(new FixedDecimal(2))) {
					resultText = new String(new StringBuffer().append((measure - 40) / 2 + 1).toString());
				} else {
					resultText = new String(new StringBuffer().append(measure - 6).toString());
				}

				tempField = FormHelper.appendTextField("Германия: ", resultText, 20, 0);
				if (factor.equalTo(new FixedDecimal(2))) {
					resultText = new String(new StringBuffer().append((measure - 40) / 2).toString());
				} else {
					resultText = new String(new StringBuffer().append(measure - 4).toString());
				}

				tempField = FormHelper.appendTextField("Франция: ", resultText, 20, 0);
				if (factor.equalTo(new FixedDecimal(2))) {
					resultText = new String(new StringBuffer().append(measure - 12).toString());
				} else {
					resultText = new String(new StringBuffer().append(measure - 18).toString());
				}

				tempField = FormHelper.appendTextField("Англия: ", resultText, 20, 0);
				nextCommand = new Command("Назад", 3, 1);
				menuCommand = new Command("Меню", 5, 2);
				FW.currentScreen.addCommand(nextCommand);
				FW.currentScreen.addCommand(menuCommand);
				waitForCommand();
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != menuCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
		sizeLetter = new String("");
	}

	/**
	 * Clothing size from height and waist. Height above 240 or a waist outside 60..150 is
	 * rejected, a height below 150 gets a message pointing to the children's item, and the third
	 * option gets a joke alert. Height and waist are each mapped to a Russian size 42..58 by their
	 * own table, the two are averaged and the average is forced to an even number, which then
	 * picks the letter.
	 */
	private static void heightWaistScreen() throws Exception {
		do {
			FW.currentScreen.removeCommand(menuCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			tempField = FormHelper.appendTextField("Рост (см)", "", 3, 2);
			resultField = FormHelper.appendTextField("Обхват талии", "", 3, 2);
			genderField = FormHelper.appendChoiceGroup("Ваш пол:", 1);
			isFemale = FormHelper.appendChoiceOption(genderField, "Женский");
			maleField = FormHelper.appendChoiceOption(genderField, "Мужской");
			petiteField = FormHelper.appendChoiceOption(genderField, "Паркетный");
			Image clothesImage = Image.createImage("/3.png");
			FW.form.append(clothesImage);
			FW.currentScreen.removeCommand(nextCommand);
			backCommand = new Command("Назад", 2, 2);
			nextCommand = new Command("Далее", 5, 1);
			FW.currentScreen.addCommand(nextCommand);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
				// Same exit rule as the other screens: Back, or Next with both height and waist
				// filled.
				if ((cmd == nextCommand) & ((FormHelper.getTextFieldText(tempField).compareTo("") == 0) | (FormHelper.getTextFieldText(resultField).compareTo("") == 0))) {
					showError("Заполните поля");
				}
			} while (!((lastCommand == backCommand) | (lastCommand == nextCommand) & (FormHelper.getTextFieldText(tempField).compareTo("") != 0) & (FormHelper.getTextFieldText(resultField).compareTo("") != 0)));

			FW.currentScreen.removeCommand(nextCommand);
			if (lastCommand == backCommand) {
				break;
			}

			height = IntParser.parseIntSafe(FormHelper.getTextFieldText(tempField));
			waistGirth = IntParser.parseIntSafe(FormHelper.getTextFieldText(resultField));
			if ((height > 240) | (waistGirth > 150) | (waistGirth < 60)) {
				showError("НЕРЕАЛЬНО, проверьте данные");
			} else if (height < 150) {
				showError("Тут в детскую одежду))");
			} else {
				if (FormHelper.isChoiceSelected(genderField, petiteField) != 0) {
					showError("Ггг))))))");
				} else {
					// First option: the average and its half are cut to whole numbers by normalize
					// and toInt. Example, with toInt dropping the fraction: height 167 gives 46,
					// waist 70 gives 48, average 47, half 23.5 becomes 23, doubled to 46 (S).
					if (FormHelper.isChoiceSelected(genderField, isFemale) != 0) {
						if (height < 164) {
							sizeValue = new FixedDecimal(new FixedDecimal(42));
						} else if (height < 166) {
							sizeValue = new FixedDecimal(new FixedDecimal(44));
						} else if (height < 168) {
							sizeValue = new FixedDecimal(new FixedDecimal(46));
						} else if (height < 170) {
							sizeValue = new FixedDecimal(new FixedDecimal(48));
						} else if (height < 172) {
							sizeValue = new FixedDecimal(new FixedDecimal(50));
						} else if (height < 174) {
							sizeValue = new FixedDecimal(new FixedDecimal(52));
						} else if (height < 176) {
							sizeValue = new FixedDecimal(new FixedDecimal(54));
						} else if (height < 178) {
							sizeValue = new FixedDecimal(new FixedDecimal(56));
						} else {
							sizeValue = new FixedDecimal(new FixedDecimal(58));
						}

						if (waistGirth < 62) {
							lengthValue = new FixedDecimal(new FixedDecimal(42));
						} else if (waistGirth < 65) {
							lengthValue = new FixedDecimal(new FixedDecimal(44));
						} else if (waistGirth < 68) {
							lengthValue = new FixedDecimal(new FixedDecimal(46));
						} else if (waistGirth < 71) {
							lengthValue = new FixedDecimal(new FixedDecimal(48));
						} else if (waistGirth < 74) {
							lengthValue = new FixedDecimal(new FixedDecimal(50));
						} else if (waistGirth < 77) {
							lengthValue = new FixedDecimal(new FixedDecimal(52));
						} else if (waistGirth < 80) {
							lengthValue = new FixedDecimal(new FixedDecimal(54));
						} else if (waistGirth < 83) {
							lengthValue = new FixedDecimal(new FixedDecimal(56));
						} else {
							lengthValue = new FixedDecimal(new FixedDecimal(58));
						}

						FixedDecimal sum = new FixedDecimal(lengthValue);
						sum.add(new FixedDecimal(sizeValue));
						FixedDecimal average = new FixedDecimal(sum);
						average.divide(new FixedDecimal(new FixedDecimal(2)));
						FixedDecimal averageCopy = new FixedDecimal(average);
						averageCopy.normalize();
						sizeValue = new FixedDecimal(new FixedDecimal(averageCopy.toInt()));
						FixedDecimal half = new FixedDecimal(sizeValue);
						half.divide(new FixedDecimal(new FixedDecimal(2)));
						FixedDecimal halfCopy = new FixedDecimal(half);
						halfCopy.normalize();
						sizeValue = new FixedDecimal(new FixedDecimal(halfCopy.toInt() << 1));
					} else {
						// Other option: both steps go through roundHalfUp, so an odd average moves
						// up. Example: height 180 gives 50, waist 85 gives 48, average 49, half
						// 24.5 rounds to 25, doubled to 50 (L).
						if (height < 170) {
							sizeValue = new FixedDecimal(new FixedDecimal(42));
						} else if (height < 173) {
							sizeValue = new FixedDecimal(new FixedDecimal(44));
						} else if (height < 176) {
							sizeValue = new FixedDecimal(new FixedDecimal(46));
						} else if (height < 179) {
							sizeValue = new FixedDecimal(new FixedDecimal(48));
						} else if (height < 182) {
							sizeValue = new FixedDecimal(new FixedDecimal(50));
						} else if (height < 185) {
							sizeValue = new FixedDecimal(new FixedDecimal(52));
						} else if (height < 188) {
							sizeValue = new FixedDecimal(new FixedDecimal(54));
						} else if (height < 191) {
							sizeValue = new FixedDecimal(new FixedDecimal(56));
						} else if (height > 190) {
							sizeValue = new FixedDecimal(new FixedDecimal(58));
						}

						if (waistGirth <= 75) {
							lengthValue = new FixedDecimal(new FixedDecimal(42));
						} else if (waistGirth <= 79) {
							lengthValue = new FixedDecimal(new FixedDecimal(44));
						} else if (waistGirth <= 83) {
							lengthValue = new FixedDecimal(new FixedDecimal(46));
						} else if (waistGirth <= 87) {
							lengthValue = new FixedDecimal(new FixedDecimal(48));
						} else if (waistGirth <= 91) {
							lengthValue = new FixedDecimal(new FixedDecimal(50));
						} else if (waistGirth <= 95) {
							lengthValue = new FixedDecimal(new FixedDecimal(52));
						} else if (waistGirth <= 99) {
							lengthValue = new FixedDecimal(new FixedDecimal(54));
						} else if (waistGirth <= 103) {
							lengthValue = new FixedDecimal(new FixedDecimal(56));
						} else if (waistGirth > 102) {
							lengthValue = new FixedDecimal(new FixedDecimal(58));
						}

						FixedDecimal sum = new FixedDecimal(lengthValue);
						sum.add(new FixedDecimal(sizeValue));
						FixedDecimal average = new FixedDecimal(sum);
						average.divide(new FixedDecimal(new FixedDecimal(2)));
						sizeValue = new FixedDecimal(new FixedDecimal(roundHalfUp(average)));
						FixedDecimal half = new FixedDecimal(sizeValue);
						half.divide(new FixedDecimal(new FixedDecimal(2)));
						sizeValue = new FixedDecimal(new FixedDecimal(roundHalfUp(half) << 1));
					}

					FixedDecimal sizeCopy = new FixedDecimal(sizeValue);
					sizeCopy.normalize();
					measure = sizeCopy.toInt();
					// Averaging two sizes from 42..58 and forcing the result even keeps it an even
					// number from 42 to 58, each of which has a letter below.
					if (measure == 42) {
						sizeLetter = new String("XXS");
					} else if (measure == 44) {
						sizeLetter = new String("XS");
					} else if (measure == 46) {
						sizeLetter = new String(String.valueOf('S'));
					} else if (measure == 48) {
						sizeLetter = new String(String.valueOf('M'));
					} else if (measure == 50) {
						sizeLetter = new String(String.valueOf('L'));
					} else if (measure == 52) {
						sizeLetter = new String("XL");
					} else if (measure == 54) {
						sizeLetter = new String("XXL");
					} else if (measure == 56) {
						sizeLetter = new String("XXXL");
					} else if (measure == 58) {
						sizeLetter = new String("XXXXL");
					}

					resultText = new String(new StringBuffer().append(measure).toString());
					FW.form = new Form(new String());
					FW.form.setCommandListener(FW.midlet);
					Display.getDisplay(FW.midlet).setCurrent(FW.form);
					FW.currentScreen = FW.form;
					Display.getDisplay(FW.midlet).setCurrent(FW.form);
					FW.currentScreen = FW.form;
					resultField = FormHelper.appendTextField("Russia: ", resultText, 20, 0);
					resultField = FormHelper.appendTextField("International: ", sizeLetter, 20, 0);
					resultField = FW.form.append("Размер рубашки измеряется по вороту в см или дюймах(см/2.54)");
					nextCommand = new Command("Назад", 3, 1);
					menuCommand = new Command("Меню", 5, 2);
					FW.currentScreen.addCommand(nextCommand);
					FW.currentScreen.addCommand(menuCommand);
					waitForCommand();
				}

				FW.form = new Form(new String());
				FW.form.setCommandListener(FW.midlet);
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != menuCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
	}

	// Returns the odd number nearest to the given value
	private static int nearestOdd(FixedDecimal value) {
		// Steps counter through 1, 3, 5, … to the first odd value not below the argument, then
		// compares its distance above (counter − value) with the distance down to the previous odd
		// (value − (counter − 2)); counter − 2 wins only when strictly closer, so ties go up.
		// Examples: 24 gives 25, 23 gives 23, 0 gives 1. counter is the shared static, so any
		// value a caller held there is lost.
		counter = 1;
		while (new FixedDecimal(counter).lessThan(value)) {
			counter += 2;
		}

		FixedDecimal above = new FixedDecimal(new FixedDecimal(counter));
		above.subtract(new FixedDecimal(value));
		FixedDecimal below = new FixedDecimal(value);
		below.subtract(new FixedDecimal(new FixedDecimal(counter)));
		FixedDecimal belowPlusTwo = new FixedDecimal(below);
		belowPlusTwo.add(new FixedDecimal(new FixedDecimal(2)));
		int result;
		if (above.greaterThan(belowPlusTwo)) {
			result = counter - 2;
		} else {
			result = counter;
		}

		return result;
	}

	/**
	 * Jeans size as waist and inseam in inches, shown like "31W 34L". The waist (30..160 cm) is
	 * kept in height and the seam (20..130 cm) in sizeValue; the first two gender options give the
	 * same result, while the third shows a joke alert and leaves the whole screen through break.
	 * The waist is divided by 2.54 and cut to a whole number by normalize and toInt, the seam
	 * divided by 2.54 and rounded half up. Example: 81 cm and 86 cm give 31.89 and 33.86; with
	 * toInt dropping the fraction that is "31W 34L".
	 */
	private static void jeanScreen() throws Exception {
		do {
			FW.currentScreen.removeCommand(menuCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			resultField = FormHelper.appendTextField("Талия (см)", "", 3, 2);
			tempField = FormHelper.appendTextField("Длина шва", "", 3, 2);
			genderField = FormHelper.appendChoiceGroup("Ваш пол:", 1);
			isFemale = FormHelper.appendChoiceOption(genderField, "Женский");
			maleField = FormHelper.appendChoiceOption(genderField, "Мужской");
			petiteField = FormHelper.appendChoiceOption(genderField, "Паркетный");
			Image jeanImage = Image.createImage("/jean.png");
			FW.form.append(jeanImage);
			FW.currentScreen.removeCommand(nextCommand);
			backCommand = new Command("Назад", 2, 2);
			nextCommand = new Command("Далее", 5, 1);
			FW.currentScreen.addCommand(nextCommand);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
				if ((cmd == nextCommand) & ((FormHelper.getTextFieldText(resultField).compareTo("") == 0) | (FormHelper.getTextFieldText(tempField).compareTo("") == 0))) {
					showError("Заполните поля");
				}
			} while (!((lastCommand == backCommand) | (lastCommand == nextCommand) & (FormHelper.getTextFieldText(resultField).compareTo("") != 0) & (FormHelper.getTextFieldText(tempField).compareTo("") != 0)));

			FW.currentScreen.removeCommand(nextCommand);
			if (lastCommand == backCommand) {
				break;
			}

			height = IntParser.parseIntSafe(FormHelper.getTextFieldText(resultField));
			int seam = IntParser.parseIntSafe(FormHelper.getTextFieldText(tempField));
			sizeValue = new FixedDecimal(new FixedDecimal(seam));
			// The seam bounds are compared as decimals because the seam is held in sizeValue, the
			// waist bounds as plain ints.
			if ((height > 160) | (height < 30) | sizeValue.greaterThan(new FixedDecimal(130)) | sizeValue.lessThan(new FixedDecimal(20))) {
				showError("НЕРЕАЛЬНО, проверьте данные");
			} else {
				if (FormHelper.isChoiceSelected(genderField, petiteField) != 0) {
					showError("Ггг))))))");
					break;
				}

				FixedDecimal waistInches = new FixedDecimal(new FixedDecimal(height));
				waistInches.divide(new FixedDecimal(new FixedDecimal("2.540000")));
				FixedDecimal waistCopy = new FixedDecimal(waistInches);
				waistCopy.normalize();
				measure = waistCopy.toInt();
				int half = measure / 2;
				FixedDecimal halfCopy = new FixedDecimal(new FixedDecimal(half));
				halfCopy.normalize();
				if (halfCopy.toInt() != measure / 2) {
					measure++;
				}

				FixedDecimal seamInches = new FixedDecimal(sizeValue);
				seamInches.divide(new FixedDecimal(new FixedDecimal("2.540000")));
				sizeIndex = roundHalfUp(seamInches);
				FW.form = new Form(new String());
				FW.form.setCommandListener(FW.midlet);
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				resultText = new String(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(measure).toString()).append("W ").toString()).append(new StringBuffer().append(sizeIndex).toString()).toString()).append('L').toString());
				resultField = FormHelper.appendTextField("Размер: ", resultText, 20, 0);
				nextCommand = new Command("Назад", 3, 1);
				menuCommand = new Command("Меню", 5, 2);
				FW.currentScreen.addCommand(nextCommand);
				FW.currentScreen.addCommand(menuCommand);
				waitForCommand();
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != menuCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
		sizeLetter = new String("");
	}

	/**
	 * Children's clothing from height in cm: 40..165 is looked up in a table giving an
	 * international label, an approximate age and a Russian size; 166..240 gets a message pointing
	 * to the adult items and anything else the range error. Example: 70 cm falls in 67..74 and
	 * gives "M (детский)", "6-9 мес" and size 24.
	 */
	private static void childScreen() throws Exception {
		do {
			FW.currentScreen.removeCommand(menuCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			bustField = FormHelper.appendTextField("Рост", "", 30, 2);
			Image childImage = Image.createImage("/chil.png");
			FW.form.append(childImage);
			FW.currentScreen.removeCommand(nextCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			backCommand = new Command("Назад", 2, 2);
			nextCommand = new Command("Далее", 5, 1);
			FW.currentScreen.addCommand(nextCommand);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
				if ((cmd == nextCommand) & (FormHelper.getTextFieldText(bustField).compareTo("") == 0)) {
					showError("Заполните поля");
				}
			} while (!((lastCommand == backCommand) | (lastCommand == nextCommand) & (FormHelper.getTextFieldText(bustField).compareTo("") != 0)));

			FW.currentScreen.removeCommand(nextCommand);
			if (lastCommand == backCommand) {
				break;
			}

			measuredValue = IntParser.parseIntSafe(FormHelper.getTextFieldText(bustField));
			if ((measuredValue < 40) | (measuredValue > 240)) {
				showError("НЕРЕАЛЬНО, проверьте данные");
			} else if (measuredValue > 165) {
				showError("Фигасе дитё, Тут взрослая одежда");
			} else {
				if (measuredValue < 57) {
					sizeLabel = new String("XXS (детский)");
					sizeLetter = new String("1 мес");
					sizeIndex = 18;
				} else if (measuredValue < 63) {
					sizeLabel = new String("XS (детский)");
					sizeLetter = new String("2-3 мес");
					sizeIndex = 20;
				} else if (measuredValue < 67) {
					sizeLabel = new String("S (детский)");
					sizeLetter = new String("4-5 мес");
					sizeIndex = 22;
				} else if (measuredValue < 75) {
					sizeLabel = new String("M (детский)");
					sizeLetter = new String("6-9 мес");
					sizeIndex = 24;
				} else if (measuredValue < 81) {
					sizeLabel = new String("L (детский)");
					sizeLetter = new String("1-1.5 годa");
					sizeIndex = 26;
				} else if (measuredValue < 93) {
					sizeLabel = new String("XL (детский)");
					sizeLetter = new String("2-2.5 года");
					sizeIndex = 28;
				} else if (measuredValue < 99) {
					sizeLabel = new String("XLL (детский)");
					sizeLetter = new String("2.5-3 года");
					sizeIndex = 28;
				} else if (measuredValue < 105) {
					sizeLabel = new String("XXL (подростковый)");
					sizeLetter = new String("3.5-4 года");
					sizeIndex = 28;
				} else if (measuredValue < 111) {
					sizeLabel = new String("XXS (подростковый)");
					sizeLetter = new String("4-5 года");
					sizeIndex = 30;
				} else if (measuredValue < 117) {
					sizeLabel = new String("XS (подростковый)");
					sizeLetter = new String("5-6 лет");
					sizeIndex = 30;
				} else if (measuredValue < 123) {
					sizeLabel = new String("S (подростковый)");
					sizeLetter = new String("6-7 лет");
					sizeIndex = 32;
				} else if (measuredValue < 129) {
					sizeLabel = new String("M (подростковый)");
					sizeLetter = new String("7-8 лет");
					sizeIndex = 34;
				} else if (measuredValue < 135) {
					sizeLabel = new String("L (подростковый)");
					sizeLetter = new String("8-9 лет");
					sizeIndex = 34;
				} else if (measuredValue < 141) {
					sizeLabel = new String("XL (подростковый)");
					sizeLetter = new String("9-10 лет");
					sizeIndex = 36;
				} else if (measuredValue < 147) {
					sizeLabel = new String("XL (подростковый)");
					sizeLetter = new String("10-11 лет");
					sizeIndex = 38;
				} else if (measuredValue < 153) {
					sizeLabel = new String("XXL (подростковый)");
					sizeLetter = new String("11-12 лет");
					sizeIndex = 38;
				} else if (measuredValue < 159) {
					sizeLabel = new String("XXL (подростковый)");
					sizeLetter = new String("13 лет");
					sizeIndex = 40;
				} else if (measuredValue > 158) {
					sizeLabel = new String("XXXL (подростковый)");
					sizeLetter = new String("14-16 лет");
					sizeIndex = 42;
				}

				resultText = new String(new StringBuffer().append(sizeIndex).toString());
				FW.form = new Form(new String());
				FW.form.setCommandListener(FW.midlet);
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				resultField = FormHelper.appendTextField("Russia: ", resultText, 20, 0);
				resultField = FormHelper.appendTextField("International: ", sizeLabel, 20, 0);
				inputField = FormHelper.appendTextField("Примерный возраст ", sizeLetter, 20, 0);
				resultField = FW.form.append("* Темпы роста детей а так же физические параметры очень разнятся");
				nextCommand = new Command("Назад", 3, 1);
				menuCommand = new Command("Меню", 5, 2);
				FW.currentScreen.addCommand(nextCommand);
				FW.currentScreen.addCommand(menuCommand);
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				waitForCommand();
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != menuCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
		sizeLabel = new String("");
	}

	/**
	 * Shoe sizes from foot length in mm, 100..350. The Russian size is the length times 1.635
	 * (below 215 mm) or 1.587, divided by 10 and rounded half up; the Europe row is that plus 1;
	 * "Размер 2" is the odd number nearest to the length in whole cm, using integer division.
	 * Example: 260 mm gives 41.262, so 41 and Europe 42, while 26 cm gives 27 and socks size L.
	 */
	private static void footScreen() throws Exception {
		do {
			FW.currentScreen.removeCommand(menuCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			inputField = FormHelper.appendTextField("Ступня (мм)", "", 30, 2);
			Image footImage = Image.createImage("/foot.png");
			FW.form.append(footImage);
			FW.currentScreen.removeCommand(nextCommand);
			backCommand = new Command("Назад", 2, 2);
			nextCommand = new Command("Далее", 5, 1);
			FW.currentScreen.addCommand(nextCommand);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
				if ((cmd == nextCommand) & (FormHelper.getTextFieldText(inputField).compareTo("") == 0)) {
					showError("Заполните поля");
				}
			} while (!((lastCommand == backCommand) | (lastCommand == nextCommand) & (FormHelper.getTextFieldText(inputField).compareTo("") != 0)));

			// The length is parsed before the Back test, so it is read even when the user leaves
			// this screen.
			footLength = IntParser.parseIntSafe(FormHelper.getTextFieldText(inputField));
			FW.currentScreen.removeCommand(nextCommand);
			if (lastCommand == backCommand) {
				break;
			}

			if ((footLength < 100) | (footLength > 350)) {
				showError("НЕРЕАЛЬНО, проверьте данные");
			} else {
				// footLength / 10 drops the millimetres, so 269 mm becomes 26 before nearestOdd
				// turns it into 27.
				sizeIndex = nearestOdd(new FixedDecimal(footLength / 10));
				if (footLength < 215) {
					FixedDecimal scaled = new FixedDecimal("1.635000");
					scaled.multiply(new FixedDecimal(new FixedDecimal(footLength)));
					FixedDecimal shoeSize = new FixedDecimal(scaled);
					shoeSize.divide(new FixedDecimal(new FixedDecimal(10)));
					measure = roundHalfUp(shoeSize);
				} else {
					FixedDecimal scaled = new FixedDecimal("1.587000");
					scaled.multiply(new FixedDecimal(new FixedDecimal(footLength)));
					FixedDecimal shoeSize = new FixedDecimal(scaled);
					shoeSize.divide(new FixedDecimal(new FixedDecimal(10)));
					measure = roundHalfUp(shoeSize);
				}

				// The socks row appears only when sizeLetter is non-empty. Up to 200 mm and from
				// 340 mm there is no socks size.
				if (footLength <= 200) {
					sizeLetter = new String();
				} else if (footLength < 233) {
					sizeLetter = new String(String.valueOf('S'));
				} else if (footLength < 253) {
					sizeLetter = new String(String.valueOf('M'));
				} else if (footLength < 273) {
					sizeLetter = new String(String.valueOf('L'));
				} else if (footLength < 297) {
					sizeLetter = new String("XL");
				} else if (footLength < 316) {
					sizeLetter = new String("XXL");
				} else if (footLength < 340) {
					sizeLetter = new String("XXXL");
				} else {
					sizeLetter = new String();
				}

				FW.form = new Form(new String());
				FW.form.setCommandListener(FW.midlet);
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				resultText = new String(new StringBuffer().append(measure).toString());
				resultField = FormHelper.appendTextField("Размер (Russia): ", resultText, 20, 0);
				resultText = new String(new StringBuffer().append(sizeIndex).toString());
				tempField = FormHelper.appendTextField("Размер 2: ", resultText, 20, 0);
				resultText = new String(new StringBuffer().append(measure + 1).toString());
				tempField = FormHelper.appendTextField("Размер (Europe): ", resultText, 20, 0);
				if (sizeLetter.compareTo("") != 0) {
					resultField = FormHelper.appendTextField("Размер носков (Int): ", sizeLetter, 20, 0);
				}

				tempField = FW.form.append("*Размер 2 применяется для носков, галош, валенок и т.д.");
				nextCommand = new Command("Назад", 3, 1);
				menuCommand = new Command("Меню", 5, 2);
				FW.currentScreen.addCommand(nextCommand);
				FW.currentScreen.addCommand(menuCommand);
				waitForCommand();
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != menuCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
		sizeLetter = new String("");
	}

	/**
	 * Hat size letter from head circumference in cm (40..80), held in tempField: 2 cm bands from
	 * 52 up to 63, then 64..66 XXXL, 67..68 XXXXL and 69 up XXXXXL; for example 57 gives M. Only
	 * the letter is shown, with a note about the Russian size.
	 */
	private static void headScreen() throws Exception {
		do {
			FW.currentScreen.removeCommand(menuCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			inputField = FormHelper.appendTextField("Окружность головы (cм)", "", 30, 2);
			Image headImage = Image.createImage("/head.png");
			FW.form.append(headImage);
			FW.currentScreen.removeCommand(nextCommand);
			backCommand = new Command("Назад", 2, 2);
			nextCommand = new Command("Далее", 5, 1);
			FW.currentScreen.addCommand(nextCommand);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
				if ((cmd == nextCommand) & (FormHelper.getTextFieldText(inputField).compareTo("") == 0)) {
					showError("Заполните поля");
				}
			} while (!((lastCommand == backCommand) | (lastCommand == nextCommand) & (FormHelper.getTextFieldText(inputField).compareTo("") != 0)));

			tempField = IntParser.parseIntSafe(FormHelper.getTextFieldText(inputField));
			FW.currentScreen.removeCommand(nextCommand);
			if (lastCommand == backCommand) {
				break;
			}

			if ((tempField < 40) | (tempField > 80)) {
				showError("НЕРЕАЛЬНО, проверьте данные");
			} else {
				if (tempField < 52) {
					sizeLetter = new String("XXS");
				} else if (tempField < 54) {
					sizeLetter = new String("XS");
				} else if (tempField < 56) {
					sizeLetter = new String(String.valueOf('S'));
				} else if (tempField < 58) {
					sizeLetter = new String(String.valueOf('M'));
				} else if (tempField < 60) {
					sizeLetter = new String(String.valueOf('L'));
				} else if (tempField < 62) {
					sizeLetter = new String("XL");
				} else if (tempField < 64) {
					sizeLetter = new String("XXL");
				} else if (tempField < 67) {
					sizeLetter = new String("XXXL");
				} else if (tempField < 69) {
					sizeLetter = new String("XXXXL");
				} else if (tempField > 68) {
					sizeLetter = new String("XXXXXL");
				}

				FW.form = new Form(new String());
				FW.form.setCommandListener(FW.midlet);
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				resultField = FormHelper.appendTextField("Размер (International): ", sizeLetter, 20, 0);
				resultField = FW.form.append("* Российский размер соответствует окружности головы в см");
				nextCommand = new Command("Назад", 3, 1);
				menuCommand = new Command("Меню", 5, 2);
				FW.currentScreen.addCommand(nextCommand);
				FW.currentScreen.addCommand(menuCommand);
				waitForCommand();
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != menuCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
		sizeLetter = new String("");
	}

	/**
	 * Normal weight range and hosiery size from height and weight, opened by the raw key -7 from
	 * the menu. Height must be 60..240 cm; weight is parsed without an emptiness check and kept in
	 * counter. The range is h²·factor to h²·(factor + 5) with h in metres, factor 19 for the first
	 * gender option and 21 otherwise, each end rounded half up. Example: 170 cm with the first
	 * option gives 28900 / 10000 = 2.89, then 2.89·19 = 54.91 → 55 and 2.89·24 = 69.36 → 69.
	 */
	private static void catScreen() throws Exception {
		do {
			FW.currentScreen.removeCommand(menuCommand);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			hasExtra = 0;
			inputField = FormHelper.appendTextField("Рост (cм)", "", 30, 2);
			weightField = FormHelper.appendTextField("Вес", "", 3, 2);
			genderField = FormHelper.appendChoiceGroup("Ваш пол:", 1);
			isFemale = FormHelper.appendChoiceOption(genderField, "Женский");
			maleField = FormHelper.appendChoiceOption(genderField, "Мужской");
			Image catsImage = Image.createImage("/Cats.png");
			FW.form.append(catsImage);
			backCommand = new Command("Назад", 2, 2);
			nextCommand = new Command("Далее", 5, 1);
			FW.currentScreen.addCommand(nextCommand);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
				if ((cmd == nextCommand) & (FormHelper.getTextFieldText(inputField).compareTo("") == 0)) {
					showError("Заполните поля");
				}
			} while (!((lastCommand == backCommand) | (lastCommand == nextCommand) & (FormHelper.getTextFieldText(inputField).compareTo("") != 0)));

			int heightCm = IntParser.parseIntSafe(FormHelper.getTextFieldText(inputField));
			heightDecimal = new FixedDecimal(new FixedDecimal(heightCm));
			counter = IntParser.parseIntSafe(FormHelper.getTextFieldText(weightField));
			if (FormHelper.isChoiceSelected(genderField, isFemale) != 0) {
				factor = new FixedDecimal(new FixedDecimal(19));
			} else {
				factor = new FixedDecimal(new FixedDecimal(21));
			}

			FW.currentScreen.removeCommand(nextCommand);
			if (lastCommand == backCommand) {
				break;
			}

			if (heightDecimal.lessThan(new FixedDecimal(60)) | heightDecimal.greaterThan(new FixedDecimal(240))) {
				showError("НЕРЕАЛЬНО, проверьте данные");
			} else {
				// Hosiery size from height and weight bands: below 151 cm it is always 1, and
				// within each higher height band a heavier weight steps the size up. Example: 168
				// cm and 70 kg fall in 166..170 and 56..70, giving 3, shown as "3(M)".
				if (heightDecimal.lessThan(new FixedDecimal(151))) {
					sizeIndex = 1;
				} else if (heightDecimal.lessThan(new FixedDecimal(156))) {
					if (counter < 56) {
						sizeIndex = 1;
					} else {
						sizeIndex = 2;
					}
				} else if (heightDecimal.lessThan(new FixedDecimal(161))) {
					if (counter < 51) {
						sizeIndex = 1;
					} else if (counter < 66) {
						sizeIndex = 2;
					} else {
						sizeIndex = 3;
					}
				} else if (heightDecimal.lessThan(new FixedDecimal(166))) {
					if (counter < 61) {
						sizeIndex = 2;
					} else if (counter < 76) {
						sizeIndex = 3;
					} else {
						sizeIndex = 4;
					}
				} else if (heightDecimal.lessThan(new FixedDecimal(171))) {
					if (counter < 56) {
						sizeIndex = 2;
					} else if (counter < 71) {
						sizeIndex = 3;
					} else if (counter < 86) {
						sizeIndex = 4;
					} else {
						sizeIndex = 5;
					}
				} else if (heightDecimal.lessThan(new FixedDecimal(176))) {
					if (counter < 66) {
						sizeIndex = 3;
					} else if (counter < 81) {
						sizeIndex = 4;
					} else {
						sizeIndex = 5;
					}
				} else if (heightDecimal.lessThan(new FixedDecimal(186))) {
					if (counter < 76) {
						sizeIndex = 4;
					} else {
						sizeIndex = 5;
					}
				}

				if (sizeIndex == 1) {
					sizeLabel = new String("1(XS)");
				} else if (sizeIndex == 2) {
					sizeLabel = new String("2(S)");
				} else if (sizeIndex == 3) {
					sizeLabel = new String("3(M)");
				} else if (sizeIndex == 4) {
					sizeLabel = new String("4(L)");
				} else if (sizeIndex == 5) {
					sizeLabel = new String("5(XL)");
				}

				// The int from isChoiceSelected is ANDed with -1 when height exceeds 144 and with
				// 0 otherwise, so hasExtra becomes 1 only for the first gender option above 144
				// cm; it is reset to 0 at the top of each pass.
				if ((FormHelper.isChoiceSelected(genderField, isFemale) & (heightDecimal.greaterThan(new FixedDecimal(144)) ? -1 : 0)) != 0) {
					hasExtra = 1;
				}

				FW.form = new Form(new String());
				FW.form.setCommandListener(FW.midlet);
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				Display.getDisplay(FW.midlet).setCurrent(FW.form);
				FW.currentScreen = FW.form;
				// Height squared over 10000 turns centimetres into square metres before the factor
				// is applied.
				FixedDecimal squared = new FixedDecimal(heightDecimal);
				squared.multiply(new FixedDecimal(heightDecimal));
				FixedDecimal squaredMeters = new FixedDecimal(squared);
				squaredMeters.divide(new FixedDecimal(new FixedDecimal(10000)));
				FixedDecimal lowWeight = new FixedDecimal(squaredMeters);
				lowWeight.multiply(new FixedDecimal(factor));
				int low = roundHalfUp(lowWeight);
				resultField = FormHelper.appendTextField("Норм.вес* от:", new StringBuffer().append(low).toString(), 20, 0);
				FixedDecimal squaredHigh = new FixedDecimal(heightDecimal);
				squaredHigh.multiply(new FixedDecimal(heightDecimal));
				FixedDecimal squaredMetersHigh = new FixedDecimal(squaredHigh);
				squaredMetersHigh.divide(new FixedDecimal(new FixedDecimal(10000)));
				FixedDecimal upperFactor = new FixedDecimal(factor);
				upperFactor.add(new FixedDecimal(new FixedDecimal(5)));
				FixedDecimal highWeight = new FixedDecimal(squaredMetersHigh);
				highWeight.multiply(new FixedDecimal(upperFactor));
				int high = roundHalfUp(highWeight);
				tempField = FormHelper.appendTextField("до:", new StringBuffer().append(high).toString(), 20, 0);
				if (hasExtra == 1) {
					resultField = FormHelper.appendTextField("Размер чулок/колгот:", sizeLabel, 20, 0);
				}

				tempField = FW.form.append("*так же следует учитывать возраст и астенический/гиперстенический типы телосложения");
				nextCommand = new Command("Назад", 3, 1);
				menuCommand = new Command("Меню", 5, 2);
				FW.currentScreen.addCommand(nextCommand);
				FW.currentScreen.addCommand(menuCommand);
				waitForCommand();
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != menuCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
		sizeLetter = new String("");
	}

	/**
	 * Fills the area between the bars with repeated 16-row bands whose brightness rises for 8 rows
	 * and falls for 8. Each row's base is 100 + 2·counter minus y / stripeDivisor, so the screen
	 * darkens downward, and each channel adds half of another random colour: red gets colorGreen /
	 * 2, green colorBlue / 2, blue colorRed / 2. Example: y 50, stripeDivisor 10, counter 1 and
	 * colorGreen 150 give red 102 − 5 + 75 = 172. The height test runs only between bands, so the
	 * last band can reach into the bottom bar, which drawStatusBar paints afterwards.
	 */
	private static void drawStripes() {
		y = bandHeight;

		while (y < screenHeight - bandHeight) {
			counter = 1;

			while (8 >= counter) {
				++y;
				int base = lineY = (counter << 1) + 100;
				FixedDecimal shift = new FixedDecimal(new FixedDecimal(y / stripeDivisor));
				shift.normalize();
				lineY = base - shift.toInt();
				FixedDecimal greenHalf = new FixedDecimal(new FixedDecimal(colorGreen / 2));
				greenHalf.normalize();
				int red = lineY + greenHalf.toInt();
				FixedDecimal blueHalf = new FixedDecimal(new FixedDecimal(colorBlue / 2));
				blueHalf.normalize();
				int green = lineY + blueHalf.toInt();
				FixedDecimal redHalf = new FixedDecimal(new FixedDecimal(colorRed / 2));
				redHalf.normalize();
				graphics.setColor(red, green, lineY + redHalf.toInt());
				graphics.drawLine(0, y, screenWidth, y);
				++counter;
			}

			counter = 7;

			while (counter >= 0) {
				++y;
				int base = lineY = (counter << 1) + 100;
				FixedDecimal shift = new FixedDecimal(new FixedDecimal(y / stripeDivisor));
				shift.normalize();
				lineY = base - shift.toInt();
				FixedDecimal greenHalf = new FixedDecimal(new FixedDecimal(colorGreen / 2));
				greenHalf.normalize();
				int red = lineY + greenHalf.toInt();
				FixedDecimal blueHalf = new FixedDecimal(new FixedDecimal(colorBlue / 2));
				blueHalf.normalize();
				int green = lineY + blueHalf.toInt();
				FixedDecimal redHalf = new FixedDecimal(new FixedDecimal(colorRed / 2));
				redHalf.normalize();
				graphics.setColor(red, green, lineY + redHalf.toInt());
				graphics.drawLine(0, y, screenWidth, y);
				--counter;
			}
		}
	}

	/**
	 * Draws the top bar as 2·bandHeight rows from y 0 whose colour rises by 2 per row and falls
	 * back, offset by screenHeight / stripeDivisor, then the bottom bar the same way without that
	 * offset, then the clock. Example: bandHeight 8, screenHeight 320, stripeDivisor 8: the top
	 * rows run from colorRed + 42 up to colorRed + 56 and back down.
	 */
	private static void drawStatusBar() {
		y = -1;
		counter = 1;
		while (bandHeight >= counter) {
			++y;
			FixedDecimal redStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			redStep.normalize();
			int red = colorRed + (counter << 1) + redStep.toInt();
			FixedDecimal greenStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			greenStep.normalize();
			int green = colorGreen + (counter << 1) + greenStep.toInt();
			FixedDecimal blueStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			blueStep.normalize();
			graphics.setColor(red, green, colorBlue + (counter << 1) + blueStep.toInt());
			graphics.drawLine(0, y, screenWidth, y);
			++counter;
		}

		counter = bandHeight;
		while (counter > 0) {
			++y;
			FixedDecimal redStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			redStep.normalize();
			int red = colorRed + (counter << 1) + redStep.toInt();
			FixedDecimal greenStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			greenStep.normalize();
			int green = colorGreen + (counter << 1) + greenStep.toInt();
			FixedDecimal blueStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			blueStep.normalize();
			graphics.setColor(red, green, colorBlue + (counter << 1) + blueStep.toInt());
			graphics.drawLine(0, y, screenWidth, y);
			--counter;
		}

		// Starting one row above the bottom bar and incrementing before each draw makes the bar's
		// last row land on screenHeight − 1.
		y = screenHeight - (bandHeight << 1) - 1;

		for (counter = 1; bandHeight >= counter; ++counter) {
			++y;
			graphics.setColor(colorRed + (counter << 1), colorGreen + (counter << 1), colorBlue + (counter << 1));
			graphics.drawLine(0, y, screenWidth, y);
		}

		for (counter = bandHeight; counter > 0; --counter) {
			++y;
			graphics.setColor(colorRed + (counter << 1), colorGreen + (counter << 1), colorBlue + (counter << 1));
			graphics.drawLine(0, y, screenWidth, y);
		}

		// The text comes out shaped like |9:05|.
		seconds = (int) (System.currentTimeMillis() / 1000L);
		// Hour and minute come from Calendar in the default time zone; minutes below 10 get a
		// leading '0', hours do not, and the text is centred at y 1.
		graphics.setColor(255, 255, 255);
		Calendar hourCalendar = Calendar.getInstance();
		hourCalendar.setTime(new Date(seconds * 1000L));
		int hour = hourCalendar.get(Calendar.HOUR_OF_DAY);
		clockText = new String(new StringBuffer().append(new StringBuffer().append(String.valueOf('|')).append(hour).toString()).append(':').toString());
		Calendar checkCalendar = Calendar.getInstance();
		checkCalendar.setTime(new Date(seconds * 1000L));
		if (checkCalendar.get(Calendar.MINUTE) < 10) {
			clockText = new String(new StringBuffer().append(clockText).append('0').toString());
		}

		Calendar minuteCalendar = Calendar.getInstance();
		minuteCalendar.setTime(new Date(seconds * 1000L));
		int minute = minuteCalendar.get(Calendar.MINUTE);
		clockText = new String(new StringBuffer().append(new StringBuffer().append(clockText).append(minute).toString()).append('|').toString());
		graphics.drawString(clockText, (screenWidth - graphics.getFont().stringWidth(clockText)) / 2, 1, 20);
	}

	/**
	 * Lowers any channel whose brightest top-bar row could pass 255: that row is colour +
	 * screenHeight / stripeDivisor + 2·bandHeight, and 2·bandHeight is at most the font height +
	 * 2, inside the font height + 5 margin. Example: screenHeight 320 and stripeDivisor 8 give 40,
	 * a 14 px font gives 19; colorRed 199 would reach 258, so it becomes 255 − 40 − 19 = 196.
	 */
	private static void clampColors() {
		FixedDecimal redStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
		redStep.normalize();
		if (colorRed + redStep.toInt() + (graphics.getFont().getHeight() + 5) > 255) {
			FixedDecimal step = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			step.normalize();
			colorRed = 255 - step.toInt() - (graphics.getFont().getHeight() + 5);
		}

		FixedDecimal greenStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
		greenStep.normalize();
		if (colorGreen + greenStep.toInt() + (graphics.getFont().getHeight() + 5) > 255) {
			FixedDecimal step = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			step.normalize();
			colorGreen = 255 - step.toInt() - (graphics.getFont().getHeight() + 5);
		}

		FixedDecimal blueStep = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
		blueStep.normalize();
		if (colorBlue + blueStep.toInt() + (graphics.getFont().getHeight() + 5) > 255) {
			FixedDecimal step = new FixedDecimal(new FixedDecimal(screenHeight / stripeDivisor));
			step.normalize();
			colorBlue = 255 - step.toInt() - (graphics.getFont().getHeight() + 5);
		}
	}

	/**
	 * Starts the MIDI tune, then shows the logo, cycles a five-word caption and fills a 100 px
	 * loading bar one pixel per 30 ms frame; once the bar is full the status bar and an OK icon
	 * replace it. The tune is stopped on the way out.
	 */
	private static void splashScreen() throws Exception {
		fillBackground();
		Thread.sleep(250L);
		// ~x is non-zero unless x is -1, so any result other than -1 from playMedia or startPlayer
		// ends the MIDlet.
		if (~SoundPlayer.playMedia("/music.mid", "audio/midi") != 0) {
			FW.midlet.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000L);
		}

		if (~SoundPlayer.startPlayer() != 0) {
			FW.midlet.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000L);
		}

		// With sound disabled ('1') the player is stopped right after it starts.
		if (soundSetting.compareTo(String.valueOf('1')) == 0) {
			SoundPlayer.stopPlayer();
		}

		counter = -1;
		logoImage = Image.createImage("/logo.png");
		okIcon = Image.createImage("/ok.png");

		do {
			fillBackground();
			// counter runs 0..50 and then restarts at 1; each ten frames pick the next caption
			// word, the last word covering 40..50.
			if (++counter > 50) {
				counter = 1;
			}

			if (counter < 10) {
				statusText = new String("Индивидуальный");
			} else if (counter < 20) {
				statusText = new String("Размеро-");
			} else if (counter < 30) {
				statusText = new String("Измерительный");
			} else if (counter < 40) {
				statusText = new String("Нано-");
			} else {
				statusText = new String("Ассистент");
			}

			// The bar width is resultField, starting from whatever run() left in it, so the bar
			// may begin part filled.
			if (resultField < 100) {
				++resultField;
			}

			FixedDecimal logoX = new FixedDecimal(new FixedDecimal((screenWidth - logoImage.getWidth()) / 2));
			logoX.normalize();
			int left = logoX.toInt();
			FixedDecimal logoY = new FixedDecimal(new FixedDecimal((screenHeight - logoImage.getHeight()) / 2));
			logoY.normalize();
			graphics.drawImage(logoImage, left, logoY.toInt(), 20);
			if (resultField >= 100) {
				// drawStatusBar reuses counter, so the caption frame count is parked in tempField
				// around the call.
				tempField = counter;
				drawStatusBar();
				counter = tempField;
				graphics.drawImage(okIcon, (screenWidth - 24) / 2, screenHeight - 24, 20);
			} else {
				graphics.setColor(75, 75, 75);
				graphics.fillRoundRect(screenWidth / 2 - 51, screenHeight - 44, 102, 20, 8, 8);
				graphics.setColor(5, 5, 5);
				// The bar is drawn twice, first dark and then in a colour that brightens with
				// progress, reaching (150, 150, 250) at width 100.
				graphics.fillRoundRect(screenWidth / 2 - 50, screenHeight - 43, resultField, 18, 7, 7);
				graphics.setColor(50 + resultField, 50 + resultField, 50 + (resultField << 1));
				graphics.fillRoundRect(screenWidth / 2 - 50, screenHeight - 43, resultField, 18, 7, 7);
				graphics.setColor(255, 255, 255);
				graphics.drawString("Загрузка...", (screenWidth - graphics.getFont().stringWidth("Загрузка...")) / 2, 2, 20);
			}

			// Only FIRE ends the splash, even before the bar is full.
			// The press is used up here, so the menu does not take it as its own.
			int held = pendingKey != 0 ? pendingKey : heldKey;
			pendingKey = 0;
			gameAction = held != 0 ? instance.getGameAction(held) : 0;
			graphics.drawString(statusText, (screenWidth - graphics.getFont().stringWidth(statusText)) / 2, 24, 20);
			instance.repaint();
			instance.serviceRepaints();
			Thread.sleep(30L);
		} while (gameAction != FIRE);

		SoundPlayer.stopPlayer();
		Thread.sleep(50L);
	}

	/**
	 * Shows the icon and the informational text on FW.form and waits for its Назад command only;
	 * on that command break leaves after one pass and a fresh empty form is made current. It is
	 * reached from statsScreen through the raw key -6.
	 */
	private static void aboutScreen() throws Exception {
		logoImage = Image.createImage("/icon.png");

		do {
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
			Image icon = logoImage;
			FW.form.append(icon);
			resultField = FW.form.append("\"И.Р.И.Н.А\" - Индивидуальный Размеро-Измерительный Нано-Ассистент");
			counter = FW.form.append(new Spacer(10, 10));
			tempField = FW.form.append("Вся информация носит справочный характер, не претендует на замену реальной примерки. Реальный размер одежды может не совпадать с цифрой на ярлыке, таблицы размеров строятся по усредненным данным, ...");
			counter = FW.form.append(new Spacer(10, 10));
			resultField = FW.form.append("Autor: J.D.; Tester: Jane");
			counter = FW.form.append(new Spacer(10, 10));
			resultField = FW.form.append("Типа сайта: http://sizeproject.example/");
			backCommand = new Command("Назад", 2, 2);
			FW.currentScreen.addCommand(backCommand);

			Command cmd;
			do {
				Thread.sleep(100L);
				cmd = FW.pendingCommand;
				FW.pendingCommand = null;
				lastCommand = cmd;
			} while (cmd != backCommand);

			if (lastCommand == backCommand) {
				break;
			}

			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.currentScreen = FW.form;
		} while (lastCommand != backCommand);

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.currentScreen = FW.form;
	}

	/**
	 * Canvas screen showing the app name, used and total memory in kB and two fixed lines, redrawn
	 * every 100 ms. It ends when -7 is held or pressed; a -6 press opens aboutScreen and the back
	 * icon is reloaded afterwards, since aboutScreen loads a different picture into logoImage. On
	 * the way out the background and menu are redrawn and the list rebuilt.
	 */
	private static void statsScreen() throws Exception {
		bustField = graphics.getFont().getHeight() + 2;
		ListMenu.paintBuffer();
		logoImage = Image.createImage("/back.png");

		int key;
		do {
			drawStripes();
			drawStatusBar();
			graphics.drawImage(logoImage, screenWidth - 26, screenHeight - 24, 20);
			graphics.drawImage(infoIcon, 2, screenHeight - 24, 20);
			graphics.setColor(50, 150, 250);
			++counter;
			statusText = new String("И.Р.И.Н.А");
			// The text rows sit at 2, 4, 6 and 8 times bandHeight, so their spacing follows the
			// font size.
			graphics.drawString(statusText, (screenWidth - graphics.getFont().stringWidth(statusText)) / 2, bandHeight << 1, 20);
			graphics.setColor(250, 250, 250);
			// Both figures are divided by 1024 with integer division, so 1536000 bytes shows as
			// 1500.
			long used = MemoryStats.usedMemory() / 1024;
			String memoryText = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(used).toString()).append('/').toString()).append(new StringBuffer().append(MemoryStats.totalMemory() / 1024).toString()).toString();
			statusText = new String(new StringBuffer().append(memoryText).append("kB").toString());
			graphics.drawString(statusText, (screenWidth - graphics.getFont().stringWidth(statusText)) / 2, bandHeight << 2, 20);
			graphics.drawString("Версия 1.2.0", (screenWidth - graphics.getFont().stringWidth("Версия 1.2.0")) / 2, bandHeight * 6, 20);
			graphics.drawString("(c)2011", (screenWidth - graphics.getFont().stringWidth("(c)2011")) / 2, bandHeight << 3, 20);
			instance.repaint();
			instance.serviceRepaints();
			Thread.sleep(100L);
			// The press is used up here, so the -7 that leaves this screen does not reach the menu.
			int pressed = pendingKey;
			pendingKey = 0;
			if (heldKey == -7) {
				break;
			}

			if (pressed == -6) {
				aboutScreen();
				Display.getDisplay(FW.midlet).setCurrent(instance);
				FW.currentScreen = instance;
				logoImage = Image.createImage("/back.png");
			}

			key = pressed;
		} while (key != -7);

		drawStripes();
		drawStatusBar();
		showMainMenu();
		ListMenu.paintItems();
		instance.repaint();
		instance.serviceRepaints();
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The rules the jobs rest on: menu moves, input checks and the branches of the size tables.
 */
public class RulesTest {

	@Test
	public void menuWrapsFromLastToFirstAndBack() throws Exception {
		Phone.select(0);
		Phone.pressAction(Canvas.UP);
		assertEquals(8, ListMenu.getSelectedIndex());
		Phone.pressAction(Canvas.DOWN);
		assertEquals(0, ListMenu.getSelectedIndex());
	}

	@Test
	public void themeChangeKeepsTheSelectedRowInView() throws Exception {
		Phone.select(6);
		Phone.pressAction(Canvas.RIGHT);
		assertEquals(6, ListMenu.getSelectedIndex());
		// The selection bar tints the menu from x 5 on, so its row differs from the margin at x 2.
		int top = 0;
		while (top < SizeCanvas.background.getHeight() - 26 && Phone.pixel(150, top) == Phone.pixel(2, top)) {
			top++;
		}
		boolean label = false;
		for (int y = top; y < top + 26; y++) {
			label |= Phone.pixel(40, y) == 0xFFFFFF;
		}
		assertTrue("the selected label is drawn in the bar", label);
	}

	@Test(timeout = 20000)
	public void fontWidthsLoadWhenTheLastLineHasNoLineEnd() throws Exception {
		Phone.menu();
		// The menu fonts' widths, with no line end after the last one.
		BitmapFont.loadFont("unterminated");
		assertEquals(1344, BitmapFont.widths[255][BitmapFont.layer]);
	}

	@Test
	public void emptyFieldsAndUnrealValuesGiveAnAlertAndNoResult() throws Exception {
		Phone.open(0);
		Phone.type("Бюст", "86");
		Phone.command("Далее");
		assertEquals("Заполните поля", Phone.alert());
		assertEquals("86", Phone.text("Бюст"));
		Phone.type("Ниже", "40");
		Phone.command("Далее");
		assertEquals("НЕРЕАЛЬНО, проверьте данные", Phone.alert());
		Phone.fresh("Бюст");
		Phone.command("Назад");
		Phone.menu();
	}

	@Test
	public void otherOptionsAndChildHeightsOnlyGiveMessages() throws Exception {
		Phone.open(0);
		Phone.type("Бюст", "86");
		Phone.type("Ниже", "72");
		Phone.choose("Ваш пол:", 1);
		Phone.command("Далее");
		assertEquals("Ггг))))))", Phone.alert());
		Phone.fresh("Бюст");
		Phone.command("Назад");
		Phone.open(2);
		Phone.type("Рост (см)", "140");
		Phone.type("Обхват талии", "70");
		Phone.command("Далее");
		assertEquals("Тут в детскую одежду))", Phone.alert());
		Phone.fresh("Рост (см)");
		Phone.type("Рост (см)", "170");
		Phone.type("Обхват талии", "70");
		Phone.choose("Ваш пол:", 2);
		Phone.command("Далее");
		assertEquals("Ггг))))))", Phone.alert());
		Phone.fresh("Рост (см)");
		Phone.command("Назад");
		Phone.menu();
	}

	@Test
	public void sizeTablesTakeTheirOtherBranches() throws Exception {
		// Women's clothes sizes average down: 42 and 44 give 43, and half of it, 21.5, gives 42.
		Phone.open(2);
		Phone.type("Рост (см)", "160");
		Phone.type("Обхват талии", "63");
		Phone.command("Далее");
		assertEquals("42", Phone.text("Russia: "));
		assertEquals("XXS", Phone.text("International: "));
		Phone.command("Меню");
		// Below 215 mm the shoe size uses 1.635: 200 mm gives 32.7, so 33.
		Phone.open(4);
		Phone.type("Ступня (мм)", "200");
		Phone.command("Далее");
		assertEquals("33", Phone.text("Размер (Russia): "));
		assertEquals("21", Phone.text("Размер 2: "));
		Phone.command("Меню");
		// Men's normal weight uses 21 and 26 in place of 19 and 24, and no tights size is shown.
		Phone.menu();
		Phone.press(Phone.SOFT_RIGHT);
		Phone.type("Рост (cм)", "170");
		Phone.type("Вес", "60");
		Phone.choose("Ваш пол:", 1);
		Phone.command("Далее");
		assertEquals("61", Phone.text("Норм.вес* от:"));
		assertEquals("75", Phone.text("до:"));
		assertEquals(3, FW.form.size());
		Phone.command("Меню");
	}
}

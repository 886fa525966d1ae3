/*
 * Draws one static list of icon-and-label rows into SizeCanvas.graphics. Call initialize, then
 * addItem for each row, then paintItems, which paints the visible page with the selection bar
 * under the cursor row and records what the highlight scroller needs. animateHighlight, called
 * repeatedly, slides a label too wide for its row left and right, pausing three seconds at each
 * end. The selected item is cursor, the row within the page, plus pageOffset, the first item
 * shown; scrollUp, scrollDown and setSelectedIndex keep both within the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu {
	
	private static int cursor;
	private static int originX;
	private static int originY;
	private static int width;
	private static int height;
	private static int pageOffset;
	private static int padding;
	private static int visibleCount;
	private static int normalLayer;
	private static int selectedLayer;
	private static int itemHeight;
	private static int maxItemWidth;
	private static int maxImageHeight;
	private static int itemTotal;
	private static Vector labels;
	private static Vector icons;
	private static Vector hints;
	private static Image selectionBar;
	
	private static Image backBuffer;
	private static Image highlightLeft;
	private static Image highlightRight;
	private static Image highlightFull;
	private static int scrollStep;
	private static int scrollX;
	private static int scrollRange;
	private static int textStartX;
	private static int textY;
	private static int lastTick;
	private static String selectedText;
	private static boolean paused;

	/**
	 * Needs FW.currentScreen set and a font loaded for the current BitmapFont layer, since it
	 * reads the screen size and the font height.
	 */
	public static void initialize() {
		labels= new Vector();
		icons= new Vector();
		hints= new Vector();
		itemTotal= 0;
		selectedLayer= 0;
		normalLayer= 0;
		maxImageHeight= 0;
		maxItemWidth= 0;
		pageOffset= 0;
		cursor= 0;
		padding= 3;
		setBounds(0, 0, FW.currentScreen.getWidth(), FW.currentScreen.getHeight());
		itemHeight= BitmapFont.getFontHeight();
		
		int[] buf= new int[1];
		selectionBar= Image.createRGBImage(buf, 1, 1, true);
		// From here paintBuffer draws only this 1x1 image until setBounds is called again.
		backBuffer= selectionBar;
	}

	public static void setBounds(int x, int y, int w, int h) {
		originX= x;
		originY= y;
		height= h;
		width= w;
		// Snapshot of the background under the list area, which paintBuffer draws back to erase
		// old rows before a repaint.
		backBuffer= Image.createImage(w, h);
		Graphics gr= backBuffer.getGraphics();
		gr.drawImage(SizeCanvas.background, -originX, -originY, 20);
	}

	/**
	 * The icon must be non-null, as its size is read. The row height grows to the tallest icon,
	 * and the widest icon sets how far every label is indented.
	 */
	public static void addItem(Image icon, String label, String hint) {
		icons.addElement(icon);
		hints.addElement(hint);
		if (maxItemWidth < icon.getWidth()) {
			maxItemWidth= icon.getWidth();
		}
		if (icon.getHeight() > itemHeight) {
			itemHeight= icon.getHeight();
		}
		if (icon.getHeight() > maxImageHeight) {
			maxImageHeight= icon.getHeight();
		}
		labels.addElement(label);
	}

	public static void setSelectionBar(Image bar) {
		ListMenu.selectionBar= bar;
	}

	// the arguments are ignored; fixed font layers are used
	public static void setLayers(int selected, int normal) {
		// Normal rows always use font layer 0 and the selected row layer 1.
		normalLayer= 0;
		selectedLayer= 1;
	}

	public static void paintItems() {
		int iw= maxItemWidth;
		int x= 0 + padding;
		// Centres the text vertically in a row; for example itemHeight 20 and font height 12 give
		// j = 4.
		int j= (itemHeight - BitmapFont.getFontHeight()) / 2;

		// Labels start after padding, the widest icon and padding again; padding 3 and a 16-pixel
		// icon give x = 22.
		if (iw != 0) {
			x += (iw + padding);
		}

		// Rows that fit the height, capped at the item count; height 100 and itemHeight 20 give 5.
		// scrollDown depends on this, so paintItems must run before scrolling.
		visibleCount= height / itemHeight;
		if (labels.size() < visibleCount) {
			visibleCount= labels.size();
		}

		// Order matters: background first, then the bar, then icons and labels on top of it.
		paintBuffer();
		drawImage(selectionBar, originX, originY + (cursor * itemHeight));

		int iconY= (itemHeight - maxImageHeight) / 2;
		for (int i= 0; i < visibleCount; i++) {
			drawImage((Image) icons.elementAt(i + pageOffset), 0 + originX + padding, originY + (i * itemHeight) + iconY);
			if (i == cursor) {
				BitmapFont.layer= selectedLayer;
				selectedText= (String) labels.elementAt(i + pageOffset);
				// Background slices behind the icon area, the rightmost 4 pixels and the whole
				// row; animateHighlight redraws them to erase the moving label and to mask it at
				// both edges.
				highlightLeft= createHighlight(originX, originY + (cursor * itemHeight), ((Image) icons.elementAt(i + pageOffset)).getWidth() + 2 * padding, selectionBar.getHeight());
				highlightRight= createHighlight(originX + width - 4, originY + (cursor * itemHeight), 4, selectionBar.getHeight());
				highlightFull= createHighlight(originX, originY + (cursor * itemHeight), width, selectionBar.getHeight());
				scrollStep= -1;
				String text= selectedText;
				int textWidth= 0;
				int w;
				// Measures the label as drawText lays it out: widths holds right edges of glyphs
				// in the strip, so a glyph is widths[ch] minus widths[ch-1] wide. For example
				// U+0410 is 1040, and 1040 - 848 gives 192.
				for (int pos= 0; pos < text.length(); pos++) {
					int ch= text.charAt(pos);
					// map Unicode Cyrillic to its single-byte glyph index
					if (ch == 1025)
						ch= 168;

					if (ch == 1105)
						ch= 184;

					if (ch > 255)
						ch= ch - 848;

					// drawText skips codes with no glyph, so they add no width.
					if ((ch < 1) || (ch > 255))
						continue;

					int w0= BitmapFont.widths[ch][BitmapFont.layer];
					int prevW= BitmapFont.widths[ch - 1][BitmapFont.layer];
					w= w0;
					textWidth= textWidth + (w - prevW);
				}
				// Pixels the label overflows the space right of the icons, plus 10; textWidth 200,
				// width 176, maxItemWidth 16 and padding 3 give 56, so it scrolls.
				scrollRange= textWidth - width + maxItemWidth + 2 * padding + 10;
				// Starts the three-second pause before the first slide.
				lastTick= (int) System.currentTimeMillis();
				textY= originY + (cursor * itemHeight) + j;
				scrollX= 0;
				textStartX= 0 + originX + x + 2;
				paused= true;
			} else {
				BitmapFont.layer= normalLayer;
			}
			BitmapFont.drawText((String) labels.elementAt(i + pageOffset), 0 + originX + x, originY + (i * itemHeight) + j);
		}
	}
	
	private static void drawImage(Image image, int x, int y) {
		try {
			Graphics gr= SizeCanvas.graphics;
			gr.drawImage(image, x, y, 20);
		} catch (Exception e) {
			return;
		}
	}
	
	private static Image createHighlight(int x, int y, int w, int h) {
		Image result= Image.createImage(w, h);
		Graphics gr= result.getGraphics();
		gr.drawImage(SizeCanvas.background, -x, -y, 20);
		return result;
	}
	
	/**
	 * Each unpaused call moves the label one pixel in the direction of scrollStep, starting
	 * leftward. Because the step is 1, scrollX reaches exactly 0 or -scrollRange, where the
	 * direction flips and a new pause starts.
	 */
	public static void animateHighlight() {
		if (scrollRange > 0) {
			if (paused) {
				
			} else {
				drawImage(highlightFull, originX, originY + (cursor * itemHeight));
				BitmapFont.layer= selectedLayer;
	        	BitmapFont.drawText(selectedText, textStartX + scrollX, textY);
				BitmapFont.layer= normalLayer;
				drawImage(highlightLeft, originX, originY + (cursor * itemHeight));
	    		drawImage(highlightRight, originX + width - 4, originY + (cursor * itemHeight));
	    		scrollX+= scrollStep;
	    		if (scrollX == 0 || -scrollX == scrollRange) {
	    			paused= true;
					scrollStep= -scrollStep;
					lastTick= (int) System.currentTimeMillis();
	    		}
	    		// Only the selected row is repainted.
	    		SizeCanvas.instance.repaint(originX, originY + (cursor * itemHeight), width, selectionBar.getHeight());
				SizeCanvas.instance.serviceRepaints();
			}
		}
		if (paused) {
			int currentTime= (int) System.currentTimeMillis();
			// The int cast truncates the clock, but the subtraction stays correct across
			// wraparound while gaps are under about 24 days.
			if (currentTime - lastTick > 3000) {
				paused= false;
			}
		}
	}
	
	public static void paintBuffer() {
		drawImage(backBuffer, originX, originY);
	}

	/**
	 * On the top row the page moves up instead; at cursor 0 and pageOffset 0 nothing changes.
	 */
	public static void scrollUp() {
		if (cursor > 0) {
			cursor--;
		} else {
			if (pageOffset > 0) {
				pageOffset--;
			}
		}
	}

	/**
	 * Stops at the last item; on the last visible row the page moves down. With 8 items and 5
	 * visible, cursor 4 and pageOffset 0 become pageOffset 1.
	 */
	public static void scrollDown() {
		if (pageOffset + cursor < labels.size() - 1) {
			if (cursor < visibleCount - 1) {
				cursor++;
			} else {
				pageOffset++;
			}
		}
	}

	public static int getSelectedIndex() {
		return cursor + pageOffset;
	}

	/**
	 * Within the first page the page goes back to the top and the cursor moves. Otherwise the page
	 * is clamped so the last page stays full. For example, 20 items, 10 rows and value 15 give
	 * pageOffset 10 and cursor 5.
	 */
	public static void setSelectedIndex(int value) {
		if (value < height / itemHeight) {
			cursor= value;
			pageOffset= 0;
		} else {
			// Values at or past the item count leave the selection unchanged.
			if (value < labels.size()) {
				pageOffset= value;
				if (value + height / itemHeight > labels.size() - 1) {
					pageOffset= labels.size() - height / itemHeight;
				}
				cursor= value - pageOffset;
			}
		}
	}

	/**
	 * Builds a 26-pixel-tall image x pixels wide, filled with one constant ARGB value with alpha
	 * kept; y and z are not used.
	 */
	public static Image createBackground(int x, int y, int z) {
		int[] arr = new int[26 * x];
		for (int i = 0; i < (26 * x); i++) {
			arr[i] = 0x65A0BCFE;
		}
		return Image.createRGBImage(arr, x, 26, true);
	}
}

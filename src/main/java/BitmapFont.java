import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Two-layer bitmap font. Each layer has a glyph strip image and a width table where glyph n spans
 * from widths[n-1] to widths[n] in the strip.
 */
final class BitmapFont {

	static short[][] widths;
	private static Image[] images;
	public static int layer;
	private static InputStream dataStream;

	/**
	 * Skips leading CR and LF, then stops at the next one, at the end of the stream or at any
	 * exception, returning what was read.
	 */
	private static String readLine() {
		StringBuffer out= new StringBuffer();
		try {
			byte tmp[] = new byte[2];
			for (boolean firstFlag= false;;) {
				if (dataStream.read(tmp, 0, 1) < 1) {
					break;
				}
				if ((tmp[0] == '\n') || (tmp[0] == '\r')) {
					if (firstFlag) {
						break;
					}
					continue;
				}
				firstFlag= true;
				out.append((char) tmp[0]);
			}
		} catch (Exception e) {
			return out.toString();
		}
		return out.toString();
	}

	/**
	 * The layer count is ignored; there are always two layers.
	 */
	public static void init(int layerCount) {
		widths= new short[256][2];
		images= new Image[2];
	}

	/**
	 * Loads the image and 224 width lines (codes 32 to 255) into the current layer. Entries below
	 * 32 stay 0, so glyph 32 starts at x 0.
	 */
	public static void loadFont(String symbol) {
		try {
			String imgPath= new StringBuffer().append("/").append(symbol).append(".png").toString();
			images[layer]= Image.createImage(imgPath);
		} catch (Exception e) {

		}

		String datPath= new StringBuffer().append("/").append(symbol).append(".dat").toString();

		dataStream= FW.midlet.getClass().getResourceAsStream(datPath);

		for (int num= 32; num < 256; num++) {
			widths[num][layer]= (short) Integer.parseInt(readLine());
		}
		try {
			dataStream.close();
		} catch (Exception e) {

		}

	}

	public static void drawText(String text, int x, int y) {
		int width= 0;
		short w;
		int prevW= 0;
		for (int pos= 0; pos < text.length(); pos++) {
			int ch= text.charAt(pos);
			// map Unicode Cyrillic to its single-byte glyph index
			if (ch == 1025){
				ch= 168;
			}
			if(ch == 1105){
				ch= 184;
			}
			// Other codes above 255 shift down by 848, for example 1040 becomes 192.
			if(ch > 255){
				ch-= 848;
			}
			// Codes with no glyph in the strip draw nothing and take no room.
			if((ch >= 0) && (ch < 256)){
				prevW= 0;
				// Space and control codes draw nothing but still advance by their width.
				if(ch > 32){
					w= widths[ch - 1][layer];
					prevW= w;
		        	SizeCanvas.graphics.setClip(x + width, y, widths[ch][layer] - prevW, images[layer].getHeight());
					// The strip is shifted left by the glyph's start, so only that glyph shows
					// inside the clip at x + width.
					SizeCanvas.graphics.drawImage(images[layer], x + width - prevW, y, 20);
				}
				width= width + (widths[ch][layer] - prevW);
			}
		}
		// Restores the full-screen clip for later drawing.
		SizeCanvas.graphics.setClip(0, 0, FW.currentScreen.getWidth(), FW.currentScreen.getHeight());
	}

	public static int getFontHeight()
	{
		return images[layer].getHeight();
	}

	public static void setLayer(int indx) {
		layer= indx;
	}
}

/*
 * Image filter that turns each pixel into an opaque gray with all three channels equal to their
 * average.
 */
import java.awt.image.RGBImageFilter;

public class GrayscaleFilter extends RGBImageFilter {

	private int red, green, blue, gray;

	public GrayscaleFilter() {
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		// get the "three" rbg values
		red = (rgb & 0xFF0000) >> 16; // 256 x 256
		green = (rgb & 0xFF00) >> 8; // 256
		blue = (rgb & 0xFF);

		// average out the three rgb values to get a braightness value


		gray = (red + green + blue) / 3;

		// Alpha is forced to 0xFF; e.g. pure red 0xFF0000 gives (255+0+0)/3 = 85, returning
		// 0xFF555555.
		return (0xFF << 24 | gray << 16 | gray << 8 | gray);
	}

	public boolean isNear(int currImageRgb, int colorToChange, int howNear) {
		if ((currImageRgb <= (colorToChange + howNear))
			&& (currImageRgb >= (colorToChange - howNear))) {
			return true;
		} else
			return false;
	}
}

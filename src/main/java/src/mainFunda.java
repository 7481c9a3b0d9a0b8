package src;

import javax.microedition.lcdui.Image;

/**
 * Shared screen size that every screen reads and sizeChanged writes, and the image scaling that
 * every screen loads its images through.
 */
public final class mainFunda
{
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * MIDP 2.0 has no scaling call, so each target pixel takes the nearest source pixel; alpha is
     * kept.
     */
    public static Image reImage(final Image image, final int width, final int height) {
        final int srcWidth = image.getWidth();
        final int srcHeight = image.getHeight();
        final int[] src = new int[srcWidth * srcHeight];
        image.getRGB(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        final int[] dst = new int[width * height];
        for (int y = 0; y < height; ++y) {
            // Integer division takes the nearest lower source row; with 110 source rows and 220
            // target rows, y = 5 takes row 5 * 110 / 220 = 2.
            final int row = y * srcHeight / height * srcWidth;
            for (int x = 0; x < width; ++x) {
                // Columns follow the same rule; the index stays below srcWidth because x < width.
                dst[y * width + x] = src[row + x * srcWidth / width];
            }
        }
        return Image.createRGBImage(dst, width, height, true);
    }
}

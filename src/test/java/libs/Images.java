package libs;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;

/** Turns a barcode's modules into an image: black pixels for set bits, white elsewhere. */
final class Images {
    private Images() {
    }

    /** The matrix as a grey image, with a white border of `margin` pixels around it. */
    static LuminanceSource image(BitMatrix matrix, int margin) {
        int width = matrix.getWidth() + 2 * margin;
        int height = matrix.getHeight() + 2 * margin;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - margin;
                int my = y - margin;
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight()
                        && matrix.get(mx, my);
                pixels[y * width + x] = black ? 0xff000000 : 0xffffffff;
            }
        }
        return new RGBLuminanceSource(width, height, pixels);
    }

    /** Two matrices of the same width, one above the other with a white gap. */
    static BitMatrix stacked(BitMatrix top, BitMatrix bottom, int gap) {
        BitMatrix out = new BitMatrix(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + gap + bottom.getHeight());
        for (int y = 0; y < top.getHeight(); y++) {
            for (int x = 0; x < top.getWidth(); x++) {
                if (top.get(x, y)) {
                    out.set(x, y);
                }
            }
        }
        for (int y = 0; y < bottom.getHeight(); y++) {
            for (int x = 0; x < bottom.getWidth(); x++) {
                if (bottom.get(x, y)) {
                    out.set(x, top.getHeight() + gap + y);
                }
            }
        }
        return out;
    }
}

package r8;

import app.control.StopException;

import com.google.zxing.NotFoundException;

/**
 * Samples a square grid out of a skewed quadrilateral of an image: zxing's GridSampler does the
 * perspective transform (b() = getInstance, c = sampleGrid).
 */
public final class GridSampler {
    private static final GridSampler INSTANCE = new GridSampler();

    private GridSampler() {
    }

    public static GridSampler b() {
        return INSTANCE;
    }

    /**
     * Reads dimensionX x dimensionY module centres: the four points p1..p4 of the grid land on
     * the four image points p1'..p4'.
     *
     * @throws StopException when the mapped points fall outside the image
     */
    public BitMatrix c(BitMatrix image, int dimensionX, int dimensionY,
                       float p1ToX, float p1ToY, float p2ToX, float p2ToY,
                       float p3ToX, float p3ToY, float p4ToX, float p4ToY,
                       float p1FromX, float p1FromY, float p2FromX, float p2FromY,
                       float p3FromX, float p3FromY, float p4FromX, float p4FromY) throws StopException {
        try {
            return new BitMatrix(com.google.zxing.common.GridSampler.getInstance().sampleGrid(
                    image.getBits(), dimensionX, dimensionY,
                    p1ToX, p1ToY, p2ToX, p2ToY, p3ToX, p3ToY, p4ToX, p4ToY,
                    p1FromX, p1FromY, p2FromX, p2FromY, p3FromX, p3FromY, p4FromX, p4FromY));
        } catch (NotFoundException e) {
            throw StopException.getInstance();
        }
    }
}

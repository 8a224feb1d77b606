package detector;

import java.util.List;

import app.control.ResultPoint;
import app.matrix.BitMatrix;

/**
 * What PatternDetector found: the matrix the points belong to (possibly turned 180 degrees) and,
 * per barcode, its eight guard-pattern corners.
 */
public final class DetectorResult {
    private final BitMatrix bits;
    private final List<ResultPoint[]> points;

    public DetectorResult(BitMatrix bits, List<ResultPoint[]> points) {
        this.bits = bits;
        this.points = points;
    }

    public BitMatrix getBits() {
        return bits;
    }

    public List<ResultPoint[]> getPoints() {
        return points;
    }
}

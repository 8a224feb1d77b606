package app.control;

/**
 * A point of a found barcode: zxing's ResultPoint with the short names the readers here use
 * (c() = x, d() = y, b = distance, e = orderBestPatterns).
 */
public class ResultPoint extends com.google.zxing.ResultPoint {

    public ResultPoint(float x, float y) {
        super(x, y);
    }

    public final float c() {
        return getX();
    }

    public final float d() {
        return getY();
    }

    /** Distance between two points. */
    public static float b(ResultPoint pattern1, ResultPoint pattern2) {
        return distance(pattern1, pattern2);
    }

    /** Orders three points as bottom-left, top-left, top-right (zxing's orderBestPatterns). */
    public static void e(ResultPoint[] patterns) {
        orderBestPatterns(patterns);
    }

    /** The same point as this package's type (null stays null). */
    static ResultPoint of(com.google.zxing.ResultPoint point) {
        if (point == null || point instanceof ResultPoint) {
            return (ResultPoint) point;
        }
        return new ResultPoint(point.getX(), point.getY());
    }

    /** The points as this package's type, element by element. */
    public static ResultPoint[] of(com.google.zxing.ResultPoint[] points) {
        ResultPoint[] result = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = of(points[i]);
        }
        return result;
    }
}

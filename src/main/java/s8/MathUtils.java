package s8;

/**
 * Number helpers of the detectors (c = round to the nearest int, as zxing's MathUtils.round).
 */
public final class MathUtils {

    private MathUtils() {
    }

    public static int c(float d) {
        return com.google.zxing.common.detector.MathUtils.round(d);
    }
}

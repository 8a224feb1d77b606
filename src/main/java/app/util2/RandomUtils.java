package app.util2;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random strings for generated ids and PIN codes.
 */
public class RandomUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new SecureRandom();

    /**
     * Returns length characters drawn from upper-case letters and digits.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Returns a PIN of six digits.
     */
    public static String generatePinCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}

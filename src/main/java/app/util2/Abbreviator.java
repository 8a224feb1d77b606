/*
 * Builds uppercase initials from a name by taking the first character of each space-separated
 * word, after normalizing through ViewUtils; a null or empty name falls back to a fixed default.
 */
package app.util2;

public class Abbreviator {
    public static String abbreviate(String name) {
        String result = "";
        if (name == null || name.equals(""))
            name = "iPos";
        String[] s = name.split(" ");
        for (int i = 0; i < s.length; i++) {
            // Consecutive spaces produce empty tokens from split, and these are skipped here.
            if (s[i].length() > 0) {
                result += s[i].substring(0, 1);
            }
        }

        return ViewUtils.normalize(result).toUpperCase();
    }
}

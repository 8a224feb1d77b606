package bitstream;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.control.StopException;

import com.google.zxing.NotFoundException;

/**
 * GS1 application identifiers: turns decoded digits such as "0112345678901231" into
 * "(01)12345678901231". zxing's field parser (package-private in zxing, reached by reflection)
 * holds the identifier table and does the parsing.
 */
final class FundType {
    private static final Method PARSE;

    static {
        try {
            Class<?> parser = Class.forName("com.google.zxing.oned.rss.expanded.decoders.FieldParser");
            PARSE = parser.getDeclaredMethod("parseFieldsInGeneralPurpose", String.class);
            PARSE.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private FundType() {
    }

    /**
     * The fields with their identifiers in brackets, or null for empty input.
     *
     * @throws StopException when the text does not start with a known identifier or is too short
     *                       for it
     */
    static String lookupName(String rawInformation) throws StopException {
        try {
            return (String) PARSE.invoke(null, rawInformation);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof NotFoundException) {
                throw StopException.getInstance();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Text output interface whose writes return a TextWriter, so calls can be chained.
 */
package io.writer;

import java.io.IOException;

public interface TextWriter {

    TextWriter writeString(String value) throws IOException;

    TextWriter writeFlag(boolean isInteger) throws IOException;
}

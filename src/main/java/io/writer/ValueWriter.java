package io.writer;

import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

/**
 * Every write returns a ValueWriter, so calls can be chained; each takes the descriptor along with
 * the value.
 */
public interface ValueWriter {

    ValueWriter writeObject(FieldDescriptor descriptor, Object value) throws IOException;

    ValueWriter writeLong(FieldDescriptor descriptor, long value) throws IOException;

    ValueWriter writeInt(FieldDescriptor descriptor, int value) throws IOException;

    ValueWriter writeBoolean(FieldDescriptor descriptor, boolean value) throws IOException;
}

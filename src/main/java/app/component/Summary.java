package app.component;

/**
 * A one-line description of the libraries in use, as sent in a user-agent header.
 */
public interface Summary {
    String getSummary();
}

// Stand-in for Firebase components (not served here).
package com.google.firebase.components;

import java.util.Set;

/**
 * Hands out what components provide: the one instance of a type, or all contributions to a set.
 */
public interface ComponentContainer {

    /** @throws IllegalArgumentException when nothing provides the type */
    <T> T get(Class<T> anInterface);

    /** Every contribution to the set of that type; empty when there is none. */
    <T> Set<T> getAll(Class<T> anInterface);
}

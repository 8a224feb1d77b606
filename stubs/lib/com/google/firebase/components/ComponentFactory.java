// Stand-in for Firebase components (not served here).
package com.google.firebase.components;

/**
 * Builds a component's instance from the container that holds its dependencies.
 */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}

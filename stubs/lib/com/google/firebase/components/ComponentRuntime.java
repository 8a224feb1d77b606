// Stand-in for Firebase components (not served here).
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A container over a list of components. Instances are built on first request and kept; a
 * required dependency that nothing provides fails when its component is built.
 */
public final class ComponentRuntime implements ComponentContainer {
    private final Map<Class<?>, Component<?>> providers = new HashMap<>();
    private final Map<Class<?>, List<Component<?>>> setContributions = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private final Map<Class<?>, Set<?>> sets = new HashMap<>();

    /** @throws IllegalArgumentException when two components provide the same type */
    public ComponentRuntime(List<Component<?>> components) {
        for (Component<?> component : components) {
            Class<?> type = component.getProvidedInterface();
            if (component.isIntoSet()) {
                List<Component<?>> list = setContributions.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    setContributions.put(type, list);
                }
                list.add(component);
            } else if (providers.put(type, component) != null) {
                throw new IllegalArgumentException("Two components provide " + type.getName());
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> anInterface) {
        if (instances.containsKey(anInterface)) {
            return (T) instances.get(anInterface);
        }
        Component<T> component = (Component<T>) providers.get(anInterface);
        if (component == null) {
            throw new IllegalArgumentException("Nothing provides " + anInterface.getName());
        }
        // The factory is handed this whole container, so it can reach undeclared types, and a
        // dependency cycle recurses until StackOverflowError. Firebase limits a factory to its
        // declared dependencies and rejects cycles up front.
        T instance = component.getFactory().create(this);
        instances.put(anInterface, instance);
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> Set<T> getAll(Class<T> anInterface) {
        Set<T> set = (Set<T>) sets.get(anInterface);
        if (set == null) {
            Set<T> built = new LinkedHashSet<>();
            List<Component<?>> contributions = setContributions.get(anInterface);
            if (contributions != null) {
                for (Component<?> component : contributions) {
                    built.add(((Component<T>) component).getFactory().create(this));
                }
            }
            set = Collections.unmodifiableSet(built);
            sets.put(anInterface, set);
        }
        return set;
    }
}

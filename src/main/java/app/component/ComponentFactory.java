/*
 * Builds Firebase components that each add one AccountingService to the container's set of that
 * type. createItem wraps a fixed name and value. createWithContext declares a required Context
 * dependency and waits to build the value until the container supplies it.
 */
package app.component;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentFactory {

    public static Component<?> createItem(String name, String provider) {
        AccountingService component = AccountingService.of(name, provider);
        return Component.intoSet(component, AccountingService.class);
    }

    // The value is computed from the Context once the container provides it.
    public static Component<?> createWithContext(String name, ContextMapper<Context> mapper) {
        return Component.intoSetBuilder(AccountingService.class)
                .add(Dependency.required(Context.class))
                .factory(c -> buildWithContext(name, mapper, c))
                .build();
    }

    /**
     * Passes the container's Context to the mapper and uses the returned string as the second
     * argument of AccountingService.of.
     */
    private static AccountingService buildWithContext(String name, ContextMapper mapper, ComponentContainer container) {
        return AccountingService.of(name, mapper.map(container.get(Context.class)));
    }

    public interface ContextMapper<From> {
        String map(From context);
    }
}

/*
 * Builds a Summary text from every AccountingService contributed to the component set. create
 * registers a factory that asks the container for that set and for the shared AccountingRequest
 * instance. The constructor turns the set into a fixed string, and getSummary appends the
 * request's services each time it is called.
 */
package app.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class ItemSummary implements app.component.Summary {
    /**
     * Fixed at construction from the set then in hand; only the provider part of getSummary is
     * read at call time.
     */
    private final String summary;
    private final app.component.AccountingRequest provider;

    ItemSummary(Set<app.component.AccountingService> components, app.component.AccountingRequest provider) {
        this.summary = describe(components);
        this.provider = provider;
    }

    public static Component<app.component.Summary> create() {
        return Component.builder(app.component.Summary.class)
                .add(Dependency.setOf(app.component.AccountingService.class))
                .factory(c -> build(c))
                .build();
    }

    private static app.component.Summary build(ComponentContainer container) {
        Set<app.component.AccountingService> components = container.getAll(app.component.AccountingService.class);
        app.component.AccountingRequest provider = app.component.AccountingRequest.getInstance();
        return new app.component.ItemSummary(components, provider);
    }

    // Joins the entries as "name/version", separated by spaces.
    private static String describe(Set<app.component.AccountingService> services) {
        StringBuilder sb = new StringBuilder();
        Iterator<app.component.AccountingService> iter = services.iterator();
        while (iter.hasNext()) {
            app.component.AccountingService component = iter.next();
            sb.append(component.getName());
            sb.append('/');
            sb.append(component.getVersion());
            // A space goes only between entries, so services a/1 and b/2 give "a/1 b/2", and an
            // empty set gives an empty string.
            if (iter.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getSummary() {
        // When the fixed part is empty but the provider has a service c/3, the result is " c/3",
        // with a leading space.
        if (provider.getServices().isEmpty()) {
            return summary;
        } else {
            return summary + " " + describe(provider.getServices());
        }
    }
}

package app.component;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of libraries that registered their versions at run time.
 */
public final class AccountingRequest {
    private static final AccountingRequest INSTANCE = new AccountingRequest();
    private final Set<AccountingService> services = new HashSet<>();

    private AccountingRequest() {
    }

    public static AccountingRequest getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, String version) {
        services.add(AccountingService.of(name, version));
    }

    /** A copy of what is registered now. */
    public synchronized Set<AccountingService> getServices() {
        return Collections.unmodifiableSet(new HashSet<>(services));
    }
}

/*
 * Immutable name-and-version pair built only through of. equals and hashCode both use the two
 * fields, so the registry's HashSet keeps one entry for each distinct pair, and registering the
 * same pair twice has no effect.
 */
package app.component;

/**
 * A library's name and version, one entry of the Summary.
 */
public final class AccountingService {
    private final String name;
    private final String version;

    private AccountingService(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static AccountingService of(String name, String version) {
        return new AccountingService(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccountingService)) {
            return false;
        }
        AccountingService other = (AccountingService) o;
        return name.equals(other.name) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal entries get equal hashes, as
        // HashSet requires.
        return name.hashCode() * 31 + version.hashCode();
    }
}

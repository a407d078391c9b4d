/*
 * Creates a SupportDatabase from a DatabaseConfiguration2.
 */
package sqlite;

public interface OpenHelperFactory {
    SupportDatabase create(DatabaseConfiguration2 configuration);
}

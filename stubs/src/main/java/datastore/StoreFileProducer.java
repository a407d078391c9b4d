package datastore;

/** Stand-in for the lambda that hands the store's file producer to the storage. */
public final class StoreFileProducer {
    public final PreferencesFileProducer producer;

    public StoreFileProducer(int kind, PreferencesFileProducer producer) {
        this.producer = producer;
    }
}

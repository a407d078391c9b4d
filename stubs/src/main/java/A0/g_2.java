package A0;

import java.io.File;

/** Stand-in for the shrunk lambda that hands the store's file producer to the storage. */
public final class g_2 {
    public final B0.b_2 producer;

    public g_2(int kind, B0.b_2 producer) {
        this.producer = producer;
    }

    public File file() {
        return producer.file();
    }
}

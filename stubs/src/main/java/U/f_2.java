package U;

import java.io.File;
import okio.FileSystem;

/** Stand-in for the shrunk name of DataStore's file storage: the file system and the file it keeps. */
public final class f_2 {
    public final FileSystem fileSystem;
    public final A0.g_2 producer;

    public f_2(FileSystem fileSystem, A0.g_2 producer) {
        this.fileSystem = fileSystem;
        this.producer = producer;
    }

    public File file() {
        return producer.file();
    }
}

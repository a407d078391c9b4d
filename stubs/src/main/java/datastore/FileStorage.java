package datastore;

import okio.FileSystem;

/** Stand-in for DataStore's file storage: the file system and the producer of its file. */
public final class FileStorage {
    public final FileSystem fileSystem;
    public final StoreFileProducer producer;

    public FileStorage(FileSystem fileSystem, StoreFileProducer producer) {
        this.fileSystem = fileSystem;
        this.producer = producer;
    }
}

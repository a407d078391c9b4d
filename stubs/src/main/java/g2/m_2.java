package g2;

import okio.FileSystem;

/** Stand-in for the shrunk name of okio's FileSystem: a_3 is the system file system. */
public final class m_2 {
    public static final FileSystem a_3 = FileSystem.SYSTEM;

    private m_2() {
    }
}

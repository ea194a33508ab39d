/*
 * Search entry with a name and a file; equality and hashing depend only on the file's absolute
 * path.
 */
package pearson.item;

import java.io.File;

public final class Search {
    private String name;
    private File file;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof Search)) {
            return false;
        }
        Search that = this;
        // The name is ignored, so two searches with different names but the same absolute file are
        // equal.
        return this.file.getAbsolutePath().equals(((Search) obj).file.getAbsolutePath());
    }

    public final String getName() {
        return name;
    }

    public final File getFile() {
        return file;
    }

    @Override
    public final int hashCode() {
        Search s = this;
        // Uses the same absolute path as equals, keeping equal searches in the same hash bucket.
        String path = file.getAbsolutePath();
        return path.hashCode();
    }
}

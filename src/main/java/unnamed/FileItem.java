/*
 * Wraps a java.io.File by passing it to the on8 superclass constructor.
 */
package unnamed;

import java.io.File;

public class FileItem extends on8<File> {

    public FileItem(File file) {
        super(file);
    }
}

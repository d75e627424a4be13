/*
 * Detects whether a file-tree element repeats one of its ancestors, which is how directory cycles
 * from links are found. keyOf reads a file's attribute key, returning null on any failure.
 * createsCycle compares an element with each ancestor, using those keys when both sides have one
 * and asking the file system whether the paths are the same file otherwise.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;

public final class FileCycles {

   public static final boolean createsCycle(ex6 elem) {
      // The walk goes from the immediate parent up to the root, and a match at any level counts as
      // a cycle.
      for (ex6 parent = elem.getParent(); parent != null; parent = parent.getParent()) {
         if (parent.getKey() != null && elem.getKey() != null) {
            if (oh4.areEqual(parent.getKey(), elem.getKey())) {
               return true;
            }
         } else {
            // When either key is null, the comparison falls back to a path check done by the file
            // system.
            try {
               if (Files.isSameFile(parent.getPath(), elem.getPath())) {
                  // An I/O or security failure is swallowed, and that ancestor counts as not the
                  // same file, so the walk goes on.
                  return true;
               }
            } catch (IOException | SecurityException e) {
            }
         }
      }

      return false;
   }

   /**
    * Any Throwable, including an unsupported attribute view, yields null, which makes createsCycle
    * use the path check for this element.
    */
   public static final Object keyOf(Path path, LinkOption[] options) {
      Object key;
      try {
         Class attributesClass = BasicFileAttributes.class;
         options = Arrays.copyOf(options, options.length);
         BasicFileAttributes attributes = Files.readAttributes(path, attributesClass, Arrays.copyOf(options, options.length));
         oh4.checkNotNullExpressionValue(attributes, "readAttributes(...)");
         key = attributes.fileKey();
      } catch (Throwable e) {
         key = null;
      }

      return key;
   }
}

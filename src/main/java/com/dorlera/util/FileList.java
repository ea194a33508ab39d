/*
 * Fills this vector at construction with the files a selector accepts under a root, recursing only
 * into directories the selector lets it descend.
 */
package com.dorlera.util;

import java.io.File;
import java.util.Vector;

/**
 * List of the files selected under a root file, collected at construction.
 */
public final class
  FileList
 extends Vector<java.io.File>
{
  private static final long
   serialVersionUID = 1L;

  private final File
   root;


  public
   FileList(final File root, final FileSelector selector)
  {
   super();

   this.root = root;

   this.collect(root, selector);
  }


  @Override
   public final synchronized Object
    clone() {
    return super.clone();
  }


  public final File
   getRoot() {
   return root;
  }

  private void
   collect(final File root, final FileSelector selector)
  {
   if (root.isDirectory()) {
    final File [] files = root.listFiles();

    if (files != null) {
     for (File child : files) {
      // The recursion runs before the accept check, so an accepted directory is added after its
      // own contents.
      if (child.isDirectory() && selector.descend(child)) {
       collect(child, selector);
      }

      if (selector.accept(child)) {
       super.addElement(child);
      }
     }
    }
   } else if (selector.accept(root)) {
    // A root that is not a directory is added alone if accepted.
    super.addElement(root);
   }
  }
}

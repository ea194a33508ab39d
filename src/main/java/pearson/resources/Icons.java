/*
 * Loads each interface icon once, as a static field, by passing a key to ResourceManager.fetchIcon
 * together with the shared bundle name "System.UserInterface.Images". The lookups run in
 * declaration order when the class is first initialized. Every caller that reads a field gets the
 * same object, so a change made to one icon's image shows up wherever that icon is displayed.
 * BLANK is declared as Icon rather than ImageIcon, so callers reach only the Icon methods through
 * it even though fetchIcon's result can be assigned to ImageIcon fields.
 */
package pearson.resources;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons used in the interface.
 *
 */
public final class Icons {
  /**
   * The private constructor means no code outside the class can create an instance; the class is
   * only a holder of static icons.
   */
  private Icons() {}

  // ImageIcon
  public static final ImageIcon ABANDON = ResourceManager.fetchIcon("System.UserInterface.Images", "abandon");
  /**
   * If fetchIcon throws for any key, the class fails to initialize, so one bad image entry makes
   * every icon here unusable, not just that one.
   */
  public static final ImageIcon ABOUT = ResourceManager.fetchIcon("System.UserInterface.Images", "about");
  public static final ImageIcon ADD = ResourceManager.fetchIcon("System.UserInterface.Images", "add");

  // Icon
  public static final Icon BLANK = ResourceManager.fetchIcon("System.UserInterface.Images", "blank");

  // ImageIcon
  public static final ImageIcon CLOSE = ResourceManager.fetchIcon("System.UserInterface.Images", "close");
  public static final ImageIcon COMPILE = ResourceManager.fetchIcon("System.UserInterface.Images", "compile");
  /**
   * The key runs the words together with no separator, so the bundle entry must be named exactly
   * "compileandview".
   */
  public static final ImageIcon COMPILEANDVIEW =
      ResourceManager.fetchIcon("System.UserInterface.Images", "compileandview");
  public static final ImageIcon COPY = ResourceManager.fetchIcon("System.UserInterface.Images", "copy");
  /**
   * The field name and the key differ: the image is stored under "debug", so that is the name to
   * look for in the bundle.
   */
  public static final ImageIcon DEBUG_LOG = ResourceManager.fetchIcon("System.UserInterface.Images", "debug");
  public static final ImageIcon DIRECTORY = ResourceManager.fetchIcon("System.UserInterface.Images", "directory");
  public static final ImageIcon DOWN = ResourceManager.fetchIcon("System.UserInterface.Images", "down");
  public static final ImageIcon EDIT = ResourceManager.fetchIcon("System.UserInterface.Images", "edit");
  public static final ImageIcon ENCRYPT = ResourceManager.fetchIcon("System.UserInterface.Images", "encrypt");
  public static final ImageIcon EXCLAMATION =
      ResourceManager.fetchIcon("System.UserInterface.Images", "exclamation");
  public static final ImageIcon FINDNEXT = ResourceManager.fetchIcon("System.UserInterface.Images", "findnext");
  public static final ImageIcon FINDPREV = ResourceManager.fetchIcon("System.UserInterface.Images", "findprev");
  public static final ImageIcon GENERATE_GUID =
      ResourceManager.fetchIcon("System.UserInterface.Images", "generate_guid");
  public static final ImageIcon HELP = ResourceManager.fetchIcon("System.UserInterface.Images", "help");
  public static final ImageIcon HIGHLIGHT = ResourceManager.fetchIcon("System.UserInterface.Images", "highlight");
  /**
   * These keys use a hyphen where the field uses an underscore, because a Java identifier cannot
   * contain a hyphen; keep the key string as written when renaming the field.
   */
  public static final ImageIcon ICON_16 = ResourceManager.fetchIcon("System.UserInterface.Images", "icon-16");
  public static final ImageIcon ICON_40 = ResourceManager.fetchIcon("System.UserInterface.Images", "icon-40");
  public static final ImageIcon NEW = ResourceManager.fetchIcon("System.UserInterface.Images", "new");
  public static final ImageIcon OPEN = ResourceManager.fetchIcon("System.UserInterface.Images", "open");
  public static final ImageIcon OPTIONS = ResourceManager.fetchIcon("System.UserInterface.Images", "options");
  public static final ImageIcon PAUSE = ResourceManager.fetchIcon("System.UserInterface.Images", "pause");
  public static final ImageIcon PDF = ResourceManager.fetchIcon("System.UserInterface.Images", "pdf");
  public static final ImageIcon REMOVE = ResourceManager.fetchIcon("System.UserInterface.Images", "remove");
  public static final ImageIcon REPRINT = ResourceManager.fetchIcon("System.UserInterface.Images", "reprint");
  public static final ImageIcon RESCORE = ResourceManager.fetchIcon("System.UserInterface.Images", "rescore");
  public static final ImageIcon RESUME = ResourceManager.fetchIcon("System.UserInterface.Images", "resume");
  public static final ImageIcon SAVE = ResourceManager.fetchIcon("System.UserInterface.Images", "save");
  public static final ImageIcon STOP = ResourceManager.fetchIcon("System.UserInterface.Images", "stop");
  public static final ImageIcon TIME = ResourceManager.fetchIcon("System.UserInterface.Images", "time");
  public static final ImageIcon UP = ResourceManager.fetchIcon("System.UserInterface.Images", "up");
  public static final ImageIcon VIEW = ResourceManager.fetchIcon("System.UserInterface.Images", "view");
  /**
   * Like the other icons, this is one shared instance created during class initialization, not a
   * fresh object on each access.
   */
  public static final ImageIcon VUE_LOGO = ResourceManager.fetchIcon("System.UserInterface.Images", "vue_logo");
  public static final ImageIcon WRAP_NEXT = ResourceManager.fetchIcon("System.UserInterface.Images", "wrap_next");
  /**
   * The last lookup runs only after all the ones above it have succeeded, because static
   * initializers run in textual order.
   */
  public static final ImageIcon WRAP_PREVIOUS =
      ResourceManager.fetchIcon("System.UserInterface.Images", "wrap_previous");
}

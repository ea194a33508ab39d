/*
 * Script-visible source of the installation's directory locations, each returned as a File, with
 * separate local variants of the application and media directories.
 */
package vue.exam.core.script.api;

import java.io.File;

/**
 * The file path information for the installation.
 */
public interface Installation extends Scriptable {

  public File getApplicationDirectory();

  public File getEventDirectory();

  public File getLocalApplicationDirectory();

  public File getLocalMediaDirectory();

  public File getMediaDirectory();

  public File getResultDirectory();

  public File getSystemDirectory();

  public File getTempDirectory();
}

/*
 * Holds a container's header as public mutable fields; the constructor sets only the magic number,
 * leaving the rest at defaults.
 */
package pearson.repository;

public final class ContainerHeader {
  public long magicNumber;
  public boolean isProduction;
  public String vtsSoftwareVersion;
  public long originalFileSize;

  public Integer testCenterID;
  public Integer examVersionID;

  public boolean isContainerMode;
  public String environmentName;

  public ContainerHeader(long magicNumber) {
    super();
    this.magicNumber = magicNumber;
  }
}

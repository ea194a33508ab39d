/*
 * Holds one int port number, fixed when constructed.
 */
package vue.exam.driver.init;

public final class PortNumber
{

  private int port = -1;

  public PortNumber(int port)
  {
    this.port = port;
  }

  public final int getPort()
  {
    return port;
  }

}

package pearson.exam.ui;

/**
 * The source of an update for a component.
 */
public enum UpdateSource
{
   /**
    * Update is from an external source.
    */
   EXTERNAL_UPDATE,
   /**
    * Update is from the driver.
    */
   DRIVER_UPDATE;

}

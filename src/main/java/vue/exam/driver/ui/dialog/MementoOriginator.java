package vue.exam.driver.ui.dialog;

/**
 * Interface specification for objects that deliver a transient memento.
 */
public interface MementoOriginator
{
  /**
   * @return Return the state of this object as a stand-alone object.
   */
  public abstract Object saveToMemento();

  /**
   * @param memento Overwrite this object with the saved memento.
   */
  public abstract void restoreFromMemento(Object memento);
}

package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

public class ItemEvent2
{
  private final Object source;
  
  public ItemEvent2(final Object source)
  {
    this.source = source;
  }
  
  public Object getSource()
  {
    return source;
  }
}

package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.componenttags.AbstractOrderingStrategy;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Tag factory that creates option dialog buttons carrying a shared mouse listener.
 */
public class OptionDialogButtonTag implements AbstractOrderingStrategy
{
  /**
   * Class implementation for tag factory.
   */
  private final Factory factory = new DefaultFactory(OptionDialogButton.class);

  /**
   * MouseListener for this tag.
   */
  private final MouseListener listener;

  /**
   * Tag name.
   */
  private static final String tagName = FrameComponentTag.OPTION_DIALOG_BUTTON.getTagName();

  /**
   * Constructor.
   * 
   * @param mouseListener Mouse listener added to every created button.
   */
  public OptionDialogButtonTag(MouseListener mouseListener)
  {
    // The listener is required because every created button gets it.
    super();

    Validator.requireNonNull("listener", mouseListener);

    this.listener = mouseListener;
  }

  /*
   * @see org.swixml.Factory#getSetter(java.lang.Class)
   */
  @Override
  public Method getSetter(Class c)
  {
    return this.factory.getSetter(c);
  }

  /*
   * @see org.swixml.Factory#getSetter(java.lang.String)
   */
  @Override
  public Method getSetter(String property)
  {
    return this.factory.getSetter(property);
  }

  /*
   * @see org.swixml.Factory#getSetters()
   */
  @Override
  public Collection getSetters()
  {
    return this.factory.getSetters();
  }

  /*
   * @see pearson.componenttags.AbstractOrderingStrategy#getTagName()
   */
  @Override
  public String getTagName()
  {
    return tagName;
  }

  /*
   * @see org.swixml.Factory#getTemplate()
   */
  @Override
  public Class getTemplate()
  {
    return this.factory.getTemplate();
  }

  /*
   * @see org.swixml.Factory#guessSetter(java.lang.String)
   */
  @Override
  public Method guessSetter(String property)
  {
    return this.factory.guessSetter(property);
  }

  /*
   * @see org.swixml.Factory#newInstance()
   */
  @Override
  public Object newInstance()
  {
    // Each created button shares the same listener instance passed to the constructor.
    final OptionDialogButton button = new OptionDialogButton();

    /* Add the mouse listener. */
    button.addMouseListener(this.listener);

    return button;
  }

  /*
   * @see org.swixml.Factory#newInstance(java.lang.Object)
   */
  @Override
  public Object newInstance(Object arg)
  {
    // Only the no-argument form is supported; tags that pass constructor arguments fail here.
    throw new UnsupportedOperationException("There is no one-arg constructor for OptionDialogButton");
  }

  /*
   * @see org.swixml.Factory#newInstance(java.lang.Object[])
   */
  @Override
  public Object newInstance(Object[] args)
  {
    throw new UnsupportedOperationException("There is no multi-arg constructors for OptionDialogButton");
  }

}

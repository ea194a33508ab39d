/*
 * Creates response models by asking a ContentBeanFactory for the response factory registered under
 * the node's type name, then delegating to that factory's make.
 */
package pearson.response;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;

/**
 * Implementation of the {@link ContentItemFactory} interface that creates instances of 
 * {@link ResponseModel} implementations.
 * 
 */
public final class DelegatingResponseMaker implements ContentItemFactory
{
  private final ContentBeanFactory contentFactory;
  
  public DelegatingResponseMaker(final ContentBeanFactory delegate)
  {
    Validator.requireNonNull("delegate", delegate);

    this.contentFactory = delegate;
  }
  
  @Override
  public final ResponseModel make(final ContentNode src)
  {
    ResponseModel model;
    
    Validator.requireNonNull("node", src);

    final String type = src.getType().toString();
    // The lookup key is the type's toString form, and whatever the bean factory returns is cast,
    // so a bean that is not a response factory fails here.
    final ResponseControllerFactory factory = (ResponseControllerFactory) this.contentFactory.create(type);
    
    if(factory == null)
    {
      throw new IllegalStateException("No Response factory could be found for " 
                                      + src.getType().getLabel());
    }

    model = factory.make(src);
    
    return model;
  }
}

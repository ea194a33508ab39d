package pearson.block;

import com.dorlera.core.ui.util.RenderTarget;

import pearson.accommodation.LayoutListener;
import pearson.exam.ui.ExamItemComponent;

import vue.exam.core.content.ContentNode;

/**
 * Block Level Container for building the application.
 */
public interface BlockLayout
{
   /**
    * Adds interested listener in various stages of layout.
    * 
    * @param listener An interested party in the layout.
    */
   void addListener(LayoutListener listener);


   /**
    * Configures this component for the given content source.
    * 
    * @param node To be configured.
    */
   void configure(ContentNode node);


   /**
    * Lays out the application under this container.
    * 
    * @param components The pre-retrieved components to lay out within the block
    *           component.
    * @param target media for rendered component, can be null.
    * 
    * @return BlockComponent maintains control/reference of a rendered panel
    */
   BlockComponent layout(ExamItemComponent[] components, RenderTarget target);


   /**
    * Call back to signal that layout is complete.
    */
   void layoutComplete();

}

package pearson.response;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import pearson.exam.ui.ComponentFactory;
import pearson.find.SearchRegistry;
import pearson.item.ItemController;
import pearson.transaction.TransactionalSystem;
import pearson.transform.ContentProcessor;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.providers.appstore.ApplicationStore;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.controller.MarkupRegionController;

/**
 * Makes the controller of a sequenced item: reads the item's content from the exam store, under its section, passes
 * it through the item transforms that the item's entry ran too, and hands it to an {@link ItemController} with the
 * item's available applications.
 */
public final class ItemControllerFactory implements ControllerFactory
{
  private final ContentRepository examStore;
  private final ComponentFactory pageFactory;
  private final ContentBeanFactory layoutFactory;
  private final TransactionalSystem transactionalSystem;
  private final DisplayStyleManager styler;
  private final MarkupRegionController markupController;
  private final SearchRegistry searchRegistry;
  private final InputMethodController2 inputMethodController;
  private final Collection<ContentProcessor> transformationRules;

  public ItemControllerFactory(final ContentRepository examStore, final ComponentFactory pageFactory,
      final ContentBeanFactory layoutFactory, final TransactionalSystem transactionalSystem,
      final DisplayStyleManager styler, final MarkupRegionController markupController,
      final SearchRegistry searchRegistry, final InputMethodController2 inputMethodController,
      final Collection<ContentProcessor> transformationRules)
  {
    // Only examStore is checked. transformationRules must also be non-null, since make iterates
    // it. The other collaborators go to ItemController as given.
    Validator.requireNonNull("examStore", examStore);
    this.examStore = examStore;
    this.pageFactory = pageFactory;
    this.layoutFactory = layoutFactory;
    this.transactionalSystem = transactionalSystem;
    this.styler = styler;
    this.markupController = markupController;
    this.searchRegistry = searchRegistry;
    this.inputMethodController = inputMethodController;
    this.transformationRules = transformationRules;
  }

  @Override
  public Item make(final SequenceItem item)
  {
    final ItemDescriptor descriptor = item.getItemDescriptor();
    // The content is read from the store on every call to make.
    ContentNode node = examStore.readContent(descriptor.getKey(), true);
    // Only the node read from the store gets its parent set here. If a processor returns a
    // different node, that node's parent depends on the processor.
    node.setParent(descriptor.getSection().getSourceNode());
    for (final ContentProcessor processor : transformationRules) {
      // Rules run in the collection's iteration order, each on the result of the one before.
      node = processor.apply(node);
    }
    final ApplicationStore applications = descriptor.getSection().getServiceProvider(ApplicationStore.class);
    // The applications are looked up for the transformed node. A section without an
    // ApplicationStore gives an empty set, never null.
    final SortedSet<Application> available =
        applications == null ? new TreeSet<Application>() : applications.getAvailableApplications(node);
    return new ItemController(node, item, available, pageFactory, layoutFactory, transactionalSystem, styler,
        markupController, searchRegistry, inputMethodController);
  }
}

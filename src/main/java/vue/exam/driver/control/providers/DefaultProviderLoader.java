/*
 * Builds runtime nodes from content nodes and attaches one provider of each system kind, all
 * created by the factory. load and preload share buildNode, which reuses an existing child of the
 * same name instead of building a second one. Preloaded nodes get every provider activated except
 * selection. They are kept in preloadedNodes until a later normal load of the same child activates
 * that provider once. Beans other than nodes are created directly by id through load(String).
 */
package vue.exam.driver.control.providers;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

import com.dorlera.exam.core.factory.ContentBeanFactory;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.init.SystemComponentKey;

public final class DefaultProviderLoader implements ProviderLoader {

  /**
   * Source of every provider attached to a node and of the beans returned by load(String).
   */
  private final ContentBeanFactory factory;

  /**
   * Compared by identity, so two nodes are told apart even if RuntimeNode defines equals; holds
   * nodes whose selection provider is still inactive.
   */
  private final Set<RuntimeNode> preloadedNodes =
    Collections.newSetFromMap(new IdentityHashMap<RuntimeNode, Boolean>());

  private RuntimeNode buildNode(RuntimeNode parent, ContentNode src, boolean preload) {
    if (src == null)
      throw new IllegalArgumentException("Null: src");

    // A source whose parent type does not traverse on load gets no runtime node, and null is
    // returned.
    if (src.getParent() != null && !src.getParent().getType().traverseOnLoad())
      return null;

    // A child that is not translated on load is skipped with null, but the root must be translated
    // or building fails.
    if (src.getType().translateOnLoad() == false) {
      if (parent == null)
        throw new IllegalArgumentException("Root node is not translated on load.");
      else
        return null;
    }

    RuntimeNode dst;
    // An existing child with the same name is reused rather than rebuilt. If it was preloaded and
    // this is a normal load, its selection provider is activated now. The node is removed first so
    // this activation happens only once.
    if ((dst = findChild(parent, src)) != null) {
      if (!preload && preloadedNodes.contains(dst)) {
        preloadedNodes.remove(dst);
        dst.getServiceProvider(SelectionState.class)
          .configure(dst)
          .activate();
      }

      return dst;
    }

    dst = new RuntimeNode(src);
    // Preloaded nodes are remembered so a later normal load can finish the deferred selection
    // activation.
    if (preload)
      preloadedNodes.add(dst);

    final Provider appStore =
      factory.create(SystemComponentKey.APPLICATION_STORE.getName());

    final Provider metadataStore =
      factory.create(SystemComponentKey.METADATA_STORE.getName());

    // The root gets the root content filter and every other node gets the branch filter.
    final Provider contentFilter = factory.create((parent == null) ?
      SystemComponentKey.ROOT_CONTENT_FILTER.getName() :
      SystemComponentKey.BRANCH_CONTENT_FILTER.getName()
    );

    final Provider eCheck =
      factory.create(SystemComponentKey.EVALUATION_PROVIDER.getName());

    final Provider sCtrl =
      factory.create(SystemComponentKey.SECTION_CONTROL.getName());

    final Provider sState =
      factory.create(SystemComponentKey.SELECTION_PROVIDER.getName());

    final Provider timeCheck =
      factory.create(SystemComponentKey.TIMING_PROVIDER.getName());

    final Provider printCheck =
      factory.create(SystemComponentKey.PRINTING_PROVIDER.getName());

    final Provider audit =
      factory.create(SystemComponentKey.AUDIT_PROVIDER.getName());

    final Provider lc =
      factory.create(SystemComponentKey.LOFT_CONTEXT_PROVIDER.getName());

    // Every provider is attached before any is activated, so a provider that activates can already
    // find the other providers on dst.
    dst.setServiceProvider(appStore);
    dst.setServiceProvider(metadataStore);
    dst.setServiceProvider(contentFilter);
    dst.setServiceProvider(eCheck);
    dst.setServiceProvider(sCtrl);
    dst.setServiceProvider(lc);
    dst.setServiceProvider(sState);
    dst.setServiceProvider(timeCheck);
    dst.setServiceProvider(printCheck);
    dst.setServiceProvider(audit);

    // The node is joined to its parent before activation, so a provider that activates can already
    // reach the parent through its owner.
    if (parent != null) {
      dst.setParent(parent);
      parent.addChild(dst);
    }

    // Providers activate in this fixed order; the selection provider comes after the content
    // filter, evaluation, section and context providers.
    appStore.configure(dst).activate();
    metadataStore.configure(dst).activate();
    timeCheck.configure(dst).activate();
    contentFilter.configure(dst).activate();
    eCheck.configure(dst).activate();
    sCtrl.configure(dst).activate();
    lc.configure(dst).activate();
    // Preloaded nodes activate their selection provider when they are loaded.
    if (preload == false)
      sState.configure(dst).activate();
    printCheck.configure(dst).activate();
    audit.configure(dst).activate();

    return dst;
  }

  /**
   * Scans the parent's children in order and returns the first whose name equals the source's
   * content name; a null parent yields null, so roots are never reused.
   */
  private RuntimeNode findChild(RuntimeNode p, ContentNode src) {
    if (p == null) return null;
    RuntimeNode dst = null;
    Iterator<RuntimeNode> i = p.childIterator();
    String name = src.getContentName();

    while (i.hasNext()) {
      RuntimeNode n =
        i.next();
      if (name.equals(n.getName())) {
        dst = n;
        break;
      }
    }

    return dst;
  }

  @Override
  public <T> T load(String id) {
    if (id == null)
      throw new IllegalArgumentException("Null: beanID");
    return factory.create(id);
  }

  @Override
  public RuntimeNode load(RuntimeNode p, ContentNode src) {
    // A normal load activates every provider, including the selection provider of a node that was
    // preloaded earlier.
    return buildNode(p, src, false);
  }

  @Override
  public RuntimeNode preload(RuntimeNode p, ContentNode src) {
    // A preload builds the node but leaves its selection provider inactive until a normal load of
    // the same child.
    return buildNode(p, src, true);
  }

  public DefaultProviderLoader(ContentBeanFactory factory) {
    // The factory is required because every build and bean lookup goes through it.
    if (factory == null)
      throw new IllegalArgumentException("Null: factory");
    this.factory = factory;
  }
}

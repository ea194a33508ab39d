/*
 * Loads exam component modules found on the classpath when constructed, and once given a Spring
 * bean factory builds one ModuleRegistry per module, each backed by a child XML bean factory whose
 * parent is the given one. Descriptor and component requests go to the registries in module order,
 * and the first non-null answer wins. Subclasses keep the components they hand out in a
 * token-keyed map, and restoreComplete and shutdown release each one not yet released.
 * setBeanFactory must run before lookups, since the registries start empty.
 */
package pearson.module;

import com.dorlera.exam.module.ExamComponent;
import com.dorlera.util.Validator;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ByteArrayResource;

public abstract class ComponentModuleManager<I extends ComponentSource> implements BeanFactoryAware, ComponentFactory {
  private static final Logger logger = Logger.getLogger(ComponentModuleManager.class);
  /**
   * Filled only by subclasses through registerComponent; a second registration under the same
   * token replaces the first.
   */
  private final Map<String, I> components = new HashMap<>();

  protected final void registerComponent(String token, I component) {
    components.put(token, component);
  }

  protected final I lookupComponent(String token) {
    return components.get(token);
  }

  /**
   * Returns null when no registry knows the request, including before setBeanFactory has run.
   */
  public ComponentDescriptor describeImplementation(ComponentDescriptor request) {
    ComponentDescriptor result = null;
    Validator.requireNonNull("request", request);
    // stops at the first registry that knows the descriptor
    for (Iterator<ModuleRegistry> iter = registries.iterator(); iter.hasNext()
            && ((result = iter.next().findDescriptor(request)) == null);) {
    }
    return result;
  }

  private final ModuleArchive[] moduleArchives;

  protected ComponentModuleManager() {
    // The classpath is scanned and each module's descriptor bytes are read here, at construction
    // time.
    moduleArchives = ModuleLoader.loadModules();
  }

  public ModuleArchive[] getModuleData() {
    return moduleArchives;
  }

  private final List<ModuleRegistry> registries = new ArrayList<>();

  public List<ModuleRegistry> getModules() {
    return registries;
  }

  private BeanFactory beanFactory;

  /**
   * The empty loop body is intended: the loop condition assigns result and stops at the first
   * registry that returns a component.
   */
  protected final ExamComponent createComponent(ComponentDescriptor request) {
    Validator.requireNonNull("request", request);
    ExamComponent result = null;
    // stops at the first registry that can create the component
    for (Iterator<ModuleRegistry> iter = registries.iterator(); iter.hasNext()
            && ((result = iter.next().createComponent(request)) == null);) {
    }
    if (result == null) {
      // No registry matched, reported as NullPointerException carrying the organization, name and
      // version.
      throw new NullPointerException(String.format(
              "Unable to create %s's %s component (version %s)", request
                      .getOrganization(), request.getName(), request.getVersion()));
    }
    return result;
  }

  public void restoreComplete() {
    releaseComponents();
  }

  /**
   * Each module's context XML becomes a child factory, so its beans can refer to beans in the
   * given parent factory.
   */
  public void setBeanFactory(BeanFactory beanFactory) {
    Validator.requireNonNull("beanFactory", beanFactory);
    this.beanFactory = beanFactory;

    if (this.beanFactory == null) {
      throw new IllegalStateException("Cannot init exam component modules "
              + "without a parent bean factory.");
    }

    for (ModuleArchive md : moduleArchives) {
      XmlBeanFactory modulebf = new XmlBeanFactory(new ByteArrayResource(md
              .getModuleContextXml()), this.beanFactory);

      List<ComponentDescriptor> descriptors;
      try {
        descriptors = ComponentDescriptor
                .parseDescriptors(new ByteArrayInputStream(md
                        .getExamComponentsXml()));
      } catch (Exception e) {
        // A module whose descriptor XML fails to parse stops setup; registries for modules handled
        // earlier stay added.
        throw new RuntimeException(e);
      }
      for (final ComponentDescriptor cd : descriptors) {
        logger.info(new StringBuilder("Loading ").append(cd).toString());
      }

      // Registries are appended, so calling this method again adds a second set behind the first.
      registries.add(new ModuleRegistry(modulebf, descriptors));
    }
  }

  public void shutdown() {
    releaseComponents();
  }

  /**
   * Entries stay in the map after release; a later call only logs them, because isReleased is
   * checked first.
   */
  private void releaseComponents() {
    for (Iterator<I> iter = components.values().iterator(); iter.hasNext();) {
      I comp = iter.next();
      ExamComponent ec = comp.getComponent();
      if (ec.isReleased()) {
        logger.debug(String.format("Released Component Info: "
                + "releasedComponent=%s%n", ec.getClass().getSimpleName()));
      } else {
        logger.debug(String.format("Releasing component Info: "
                + "releasingComponent=%s%n", ec.getClass().getSimpleName()));
        ec.release();
      }
    }
  }

}

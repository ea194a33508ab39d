package pearson.module;

import com.dorlera.exam.module.ExamComponent;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

/**
 * This class is responsible for mapping a static component descriptor to the dynamic id in spring
 * for that versions implementation. This class maintains a list of components and their versions for a module
 * jar.
 */
public final class ModuleRegistry {

    private final BeanFactory beanFactory;
    private final List<ComponentDescriptor> descriptors;

    public ModuleRegistry(final BeanFactory beanFactory, final List<ComponentDescriptor> descriptors) {
        if (beanFactory == null) {
            throw new NullPointerException("Null: beanFactory");
        } else if (descriptors == null) {
            throw new NullPointerException("Null: descriptors");
        }
        this.beanFactory = beanFactory;
        this.descriptors = Collections.unmodifiableList(descriptors);
    }

    /**
     * @param requested  component descriptor representing a particular component to load
     * @return  the {@link ComponentDescriptor} for {@code requested} if it exists in this context, else {@code null}
     */
    public final ComponentDescriptor findDescriptor(ComponentDescriptor requested) {
        if (requested == null) {
            throw new NullPointerException("Null: requested");
        }
        // Matching uses ComponentDescriptor.equals, so any version with the same major number,
        // name and organization is found.
        for (ComponentDescriptor d : descriptors) {
            if (d.equals(requested)) {
                return d;
            }
        }
        return null;
    }

    /**
     * @param requested  concrete {@link ComponentDescriptor} identifying the requested component
     * @return  an instance of the desired component, or {@code null} if the descriptor does not match a known component
     */
    public final ExamComponent createComponent(ComponentDescriptor requested) {
        if (requested == null) {
            throw new NullPointerException("Null: requested");
        }
        String id = null;
        for (ComponentDescriptor d : descriptors) {
            if (d.equals(requested)) {
                id = d.getName();
                break;
            }
        }
        // The bean id is the descriptor's name as listed in the module, not the requested one; a
        // missing bean fails inside getBean.
        return id == null ? null : (ExamComponent) this.beanFactory.getBean(id);
    }

}

/*
 * An empty review panel that a SwiXML factory tag resolves to itself: each newInstance variant
 * removes the panel's children and returns this same instance rather than building a new one.
 * Setter lookups go to a DefaultFactory built for this class, while the message pump and key
 * strokes get no handling of their own.
 */
package vue.exam.driver.ui.frame;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.componenttags.AbstractOrderingStrategy;
import pearson.screenreader.MessageBuffer;

import vue.exam.driver.ui.frame.component.AccessibleFrameComponent;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Displays a list of review item selections
 */
public final class ReviewPanel extends JPanel implements AbstractOrderingStrategy, AccessibleFrameComponent {

    /**
     * Reflection-based factory over ReviewPanel's own setters; the getSetter, getSetters,
     * getTemplate and guessSetter overrides all forward to it.
     */
    private final Factory factory = new DefaultFactory(ReviewPanel.class);

    /**
     * Nothing is taken from the message buffer.
     */
    @Override
    public final void setMessagePump(@Nonnull final MessageBuffer msgBuffer) {

    }

    @Nonnull
    @Override
    public final JComponent getFocusComponent() {
        return this;
    }

    @Override
    public final String getTagName() {
        return FrameComponentTag.REVIEW_PANEL.getTagName();
    }

    public final Object newInstance() {
        // Removing children first means each reuse of the tag starts from an empty panel.
        removeAll();
        return this;
    }

    public final Object newInstance(Object parameter) {
        removeAll();
        return this;
    }

    public final Object newInstance(Object[] parameters) {
        removeAll();
        return this;
    }

    @Override
    public final Method getSetter(Class aClass) {
        return factory.getSetter(aClass);
    }

    @Override
    public final Method getSetter(String name) {
        return factory.getSetter(name);
    }

    @Override
    public final Collection getSetters() {
        return factory.getSetters();
    }

    @Override
    public final Class getTemplate() {
        return factory.getTemplate();
    }

    @Override
    public final Method guessSetter(String name) {
        return factory.guessSetter(name);
    }

    /**
     * Captures frame key strokes
     *
     * @param set  set to be populated with key strokes
     */
    @Override
    public final void registerKeyStroke(@Nonnull final Set<KeyStroke> set) {
        // NO-OP
    }
}

/*
 * Builds image viewer control panels for the image viewer control panel tag. Only the no-argument
 * newInstance creates anything: it passes the five collaborators given to the constructor into a
 * new ImageViewerPanel and names the panel after the tag. guessSetter defers to a DefaultFactory
 * built over ImageViewerPanel. The other setter and template methods and the argument-taking
 * creation methods return null.
 */
package pearson.componenttags;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.imageviewer.ImageViewerPanel;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

public final class ControlPanelFactory implements AbstractOrderingStrategy
{
    /* Fields *****************************************************************/

    private final Factory factory = new DefaultFactory (ImageViewerPanel.class);

    /**
     * The five collaborator fields are only stored here, and each panel built by newInstance
     * receives all of them.
     */
    private final DisplayStyleManager controller;

    private final ControllerApi uiController;

    private final MessageDialogFactory dialogHolder;

    private final DialogManager hostDialog;

    private final ResourceContainer resources;

    /* Constructors ***********************************************************/

    public ControlPanelFactory (DisplayStyleManager controller, DialogManager hostDialog, ControllerApi uiController, MessageDialogFactory dialogHolder, ResourceContainer resources)
    {
        this.hostDialog = hostDialog;
        this.controller = controller;
        this.uiController = uiController;
        this.dialogHolder = dialogHolder;
        this.resources = resources;
    }

    /* Methods ****************************************************************/

    public final Method getSetter (Class c)
    {
        return null;
    }

    public final Method getSetter (String name)
    {
        return null;
    }

    public final Collection getSetters()
    {
        return null;
    }

    public final String getTagName()
    {
        // The same tag name also becomes the component name of every panel that newInstance
        // builds.
        return FrameComponentTag.IMAGE_VIEWER_CONTROL_PANEL.getTagName();
    }

    public final Class getTemplate()
    {
        return null;
    }

    public final Method guessSetter (String name)
    {
        // The name is resolved by a DefaultFactory built over ImageViewerPanel, so attribute names
        // map onto that class's setters.
        return factory.guessSetter (name);
    }

    public final Object newInstance()
    {
        ImageViewerPanel panel = new ImageViewerPanel (controller, uiController, dialogHolder, hostDialog, resources);
        // Naming the panel after its tag lets it be found by that name once it is in a component
        // tree.
        panel.setName (getTagName());
        return panel;
    }

    public final Object newInstance (Object arg)
    {
        return null;
    }

    public final Object newInstance (Object[] args)
    {
        return null;
    }
}

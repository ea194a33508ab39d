/*
 * Keeps one DescriptorTableModel per WindowType. For browser, support-tool and window-manager
 * windows, it also creates an off-screen HiddenWindowFrame that carries the type's image. The
 * constructor loads one image per frame type from resources, and addDescriptor files each window
 * by its type and creates its frame. The class also holds a shared filter document, which
 * clearFilter empties.
 */
package pearson.window;

import java.awt.Image;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import vue.exam.core.resource.ResourceContainer;

public class WindowRegistry {
    public static final String WINDOW_TYPE_ROOT = "System.UserInterface.WindowType";
    public static final String WINDOW_TYPE_LABELS_ROOT = "System.UserInterface.WindowType.Labels";
    /**
     * Only these types get a loaded image and a placeholder frame; APPLICATION windows appear only
     * in their table.
     */
    private Set<WindowType> frameTypes = new HashSet<WindowType>(Arrays.asList(WindowType.BROWSER,
            WindowType.SUPPORT_TOOL, WindowType.WINDOW_MANAGER));
    private final Map<WindowType, Image> images = new EnumMap<WindowType, Image>(WindowType.class);

    private final Document filterDocument = new PlainDocument();

    private final Map<WindowType, DescriptorTableModel> tableModels =
            new EnumMap<WindowType, DescriptorTableModel>(WindowType.class);

    public WindowRegistry(ResourceContainer resourceContainer) {
        // A model is created for every enum value, so addDescriptor and getTableModel always find
        // one for any non-null type.
        for (WindowType type : WindowType.values()) {
            tableModels.put(type, new DescriptorTableModel());
            if (frameTypes.contains(type)) {
                images.put(
                        type,
                        resourceContainer.getImageResource(
                                "System.UserInterface.WindowType.Images",
                                type.getTypeName()).getImage());
            }
        }
    }

    public void addDescriptor(ManagedWindow descriptor) {
        tableModels.get(descriptor.getWindowType()).addWindowDescriptor(descriptor);

        final WindowType windowType = descriptor.getWindowType();
        if (frameTypes.contains(windowType)) {
            // No reference is kept here; the frame registers itself on the descriptor and disposes
            // itself when the descriptor reports WINDOW_CLOSED.
            new HiddenWindowFrame(descriptor, images.get(windowType));
        }
    }

    public void clearFilter() {
        try {
            filterDocument.remove(0, filterDocument.getLength());
        } catch (BadLocationException ble) {
            // The removed range always lies within the document
        }
    }

    public Document getFilterDocument() {
        return filterDocument;
    }

    public TableModel getTableModel(WindowType windowType) {
        return tableModels.get(windowType);
    }
}

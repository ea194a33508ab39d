package pearson.exam.ui;

import com.dorlera.util.Validator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.TableInput;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Button;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * The page component behind a {@link TablePairComponent}: it lays out the available table, the
 * add and remove buttons and the labelled selected table in the pair's focus panel, and keeps the
 * selected table's rows as the input.
 */
final class ComponentPresenter extends AbstractInputComponent
{
    final TablePairComponent component;

    ComponentPresenter(TablePairComponent component)
    {
        super(false);
        this.component = component;
    }

    /** Notifies the input listeners of the given event. */
    final void notifyInputListeners(InputEvent event)
    {
        notifyInput(event);
    }

    @Override
    public final Class<TableInput> getInputDescriptorClass()
    {
        return TableInput.class;
    }

    /**
     * The page keeps its height and stretches only horizontally.
     */
    @Override
    public final boolean isFixedHeight()
    {
        return true;
    }

    @Override
    public final boolean isFixedWidth()
    {
        return false;
    }

    @Override
    protected final void initialize(ContentNode node)
    {
        Validator.requireNonNull("Node", node);
        // Only a SELECTION_TABLE node is accepted, and it is checked before any widget is touched.
        Validator.requireEquals("NodeType", NodeType.SELECTION_TABLE, node.getContentType());

        // The cast throws ClassCastException if the attribute is not a String.
        component.label.setText((String) node.getAttribute(AttributeKey.SELECTED_LABEL));
        // If no button resource has this key, the button keeps its current text.
        configureButton(component.primaryButton, "Add");
        configureButton(component.secondaryButton, "Remove");

        // Registered first, so it runs after the row moves (buttons notify the last-added listener first).
        component.primaryButton.addActionListener(new PlaybackActionListener(this));
        component.secondaryButton.addActionListener(new PlaybackActionListener(this));
        // Add moves the highlighted rows from the available table into the selected table.
        component.primaryButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TablePairComponent.moveSelectedRows(component, component.availableTable, component.selectedTable);
            }
        });
        // Remove is registered after the playback listener too, so it also runs before playback.
        component.secondaryButton.addActionListener(new ActionForwarder(this));

        // Two rows in one column with a 4 pixel gap stack Add above Remove.
        JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 4));
        buttons.setOpaque(false);
        buttons.add(component.primaryButton);
        buttons.add(component.secondaryButton);

        // The label stands above the selected table; the buttons stand between the tables.
        JComponent panel = component.focusPanel;
        // Columns: 0 is the available table, 1 the buttons, 2 the selected table; row 0 holds only
        // the label.
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = 2;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        panel.add(component.label, c);
        // GridBagLayout copies the constraints on each add, so changing c later leaves earlier
        // components as placed.
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        panel.add(new JScrollPane(component.selectedTable), c);
        // Both tables have weightx 1.0, so they split extra width equally.
        c.gridx = 0;
        panel.add(new JScrollPane(component.availableTable), c);
        c.gridx = 1;
        // The buttons keep their preferred size; weighty is still 1.0, so they sit centered in the
        // row's height.
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.CENTER;
        panel.add(buttons, c);

        applyColors();
        // This zoom applies at start; applyTheme later sets the theme's zoom.
        double factor = component.lookAndFeel.getSelectedZoomFactor().getFactor();
        component.availableTable.setZoomFactor(factor);
        component.selectedTable.setZoomFactor(factor);
    }

    /** Gives the button the text, tooltip and mnemonic of the named button resource, if there is one. */
    private void configureButton(AbstractButton button, String key)
    {
        // Buttons are looked up by key in the System.UserInterface.Buttons group.
        Button resource = component.resourceContainer.getButtonResource("System.UserInterface.Buttons", key);
        if (resource != null)
        {
            button.setText(resource.getText());
            button.setToolTipText(resource.getToolTips());
            // A mnemonic is optional; when present, the Character is unboxed to its char.
            if (resource.getMnemonic() != null)
            {
                button.setMnemonic(resource.getMnemonic().charValue());
            }
        }
    }

    private void applyColors()
    {
        component.availableTable.setBackground(component.lookAndFeel.getContentColor(UIColorRole.BACKGROUND));
        component.availableTable.setForeground(component.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
        component.selectedTable.setBackground(component.lookAndFeel.getContentColor(UIColorRole.BACKGROUND));
        component.selectedTable.setForeground(component.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
        component.focusPanel.setBackground(component.lookAndFeel.getContentColor(UIColorRole.BACKGROUND));
        component.label.setForeground(component.lookAndFeel.getContentColor(UIColorRole.FOREGROUND));
    }

    @Override
    protected final void applyColorEvent(ColorEvent event)
    {
        super.applyColorEvent(event);
        // Colors are read again, so both tables, the panel and the label follow the new scheme.
        applyColors();
    }

    @Override
    protected final void applyTheme(Theme theme)
    {
        super.applyTheme(theme);
        component.availableTable.setZoomFactor(theme.getZoomFactor());
        component.selectedTable.setZoomFactor(theme.getZoomFactor());
        // Revalidate so the layout works out sizes again after the zoom changes.
        component.focusPanel.revalidate();
    }

    @Override
    protected final JComponent getComponentImpl()
    {
        return component.focusPanel;
    }

    @Override
    protected final InputDescriptor currentInput()
    {
        // The cast holds because applyInput always installs a ResultTableModel.
        return new TableInput(component.headers, component.weights,
                ((ResultTableModel) component.selectedTable.getModel()).getRows());
    }

    /**
     * Shows the rows of the given table input in the selected table; a null input empties it. No
     * input event is sent.
     */
    @Override
    protected final void applyInput(InputDescriptor value, boolean silent)
    {
        // A fresh model replaces the old one instead of clearing it; silent is not read.
        ResultTableModel model = new ResultTableModel(component.headers);
        if (value != null)
        {
            model.addRows(((TableInput) value).getRows());
        }
        component.selectedTable.setModel(model);
        // The new model brings new columns, so their widths are set again.
        component.updateColumnWidths();
        TablePairComponent.refreshTable(component.selectedTable);
    }

    @Override
    protected final void applyInputEnabled(boolean enabled)
    {
        // The flag is recorded on the component as well as on both buttons.
        component.inputEnabled = enabled;
        component.primaryButton.setEnabled(enabled);
        component.secondaryButton.setEnabled(enabled);
    }

    @Override
    protected final void applyViewDescriptor(ViewDescriptor descriptor)
    {
    }

    @Override
    protected final void applyViewMode(AccessMode accessMode)
    {
        // Only null is rejected; no access mode changes how this page looks.
        Validator.requireNonNull("viewMode", accessMode);
    }
}

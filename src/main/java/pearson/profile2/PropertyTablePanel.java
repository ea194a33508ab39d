/*
 * Edits a map of keyed values in a three-column table of field label, override column and value,
 * backed by a ProfileTableModel that wraps the data. Callers load data with setData, register
 * validations, defaults and default providers, read edits back with getData and gather error
 * messages with performValidation. Most state sits in package-visible fields so the helpers can
 * reach it: ValidatingCellRenderer and EditorRefresher call isValueValid, EditKeyListener fires
 * the listeners and ModificationRepainter repaints the table.
 */
package pearson.profile2;

import com.google.common.collect.Maps;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import vue.exam.core.resource.ResourceContainer;

@SuppressWarnings("unchecked")
public final class PropertyTablePanel<K, V>
extends JPanel
{
    private final static Color headerColor = new Color(25, 105, 166);
    final List<String> columnNames;
    final Map<K, V> defaults = new java.util.HashMap<>();
    final Map<K, String> descriptions;
    final Map<K, DefaultValueProvider<V>> defaultProviders = Maps.newHashMap();
    private final Map<K, Collection<Validation<V>>> validations = new java.util.HashMap<>();
    /**
     * Notified on each keystroke in the value column; the constructor registers a repainter first.
     */
    final Collection<ModifiedListener> listeners = new ArrayList<>();
    JTable table;
    /**
     * When false, the override column is squeezed to zero width rather than removed, so column
     * indices stay 0, 1 and 2.
     */
    final boolean showOverrideColumn;

    public PropertyTablePanel(ResourceContainer resourceContainer, String fieldColumnName, Map<K, String> descriptions,
            boolean showOverrideColumn)
    {
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("keyColumnName", (Object) fieldColumnName);
        Validator.requireNonNull("descriptions", (Object) descriptions);
        this.showOverrideColumn = showOverrideColumn;
        this.descriptions = descriptions;
        this.columnNames = Arrays.asList(new String[]
        { fieldColumnName, resourceContainer.getPropertyResource("System.UserInterface.Properties", "profile_override_label"), resourceContainer.getPropertyResource(
                "System.UserInterface.Properties", "profile_value_label") });
        // Starts with an empty model; setData later swaps in one holding real data.
        this.table = new ProfileTable(this, new ProfileTableModel(this, new HashMap<K, V>(), this));
        // Commits an in-progress edit when the table loses focus, so typed text is kept when the
        // user clicks elsewhere.
        this.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        this.table.addKeyListener(new EditKeyListener(this));
        JPanel container = new JPanel();
        container.setLayout(new BorderLayout());
        // The table is not inside a scroll pane, so its header has to be placed above it
        // explicitly.
        container.add(this.table, "Center");
        container.add(this.table.getTableHeader(), "North");
        this.table.getTableHeader().setForeground(headerColor);
        this.add(container);
        this.setLayout(new GridLayout(1, 1));
        this.table.setRowSelectionAllowed(false);
        configureColumns();
        addModificationListener(new ModificationRepainter(this));
    }

    public final void addDefaultValueProvider(K field, DefaultValueProvider<V> provider)
    {
        Validator.requireNonNull("field", field);
        Validator.requireNonNull("provider", provider);
        defaultProviders.put(field, provider);
    }

    public final void addModificationListener(ModifiedListener listener)
    {
        Validator.requireNonNull("listener", listener);
        listeners.add(listener);
    }

    public final void addValidation(K field, Validation<V> validation)
    {
        Validator.requireNonNull("field", field);
        Validator.requireNonNull("validation", validation);
        // Validations accumulate per field in insertion order, and a value must pass all of them.
        Collection<Validation<V>> entry = validations.get(field);
        if (entry == null)
        {
            entry = new ArrayList<>();
            validations.put(field, entry);
        }
        entry.add(validation);
    }

    public final Map<K, V> getData()
    {
        // Stopping any active editor first commits the text still being typed into the model
        // before the data is read.
        TableCellEditor currentEditor = this.table.getCellEditor();
        if (currentEditor != null)
        {
            currentEditor.stopCellEditing();
        }
        ProfileTableModel pt = getTableModel();
        return pt.getData();
    }

    final ProfileTableModel getTableModel()
    {
        return ((ProfileTableModel) this.table.getModel());
    }

    final boolean isValueValid(int row, V value)
    {
        ProfileTableModel ptm = getTableModel();
        // The row index is mapped to its key through the model's key list; a field without
        // validations accepts any value, and the first failing validation returns false.
        Collection<Validation<V>> rowValidations = validations.get(ptm.getKeys().get(row));
        if (rowValidations == null)
        {
            rowValidations = Collections.emptyList();
        }
        for (Iterator<Validation<V>> validationIterator = rowValidations.iterator(); validationIterator.hasNext();)
        {
            Validation<V> val = validationIterator.next();
            if (!val.isValid(value))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike isValueValid, every failing validation adds its own message and null values are
     * skipped; the field is named by its description, or by the key's toString when there is none.
     * A value failing two validations yields two messages.
     */
    public final Collection<String> performValidation()
    {
        Collection<String> errors = new ArrayList<>();
        ProfileTableModel ptm = getTableModel();
        for (Map.Entry<K, V> entry : ((Map<K, V>) ptm.getData()).entrySet())
        {
            if ((entry.getValue() != null) && (validations.get(entry.getKey()) != null))
            {
                Iterator<Validation<V>> validationIterator = validations.get(entry.getKey()).iterator();
                while (validationIterator.hasNext())
                {
                    Validation<V> val = validationIterator.next();
                    if (!val.isValid(entry.getValue()))
                    {
                        String name = descriptions.get(entry.getKey()) != null ? descriptions.get(entry.getKey()) : entry.getKey().toString();
                        errors.add(val.getMessage(name));
                    }
                }
            }
        }
        return errors;
    }

    private void configureColumns()
    {
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.table.getColumnModel().getColumn(0).setPreferredWidth(240);
        this.table.getColumnModel().getColumn(0).setMaxWidth(240);
        // Column 1 is pinned by equal min, preferred and max widths (80, or 0 to hide it); column
        // 0 is capped at 240 and column 2 starts at 200.
        this.table.getColumnModel().getColumn(1).setPreferredWidth(showOverrideColumn ? 80 : 0);
        this.table.getColumnModel().getColumn(1).setMinWidth(showOverrideColumn ? 80 : 0);
        this.table.getColumnModel().getColumn(1).setMaxWidth(showOverrideColumn ? 80 : 0);
        this.table.getColumnModel().getColumn(2).setPreferredWidth(200);
        this.table.revalidate();
    }

    public final void setData(Map<K, V> data)
    {
        Validator.requireNonNull("data", (Object) data);
        // Copying into a LinkedHashMap keeps the caller's iteration order as row order and keeps
        // the caller's map out of later edits.
        ProfileTableModel ptm = new ProfileTableModel(this, new LinkedHashMap<K, V>(data), this);
        this.table.setModel(ptm);
        // A new model rebuilds the table's columns, so the widths must be applied again.
        configureColumns();
        for (int i = 0; i < data.size(); i++)
        {
            this.table.getDefaultEditor(String.class);
        }
    }

    public final void setDefaults(Map<K, V> defaults)
    {
        // An empty map is rejected, and the previous defaults are replaced wholesale rather than
        // merged.
        Validator.requireNotEmpty("defaults", defaults);
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }
}

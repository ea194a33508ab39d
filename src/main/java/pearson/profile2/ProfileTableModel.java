package pearson.profile2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row per map key in three columns: column 0 shows the key's description or
 * its toString, column 1 a Boolean custom flag, column 2 the value. data holds the current values,
 * overrides keeps each key's last value from construction or column-2 edits so that re-ticking a
 * row restores it, and keys fixes the row order to the map's iteration order. Every setValueAt
 * notifies the owner's ModifiedListeners.
 */
final class ProfileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final Component component;
	private final List<Boolean> customFlags;
	private final Map data;
	private final Map overrides;
	private final List keys;

	final PropertyTablePanel<?, ?> owner;
	
	ProfileTableModel(PropertyTablePanel<?, ?> owner, Map map, Component component) {
		// There is nothing fancy in this table, it is just
		// a Map cached in an ordered array for display purposes
		super();
		this.owner = owner;
		data = new LinkedHashMap(map);
		this.component = component;
		overrides = new LinkedHashMap(map);
		keys = new ArrayList(map.keySet());
		customFlags = new ArrayList(map.size());

		// A row starts custom when it has a value, or always when the override column is hidden;
		// for example, a null value with the column shown starts unticked.
		for (Map.Entry e : (Set<Map.Entry>) map.entrySet())
			customFlags.add(Boolean.valueOf(e.getValue() != null || !owner.showOverrideColumn));
	}

	public final Class<?> getColumnClass(int columnIndex) {
		return columnIndex==1? Boolean.class: String.class;
	}

	public final int getColumnCount() {
		return 3;
	}

	public final String getColumnName(int column) {
		return owner.columnNames.get(column);
	}

	public final Map getData() {
		return Collections.unmodifiableMap(data);
	}

	public final List getKeys() {
		return keys;
	}

	public final int getRowCount() {
		return data.size();
	}

	public final Object getValueAt(int row, int column) {
		if (column == 0) {
			Object key = keys.get(row);
			
			if (owner.descriptions.get(key) != null)
				return owner.descriptions.get(key);
			else
				return key.toString();
		}
		if (column == 1) {
			return customFlags.get(row);
		}
		Object key = keys.get(row);
		Object value = data.get(key);
		Object d = owner.defaults.get(key);
		// A custom row with no value shows an empty string; a non-custom row shows the owner's
		// default for the key.
		if (value == null) {
			if (customFlags.get(row))
				return "";
			return d;
		}
		return value;
	}

	public final boolean isCellEditable(int row, int column) {
		if (!component.isEnabled())
			return false;

		// The value column can be edited only on custom rows.
		if (column == 2) {
			return customFlags.get(row);
		}
		if (column == 1 && owner.showOverrideColumn)
			return true;

		return false;
	}

	public final boolean isCustom(int row) {
		return customFlags.get(row);
	}

	public final void setValueAt(Object value, int row, int column) {
		super.setValueAt(value, row, column);
		if (column == 1) {
			customFlags.set(row, Boolean.TRUE.equals(value));
			Object key = keys.get(row);
			if (customFlags.get(row)) {
				// Ticking restores the last override, then falls back to the key's
				// DefaultValueProvider, then to the owner's static default.
				Object def = overrides.get(key);
				if (def == null) {
					DefaultValueProvider dvp = owner.defaultProviders.get(key);
					if (dvp != null) {
						def = dvp.getDefaultValue();
					} else {
						def = owner.defaults.get(key);
					}
				}
				data.put(key, def);
			} else {
				// Unticking clears only data; overrides keeps the value for a later re-tick.
				data.put(key, null);
			}
		}
		if (column == 2) {
			Object key = keys.get(row);
			data.put(key, value);
			overrides.put(key, value);
		}
		for (Iterator<ModifiedListener> i = owner.listeners.iterator(); i.hasNext(); ) {
			ModifiedListener listener = i.next();
			listener.modified();
		}
	}
}

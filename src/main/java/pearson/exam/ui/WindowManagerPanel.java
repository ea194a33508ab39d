package pearson.exam.ui;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.accommodations.HoverTable;
import pearson.swing2.GuardedSelectionModel;
import pearson.window.ManagedWindow;
import pearson.window.WindowRegistry;
import pearson.window.WindowType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.DialogFinder;
import vue.exam.driver.ui.dialog.MementoOriginator;
import vue.exam.driver.ui.dialog.RestorableDialog2;
import vue.exam.driver.ui.frame.component.FrameComponent;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Implements a view of the WindowRegistry. Displays the configured
 * window types in sequence, each with a label and a table.
 *
 */
public class WindowManagerPanel
    extends JPanel
    implements FrameComponent
{
    //----------------------------------------------------------
    // STATIC FIELDS
    //----------------------------------------------------------
    
    private static final Category logger = Logger.getLogger(WindowManagerPanel.class);
    
    // Constants
    private static final FrameComponentTag componentTag = FrameComponentTag.WINDOW_MANAGER;
    /**
     * Insets for the type labels. Tables use noInsets so the rows sit flush.
     */
    private static final Insets labelInsets = new Insets(3,3,3,3);
    private static final Insets noInsets = new Insets(0,0,0,0);
    private static final Comparator<ManagedWindow> windowComparator = new TitleComparator(); 
    /**
     * Registered with the enclosing dialog in addNotify.
     */
    private static final MementoOriginator dialogRestorable = new EmptyMemento();
    
    //----------------------------------------------------------
    // INSTANCE MEMBERS
    //----------------------------------------------------------
    
    private final FormattedCellRenderer descriptorRenderer 
    	= new FormattedCellRenderer();
    
    // Listens for selects and brings the window to the front
    private final MouseListener mouseListener = new BringToFrontListener();
    
    // Programmatically hides the table and header when there is no data.
    private final TableModelListener tableListener;
    
    // Associates the three components for each window type
    private final Map<WindowType, SorterBundle> typeTables 
        = new EnumMap<WindowType, SorterBundle>(WindowType.class);
    
    // Window group visibility options
    private final boolean displayEmptyTypes;
    /**
     * If true, a type whose rows are all filtered out stays visible while its model has rows.
     */
    private final boolean displayFilteredTypes;
    
    //----------------------------------------------------------
    // CONSTUCTORS
    //----------------------------------------------------------
    
    /**
     * Creates a new WindowManagerPanel for
     * the specified WindowRegistry and ResourceContainer.
     * The ResourceContainer specifies the window types to show and their titles.
     *  
     * @param manager The WindowRegistry that supplies the values to display
     * @param sysMap The resources used for configuring this panel
     */
    public WindowManagerPanel(WindowRegistry manager, ResourceContainer sysMap) 
    {
        // The GridBagLayout stacks one label and one table per type down column 0.
        super(new GridBagLayout());
        
        Validator.requireNonNull("windowManager", manager);
        Validator.requireNonNull("resourceContainer", sysMap);
        
        List<String> displayTypes = 
        	sysMap.getOrderedPropertyListResource("System.UserInterface.WindowType", "displayedTypes");
        logger.debug("WindowManagerComponent displayedTypes: " + displayTypes);
        
        String visibleStr = sysMap.
        	getPropertyResource("System.UserInterface.WindowType", "displayEmptyTypes");
        // A missing property parses as false.
        displayEmptyTypes = Boolean.parseBoolean(visibleStr);
        
        String filterVisStr = sysMap.
    		getPropertyResource("System.UserInterface.WindowType", "displayFilteredTypes");
        displayFilteredTypes = Boolean.parseBoolean(filterVisStr);
        
        // Selection model shared by all tables
        GuardedSelectionModel selectionModel = new GuardedSelectionModel();
        // One selection model is shared by every table, so a guard policy covers all tables at
        // once.
        selectionModel.addGuard(new NoSelectionPolicy(this));
        
        tableListener = new TableChangeListener(this);
        TitleRowFilter filter = new TitleRowFilter(this);
        manager.getFilterDocument().addDocumentListener(filter);
        
        // Sort by the first column, ascending
        List<RowSorter.SortKey> sortKeys = Arrays.asList(new RowSorter.SortKey[] 
              {new RowSorter.SortKey(0, SortOrder.ASCENDING)});
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
         
        for (String typeName : displayTypes)
        {
            // The names come from the resource list and are trimmed.
            WindowType windowType = WindowType.fromTypeName(typeName.trim());
            
            String title = 
                sysMap.getPropertyResource("System.UserInterface.WindowType.Labels", windowType.getTypeName());
            JLabel label = new JLabel();
            String htmlText = "<html>" + title + "</html>";
            label.setText(htmlText);
            label.setBorder(new EmptyBorder(3,5,3,5));
            
            // gridy is incremented before each add, so rows start at 1: label, table, label,
            // table, and so on.
            gbc.gridy++;
            gbc.insets = labelInsets;
            
            add(label, gbc);
            
            gbc.insets = noInsets;
            TableModel model = manager.getTableModel(windowType);
            model.addTableModelListener(tableListener);
            
            HoverTable table = new HoverTable(model);
            
            TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
            
            // All sorters share one title filter, which listens for edits to the registry's filter
            // document.
            sorter.setRowFilter(filter);
            sorter.setComparator(0, windowComparator);
            sorter.setSortKeys(sortKeys);
            
            table.setRowSorter(sorter);
            table.setShowGrid(false);
            
            table.setDefaultRenderer(ManagedWindow.class, descriptorRenderer);
            table.setFocusable(false);
            table.setSelectionModel(selectionModel);
            
            table.setBorder(new EmptyBorder(0,0,0,0));
            table.addMouseListener(mouseListener);
            
            gbc.gridy++;
            add(table, gbc);
            
            // Associate the table, label and model together.
            typeTables.put(windowType, new SorterBundle(label, table, sorter));
        }
       
        // The glue takes all the extra vertical space, so the tables stay packed at the top.
        gbc.gridy++;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1;
        add(Box.createVerticalGlue(), gbc);
        
        // Sets the initial visibility before the panel is shown.
        updateVisibility();
    }
    
    //----------------------------------------------------------
    // JCOMPONENT METHODS
    //----------------------------------------------------------

    /**
     * Adds a MementoOriginator to the enclosing RestorableDialog.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();
        
        // Assumes the panel sits inside a RestorableDialog2, since the result is used without a
        // null check.
        RestorableDialog2 dialog = DialogFinder.findDialogInAncestry(this);
        dialog.addRestorable(dialogRestorable);
    }

    //----------------------------------------------------------
    
	@Override
    public String getTagName()
    {
    	return componentTag.getTagName();
    }

	//----------------------------------------------------------
	
	@Override
	public JComponent getView()
	{
		return this;
	}

	//----------------------------------------------------------

    @Override
    public void removeNotify() 
    {
        for (SorterBundle sb : typeTables.values())
        {
            // Unregisters the listener from each registry model so the models do not keep this
            // panel reachable after it is removed.
            sb.model.getModel().removeTableModelListener(tableListener);
        }
        
        super.removeNotify();
    }

    //----------------------------------------------------------
    // CUSTOM SETTERS
    //----------------------------------------------------------
    
    /**
     * @param enabled True if anti-aliasing should be used. False if not.
     */
    public void setAntiAliasingEnabled(boolean enabled)
    {
        descriptorRenderer.setAntiAliasingEnabled(enabled);
    }

    //----------------------------------------------------------

    /**
     * Adjusts the height of all the rows to the same value. 
     * @param height The new row height
     */
    public void setCellHeight(int height)
    {
        for (SorterBundle sb : typeTables.values())
        {
            // The field named model holds the table, so this sets the row height on each table.
            sb.model.setRowHeight(height);
        }
    }

    //----------------------------------------------------------

    /**
     * @see java.awt.Component#setComponentOrientation(java.awt.ComponentOrientation)
     */
    @Override
    public void setComponentOrientation(ComponentOrientation orientation)
    {
        super.setComponentOrientation(orientation);
        descriptorRenderer.setComponentOrientation(orientation);
    }
    
    //----------------------------------------------------------
    // List Cell Accommodations
    //----------------------------------------------------------
    
    /**
     * @param color The background color of the table cells
     */
    public void setDescriptorBackground(Color color)
    {
        descriptorRenderer.setBackground(color);
    }

    //----------------------------------------------------------
    
    /**
     * @param font The font style that should be applied to the table cells
     */
    public void setDescriptorFont(Font font)
    {
        descriptorRenderer.setCellFont(font);
    }

    //----------------------------------------------------------
    
    /**
     * @param color The color to use when rendering the text for the cells
     */
    public void setDescriptorForeground(Color color)
    {
        descriptorRenderer.setForeground(color);
    }
    
    //----------------------------------------------------------
    
    /**
     * @param border The object to render around each row
     */
    public void setDescriptorBorder(Border border)
    {
        descriptorRenderer.setCellBorder(border);
    }

    //--------------------------------------------------
    // Table Heading Accommodations
    //--------------------------------------------------
    
    /**
     * @param color The color to use behind the heading text.
     */
    public void setHeaderBackground(Color color)
    {
        for (SorterBundle sb : typeTables.values())
        {
            sb.label.setBackground(color);
        }
    }

    //----------------------------------------------------------
    
    /**
     * @param font The font used to render the header text.
     */
    public void setHeaderFont(Font font)
    {
        for (SorterBundle sb : typeTables.values())
        {
            sb.label.setFont(font);
        }
    }
    
    //----------------------------------------------------------
    
    /**
     * @param color The color used for rendering the header text
     */
    public void setHeaderForeground(Color color)
    {
        for (SorterBundle sb : typeTables.values())
        {
            sb.label.setForeground(color);
        }
    }

    //----------------------------------------------------------
    
    
    /**
     * @param opaque True if the background color should be seen, false if not.
     */
    public void setHeaderOpaque(boolean opaque)
    {
        for (SorterBundle sb : typeTables.values())
        {
            sb.label.setOpaque(opaque);
        }
    }   
    
    //----------------------------------------------------------
    // INTERNAL MEMBERS
    //----------------------------------------------------------
    
    /**
     * Refreshes each sorter, then shows or hides the label and table
     * of each window type based on its visible and model rows.
     */
    final void updateVisibility()
    {
    	// allRowsChanged is called first so the view counts reflect the current filter. Otherwise
    	// the visibility check would read stale counts.
    	for (SorterBundle sb : this.typeTables.values())
    	{
    		sb.sorter.allRowsChanged();
    		boolean hasViewValues = sb.sorter.getViewRowCount() > 0;
    		boolean hasModelValues = sb.sorter.getModelRowCount() > 0;
    		// Shown if configured to always display, or if any row is visible, or if rows exist
    		// but are filtered and filtered types are configured to display.
    		boolean doDisplay = this.displayEmptyTypes || hasViewValues || (this.displayFilteredTypes && hasModelValues);
    		
    		sb.label.setVisible(doDisplay);
    		// Hides the table, which the bundle stores as model.
    		sb.model.setVisible(doDisplay);
    	}
    }
}

/*
 * Shows a fixed-width combo box of formatted key/value items and reports each new selection as a
 * SelectionInput event. The base class drives it: initialize reads the width from the content node
 * and sets font, colors and accessible text; applyInput repopulates the list; the apply* callbacks
 * rescale fonts, borders and width for zoom and theme changes. The last reported selection is kept
 * so that each event carries the new item, the full list and the previous item. The enabled flag
 * and the focusRequested flag, set by applyInputEnabled and setInitialFocus, gate selection events
 * and base focus handling.
 */
package pearson.exam.ui;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import pearson.screenreader.ScreenReaderFocusSetup;
import pearson.exam.FailureHandler;
import pearson.input.FormattedKeyValueInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.SelectionInput;
import pearson.swing2.FixedWidthComboBox;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Border;
import vue.exam.core.resource.BorderLine;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

/** Instances of this class present the user with a drop-down list of values to choose from. */

public final class DropDownResponseView extends AbstractInputComponent implements ItemListener
{
   /** the combo box holding the values */
   private final FixedWidthComboBox                       comboModel       = new FixedWidthComboBox();

   /** the list of items that we are selecting from */
   private List<FormattedKeyValueInput>                   items            = new ArrayList<FormattedKeyValueInput>();

   /** the font for the text presented */
   private Font                                           baseFont;

   /** the exam level error handler */
   private final FailureHandler                           errorHandler;

   /** the component width */
   private int                                            width;

   /** highlight background color */
   Color                                                  highlightBackground;
   /** highlight foreground color */
   Color                                                  highlightForeground;

   /** the font for tooltips */
   Font                                                   tooltipFont;

   /** the enabled state for this input */
   boolean                                                enabled          = true;
   /** the currently selected value */
   private FormattedKeyValueInput                         selectedItem;
   /** the resources for this combo box */
   private final ResourceContainer                        resources;

   /** the display style manager */
   final DisplayStyleManager lookAndFeel;

   /** View Mode */
   AccessMode                                           viewMode         = AccessMode.CANDIDATE;

   /** Has the focus been requested yet? */
   private boolean                                        focusRequested;

   /** the cell rendering strategy */
   final private ValueCellRenderer                                renderer  = new ValueCellRenderer( this );

   /** The cell Border resource */
   private final Border                                   cellBorder;


   /** Class constructor.
    * 
    * @param lookAndFeel the current dispay style manager
    * @param errorHandler the exam level error handler
    * @param resources the resources for this combo box */
   public DropDownResponseView(final DisplayStyleManager lookAndFeel, final FailureHandler errorHandler,
           final ResourceContainer resources)
   {
      // Only lookAndFeel and errorHandler are checked here; resources is used right away for the
      // border and, later, the accessible description.
      super( false );
      Validator.requireNonNull( "lookAndFeel", lookAndFeel );
      Validator.requireNonNull( "errorHandler", errorHandler );

      this.lookAndFeel = lookAndFeel;
      this.errorHandler = errorHandler;
      this.resources = resources;

      baseFont = null;
      comboModel.setRenderer( renderer );
      comboModel.addItemListener( this );

      // With no CellBorder resource the renderer keeps its own border, and applyTheme skips the
      // border step as well.
      cellBorder = resources.getBorderResource( "System.UserInterface.Responses.DropDownResponse.Borders", "CellBorder" );
      if( cellBorder != null )
      {
         BorderLine innerBorderLine = cellBorder.getInnerBorderLine();
         // The inner border line is scaled by the current zoom before it is turned into a Swing
         // border, so the cell border matches the zoomed font.
         innerBorderLine.applyZoomFactor( lookAndFeel.getSelectedZoomFactor().getFactor() );
         javax.swing.border.Border swingBorder = innerBorderLine.getBorder();
         renderer.setBorder( swingBorder );
      }
      tooltipFont = lookAndFeel.getDefaultFont( FontCategory.TOOLTIP, 96 );
   }


   @Override
   public final boolean acceptsInitialFocus()
   {
      return true;
   }


   @Override
   public final void focusGained(final FocusEvent event)
   {
      // The base handler runs only once focusRequested is true; setInitialFocus clears it, so the
      // focus gain caused by the initial focus request skips super.focusGained.
      if(focusRequested)
         super.focusGained( event );

      final KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      final Container rootFocusContainer = kfm.getCurrentFocusCycleRoot();
      // While the combo box has focus its cycle root stops acting as one, which focusLost undoes;
      // with a screen reader active the root is left unchanged.
      if(rootFocusContainer != null && !ScreenReaderFocusSetup.isScreenReaderEnabled()) // no cycle root if a screen reader is enabled
         rootFocusContainer.setFocusCycleRoot( false );

      setFocused();

      // Set after the first pass, so later focus gains reach the base handler until
      // setInitialFocus clears the flag again.
      focusRequested = true;
   }


   @Override
   public final void focusLost(final FocusEvent event)
   {

      final KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      final Container rootFocusContainer = kfm.getCurrentFocusCycleRoot();
      if(rootFocusContainer != null)
         rootFocusContainer.setFocusCycleRoot( true );

   }


   @Override
   public final Class<SelectionInput> getInputDescriptorClass()
   {
      return SelectionInput.class;
   }


   @Override
   public final boolean isFixedHeight()
   {
      return true;
   }


   @Override
   public final boolean isFixedWidth()
   {
      return true;
   }


   @Override
   public final void itemStateChanged(final ItemEvent event)
   {
      // Selection changes are ignored while input is disabled through applyInputEnabled.
      if(!enabled)
         return;
      try
      {
         // Only SELECTED events are reported; the DESELECTED event that Swing fires for the old
         // item is dropped.
         switch(event.getStateChange())
         {
            case ItemEvent.SELECTED:
               // The event is built before selectedItem is updated, so it carries the previous
               // selection as its third argument.
               notifyInput( new InputEvent( this, new SelectionInput( (FormattedKeyValueInput) comboModel.getSelectedItem(), items, selectedItem ) ) );
               selectedItem = (FormattedKeyValueInput) comboModel.getSelectedItem();
               break;
         }
      }
      catch( Throwable e )
      {
         // Any failure while notifying, checked or not, is handed to the exam-level handler as a
         // critical failure.
         errorHandler.escalateCriticalFailure( e );
      }

   }


   @Override
   protected final void applyColorEvent(final ColorEvent event)
   {
      super.applyColorEvent( event );
      // The highlight colors are reread from the style manager on every color event; the combo box
      // UI is then reinstalled to pick up the change.
      this.highlightForeground = lookAndFeel.getContentColor( UIColorRole.HIGHLIGHT_FOREGROUND );
      this.highlightBackground = lookAndFeel.getContentColor( UIColorRole.HIGHLIGHT_BACKGROUND );
      comboModel.updateUI();
   }


   @Override
   protected final void applyFont(final FontDescriptor desc)
   {
      super.applyFont( desc );
      // The descriptor font is first normalised to 96 DPI and kept as baseFont, which applyTheme
      // later scales by the theme zoom.
      baseFont = DisplayUtils.scaleFontForDpi( desc.getFont(), 96 );
      comboModel.setFont( lookAndFeel.zoomFont( baseFont ) );
      tooltipFont = lookAndFeel.zoomFont( tooltipFont );
   }


   @Override
   protected final void applyAntiAlias(final AntiAliasEvent event)
   {
      super.applyAntiAlias( event );
      renderer.setAntiAliasingEnabled( event.isAntiAliasingUsed() );
   }


   @Override
   protected final void applyTheme(final Theme theme)
   {
      super.applyTheme( theme );
      // The stored width is the unzoomed node width; for example, a zoom of 1.5 and a width of 120
      // give a fixed width of round(180.0) = 180.
      comboModel.setFixedWidth( (int) Math.round( (theme.getZoomFactor() * width) ) );
      comboModel.setFont( DisplayUtils.scaleFont( baseFont, theme.getZoomFactor() ) );
      if( cellBorder != null )
      {
         BorderLine innerBorderLine = cellBorder.getInnerBorderLine();
         innerBorderLine.applyZoomFactor( theme.getZoomFactor() );
         javax.swing.border.Border swingBorder = innerBorderLine.getBorder();
         renderer.setBorder( swingBorder );
      }
      comboModel.updateUI();
   }


   @Override
   protected final void initialize(final ContentNode node)
   {
      Validator.requireNonNull( "Node", node );
      // The node must be of type COMBO_BOX, or the validator rejects it.
      Validator.requireEquals( "NodeType", NodeType.COMBO_BOX, node.getContentType() );

      Integer attr = (Integer) node.getAttribute( AttributeKey.WIDTH );
      // Without a WIDTH attribute the width stays at its default of 0, so the fixed width computed
      // below is 0.
      if( null != attr )
         width = attr.intValue();

      renderer.setAntiAliasingEnabled( lookAndFeel.isTextAntiAliasingEnabled() );
      baseFont = lookAndFeel.getDefaultFont( FontCategory.MESSAGE, 96 );
      comboModel.setFont( lookAndFeel.zoomFont( baseFont ) );
      comboModel.setFixedWidth( (int) Math.round( (lookAndFeel.getSelectedZoomFactor().getFactor() * width) ) );
      this.highlightForeground = lookAndFeel.getContentColor( UIColorRole.HIGHLIGHT_FOREGROUND );
      this.highlightBackground = lookAndFeel.getContentColor( UIColorRole.HIGHLIGHT_BACKGROUND );
      comboModel.updateUI();
      // The accessible description comes from a resource property rather than from the node
      // content.
      String accessDesc = resources.getPropertyResource( "System.UserInterface.AccessibleDescriptions", "PopupMenuInvisible" );
      comboModel.getAccessibleContext().setAccessibleDescription( accessDesc );
   }


   @Override
   protected final JComponent getComponentImpl()
   {
      return comboModel;
   }


   @Override
   protected final InputDescriptor currentInput()
   {
      // Unlike the event in itemStateChanged, this snapshot has no previous selection.
      return new SelectionInput( (FormattedKeyValueInput) comboModel.getSelectedItem(), items );
   }


   @Override
   protected final void applyInput(final InputDescriptor response, final boolean isInitialDisplay)
   {
      final SelectionInput input = (SelectionInput) response;

      // On later displays the listener is detached while items are replaced and reselected, so the
      // repopulation does not raise selection events back to the base class.
      if( !isInitialDisplay )
         comboModel.removeItemListener( this );

      // The item list is replaced by the response's list, which later events and snapshots pass
      // along.
      items = input.getList();
      comboModel.removeAllItems();
      for( FormattedKeyValueInput keyValuePair : ((SelectionInput) response).getList() )
      {
         comboModel.addItem( keyValuePair );
      }

      comboModel.setSelectedItem( input.getSelected() );

      if( !isInitialDisplay )
         comboModel.addItemListener( this );
   }


   @Override
   protected final void applyInputEnabled(final boolean enabled)
   {
      // Stored as well as applied to the combo box because itemStateChanged checks this flag.
      this.enabled = enabled;
      comboModel.setEnabled( enabled );
   }


   @Override
   protected final void applyViewDescriptor(final ViewDescriptor viewDescriptor)
   {

   }


   @Override
   protected final void applyViewMode(final AccessMode mode)
   {
      Validator.requireNonNull( "viewMode", mode );
      // The mode must be non-null; it is only stored here.
      this.viewMode = mode;
   }


   @Override
   public final boolean setInitialFocus()
   {
      // The result is whether the focus request can succeed, not whether focus has arrived.
      boolean result = this.getComponent().requestFocusInWindow();
      // Cleared after the request, so the focusGained it triggers skips the base handler.
      this.focusRequested = false;
      return result;
   }
}

package pearson.exam.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import pearson.swing2.MnemonicButton;
import pearson.window.WindowRegistry;
import vue.exam.driver.ui.frame.component.FrameComponent;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

public class FilterBox extends Box implements FrameComponent
{
   private static final FrameComponentTag TAG           = FrameComponentTag.WINDOW_MANAGER_FILTER;
   private final HintTextField            filterField;
   private final AbstractButton           clearButton;
   private Icon                           findIcon;
   private Icon                           clearIcon;
   private Icon                           clearOverIcon;


   /**
    * Builds a text field bound to the registry's shared filter document, followed by a clear
    * button.
    */
   public FilterBox(WindowRegistry registry)
   {
      super(BoxLayout.LINE_AXIS);

      setOpaque(true);

      filterField = new HintTextField(registry.getFilterDocument());

      AbstractButton tempButton = new MnemonicButton();
      tempButton.setAction( new ClearFilterAction( registry ) );
      tempButton.setFocusable( false );
      tempButton.setBorderPainted( false );
      tempButton.setMargin( new Insets( 1, 2, 1, 2 ) );

      // Document edits refresh the button icon, switching between the find and clear icons.
      registry.getFilterDocument().addDocumentListener( new DocumentChangeListener( this ) );
      // Content fill is disabled and the margins are zeroed after the action is set, so only the
      // icon shows.
      clearButton = tempButton;
      clearButton.setContentAreaFilled( false );
      clearButton.setMargin( new Insets( 0, 0, 0, 0 ) );
      this.add( filterField );
      this.add( clearButton );
      // Pressing Escape in the field runs the same clear action as clicking the button.
      filterField.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), clearButton.getAction() );
      filterField.getActionMap().put( clearButton.getAction(), clearButton.getAction() );
   }


   @Override
   public String getTagName()
   {
      return TAG.getTagName();
   }


   @Override
   public JComponent getView()
   {
      return this;
   }


   @Override
   public void setBackground( Color bg )
   {
      super.setBackground( bg );

      // Swing can call this from the superclass constructor before filterField is assigned, so the
      // null check is needed.
      if( this.filterField != null )
      {
         this.filterField.setBackground( bg );
      }
   }


   /**
    * Icon to display (increasing) the Filter results.
    * 
    * @param icon Icon to display (increasing) the Filter results
    */
   public void setClearFilterIcon( Icon icon )
   {
      clearIcon = icon;

      // Update button icon
      updateButtonIcon();
   }


   /**
    * Hover icon to display (increasing) the Filter results.
    * 
    * @param icon Hover icon to display (increasing) the Filter results
    */
   public void setClearFilterOverIcon( Icon icon )
   {
      clearOverIcon = icon;

      // Update button icon
      updateButtonIcon();
   }


   /**
    * Icon to display (decreasing) the Filter results.
    * 
    * @param icon Icon to display (decreasing) the Filter results
    */
   public void setFindFilterIcon( Icon icon )
   {
      findIcon = icon;

      // Update button icon
      updateButtonIcon();
   }


   public void setColumns( int col )
   {
      this.filterField.setColumns( col );
   }


   /**
    * Sets the text to display when the search text field is empty.
    */
   public void setEmptyLabel( String text )
   {
      this.filterField.setEmptyLabel( text );
   }


   /**
    * Sets color to be used to print the hint label.
    */
   public void setEmptyLabelColor( Color color )
   {
      this.filterField.setEmptyLabelColor( color );
   }


   /**
    * Sets the font to be used to draw the hint label.
    */
   public void setEmptyLabelFont( Font font )
   {
      this.filterField.setEmptyLabelFont( font );
   }


   @Override
   public void setFont( Font font )
   {
      // This null check is for the same reason: the overridden setters may run during
      // construction, before the fields are assigned.
      if( this.filterField != null )
         this.filterField.setFont( font );
   }


   @Override
   public void setForeground( Color fg )
   {
      if( this.filterField != null )
         this.filterField.setForeground( fg );

      if( this.clearButton != null )
         this.clearButton.setForeground( fg );
   }


   public void setMargin( Insets insets )
   {
      if( this.filterField != null )
         this.filterField.setMargin( insets );
   }


   /**
    * Shows the find icon while the filter text is empty, otherwise the clear icons.
    */
   final void updateButtonIcon()
   {
      // An empty filter shows the find icon for both the normal and rollover states. Otherwise the
      // clear icon and its hover variant are shown.
      clearButton.setIcon( this.filterField.getText().isEmpty() ? findIcon : clearIcon );
      clearButton.setRolloverIcon( this.filterField.getText().isEmpty() ? findIcon : clearOverIcon );
   }
}

package vue.exam.driver.ui.frame.component.proto;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A panel whose content can be hidden and shown again with the button in its header. The header
 * button shows the title with the icon of the current state.
 */
public class CollapsiblePanel extends JPanel implements ActionListener {

   private static final long serialVersionUID = 1L;

   private final JPanel headerPanel = new JPanel(new BorderLayout());

   private final JButton headerButton = new JButton();

   private final JPanel contentPanel = new JPanel(new BorderLayout());

   private Icon collapsedIcon;

   private Icon collapsedRollOverIcon;

   private Icon expandedIcon;

   private Icon expandedRollOverIcon;

   /**
    * collapsed starts false, so a new panel shows its content.
    */
   private boolean collapsed;

   /**
    * The template tag makes an empty panel with no title.
    */
   public CollapsiblePanel() {
      this("", null, null, null, new JPanel(), new Insets(0, 0, 0, 0));
   }

   /**
    * @param title the text of the header button
    * @param collapsedIcon the header icon while collapsed, may be null
    * @param expandedIcon the header icon while expanded, may be null
    * @param headerPanelBorder the border of the header, may be null
    * @param content the component that is hidden and shown
    * @param contentInsets the space around the content
    */
   public CollapsiblePanel(final String title, final Icon collapsedIcon, final Icon expandedIcon,
         final Border headerPanelBorder, final JComponent content, final Insets contentInsets) {
      // contentInsets must be non-null, because it is read while this constructor runs.
      super(new BorderLayout());
      this.collapsedIcon = collapsedIcon;
      this.expandedIcon = expandedIcon;

      this.headerButton.setText(title);
      this.headerButton.setHorizontalAlignment(SwingConstants.LEADING);
      this.headerButton.setBorderPainted(false);
      this.headerButton.setContentAreaFilled(false);
      this.headerButton.setFocusPainted(false);
      this.headerButton.addActionListener(this);
      this.headerPanel.add(this.headerButton, BorderLayout.CENTER);
      this.headerPanel.setBorder(headerPanelBorder);
      this.headerPanel.setOpaque(false);

      // The insets go on a wrapping panel, so the content's own border is left untouched.
      this.contentPanel.setBorder(BorderFactory.createEmptyBorder(contentInsets.top, contentInsets.left,
            contentInsets.bottom, contentInsets.right));
      this.contentPanel.setOpaque(false);
      this.contentPanel.add(content, BorderLayout.CENTER);

      add(this.headerPanel, BorderLayout.NORTH);
      add(this.contentPanel, BorderLayout.CENTER);
      // This must run last: it sets the initial icons and the content visibility from the fields
      // assigned above.
      updateState();
   }

   /**
    * The header button toggles the panel.
    */
   @Override
   public void actionPerformed(final ActionEvent e) {
      setCollapsed(!this.collapsed);
   }

   public JButton getHeaderButton() {
      return this.headerButton;
   }

   public void setCollapsed(final boolean collapsed) {
      this.collapsed = collapsed;
      updateState();
      revalidate();
      repaint();
   }

   /**
    * Each icon setter calls updateState, so a change to the icon of the current state shows at
    * once. The rollover icons stay null until set.
    */
   public void setCollapsedIcon(final Icon icon) {
      this.collapsedIcon = icon;
      updateState();
   }

   public void setCollapsedRollOverIcon(final Icon icon) {
      this.collapsedRollOverIcon = icon;
      updateState();
   }

   public void setExpandedIcon(final Icon icon) {
      this.expandedIcon = icon;
      updateState();
   }

   public void setExpandedRollOverIcon(final Icon icon) {
      this.expandedRollOverIcon = icon;
      updateState();
   }

   /**
    * No revalidate happens here, so a border of a different size applies only on the next layout.
    */
   public void setHeaderPanelBorder(final Border border) {
      this.headerPanel.setBorder(border);
   }

   public void setAccessibleDescription(final String description) {
      this.headerButton.getAccessibleContext().setAccessibleDescription(description);
   }

   /**
    * The title is shown in the panel's font and colours.
    */
   @Override
   public void setFont(final Font font) {
      super.setFont(font);
      // JPanel's constructor can set the font and colours before the field initializers have run,
      // so headerButton may still be null here.
      if (this.headerButton != null) {
         this.headerButton.setFont(font);
      }
   }

   @Override
   public void setForeground(final Color color) {
      super.setForeground(color);
      if (this.headerButton != null) {
         this.headerButton.setForeground(color);
      }
   }

   private void updateState() {
      // A hidden content panel gets no space in the BorderLayout, so a collapsed panel shrinks to
      // its header.
      this.contentPanel.setVisible(!this.collapsed);
      this.headerButton.setIcon(this.collapsed ? this.collapsedIcon : this.expandedIcon);
      this.headerButton.setRolloverIcon(this.collapsed ? this.collapsedRollOverIcon : this.expandedRollOverIcon);
   }
}

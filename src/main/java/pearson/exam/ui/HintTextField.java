/*
 * Text field that draws a hint label over itself while its document is empty. paintComponent turns
 * on antialiasing and lets the normal field paint first. It then draws the label in the label
 * color, or gray when none is set, using the label font. The label sits at the left margin, or
 * ends at the right margin for right-to-left orientation. The label font starts as a bold italic
 * copy of the field font and is rebuilt on every setFont call, so a custom label font must be set
 * after any setFont.
 */
package pearson.exam.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

final class HintTextField extends JTextField {
	private String emptyLabel;
	private Font emptyLabelFont;
	private Color emptyLabelColor;

	HintTextField(Document document) {
		super(document, "", 0);
		Font font = getFont();
		emptyLabelFont = new Font(font.getFontName(), Font.BOLD | Font.ITALIC, font.getSize());

		setBorder(new EmptyBorder(0, 4, 0, 4));
	}

	@Override
	public final void addNotify() {
		super.addNotify();
		// Takes keyboard focus as soon as the field joins a displayable hierarchy.
		requestFocus();
	}

	private Font effectiveEmptyLabelFont() {
		return this.emptyLabelFont != null ? this.emptyLabelFont : this.getFont();
	}

	@Override
	public final void paintComponent(Graphics graphics) {
		Graphics2D g2;
		(g2 = ((Graphics2D)graphics)).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(graphics);
		if (getDocument().getLength() == 0 && emptyLabel != null && !emptyLabel.isEmpty()) {
			FontRenderContext fontRenderContext;
			LineMetrics lineMetrics;
			int labelX;
			
			graphics.setColor(emptyLabelColor == null ? Color.GRAY:emptyLabelColor);
			graphics.setFont(effectiveEmptyLabelFont());
			lineMetrics = effectiveEmptyLabelFont().getLineMetrics(emptyLabel, (fontRenderContext = ((Graphics2D)graphics).getFontRenderContext()));
			if (getComponentOrientation().isLeftToRight()) {
				labelX = getMargin().left;
			} else {
				char[] chars = null;
				chars = emptyLabel.toCharArray();
				int charsWidth = graphics.getFontMetrics().charsWidth(chars, 0, emptyLabel.length());
				// Width is measured with the label font just set, e.g. field width 200, right
				// margin 4 and text 60 wide give x = 136.
				labelX = this.getWidth() - (getMargin().right + charsWidth);
			}			
			graphics.drawString(emptyLabel, labelX, getMargin().top + (int) lineMetrics.getAscent());
		}
	}

	public final void setEmptyLabel(String emptyLabel) {
		this.emptyLabel = emptyLabel;
	}

	public final void setEmptyLabelColor(Color emptyLabelColor) {
		this.emptyLabelColor = emptyLabelColor;
	}

	public final void setEmptyLabelFont(Font emptyLabelFont) {
		this.emptyLabelFont = emptyLabelFont;
	}

	@Override
	public final void setFont(Font font) {
		super.setFont(font);
		// Style 3 is Font.BOLD | Font.ITALIC, the same as in the constructor.
		emptyLabelFont = new Font(font.getFontName(), 3, font.getSize());
	}
}

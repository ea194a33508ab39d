package com.dorlera.exam.module.core.util;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

import pearson.R.Base64Encoder;
import pearson.R.Base64StringEncoder;

/**
 * One run of text with a single style, covering start to end, plus the images and component
 * references attached to it.
 */
public final class StyledTextUtils$Content
{
    private final List<ComponentReference> componentReferences = new ArrayList<ComponentReference>();
    private final List<StyledTextUtils$TextEmbeddedImage> images = new ArrayList<StyledTextUtils$TextEmbeddedImage>();

    private Color backColor;
    private boolean bold;
    private boolean dynamic;
    private int end;
    private Color fontColor;
    private String fontFace;
    private Integer fontSize;
    private boolean italic;
    private String spanName;
    private int start;
    private boolean strike;
    private boolean sub;
    private boolean sup;
    /**
     * The text starts empty, so length checks work before setText is called.
     */
    private String text = "";
    private boolean underline;

    /**
     * Both values are stored as given, with no check that start is at most end.
     */
    StyledTextUtils$Content(int start, int end)
    {
        setEnd(end);
        setStart(start);
    }

    private static Element createChildElement(Element parent, String name)
    {
        Element child;

        child = parent.getOwnerDocument().createElement(name);
        parent.appendChild(child);

        return child;
    }

    /**
     * Pads to two hex digits, for example 10 becomes "0A". It expects a value from 0 to 255.
     */
    private static void appendHexByte(StringBuilder stringBuilder, int b)
    {
        if (b < 16)
            stringBuilder.append('0');

        stringBuilder.append(Integer.toHexString(b).toUpperCase());
    }

    /**
     * Color(255, 128, 0) becomes "#ff8000". Alpha is left out.
     */
    public static String colorToString(Color c)
    {
        StringBuilder retval;

        retval = new StringBuilder(20);
        retval.append('#');
        appendHexByte(retval, c.getRed());
        appendHexByte(retval, c.getGreen());
        appendHexByte(retval, c.getBlue());

        return retval.toString().toLowerCase(Locale.US);
    }

    public final Color getBackColor()
    {
        return backColor;
    }

    public final List<ComponentReference> getComponentReferences()
    {
        return componentReferences;
    }

    public final int getEnd()
    {
        return end;
    }

    public final Color getFontColor()
    {
        return fontColor;
    }

    public final String getFontFace()
    {
        return fontFace;
    }

    public final Integer getFontSize()
    {
        return fontSize;
    }

    public final List<StyledTextUtils$TextEmbeddedImage> getImages()
    {
        return images;
    }

    public final String getSpanName()
    {
        return spanName;
    }

    public final int getStart()
    {
        return start;
    }

    public final String getText()
    {
        return text;
    }

    /**
     * Uses range, text and every style field. The component reference list is not part of the
     * hash.
     */
    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int       result;

        result = (backColor == null) ? 0 : backColor.hashCode();
        result = prime * result + (bold ? 1 : 0);
        result = prime * result + (dynamic ? 1 : 0);
        result = prime * result + end;
        result = prime * result + ((fontColor == null) ? 0 : fontColor.hashCode());
        result = prime * result + ((fontFace == null) ? 0 : fontFace.hashCode());
        result = prime * result + ((fontSize == null) ? 0 : fontSize.hashCode());
        result = prime * result + images.hashCode();
        result = prime * result + (italic ? 1 : 0);
        result = prime * result + start;
        result = prime * result + (strike ? 1 : 0);
        result = prime * result + (sub ? 1 : 0);
        result = prime * result + (sup ? 1 : 0);
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + ((spanName == null) ? 0 : spanName.hashCode());
        result = prime * result + (underline ? 1 : 0);

        return result;
    }

    public final boolean isBold()
    {
        return bold;
    }

    public final boolean isDynamic()
    {
        return dynamic;
    }

    public final boolean isItalic()
    {
        return italic;
    }

    public final boolean isStrike()
    {
        return strike;
    }

    public final boolean isSub()
    {
        return sub;
    }

    public final boolean isSup()
    {
        return sup;
    }

    public final boolean isUnderline()
    {
        return underline;
    }

    /**
     * Compares style only, not start, end or text, so runs at different positions can match.
     * optimizeContent relies on this to merge runs. The image and component lists must also be
     * equal.
     */
    public final boolean sameStyle(StyledTextUtils$Content other)
    {
        if (bold != other.bold)
            return false;

        if (dynamic != other.dynamic)
            return false;

        if (italic != other.italic)
            return false;

        if (strike != other.strike)
            return false;

        if (sub != other.sub)
            return false;

        if (sup != other.sup)
            return false;

        if (underline != other.underline)
            return false;

        if (backColor != null ? !backColor.equals(other.backColor) : other.backColor != null)
            return false;

        if (fontColor != null ? !fontColor.equals(other.fontColor) : other.fontColor != null)
            return false;

        if (fontFace != null ? !fontFace.equals(other.fontFace) : other.fontFace != null)
            return false;

        if (spanName != null ? !spanName.equals(other.spanName) : other.spanName != null)
            return false;

        if (fontSize != null ? !fontSize.equals(other.fontSize) : other.fontSize != null)
            return false;

        if (!images.equals(other.images))
            return false;

        if (!componentReferences.equals(other.componentReferences))
            return false;

        return true;
    }

    public final void setBackColor(Color backColor)
    {
        this.backColor = backColor;
    }

    public final void setBold(boolean bold)
    {
        this.bold = bold;
    }

    public final void setDynamic(boolean dynamic)
    {
        this.dynamic = dynamic;
    }

    public final void setEnd(int end)
    {
        this.end = end;
    }

    public final void setFontColor(Color fontColor)
    {
        this.fontColor = fontColor;
    }

    public final void setFontFace(String fontFace)
    {
        this.fontFace = fontFace;
    }

    public final void setFontSize(Integer fontSize)
    {
        this.fontSize = fontSize;
    }

    public final void setItalic(boolean italic)
    {
        this.italic = italic;
    }

    public final void setSpanName(String spanName)
    {
        this.spanName = spanName;
    }

    public final void setStart(int start)
    {
        this.start = start;
    }

    public final void setStrike(boolean strike)
    {
        this.strike = strike;
    }

    public final void setSub(boolean sub)
    {
        this.sub = sub;
    }

    public final void setSup(boolean sup)
    {
        this.sup = sup;
    }

    public final void setText(String text)
    {
        this.text = text;
    }

    public final void setUnderline(boolean underline)
    {
        this.underline = underline;
    }

    // Appends the markup of the given content (text, images and components) to the paragraph element
    static void appendToParagraph(StyledTextUtils$Content cs, Element parentDocument)
    {
        Element               parent;
        boolean               hasFontSettings;
        StringBuilder         stringBuilder2;
        Base64Encoder         base64Encoder;
        BufferedImage         image;
        ByteArrayOutputStream byteArrayOutputStream;
        Element               imgElement;

        // A font element is made only when at least one of face, size, colour or background is
        // set.
        hasFontSettings = cs.getFontFace() != null || cs.getFontSize() != null
            || cs.getFontColor() != null || cs.getBackColor() != null;

        parent = parentDocument;

        // A span with an id is made only for non-empty text with a non-empty span name.
        if (cs.getText().length() > 0 && cs.getSpanName() != null && cs.getSpanName().length() > 0)
        {
            parent = createChildElement(parent, "span");
            parent.setAttribute("id", cs.getSpanName());
        }

        // Font settings
        if (hasFontSettings)
        {
            parent = createChildElement(parent, "font");

            if (cs.getFontFace() != null)
                parent.setAttribute("face", cs.getFontFace());

            // The size is converted with toJava72DPISize before it is written.
            if (cs.getFontSize() != null)
                parent.setAttribute("size", String.valueOf(StyledTextUtils.toJava72DPISize(cs.getFontSize())));

            if (cs.getFontColor() != null)
                parent.setAttribute("color", colorToString(cs.getFontColor()));

            if (cs.getBackColor() != null)
                parent.setAttribute("bgcolor", colorToString(cs.getBackColor()));
        }

        // Style settings
        if (cs.getText().length() > 0)
        {
            // Style tags nest in a fixed order: b, i, strike, sub, sup, u. A run with empty text
            // gets none of them.
            if (cs.isBold())
                parent = createChildElement(parent, "b");

            if (cs.isItalic())
                parent = createChildElement(parent, "i");

            if (cs.isStrike())
                parent = createChildElement(parent, "strike");

            if (cs.isSub())
                parent = createChildElement(parent, "sub");

            if (cs.isSup())
                parent = createChildElement(parent, "sup");

            if (cs.isUnderline())
                parent = createChildElement(parent, "u");
        }

        // Line breaks are removed from the text. Paragraph boundaries stand in for them.
        String text = cs.getText().replace("\r", "").replace("\n", "");

        // A dyn element is added only when the text has some non-whitespace character.
        if (cs.isDynamic() && text.trim().length() > 0)
        {
            parent = createChildElement(parent, "dyn");
        }

        // Text
        parent.appendChild(parent.getOwnerDocument()
                                 .createTextNode(text));

        // Image
        for (StyledTextUtils$TextEmbeddedImage tei : cs.getImages())
        {
            // Only images with a loaded icon are embedded
            if (tei.getImageIcon() != null)
            {
                // Turn image into base 64 encoded string
                try
                {
                    stringBuilder2 = new StringBuilder();
                    base64Encoder = new Base64StringEncoder(stringBuilder2, false);
                    image = ImageUtils.convert(tei.getImageIcon()
                                                  .getImage());
                    byteArrayOutputStream = new ByteArrayOutputStream(1000);
                    // The image type is used both as the ImageIO format name and as the MIME
                    // subtype in the data URI.
                    ImageIO.write(image, tei.getType(), byteArrayOutputStream);
                    byteArrayOutputStream.flush();
                    base64Encoder.writeAll(byteArrayOutputStream.toByteArray());
                    base64Encoder.finish();

                    // Images are appended straight to the paragraph element, outside any span,
                    // font or style wrappers. Any failure while encoding aborts the whole
                    // paragraph.
                    imgElement = createChildElement(parentDocument, "img");
                    imgElement.setAttribute(
                        "src",
                        new StringBuilder("data:image/").append(tei.getType())
                                                        .append(";base64,")
                                                        .append(stringBuilder2.toString())
                                                        .toString());
                    imgElement.setAttribute("align", tei.getAlign());
                }
                catch (Exception e)
                {
                    throw new RuntimeException("Failed to base64 encode the image", e);
                }
            }
        }

        for (ComponentReference compRef : cs.getComponentReferences())
        {
            // Component references also go directly under the paragraph, after the images.
            imgElement = createChildElement(parentDocument, "component");
            imgElement.setAttribute("ident", compRef.getId());
            imgElement.setAttribute("align", compRef.getValign());
        }
    }
}

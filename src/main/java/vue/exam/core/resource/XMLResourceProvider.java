/*
 * Loads a zip archive that holds a ResourceMap.xml entry plus any number of binary entries, and
 * answers typed resource lookups from it. Loading keeps each binary entry in memory under its
 * upper-cased name and parses the map into a DOM document. Each getter walks a dotted path that
 * starts at "System", finds a child element by name and "ident" attribute, checks its attributes
 * and builds a model object. Text values of the form getText(key) are resolved through an XLIFF
 * document when the caller supplies one and a language. Images come from the local binary map, or
 * from a delegate provider when images are delegated and setDelegate has been called; getResources
 * dispatches by element name through static type and reader registries.
 */
package vue.exam.core.resource;

import com.dorlera.util.XMLUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import vue.exam.core.resource.model.BorderLineResource;
import vue.exam.core.resource.model.BorderLineResource$BorderStyle;
import vue.exam.core.resource.model.BorderLineResource$LineStyle;
import vue.exam.core.resource.model.BorderResource;
import vue.exam.core.resource.model.ButtonResource;
import vue.exam.core.resource.model.ColorResource;
import vue.exam.core.resource.model.FontResource;
import vue.exam.core.resource.model.FontResource$FontStyle;
import vue.exam.core.resource.model.FontResource$FontWeight;
import vue.exam.core.resource.model.FrameDecoration;
import vue.exam.core.resource.model.FrameDecoration$IconSize;
import vue.exam.core.resource.model.InputEventsResource.MouseButton;
import vue.exam.core.resource.model.ResourceData;
import vue.exam.core.resource.model.WebProvider;
import vue.exam.core.resource.model.WindowResource;

/**
 * All state is filled by load during construction; only delegate (via setDelegate) and rightToLeft
 * (via getButtonResource) change afterwards, and both alter how later image lookups resolve.
 */
public class XMLResourceProvider implements ResourceProvider {
    /**
     * Used only to report a failure while closing the zip stream in load.
     */
    private static final Category logger = Logger.getLogger(XMLResourceProvider.class);
    /**
     * Element name to Java type; being a TreeMap, its keys iterate in String order (Color,
     * Dimension, Font, Image, Message, Property, WebProvider, Window), which fixes the order
     * findTypedElements groups elements and the types getResources can filter on.
     */
    private static final Map<String, Class> typeClasses = new TreeMap();
    /**
     * Element name to the loader getResources calls; every typeClasses key except WebProvider has
     * an entry here.
     */
    private static final Map<String, ResourceLoader> resourceReaders = new TreeMap();
    /**
     * Binary archive entries keyed by the entry name in upper case, so every lookup must
     * upper-case its key first, e.g. "icons/Ok.png" is stored as "ICONS/OK.PNG".
     */
    private final Map<String, byte[]> binaryResources = new HashMap();
    /**
     * Anchored at the start and captures everything after "getText(" up to the first ')' or the
     * end, e.g. "getText(btn.ok)" captures "btn.ok" and "getText(abc" captures "abc".
     */
    private static final Pattern textKeyPattern = Pattern.compile("^getText\\(([^)]*)");
    /**
     * Only ever set to true, by getButtonResource with a right-to-left language; once set,
     * getImageResourceByURI prefers "_RTL" image variants for the rest of this instance's life.
     */
    private boolean rightToLeft;

    /**
     * Null until setDelegate is called; consulted only for images, and only when delegateImages is
     * true.
     */
    private ResourceProvider delegate;
    /**
     * Fixed at load time; when true and a delegate exists, image URIs go to the delegate and the
     * local binary map is not consulted for them.
     */
    private boolean delegateImages;
    /**
     * Parsed ResourceMap.xml; every path lookup starts from its document element.
     */
    private Document resourceMap;

    static {
        typeClasses.put("Property", String.class);
        typeClasses.put("Color", Color.class);
        typeClasses.put("Dimension", Dimension.class);
        typeClasses.put("Message", Message.class);
        typeClasses.put("Font", Font.class);
        typeClasses.put("Image", ImageIcon.class);
        typeClasses.put("Window", WindowResource.class);
        typeClasses.put("WebProvider", WebProvider.class);

        try {
            resourceReaders.put("Property", new PropertyResourceAccessor());
            resourceReaders.put("Color", new ColorResourceAccessor());
            resourceReaders.put("Dimension", new DimensionResourceAccessor());
            resourceReaders.put("Message", new MessageResourceGetter());
            resourceReaders.put("Font", new FontResourceLoader());
            resourceReaders.put("Image", new ImageResourceAdapter());
            resourceReaders.put("Window", new WindowResourceAccessor());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Resolves resourcesPath through the system class loader and opens the URL's decoded path as a
     * File, so the resource has to resolve to a file on the file system; a missing resource raises
     * ResourceRetrievalException with the path.
     */
    public XMLResourceProvider(@NotNull String resourcesPath, boolean delegateImages) {
        BufferedInputStream resourceStream = null;
        URL url = ClassLoader.getSystemClassLoader().getResource(resourcesPath);
        if(null != url && null != url.getPath()) {

            try {
                // URL paths escape characters such as spaces (a space appears as %20), which would
                // not name the real file unless decoded.
                String e = URLDecoder.decode(url.getPath(), "UTF-8");
                File file = new File(e);
                resourceStream = new BufferedInputStream(new FileInputStream(file));
                this.load(resourceStream, delegateImages);
            } catch (Exception ex) {
                // Wraps every failure here, including the runtime exceptions load throws for
                // duplicates or a missing map, in one ResourceRetrievalException.
                throw new ResourceRetrievalException(ex);
            } finally {
                // load has already read the whole archive by this point, so a close failure cannot
                // lose data and is ignored.
                try {
                    if(resourceStream != null) {
                        resourceStream.close();
                    }
                } catch (Exception ignored) {
                    ;
                }
            }

        } else {
            throw new ResourceRetrievalException("Invalid resource path: " + resourcesPath);
        }
    }

    /**
     * load wraps the caller's stream in a ZipInputStream and closes it, which also closes the
     * caller's stream; a null stream raises IllegalArgumentException.
     */
    public XMLResourceProvider(InputStream inputStream, boolean delegateImages) {
        this.load(inputStream, delegateImages);
    }

    /**
     * Reads the whole archive in one pass, then parses the map; the map entry may appear anywhere
     * in the archive because parsing waits until every entry has been read.
     */
    private void load(InputStream inputStream, boolean delegateImages) {
        if(inputStream == null) {
            throw new IllegalArgumentException("Null: inputStream");
        } else {
            // Stored before any reading so the flag is set even though the map is parsed later.
            this.delegateImages = delegateImages;
            ZipInputStream zis = null;
            byte[] mapBytes = null;

            try {
                zis = new ZipInputStream(inputStream);

                // getNextEntry returns null after the last entry, which ends the loop.
                for(ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
                    // Only an entry whose full name equals ResourceMap.xml (ignoring case) is the
                    // map; one inside a folder, such as conf/ResourceMap.xml, is stored as a
                    // binary resource. If several match, the last one read wins.
                    if(e.getName().equalsIgnoreCase("ResourceMap.xml")) {
                        mapBytes = readEntryBytes(zis);
                    } else {
                        // Duplicates are judged on the upper-cased name, so "a.png" and "A.PNG" in
                        // the same archive are rejected as a duplicate.
                        if(this.binaryResources.containsKey(e.getName().toUpperCase())) {
                            throw new IllegalArgumentException("Duplicate binary resource :" + e.getName());
                        }

                        this.binaryResources.put(e.getName().toUpperCase(), readEntryBytes(zis));
                    }

                    // Finishes the current entry before getNextEntry moves on.
                    zis.closeEntry();
                }
            } catch (IOException ex) {
                // Only I/O errors are wrapped here; the duplicate IllegalArgumentException passes
                // through unchanged.
                throw new ResourceRetrievalException("Unable to access input stream", ex);
            } finally {
                // Closing the zip stream also closes the underlying input stream passed to load.
                if(zis != null) {
                    try {
                        zis.close();
                    } catch (IOException ex) {
                        logger.error("Failed to close ZipInputStream", ex);
                    }
                }

            }

            // An archive without a map entry is rejected as a whole even if it held binary
            // entries.
            if(mapBytes == null) {
                throw new ResourceRetrievalException("Invalid resource provider, does not contain resource map.");
            } else {
                try {
                    this.resourceMap = XMLUtil.inputStreamToDocument(new ByteArrayInputStream(mapBytes), false);
                } catch (IOException ex) {
                    throw new ResourceRetrievalException("Unable to access resource map", ex);
                } catch (SAXException ex) {
                    throw new ResourceRetrievalException("Unable to parse resource map", ex);
                }

            }
        }
    }

    @Nullable
    private Element findElement(String locationPath, String elementName, String identFilter) {
        Element contextElement = this.resourceMap.getDocumentElement();
        // A bare "System" means the document element itself, so the tokenizer is skipped.
        if(!"System".equalsIgnoreCase(locationPath)) {
            StringTokenizer elementValue = new StringTokenizer(locationPath, ".");
            String rootNS = elementValue.nextToken();
            if(!"System".equalsIgnoreCase(rootNS)) {
                throw new ResourceRetrievalException("Unrecognized root element named \'" + rootNS + '\'');
            }

            while(elementValue.hasMoreElements()) {
                contextElement = XMLUtil.getChildElement(contextElement, elementValue.nextToken());
                if(contextElement == null) {
                    return null;
                }
            }
        }

        // Only elements under the final context element are considered.
        Element foundElement = XMLUtil.getChildElementWithAttributeValue(contextElement, elementName, "ident", identFilter);
        return foundElement == null?null:foundElement;
    }

    /**
     * Navigates like findElement but returns an empty list when a path step is missing, then
     * collects the children of every registered type name. Elements are grouped by type in
     * typeClasses key order, so document order is kept only within one type, and elements of
     * unregistered names such as Button or Border are not collected.
     */
    private List<Element> findTypedElements(String locationPath) {
        Element contextElement = this.resourceMap.getDocumentElement();
        if(!"System".equalsIgnoreCase(locationPath)) {
            StringTokenizer foundElements = new StringTokenizer(locationPath, ".");
            String rootNS = foundElements.nextToken();
            if(!"System".equalsIgnoreCase(rootNS)) {
                throw new ResourceRetrievalException("Unrecognized root element named \'" + rootNS + '\'');
            }

            while(foundElements.hasMoreElements()) {
                contextElement = XMLUtil.getChildElement(contextElement, foundElements.nextToken());
                if(contextElement == null) {
                    return new ArrayList();
                }
            }
        }

        List elements = new ArrayList();
        Iterator typeNames = typeClasses.keySet().iterator();

        while(typeNames.hasNext()) {
            String elementName = (String)typeNames.next();
            elements.addAll(Arrays.asList(XMLUtil.getChildElements(contextElement, elementName)));
        }

        return elements;
    }

    @Override
    public BorderResource getBorderResource(String locationPath, String identifier) {
        Element border = this.findElement(locationPath, "Border", identifier);
        BorderResource borderResource = null;
        if(border != null) {
            BorderLineResource innerLine = null;
            BorderLineResource outerLine = null;
            // The inner and outer lines are told apart only by their ident, BorderInner or
            // BorderOuter.
            Element element = XMLUtil.getChildElementWithAttributeValue(border, "BorderLine", "ident", "BorderInner");
            BorderLineResource borderline;
            if(element != null) {
                borderline = readBorderLine(element);
                innerLine = borderline;
            }

            element = XMLUtil.getChildElementWithAttributeValue(border, "BorderLine", "ident", "BorderOuter");
            if(element != null) {
                borderline = readBorderLine(element);
                outerLine = borderline;
            }

            // Without an inner line no resource is built, even if an outer line was read.
            if(innerLine != null) {
                borderResource = new BorderResource(innerLine, outerLine);
            }
        }

        return borderResource;
    }

    @Override
    public ButtonResource getButtonResource(String locationPath, String identifier) {
        return this.getButtonResource(locationPath, identifier, null, null);
    }

    @Override
    public ButtonResource getButtonResource(String locationPath, String identifier, @Nullable Document xliff, @Nullable ResourceLanguage language) {
        Element button = this.findElement(locationPath, "Button", identifier);
        // This side effect switches the whole provider to right-to-left image lookup from now on.
        if(language != null && !language.isLeftToRight()) {
            this.rightToLeft = true;
        }

        String label = null;
        if(button != null) {
            Object tooltip;
            String name;
            if(button.hasAttribute("label")) {
                name = button.getAttribute("label");
                label = localize(name, xliff, language);
            }

            // name is reused for the localized "tooltips" text, which becomes the second
            // ButtonResource argument.
            name = null;
            if(button.hasAttribute("tooltips")) {
                tooltip = button.getAttribute("tooltips");
                name = localize((String)tooltip, xliff, language);
            }

            // tooltip is reused for the mnemonic Character; it stays null when the attribute is
            // absent or empty.
            tooltip = null;
            if(button.hasAttribute("mnemonic")) {
                String mnemonicName = button.getAttribute("mnemonic");
                if(!mnemonicName.isEmpty()) {
                    // Only the first character counts, e.g. mnemonic "Save" gives 'S'.
                    tooltip = Character.valueOf(mnemonicName.charAt(0));
                }
            }

            // Each absent image attribute yields null; present ones must resolve locally or
            // through the delegate, or the lookup throws.
            ResourceData image = this.resolveImage(button, "image", locationPath, identifier);
            ResourceData rollOverImage = this.resolveImage(button, "rollOverImage", locationPath, identifier);
            ResourceData disabledImage = this.resolveImage(button, "disabledImage", locationPath, identifier);
            ResourceData selectedImage = this.resolveImage(button, "selectedImage", locationPath, identifier);
            ResourceData selectedRollOverImage = this.resolveImage(button, "selectedRollOverImage", locationPath, identifier);
            String accessibleDescriptionName = null;
            if(button.hasAttribute("accessibleDescription")) {
                String accessibleDescriptionName1 = button.getAttribute("accessibleDescription");
                accessibleDescriptionName = localize(accessibleDescriptionName1, xliff, language);
            }

            // Argument order: label, tooltip text, mnemonic, then the five images, then the
            // accessible description.
            return new ButtonResource(label, name, (Character)tooltip, image, rollOverImage, disabledImage, selectedImage, selectedRollOverImage, accessibleDescriptionName);
        } else {
            throw new ResourceNotFoundException("button", locationPath, identifier);
        }
    }

    @Override
    public ColorResource getColorResource(String locationPath, String identifier, boolean allowNullValue) {
        Element colorElement;
        if((colorElement = this.findElement(locationPath, "Color", identifier)) != null) {
            if(colorElement.hasAttribute("value")) {
                if("NONE".equalsIgnoreCase(colorElement.getAttribute("value"))) {
                    if(allowNullValue) {
                        return null;
                    } else {
                        throw new ResourceRetrievalException("Retrieved null color value \'" + locationPath + "\' ident \'" + identifier + '\'');
                    }
                } else {
                    try {
                        return new ColorResource(colorElement.getAttribute("value"));
                    } catch (NumberFormatException ex) {
                        throw new ResourceRetrievalException("Unable to parse \'value\' attribute on Color defintion \'" + locationPath + "\' ident \'" + identifier + '\'', ex);
                    }
                }
            } else {
                throw new ResourceRetrievalException("Color \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'value\' attribute");
            }
        } else {
            throw new ResourceNotFoundException("color", locationPath, identifier);
        }
    }

    @Override
    public ResourceProvider getDelegate() {
        return this.delegate;
    }

    @Override
    public vue.exam.core.resource.model.DimensionResource getDimensionResource(String locationPath, String identifier) {
        Element dimensionElement;
        if((dimensionElement = this.findElement(locationPath, "Dimension", identifier)) != null) {
            if(dimensionElement.hasAttribute("width")) {
                if(dimensionElement.hasAttribute("height")) {
                    try {
                        String e = dimensionElement.getAttribute("width");
                        String heightSpec = dimensionElement.getAttribute("height");
                        return new vue.exam.core.resource.model.DimensionResource(e, heightSpec);
                    } catch (Exception ex) {
                        throw new ResourceRetrievalException("Unable to parse Dimension definition \'" + locationPath + "\' ident \'" + identifier + '\'', ex);
                    }
                } else {
                    throw new ResourceRetrievalException("Dimension \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'height\' attribute");
                }
            } else {
                throw new ResourceRetrievalException("Dimension \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'width\' attribute");
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the parsed map itself, so changes made to it affect every later lookup on this
     * provider.
     */
    public Document getDocument() {
        return this.resourceMap;
    }

    @Override
    public FontResource getFontResource(String locationPath, String identifier) {
        Element fontElement;
        if((fontElement = this.findElement(locationPath, "Font", identifier)) != null) {
            if(!fontElement.hasAttribute("name")) {
                throw new ResourceRetrievalException("Font \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'name\' attribute");
            } else if(!fontElement.hasAttribute("size")) {
                throw new ResourceRetrievalException("Font \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'size\' attribute");
            } else if(!fontElement.hasAttribute("style")) {
                throw new ResourceRetrievalException("Font \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'style\' attribute");
            } else {
                String name;
                if((name = fontElement.getAttribute("name")).isEmpty()) {
                    throw new ResourceRetrievalException("Empty \'name\' attribute on Font defintion \'" + locationPath + "\' ident \'" + identifier + '\'');
                } else {
                    int size;
                    try {
                        size = Integer.valueOf(fontElement.getAttribute("size")).intValue();
                    } catch (NumberFormatException ex) {
                        throw new ResourceRetrievalException("Unable to parse \'size\' attribute on Font defintion \'" + locationPath + "\' ident \'" + identifier + '\'', ex);
                    }

                    String styleString = fontElement.getAttribute("style");
                    FontResource$FontStyle style;
                    FontResource$FontWeight weight;
                    // plain maps to normal style and weight, bold to normal style with bold
                    // weight, and italic to italic style with normal weight.
                    if("plain".equalsIgnoreCase(styleString)) {
                        style = FontResource$FontStyle.normal;
                        weight = FontResource$FontWeight.normal;
                    } else if("bold".equalsIgnoreCase(styleString)) {
                        style = FontResource$FontStyle.normal;
                        weight = FontResource$FontWeight.bold;
                    } else {
                        if(!"italic".equalsIgnoreCase(styleString)) {
                            throw new ResourceRetrievalException("Unable to parse \'style\' attribute on Font definition \'" + locationPath + "\' ident \'" + identifier + '\'');
                        }

                        style = FontResource$FontStyle.italic;
                        weight = FontResource$FontWeight.normal;
                    }

                    return new FontResource(name, style, weight, size);
                }
            }
        } else {
            throw new ResourceNotFoundException("font", locationPath, identifier);
        }
    }

    @Override
    public ResourceData getImageResource(String locationPath, String identifier) {
        Element imageSpecifier;
        if((imageSpecifier = this.findElement(locationPath, "Image", identifier)) != null) {
            if(!imageSpecifier.hasAttribute("uri")) {
                throw new ResourceRetrievalException("Image \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'uri\' attribute");
            } else {
                return this.resolveImage(imageSpecifier, "uri", locationPath, identifier);
            }
        } else {
            throw new ResourceNotFoundException("image", locationPath, identifier);
        }
    }

    /**
     * Returns null when the attribute is absent. The value is upper-cased to match binaryResources
     * keys; with delegated images and a delegate set, the delegate alone answers, otherwise a
     * missing local entry throws. Locally found data carries the URI as its name.
     */
    private ResourceData resolveImage(@NotNull Element element, @NotNull String uriAttributeName, @NotNull String locationPath, @NotNull String identifier) {
        if(element.hasAttribute(uriAttributeName)) {
            // Upper-casing here also means the delegate always receives an upper-case URI.
            String URI = element.getAttribute(uriAttributeName).toUpperCase();
            if(this.delegateImages && this.delegate != null) {
                return this.delegate.getImageResourceByURI(URI);
            } else if(this.binaryResources.containsKey(URI)) {
                return new BinaryResourceData(this.binaryResources.get(URI), URI);
            } else {
                throw new ResourceRetrievalException("The \'" + uriAttributeName + "\' attribute makes reference to \'" + URI + "\' which is not contained in the " + "resource provider at the location \'" + locationPath + "\' with identity \'" + identifier + '\'');
            }
        } else {
            return null;
        }
    }

    @Override
    public ResourceData getImageResourceByURI(String URI) {
        String tempuri = "";
        if(this.rightToLeft) {
            tempuri = URI.substring(0, URI.lastIndexOf(".")) + "_RTL" + URI.substring(URI.lastIndexOf("."));
        }

        // tempuri stays empty outside right-to-left mode, which skips the variant lookup.
        if(!tempuri.isEmpty() && this.binaryResources.containsKey(tempuri)) {
            return new BinaryResourceData(this.binaryResources.get(tempuri), (String)null);
        } else if(this.binaryResources.containsKey(URI)) {
            return new BinaryResourceData(this.binaryResources.get(URI), (String)null);
        } else {
            // The location is empty because this lookup is by URI alone.
            throw new ResourceNotFoundException("Image", "", URI);
        }
    }

    @Override
    public vue.exam.core.resource.model.InputEventsResource getInputEvents(String locationPath, String identifier) {
        vue.exam.core.resource.model.InputEventsResource resource = new vue.exam.core.resource.model.InputEventsResource();
        Element eventNotation;
        if((eventNotation = this.findElement(locationPath, "InputEvents", identifier)) != null) {
            Element[] events;
            int index;
            int count;
            Element keyEvent;
            Element mouseEvent;
            Element[] eventElements = XMLUtil.getChildElements(eventNotation, "KeyboardEvent");
            events = eventElements;
            count = eventElements.length;

            for(index = 0; index < count; ++index) {
                keyEvent = events[index];
                if(!keyEvent.hasAttribute("modifiers")) {
                    throw new ResourceRetrievalException(String.format("InputEvents [ident=\"%s\"] KeyboardEvent element lacks \'modifiers\' attribute", new Object[]{identifier}));
                }

                if(!keyEvent.hasAttribute("virtual_key")) {
                    throw new ResourceRetrievalException(String.format("InputEvents [ident=\"%s\"] KeyboardEvent element lacks \'virtual_key\' attribute", new Object[]{identifier}));
                }

                try {
                    resource.addKeyboardEvent(keyEvent.getAttribute("modifiers").split(","), keyEvent.getAttribute("virtual_key"));
                } catch (IllegalArgumentException ex) {
                    // The IllegalArgumentException's message is carried into the new exception but
                    // the exception itself is not attached as the cause.
                    throw new ResourceRetrievalException(String.format("Failed to make KeyboardEvent from InputEvents [ident=\"%s\"] for reason: %s", new Object[]{identifier, ex.getMessage()}));
                }
            }

            eventElements = XMLUtil.getChildElements(eventNotation, "MouseEvent");
            events = eventElements;
            count = eventElements.length;

            for(index = 0; index < count; ++index) {
                mouseEvent = events[index];
                if(!mouseEvent.hasAttribute("modifiers")) {
                    throw new ResourceRetrievalException(String.format("InputEvents [ident=\"%s\"] MouseEvent element lacks \'modifiers\' attribute", new Object[]{identifier}));
                }

                if(!mouseEvent.hasAttribute("button")) {
                    throw new ResourceRetrievalException(String.format("InputEvents [ident=\"%s\"] MouseEvent element lacks \'button\' attribute", new Object[]{identifier}));
                }

                try {
                    // MouseButton.forName is inside the try, so an unknown button name surfaces as
                    // a ResourceRetrievalException along with errors from addMouseEvent.
                    resource.addMouseEvent(mouseEvent.getAttribute("modifiers").split(","), MouseButton.forName(mouseEvent.getAttribute("button")));
                } catch (IllegalArgumentException ex) {
                    throw new ResourceRetrievalException(String.format("Failed to make MouseEvent from InputEvents [ident=\"%s\"] for reason: %s", new Object[]{identifier, ex.getMessage()}));
                }
            }

            return resource;
        } else {
            // Unlike getDimensionResource, a missing element here throws instead of returning
            // null.
            throw new ResourceNotFoundException("InputEvents", locationPath, identifier);
        }
    }

    /**
     * Reads a child Property by ident as an int, falling back to defaultValue on any failure. E.g.
     * with no "top" property the lookup throws, the default "0" comes back and parses to 0; a
     * value "abc" fails parseInt and also gives defaultValue.
     */
    private static int getIntProperty(Element element, String propertyName, int defaultValue) {
        try {
            String e = getPropertyOrDefault(element, propertyName, String.valueOf(defaultValue));
            return Integer.parseInt(e);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    @Override
    public Message getMessageResource(String locationPath, String identifier) {
        return this.getMessageResource(locationPath, identifier, null, null);
    }

    @Override
    public Message getMessageResource(String locationPath, String identifier, @Nullable Document xliffs, @Nullable ResourceLanguage language) {
        Element messageSpecifier;
        if((messageSpecifier = this.findElement(locationPath, "Message", identifier)) != null) {
            if(!messageSpecifier.hasAttribute("text")) {
                throw new ResourceRetrievalException("Message \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'text\' attribute");
            } else if(!messageSpecifier.hasAttribute("title")) {
                throw new ResourceRetrievalException("Message \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'title\' attribute");
            } else {
                String msg = messageSpecifier.getAttribute("text");
                String title = messageSpecifier.getAttribute("title");
                msg = localize(msg, xliffs, language);
                title = localize(title, xliffs, language);
                return new Message(title, msg);
            }
        } else {
            throw new ResourceNotFoundException("message", locationPath, identifier);
        }
    }

    @Override
    public List<String> getOrderedPropertyListResource(String locationPath, String identifier) {
        Element propertyListSpecifier;
        if((propertyListSpecifier = this.findElement(locationPath, "OrderedPropertyList", identifier)) == null) {
            throw new ResourceNotFoundException("orderedPropertyList", locationPath, identifier);
        } else {
            Element[] props = XMLUtil.getChildElements(propertyListSpecifier, "Property");
            ArrayList propList = new ArrayList(props.length);
            Element[] propElements = props;
            int count = props.length;

            for(int index = 0; index < count; ++index) {
                Element aProp;
                if(!(aProp = propElements[index]).hasAttribute("value")) {
                    throw new ResourceRetrievalException("Property with \' ident \'" + identifier + "\' does not define a \'value\' attribute");
                }

                propList.add(aProp.getAttribute("value"));
            }

            return propList;
        }
    }

    @Override
    public String getPropertyResource(String locationPath, String identifier) {
        return this.getPropertyResource(locationPath, identifier, null, null);
    }

    @Override
    public String getPropertyResource(String locationPath, String identifier, @Nullable Document xliff, @Nullable ResourceLanguage language) {
        Element propertySpecifier;
        if((propertySpecifier = this.findElement(locationPath, "Property", identifier)) != null) {
            if(!propertySpecifier.hasAttribute("value")) {
                throw new ResourceRetrievalException("Property \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'value\' attribute");
            } else {
                String propertyValue = propertySpecifier.getAttribute("value");
                return localize(propertyValue, xliff, language);
            }
        } else {
            throw new ResourceNotFoundException("property", locationPath, identifier, language);
        }
    }

    /**
     * getPropertyValue throws for a missing property, so the default is normally reached through
     * the catch; any exception, not only a missing one, yields defaultValue.
     */
    private static String getPropertyOrDefault(Element contextElement, String propertyName, String defaultValue) {
        try {
            String e = getPropertyValue(contextElement, propertyName);
            return e == null?defaultValue:e;
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Does not return null for a missing property: it throws ResourceNotFoundException with the
     * context element's node name as the location, or ResourceRetrievalException when the Property
     * has no value.
     */
    private static String getPropertyValue(Element contextElement, String propertyName) {
        Element propertySpecifier;
        if((propertySpecifier = XMLUtil.getChildElementWithAttributeValue(contextElement, "Property", "ident", propertyName)) != null) {
            if(!propertySpecifier.hasAttribute("value")) {
                throw new ResourceRetrievalException("Property with \' ident \'" + propertyName + "\' does not define a \'value\' attribute");
            } else {
                return propertySpecifier.getAttribute("value");
            }
        } else {
            throw new ResourceNotFoundException("property", contextElement.getNodeName(), propertyName);
        }
    }

    @Override
    public InputStream getResourceAsStream(@NotNull String resourceName) {
        if(this.binaryResources.containsKey(resourceName.toUpperCase())) {
            return new ByteArrayInputStream(this.binaryResources.get(resourceName.toUpperCase()));
        } else {
            throw new ResourceNotFoundException("InputStream", "", resourceName);
        }
    }

    @Override
    public WebProvider getWebMaterialProvider(String locationPath, @NotNull String providerID) {
        WebProvider provider = null;
        Iterator entries = this.findTypedElements(locationPath).iterator();

        while(entries.hasNext()) {
            Element entry = (Element)entries.next();
            Element[] props = XMLUtil.getChildElements(entry, "property");
            HashMap propMap = new HashMap();
            Element[] propElements = props;
            int count = props.length;

            for(int index = 0; index < count; ++index) {
                Element prop;
                propMap.put((prop = propElements[index]).getAttribute("ident"), prop.getAttribute("value"));
            }

            if(providerID.equalsIgnoreCase((String)propMap.get("ProviderID"))) {
                provider = new WebProvider(providerID, (String)propMap.get("LoginEncoder"), (String)propMap.get("LoginEncodingSalt"), (String)propMap.get("HTTPRequestMethod"));
                break;
            }
        }

        // Reached with a null provider both when no entry matched and when the path did not exist,
        // since findTypedElements returns an empty list then.
        if(provider == null) {
            throw new ResourceNotFoundException("WebProvider", "providerID", providerID);
        } else {
            return provider;
        }
    }

    /**
     * Returns the live map rather than a copy, so changes to it alter what image and stream
     * lookups find.
     */
    public Map<String, byte[]> getRawResources() {
        return this.binaryResources;
    }

    @Override
    public <T> Map<String, T> getResources(String locationPath, Class<T> typeFilter) {
        return this.getResources(locationPath, typeFilter, null, null);
    }

    @Override
    public <T> Map<String, T> getResources(String locationPath, Class<T> typeFilter, @Nullable Document xliffs, @Nullable ResourceLanguage language) {
        TreeMap resources = new TreeMap();
        Iterator row = this.findTypedElements(locationPath).iterator();

        while(row.hasNext()) {
            Element anElement = (Element)row.next();
            String ident = anElement.getAttribute("ident");
            Iterator resourceTypes = typeClasses.keySet().iterator();

            while(resourceTypes.hasNext()) {
                String aResourceType = (String)resourceTypes.next();
                // Element names are compared with type names ignoring case.
                if(anElement.getNodeName().equalsIgnoreCase(aResourceType)) {
                    Class aResourceClass = typeClasses.get(aResourceType);
                    if(typeFilter.isAssignableFrom(aResourceClass)) {
                        try {
                            ResourceLoader e = resourceReaders.get(aResourceType);
                            // The loader is given this provider and the element's ident, so each
                            // resource is looked up again through the matching getter.
                            Object resource = e.getResource(this, locationPath, ident, xliffs, language);
                            resources.put(ident, resource);
                        } catch (Exception ex) {
                            // Any failure, including a ResourceNotFoundException from the loader,
                            // is rethrown as IllegalStateException with the original as the cause.
                            throw new IllegalStateException("Failed to call method to retrieve property", ex);
                        }
                    }
                }
            }
        }

        return resources;
    }

    @Override
    public WindowResource getWindowResource(String locationPath, String identifier) {
        return this.getWindowResource(locationPath, identifier, null, null);
    }

    @Override
    public WindowResource getWindowResource(String locationPath, String identifier, @Nullable Document xliff, @Nullable ResourceLanguage language) {
        Element window;
        if((window = this.findElement(locationPath, "Window", identifier)) == null) {
            return null;
        } else {
            String title = null;
            if(window.hasAttribute("title")) {
                String titleString = window.getAttribute("title");
                title = localize(titleString, xliff, language);
            }

            int horizontalAlignment = 0;
            if(window.hasAttribute("halign")) {
                try {
                    // halign is upper-cased and matched to a WindowAlignment constant name, e.g.
                    // "center" becomes CENTER, and that constant's code is used; any failure, such
                    // as an unknown name, is reported as an invalid halign.
                    horizontalAlignment = WindowAlignment.valueOf(window.getAttribute("halign").toUpperCase()).getCode();
                } catch (Exception ex) {
                    throw new ResourceRetrievalException("Window \'" + locationPath + "\' ident \'" + identifier + "\' does not define a valid \'halign\' property.", ex);
                }
            }

            int verticalAlignment = 0;
            if(window.hasAttribute("valign")) {
                try {
                    verticalAlignment = WindowAlignment.valueOf(window.getAttribute("valign").toUpperCase()).getCode();
                } catch (Exception ex) {
                    throw new ResourceRetrievalException("Window \'" + locationPath + "\' ident \'" + identifier + "\' does not define a valid \'valign\' property.", ex);
                }
            }

            Element imageElement = XMLUtil.getChildElementWithAttributeValue(window, "Image", "ident", "image");
            ResourceData image = imageElement != null?this.resolveImage(imageElement, "uri", locationPath, identifier):null;
            Boolean sizedToContent = null;
            if(window.hasAttribute("sizedToContent")) {
                // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" give false
                // rather than an error.
                sizedToContent = Boolean.valueOf(window.getAttribute("sizedToContent"));
            }

            Boolean sizeAdjustable = null;
            if(window.hasAttribute("sizeAdjustable")) {
                sizeAdjustable = Boolean.valueOf(window.getAttribute("sizeAdjustable"));
            }

            vue.exam.core.resource.model.DimensionResource initialSize = null;
            Element initialSizeDimension = XMLUtil.getChildElementWithAttributeValue(window, "Dimension", "ident", "initial");
            if(initialSizeDimension != null) {
                if(!initialSizeDimension.hasAttribute("width")) {
                    throw new ResourceRetrievalException("Window \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'width\' attribute for the \'initialSize\' Dimension");
                }

                if(!initialSizeDimension.hasAttribute("height")) {
                    throw new ResourceRetrievalException("Window \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'height\' attribute for the \'initialSize\' Dimension");
                }

                // Unlike getDimensionResource, exceptions thrown while building this
                // DimensionResource are not wrapped here.
                initialSize = new vue.exam.core.resource.model.DimensionResource(initialSizeDimension.getAttribute("width"), initialSizeDimension.getAttribute("height"));
            }

            vue.exam.core.resource.model.DimensionResource maxSize = null;
            Element maxSizeDimension = XMLUtil.getChildElementWithAttributeValue(window, "Dimension", "ident", "max");
            if(maxSizeDimension != null) {
                if(!maxSizeDimension.hasAttribute("width")) {
                    throw new ResourceRetrievalException("Window \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'width\' attribute for the \'maxSize\' Dimension");
                }

                if(!maxSizeDimension.hasAttribute("height")) {
                    throw new ResourceRetrievalException("Window \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'height\' attribute for the \'maxSize\' Dimension");
                }

                maxSize = new vue.exam.core.resource.model.DimensionResource(maxSizeDimension.getAttribute("width"), maxSizeDimension.getAttribute("height"));
            }

            vue.exam.core.resource.model.DimensionResource minSize = null;
            Element minSizeDimension = XMLUtil.getChildElementWithAttributeValue(window, "Dimension", "ident", "min");
            if(minSizeDimension != null) {
                if(!minSizeDimension.hasAttribute("width")) {
                    throw new ResourceRetrievalException("Window \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'width\' attribute for the \'minSize\' Dimension");
                }

                if(!minSizeDimension.hasAttribute("height")) {
                    throw new ResourceRetrievalException("Window \'" + locationPath + "\' ident \'" + identifier + "\' does not define a \'height\' attribute for the \'minSize\' Dimension");
                }

                minSize = new vue.exam.core.resource.model.DimensionResource(minSizeDimension.getAttribute("width"), minSizeDimension.getAttribute("height"));
            }

            FrameDecoration frameDecoration = null;
            Element frameDecorations = null;
            frameDecorations = XMLUtil.getChildElement(window, "NativeFrameDecorations");
            if(frameDecorations != null) {
                // The same XLIFF and language are passed on, so the decoration title is localized
                // like the window title.
                frameDecoration = this.readNativeFrameDecoration(frameDecorations, xliff, language);
            }

            return new WindowResource(title, image, horizontalAlignment, verticalAlignment, sizedToContent, sizeAdjustable, initialSize, maxSize, minSize, frameDecoration);
        }
    }

    /**
     * Builds one border line from child Property elements. BorderStyle is required, and LineStyle
     * is required for every style except EMPTY. LINE needs Thickness (a whole number) and Color,
     * EMPTY reads top, left, bottom and right insets defaulting to 0, and BEVEL needs four colors
     * and uses thickness 1. For a style that is none of these three, result stays null.
     */
    private static BorderLineResource readBorderLine(Element resourceSpecifier) {
        BorderLineResource result = null;
        String borderStyleValue;
        if((borderStyleValue = getPropertyValue(resourceSpecifier, "BorderStyle")) == null) {
            throw new ResourceRetrievalException("The BorderLine resource must define a \'BorderStyle\' property");
        } else {
            String lineStyleValue = null;
            BorderLineResource$BorderStyle borderStyle = BorderLineResource$BorderStyle.forName(borderStyleValue);
            BorderLineResource$LineStyle lineStyle = null;
            // An EMPTY border draws no line, so its line style is left null and not required.
            if(!BorderLineResource$BorderStyle.EMPTY.equals(borderStyle)) {
                if((lineStyleValue = getPropertyValue(resourceSpecifier, "LineStyle")) == null) {
                    throw new ResourceRetrievalException("The BorderLine resource must define a \'LineStyle\' property");
                }

                lineStyle = BorderLineResource$LineStyle.forName(lineStyleValue);
            }

            if(BorderLineResource$BorderStyle.LINE.equals(borderStyle)) {
                String thicknessValue = getPropertyValue(resourceSpecifier, "Thickness");
                String colorSpec = getPropertyValue(resourceSpecifier, "Color");
                if(thicknessValue == null) {
                    throw new ResourceRetrievalException("The BorderLine resource must define a \'Thickness\' property");
                }

                if(colorSpec == null) {
                    throw new ResourceRetrievalException("The BorderLine resource must define a \'Color\' property");
                }

                ColorResource borderColor = new ColorResource(colorSpec);
                // Integer.valueOf throws NumberFormatException for a non-numeric Thickness, which
                // is not wrapped here.
                result = BorderLineResource.createSingleBorderLine(borderColor, lineStyle, Integer.valueOf(thicknessValue), true);
            }

            if(BorderLineResource$BorderStyle.EMPTY.equals(borderStyle)) {
                // Each inset falls back to 0 when absent or unparsable, e.g. only top="4" gives
                // insets 4, 0, 0, 0.
                result = BorderLineResource.createEmptyBorderLine(getIntProperty(resourceSpecifier, "top", 0), getIntProperty(resourceSpecifier, "left", 0), getIntProperty(resourceSpecifier, "bottom", 0), getIntProperty(resourceSpecifier, "right", 0));
            } else if(BorderLineResource$BorderStyle.BEVEL.equals(borderStyle)) {
                String highlightOuterColorValue;
                String highlightInnerColorValue;
                String shadowOuterColorValue;
                String shadowInnerColorValue;
                if((highlightOuterColorValue = getPropertyValue(resourceSpecifier, "HighlightOuterColor")) == null) {
                    throw new ResourceRetrievalException("The BorderLine resource must define a \'HighlightOuterColor\' property");
                }

                if((highlightInnerColorValue = getPropertyValue(resourceSpecifier, "HighlightInnerColor")) == null) {
                    throw new ResourceRetrievalException("The BorderLine resource must define a \'HighlightInnerColor\' property");
                }

                if((shadowOuterColorValue = getPropertyValue(resourceSpecifier, "ShadowOuterColor")) == null) {
                    throw new ResourceRetrievalException("The BorderLine resource must define a \'ShadowOuterColor\' property");
                }

                if((shadowInnerColorValue = getPropertyValue(resourceSpecifier, "ShadowInnerColor")) == null) {
                    throw new ResourceRetrievalException("The BorderLine resource must define a \'ShadowInnerColor\' property");
                }

                // The four colors go in the order highlight outer, highlight inner, shadow outer,
                // shadow inner.
                result = BorderLineResource.createBeveledBorderLine(new ColorResource(highlightOuterColorValue), new ColorResource(highlightInnerColorValue), new ColorResource(shadowOuterColorValue), new ColorResource(shadowInnerColorValue), lineStyle, 1);
            }

            return result;
        }
    }

    /**
     * Copies the current zip entry in 1000-byte chunks until read returns -1, which ZipInputStream
     * does at the end of that entry rather than at the end of the archive.
     */
    private static byte[] readEntryBytes(ZipInputStream zipInputStream) throws IOException {
        if(zipInputStream == null) {
            throw new IllegalArgumentException("Null: zipInputStream");
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1000];

            for(int length = zipInputStream.read(buffer); length >= 0; length = zipInputStream.read(buffer)) {
                byteArrayOutputStream.write(buffer, 0, length);
            }

            return byteArrayOutputStream.toByteArray();
        }
    }

    /**
     * Same as the three-argument form with no XLIFF and no language, so the title is not
     * localized.
     */
    public FrameDecoration readNativeFrameDecoration(Element decorationResourceSpecifier) {
        return this.readNativeFrameDecoration(decorationResourceSpecifier, null, null);
    }

    /**
     * Requires a Property child with ident Title and localizes its value. Each Image child then
     * supplies an icon size (its ident, resolved by FrameDecoration$IconSize.forName) and an
     * upper-cased uri, resolved like resolveImage: through the delegate when images are delegated
     * and one is set, otherwise from the local binary map, where a missing entry throws.
     */
    public FrameDecoration readNativeFrameDecoration(Element decorationResourceSpecifier, @Nullable Document xliff, @Nullable ResourceLanguage language) {
        Element localizedTitle = XMLUtil.getChildElementWithAttributeValue(decorationResourceSpecifier, "Property", "ident", "Title");
        if(localizedTitle == null) {
            throw new ResourceRetrievalException("NativeFrameDecorations for window \'" + decorationResourceSpecifier.getNodeName() + "\' does not define a \'title\' attribute");
        } else {
            String titleString = localizedTitle.getAttribute("value");
            String title = localize(titleString, xliff, language);
            FrameDecoration decorationResource = new FrameDecoration(title);
            Element[] images = XMLUtil.getChildElements(decorationResourceSpecifier, "Image");
            Element[] imageElements = images;
            int count = images.length;

            for(int index = 0; index < count; ++index) {
                Element image;
                String iconSize = (image = imageElements[index]).getAttribute("ident");
                String uri = image.getAttribute("uri").toUpperCase();
                ResourceData imageResource;
                if(this.delegateImages && this.delegate != null) {
                    imageResource = this.delegate.getImageResourceByURI(uri);
                } else {
                    if(!this.binaryResources.containsKey(uri)) {
                        throw new ResourceRetrievalException("The Native Resource \'" + decorationResource.getTitle() + "\' attribute makes reference to \'" + uri + "\' which is not contained in the resource provider.");
                    }

                    imageResource = new BinaryResourceData(this.binaryResources.get(uri), uri);
                }

                FrameDecoration$IconSize iconSizeEnum = FrameDecoration$IconSize.forName(iconSize);
                if(iconSize == null) {
                    throw new ResourceRetrievalException("The Native Resource \'" + decorationResource.getTitle() + "\' attribute makes reference to an invalid image size = \'" + iconSize + "\'.");
                }

                decorationResource.addImage(iconSizeEnum, imageResource);
            }

            return decorationResource;
        }
    }

    @Override
    public void setDelegate(ResourceProvider delegateProvider) {
        this.delegate = delegateProvider;
    }

    // Resolves a "getText(key)" value through the XLIFF document when one and a language are given.
    private static String localize(String text, @Nullable Document xliff, @Nullable ResourceLanguage language) {
        // find() with the ^ anchor requires the text to start with getText(; otherwise, or when
        // xliff or language is null, the text is returned unchanged, e.g. "Hello" stays "Hello".
        // The captured key is looked up with the language's ID.
        Matcher matcher = textKeyPattern.matcher(text);
        return xliff != null && language != null && matcher.find()?XliffResourceUtils.getXliffResource(matcher.group(1), xliff, language.getID()):text;
    }
}

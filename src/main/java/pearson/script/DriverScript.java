/*
 * Holds what a driver script carries: an optional accommodation ident, token name-to-value pairs
 * and system properties. One constructor parses XML text into these fields with Xerces, and the
 * other copies given maps. Getters return read-only views. toXML writes the fields back in the
 * element and attribute shape the parser reads. Parsed property keys are the "System" prefix
 * joined to each Property ident, and toXML strips that prefix again.
 */
package pearson.script;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;
import com.dorlera.util.XmlBuilder;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import vue.exam.core.script.api.ImmutableDriverScript;

public final class DriverScript implements ImmutableDriverScript {

    private static final Category LOG = Logger.getLogger(DriverScript.class);

    public static final String SYSTEM_ELEMENT = "System";

    /**
     * Null when the script text is null or has no EnableAccommodation element.
     */
    private final String enabledAccommodation;
    /**
     * Parsed keys are "System" plus the Property ident, so ident "Foo" is stored as "SystemFoo";
     * values come from the Value or value attribute.
     */
    private final Map<String, String> properties = new HashMap<String, String>();
    /**
     * Token Name to Value; when a Name repeats, the last one in document order wins.
     */
    private final Map<String, String> tokens = new HashMap<String, String>();

    /**
     * A null script leaves the accommodation null and both maps empty instead of failing; any
     * parse error is rethrown as an unchecked RuntimeException.
     */
    public DriverScript(final String driverScript) {
        if (driverScript == null) {
            this.enabledAccommodation = null;
        } else {
            final DOMParser domParser = new DOMParser();
            try {
                // Do not resolve external entities or load external DTDs
                domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                domParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                domParser.parse(new InputSource(new StringReader(driverScript)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            final Document dom = domParser.getDocument();
            // getElementsByTagName searches the whole document at any depth, so an
            // EnableAccommodation element anywhere counts toward the limit of one.
            final NodeList enableAccommodation = dom.getElementsByTagName("EnableAccommodation");
            if (enableAccommodation.getLength() > 1) {
                throw new IllegalArgumentException("DriverScript contains more than one EnableAccommodation element");
            } else if (enableAccommodation.getLength() == 1) {
                final Node enabledAccommodationNode = enableAccommodation.item(0);
                final NamedNodeMap enabledAccommodationAttributes = enabledAccommodationNode.getAttributes();
                // If the ident attribute is missing, getNamedItem returns null and this line
                // throws NullPointerException.
                this.enabledAccommodation = enabledAccommodationAttributes.getNamedItem("ident").getTextContent();
            } else {
                this.enabledAccommodation = null;
            }

            //Parsing token name-value pairs into tokens map
            final NodeList tokens = dom.getElementsByTagName("Token");
            for (int i = 0, length = tokens.getLength(); i < length; i++) {
                final Node tokenNode = tokens.item(i);
                // Name and Value are both required; if either is missing, getTextContent is called
                // on null and throws.
                final String tokenName = tokenNode.getAttributes().getNamedItem("Name").getTextContent();
                final String tokenValue = tokenNode.getAttributes().getNamedItem("Value").getTextContent();
                // Duplicates are only logged as warnings, and the put below then replaces the
                // earlier value.
                if (this.tokens.containsKey(tokenName)) {
                    final String currentTokenValue = this.tokens.get(tokenName);
                    final String warning1 = "Duplicate token: there is more than one token named '"
                            + tokenName + "'.";
                    final String warning2 = "Overwrite token value: key value pair ("
                            + tokenName
                            + '-' + currentTokenValue + ") will be overwritten by ("
                            + tokenName
                            + '-' + tokenValue
                            + ')';
                    LOG.warn(warning1);
                    LOG.warn(warning2);
                }
                this.tokens.put(tokenName, tokenValue);
            }

            //Parsing Driver Script system properties into properties map
            final NodeList systems = dom.getElementsByTagName(SYSTEM_ELEMENT);
            // Only the number of System elements is checked here; the Property elements are then
            // collected from the whole document.
            if (systems.getLength() > 1) {
                throw new IllegalArgumentException("DriverScript contains more than one "
                        + SYSTEM_ELEMENT + " element");
            } else if (systems.getLength() == 1) {
                final NodeList properties = dom.getElementsByTagName("Property");
                for (int i = 0, length = properties.getLength(); i < length; i++) {
                    final Node property = properties.item(i);
                    final String propertyIdent = property.getAttributes().getNamedItem("ident").getTextContent();
                    // The capitalized Value attribute is tried first, then lower-case value; if
                    // neither is present, the getTextContent call below throws
                    // NullPointerException.
                    Node valueAttr = property.getAttributes().getNamedItem("Value");
                    if (valueAttr == null) {
                        valueAttr = property.getAttributes().getNamedItem("Value".toLowerCase());
                    }
                    final String propertyValue = valueAttr.getTextContent();
                    // The duplicate check uses the prefixed key, which is the same key the put
                    // below stores under.
                    if(this.properties.containsKey(SYSTEM_ELEMENT + propertyIdent)) {
                        final String oldPropertyValue = this.properties.get(SYSTEM_ELEMENT + propertyIdent);
                        final String warning1 = "Duplicate property: there is more than one property with ident '"
                                + propertyIdent + "'.";
                        LOG.warn(warning1);
                        final String warning2 = "Overwrite property value: property with ident '"
                                + propertyIdent + "' had value '" + oldPropertyValue + "'" +
                                " and will be given new value '" + propertyValue + "'.";
                        LOG.warn(warning2);
                    }
                    this.properties.put(SYSTEM_ELEMENT + propertyIdent, propertyValue);
                }
            }
        }
    }

    /**
     * Copies the given maps into this object's own maps, so later changes to the arguments are not
     * seen here. Keys are taken as given, with no System prefix added, and the accommodation may
     * be null.
     */
    public DriverScript(final String enabledAccommodation,
                        final Map<String, String> tokens,
                        final Map<String, String> properties) {
        Validator.requireNonNull("tokens", (Object) tokens);
        Validator.requireNonNull("properties", (Object) properties);
        this.enabledAccommodation = enabledAccommodation;
        this.tokens.putAll(tokens);
        this.properties.putAll(properties);
    }

    /**
     * @return the ident of the EnableAccommodation element, or null if there is none
     */

    @Override
    @Nullable
    public final String getEnabledAccommodation() {
        return this.enabledAccommodation;
    }

    /**
     * DriverScript elements -- each entry contains a key-value pair.
     *
     * @return A Map of Strings of which each entry contains a key-value pair.
     */
    @Override
    public final Map<String, String> getProperties() {
        // A read-only view of the live map rather than a copy, as with getTokens.
        return Collections.unmodifiableMap(this.properties);
    }

    @Override
    public final Map<String, String> getTokens() {
        return Collections.unmodifiableMap(this.tokens);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DriverScript");
        sb.append("{enabledAccommodation='").append(this.enabledAccommodation).append('\'');
        sb.append(", properties=").append(this.properties);
        sb.append(", tokens=").append(this.tokens);
        sb.append('}');
        return sb.toString();
    }

    public final String toXML() {
        final XmlBuilder xmlb = new XmlBuilder("DriverScript");
        // No EnableAccommodation element is written when StringUtils2.isBlank reports the ident as
        // blank.
        if (!StringUtils2.isBlank(this.enabledAccommodation)) {
            final XmlBuilder ea = xmlb.addChild("EnableAccommodation");
            ea.addAttribute("ident", this.enabledAccommodation);
        }
        for (Map.Entry<String, String> token : this.tokens.entrySet()) {
            XmlBuilder tokenXML = xmlb.addChild("Token");
            tokenXML.addAttribute("Name", token.getKey());
            tokenXML.addAttribute("Value", token.getValue());
        }
        // Created on the first property only, so no System element is written when there are no
        // properties.
        XmlBuilder propertySelector = null;
        for (Map.Entry<String, String> prop : this.properties.entrySet()) {
            // All properties share one System element, and the System prefix of the stored key
            // is removed from the ident, since parsing adds it again.
            if (propertySelector == null) {
                propertySelector = xmlb.addChild(SYSTEM_ELEMENT);
            }
            String ident = prop.getKey();
            // For example, key "SystemFoo" is written as ident "Foo", and a key without the prefix
            // is written unchanged.
            if (ident != null && ident.startsWith(SYSTEM_ELEMENT)) {
                ident = ident.substring(SYSTEM_ELEMENT.length());
            }
            XmlBuilder propertyXML = propertySelector.addChild("Property");
            propertyXML.addAttribute("ident", ident);
            propertyXML.addAttribute("Value", prop.getValue());
        }
        StringWriter sw = new StringWriter();
        // Any IOException from writing is rethrown unchecked, so toXML declares no checked
        // exception.
        try {
            xmlb.writeTo(sw);
            sw.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return sw.toString();
    }
}

/*
 * Identifies a component by name, semantic version and organization, and builds descriptors from
 * an exam components XML document or from a content node's attributes. Two descriptors are equal
 * when name, organization and major version match, so a request for one version finds any
 * registered implementation with the same major number. All three values pass through Validator
 * checks at construction.
 */
package pearson.module;

import com.dorlera.exam.core.util.SemanticVersion;
import com.dorlera.util.Validator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Value object identifying an exam component implementation by name, version and organization.
 */
@SuppressWarnings({"Assert", "WeakerAccess", "MagicCharacter", "UnnecessaryFinalOnLocalVariableOrParameter"})
public final class ComponentDescriptor {

    private final String name;
    private final SemanticVersion version;
    private final String organization;

    public ComponentDescriptor(String name, String version, String organization) {
        // The version string is parsed by SemanticVersion before the validating constructor runs.
        this(name, new SemanticVersion(version), organization);
    }

    public ComponentDescriptor(String name, SemanticVersion version, String organization) {
        Validator.requireNotEmpty("name", name);
        Validator.requireNonNull("version", version);
        Validator.requireNotEmpty("organization", organization);
        this.name = name;
        this.version = version;
        this.organization = organization;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ComponentDescriptor)) {
            return false;
        }
        // For example 2.1.0 and 2.5.3 of the same name and organization are equal, while 3.0.0 is
        // not.
        final ComponentDescriptor that = (ComponentDescriptor) other;
        // only the major version has to match
        return name.equals(that.name) && organization.equals(that.organization) && version.getMajor() == that.version.getMajor();
    }

    public final String getName() {
        return name;
    }

    public final SemanticVersion getVersion() {
        return version;
    }

    public final String getOrganization() {
        return organization;
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields as equals, using only the major version, so descriptors
        // that differ only in minor or patch share a hash code.
        int result = name.hashCode();
        result = 31 * result + Long.hashCode(version.getMajor());
        result = 31 * result + organization.hashCode();
        return result;
    }

    // Reads only direct children of the root element named exam_component; other children,
    // including whitespace text nodes, are skipped.
    public static List<ComponentDescriptor> parseDescriptors(final InputStream is)
            throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // External general and parameter entities are turned off before parsing.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final DocumentBuilder db = dbf.newDocumentBuilder();
        final Document doc = db.parse(is);
        final NodeList nodes = doc.getDocumentElement().getChildNodes();
        // Whitespace between elements counts as child nodes, so a root with only whitespace passes
        // this check and yields an empty list.
        if (nodes.getLength() == 0) {
            throw new IllegalArgumentException("No exam_component elements.");
        }
        List<ComponentDescriptor> result = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            XPath xp = XPathFactory.newInstance().newXPath();
            if ("exam_component".equals(n.getNodeName())) {
                // Each XPath evaluate returns the text of the first matching child element, or an
                // empty string when it is absent, which then goes to the constructor's checks.
                String name = xp.evaluate("name", n);
                String version = xp.evaluate("version", n);
                String organization = xp.evaluate("organization", n);
                ComponentDescriptor cd = new ComponentDescriptor(name, version, organization);
                result.add(cd);
            }
        }
        // The stream is closed here only on the success path.
        is.close();
        return result;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public final String toString() {
        // Produces text such as "ComponentDescriptor: [name=n, version=<formatted>,
        // organization=o]".
        return String.format("%s: [name=%s, version=%s, organization=%s]",
                             getClass().getSimpleName(),
                             name,
                             version.formatVersion(),
                             organization);
    }

    public static ComponentDescriptor fromNode(final ContentNode node) {
        // The version comes from the node's target version attribute as a string and is parsed as
        // in the string constructor.
        return new ComponentDescriptor(ComponentDescriptor.getRequiredAttribute(node, AttributeKey.EXAM_COMPONENT_NAME),
                                       getRequiredAttribute(node, AttributeKey.EXAM_COMPONENT_TARGET_VERSION),
                                       getRequiredAttribute(node, AttributeKey.EXAM_COMPONENT_ORGANIZATION));
    }

    private static String getRequiredAttribute(final ContentNode node, final AttributeKey key) {
        // The attribute value is cast to String, so a non-String value throws ClassCastException
        // before the null check.
        String result = (String) node.getAttribute(key);
        Validator.requireNonNull("value", (Object) result);
        return result;
    }

}

package com.dorlera.core.content.serialize;

import com.dorlera.util.FileUtil;
import com.dorlera.util.Pair;
import com.dorlera.util.Validator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.TransformerException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.xerces.parsers.SAXParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import pearson.adapter.EnumAdapter;
import pearson.model2.Attribute;
import pearson.model2.Node2;
import pearson.model2.NodeType2;
import pearson.model2.Schema2;
import pearson.tree.AttributeFilter;
import pearson.tree.TreeWalker;
import pearson.tree.TypeKeyCollector;
import pearson.xml.XmlDom;

/**
 * The node serialization that uses a configurable mapping to serialize
 * {@link NodeType2} specific content elements. The node rule can be configured
 * using an XML or programatically.
 * 
 *
 */
public class CustomNodeSerialization implements ContentDeserializer {
	/**
	 * Also used by main, so errors while generating rules are logged rather than thrown.
	 */
	private static final Logger LOG = Logger
			.getLogger(CustomNodeSerialization.class);

	/**
	 * Main method to create XML for rules.
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {
		// The rules go to standard output; what is logged, such as a failure, to standard error.
		BasicConfigurator.configure(new ConsoleAppender(new PatternLayout("%p: %m%n"), ConsoleAppender.SYSTEM_ERR));
		try {
			// args[0] is the fully qualified name of the NodeType enum; a default rule is
			// generated for every constant.
			Class typeClass = Class.forName(args[0]);
			RuleSet ruleSet = new RuleSet();
			ruleSet.setTypeClass(typeClass);

			for (Object nodeType : EnumAdapter.valuesOf(typeClass)) {
				ruleSet.addNodeRule(NodeRule.fromType((NodeType2) nodeType));
			}

			JAXBContext context = JAXBContext.newInstance(RuleSet.class);
			Marshaller marshaller = context.createMarshaller();
			// Key and type adapters are bound to the given enum so that keys and types marshal as
			// enum names.
			marshaller.setAdapter(EnumXmlAdapter.class,
					getKeyAdapter(typeClass));
			marshaller.setAdapter(EnumTypeAdapter.class,
					getTypeAdapter(typeClass));
			StringWriter writer = new StringWriter();
			marshaller.marshal(ruleSet, writer);

			System.out.println(XmlDom.toXmlString(
					XmlDom.parseString(writer.toString(), false), true));
		} catch (Exception exception) {
			LOG.error("Failed to create rules", exception);
		}
	}

	/**
	 * Creates a new empty rule for the type. No default rules are defined.
	 * 
	 * @param nodeType
	 *            the type
	 * 
	 * @return the rule
	 */
	public static NodeRule createFromType(NodeType2 nodeType) {

		return NodeRule.fromType(nodeType);
	}

	private final String configXMLPath;

	private ParseInformation2 lastNodeParseInformation;

	private Class<? extends Enum> nodeTypeClass;

	private RuleSet ruleSet;

	private final DocumentTransformer transformation;

	/**
	 * Constructor to read rule from classpath.
	 * 
	 * @param configXMLPath
	 *            the path to the xml version of the rule
	 * @param transformation
	 *            the document transformer for transforming information before
	 *            the deserialization
	 */
	public CustomNodeSerialization(String configXMLPath,
			DocumentTransformer transformation) {
		Validator.requireNonNull("transformation", transformation);
		Validator.requireNonNull("configXMLPath", (Object) configXMLPath);
		this.configXMLPath = configXMLPath;
		this.transformation = transformation;
		// The rule set is loaded eagerly; a missing or invalid rule file makes the constructor
		// throw.
		loadRule();
	}

	@Override
	public final Node2 deserialize(String xml) {
		// Filled by the node rules while reading, mapping each node to its element so line numbers
		// can be found later.
		Map<Node2, Element> nodeElements = new HashMap<>();
		SaxDomBuilder contentHandler = new SaxDomBuilder();
		List<ParseMessage> messages = new ArrayList<ParseMessage>();
		try {
			// Transformations
			Document document = XmlDom.parseString(xml, false);
			this.transformation.transform(document);
			// Re-serialized only when the transformer reports a change; otherwise the original
			// text is parsed.
			if (this.transformation.changeOccurred()) {
				xml = XmlDom.toXmlString(document, false);
			}

			// Parse xml
			SAXParser parser = new SAXParser();
			// Do not resolve external entities of the parsed content
			parser.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			parser.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			// SaxDomBuilder builds the DOM with element line numbers, which is why this second
			// parse through SAX is needed.
			parser.setContentHandler(contentHandler);
			parser.parse(new InputSource(new StringReader(xml)));
			Document doc = contentHandler.getDocument();

			// Read node
			NodeRule nodeRule = ruleSet.findRuleByName(doc
					.getDocumentElement().getNodeName());
			// Set before the rule lookup so that callers can read the messages even when null is
			// returned.
			lastNodeParseInformation = new ParseInformation(nodeElements,
					contentHandler, messages);
			if (nodeRule == null) {
				messages.add(new ParseMessage(doc.getDocumentElement(),
						"Invalid element " + doc.getDocumentElement().getNodeName()));
				// A root element with no matching rule returns null; the reason is only available
				// through getLastNodeParseInformation.
				return null;
			}
			Node2 node = nodeRule.readElement(nodeElements, ruleSet,
					doc.getDocumentElement(), messages);
			return node;
		} catch (Exception exception) {
			LOG.error("Failed to parse xml", exception);
			messages.add(new ParseMessage(null, "Failed to parse xml:"
					+ exception.getMessage()));
			// Parse failures are not thrown; they are logged, recorded as a message with no
			// element, and null is returned.
			lastNodeParseInformation = new ParseInformation(nodeElements,
					contentHandler, messages);
		}
		return null;
	}

	/**
	 * Returns all attribute annotations for all attributes of that node
	 * 
	 * @param node
	 *            the node to look up the rule for
	 * 
	 * @return the found annotations
	 */
	public final Collection<AttributeAnnotation> getAttributeAnnotations(
			Node2 node) {
		NodeRule nodeRule = ruleSet.findRuleByType(node.getNodeType());
		if (nodeRule != null) {
			return nodeRule.getAttributeAnnotations();
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Returns a list of attribute values that carry a certain annotation.
	 * 
	 * @param node
	 *            the node
	 * @param annotation
	 *            the annotation to filter by
	 * 
	 * @return the found values
	 */
	public final List<Object> getDataByAnnotation(Node2 node,
			AttributeAnnotationType annotation) {
		// Pairs of node type and attribute key are collected from every rule, not only from the
		// rule of the given node.
		List filterList = new ArrayList<>();
		for (NodeRule nodeRule : ruleSet.getNodeRules()) {
			for (Attribute attribute : nodeRule
					.getAttributeKeys(annotation)) {
				filterList.add(new Pair(
						nodeRule.getSerializer(), attribute));
			}
		}
		TreeWalker walker = new TreeWalker();
		TypeKeyCollector keyCollector = new TypeKeyCollector(null, filterList);
		walker.visit(node, keyCollector);
		return new ArrayList<Object>(keyCollector.getValues());

	}

	public static EnumXmlAdapter getKeyAdapter(Class<? extends Enum> typeClass) {
		Class<? extends Attribute> attributeType = Schema2
				.getKeyType2((Class<? extends NodeType2>) typeClass);
		return new EnumXmlAdapter(attributeType);
	}

	/**
	 * Returns the node parse information for the last parsed element. It is the
	 * caller's responsibility to make sure the validity of the information is
	 * even there after the time of {@link #deserialize(String)} and when this
	 * method is called.
	 * 
	 * @return the parse information for the last result of
	 *         {@link #deserialize(String)}
	 */
	public final ParseInformation2 getLastNodeParseInformation() {
		return lastNodeParseInformation;
	}

	/**
	 * Returns the rule set that is used to perform deserialization and
	 * serialization of model nodes.
	 * 
	 * @return the rule set
	 */
	public final RuleSet getRuleSet() {
		return ruleSet;
	}

	/**
	 * Get data by annotation scoped by a single attribute value.
	 * 
	 * @param node
	 *            the node
	 * @param matchingData
	 *            the data type to match
	 * @param scopeData
	 *            the value to scope by
	 * @param scopeAnnotation
	 *            the scope annotation
	 * 
	 * @return the data that matches the filter
	 */
	public final List<Object> getScopedDataByAnnotation(Node2 node,
			AttributeAnnotationType matchingData, Object scopeData,
			AttributeAnnotationType scopeAnnotation) {
		// The scope keys select values; each data key then gets its own filter on scopeData and
		// its own collector.
		List filterList = new ArrayList<>();
		for (NodeRule nodeRule : ruleSet.getNodeRules()) {
			for (Attribute annotatedAttribute : nodeRule
					.getAttributeKeys(scopeAnnotation)) {
				filterList.add(new Pair(
						nodeRule.getSerializer(), annotatedAttribute));
			}
		}
		TreeWalker walker = new TreeWalker();
		List<Object> values = new ArrayList<Object>();
		for (NodeRule nodeRule : ruleSet.getNodeRules()) {
			for (Attribute dataAttribute : nodeRule
					.getAttributeKeys(matchingData)) {
				AttributeFilter filter = new AttributeFilter(
						nodeRule.getSerializer(), dataAttribute, scopeData);
				TypeKeyCollector keyCollector = new TypeKeyCollector(filter,
						filterList);

				// The same walker is reused; the results of every data key are combined into one
				// list.
				walker.visit(node, keyCollector);
				values.addAll(keyCollector.getValues());
			}
		}
		return values;
	}

	public static EnumTypeAdapter getTypeAdapter(Class<? extends Enum> typeClass) {
		return new EnumTypeAdapter(typeClass);
	}

	private void loadRule() {
		try {
			InputStream inputStream = CustomNodeSerialization.class
					.getClassLoader().getResourceAsStream(configXMLPath);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			FileUtil.transferStream(inputStream, outputStream);

			// The rule file is read as UTF-8. It is parsed twice: once with DOM to find typeClass,
			// which the adapters need before JAXB unmarshalling starts.
			String xml = new String(outputStream.toByteArray(), "UTF-8");
			Document document = XmlDom.parseString(xml, false);
			String className = document.getDocumentElement().getAttribute(
					"typeClass");
			nodeTypeClass = (Class<? extends Enum>) Class.forName(className);
			JAXBContext context = JAXBContext.newInstance(RuleSet.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			unmarshaller.setAdapter(EnumXmlAdapter.class,
					getKeyAdapter(nodeTypeClass));
			unmarshaller.setAdapter(EnumTypeAdapter.class,
					getTypeAdapter(nodeTypeClass));
			ruleSet = (RuleSet) unmarshaller.unmarshal(new StringReader(xml));
		} catch (Exception exception) {
			LOG.error("Failed to deserialize node rule", exception);
			throw new RuntimeException("Failed to deserialize node rule",
					exception);
		}
	}

	/**
	 * Serializes a node into a xml string.
	 * 
	 * @param node
	 *            the node
	 * 
	 * @return the xml representation
	 */
	public final String serialize(Node2 node) {
		Document doc = XmlDom.newDocument2();
		// A temporary root element is used because writeElement appends to a parent; the tags are
		// then stripped from the output string.
		Element element = doc.createElement("content");
		doc.appendChild(element);
		// With no rule for the node type this is null, and writeElement throws
		// NullPointerException.
		NodeRule nodeRule = ruleSet.findRuleByType(node.getNodeType());
		nodeRule.writeElement(ruleSet, node, element);
		try {
			return XmlDom.toXmlString(doc, true)
					.replace("<content>", "").replace("</content>", "");
		} catch (TransformerException exception) {
			LOG.error("Failed to serialize node rule", exception);
			throw new RuntimeException("Failed to serialize node", exception);
		}
	}

	/**
	 * Validate the current rule set. May be used to determine if there is a
	 * rule for every {@link NodeType2} and every key on it and vice versa.
	 * 
	 * @return the list of validation messages
	 */
	public final Collection<ValidationMessage> validate() {
		Collection<ValidationMessage> messages = new ArrayList<ValidationMessage>();
		for (NodeType2 nodeType : Schema2
				.getNodeTypes(ruleSet.getTypeClass())) {
			// Reports node types without a rule, keys without a rule, and child rules whose key is
			// null.
			if (ruleSet.findRuleByType(nodeType) == null) {
				messages.add(new ValidationMessage(nodeType, null,
						"No rule defined for type"));
				continue;
			}
			NodeRule nodeRule = ruleSet.findRuleByType(nodeType);
			for (Attribute attribute : Schema2
					.getAllowedAttributes(nodeType)) {
				if (nodeRule.getRulesByKey(attribute).isEmpty()) {
					messages.add(new ValidationMessage(nodeType, attribute,
							"No rule defined for key"));
				}
			}
			for (ContentRule rule : nodeRule.getChildRules()) {
				if (rule.getKey() == null) {
					messages.add(new ValidationMessage(nodeType, null,
							"invalid key on " + rule));
				}
			}
		}
		return messages;
	}
}

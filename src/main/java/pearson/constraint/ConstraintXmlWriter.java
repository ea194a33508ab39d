package pearson.constraint;

import org.w3c.dom.Node;

/**
 * Creates the XML Element for a Constraint.
 */
interface ConstraintXmlWriter {

  /**
   * Prefix for error messages raised when a constraint cannot be written as XML.
   */
  String XML_ERROR_MESSAGE = "Failed to create XML for Constraint: ";

  /**
   * Write the Constraint to the Document.
   *
   * @param contraint The Constraint for which to write the XML.
   * @param parent    The Constraint element will be the child of this element.
   */
  void writeXml(Constraint contraint, Node parent);
}

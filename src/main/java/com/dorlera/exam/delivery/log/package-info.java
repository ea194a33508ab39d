/**
 * Qualifies all elements bound by this package's JAXB classes with the deliverylog namespace,
 * written with the dl prefix.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "dl", namespaceURI = "http://www.dorlera.com/deliverylog"), namespace = "http://www.dorlera.com/deliverylog", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dorlera.exam.delivery.log;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

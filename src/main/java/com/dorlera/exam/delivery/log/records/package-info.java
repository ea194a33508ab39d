/**
 * The base of the delivery log records, in the namespace that every record package shares.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "dl", namespaceURI = "http://www.examdelivery.example/deliverylog"), namespace = "http://www.examdelivery.example/deliverylog", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dorlera.exam.delivery.log.records;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

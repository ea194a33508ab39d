/**
 * Delivery log records in the namespace and with the "dl" prefix that every record package shares.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "dl", namespaceURI = "http://www.examdelivery.example/deliverylog"), namespace = "http://www.examdelivery.example/deliverylog", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dorlera.exam.delivery.log.records.breaks;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

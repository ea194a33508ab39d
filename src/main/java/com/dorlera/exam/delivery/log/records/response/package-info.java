/**
 * Places every JAXB-bound element of this package in the delivery-log namespace, qualified and
 * written with the prefix dl.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "dl", namespaceURI = "http://www.examdelivery.example/deliverylog"), namespace = "http://www.examdelivery.example/deliverylog", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dorlera.exam.delivery.log.records.response;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

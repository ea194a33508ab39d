/*
 * Orders ParseMessage objects by the source line of the element each refers to, looked up through
 * the given ParseInformation; this is the ordering ParseInformation applies to its messages.
 */
package com.dorlera.core.content.serialize;

import java.util.Comparator;

final class NodeIndexComparator implements Comparator {

	final ParseInformation parseInformation;

	NodeIndexComparator(ParseInformation parseInformation) {
		this.parseInformation = parseInformation;
	}

	@Override
	public final int compare(Object message1, Object message2) {
		ParseMessage parseMessage1 = (ParseMessage) message1;
		ParseMessage parseMessage2 = (ParseMessage) message2;
		Integer line1 = parseInformation.getElementLineNumber(parseMessage1
				.getElement());
		Integer line2 = parseInformation.getElementLineNumber(parseMessage2
				.getElement());
		return line1.compareTo(line2);
	}
	
}

/*
 * Transaction recording one scanner diagnostic: the response ident, the number of scans counted
 * and the scan time. All three are written as attributes of a ScannerDiagnosticTransaction
 * element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ScannerDiagnosticTransaction
		implements pearson.transaction.Transaction
{
	private static final long serialVersionUID = 1;

	public ScannerDiagnosticTransaction(String responseIdent, int scannedCount,
			long scanTime)
	{
		this.responseIdent = responseIdent;
		this.scannedCount = scannedCount;
		this.scanTime = scanTime;
	}

	public final String getResponseIdent()
	{
		return responseIdent;
	}

	public final int getScannedCount()
	{
		return scannedCount;
	}

	public final long getScanTime()
	{
		return(scanTime);
	}

	@Override
	public final Element toXML(Document document)
	{
		Element e = document.createElement("ScannerDiagnosticTransaction");
		e.setAttribute("responseIdent", responseIdent);
		// Numeric fields are converted with String.valueOf, so a count of 3 and a time of 1200
		// become the attribute texts 3 and 1200.
		e.setAttribute("scannedCount", String.valueOf(scannedCount));
		e.setAttribute("scanTime", String.valueOf(scanTime));
		return(e);
	}

	//
	// Transaction fields
	//

	/** Response entry ident associated with the scan. */
	private String responseIdent;

	/** Number of scans counted. */
	private int scannedCount;

	/** Time at which the scan occurred. */
	private long scanTime;
}

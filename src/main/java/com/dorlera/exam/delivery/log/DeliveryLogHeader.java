package com.dorlera.exam.delivery.log;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.xml.bind.annotation.XmlElement;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Holds the identification fields written as the header element of a DeliveryLog.
 */
public final class DeliveryLogHeader {
    /**
     * Pre-defined header with no values set.
     */
    public static final DeliveryLogHeader UNKNOWN_DELIVERY_LOG_HEADER;

    /**
     * LOG must be declared before the static block, because static initializers run in textual
     * order.
     */
    private static final Category LOG = Logger.getLogger(DeliveryLogHeader.class);
    static {
        // Shared instance whose fields are all null. Since equals compares by value, any header
        // with no values set is equal to it.
        UNKNOWN_DELIVERY_LOG_HEADER = new DeliveryLogHeader();
    }

    /**
     * User test - fully qualified moniker for the User+Test combination.
     */
    @XmlElement(name = "test")
    private String test;

    /**
     * workstation ID (local host name).
     */
    @XmlElement(name = "workstation-id")
    private String workstationID;

    /**
     * identifier for a set of consecutive <code>DeliveryLog</code> records.
     */
    @XmlElement(name = "guid")
    private String gUID;

    /**
     * Empty.
     */
    public DeliveryLogHeader() {
    }

    /**
     * @param test                     combination of User and Test - typically the assessment's qualified ID.
     * @param gUID                     identifier for a set of consecutive <code>DeliveryLog</code> records.
     */
    public DeliveryLogHeader(final String test, final String gUID) {
        this.test      = test;
        try {
            // Each header built with this constructor records the name of the host it was created
            // on.
            this.workstationID = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            //We swallow this error.
            LOG.warn("Could not determine WS ID for Delivery Log.");
        }
        this.gUID = gUID;

    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (this.getClass() != o.getClass())) {
            return false;
        }

        final DeliveryLogHeader that = (DeliveryLogHeader) o;

        // All three fields, including the host name, take part in equality. Two headers with the
        // same test and GUID but made on different hosts are not equal.
        if (this.gUID != null ? !this.gUID.equals(that.gUID) : (that.gUID != null)) {
            return false;
        }
        if (this.test != null ? !this.test.equals(that.test) : (that.test != null)) {
            return false;
        }
        return this.workstationID != null ? this.workstationID.equals(
                that.workstationID) : that.workstationID == null;
    }

    @Override
    public final int hashCode() {
        int result = this.test != null ? this.test.hashCode() : 0;
        result = 31 * result + (this.workstationID != null ? this.workstationID.hashCode() : 0);
        result = 31 * result + (this.gUID != null ? this.gUID.hashCode() : 0);
        return result;
    }
}

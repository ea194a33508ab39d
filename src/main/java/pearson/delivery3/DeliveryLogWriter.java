/*
 * Collects delivery log records under one header and writes the whole log as indented XML through
 * JAXB. Each recorded entry is stamped with the milliseconds since the writer was built, and
 * either writeLog overload emits the records gathered so far.
 */
package pearson.delivery3;

import com.dorlera.exam.delivery.log.DeliveryLog;
import com.dorlera.exam.delivery.log.DeliveryLogHeader;
import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;

import java.io.OutputStream;
import java.io.Writer;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class DeliveryLogWriter {

    DeliveryLog deliveryLog;
    /**
     * Fixed at construction; every record's time is measured from this instant.
     */
    private final Date startTime = new Date();

    public DeliveryLogWriter(DeliveryLogHeader header) {
        deliveryLog = new DeliveryLog(header);
    }

    public void record(DeliveryLogRecord deliveryLogRecord) {
        // Overwrites the record's own time, e.g. a record added 1500 ms after construction gets
        // 1500.
        deliveryLogRecord.setTimeSpentInMilliseconds(new Date().getTime() - startTime.getTime());
        deliveryLog.getRecords().add(deliveryLogRecord);
    }

    public void writeLog(OutputStream os) throws JAXBException {
        Marshaller m = createMarshaller2();
        m.marshal(deliveryLog, os);
    }

    private Marshaller createMarshaller2() throws JAXBException {
        JAXBContext jaxbContext = JAXBContext.newInstance(DeliveryLog.class);
        Marshaller m = jaxbContext.createMarshaller();
        // jaxb.formatted.output
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        return m;
    }

    public void writeLog(Writer writer) throws JAXBException {
        Marshaller m = createMarshaller2();
        m.marshal(deliveryLog, writer);
    }
}

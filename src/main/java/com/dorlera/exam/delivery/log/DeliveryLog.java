/*
 * Models the root of a delivery log XML document for JAXB: a header element followed by a
 * "history" wrapper that holds the records in list order. The records are bound through
 * @XmlElementRef, and the record classes are listed in @XmlSeeAlso, so a JAXB context built from
 * this class alone can marshal and unmarshal them inside the history list. Both public
 * constructors lead into the private one, so each instance starts with its own empty ArrayList,
 * which callers fill through getRecords. Equality and hashing are by value over the header and the
 * record list.
 */
package com.dorlera.exam.delivery.log;

import com.dorlera.exam.delivery.log.records.DeliveryLogRecord;
import com.dorlera.exam.delivery.log.records.breaks.BreakEndRecord;
import com.dorlera.exam.delivery.log.records.breaks.BreakStartRecord;
import com.dorlera.exam.delivery.log.records.button.ExamExitRecord;
import com.dorlera.exam.delivery.log.records.button.FlagForCommentRecord;
import com.dorlera.exam.delivery.log.records.button.FlagForReviewRecord;
import com.dorlera.exam.delivery.log.records.button.NavigatorOpenedRecord;
import com.dorlera.exam.delivery.log.records.button.NextRecord;
import com.dorlera.exam.delivery.log.records.button.PreviousRecord;
import com.dorlera.exam.delivery.log.records.button.ReviewAllRecord;
import com.dorlera.exam.delivery.log.records.button.ReviewEndButtonRecord;
import com.dorlera.exam.delivery.log.records.button.ReviewFlaggedRecord;
import com.dorlera.exam.delivery.log.records.button.ReviewIncompleteRecord;
import com.dorlera.exam.delivery.log.records.editor.CopyRecord;
import com.dorlera.exam.delivery.log.records.editor.CutRecord;
import com.dorlera.exam.delivery.log.records.editor.PasteRecord;
import com.dorlera.exam.delivery.log.records.editor.RedoRecord;
import com.dorlera.exam.delivery.log.records.editor.UndoRecord;
import com.dorlera.exam.delivery.log.records.irt.AssessmentExitScoreRecord;
import com.dorlera.exam.delivery.log.records.irt.InterimSEMRecord;
import com.dorlera.exam.delivery.log.records.irt.InterimThetaRecord;
import com.dorlera.exam.delivery.log.records.irt.SectionExitScoreRecord;
import com.dorlera.exam.delivery.log.records.item.ItemEnterRecord;
import com.dorlera.exam.delivery.log.records.item.ItemExitRecord;
import com.dorlera.exam.delivery.log.records.item.Variable;
import com.dorlera.exam.delivery.log.records.lifecycle.ShutdownRecord;
import com.dorlera.exam.delivery.log.records.lifecycle.StartupRecord;
import com.dorlera.exam.delivery.log.records.response.ResponseRecord;
import com.dorlera.exam.delivery.log.records.review.ReviewEndRecord;
import com.dorlera.exam.delivery.log.records.review.ReviewSelectionRecord;
import com.dorlera.exam.delivery.log.records.review.ReviewStartRecord;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Structure:
 * 1.   user-interaction-history (element)
 * 1.1. deliveryLogHeader (element)
 * 1.2  history (element)
 * 1.2.1              list user-interaction-history-record(element)
 * 1.2.1.1            user-interaction-history-record(element)
 * <p>
 * This is the top-level JAXB-serializable class.
 */
@XmlType(propOrder = {"deliveryLogHeader", "records"})
@XmlRootElement(name = "user-interaction-history")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({DeliveryLogRecord.class, StartupRecord.class, ShutdownRecord.class, ReviewStartRecord.class,
           ReviewEndRecord.class, BreakStartRecord.class, BreakEndRecord.class, ItemEnterRecord.class, ItemExitRecord.class,
           ResponseRecord.class, Variable.class, CopyRecord.class, CutRecord.class, PasteRecord.class,
           UndoRecord.class, RedoRecord.class, NextRecord.class, PreviousRecord.class, ReviewAllRecord.class,
           ReviewEndButtonRecord.class, ReviewFlaggedRecord.class,ReviewIncompleteRecord.class,
           ReviewSelectionRecord.class, NavigatorOpenedRecord.class, FlagForReviewRecord.class, FlagForCommentRecord.class,
           ExamExitRecord.class, InterimThetaRecord.class, InterimSEMRecord.class, SectionExitScoreRecord.class, AssessmentExitScoreRecord.class })
public class DeliveryLog {

    /**
     * 1.1 delivery log actual header
     */
    @XmlElement
    private final DeliveryLogHeader deliveryLogHeader;

    /*
     * 1.2 The history aggregation
     */
    @XmlElementWrapper(name = "history")
    @XmlElementRefs(@XmlElementRef(type = DeliveryLogRecord.class))
    private final List<DeliveryLogRecord> records;

    /**
     * Initializes <code>records</code> with an initial capacity of 64 and assigns <code>UNKNOWN_DELIVERY_LOG_HEADER</code> for the header.
     */
    public DeliveryLog() {
        // This is also the no-arg constructor that JAXB needs to create the class; every log built
        // this way shares the single static UNKNOWN_DELIVERY_LOG_HEADER object.
        this(DeliveryLogHeader.UNKNOWN_DELIVERY_LOG_HEADER);
    }

    /**
     * Initializes <code>records</code> with an initial capacity of 64 and assigns <code>header</code>.
     *
     * @param header                     Administrative header; contains test and workstation identification details
     *                                   and GUID-like value which is used to uniquely identify this grouping of <code>DeliveryLog</code> entries.
     */
    public DeliveryLog(final DeliveryLogHeader header) {
        // The 64 only sizes the backing array up front, and the list grows past it. A null header
        // is accepted, and equals and hashCode handle it.
        this(header, new ArrayList<>(64));
    }

    // Private, so no caller can hand in a list it still holds; the shown constructors always pass
    // a fresh ArrayList.
    private DeliveryLog(final DeliveryLogHeader header, final List<DeliveryLogRecord> records) {
        this.deliveryLogHeader = header;
        this.records = records;
    }

    // Returns the live list, not a copy: records are appended through it, and every change shows
    // up in equals and hashCode.
    public final List<DeliveryLogRecord> getRecords() {
        return this.records;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        // The exact class check means an instance of a subclass never equals a plain DeliveryLog,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) { return false; }

        DeliveryLog that = (DeliveryLog) o;

        // Headers compare through DeliveryLogHeader.equals, so test, workstation ID and GUID must
        // all match; records must match element by element, in order.
        if (deliveryLogHeader != null ? !deliveryLogHeader.equals(that.deliveryLogHeader) : that.deliveryLogHeader != null) {
            return false;
        }
        return records != null ? records.equals(that.records) : that.records == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals uses, with 31 as the multiplier. A null header
        // with no records gives 0*31 + 1 = 1, since an empty List hashes to 1. The value changes
        // as records are added, so a log should not be mutated while it is a key in a hash-based
        // collection.
        int result = deliveryLogHeader != null ? deliveryLogHeader.hashCode() : 0;
        result = 31 * result + (records != null ? records.hashCode() : 0);
        return result;
    }
}

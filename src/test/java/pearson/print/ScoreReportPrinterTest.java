package pearson.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import javax.print.DocPrintJob;
import javax.print.event.PrintJobEvent;

import org.junit.jupiter.api.Test;

import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;

/**
 * A printer that needs attention, e.g. out of paper, pauses the job: its pages stay for when it goes on.
 */
class ScoreReportPrinterTest {

    @Test
    void aJobThatNeedsAttentionKeepsItsPages() {
        final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(
                ResourceContainer.class.getClassLoader(), new Class<?>[] {ResourceContainer.class},
                (proxy, method, args) -> method.getReturnType() == Message.class ? new Message("", "") : null);
        final ScoreReportPrinter printer = new ScoreReportPrinter(null, null, resources, LanguageCode.ENGLISH_UK);
        printer.pageClips.add(new Rectangle(0, 0, 100, 100));
        final DocPrintJob job = (DocPrintJob) Proxy.newProxyInstance(DocPrintJob.class.getClassLoader(),
                new Class<?>[] {DocPrintJob.class}, (proxy, method, args) -> null);
        printer.printJobRequiresAttention(new PrintJobEvent(job, PrintJobEvent.REQUIRES_ATTENTION));
        assertEquals(1, printer.getNumberOfPages());
        assertFalse(printer.jobComplete);
    }
}

/*
 * Navigation command that, on each execute, starts a new ScoreReportPrinter named
 * "Score-Report-Service" and returns at once. The printer is given this object and so reaches the
 * score resolver and resources through its package-visible fields.
 */
package pearson.exam.ui;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.navigation3.NavigationCommand;
import pearson.resolvers.Resolver;
import vue.exam.core.resource.ResourceContainer;

public class ReportContext implements NavigationCommand
{
    static final Category LOG = Logger.getLogger(ReportContext.class);
    final Resolver scoreService;
    final ResourceContainer resources;

    public ReportContext(Resolver scoreService, ResourceContainer resources)
    {
        this.scoreService = scoreService;
        this.resources = resources;
    }

    @Override
    public void execute()
    {
        // run in a background thread
        ScoreReportPrinter printer = new ScoreReportPrinter(this, "Score-Report-Service"); //$NON-NLS-1$
        // Every execute call creates and starts a separate printer.
        printer.start();
    }
}

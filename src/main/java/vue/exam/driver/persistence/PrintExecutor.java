/*
 * Typed transactional task for PrintTransaction. When the delivery settings enable printing, it
 * fetches the PagedPrintable service of the runtime exam and prints it; otherwise it does nothing.
 * It returns null either way.
 */
package vue.exam.driver.persistence;

import pearson.delivery.Delivery;
import pearson.transaction.Task2;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.PagedPrintable;

/**
 * Prints the runtime exam when printing is enabled.
 */
public class PrintExecutor implements Task2<PrintTransaction>
{
	private final ExamState examProvider;
	private final Delivery printSettings;

	public PrintExecutor( final ExamState examProvider, final Delivery printSettings )
	{
		this.examProvider   = examProvider;
		this.printSettings  = printSettings;
	}

	@Override
    public Object execute(final PrintTransaction transaction)
	{
        // The flag is read on every execution, not at construction, so each print transaction sees
        // the current setting.
        if(printSettings.isPrintingEnabled()){
            final PagedPrintable pagedPrintable = examProvider.getRuntimeExam().getServiceProvider(PagedPrintable.class);
            pagedPrintable.print();

        }

        return null;
    }

}

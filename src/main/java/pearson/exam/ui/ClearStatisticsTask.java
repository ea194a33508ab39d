/*
 * Runnable that empties the owning list panel's results model when run.
 */
package pearson.exam.ui;

final class ClearStatisticsTask implements Runnable {
	final ListPanel owner;

	ClearStatisticsTask(ListPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.resultsModel.clear();
	}
}

package vue.exam.driver.control.providers;

import com.google.common.collect.Range;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.delivery.Delivery;
import pearson.ranking.RankingService;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.util.TimeUtils;

/**
 * Child pruner that selects nodes for removal if appointment time of candidate does
 * not fall within selection limits of node.
 */
public class AppointmentPruner implements ChildPruner {

	private static final Category log = Logger.getLogger(AppointmentPruner.class);
	/**
	 * Set to null if the appointment time does not parse; the error is logged and no exception is
	 * thrown.
	 */
	private Date appointmentTime = null;
    private List<ContentNode> pruned;

    /**
	 * Construct appointment pruner using supplied appointment time.
	 * @param delivery Delivery settings
	 */
	public AppointmentPruner(Delivery delivery) {
		// Parse appointment time
		this.appointmentTime = parseAppointmentDate(delivery.getAppointmentTime());
	}

	/**
	 * Provides a list of child contentNodes that won't be featured in the selection process based on
	 * candidate time selection settings and candidate appointment time.
	 * @return the child contentNodes to prune.
	 */
	@Override
    public List<ContentNode> getChildrenToPrune(RuntimeNode owner, ContentNode contentNode, RankingService ranker, Random rand) {
        // Built fresh on each call so earlier results are never carried over.
        pruned = new ArrayList<ContentNode>();
        selectNodesForPruning(contentNode);
        return pruned;
	}

	/**
	 * Parse the candidate appointment time into a Date object.
	 * @param appointmentTime Time allocated to candidate for exam.
	 */
	private static Date parseAppointmentDate(String appointmentTime) {
		DateFormat dateFormatter = TimeUtils.getSimpleDateFormat();
		Date date = null;
		try {
			// Strict parsing, so out-of-range fields such as month 13 fail to parse rather than
			// rolling over.
			dateFormatter.setLenient(false);
			date = dateFormatter.parse(appointmentTime);
		} catch (ParseException e) {
			log.error("Appointment date not in correct format", e);
		}
		return date;
	}

	public void selectNodesForPruning(ContentNode contentNode) {
		//Go through child nodes and see if appointment time is valid for them
        for (ContentNode candidate : contentNode.getChildren()) {
			// Children other than sections, and sections without time ranges, are always kept.
			boolean consider = true;

			//Check if the section has a time based selection
			if(candidate.getContentType().equals(NodeType.SECTION) &&
					candidate.getAttribute(AttributeKey.TIME_BASED_SELECTION) != null){

				List<Range<Date>> ranges = (List<Range<Date>>)candidate.
						getAttribute(AttributeKey.TIME_BASED_SELECTION);

				Iterator it = ranges.iterator();

				//Find out if appointment time is within one of the time segments defined for this section
				while(it.hasNext()) {
					Range r = (Range) it.next();
					// Stops at the first range containing the appointment time; an empty range
					// list leaves consider true.
					consider = r.contains(appointmentTime);
					if (consider) {
						break;
					}
				}
			}
			// otherwise prune section
			if (!consider) {
                pruned.add(candidate);
			}
		}
	}
}

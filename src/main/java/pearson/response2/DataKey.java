/*
 * Fixed data keys whose toString returns the stored key text, for example ITEM_DATA prints
 * ItemData.
 */
package pearson.response2;

enum DataKey {
	CHK_CHEATING("CHK_CHEATING"), DTK_CHEATING("DTK_CHEATING"), ITEM_DATA(
			"ItemData"), AVG_FRAME_RATE("AvgFrameRate"), FRAME_JITTER(
			"FrameJitter");

	private final String value;

	DataKey(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}

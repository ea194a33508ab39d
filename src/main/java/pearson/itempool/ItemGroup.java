/*
 * Holds a positive item count and the content areas that every item in the group shares, and
 * builds item IDs from those areas.
 */
package pearson.itempool;

import java.util.List;

import pearson.selection.ContentArea;

class ItemGroup {

    final int count;
    final List<ContentArea> contentAreas;

    ItemGroup(final int count, final List<ContentArea> contentAreas) {
        if (count <= 0) {
            throw new IllegalArgumentException("count must be greater than zero.");
        }

        if (contentAreas == null) {
            throw new NullPointerException("Null: contentAreas");
        }

        this.count = count;
        // The list is stored as passed, without being copied.
        this.contentAreas = contentAreas;
    }

    public int getCount() {
        return count;
    }

    public List<ContentArea> getContentAreas() {
        return contentAreas;
    }

    /**
     * Appends each area's name followed by "-", then the number: areas named A and B with number 7
     * give "A-B-7", and no areas give "7".
     */
    public String buildItemId(final int itemNumber) {
        final StringBuilder builder = new StringBuilder();

        for (ContentArea contentArea : contentAreas) {
            builder.append(contentArea.getName()).append("-");
        }

        return String.format("%s%d", builder, itemNumber);
    }
}

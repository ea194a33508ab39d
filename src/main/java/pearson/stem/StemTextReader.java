package pearson.stem;

import pearson.assessment.BaseNode;
import pearson.assessment.Item;
import pearson.assessment.NodeAction;

/**
 * Accepts only Item nodes. It keeps the stem text of the last node executed.
 */
public final class StemTextReader
    implements NodeAction
{

    private String stemText;

    public StemTextReader()
    {
    }

    @Override
    public final void execute(BaseNode node)
    {
        // Any other node type is a caller error, not a skipped node.
        if(!(node instanceof Item))
        {
            throw new IllegalArgumentException("Node not Item");
        } else
        {
            Item item = (Item)node;
            stemText = item.getStemText();
            return;
        }
    }

    public final String getStemText()
    {
        return stemText;
    }
}

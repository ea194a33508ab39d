/*
 * Spreadsheet response that, after the inherited constructor has run, checks with
 * Validator.requireEquals that the node's content type is a spreadsheet response item.
 */
package pearson.response;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class SpreadsheetItem extends SpreadsheetResponse
{
  
  public SpreadsheetItem(final ContentNode src, final ResponseControllerFactory a_factory)
  {
    super(src, a_factory);

    Validator.requireEquals("node type", NodeType.SPREADSHEET_RESPONSE_ITEM, src.getContentType());
    
  }
}

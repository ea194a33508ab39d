/*
 * Callback that receives the Token that was clicked.
 */
package pearson.dragdrop;

import com.dorlera.exam.module.core.ui.components.dragdrop.Token;

public interface TokenClickListener {
	
	void tokenClicked(Token t);
}

/*
 * Immutable pair of a title and its text, both fixed at construction.
 */
package vue.exam.core.resource;

public class Message {
	private final String title;
	private final String text;
	
	public Message(String title, String text) {
		this.title = title;
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	public String getTitle() {
		return title;
	}
}

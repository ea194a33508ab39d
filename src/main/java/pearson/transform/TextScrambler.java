package pearson.transform;

import java.security.SecureRandom;
import java.util.Random;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Content transform used to substitute randomly generated characters in place
 * of the letters, digits and non-ASCII characters in the supplied {@link ContentNode}.
 * This transform will scramble the <code>TITLE</code>, as well as the contents
 * of all text components.
 */
public class TextScrambler implements NodeTransform{

	/**
	 * One shared generator for every instance and thread.
	 */
	private final static Random random = new SecureRandom();

	/**
	 * Replaces letters, digits and non-ASCII characters from all text components within the
	 * supplied node with a random character of the same kind.
	 * The {@link AttributeKey#TITLE} attribute will also be scrambled.
	 * @param branch the target branch
	 * @return <code>branch</code>
	 */
	@Override
	public ContentNode perform(ContentNode branch) {
		//Set the title
		String title = (String) branch.getAttribute(AttributeKey.TITLE);
		if(title != null){
			branch.setAttribute(AttributeKey.TITLE, scramble(title));
		}

		//Scramble all text content
		ContentNode page = (ContentNode) branch.getAttribute(AttributeKey.PAGE);
		if(page != null){
			ContentNode[] components = (ContentNode[]) page.getAttribute(AttributeKey.PAGE_COMPONENTS);

			// A page without a component list throws here.
			for(ContentNode next : components){
				//Set content
				if(next.getContentType().equals(NodeType.TEXT)){
					String text = (String) next.getAttribute(AttributeKey.TEXT);
					// A text component with no text throws in scramble.
					String textNew = scramble(text);
					next.setAttribute(AttributeKey.TEXT, textNew);
				}
			}
		}

		return branch;
	}

	/**
	 * Scrambles the supplied {@link String}.
	 * @param string the {@link String} to scramble
	 * @return the scrambled {@link String}
	 */
	private static String scramble(String string){
		StringBuilder sb = new StringBuilder(string);
		for(int i = 0; i < sb.length(); i++){
			char next = sb.charAt(i);
			//Lower case
			if(next >= 'a' && next <= 'z'){
				// nextInt excludes its bound, so 'z' is never produced; the same holds for 'Z',
				// '9' and 0xFFFF below.
				sb.setCharAt(i, (char) ('a' + random.nextInt('z' - 'a')));
			}
			//Upper case
			if(next >= 'A' && next <= 'Z'){
				sb.setCharAt(i, (char) ('A' + random.nextInt('Z' - 'A')));
			}
			//Numbers
			if(next >= '0' && next <= '9'){
				sb.setCharAt(i, (char) ('0' + random.nextInt('9' - '0')));
			}
			//Symbols/other Unicode
			if(next >= 128 && next <= 0xFFFF){
				// Any char from 128 up, surrogate halves included, may be replaced, so output can
				// hold unpaired surrogates. Whitespace and ASCII symbols are kept.
				sb.setCharAt(i, (char) (128 + random.nextInt(0xFFFF - 128)));
			}
		}

		return sb.toString();
	}
}

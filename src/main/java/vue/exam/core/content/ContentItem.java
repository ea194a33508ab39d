package vue.exam.core.content;

/**
 * The runtime state of an item of the content.
 */
public interface ContentItem
{
}

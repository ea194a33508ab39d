package vue.exam.core.content;

/**
 * Gives the access mode in which content is viewed.
 */
public interface ViewModeProvider
{
    /**
     * Gives the mode that content is currently viewed in.
     */
    AccessMode getViewMode();
}

package vue.exam.core.resource;

/**
 * Enum of the mouse buttons (LEFT, MIDDLE, RIGHT and SCROLL).
 */
enum MouseButton
{
    /**
     * Four constants: LEFT, MIDDLE, RIGHT and SCROLL.
     */
    LEFT, MIDDLE, RIGHT, SCROLL
}

/*
 * Declares a paired latch and unlatch operation for implementers to provide.
 */
package vue.exam.core.util;

public interface Latchable
{
    public void latch();
    public void unlatch();

}

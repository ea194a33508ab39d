package vue.exam.driver.control.sequencing;

/**
 * Holds no members.
 */
final class SequencingUtils2
{
}

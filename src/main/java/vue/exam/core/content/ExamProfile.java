package vue.exam.core.content;

/** This enum defines the available exam profiles. */
public enum ExamProfile
{
    /**
     * Declaration order fixes ordinal(): ATHENA is 0, MINERVA is 1.
     */
    ATHENA,

    MINERVA;
}

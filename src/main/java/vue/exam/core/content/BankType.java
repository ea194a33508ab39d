package vue.exam.core.content;

/**
 * The type of bank from which to pull objects.
 */
public enum BankType
{
    /**
     * The constant order decides ordinal() and the order values() returns them in.
     */
    ZFA,
    ATHENA;
}

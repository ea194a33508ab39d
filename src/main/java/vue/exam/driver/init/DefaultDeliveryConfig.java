/*
 * Implements ExamSettings with constant answers that read no input at all: every String getter
 * returns an empty string and every Integer getter returns zero. Each Integer getter boxes the int
 * literal 0, so none of the values handed back is null and callers can unbox them directly.
 */
package vue.exam.driver.init;

public class DefaultDeliveryConfig implements ExamSettings
{
    /**
     * @see vue.exam.driver.init.ExamSettings#getClientVersion()
     */
    @Override
    public String getClientVersion()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.ExamSettings#getDriverID()
     */
    @Override
    public Integer getDriverID()
    {
        return 0;
    }

    /**
     * @see vue.exam.driver.init.ExamSettings#getExamFile()
     */
    @Override
    public String getExamFile()
    {
        return "";
    }

    /**
     *
     * @see vue.exam.driver.init.ExamSettings#getExamName()
     */
    @Override
    public String getExamName()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.ExamSettings#getSessionTimeOverride()
     */
    @Override
    public Integer getSessionTimeOverride()
    {
        return 0;
    }

    /**
     * @see vue.exam.driver.init.ExamSettings#getTimeLimitAdjustment()
     */
    @Override
    public Integer getTimeLimitAdjustment()
    {
        return 0;
    }

    /**
     * @see vue.exam.driver.init.ExamSettings#getTestTitle()
     */
    @Override
    public String getTestTitle()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.ExamSettings#getResultFileName()
     */
    @Override
    public String getResultFileName()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.ExamSettings#getResultDirectory()
     */
    @Override
    public String getResultDirectory()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.ExamSettings#getResultFilePath()
     */
    @Override
    public String getResultFilePath()
    {
        // Returns an empty string; it is not built from getResultDirectory and getResultFileName.
        return "";
    }
}

package vue.exam.driver.init;

public class DefaultDeliveryConfig implements SaveResponseAdapter
{
    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getClientVersion()
     */
    @Override
    public String getClientVersion()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getDriverID()
     */
    @Override
    public Integer getDriverID()
    {
        return 0;
    }

    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getExamFile()
     */
    @Override
    public String getExamFile()
    {
        return "";
    }

    /**
     *
     * @see vue.exam.driver.init.SaveResponseAdapter#getExamName()
     */
    @Override
    public String getExamName()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getSessionTimeOverride()
     */
    @Override
    public Integer getSessionTimeOverride()
    {
        return 0;
    }

    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getTimeLimitAdjustment()
     */
    @Override
    public Integer getTimeLimitAdjustment()
    {
        return 0;
    }

    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getTestTitle()
     */
    @Override
    public String getTestTitle()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getResultFileName()
     */
    @Override
    public String getResultFileName()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getResultDirectory()
     */
    @Override
    public String getResultDirectory()
    {
        return "";
    }

    /**
     * @see vue.exam.driver.init.SaveResponseAdapter#getResultFilePath()
     */
    @Override
    public String getResultFilePath()
    {
        return "";
    }
}

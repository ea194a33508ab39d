package vue.exam.core.content;

import org.apache.log4j.Logger;

/**
 * This type is used to store the ID of the currently active <b>TestCenter</b>.
 */
public final class TestCenterHolder
{
    /** <b>Log4J</b> <code>Logger</code> instance. */
    private static final Logger LOG = Logger.getLogger(TestCenterHolder.class);
    
    /** The id of the active <b>TestCenter</b>, or null if none is yet known. */
    private static Integer testCenterId = null;
    
    /** Disallow creation of default constructor. Type is not instantiable. */
    private TestCenterHolder( ) { }
    
    /**
     * Gets the id of the active <b>TestCenter</b> or returns null, if the
     * id is not yet known.
     * @return <code>Integer</code> instance or <code>null</code>.
     */
    public static Integer getTestCenterId( )
    {
        // Returns null until setTestCenterId is called; callers must handle that.
        return testCenterId;
    }
    
    /**
     * Sets the id of the active <b>TestCenter</b>.
     * @param testCenterId <code>Integer</code> instance
     */
    public static void setTestCenterId(final Integer testCenterId)
    {
        // The value lives in one static field shared by the whole JVM, with no synchronization,
        // and null clears it.
        TestCenterHolder.testCenterId = testCenterId;
    }
}

/*
 * Declares a contract for building an ExamRunner and running the host.
 */
package vue.exam.driver.init;

import pearson.exam.ExamRunner;

public interface SystemHost
{
    public ExamRunner makeSystem();
    
    public void run();
}

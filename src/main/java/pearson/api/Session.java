/*
 * Declares session operations on a COM object: activation, identity comparison, visibility and
 * enabled state, option lookups and reset. SessionProxy implements each one against sessionIid.
 */
package pearson.api;

import com.obtenex.comjni.IDispatch;
import com.obtenex.util.Guid;

public interface Session extends IDispatch
{
    static Guid sessionIid = new Guid(810611232, (short)-26443, (short)4559, new char[0]);

    Session getActive();

    boolean isSameAs(Session session);

    void setVisible(boolean visible);

    void setEnabled(boolean enabled);

    int getOption(String name, int flag);

    int queryOption(String name, int flag);

    void reset();

    boolean checkOption(String name, int index, int value);
}

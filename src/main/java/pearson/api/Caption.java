/*
 * Declares a single caption getter, with the interface id that CaptionProxy binds its calls to.
 */
package pearson.api;

import com.obtenex.comjni.IDispatch;
import com.obtenex.util.Guid;

public interface Caption extends IDispatch
{
    static Guid captionIid = new Guid(810611199, (short)-26443, (short)4559, new char[0]);

    String getCaption();
}

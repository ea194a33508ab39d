package vue.exam.driver.ui.util;

import java.awt.Component;

/**
 * Functional interface definition for a tool for automatically aligning
 * Components, one Component against another.
 */
interface Aligner
{
   /**
    * Align a Component against another.
    * 
    * @param anchor The Component being anchored: the one whose destination
    *               location we are to align to.
    * @param component Component being repositioned.
    * @param dx Offset in the X direction.
    * @param dy Offset in the Y direction.
    * @param defaultAlign Whether the request is for a default alignment or not.
    */
   void alignComponent(Component anchor,
                       Component component,
                       int dx,

                       int dy,

                       boolean defaultAlign);
}

package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A delivery of another type than an exam (-type:Tutorial): its End button and end confirmation are the type's own.
 */
class DeliveryTypeTest {

    @Test
    void aTutorialStartsAndEndsWithItsOwnButtonAndMessage(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("example.exam").toFile();
        // The example store's class is looked up by name and its main invoked. The cast to Object
        // passes the array as main's one argument, not as the varargs array.
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(),
            initializer -> initializer.setDeliveryType("Tutorial"));
        awaitText("Which planet is the largest?");
        // The End button's label comes from the delivery type.
        assertEquals("End Tutorial", find(AbstractButton.class, "endButton_button").getText());
        click(AbstractButton.class, "endButton_button");
        awaitText("Do you want to end the tutorial?");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }
}

package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.NodeType;

/** A page that cannot be built ends the delivery in the critical error, logged in the user's home folder. */
class CriticalPageErrorTest {

    @Test
    void aPageComponentWithoutItsBeanEndsTheDelivery(@TempDir final Path dir) throws Exception {
        // The delivery opens Swing windows and is driven through them, so without a display the
        // test is skipped rather than failed.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // The critical log goes under user.home. Pointing it at the temporary folder lets the last
        // assertion find the log, and nothing is written to the real home folder.
        System.setProperty("user.home", dir.toString());
        // The item's last page component is an objective node, which has no page component bean.
        // Building this page is what fails.
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(),
            item("Item 1", node(NodeType.SHORT_RESPONSE_ITEM, "Item 1 response", AttributeKey.RESPONSE_TYPE, "String",
                AttributeKey.INPUT_TYPE, "String", AttributeKey.INPUT_COMPONENT_INDEX, 1), text("Broken page"),
                node(NodeType.TEXT_FIELD, "answer"), node(NodeType.OBJECTIVE, "no page component"))),
            dir.resolve("results.xml").toFile(), initializer -> { });
        // The error is acknowledged with OK before the delivery is expected to have ended.
        click(AbstractButton.class, "OK");
        assertTrue(delivery.ended());
        assertTrue(Files.exists(dir.resolve("AthenaCritical.log")));
    }
}

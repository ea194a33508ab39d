package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorlera.exam.core.factory.ContentBeanFactory;

import pearson.externalitem.FactoryInfoRequestHandler;
import pearson.externalitem.InfoRequestType;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.components.legacyexternalitem.commands.DeliveryRequestCommand;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.FlashItemEventHandler;

/**
 * The commands that answer an external item's requests and a Flash item's commands, created by name from the
 * delivery's external item factory as FactoryInfoRequestHandler and FlashEventInterceptor create them.
 */
class ExternalItemBeansTest {

    @Test
    void eachRequestAndFlashCommandHasItsBean(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(),
            item("Item 1", node(NodeType.ESSAY_ITEM, "Item 1 response", AttributeKey.RESPONSE_TYPE, "String",
                AttributeKey.ESSAY_TOOLBAR, "all", AttributeKey.INPUT_COMPONENT_INDEX, 1), text("Describe your day."),
                node(NodeType.ESSAY_TEXT_AREA, "essay", AttributeKey.ESSAY_TOOLBAR, "all"))),
            dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Describe your day.");
        // The factory is looked up by its bean name in the delivery's context.
        final ContentBeanFactory factory = delivery.initializer.context.getBean("externalItemRequestFactory",
            ContentBeanFactory.class);
        // Every request type, including any added later, must have a bean of its own name that is
        // a DeliveryRequestCommand.
        for (final InfoRequestType type : InfoRequestType.values()) {
            assertTrue(factory.create(type.name()) instanceof DeliveryRequestCommand, type.name());
        }
        // The handler takes the request type by its ordinal; the current item's name is the item's
        // title, "Item 1".
        assertEquals("Item 1", new FactoryInfoRequestHandler(factory)
            .onInfoRequest(InfoRequestType.vtsCurrentItemName.ordinal(), ""));
        // The Flash command names, lower-case ones too, must each create a FlashItemEventHandler.
        for (final String command : new String[] {"InfoRequest", "ShowMessage", "CloseMessage", "LogError", "LogNote",
                "LogWarning", "Navigate", "allowscale", "fullscreen", "showmenu", "trapallkeys", "quit", "exec"}) {
            assertTrue(factory.create(command) instanceof FlashItemEventHandler, command);
        }
        final FlashItemEventHandler info = factory.create("InfoRequest");
        // infoVarName names the movie variable that takes the reply, read back by
        // getResultVarName.
        assertEquals("Item 1", info.handle("<InfoRequest information=\"vtsCurrentItemName\" params=\"\""
            + " infoVarName=\"itemName\"/>"));
        assertEquals("itemName", info.getResultVarName());
        // A log command gives the movie no reply.
        assertNull(factory.<FlashItemEventHandler>create("LogNote")
            .handle("<LogNote moduleName=\"movie\" routine=\"start\" otherInfo=\"ready\"/>"));
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }
}

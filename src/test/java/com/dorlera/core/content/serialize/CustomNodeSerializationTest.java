package com.dorlera.core.content.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pearson.model2.Node2;

/**
 * Checks the rules that main prints for a node-type enum, and a serialization built from the
 * matching rules resource.
 */
class CustomNodeSerializationTest {

    /**
     * JUnit makes a new instance for each test, so this list only holds the events logged during
     * the current test.
     */
    private final List<LoggingEvent> events = new ArrayList<>();

    private final AppenderSkeleton appender = new AppenderSkeleton() {
        @Override
        protected void append(final LoggingEvent event) {
            events.add(event);
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    };

    @BeforeEach
    void attach() {
        // The logger is static and shared, so the appender is removed after each test; otherwise
        // appenders would pile up across tests.
        Logger.getLogger(CustomNodeSerialization.class).addAppender(appender);
    }

    @AfterEach
    void detach() {
        Logger.getLogger(CustomNodeSerialization.class).removeAppender(appender);
    }

    private static String runMain(final String... args) {
        final PrintStream original = System.out;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // main prints to System.out, so it is captured here. The finally block restores it even
        // when main throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            CustomNodeSerialization.main(args);
        } finally {
            System.setOut(original);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void printsDefaultRulesForEveryNodeTypeOfTheEnum() {
        final String xml = runMain("com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType");

        assertTrue(xml.contains(
            "<rules typeClass=\"com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType\">"), xml);
        for (final String type : new String[] {"canvas", "four_side_border", "label", "target", "token",
            "token_source", "token_restriction"}) {
            assertTrue(xml.contains("<nodeRule elementName=\"" + type + "\" type=\"" + type + "\">"), type);
        }
        // Node-valued keys become child elements, styled text becomes XML content, others attributes.
        assertTrue(xml.contains("<attributeToElementsRule key=\"components\"/>"), xml);
        assertTrue(xml.contains("<attributeToContentRule key=\"styled_text\" xmlContent=\"true\"/>"), xml);
        assertTrue(xml.contains("<attributeToAttributeRule attribute=\"z_order\" key=\"z_order\"/>"), xml);
        // An empty list shows that generating the rules logged no error.
        assertTrue(events.isEmpty());
    }

    @Test
    void aNameThatIsNoClassPrintsNothingAndLogsTheError() {
        final String xml = runMain("no.such.NodeType");

        // An unknown class name prints nothing, and the ClassNotFoundException is logged exactly
        // once.
        assertEquals("", xml);
        assertEquals(1, events.size());
        assertEquals("Failed to create rules", events.get(0).getMessage());
        assertInstanceOf(ClassNotFoundException.class, events.get(0).getThrowableInformation().getThrowable());
    }

    @Test
    void thePrintedRulesReadAndWriteACanvas() throws Exception {
        final String resource = "com/dorlera/core/content/serialize/dragdrop-rules.xml";
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource)) {
            // The resource must match main's output apart from surrounding whitespace, so any
            // change to the generated rules requires updating the resource file too.
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim(),
                runMain("com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType").trim());
        }
        final CustomNodeSerialization serialization = new CustomNodeSerialization(resource, new NoOpQTITransformation());
        // An empty list from validate means the rules raised no problems.
        assertTrue(serialization.validate().isEmpty());

        final Node2 canvas = serialization.deserialize("<canvas shifting_enabled=\"true\"><token ident=\"T1\" x=\"1\" y=\"2\""
            + " height=\"3\" width=\"4\" sequence=\"0\" z_order=\"0\"/></canvas>");
        assertNotNull(canvas);
        assertEquals(Boolean.TRUE, canvas.getAttribute(DragDropAttributeKey.SHIFTING_ENABLED));
        final Node2[] components = canvas.getAttribute(DragDropAttributeKey.COMPONENTS);
        assertEquals("T1", components[0].getAttribute(DragDropAttributeKey.IDENT));
        // A token without text content gets an empty styled text rather than null.
        assertEquals("", components[0].getAttribute(DragDropAttributeKey.STYLED_TEXT));
        assertTrue(serialization.serialize(canvas).contains("ident=\"T1\""));
    }

    @Test
    void aBorderedTokenKeepsItsBorderOutOfItsStyledText() {
        final CustomNodeSerialization serialization = new CustomNodeSerialization(
            "com/dorlera/core/content/serialize/dragdrop-rules.xml", new NoOpQTITransformation());
        final Node2 canvas = serialization.deserialize("<canvas><token ident=\"T1\" x=\"1\" y=\"2\" height=\"3\""
            + " width=\"4\" sequence=\"0\" z_order=\"0\"><four_side_border border_top=\"2\"/><p>Rome</p></token></canvas>");
        final Node2 token = canvas.<Node2[]>getAttribute(DragDropAttributeKey.COMPONENTS)[0];
        // The border child is kept out of the styled text, and trim allows whitespace around the
        // content.
        assertEquals("<p>Rome</p>", token.<String>getAttribute(DragDropAttributeKey.STYLED_TEXT).trim());
        assertNotNull(token.getAttribute(DragDropAttributeKey.BORDER));
    }
}

package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.function.BiConsumer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;

import com.dorlera.mediaplayer.ui.JNICanvas;
import com.dorlera.webbrowser.BrowserBridge;
import com.dorlera.webbrowser.WebBrowserBuilder;
import com.dorlera.webbrowser.WebBrowserNavigationPanelImpl;
import com.obtenex.comjni.IDispatch;

import pearson.browser.IeWebBrowser;
import pearson.crypto.COMMediaEncryptionBridge;
import pearson.exam.FailureHandler;
import pearson.exam.ui.SearchProgressField;
import pearson.image.ImagePanel;
import pearson.repository.RepositoryFactory;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.ui.util.COMBridgeInitializerImpl;
import vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel;

/**
 * Items that rest on outside code, delivered behind the media bridge's licence call: the bridge is the test's own,
 * of the bridge's type, and copies where the real one encrypts.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OutsidePartItemsTest {
    @TempDir
    Path dir;

    /** The driver's log of the last delivery. */
    private final StringWriter log = new StringWriter();

    /** The last delivery. */
    private DeliveryTry delivery;

    /** Whether the next delivery's COM bridge initializer is the test's own, without the licence call. */
    private boolean behindComBridge;

    /** A spreadsheet response: the sheet from the item's support file, an edit recalculated, the cells in the results. */
    @Test
    void spreadsheetItemRecalculatesAndKeepsTheCells() throws Exception {
        final ContentNode sheet = new ContentNode(NodeType.SPREADSHEET_RESPONSE_COMPONENT, "sheet");
        sheet.setAttribute(AttributeKey.URI, "sheet.xls");
        final ContentNode response = new ContentNode(NodeType.SPREADSHEET_RESPONSE_ITEM, "Sheet response");
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
        response.setAttribute(AttributeKey.SPREADSHEET_RESPONSES, new String[] {"B2", "B3", "B4"});
        final String results = deliver((store, item) -> support(store, "sheet.xls", workbook()), response, () -> {
            final JTable table = find(JTable.class, 0);
            SwingUtilities.invokeAndWait(() -> table.setValueAt("7", 1, 2));
            until(() -> "10".equals(table.getValueAt(3, 2)), "B4 = SUM(B2:B3) after the edit");
            end();
        }, sheet);
        assertTrue(results.contains("Sheet response=Item,spr,B2:7*B3:3*B4:10,"), results);
    }

    /** A PDF exhibit: the item's button opens it, its pages shown, a word found, zoomed in with the percent shown. */
    @Test
    void pdfExhibitShowsFindsAndZooms() throws Exception {
        final ContentNode pdf = new ContentNode(NodeType.PDF, "pdf");
        pdf.setAttribute(AttributeKey.URI, "doc.pdf");
        final ContentNode exhibit = item("Exhibit 1", null, pdf);
        final ContentNode reference = new ContentNode(NodeType.ITEM_REFERENCE, "Exhibit reference");
        reference.setAttribute(AttributeKey.ITEM, exhibit);
        final ContentNode window = new ContentNode(NodeType.TABBED_WINDOW, "Exhibit window");
        window.setAttribute(AttributeKey.TITLE, "Exhibit 1");
        window.setAttribute(AttributeKey.ITEM_REFERENCES, new ContentNode[] {reference});
        final ContentNode button = new ContentNode(NodeType.MATERIAL_BUTTON, "Exhibit button");
        button.setAttribute(AttributeKey.SHOW_IMAGE, false);
        button.setAttribute(AttributeKey.BUTTON_ACTIONS, new ContentNode[] {window});
        final ContentNode response = new ContentNode(NodeType.SHORT_RESPONSE_ITEM, "Pdf response");
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
        response.setAttribute(AttributeKey.INPUT_TYPE, "String");
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 2);
        deliver((store, item) -> {
            support(store, "doc.pdf", document());
            store.writeContent(exhibit);
        }, response, () -> {
            click(AbstractButton.class, "Exhibit");
            final SearchProgressField field = find(SearchProgressField.class, 0);
            SwingUtilities.invokeAndWait(() -> field.setText("photosynthesis"));
            final JList<?> found = find(JList.class, 0);
            // searched again until the viewer holds the document
            for (int i = 0; i < 20 && found.getModel().getSize() == 0; i++) {
                SwingUtilities.invokeAndWait(field::postActionEvent);
                Thread.sleep(500);
            }
            until(() -> found.getModel().getSize() > 0, "the word found");
            click(AbstractButton.class, "ZoomIn");
            awaitText("110%");
            end();
        }, button, new ContentNode(NodeType.TEXT_FIELD, "answer"));
    }

    /** A PDF page component: a click on a search hit scrolls the viewer to the hit's page. */
    @Test
    void pdfSearchHitShowsItsPage() throws Exception {
        final ContentNode pdf = new ContentNode(NodeType.PDF, "pdf");
        pdf.setAttribute(AttributeKey.URI, "doc.pdf");
        deliver((store, item) -> support(store, "doc.pdf", document()), null, () -> {
            final SearchProgressField field = find(SearchProgressField.class, 0);
            SwingUtilities.invokeAndWait(() -> field.setText("photosynthesis"));
            final JList<?> found = find(JList.class, 0);
            for (int i = 0; i < 20 && found.getModel().getSize() == 0; i++) {
                SwingUtilities.invokeAndWait(field::postActionEvent);
                Thread.sleep(500);
            }
            until(() -> found.getModel().getSize() > 0, "the word found");
            final Rectangle hit = found.getCellBounds(0, 0);
            ItemStore.clickAt(found, hit.x + hit.width / 2, hit.y + hit.height / 2);
            final Adjustable pages = find(PDFViewer.class, 0).getActiveDocumentPanel().getViewport()
                .getAdjustable(Adjustable.VERTICAL);
            until(() -> pages.getValue() > 0, "the second page shown");
            end();
        }, pdf);
    }

    /**
     * An essay sent to scoring when the delivery ends: no scoring service answers here, so the evaluator gives its
     * own zero scores for an unavailable service, and the results hold the essay and, among the item's variables,
     * the scores with their evaluation code.
     */
    @Test
    void essayIsSentToScoringAtTheEnd() throws Exception {
        final ContentNode response = new ContentNode(NodeType.ESSAY_ITEM, "Essay response");
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
        response.setAttribute(AttributeKey.ESSAY_TOOLBAR, "all");
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        final ContentNode area = new ContentNode(NodeType.ESSAY_TEXT_AREA, "essay");
        area.setAttribute(AttributeKey.ESSAY_TOOLBAR, "all");
        final ContentNode dimension = new ContentNode(NodeType.DIMENSION, "style");
        dimension.setAttribute(AttributeKey.VARIABLE_NAME, "STYLE");
        dimension.setAttribute(AttributeKey.INDEX, 0);
        final ContentNode score = new ContentNode(NodeType.VANTAGE_EVALUATION, "score");
        score.setAttribute(AttributeKey.RESPONSE_NAME, "Essay response");
        score.setAttribute(AttributeKey.VARIABLE_NAME, "SCORE");
        score.setAttribute(AttributeKey.PROMPT_CODE, "P1");
        score.setAttribute(AttributeKey.DIMENSIONS, new ContentNode[] {dimension});
        final ContentNode condition = new ContentNode(NodeType.RESPONSE_CONDITION, "Scored");
        condition.setAttribute(AttributeKey.CONTINUE, false);
        condition.setAttribute(AttributeKey.OPERATORS, new ContentNode[] {new ContentNode(NodeType.LOGICAL_OPERATOR, "none")});
        condition.setAttribute(AttributeKey.RESPONSE_ACTIONS, new ContentNode[] {score});
        final ContentNode rules = new ContentNode(NodeType.RESPONSE_RULE_SET, "rules");
        rules.setAttribute(AttributeKey.VARIABLES, new ContentNode[] {variable("SCORE"), variable("STYLE")});
        rules.setAttribute(AttributeKey.RESPONSE_CONDITIONS, new ContentNode[] {condition});
        final String results = deliver((store, item) -> item.setAttribute(AttributeKey.RESPONSE_RULE_SET, rules), response, () -> {
            final JTextPane essay = find(JTextPane.class, 1);
            SwingUtilities.invokeAndWait(() -> essay.replaceSelection("Summer is warm"));
            end();
        }, area);
        assertTrue(log.toString().contains("Vantage Scoring ... connection failed."), log.toString());
        assertTrue(results.contains("Essay response=Item,f,Summer&nbsp;is&nbsp;warm,"), results);
        assertTrue(Pattern.compile("\\[ItemVariables]\\s+Fields=[^\\[]*X-SCORE\\.EVALCODE[^\\[]*Connectivity Error")
            .matcher(results).find(), results);
    }

    private static ContentNode variable(final String name) {
        final ContentNode variable = new ContentNode(NodeType.VARIABLE, name);
        variable.setAttribute(AttributeKey.VARIABLE_NAME, name);
        variable.setAttribute(AttributeKey.VARIABLE_TYPE, VariableType.DOUBLE);
        variable.setAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE, "0");
        return variable;
    }

    /** An audio item: its Play button plays the audio to the end, which the player reports; it is left fully viewed. */
    @Test
    void anAudioItemPlaysToTheEnd() throws Exception {
        final ContentNode audio = new ContentNode(NodeType.AUDIO, "clip");
        audio.setAttribute(AttributeKey.URI, "clip.wav");
        deliver((store, item) -> support(store, "clip.wav", wav(1)), null, () -> {
            click(AbstractButton.class, "Play");
            until(() -> log.toString().contains("Has Been Completely Viewed"), "played to the end");
            end();
        }, audio);
        assertTrue(log.toString().contains("clip.wav\" Content Fully Viewed"), log.toString());
    }

    /** A file with no media in it: the player fails to open it and the driver shows its error. */
    @Test
    void aFileWithNoMediaEndsInThePlayersError() throws Exception {
        final ContentNode audio = new ContentNode(NodeType.AUDIO, "clip");
        audio.setAttribute(AttributeKey.URI, "clip.avi");
        final byte[] junk = new byte[4000];
        new Random(1).nextBytes(junk);
        deliver((store, item) -> support(store, "clip.avi", junk), null,
            () -> awaitError("An application error has occurred."), audio);
        assertTrue(log.toString().contains("MediaPlayerException"), log.toString());
        assertFalse(log.toString().contains("Fully Viewed"), log.toString());
    }

    /** A video response: the video plays by itself, a click on it records the frame, and its end moves on. */
    @Test
    void aVideoResponseRecordsTheClickedFrameAndEndsWithTheVideo() throws Exception {
        final ContentNode response = new ContentNode(NodeType.VIDEO_RESPONSE_ITEM, "Video response");
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
        final ContentNode video = new ContentNode(NodeType.VIDEO_RESPONSE_COMPONENT, "clip");
        video.setAttribute(AttributeKey.URI, "clip.y4m");
        video.setAttribute(AttributeKey.SHOW_VIDEO_SELECTIONS, false);
        final String results = deliver((store, item) -> support(store, "clip.y4m", video()), response, () -> {
            final JNICanvas canvas = find(JNICanvas.class, 0);
            until(() -> log.toString().contains("Playback Started"), "the video playing");
            Thread.sleep(500);
            SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
        }, video);
        assertTrue(results.matches("(?s).*Video response=Item,m,[1-9]\\d*;.*"), results);
    }

    /**
     * Web material and web response: the browser host starts the COM bridge, whose licence call the stand-in
     * refuses, then reads the browser's version from the Windows registry; the driver shows its critical-error
     * message for each and stops.
     */
    @Test
    void webItemsReachTheComBridge() throws Exception {
        final ContentNode web = new ContentNode(NodeType.WEB_MATERIAL, "web");
        web.setAttribute(AttributeKey.URL, "http://127.0.0.1/page.html");
        final ContentNode response = new ContentNode(NodeType.WEB_RESPONSE_ITEM, "Web response");
        response.setAttribute(AttributeKey.EXIT_URL, "http://127.0.0.1/exit");
        response.setAttribute(AttributeKey.ERROR_URL, "http://127.0.0.1/error");
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
        final ContentNode page = new ContentNode(NodeType.WEB_RESPONSE_COMPONENT, "web page");
        page.setAttribute(AttributeKey.WEB_RESPONSE_ITEM_REFERENCE, response);
        for (final ContentNode component : new ContentNode[] {web, page}) {
            deliver((store, item) -> { }, component == page ? response : null, () -> {
                awaitError("Windows COM is not available");
                awaitError("Internet Explorer not supported");
            }, component);
        }
    }

    /**
     * A new window of a page that allows popups, opened as the web browser's popup handler opens it: its browser, of
     * the web items' builder, shows in the popup dialog (off the screen until a page loads) with its previous, next and
     * home buttons. The browsers' COM calls wait two minutes for the control that the stand-in never creates, then
     * fail: this test runs last, and its fork ends first.
     */
    @Test
    @Order(Integer.MAX_VALUE)
    void aNewWindowOpensInAPopupWithItsButtons() throws Exception {
        behindComBridge = true;
        deliver((store, item) -> { }, null, () -> {
            final WebBrowserBuilder builder = delivery.initializer.context.getBean("webBrowserBuilder",
                WebBrowserBuilder.class);
            builder.setJavaEnabled(true);
            final Field field = IeWebBrowser.class.getDeclaredField("commandHandler");
            field.setAccessible(true);
            final Object handler = field.get(builder.createBrowser(true, BrowserBridge.IE));
            final Method newWindow = handler.getClass().getMethod("onDataReceived", IDispatch[].class, boolean[].class,
                int.class, String.class, String.class);
            newWindow.setAccessible(true);
            new Thread(() -> {
                try {
                    newWindow.invoke(handler, new IDispatch[1], new boolean[1], 0, null, null);
                } catch (final ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            final WebBrowserNavigationPanelImpl panel = find(WebBrowserNavigationPanelImpl.class, 0);
            for (final String button : new String[] {"Previous", "Next", "Home"}) {
                until(() -> Arrays.stream(panel.getComponents()).anyMatch(c -> c instanceof JButton && c.isShowing()
                    && button.equals(((JButton) c).getToolTipText()) && ((JButton) c).getIcon() != null), button);
            }
            click(AbstractButton.class, "CLOSE");
            until(() -> !panel.isShowing(), "the popup closed");
            end();
        });
    }

    /**
     * COM and Flash items: the page's external item starts the COM bridge, whose licence call the stand-in refuses;
     * the driver shows its critical-error message for it, then for the part that follows it, and stops.
     */
    @Test
    void externalItemsReachTheComBridge() throws Exception {
        final ContentNode com = new ContentNode(NodeType.COM_INPUT, "com");
        com.setAttribute(AttributeKey.PROG_ID, "Sample.Item");
        com.setAttribute(AttributeKey.INIT_STRING, "");
        final ContentNode comResponse = new ContentNode(NodeType.COM_RESPONSE, "Com response");
        comResponse.setAttribute(AttributeKey.PROG_ID, "Sample.Item");
        final ContentNode flash = new ContentNode(NodeType.FLASH_INPUT, "flash");
        flash.setAttribute(AttributeKey.FILE_NAME, "movie.swf");
        flash.setAttribute(AttributeKey.INIT_STRING, "");
        final ContentNode flashResponse = new ContentNode(NodeType.FLASH_RESPONSE, "Flash response");
        flashResponse.setAttribute(AttributeKey.FILE_NAME, "movie.swf");
        for (final ContentNode response : new ContentNode[] {comResponse, flashResponse}) {
            response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
            response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
            response.setAttribute(AttributeKey.INIT_STRING, "");
            deliver((store, item) -> support(store, "movie.swf", new byte[16]), response, () -> {
                awaitError("Windows COM is not available");
                awaitError("An application error has occurred.");
            }, response == comResponse ? com : flash);
        }
    }

    /**
     * A scanned response: a page added through the scanner library's stand-in is shown in the image viewer, which
     * closes; the page's thumbnail stays and the results hold the page.
     */
    @Test
    void aScannedPageIsShownAndKept() throws Exception {
        final ContentNode scanner = new ContentNode(NodeType.SCANNED_RESPONSE_COMPONENT, "scan");
        scanner.setAttribute(AttributeKey.MODE, "color");
        scanner.setAttribute(AttributeKey.PAPER_SIZE, "Letter");
        final ContentNode response = new ContentNode(NodeType.SCANNED_RESPONSE_ITEM, "Scanned response");
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
        response.setAttribute(AttributeKey.MAX_RESPONSES, 3);
        final String results = deliver((store, item) -> { }, response, () -> {
            // Add waits in the scan's dialogs, so it is pressed without waiting for it
            SwingUtilities.invokeLater(find(AbstractButton.class, "Add")::doClick);
            click(AbstractButton.class, "SCAN");
            final ImagePanel viewer = find(ImagePanel.class, 0);
            until(() -> icon(viewer) != null && icon(viewer).getIconHeight() > icon(viewer).getIconWidth(),
                "the page in the image viewer");
            click(AbstractButton.class, "CLOSE");
            until(() -> !viewer.isShowing(), "the image viewer closed");
            find(ThumbnailLabel.class, 0);
            end();
        }, scanner);
        assertTrue(Pattern.compile("Scanned response=Item,sr,Scanned response-[-0-9]+-1\\.jpg,").matcher(results).find(),
            results);
    }

    /** Ends the exam from its End button. */
    private static void end() throws Exception {
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
    }

    /** Waits for the driver's critical-error message that holds the part, and closes it. */
    private static void awaitError(final String part) throws Exception {
        until(() -> Arrays.stream(Window.getWindows()).anyMatch(window -> shows(window, part)), part);
        click(AbstractButton.class, "OK");
    }

    private static boolean shows(final Component c, final String part) {
        if (c instanceof JTextComponent && c.isShowing() && ((JTextComponent) c).getText().contains(part)) {
            return true;
        }
        return c instanceof Container
            && Arrays.stream(((Container) c).getComponents()).anyMatch(child -> shows(child, part));
    }

    /** The icon of the first label in the component, or null. */
    private static Icon icon(final Component c) {
        if (c instanceof JLabel) {
            return ((JLabel) c).getIcon();
        }
        return c instanceof Container ? Arrays.stream(((Container) c).getComponents()).map(OutsidePartItemsTest::icon)
            .filter(Objects::nonNull).findFirst().orElse(null) : null;
    }

    private static void until(final BooleanSupplier shown, final String what) throws InterruptedException {
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shown.getAsBoolean(), what);
    }

    interface Steps {
        void run() throws Exception;
    }

    /**
     * Delivers one item of the given response and page components (after a stem), set up with the store, runs the
     * steps and ends the exam; the results file.
     */
    private String deliver(final BiConsumer<ContentRepository, ContentNode> setUp, final ContentNode response,
            final Steps steps, final ContentNode... components) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File file = dir.resolve("outside.exam").toFile();
        final File results = dir.resolve("results.xml").toFile();
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        final ContentNode stem = new ContentNode(NodeType.TEXT, "text");
        stem.setAttribute(AttributeKey.TEXT, "The item");
        final ContentNode[] all = new ContentNode[components.length + 1];
        all[0] = stem;
        System.arraycopy(components, 0, all, 1, components.length);
        final ContentNode item = item("Item", response, all);
        setUp.accept(store, item);
        store.writeContent(item);
        final ContentNode section = new ContentNode(NodeType.SECTION, "Section");
        section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        section.addChild(item);
        store.writeContent(section);
        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "Exam");
        exam.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        exam.addChild(section);
        store.writeContent(exam);
        store.close();

        log.getBuffer().setLength(0);
        final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getRootLogger().addAppender(appender);
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        delivery = DeliveryTry.start(file, results, initializer -> initializer.context
            .addBeanFactoryPostProcessor(factory -> {
                ((BeanDefinitionRegistry) factory).registerBeanDefinition("mediaEncryptionBridge",
                    new RootBeanDefinition(CopyingBridge.class));
                if (behindComBridge) {
                    factory.getBeanDefinition("comBridgeInitializer").setBeanClassName(NoLicenceCall.class.getName());
                }
            }));
        try {
            steps.run();
            assertTrue(delivery.ended());
            return results.exists() ? Files.readString(results.toPath()) : "";
        } finally {
            Logger.getRootLogger().removeAppender(appender);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** An item of the response whose page shows the components one below the other. */
    private static ContentNode item(final String name, final ContentNode response, final ContentNode... components) {
        final Integer[] indexes = new Integer[components.length];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
        final ContentNode layout = new ContentNode(NodeType.BLOCK, "layout");
        layout.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, indexes);
        final ContentNode page = new ContentNode(NodeType.PAGE, name + " page");
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, components);
        page.setAttribute(AttributeKey.PAGE_LAYOUT, layout);
        final ContentNode item = new ContentNode(NodeType.ITEM, name);
        item.setAttribute(AttributeKey.PAGE, page);
        item.setAttribute(AttributeKey.ITEMS, response == null ? new ContentNode[0] : new ContentNode[] {response});
        return item;
    }

    private static void support(final ContentRepository store, final String name, final byte[] data) {
        final ContentNode file = new ContentNode(NodeType.SUPPORT_FILE, name);
        file.setAttribute(AttributeKey.FILE_DATA, data);
        store.writeContent(file);
    }

    /** Two pages, the word on the second. */
    private static byte[] document() {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (final String line : new String[] {"Plants make sugar.", "This is photosynthesis."}) {
                final PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                    text.beginText();
                    text.setFont(PDType1Font.HELVETICA, 24);
                    text.newLineAtOffset(72, 700);
                    text.showText(line);
                    text.endText();
                }
            }
            document.save(out);
            return out.toByteArray();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** B2 = 2, B3 = 3, B4 = SUM(B2:B3). */
    private static byte[] workbook() {
        try (HSSFWorkbook workbook = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            final Sheet sheet = workbook.createSheet("Sheet1");
            sheet.createRow(1).createCell(1).setCellValue(2);
            sheet.createRow(2).createCell(1).setCellValue(3);
            sheet.createRow(3).createCell(1).setCellFormula("SUM(B2:B3)");
            workbook.write(out);
            return out.toByteArray();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Silence of the seconds as a WAV file. */
    static byte[] wav(final int seconds) {
        final AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000 * seconds]), format,
                8000 * seconds), AudioFileFormat.Type.WAVE, out);
            return out.toByteArray();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Two seconds of a blank 32 x 24 video at 25 frames a second, as YUV4MPEG2. */
    private static byte[] video() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("YUV4MPEG2 W32 H24 F25:1 Ip A1:1 C420jpeg\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 50; i++) {
            out.writeBytes("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            out.writeBytes(new byte[32 * 24 * 3 / 2]);
        }
        return out.toByteArray();
    }

    /** The COM bridge initializer without the licence call. */
    public static final class NoLicenceCall extends COMBridgeInitializerImpl {
        public NoLicenceCall(final FailureHandler handler) {
            super(handler);
        }

        @Override
        public synchronized void initializeCOMBridge() {
        }
    }

    /** The media bridge without the licence call: "encrypting" copies the file, "decrypting" reads it. */
    public static final class CopyingBridge extends COMMediaEncryptionBridge {
        @Override
        public byte[] decrypt(final File file, final String key) {
            try {
                return Files.readAllBytes(file.toPath());
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void encrypt(final File file, final String key, final File output) {
            try {
                Files.copy(file.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void initializeBridge() {
        }

        @Override
        public boolean isEncrypted(final File file) {
            return false;
        }

        @Override
        public void releaseBridge() {
        }

        @Override
        public boolean isInit() {
            return true;
        }

        @Override
        public boolean isFingerprintGood(final File file, final String key) {
            return true;
        }
    }
}

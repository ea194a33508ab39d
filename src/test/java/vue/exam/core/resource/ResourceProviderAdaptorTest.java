package vue.exam.core.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import vue.exam.core.resource.model.FrameDecoration;
import vue.exam.core.resource.model.FrameDecoration$IconSize;
import vue.exam.core.resource.model.WindowResource;

/**
 * The adaptor turns the provider's window resources into windows with their frame decoration.
 */
class ResourceProviderAdaptorTest {

    @Test
    void aFrameDecorationWithOneIconSizeGivesAWindowWithThatIcon() throws Exception {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        // only the 16 pixel icon is given, none of the other sizes
        final FrameDecoration frameDecoration = new FrameDecoration("Exam");
        frameDecoration.addImage(FrameDecoration$IconSize.ICON_16, new BinaryResourceData(png.toByteArray(), "icon16"));
        final WindowResource windowResource = new WindowResource("Exam", null, null, null, false, true,
                null, null, null, frameDecoration);
        final ResourceProvider provider = (ResourceProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ResourceProvider.class },
                (proxy, method, args) -> method.getName().equals("getWindowResource") ? windowResource : null);

        final Window window = new ResourceProviderAdaptor(provider).getWindowResource("System.UserInterface.Windows",
                "Main");

        assertEquals("Exam", window.getNativeFrameDecoration().getTitle());
        assertEquals(1, window.getNativeFrameDecoration().getImages().size());
        assertEquals(16, window.getNativeFrameDecoration().getImage(NativeFrameDecoration.IconSize.ICON_16)
                .getWidth(null));
    }
}

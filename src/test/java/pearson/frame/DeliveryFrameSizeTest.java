package pearson.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The -screensize option names a frame size by its label or its name, in any case.
 */
class DeliveryFrameSizeTest {

    @Test
    void screenSizeOptionIsParsedByLabelOrName() {
        assertEquals(DeliveryFrameSize.XGA, DeliveryFrameSize.parse("xga"));
        assertEquals(DeliveryFrameSize.FULL_SCREEN, DeliveryFrameSize.parse(" FullScreen "));
        assertEquals(DeliveryFrameSize.FULL_SCREEN, DeliveryFrameSize.parse("full_screen"));
        assertEquals(1024, DeliveryFrameSize.parse("XGA").getWidth());
        assertEquals(768, DeliveryFrameSize.parse("XGA").getHeight());
        assertThrows(IllegalArgumentException.class, () -> DeliveryFrameSize.parse("1024"));
    }
}

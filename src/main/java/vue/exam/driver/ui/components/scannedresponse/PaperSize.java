package vue.exam.driver.ui.components.scannedresponse;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * The size of paper on which the source document is printed.
 */
public enum PaperSize {
    /**
     * Arguments are name, width and height in inches, then the thumbnail height in pixels.
     */
    A4("A4", 8.265, 11.69, 141),
    LEGAL("Legal", 8.5, 14.0, 164),
    LETTER("Letter", 8.5, 11.0, 129);

    private final String name;
    private final double heightInInches;
    private final int thumbnailHeight;
    private final double widthInInches;

    private PaperSize(
            @NotNull String name,
            double widthInInches,
            double heightInInches,
            int heightInPixels) {
        // The double and int arguments are autoboxed and can never be null, so only the zero
        // checks can fail here.
        requireNonNull("widthInInches", widthInInches);
        requireNonNull("heightInInches", heightInInches);
        requireNonNull("heightInPixels", heightInPixels);

        requireNonZero("widthInInches", widthInInches);
        requireNonZero("heightInInches", heightInInches);

        this.name = name;
        this.heightInInches = heightInInches;
        this.widthInInches = widthInInches;
        this.thumbnailHeight = heightInPixels;
    }

    /**
     * Gets the {@link PaperSize} that matches the specified name.
     * @param paperSizeName Name of the {@code PaperSize}. (Case insensitive.)
     * @return {@code PaperSize} that matches the specified name.
     * @throws NoSuchElementException if there is no {@code PaperSize} that matches the specified name.
     */
    public static PaperSize fromString(@NotNull String paperSizeName) {
        for (PaperSize paperSize : values()) {
            // Compares with the display name ("A4", "Legal", "Letter") ignoring case.
            if (paperSize.toString().equalsIgnoreCase(paperSizeName)) {
                return paperSize;
            }
        }

        throw new NoSuchElementException("Invalid paper size value: " + paperSizeName);
    }

    /**
     * Gets the page height in inches.
     * @return page height in inches.
     */
    public final double getHeightInInches() {
        return heightInInches;
    }

    /**
     * Gets the page height in pixels.
     * @param dpi Dots-Per-Inch.
     * @return page height in pixels.
     */
    public final int getHeightInPixels(int dpi) {
        // Rounds up, so a partial pixel counts as a whole one; for example LETTER at 200 dpi gives
        // 11.0 * 200 = 2200 and A4 gives ceil(2338.0) = 2338.
        return (int) Math.ceil(heightInInches * dpi);
    }

    /**
     * Gets the thumbnail height in pixels.
     * @return thumbnail height in pixels.
     */
    public final int getThumbnailHeight() {
        return thumbnailHeight;
    }
    
    /**
     * Gets the page width in inches.
     * @return page width in inches.
     */
    public final double getWidthInInches() {
        return widthInInches;
    }

    /**
     * Gets the page width in pixels.
     * @param dpi Dots-Per-Inch.
     * @return page width in pixels.
     */
    public final int getWidthInPixels(int dpi) {
        // For example A4 at 300 dpi gives ceil(8.265 * 300) = ceil(2479.5) = 2480.
        return (int) Math.ceil(widthInInches * dpi);
    }

    @Override
    public final String toString() {
        return name;
    }

    private static void requireNonNull(String name, Object o) {
        if (o == null) {
            throw new IllegalArgumentException("Null: " + name);
        }
    }

    private static void requireNonZero(String name, double value) {
        if (value == 0D) {
            throw new IllegalArgumentException("Must not be zero. Name: " + name + ". Value: " + value);
        }
    }
}

/*
 * Holds the display style for delivery: per-category fonts scaled by a zoom factor, the available
 * and selected color schemes, colors read from the resource container, and the target screen
 * device. The constructor loads the base fonts and the default zoom factor, puts the default
 * scheme at index 0 of the scheme list, and calls updateColors. updateColors reads every color
 * from resources and then calls installLookAndFeel, which installs a ControllerMetalTheme and
 * writes UIManager defaults. setColorScheme and setZoomFactor change state, refresh the Swing
 * defaults they affect and then notify the weakly held LookAndFeelListeners.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.core.ui.tooltip.MultiLineToolTipUI;
import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.frame.DeliveryFrameSize;
import pearson.laf.KeyMapScrollPaneUI;
import pearson.laf.StyledButtonUI;
import pearson.laf.StyledComboBoxUI;
import pearson.laf.TabbedPaneUI;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.TestDeliveryResourceContainer;
import vue.exam.core.resource.model.ColorScheme;

public class UiStyleController implements DisplayStyleManager {
	private static final Category LOG = Logger
			.getLogger(UiStyleController.class);
	/**
	 * After the constructor and after setAvailableColorSchemes, the default scheme sits at index
	 * 0, ahead of the caller's schemes.
	 */
	private List<ColorScheme> colorSchemes;
	private final NamedColorScheme defaultColorScheme;
	/**
	 * The constructor fills an entry for all seven FontCategory constants, so lookups by category
	 * find a holder.
	 */
	private final Map<FontCategory, FontHolder> fontSets = new EnumMap<FontCategory, FontHolder>(
			FontCategory.class);
	/**
	 * Index 0 is always defaultZoomFactor, followed by any factors given to
	 * setAvailableZoomFactors.
	 */
	private DisplayScale[] zoomFactors;
	private Map<UIColorRole, ColorUIResource> contentColors = new EnumMap<UIColorRole, ColorUIResource>(
			UIColorRole.class);
	private ColorUIResource decorativeLineColor;
	private final DisplayScale defaultZoomFactor;
	private ColorUIResource emphasizedGridColor;
	private Map<UIColorRole, ColorUIResource> primaryColors = new EnumMap<UIColorRole, ColorUIResource>(
			UIColorRole.class);
	private ColorUIResource primaryGridColor;
	private final TestDeliveryResourceContainer resourceContainer;
	private Map<UIColorRole, ColorUIResource> secondaryColors = new EnumMap<UIColorRole, ColorUIResource>(
			UIColorRole.class);
	private ColorUIResource secondaryGridColor;
	private ColorScheme selectedColorScheme;
	private DisplayScale selectedZoomFactor;
	/**
	 * Starts as the ID of the default screen device at construction; setGraphicsAdaptorID may
	 * replace it with a configured adaptor ID.
	 */
	private String graphicsAdaptorId = GraphicsEnvironment
			.getLocalGraphicsEnvironment().getDefaultScreenDevice()
			.getIDstring();
	private DeliveryFrameSize deliveryFrameDimension = DeliveryFrameSize.FULL_SCREEN;

	/*
	 * SwingDefaults
	 */
	ColorUIResource controlHighlightColor;
	/**
	 * These package-private fields are read by ControllerMetalTheme; updateColors assigns all of
	 * them, taking secondary3Color from the primary background color.
	 */
	ColorUIResource controlInfoColor;
	ColorUIResource controlShadowColor;
	ColorUIResource focusColor;
	ColorUIResource primary1Color;
	ColorUIResource primary2Color;
	ColorUIResource primary3Color;
	ColorUIResource primaryControlHighlightColor;
	ColorUIResource primaryControlInfoColor;
	ColorUIResource secondary1Color;
	ColorUIResource secondary2Color;
	ColorUIResource secondary3Color;
	/**
	 * Read once in the constructor; Boolean.parseBoolean gives true only for "true" in any case,
	 * so a missing property means false.
	 */
	private final boolean antiAliasing;

	/**
	 * Weak references keep registration from holding listeners in memory; the collection is the
	 * lock for every access.
	 */
	private final Collection<WeakReference<LookAndFeelListener>> lookAndFeelListeners = new ArrayList<WeakReference<LookAndFeelListener>>(
			10);

	/**
	 * Constructor
	 * 
	 * @param rc
	 *            Resource Container
	 * @param additionalSchemes
	 *            list of color schemes to use in addition to the default scheme
	 */
	public UiStyleController(TestDeliveryResourceContainer rc,
			List<ColorScheme> additionalSchemes) {
		Validator.requireNonNull("rc", rc);
		resourceContainer = rc;

		// The container checks the additional schemes before they are copied into colorSchemes
		// below.
		rc.validateColorSchemes(additionalSchemes);

		Font font = resourceContainer.getFontResource("System.UserInterface.Fonts", "Large");
		// Base and zoomed font start out identical, which matches the initial zoom factor of 1.0.
		fontSets.put(FontCategory.LARGE, new FontHolder(font, font));

		font = resourceContainer.getFontResource("System.UserInterface.Fonts", "Normal");
		fontSets.put(FontCategory.NORMAL, new FontHolder(font, font));

		font = resourceContainer.getFontResource("System.UserInterface.Fonts", "Small");
		fontSets.put(FontCategory.SMALL, new FontHolder(font, font));

		font = resourceContainer.getFontResource("System.UserInterface.Fonts", "Message");
		fontSets.put(FontCategory.MESSAGE, new FontHolder(font, font));

		font = resourceContainer.getFontResource("System.UserInterface.Fonts", "ToolTip");
		fontSets.put(FontCategory.TOOLTIP, new FontHolder(font, font));

		font = resourceContainer.getFontResource("System.UserInterface.Fonts", "ItemText");
		fontSets.put(FontCategory.ITEM_TEXT, new FontHolder(font, font));

		font = resourceContainer.getFontResource("System.UserInterface.Fonts", "TextEntry");
		fontSets.put(FontCategory.TEXT_ENTRY, new FontHolder(font, font));

		String label = resourceContainer.getPropertyResource("System.UserInterface", "DefaultZoomFactorLabel");
		// Only the label comes from resources; the default factor is always 1.0.
		defaultZoomFactor = new DisplayScale(label, 1.0);
		selectedZoomFactor = defaultZoomFactor;
		zoomFactors = new DisplayScale[1];
		zoomFactors[0] = defaultZoomFactor;

		defaultColorScheme = new NamedColorScheme("Default", true);

		// Copying the caller's list means inserting the default scheme at index 0 leaves the
		// caller's list unchanged.
		this.colorSchemes = new ArrayList<ColorScheme>(additionalSchemes);
		// selectedColorScheme must be non-null before any setColorScheme call, because that method
		// compares against it with equals.
		selectedColorScheme = getDefaultColorScheme();
		colorSchemes.add(0, selectedColorScheme);
		
		final String aaFlag = resourceContainer.getPropertyResource("System.UserInterface", "useAntiAliasing");
		antiAliasing = Boolean.parseBoolean(aaFlag);

		// Runs last because installLookAndFeel builds the tooltip font from fontSets, which must
		// already hold the loaded fonts.
		updateColors();
	}

	@Override
	public void addLookAndFeelListener(final LookAndFeelListener listener) {
		// Duplicates are not rejected: a listener added twice is notified twice, and
		// removeLookAndFeelListener drops every entry for it.
		if (listener == null) {
			throw new IllegalArgumentException("Null: listener");
		}

		synchronized (lookAndFeelListeners) {
			lookAndFeelListeners.add(new WeakReference<LookAndFeelListener>(
					listener));
		}
	}

	private void updateColors() {
		// These four are fetched with required set to false; fetchColor passes a null result
		// through, so these fields may be null.
		decorativeLineColor = fetchColor("System.UserInterface.Colors",
				"DecorativeLine", false);
		emphasizedGridColor = fetchColor(
				"System.UserInterface.Colors.Background", "EmphasizedGrid",
				false);

		primaryGridColor = fetchColor(
				"System.UserInterface.Colors.Background", "PrimaryGrid", false);

		secondaryGridColor = fetchColor(
				"System.UserInterface.Colors.Background", "SecondaryGrid",
				false);

		focusColor = fetchColor(
				"System.UserInterface.Colors.SwingDefaults", "Focus", true);
		primary1Color = fetchColor(
				"System.UserInterface.Colors.SwingDefaults", "Primary1", true);
		primary2Color = fetchColor(
				"System.UserInterface.Colors.SwingDefaults", "Primary2", true);
		primary3Color = fetchColor(
				"System.UserInterface.Colors.SwingDefaults", "Primary3", true);
		secondary1Color = fetchColor(
				"System.UserInterface.Colors.SwingDefaults", "Secondary1", true);
		secondary2Color = fetchColor(
				"System.UserInterface.Colors.SwingDefaults", "Secondary2", true);
		controlHighlightColor = fetchColor(
				"System.UserInterface.Colors.SwingDefaults",
				"ControlHighlight", true);
		controlInfoColor = fetchColor(
				"System.UserInterface.Colors.SwingDefaults", "ControlInfo",
				true);
		controlShadowColor = fetchColor(
				"System.UserInterface.Colors.SwingDefaults", "ControlShadow",
				true);
		primaryControlInfoColor = fetchColor(
				"System.UserInterface.Colors.SwingDefaults",
				"PrimaryControlInfo", true);
		primaryControlHighlightColor = fetchColor(
				"System.UserInterface.Colors.SwingDefaults",
				"PrimaryControlHighlight", true);

		// Each role is read from three categories, and after the loop all three maps have an entry
		// for every UIColorRole constant.
		for (UIColorRole roleToUse : UIColorRole.values()) {
			ColorUIResource cur = fetchColor(
					"System.UserInterface.Colors.Content", roleToUse.getName(),
					true);
			contentColors.put(roleToUse, new ColorUIResource(cur));

			cur = fetchColor("System.UserInterface.Colors.Primary",
					roleToUse.getName(), true);
			primaryColors.put(roleToUse, new ColorUIResource(cur));

			cur = fetchColor("System.UserInterface.Colors.Secondary",
					roleToUse.getName(), true);
			secondaryColors.put(roleToUse, new ColorUIResource(cur));
		}

		// Must follow the loop so the primary map holds the current scheme's colors; the cast
		// holds because primaryColors stores only ColorUIResource values.
		secondary3Color = (ColorUIResource) getPrimaryColor(UIColorRole.BACKGROUND);

		// Installed last so the new theme and UIManager defaults see every field assigned above.
		installLookAndFeel();
	}

	/**
	 * Installs the metal look and feel into the <code>UIManager</code>. This
	 * method is invoked when this Style Controller is instantiated and
	 * whenever the color scheme is changed.
	 */
	protected final void installLookAndFeel() {
		try {
			// The theme has to be set before setLookAndFeel, since MetalLookAndFeel takes its
			// colors from the current theme when it is installed.
			MetalLookAndFeel.setCurrentTheme(new ControllerMetalTheme(this));
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (UnsupportedLookAndFeelException e) {
			throw new IllegalStateException(
					"Exception creating the metal look and feel", e);
		}

		/*
		 * Install a line border colored from the resources.
		 */
		installBorder(resourceContainer, "AthenaComboBox.dropDownBorder",
				"System.UserInterface.Colors.ComboBox", "DropDownBorder");

		/*
		 * Map Swing color keys to resource colors; keys without a color are
		 * removed from the defaults.
		 */
		Map<String, String> values = resourceContainer.getResources(
				"System.UserInterface.Colors.SwingColorMappings", String.class);
		// Each value is a full color path whose last dot separates category from name; lookupColor
		// splits it.
		for (String key : values.keySet()) {
			String colorName = values.get(key);
			Color color = lookupColor(colorName);

			if (color != null) {
				UIManager.put(key, new ColorUIResource(color));
			} else {
				// installLookAndFeel runs again on each scheme change, so removing the key keeps a
				// value put for an earlier scheme from staying in effect.
				UIManager.getDefaults().remove(key);
			}
		}

		Map<String, Color> customColors = resourceContainer.getResources(
				"System.UserInterface.Colors.SwingCustomColors", Color.class);
		for (String key : customColors.keySet()) {
			Color value = customColors.get(key);
			if (value != null) {
				UIManager.put(key, new ColorUIResource(value));
			} else {
				UIManager.getDefaults().remove(key);
			}
		}

		Map<String, String> booleanValues = resourceContainer.getResources(
				"System.UserInterface.Colors.SwingLAFBooleans", String.class);
		for (String key : booleanValues.keySet()) {
			String booleanValue = booleanValues.get(key);
			// Boolean.valueOf yields true only for "true" ignoring case; any other text, or null,
			// gives false.
			boolean rtnValue = Boolean.valueOf(booleanValue).booleanValue();
			UIManager.put(key, rtnValue);
		}

		/*
		 * Install a line border colored from the resources.
		 */

		installBorder(resourceContainer, "ToolTip.border",
				"System.UserInterface.Colors.Tooltip", "Border");

		// UIManager keeps this Font object itself, so setZoomFactor puts the key again after
		// rescaling the tooltip holder.
		UIManager.put("ToolTip.font", getZoomedFont(FontCategory.TOOLTIP, 96));

		UIManager.put("ComboBoxUI", StyledComboBoxUI.class.getName());
		UIManager.put("ToolTipUI", MultiLineToolTipUI.class.getName());
		UIManager.put("TabbedPaneUI", TabbedPaneUI.class.getName());
		UIManager.put("Panel.border", BorderFactory.createEmptyBorder());
		UIManager.put("ScrollPane.border", BorderFactory.createEmptyBorder());
		UIManager.put("ButtonUIEx", StyledButtonUI.class.getName());
		UIManager.put("AthenaScrollPaneUI", KeyMapScrollPaneUI.class.getName());
		/*
		 * Set the tabbed pane focus area
		 */
		String state = System.getProperty("javax.accessibility.screen_reader_present");
		// Only when the system property is "true"; the focus color reuses the color path mapped to
		// TabbedPane.selectedForeground in the SwingColorMappings resources.
		if (Boolean.valueOf(state)) {
			UIManager.put("TabbedPane.focus",
					lookupColor(values.get("TabbedPane.selectedForeground")));
		}
	}

	@Override
	public Font decreaseFontSize(Font font) {
		// Keeps name and style and lowers the point size by one, so a 12-point font gives 11; the
		// size is not clamped.
		return new Font(font.getName(), font.getStyle(), font.getSize() - 1);
	}

	@Override
	public List<ColorScheme> getAvailableColorSchemes() {
		// The view wraps the current list object; setAvailableColorSchemes replaces that object,
		// so a view taken earlier keeps showing the old schemes.
		return Collections.unmodifiableList(colorSchemes);
	}

	@Override
	public DisplayScale[] getAvailableZoomFactors() {
		// Returns a copy so callers cannot reorder or replace entries in zoomFactors; the
		// DisplayScale objects themselves are shared.
		DisplayScale[] rtnArray = new DisplayScale[zoomFactors.length];

		System.arraycopy(zoomFactors, 0, rtnArray, 0, zoomFactors.length);

		return rtnArray;
	}

	private Color lookupColor(String colorName) {
		// colorName must contain a dot: "System.UserInterface.Colors.Primary.Background" gives
		// category "System.UserInterface.Colors.Primary" and name "Background", while a name with
		// no dot makes substring throw.
		int pos = colorName.lastIndexOf('.');
		String category = colorName.substring(0, pos);
		String name = colorName.substring(pos + 1);

		return resourceContainer.getColorResource(category, name, true);
	}

	private ColorUIResource fetchColor(String categoryPath, String name,
			boolean required) {
		// Wrapping in ColorUIResource marks the color as a look-and-feel default that Swing may
		// replace when the UI is updated; a null color stays null.
		Color rtnColor = resourceContainer.getColorResource(categoryPath, name,
				required);

		if (rtnColor == null) {
			return null;
		} else {
			return new ColorUIResource(rtnColor);
		}
	}

	@Override
	public Color getContentColor(UIColorRole role) {
		return contentColors.get(role);
	}

	@Override
	public Color getDecorativeLineColor() {
		return decorativeLineColor;
	}

	@Override
	public final NamedColorScheme getDefaultColorScheme() {
		return defaultColorScheme;
	}

	@Override
	public Color getDefaultContentBackgroundColor() {
		return contentColors.get(UIColorRole.BACKGROUND);
	}

	@Override
	public Color getDefaultContentTextColor() {
		return contentColors.get(UIColorRole.FOREGROUND);
	}

	@Override
	public Font getDefaultFont(final FontCategory category) {
		return fontSets.get(category).getBaseFont();
	}

	@Override
	public Font getDefaultFont(final FontCategory category,
			final int defaultPointSize) {
		return fontSets.get(category).scaleBaseFont(defaultPointSize);
	}

	@Override
	public DisplayScale getDefaultZoomFactor() {
		return defaultZoomFactor;
	}

	@Override
	public DeliveryFrameSize getDeliveryFrameDimension() {
		return deliveryFrameDimension;
	}

	@Override
	public Color getEmphasizedGridBackgroundColor() {
		return emphasizedGridColor;
	}

	@Override
	public Color getFocusColor() {
		return focusColor;
	}

	@Override
	public GraphicsDevice getGraphicsDevice() {
		// A null ID falls back to the default screen device; otherwise DisplayUtils resolves the
		// device for the stored ID.
		if (graphicsAdaptorId == null) {
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();

			return env.getDefaultScreenDevice();
		} else {
			return DisplayUtils.getScreenDevice(graphicsAdaptorId);
		}
	}

	@Override
	public Color getPrimaryBackgroundColor() {
		return primaryColors.get(UIColorRole.BACKGROUND);
	}

	@Override
	public Color getPrimaryColor(UIColorRole role) {
		return primaryColors.get(role);
	}

	@Override
	public Color getPrimaryGridBackgroundColor() {
		return primaryGridColor;
	}

	@Override
	public Color getPrimaryTextColor() {
		return primaryColors.get(UIColorRole.FOREGROUND);
	}

	@Override
	public Color getSecondaryBackgroundColor() {
		return secondaryColors.get(UIColorRole.BACKGROUND);
	}

	@Override
	public Color getSecondaryColor(UIColorRole role) {
		return secondaryColors.get(role);
	}

	@Override
	public Color getSecondaryGridBackgroundColor() {
		return secondaryGridColor;
	}

	@Override
	public ColorScheme getSelectedColorScheme() {
		return selectedColorScheme;
	}

	@Override
	public DisplayScale getSelectedZoomFactor() {
		return selectedZoomFactor;
	}

	@Override
	public DisplayScale getSelectedZoomFactor(
			final DisplayScale maximumZoomFactor) {
		// Caps the zoom: with 1.5 selected and a maximum of 1.25, a new "MaxZoomFactor" scale of
		// 1.25 is returned; at 1.25 or below, the selected factor itself is returned.
		if (selectedZoomFactor.getFactor() > maximumZoomFactor.getFactor()) {
			return new DisplayScale("MaxZoomFactor",
					maximumZoomFactor.getFactor());
		}

		return selectedZoomFactor;
	}

	@Override
	public Font getZoomedFont(FontCategory category, int size) {
		return fontSets.get(category).scaleZoomedFont(size);
	}

	@Override
	public Font getZoomedFont(FontCategory category, int size,
			DisplayScale maximumZoomFactor) {
		final FontHolder target = fontSets.get(category);
		// The copy lets the capped factor be applied without altering the shared holder in
		// fontSets, which other callers still use at the full zoom.
		final FontHolder holder = new FontHolder(target.getBaseFont(),
				target.getZoomedFont());

		// When the selected factor is within the maximum, the copy keeps the current zoomed font
		// and the result matches getZoomedFont(category, size).
		if (selectedZoomFactor.getFactor() > maximumZoomFactor.getFactor()) {
			final DisplayScale ds = new DisplayScale("MaxZoomFactor", maximumZoomFactor.getFactor());
			holder.applyZoomFactor(ds);
		}

		return holder.scaleZoomedFont(size);
	}

	@Override
	public Font increaseFontSize(Font font) {
		return new Font(font.getName(), font.getStyle(), font.getSize() + 1);
	}

	@Override
	public boolean isTextAntiAliasingEnabled() {
		return antiAliasing;
	}

	private void notifyLookAndFeelListeners() {
		// Listeners are copied under the lock and called outside it, so a listener may add or
		// remove listeners while being notified.
		final Collection<WeakReference<LookAndFeelListener>> listeners = new ArrayList<WeakReference<LookAndFeelListener>>();

		synchronized (lookAndFeelListeners) {
			listeners.addAll(lookAndFeelListeners);
		}

		for (WeakReference<LookAndFeelListener> curListener : new ArrayList<WeakReference<LookAndFeelListener>>(
				listeners)) {
			// Cleared references are skipped here; they are pruned only in
			// removeLookAndFeelListener.
			if (curListener.get() != null) {
				curListener.get().lookAndFeelChanged(this);
			}
		}

	}

	@Override
	public void removeLookAndFeelListener(final LookAndFeelListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Null: listener");
		}

		synchronized (lookAndFeelListeners) {
			for (Iterator<WeakReference<LookAndFeelListener>> iterator = lookAndFeelListeners
					.iterator(); iterator.hasNext();) {
				WeakReference<LookAndFeelListener> ref = iterator.next();
				LookAndFeelListener curListener = ref.get();

				// Matches by identity and also drops references whose listener has been collected,
				// pruning the collection as it goes.
				if (curListener == null || curListener == listener) {
					iterator.remove();
				}
			}
		}
	}

	@Override
	public void setAvailableColorSchemes(
			List<NamedColorScheme> additionalScheme) {
		/*
		 * Look for duplicates in the named schemes
		 */
		for (int i = 0; i < additionalScheme.size(); i++) {
			if (additionalScheme.get(i) == null) {
				throw new IllegalArgumentException(
						"Null Color Scheme Element: index " + i);
			}

			for (int j = 0; j <= i; j++) {
				if (additionalScheme.get(j) == null) {
					throw new IllegalArgumentException(
							"Null Zoom Factor Element: index " + j);
				}

				if (i != j
						&& additionalScheme.get(i).equals(
								additionalScheme.get(j))) {
					throw new IllegalArgumentException(
							"Duplicate Color Scheme Elements: index " + i
									+ " and index " + j);
				}
			}
		}

		// The default scheme is put in front of the caller's schemes, as the constructor does.
		colorSchemes = new ArrayList<ColorScheme>(additionalScheme);
		colorSchemes.add(0, getDefaultColorScheme());
		// The selection returns to the default and is logged as a system change; if the default is
		// already selected, nothing is refreshed or notified.
		setColorScheme(getDefaultColorScheme(), false);
	}

	@Override
	public void setAvailableZoomFactors(DisplayScale[] factors) {
		if (factors == null) {
			throw new IllegalArgumentException("Null: zoomFactors");
		}

		if (factors.length == 0) {
			throw new IllegalArgumentException("Zero Length: zoomFactors");
		}

		// One slot longer than the argument so the default factor can stay at index 0.
		zoomFactors = new DisplayScale[factors.length + 1];

		zoomFactors[0] = defaultZoomFactor;
		for (int i = 0; i < factors.length; i++) {
			zoomFactors[i + 1] = factors[i];

			if (factors[i] == null) {
				throw new IllegalArgumentException(
						"Null Zoom Factor Element: index " + i);
			}

			for (int j = 0; j <= i; j++) {
				if (factors[j] == null) {
					throw new IllegalArgumentException(
							"Null Zoom Factor Element: index " + j);
				}

				if (i != j) {
					if (factors[i].equals(factors[j])) {
						throw new IllegalArgumentException(
								"Duplicate Zoom Factor Elements: index " + i
										+ " and index " + j);
					}

					// Besides equals, entries must differ in display name ignoring case and in
					// factor value; 1.5 labelled "Large" and 1.5 labelled "Big" fail on the
					// factor.
					if (factors[i].getDisplayName().equalsIgnoreCase(
							factors[j].getDisplayName())) {
						throw new IllegalArgumentException(
								"Duplicate Entry Names: index " + i
										+ " and index " + j);
					}

					if (Double.doubleToLongBits(factors[i].getFactor()) == Double
							.doubleToLongBits(factors[j].getFactor())) {
						throw new IllegalArgumentException(
								"Duplicate Entry Factor: index " + i
										+ " and index " + j);
					}
				}
			}
		}

		// Selection returns to the default; setZoomFactor returns early if it is already selected,
		// so listeners are notified only on an actual change.
		setZoomFactor(zoomFactors[0]);
	}

	@Override
	public void setColorScheme(ColorScheme colorScheme,
			final boolean candidateChange) {
		Validator.requireNonNull("colorScheme", colorScheme);

		// A scheme equal to the current one is ignored, so no logging, color reload or
		// notification happens.
		if (!selectedColorScheme.equals(colorScheme)) {
			if (candidateChange) {
				LOG.info("The candidate changed the color scheme from '"
						+ selectedColorScheme.getName() + "' to '"
						+ colorScheme.getName() + "'");
			} else {
				LOG.info("The system changed the color scheme from '"
						+ selectedColorScheme.getName() + "' to '"
						+ colorScheme.getName() + "'");
			}
			selectedColorScheme = colorScheme;

			// The container must switch schemes before updateColors, since updateColors reads
			// every color from the container.
			resourceContainer.setColorScheme(colorScheme);
			updateColors();
			// Listeners are told only after the new look and feel and UIManager defaults are in
			// place.
			notifyLookAndFeelListeners();
		}
	}

	@Override
	public void setDeliveryFrameDimension(DeliveryFrameSize dimension) {
		deliveryFrameDimension = dimension;
	}

	@Override
	public void setGraphicsAdaptorID(String adaptorID) {
		// A null ID keeps the previous one, but the current device is still passed to
		// DeliveryFrameSize below.
		if (adaptorID != null) {
			// A one-character ID gets a prefix: "2" becomes "\Display2".
			if (adaptorID.length() == 1) {
				this.graphicsAdaptorId = "\\Display" + adaptorID;
			} else {
				this.graphicsAdaptorId = adaptorID;
			}
		}

		DeliveryFrameSize.setGraphicsDevice(getGraphicsDevice());
	}

	private static void installBorder(ResourceContainer rc, String lfBorderName, String colorCategoryPath,
			String colorName) {
		// The color is fetched with required set to true; if it comes back null, the UIManager key
		// is left as it was.
		final Color color = rc.getColorResource(colorCategoryPath, colorName, true);

		if (color != null) {
			UIManager.put(lfBorderName, BorderFactory.createLineBorder(color));
		}
	}

	@Override
	public void setZoomFactor(final DisplayScale factor) {
		if (factor == null) {
			throw new IllegalArgumentException("Null: zoomFactor");
		}

		// An equal factor returns before any logging, font rescaling or notification.
		if (selectedZoomFactor.equals(factor)) {
			return;
		}

		LOG.info("Zoom factor changed from " + selectedZoomFactor + " to " + factor);

		this.selectedZoomFactor = factor;
		// Every category's holder is rescaled so all zoomed fonts follow the new factor.
		fontSets.get(FontCategory.LARGE).applyZoomFactor(selectedZoomFactor);
		fontSets.get(FontCategory.NORMAL).applyZoomFactor(selectedZoomFactor);
		fontSets.get(FontCategory.SMALL).applyZoomFactor(selectedZoomFactor);
		fontSets.get(FontCategory.MESSAGE).applyZoomFactor(selectedZoomFactor);
		fontSets.get(FontCategory.ITEM_TEXT).applyZoomFactor(selectedZoomFactor);
		fontSets.get(FontCategory.TEXT_ENTRY).applyZoomFactor(selectedZoomFactor);
		fontSets.get(FontCategory.TOOLTIP).applyZoomFactor(selectedZoomFactor);
		
		UIManager.put("ToolTip.font", getZoomedFont(FontCategory.TOOLTIP, 96));

		notifyLookAndFeelListeners();
	}

	@Override
	public Font zoomFont(final Font base) {
		// Scales the given font directly by the selected factor without touching the holders in
		// fontSets.
		return DisplayUtils.scaleFont(base, selectedZoomFactor.getFactor());
	}

	@Override
	public ImageIcon zoomImage(final ImageIcon base) {
		return DisplayUtils.scaleIconByFactor(base,
				selectedZoomFactor.getFactor());
	}

	@Override
	public ImageIcon zoomImage(final ImageIcon base,
			final DisplayScale maximumZoomFactor) {
		// Uses the selected factor unless it exceeds the maximum, the same cap that
		// getSelectedZoomFactor applies.
		double target = selectedZoomFactor.getFactor();

		if (selectedZoomFactor.getFactor() > maximumZoomFactor.getFactor()) {
			target = maximumZoomFactor.getFactor();
		}

		return DisplayUtils.scaleIconByFactor(base, target);
	}
}

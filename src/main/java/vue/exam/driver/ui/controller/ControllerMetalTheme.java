/*
 * Supplies Metal theme colors from the SwingDefaults color fields of a UiStyleController, falling
 * back to the DefaultMetalTheme value for any field that is null. Each getter reads the owner's
 * field when it is called rather than copying it at construction, so the theme shows whatever
 * updateColors last assigned. installLookAndFeel creates a fresh instance and installs it before
 * setting the Metal look and feel, so the colors must be filled first.
 */
package vue.exam.driver.ui.controller;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

final class ControllerMetalTheme extends DefaultMetalTheme {
	/**
	 * Package-private fields of this controller are read directly; the owner's updateColors fills
	 * them before installLookAndFeel builds this theme.
	 */
	final UiStyleController owner;

	ControllerMetalTheme(UiStyleController owner) {
		this.owner = owner;
	}

	@Override
	public final ColorUIResource getControlHighlight() {
		if (owner.controlHighlightColor != null) {
			return owner.controlHighlightColor;
		} else {
			return super.getControlHighlight();
		}
	}

	@Override
	public final ColorUIResource getControlInfo() {
		if (owner.controlInfoColor != null) {
			return owner.controlInfoColor;
		} else {
			return super.getControlInfo();
		}
	}

	@Override
	public final ColorUIResource getControlShadow() {
		if (owner.controlShadowColor != null) {
			return owner.controlShadowColor;
		} else {
			return super.getControlShadow();
		}
	}

	@Override
	public final ColorUIResource getFocusColor() {
		if (owner.focusColor != null) {
			return owner.focusColor;
		} else {
			return super.getFocusColor();
		}
	}

	@Override
	public final ColorUIResource getPrimary1() {
		// The same null test in every getter lets resources override only some colors; a null
		// Primary1 keeps the stock Metal value.
		if (owner.primary1Color != null) {
			return owner.primary1Color;
		} else {
			return super.getPrimary1();
		}
	}

	@Override
	public final ColorUIResource getPrimary2() {
		if (owner.primary2Color != null) {
			return owner.primary2Color;
		} else {
			return super.getPrimary2();
		}
	}

	@Override
	public final ColorUIResource getPrimary3() {
		if (owner.primary3Color != null) {
			return owner.primary3Color;
		} else {
			return super.getPrimary3();
		}
	}

	@Override
	public final ColorUIResource getPrimaryControlHighlight() {
		if (owner.primaryControlHighlightColor != null) {
			return owner.primaryControlHighlightColor;
		} else {
			return super.getPrimaryControlHighlight();
		}
	}

	@Override
	public final ColorUIResource getPrimaryControlInfo() {
		if (owner.primaryControlInfoColor != null) {
			return owner.primaryControlInfoColor;
		} else {
			return super.getPrimaryControlInfo();
		}
	}

	@Override
	public final ColorUIResource getSecondary1() {
		if (owner.secondary1Color != null) {
			return owner.secondary1Color;
		} else {
			return super.getSecondary1();
		}
	}

	@Override
	public final ColorUIResource getSecondary2() {
		if (owner.secondary2Color != null) {
			return owner.secondary2Color;
		} else {
			return super.getSecondary2();
		}
	}

	@Override
	public final ColorUIResource getSecondary3() {
		if (owner.secondary3Color != null) {
			return owner.secondary3Color;
		} else {
			return super.getSecondary3();
		}
	}
}

/*
 * Defines the fixed set of attribute keys for drag-and-drop content nodes. Each key carries a
 * numeric id, a lowercase name, a display label, the Java type its value must have and a default
 * value. fromID matches the id exactly and fromString matches the name ignoring case; both throw
 * instead of returning null when nothing matches. The constructor rejects any name containing
 * whitespace, so a bad constant fails as soon as the enum class loads. The getters expose the
 * fields through Attribute, and toString yields the name rather than the constant identifier.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop.content;

import java.awt.Color;

import pearson.layout.VerticalAlignment2;
import pearson.model2.Attribute;
import pearson.model2.Node2;

public enum DragDropAttributeKey implements Attribute {
	/**
	 * Most keys default to null. The exceptions are ALLOW_SHUFFLE, RESPONSE_REQUIRED and
	 * SINGLE_USE_TOKENS (true), SHIFTING_ENABLED (false), the four border sides (1, typed as
	 * primitive int via Integer.TYPE), BORDER_COLOR (black) and VERTICAL_ALIGNMENT (MIDDLE).
	 * BORDER holds a single Node2, while COMPONENTS and TOKEN_RESTRICTIONS hold arrays of Node2.
	 */
	ALLOW_SHUFFLE(1322203139, "allow_shuffle", "Allow Shuffle", Boolean.class, true), BACKGROUND_COLOR(2036780306,
			"background_color", "Background Color", Color.class, null), BACKGROUND_IMAGE_IDENT(1505385595,
					"background_image_ident", "Background Image Ident", String.class, null), BORDER(-1383304148,
							"border", "Border", Node2.class, null), BORDER_BOTTOM(1861900702, "border_bottom",
									"Bottom Border", Integer.TYPE, 1), BORDER_COLOR(1723544976, "border_color",
											"Border Color", Color.class, Color.BLACK), BORDER_LEFT(748593210,
													"border_left", "Left Border", Integer.TYPE, 1), BORDER_RIGHT(
															1737214025, "border_right", "Right Border", Integer.TYPE,
															1), BORDER_TOP(1825271490, "border_top", "Top Border",
																	Integer.TYPE, 1), COMMENT(950398559, "comment",
																			"Comment", String.class, null), COMPONENTS(
																					-447446250, "components",
																					"Components", Node2[].class,
																					null), HEIGHT(-1221029593, "height",
																							"Height", Integer.class,
																							null), IDENT(100049392,
																									"ident", "Identity",
																									String.class,
																									null), HOVER_COLOR(
																											-227770720,
																											"hover_color",
																											"Hover Color",
																											Color.class,
																											null), RESPONSE_REQUIRED(
																													60522973,
																													"response_required",
																													"Response Required",
																													Boolean.class,
																													true), SEQUENCE(
																															1349547969,
																															"sequence",
																															"Sequence",
																															Integer.class,
																															null), SELECTED_COLOR(
																																	-2106465089,
																																	"selected_color",
																																	"Selected Color",
																																	Color.class,
																																	null), SINGLE_USE_TOKENS(
																																			-793273431,
																																			"single_use_tokens",
																																			"Single Use Tokens",
																																			Boolean.class,
																																			true), SHIFTING_ENABLED(
																																					-606546398,
																																					"shifting_enabled",
																																					"Shifting Enabled",
																																					Boolean.class,
																																					false), STYLED_TEXT(
																																							172355865,
																																							"styled_text",
																																							"Styled Text",
																																							String.class,
																																							null), TOKEN_RESTRICTIONS(
																																									314888877,
																																									"token_restrictions",
																																									"Token Restrictions",
																																									Node2[].class,
																																									null), VERTICAL_ALIGNMENT(
																																											1152559194,
																																											"vertical_alignment",
																																											"Vertical Alignment",
																																											VerticalAlignment2.class,
																																											VerticalAlignment2.MIDDLE), WIDTH(
																																													113126854,
																																													"width",
																																													"Width",
																																													Integer.class,
																																													null), X(
																																															0x00000078,
																																															"x",
																																															"X",
																																															Integer.class,
																																															null), Y(
																																																	0x00000079,
																																																	"y",
																																																	"Y",
																																																	Integer.class,
																																																	null), Z_ORDER(
																																																			-567924919,
																																																			"z_order",
																																																			"Z Order",
																																																			Integer.class,
																																																			null);

	/**
	 * Scans values() in declaration order and returns the first key whose id matches, so ids must
	 * stay distinct for the lookup to be unambiguous. For example, fromID(0x00000078) returns X,
	 * and an unknown id throws IllegalArgumentException.
	 */
	public static DragDropAttributeKey fromID(final int id) {
		for (final DragDropAttributeKey element : values()) {
			if (element.id == id)
				return element;
		}
		throw new IllegalArgumentException("Could not determine attribute for id:" + id);
	}

	/**
	 * Compares against the name field, not the constant identifier, ignoring case: "Z_ORDER" and
	 * "z_order" both give Z_ORDER, but "ZOrder" throws. A null value never matches, because
	 * equalsIgnoreCase(null) is false, so it also ends in the exception.
	 */
	public static DragDropAttributeKey fromString(final String value) {
		for (final DragDropAttributeKey element : values()) {
			if (element.name.equalsIgnoreCase(value))
				return element;
		}
		throw new IllegalArgumentException("Could not determine attribute for value" + value);
	}

	/**
	 * May be null, meaning the key has no default; the primitive-typed border sides hold a boxed
	 * Integer here.
	 */
	private final Object defaultValue;
	private final int id;
	private final String label;

	private final String name;
	/**
	 * Integer.TYPE on the border sides and Integer.class on the geometry keys are distinct Class
	 * objects, so code comparing value types sees them as different.
	 */
	private final Class<?> valueType;

	private DragDropAttributeKey(final int id, final String name, final String label, final Class<?> valueType,
			final Object defaultValue) {
		this.id = id;
		this.valueType = valueType;
		this.defaultValue = defaultValue;
		this.name = name;
		this.label = label;

		// The pattern must match the whole name, so any whitespace character anywhere (space, tab,
		// newline) is rejected. Labels are not checked and do contain spaces. A throw here happens
		// during enum initialization and surfaces as ExceptionInInitializerError.
		if (name.matches(".*\\s.*"))
			throw new IllegalArgumentException("AttributeKey name cannot contain white space characters: '" + name
					+ '\'');
	}

	@Override
	public final Object getDefault() {
		return this.defaultValue;
	}

	@Override
	public final int getId() {
		return this.id;
	}

	@Override
	public final String getLabel() {
		return this.label;
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public final Class<?> getValueType() {
		return this.valueType;
	}

	/**
	 * Returning the name means string conversion produces "z_order" rather than "Z_ORDER", and
	 * that text passes back through fromString.
	 */
	@Override
	public final String toString() {
		return this.name;
	}

}

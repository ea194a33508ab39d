/*
 * Defines the node types of drag-and-drop content and the validation rules each type applies to
 * its attributes and children. Each constant bundles a numeric id, a name, a label and a list of
 * NodeValidators, which the constructor wraps in one CompositeNodeValidator. Every accept,
 * permission and description method forwards to that composite. Rules that name other constants as
 * allowed child types are added in the static block once all constants exist, and the block then
 * hands the class to Schema2.validateNodeTypes. Lookups by id or by case-insensitive name throw
 * IllegalArgumentException when nothing matches.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop.content;

import static com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey.*;

import java.util.Arrays;
import java.util.Collection;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;
import pearson.model2.NodeType2;
import pearson.model2.Schema2;
import pearson.validation4.CompositeNodeValidator;
import pearson.validation4.MinSizeValidator;
import pearson.validation4.NodeValidator;
import pearson.validation4.OptionalAttributeValidator;
import pearson.validation4.RangeValidator;
import pearson.validation4.RegexValidator;
import pearson.validation4.RequiredAttributeValidator;
import pearson.validation4.ValidationDescription;

public enum DragDropNodeType implements NodeType2 {
	
	/**
	 * Requires COMPONENTS and also applies a minimum-size rule of 1 to it; the background and
	 * token behaviour flags are optional.
	 */
	CANVAS(
		-1367706280, "canvas", "Canvas",
		
		new RequiredAttributeValidator(
			
			COMPONENTS
		),
		
		new OptionalAttributeValidator(
			
			BACKGROUND_COLOR,
			BACKGROUND_IMAGE_IDENT,
			SHIFTING_ENABLED,
			SINGLE_USE_TOKENS
		),
		
		new MinSizeValidator(COMPONENTS, 1)
	),
	
	/**
	 * Has no required attributes; its optional border color and side widths take their defaults
	 * from DragDropAttributeKey. The static block makes it the only type permitted in the BORDER
	 * attribute of LABEL, TOKEN, TARGET and TOKEN_SOURCE.
	 */
	FOUR_SIDE_BORDER(
		1817056891, "four_side_border", "Four Side Border",
		
		new OptionalAttributeValidator(
			BORDER_COLOR,
			BORDER_BOTTOM,
			BORDER_LEFT,
			BORDER_RIGHT,
			BORDER_TOP
		)
	),
	
	
	/**
	 * Requires the five geometry attributes, and each is range-checked from 0 to
	 * Integer.MAX_VALUE, so negative coordinates or sizes are rejected. Unlike TOKEN and TARGET,
	 * it has no IDENT or SEQUENCE.
	 */
	LABEL(
		102727412, "label", "Label",
		
		new RequiredAttributeValidator(X, Y, HEIGHT, Z_ORDER, WIDTH),
		 
		new RangeValidator<>(HEIGHT, 0, Integer.MAX_VALUE),
		new RangeValidator<>(WIDTH, 0, Integer.MAX_VALUE),
		new RangeValidator<>(X, 0, Integer.MAX_VALUE),
		new RangeValidator<>(Y, 0, Integer.MAX_VALUE),
		new RangeValidator<>(Z_ORDER, 0, Integer.MAX_VALUE),
		
		new OptionalAttributeValidator(
			
			BACKGROUND_COLOR,
			BACKGROUND_IMAGE_IDENT,
			BORDER,
			STYLED_TEXT,
			VERTICAL_ALIGNMENT
			)
		
	),
	
	
	/**
	 * Adds IDENT and SEQUENCE to the geometry set. IDENT must be at most 36 letters, digits,
	 * hyphens, dots, underscores or colons, and it is checked alongside a one-element list holding
	 * ${editor.item.itemId}, a string the pattern alone would reject because of its $ and braces.
	 */
	TARGET(
		-880905839, "target", "Target",
		
		new RequiredAttributeValidator(IDENT, X, Y, HEIGHT, SEQUENCE, Z_ORDER, WIDTH), 
		
		new RegexValidator("[A-Za-z0-9\\-._:]{0,36}", Arrays.asList(new String[]{"${editor.item.itemId}"}), IDENT),
		new RangeValidator<>(HEIGHT, 0, Integer.MAX_VALUE),
		new RangeValidator<>(WIDTH, 0, Integer.MAX_VALUE),
		new RangeValidator<>(SEQUENCE, 0, Integer.MAX_VALUE), 
		new RangeValidator<>(X, 0, Integer.MAX_VALUE),
		new RangeValidator<>(Y, 0, Integer.MAX_VALUE),
		new RangeValidator<>(Z_ORDER, 0, Integer.MAX_VALUE),
		
		new OptionalAttributeValidator(
			BACKGROUND_COLOR,
			BACKGROUND_IMAGE_IDENT,
			BORDER,
			RESPONSE_REQUIRED,
			STYLED_TEXT,
			TOKEN_RESTRICTIONS,
			VERTICAL_ALIGNMENT
		)
	),
	
	
	/**
	 * Uses the same required set, regex and ranges as TARGET but without RESPONSE_REQUIRED or
	 * TOKEN_RESTRICTIONS. The rules are written out separately, so a change to one constant does
	 * not reach the other.
	 */
	TOKEN(
		110541305, "token", "Token",
		
		new RequiredAttributeValidator(IDENT, X, Y, HEIGHT, SEQUENCE, Z_ORDER, WIDTH),
		 
		new RegexValidator("[A-Za-z0-9\\-._:]{0,36}", Arrays.asList(new String[]{"${editor.item.itemId}"}), IDENT),
		new RangeValidator<>(HEIGHT, 0, Integer.MAX_VALUE),
		new RangeValidator<>(WIDTH, 0, Integer.MAX_VALUE),
		new RangeValidator<>(SEQUENCE, 0, Integer.MAX_VALUE),
		new RangeValidator<>(X, 0, Integer.MAX_VALUE),
		new RangeValidator<>(Y, 0, Integer.MAX_VALUE),
		new RangeValidator<>(Z_ORDER, 0, Integer.MAX_VALUE),
		
		new OptionalAttributeValidator(
			
			BACKGROUND_COLOR,
			BACKGROUND_IMAGE_IDENT,
			STYLED_TEXT,
			BORDER,
			VERTICAL_ALIGNMENT
		)
		
	),
	
	
	/**
	 * The label "Token Container" differs from the name "token_source"; fromString matches only
	 * the name.
	 */
	TOKEN_SOURCE(
		-1273220831, "token_source", "Token Container",
		
		new RequiredAttributeValidator(X, Y, HEIGHT, Z_ORDER, WIDTH),
		 
		new RangeValidator<>(HEIGHT, 0, Integer.MAX_VALUE),
		new RangeValidator<>(WIDTH, 0, Integer.MAX_VALUE),
		new RangeValidator<>(X, 0, Integer.MAX_VALUE),
		new RangeValidator<>(Y, 0, Integer.MAX_VALUE),
		new RangeValidator<>(Z_ORDER, 0, Integer.MAX_VALUE),

		new OptionalAttributeValidator(
			
			BACKGROUND_COLOR,
			BACKGROUND_IMAGE_IDENT,
			BORDER,
			SHIFTING_ENABLED
		),
		
		new MinSizeValidator(COMPONENTS, 1)
	),
	
	
	/**
	 * Only IDENT is required, with the same pattern as TOKEN and TARGET. The static block makes
	 * this the element type allowed in TARGET's TOKEN_RESTRICTIONS.
	 */
	TOKEN_RESTRICTION(
		10157702, "token_restriction", "Token Restriction",
		
		new RequiredAttributeValidator(IDENT),
		
		new RegexValidator("[A-Za-z0-9\\-._:]{0,36}", Arrays.asList(new String[]{"${editor.item.itemId}"}), IDENT)
	);
	
	
	// child type restrictions refer to other constants, so they are set once all constants exist
	static
	{
		// A canvas may hold LABEL, TOKEN, TOKEN_SOURCE and TARGET components, but not another
		// CANVAS, a FOUR_SIDE_BORDER or a TOKEN_RESTRICTION.
		CANVAS.rules.restrictAttributeTypes(COMPONENTS, LABEL, TOKEN, TOKEN_SOURCE, TARGET);
		TOKEN.rules.restrictAttributeTypes(BORDER, FOUR_SIDE_BORDER);
		TARGET.rules.restrictAttributeTypes(BORDER, FOUR_SIDE_BORDER);
		LABEL.rules.restrictAttributeTypes(BORDER, FOUR_SIDE_BORDER);
		TOKEN_SOURCE.rules.restrictAttributeTypes(BORDER, FOUR_SIDE_BORDER);
		// TOKEN_SOURCE receives a second restriction on a different attribute: its components may
		// only be TOKEN nodes.
		TOKEN_SOURCE.rules.restrictAttributeTypes(COMPONENTS, TOKEN);
		TARGET.rules.restrictAttributeTypes(TOKEN_RESTRICTIONS, TOKEN_RESTRICTION);
		
		// Runs after the restrictions above so the schema check sees each type's complete rule
		// set.
		Schema2.validateNodeTypes(DragDropNodeType.class);
	}

	
	/**
	 * Returns the concrete enum type, while fromString returns NodeType2, so callers of fromString
	 * need a cast to reach enum-specific members.
	 */
	public static DragDropNodeType fromID(final int id) {
		for (final DragDropNodeType element : values()) {
			if (element.id == id) return element;
		}
		throw new IllegalArgumentException("unknown node type id "+id);
	}

	/**
	 * A null name matches nothing, because equalsIgnoreCase(null) is false, and so it throws.
	 */
	public static NodeType2 fromString(final String name) {
		for (final DragDropNodeType element : values()) {
			if (element.name.equalsIgnoreCase(name)) return element;
		}
		throw new IllegalArgumentException("unknown node type "+name);
	}
	
	private final int id;

	private final String label;

	private final String name;
	
	/**
	 * Built once per constant in the constructor and extended only by the restrictAttributeTypes
	 * calls in the static block.
	 */
	private final CompositeNodeValidator rules;
	
	private DragDropNodeType(
		final int id, final String name, final String label,
		final NodeValidator... nodeValidators
		)
	{
		this.id = id;
		this.name = name;
		this.label = label;
		this.rules = new CompositeNodeValidator(nodeValidators);
		
		// The check runs after the fields are assigned; a throw here aborts initialization of the
		// whole enum.
		if (name.matches(".*\\s.*"))
			throw new IllegalArgumentException("NodeType name cannot contain white space characters: '"+name+'\'');
	}

	@Override
	public final Collection<Diagnostic> acceptAttribute(final Node2 node, final Attribute key, final Object value) {
		return this.rules.acceptAttribute(node, key, value);
	}

	@Override
	public final Collection<Diagnostic> acceptChild(final Node2 node, final Node2 child) {
		return this.rules.acceptChild(node, child);
	}

	@Override
	public final Collection<Diagnostic> acceptContent(final Node2 node) {
		return this.rules.acceptContent(node);
	}

	@Override
	public final int getID() {
		return this.id;
	}

	/**
	 * Ties every node type to DragDropAttributeKey as the enum its attribute keys come from.
	 */
	@Override
	public final Class<? extends Attribute> getKeyType() {
		return DragDropAttributeKey.class;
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
	public final Collection<NodeType2> getPermittedChildren() {
		return this.rules.getPermittedChildren();
	}

	@Override
	public final Collection<ValidationDescription> getValidationDescriptions() {
		return this.rules.getValidationDescriptions();
	}

	@Override
	public final Collection<?> getValueRestrictions(final Attribute key) {
		return this.rules.getValueRestrictions(key);
	}

	@Override
	public final boolean isAttributeAllowed(final Attribute key) {
		return this.rules.isAttributeAllowed(key);
	}

	@Override
	public final boolean isChildAllowed(final Node2 node, final Node2 child) {
		return this.rules.isChildAllowed(node, child);
	}

	/**
	 * Yields the lowercase name, which fromString accepts back.
	 */
	@Override
	public final String toString() {
		return this.name;
	}

}

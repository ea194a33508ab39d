/*
 * Defines a registry of typed attribute keys, each built with a numeric id, a value class, an
 * optional default value, a name and a label. Class initialization first builds every constant.
 * The static block then reads the public AttributeKey fields by reflection and registers each one
 * in an id map and a name map. It rejects the whole set if any id, lower-cased name or lower-cased
 * label repeats, then builds each ExamProfile's list of supported keys from the EngineSelection
 * annotations on the class and on each field. The id and name lookups read those maps,
 * addAttributeKey extends them at run time, and isSupported reads the per-profile lists.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import pearson.common.NamedSelectable;
import vue.exam.core.util.FilterType;
import vue.exam.core.util.ForceCaseType;
import vue.exam.core.util.OrderedMap;
import vue.exam.core.util.ResponseValidatorType;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.ui.util.Anchor;

/**
 * The class-level annotation drives the allMembers branch of the static block: for each profile it
 * names (here ATHENA), every AttributeKey field goes into that profile's supported list, whatever
 * the field's own annotation says. This holds provided the annotation can be read by reflection at
 * run time.
 */
@EngineSelection(ExamProfile.ATHENA)
public class AttributeKey extends NamedSelectable {

	/**
	 * String key whose default is the text "Accepted", returned by getDefault when no value is
	 * given. Its field annotation lists MINERVA, so it appears in MINERVA's supported list even
	 * though the class annotation does not name MINERVA.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ACCEPTED_VALUE = new AttributeKey(
		-413861159, String.class, "Accepted", "accepted_value", "Accepted Value"
	);

	/**
	 * The name "acceptedsection" has no underscore, unlike the constant. There is no default, so
	 * getDefault returns null.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ACCEPTED_SECTION = new AttributeKey(
		140789086, String.class, null, "acceptedsection", "Accepted Section ID"
	);

	/**
	 * Has no field annotation, so it reaches a profile's supported list only through the
	 * class-level annotation. For MINERVA it is left out.
	 */
	public static final AttributeKey ACCOMMODATIONS = new AttributeKey(
		-542799263, ContentNode[].class, null, "accommodations", "Accommodations"
	);

	/**
	 * An array-of-nodes key with a null default and no field annotation. It appears only in the
	 * lists of profiles named on the class.
	 */
	public static final AttributeKey ACTIONS = new AttributeKey(
		-1161803523, ContentNode[].class, null, "actions", "Actions"
	);

	@Deprecated
	public static final AttributeKey ACTION_TYPE = new AttributeKey(
		5, ResponseActionType.class, null, "action", "Action"
	);

	/**
	 * For a primitive boolean value type the default is stored boxed, so getDefault returns
	 * Boolean.FALSE rather than a primitive.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ADJUSTMENT_ALLOWED = new AttributeKey(
		661, boolean.class, Boolean.FALSE, "adjustment_allowed", "Adjustment Allowed"
	);

	/**
	 * Defaults to Boolean.TRUE, unlike most boolean keys here, which default to FALSE or to null.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey AFFECTS_COMPLETENESS = new AttributeKey(
		-1358216783, boolean.class, Boolean.TRUE, "affects_completeness", "Affects Completeness"
	);

	/**
	 * The default is the ALL constant of the key's own value type, and getDefault returns that
	 * same object.
	 */
	public static final AttributeKey ALLOWED_ELAPSED_TIME_ADJUSTMENT = new AttributeKey(
		294, ElapsedTimeAdjustmentType.class, ElapsedTimeAdjustmentType.ALL, "allowed_elapsed_time_adjustment",
		"Allowed Elapsed Time Adjustment"
	);

	/**
	 * Boolean key defaulting to TRUE; its field annotation puts it in MINERVA's supported list.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ALLOW_CHOICE_FOCUS = new AttributeKey(
		145866224, boolean.class, Boolean.TRUE, "allow_choice_focus", "Allow Choice Focus"
	);

	/**
	 * Uses the small id 298. Ids only need to be unique across all keys, so small and large ids
	 * mix freely.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ALLOW_COMMENTS = new AttributeKey(
		298, boolean.class, Boolean.FALSE, "allow_comments", "Allow Comments"
	);
	
	/**
	 * No field annotation, so MINERVA's list leaves it out. The split constructor arguments have
	 * no effect.
	 */
	public static final AttributeKey ALLOW_POPUPS = new AttributeKey(
		-1006736643, boolean.class, Boolean.FALSE,
		"allow_popups", "Allow Popups"
	);

	/**
	 * A MINERVA boolean key defaulting to FALSE. Its name abbreviates words from the label, so the
	 * two strings differ.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ALLOW_PREV_IF_RESP_REQ = new AttributeKey(
		1890670267, boolean.class, Boolean.FALSE, "allow_prev_if_resp_req", "Allow Previous If Response Required"
	);

	/**
	 * Ids 2000 and 2001 belong to this pair. Any runtime key added with either id is refused by
	 * checkDuplicates.
	 */
	public static final AttributeKey ALL_CORRECT_COMPARATOR = new AttributeKey(
		2000, ContentNode.class, null, "all_correct_comparator", "All Correct Response Item Comparator"
	);

	/**
	 * No default node. getDefault returns null and callers must supply their own comparator node.
	 */
	public static final AttributeKey ALL_INCORRECT_COMPARATOR = new AttributeKey(
		2001, ContentNode.class, null, "all_incorrect_comparator", "All Incorrect Response Item Comparator"
	);

	/**
	 * Id 1 is the smallest id among the constants, and nothing reserves it beyond the duplicate
	 * check.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ANCHOR = new AttributeKey(
		1, Anchor.class, null, "anchor", "Anchor"
	);

	/**
	 * Deprecated but still registered with its boxed TRUE default, so looking up id 12 still finds
	 * it.
	 */
	@Deprecated
	public static final AttributeKey ANSWER_FINAL = new AttributeKey(
		12, boolean.class, Boolean.TRUE, "answer_final", "Answers Final"
	);

	/**
	 * The name "appConfig" is mixed case. checkDuplicates lower-cases names, so no other key may
	 * use "appconfig" in any casing.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey APP_CONFIG = new AttributeKey(
		1037044931, ContentNode.class, null, "appConfig", "Application Configuration"
	);

	/**
	 * MINERVA key holding nodes. APPLICATION_NAMES below, with the adjacent id 3003, is
	 * deprecated.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey APPLICATIONS = new AttributeKey(
		3004, ContentNode[].class, null, "applications", "Applications"
	);

	/**
	 * Deprecated String[] key. It stays registered, so the name "application_names" cannot be
	 * reused.
	 */
	@Deprecated
	public static final AttributeKey APPLICATION_NAMES = new AttributeKey(
		3003, String[].class, null, "application_names", "Application Names"
	);

	/**
	 * Plain String key with no default and no field annotation.
	 */
	public static final AttributeKey ARGUMENT = new AttributeKey(
		-1589682499, String.class, null, "argument", "Argument"
	);

	/**
	 * Array-of-nodes key listed for MINERVA by its field annotation.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ASSESSMENT_METADATA = new AttributeKey(
		697, ContentNode[].class, null, "assessment_metadata", "Assessment Metadata"
	);

	/**
	 * The constructor receives the name "auto_advance_timeout" and the label "Auto Advance
	 * Timeout", not the constant's spelling. Its value type is boolean and its default is FALSE.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey AUTO_ADVANCE_DIALOG = new AttributeKey(
		28476580,
		boolean.class,
		Boolean.FALSE,
		"auto_advance_timeout",
		"Auto Advance Timeout"
	);

	/**
	 * Boolean value type with a null default. getDefault returns null, so unboxing the result
	 * straight into a boolean would throw NullPointerException.
	 */
	public static final AttributeKey AUTO_PLAY = new AttributeKey(
		1183080243, boolean.class, null, "auto_play", "Auto Play Media"
	);

	/**
	 * Like AUTO_PLAY, a null default on a primitive boolean type; callers must check for null
	 * before unboxing.
	 */
	public static final AttributeKey AUTO_LOOP = new AttributeKey(
		23910938, boolean.class, null, "auto_loop", "Auto Loop Media"
	);

	/**
	 * Node-valued key, distinct from the Color-valued BACKGROUND_COLOR below. Only the ids and
	 * names must differ.
	 */
	public static final AttributeKey BACKGROUND = new AttributeKey(
		-1332194002, ContentNode.class, null, "background", "Background"
	);

	/**
	 * Color key labeled "Back Color". Labels are compared case-insensitively, so no other key may
	 * use that label.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BACKGROUND_COLOR = new AttributeKey(
		10, Color.class, null, "background_color", "Back Color"
	);

	/**
	 * Color key with no default or field annotation.
	 */
	public static final AttributeKey BAR_COLOR = new AttributeKey(
		6665, Color.class, null, "bar_color", "Bar Color"
	);

	/**
	 * MINERVA String key with no default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BLOCK_IDENT = new AttributeKey(
		735898527, String.class, null, "block_ident", "Block Identity"
	);

	/**
	 * Its value type is BooleanOperation, and the default is null, so there is no fallback
	 * operation.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BOOLEAN_OPERATION = new AttributeKey(
		15, BooleanOperation.class, null, "boolean_operation", "Boolean Operation"
	);

	/**
	 * Uses java.awt.Insets as the value type, as INSETS does; sharing a value type is allowed,
	 * only the ids, names and labels must be unique.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BORDER = new AttributeKey(
		2938298, Insets.class, null, "border", "Border"
	);

	/**
	 * Node-valued counterpart to BORDER; the names "border" and "border_node" differ, so both pass
	 * checkDuplicates.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BORDER_NODE = new AttributeKey(
		748662325, ContentNode.class, null, "border_node", "Border Node"
	);

	/**
	 * MINERVA Color key with no default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BORDER_COLOR = new AttributeKey(
		220382193, Color.class, null, "border_color", "Border Color"
	);

	/**
	 * int value type with a null default; callers unboxing getDefault must handle null.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BORDER_THICKNESS = new AttributeKey(
		-770891999, int.class, null, "border_thickness", "Border Thickness"
	);

	/**
	 * Not annotated, and defaults to Boolean.TRUE.
	 */
	public static final AttributeKey BOUND_THETA_ESTIMATE = new AttributeKey(
		291038, boolean.class, Boolean.TRUE, "bound_theta_estimate", "Bound Theta Estimate"
	);

	/**
	 * MINERVA boolean key with id 20 and a FALSE default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BREAKABLE = new AttributeKey(
		20, boolean.class, Boolean.FALSE, "breakable", "Breakable"
	);

	/**
	 * Array-of-nodes key with no field annotation, so MINERVA's list leaves it out.
	 */
	public static final AttributeKey BUTTONS = new AttributeKey(
		26, ContentNode[].class, null, "buttons", "Buttons"
	);

	/**
	 * MINERVA key holding an array of action nodes, separate from BUTTONS.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey BUTTON_ACTIONS = new AttributeKey(
		1433978096, ContentNode[].class, null, "button_actions", "Button Actions"
	);

	/**
	 * The name "calculatorPermittedModes" is camel case; duplicates are detected after
	 * lower-casing.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey CALCULATOR_PERMITTED_MODES = new AttributeKey(
		781476762, String[].class, null, "calculatorPermittedModes", "Calculator Permitted Modes"
	);

	/**
	 * String key with no default; like the key above, its name is camel case.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey CALCULATOR_START_MODE = new AttributeKey(
		-828610493, String.class, null, "calculatorStartMode", "Calculator Start Mode"
	);

	/**
	 * The name is just "case". The default literal false is autoboxed through Boolean.valueOf and
	 * so yields Boolean.FALSE, the same object other keys pass explicitly.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey CASE_SENSITIVE = new AttributeKey(
		-2039584410, boolean.class, false, "case", "Case Sensitive"
	);

	/**
	 * Default Integer.MAX_VALUE, boxed. Paired with CASE_STUDY_MIN_POSITION's default of 0.
	 */
	public static final AttributeKey CASE_STUDY_MAX_POSITION = new AttributeKey(
		-1113006647, int.class, Integer.MAX_VALUE, "case_study_max_position", "Case Study Maximum Position"
	);

	/**
	 * Default boxed Integer 0; the upper bound's key sits just above.
	 */
	public static final AttributeKey CASE_STUDY_MIN_POSITION = new AttributeKey(
		-638580581, int.class, 0, "case_study_min_position", "Case Study Minimum Position"
	);

	/**
	 * int type with a null default. Unlike the min and max keys, it has no numeric fallback.
	 */
	public static final AttributeKey CASE_STUDY_SELECT_COUNT = new AttributeKey(
		1783705772, int.class, null, "case_study_select_count", "Case Study Select Count"
	);

	/**
	 * Array-of-nodes key with no annotation.
	 */
	public static final AttributeKey CASE_STUDY_TYPES = new AttributeKey(
		1200955380, ContentNode[].class, null, "case_study_types", "Case Study Types"
	);

	/**
	 * The ids of the three case-study-type keys differ by small amounts (583660159, 583661956,
	 * 583662194). Each must stay unique.
	 */
	public static final AttributeKey CASE_STUDY_TYPE_KEY = new AttributeKey(
		583660159, String.class, null, "case_study_type_key", "Case Study Type Key"
	);

	/**
	 * Default Integer.MAX_VALUE, boxed.
	 */
	public static final AttributeKey CASE_STUDY_TYPE_MAX = new AttributeKey(
		583661956, int.class, Integer.MAX_VALUE, "case_study_type_max", "Case Study Type Maximum"
	);

	/**
	 * Default boxed Integer 0.
	 */
	public static final AttributeKey CASE_STUDY_TYPE_MIN = new AttributeKey(
		583662194, int.class, 0, "case_study_type_min", "Case Study Type Minimum"
	);

	/**
	 * Array-of-nodes key with no annotation and no default.
	 */
	public static final AttributeKey CHEATING_ALGORITHMS = new AttributeKey(
		12046052, ContentNode[].class, null, "cheating_algorithms", "Cheating Algorithms"
	);

	/**
	 * MINERVA key with the small id 40.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey CHILD_METADATA = new AttributeKey(
		40, ContentNode[].class, null, "child_metadata", "Child Metadata"
	);

	/**
	 * Raw Map value type. The name differs from the constant and is singular, so it must be used
	 * exactly as written here.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey CHILD_PRECONDITIONS = new AttributeKey(
		158690148, Map.class, null, "pearsonvue_child_precondition", "Child Preconditions"
	);

	/**
	 * String[] value type; the default is null, not an empty array.
	 */
	public static final AttributeKey CLASSES = new AttributeKey(
		853620774, String[].class, null, "classes", "Classes"
	);

	/**
	 * MINERVA boolean key defaulting to FALSE.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey COMMENT_REVIEWABLE = new AttributeKey(
		50215, boolean.class, Boolean.FALSE, "comment_reviewable", "Comment Reviewable"
	);

	/**
	 * String key with id 2028, which sits in the 2000-range block shared by the comparator and
	 * content-area keys.
	 */
	public static final AttributeKey COMPARATOR_NAME = new AttributeKey(
		2028, String.class, null, "comparator_name", "Comparator Name"
	);

	/**
	 * Its value type is ComparisonTest, with no default.
	 */
	public static final AttributeKey COMPARISON_TEST = new AttributeKey(
		55, ComparisonTest.class, null, "comparison_test", "Comparison Test"
	);

	/**
	 * String key with no annotation; the matching initial-response key below is deprecated.
	 */
	public static final AttributeKey COM_CORRECT_RESPONSE = new AttributeKey(
		-1640994956, String.class, null, "com_correct_response", "COM Correct Response"
	);

	/**
	 * Deprecated and still registered under id -861155878.
	 */
	@Deprecated
	public static final AttributeKey COM_INITIAL_RESPONSE = new AttributeKey(
		-861155878, String.class, null, "com_initial_response", "COM Initial Response"
	);

	/**
	 * Count key of type int with a null default; the scored and unscored counts below behave the
	 * same way.
	 */
	public static final AttributeKey COM_ITEM_COUNT = new AttributeKey(
		-707142047, int.class, null, "com_item_count", "COM Item Count"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey COM_SCORED_COUNT = new AttributeKey(
		682857632, int.class, null, "com_scored_count", "COM Scored Count"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey COM_UNSCORED_COUNT = new AttributeKey(
		1633484345, int.class, null, "com_unscored_count", "COM Unscored Count"
	);

	/**
	 * Array of content-area nodes with id 2002.
	 */
	public static final AttributeKey CONTENT_AREAS = new AttributeKey(
		2002, ContentNode[].class, null, "content_areas", "Content Areas"
	);

	/**
	 * Default boxed Integer 0, so getDefault can be unboxed without a null check, unlike most int
	 * keys here.
	 */
	public static final AttributeKey CONTENT_AREA_GDT_ITEM_COUNT = new AttributeKey(
		2003, int.class, 0, "content_area_gdt_item_count", "Content Area GDT Item Count"
	);

	/**
	 * String key with id 2004.
	 */
	public static final AttributeKey CONTENT_AREA_KEY = new AttributeKey(
		2004, String.class, null, "content_area_key", "Content Area Key"
	);

	/**
	 * Default Integer.MAX_VALUE, boxed.
	 */
	public static final AttributeKey CONTENT_AREA_MAX = new AttributeKey(
		-1460368456, int.class, Integer.MAX_VALUE, "content_area_max", "Content Area Maximum"
	);

	/**
	 * Default boxed Integer 0.
	 */
	public static final AttributeKey CONTENT_AREA_MIN = new AttributeKey(
		-1460368218, int.class, 0, "content_area_min", "Content Area Minimum"
	);

	/**
	 * double value type with no default; getDefault returns null.
	 */
	public static final AttributeKey CONTENT_AREA_PERCENTAGE = new AttributeKey(
		2005, double.class, null, "content_area_percentage", "Content Area Percentage"
	);

	/**
	 * Node-valued key with no annotation.
	 */
	public static final AttributeKey CONTENT_BALANCER = new AttributeKey(
		-1719377380, ContentNode.class, null, "content_balancer", "Content Balancer"
	);

	/**
	 * The name "continue" is a Java keyword, but only as a string value, so the constructor
	 * accepts it.
	 */
	public static final AttributeKey CONTINUE = new AttributeKey(
		70, boolean.class, Boolean.FALSE, "continue", "Continue"
	);

	/**
	 * Defaults to AvailabilityOption.NEVER, the same default used by IS_CORRECT_AVAILABLE and
	 * SOLUTION_AVAILABLE.
	 */
	public static final AttributeKey CORRECT_RESPONSE_AVAILABLE = new AttributeKey(
		85, AvailabilityOption.class, AvailabilityOption.NEVER, "correct_response_available", "Correct Response Available"
	);

	/**
	 * Defaults to ModeOption.ON_DEMAND.
	 */
	public static final AttributeKey CORRECT_RESPONSE_MODE = new AttributeKey(
		86, ModeOption.class, ModeOption.ON_DEMAND, "correct_response_mode", "Correct Response Mode"
	);

	/**
	 * MINERVA double key with a null default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey CUT_SCORE = new AttributeKey(
		2006, double.class, null, "cut_score", "Cut Score"
	);

	/**
	 * The label "Text Decorators" differs from the constant's wording.
	 */
	public static final AttributeKey DECORATIONS = new AttributeKey(
		90, ContentNode[].class, null, "decorations", "Text Decorators"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DEDUCT_OVERTIME_FROM_SECTION = new AttributeKey(
		295, boolean.class, Boolean.TRUE, "deduct_overtime_from_section", "Deduct Overtime From Section"
	);

	/**
	 * boolean with a null default; callers must test for null before unboxing.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DEFAULT_HOTKEYS_ENABLED = new AttributeKey(
		3266, boolean.class, null, "default_hotkeys_enabled", "Default Hotkeys Enabled"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey DELAY = new AttributeKey(
		32237804, int.class, null, "delay", "Delay"
	);

	/**
	 * Deprecated yet registered; its FALSE default is still returned by getDefault.
	 */
	@Deprecated
	public static final AttributeKey DELIVERY_HISTORY_ENABLED = new AttributeKey(
		14410104, boolean.class, Boolean.FALSE, "delivery_history_enabled", "Delivery History Enabled"
	);

	/**
	 * Registered under the name "alt", not "description", so anything keyed by the name must use
	 * "alt".
	 */
	public static final AttributeKey DESCRIPTION = new AttributeKey(
		96681, String.class, null, "alt", "Description of an image"
	);

	/**
	 * int key with a null default.
	 */
	public static final AttributeKey DIFFERENCE = new AttributeKey(
		1728361789, int.class, null, "difference", "Difference"
	);

	/**
	 * Array-of-nodes key with no annotation; its label is longer than its name.
	 */
	public static final AttributeKey DIMENSIONS = new AttributeKey(
		3267, ContentNode[].class, null, "dimensions", "Vantage Intellimetric Web API Dimensions"
	);

	/**
	 * The name is "dir", not the constant's spelling.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey CONTENT_DIRECTION = new AttributeKey(
		99469, String.class, null, "dir", "Content Direction"
	);

	/**
	 * String key with no annotation.
	 */
	public static final AttributeKey DISPLAY_COMPONENT_IDENTIFIER = new AttributeKey(
		171132040, String.class, null, "display_component_identifier", "Display Component Identifier"
	);

	/**
	 * boolean with a null default, listed for MINERVA.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DISPLAY_TITLE = new AttributeKey(
		-1466137445, boolean.class, null, "display_title", "Display item title in review/navigator"
	);

	/**
	 * MINERVA String key.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DROP_DOWN_OPTION_IDENT = new AttributeKey(
		-1832331053, String.class, null, "drop_down_option_ident", "Drop Down Option Ident"
	);

	/**
	 * long value type with a boxed Long 0 default, so getDefault returns a Long, not an Integer.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DURATION = new AttributeKey(
		154, long.class, 0L, "duration", "Duration"
	);

	/**
	 * MINERVA array-of-nodes key.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DURATION_ACTIONS = new AttributeKey(
		-1719178926, ContentNode[].class, null, "duration_actions", "Duration Actions"
	);

	/**
	 * The default 0D boxes to a Double. Casting getDefault to Integer would throw
	 * ClassCastException.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DURATION_ADJUSTMENT_RATIO = new AttributeKey(
		10283, double.class, 0D, "duration_adjustment_ratio", "Duration Adjustment Ratio"
	);

	/**
	 * MINERVA array-of-nodes key.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DURATION_EVENTS = new AttributeKey(
		1600184868, ContentNode[].class, null, "duration_events", "Duration Events"
	);

	/**
	 * long with a boxed Long 0 default, like DURATION.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey DURATION_TRIGGER = new AttributeKey(
		-1617267187, long.class, 0L, "duration_trigger", "Duration Trigger"
	);

	/**
	 * Defaults to TRUE.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey END_ASSESSMENT = new AttributeKey(
		160, boolean.class, Boolean.TRUE, "end_assessment", "End Assessment"
	);

	/**
	 * Defaults to FALSE. Its label "Assessment Resumable" leaves out "End".
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey END_ASSESSMENT_RESUMABLE = new AttributeKey(
		164, boolean.class, Boolean.FALSE, "end_assessment_resumable", "Assessment Resumable"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey END_FRAME = new AttributeKey(
		6740524, int.class, null, "end_frame", "End Frame"
	);

	/**
	 * String key; the error and exit URL keys below use the neighbouring ids 352953 and 352952.
	 */
	public static final AttributeKey ENTRY_URL = new AttributeKey(
		352951, String.class, null, "entry_url", "Entry URL"
	);

	/**
	 * The name "enumerated" and the label "Item given an ordinal" both differ from the constant;
	 * the default is TRUE.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ENUMERATE_ITEM = new AttributeKey(
		-920660352, boolean.class, Boolean.TRUE, "enumerated", "Item given an ordinal"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey ERROR_TOLERANCE = new AttributeKey(
		-949988714, double.class, null, "error_tolerance", "Error Tolerance"
	);

	/**
	 * String key; its id is one above ENTRY_URL's.
	 */
	public static final AttributeKey ERROR_URL = new AttributeKey(
		352953, String.class, null, "error_url", "Error URL"
	);

	/**
	 * The default is the string "responseUpdated" and the name is camel case; getDefault returns
	 * that String.
	 */
	public static final AttributeKey EVALUATED_WHEN = new AttributeKey(
		56, String.class, "responseUpdated", "evaluatedWhen", "Point at which Response Condition Evaluated"
	);

	/**
	 * The name is "toolbar" and the default string is "edit-only".
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ESSAY_TOOLBAR = new AttributeKey(
		-1140094085, String.class, "edit-only", "toolbar", "Essay Toolbar"
	);

	/**
	 * The value type is EvaluationEngineType and there is no default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EVALUATION_ENGINE = new AttributeKey(
		170, EvaluationEngineType.class, null, "evaluation_engine", "Evaluation Engine"
	);

	/**
	 * Node-valued and listed for MINERVA.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EVALUATION_PARAMETERS = new AttributeKey(
		172, ContentNode.class, null, "evaluation_parameters", "Evaluation Parameters"
	);

	/**
	 * Array type despite the singular name "evaluator".
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EVALUATOR = new AttributeKey(
		175, ContentNode[].class, null, "evaluator", "Evaluator"
	);

	/**
	 * The six exam-component String and node keys all carry MINERVA annotations and null defaults.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXAM_COMPONENT_COMPILED_VERSION = new AttributeKey(
		-314297780, String.class, null, "exam_component_compiled_version", "Plugin Component Compiled Version"
	);

	/**
	 * String key with a null default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXAM_COMPONENT_CONFIGURATION = new AttributeKey(
		2034005268, String.class, null, "exam_component_configuration", "Plugin Component Configuration"
	);

	/**
	 * String key with a null default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXAM_COMPONENT_NAME = new AttributeKey(
		-1909833555, String.class, null, "exam_component_name", "Plugin Component Name"
	);

	/**
	 * String key with a null default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXAM_COMPONENT_ORGANIZATION = new AttributeKey(
		489451861, String.class, null, "exam_component_organization", "Plugin Component Organization"
	);

	/**
	 * Node-valued key, unlike its String siblings.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXAM_COMPONENT_REFERENCE = new AttributeKey(
		-1640694167, ContentNode.class, null, "exam_component_reference", "Plugin Component Reference"
	);

	/**
	 * String key with a null default.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXAM_COMPONENT_TARGET_VERSION = new AttributeKey(
		-103016500, String.class, null, "exam_component_target_version", "Plugin Component Target Version"
	);

	/**
	 * String key with no annotation.
	 */
	public static final AttributeKey EXTERNAL_ORDER_ID = new AttributeKey(
		-1332092512, String.class, null, "external_order_id", "External Order ID"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXHIBIT_WINDOW_NAME = new AttributeKey(
		-53428780, String.class, null, "exhibit_window_name", "Exhibit Window Name"
	);

	/**
	 * Boolean key defaulting to FALSE. Its id is close to EXIT_CONFIRMATIONS's, but the two still
	 * differ.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXIT_CONFIRMATION = new AttributeKey(
		-1029669450, boolean.class, Boolean.FALSE, "exit_confirmation", "Exit Confirmation"
	);

	/**
	 * Boolean counterpart of EXIT_CONFIRMATION, defaulting to FALSE.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ENTER_CONFIRMATION = new AttributeKey(
		1958137404, boolean.class, Boolean.FALSE, "enter_confirmation", "Enter Confirmation"
	);

	/**
	 * Array of message nodes; it differs from EXIT_CONFIRMATION by one letter in the name, which
	 * is enough for checkDuplicates.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXIT_CONFIRMATIONS = new AttributeKey(
		-1029669454, ContentNode[].class, null, "exit_confirmations", "Exit Confirmation Messages"
	);

	/**
	 * Array of message nodes.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ENTER_CONFIRMATIONS = new AttributeKey(
		572717495, ContentNode[].class, null, "enter_confirmations", "Enter Confirmation Messages"
	);

	/**
	 * String key with id 352952.
	 */
	public static final AttributeKey EXIT_URL = new AttributeKey(
		352952, String.class, null, "exit_url", "Exit URL"
	);

	/**
	 * Defaults to FALSE.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey EXPECT_NEXT_ASSESSMENT = new AttributeKey(
		2112105384, boolean.class, Boolean.FALSE, "expect_next_assessment", "Expect Next Assessment"
	);

	/**
	 * Node key with id 2007.
	 */
	public static final AttributeKey EXPERIMENTAL_CONTENT = new AttributeKey(
		2007, ContentNode.class, null, "experimental_content", "Experimental Content"
	);

	/**
	 * Registered with the name "select_count", which differs from "case_study_select_count" and
	 * "max_select_count", so no name clash occurs.
	 */
	public static final AttributeKey EXPERIMENTAL_COUNT = new AttributeKey(
		2008, int.class, null, "select_count", "Experimental Content Count"
	);

	/**
	 * Integer[] (boxed elements) under the short name "positions".
	 */
	public static final AttributeKey EXPERIMENTAL_FIXED_POSITIONS = new AttributeKey(
		97445748, Integer[].class, null, "positions", "Experimental Content Fixed Positions"
	);

	/**
	 * The name "interval" and the default is a boxed Integer 2.
	 */
	public static final AttributeKey EXPERIMENTAL_INTERVAL = new AttributeKey(
		570418373, int.class, 2, "interval", "Experimental Content Interval"
	);

	/**
	 * Default boxed Integer 2.
	 */
	public static final AttributeKey EXPERIMENTAL_MAX_CONSECUTIVE = new AttributeKey(
		2010, int.class, 2, "max_consecutive", "Experimental Content Maximum consecutive"
	);

	/**
	 * int with a null default, unlike its minimum counterpart.
	 */
	public static final AttributeKey EXPERIMENTAL_MAX_POSITION = new AttributeKey(
		2009, int.class, null, "max_position", "Experimental Content Maximum Position"
	);

	/**
	 * Default boxed Integer 2.
	 */
	public static final AttributeKey EXPERIMENTAL_MIN_POSITION = new AttributeKey(
		2011, int.class, 2, "min_position", "Experimental Content Minimum Position"
	);

	/**
	 * Defaults to TRUE, with no annotation.
	 */
	public static final AttributeKey EXPOSURE_CONTROLLED = new AttributeKey(
		1972, boolean.class, Boolean.TRUE, "exposure_controlled", "Exposure Controlled"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey FACTOR = new AttributeKey(
		19264, double.class, null, "factor", "Factor"
	);

	/**
	 * The default is the string "fail"; PASS_VALUE mirrors it with "pass".
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey FAIL_VALUE = new AttributeKey(
		410418448, String.class, "fail", "fail_value", "Fail Value"
	);

	/**
	 * The name is "fail_variable_name", although the constant says VALUE; its default is also
	 * "fail".
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey FAIL_VARIABLE_VALUE = new AttributeKey(
		19182, String.class, "fail", "fail_variable_name", "Fail Variable Name"
	);

	/**
	 * MINERVA array-of-nodes key.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey FEEDBACK_MATERIALS = new AttributeKey(
		420955122, ContentNode[].class, null, "feedback_materials", "Feedback Materials"
	);

	/**
	 * byte[] value type with a null default.
	 */
	public static final AttributeKey FILE_DATA = new AttributeKey(
		45321, byte[].class, null, "file_data", "File Data"
	);

	/**
	 * The name is just "file".
	 */
	public static final AttributeKey FILE_NAME = new AttributeKey(
		45329, String.class, null, "file", "File Name"
	);

	/**
	 * Node-valued; the plural FILTERS below holds an array.
	 */
	public static final AttributeKey FILTER = new AttributeKey(
		186, ContentNode.class, null, "filter", "Filter"
	);

	/**
	 * String key with id 185.
	 */
	public static final AttributeKey FILTERED_BY = new AttributeKey(
		185, String.class, null, "filtered_by", "Filtered By"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey FILTERS = new AttributeKey(
		-854547461, ContentNode[].class, null, "filters", "Filters"
	);

	/**
	 * MINERVA array key with id 2029.
	 */
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey FILTER_CONDITIONS = new AttributeKey(
		2029, ContentNode[].class, null, "filter_conditions", "Filter Conditions"
	);

	/**
	 * The value type is FilterType, with no default.
	 */
	public static final AttributeKey FILTER_TYPE = new AttributeKey(
		187, FilterType.class, null, "filter_type", "Filter Type"
	);

	/**
	 * String key with no annotation.
	 */
	public static final AttributeKey FINAL_REGULAR_EXPRESSION = new AttributeKey(
		-1878924156, String.class, null, "final_regular_expression", "Final Regular Expression"
	);

	/**
	 * The name "firstlineindent" has no separators; int with a null default.
	 */
	public static final AttributeKey FIRST_LINE_INDENT = new AttributeKey(
		33, int.class, null, "firstlineindent", "First Line Indent"
	);

	/**
	 * String key with id 188; the unchecked variant uses 189.
	 */
	public static final AttributeKey FLAG_RESPONSE_CHECKED = new AttributeKey(
		188, String.class, null, "flag_response_checked", "Flag Response Checked"
	);

	/**
	 * String key with id 189.
	 */
	public static final AttributeKey FLAG_RESPONSE_UNCHECKED = new AttributeKey(
		189, String.class, null, "flag_response_unchecked", "Flag Response Unchecked"
	);

	/**
	 * String key; the initial-response variant below is deprecated.
	 */
	public static final AttributeKey FLASH_CORRECT_RESPONSE = new AttributeKey(
		411878629, String.class, null, "flash_correct_response", "Flash Correct Response"
	);

	/**
	 * Deprecated but still registered.
	 */
	@Deprecated
	public static final AttributeKey FLASH_INITIAL_RESPONSE = new AttributeKey(
		1191717707, String.class, null, "flash_initial_response", "Flash Initial Response"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey FLASH_ITEM_COUNT = new AttributeKey(
		1851876498, int.class, null, "flash_item_count", "Flash Item Count"
	);

	/**
	 * Node key labeled "Flash Resource File".
	 */
	public static final AttributeKey FLASH_RESOURCE = new AttributeKey(
		-1718094979, ContentNode.class, null, "flash_resource", "Flash Resource File"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey FLASH_SCORED_COUNT = new AttributeKey(
		-1116581231, int.class, null, "flash_scored_count", "Flash Scored Count"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey FLASH_UNSCORED_COUNT = new AttributeKey(
		-1050410006, int.class, null, "flash_unscored_count", "Flash Unscored Count"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey FLOW_ORIENTATION = new AttributeKey(
		190, String.class, null, "flow_orientation", "Flow Orientation"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey FONT_FACE = new AttributeKey(
		101, String.class, null, "fontface", "Font Face"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey FONT_SIZE = new AttributeKey(
		102, int.class, null, "fontsize", "Font Size"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey FONT_STYLE = new AttributeKey(
		103, int.class, null, "fontstyle", "Font Style"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey FORCE_BAYESIAN_TO_BOUNDS = new AttributeKey(
		21012, boolean.class, Boolean.FALSE, "force_bayesian_to_bounds", "Force Bayesian To Bounds"
	);

	/**
	 * Color key with no default.
	 */
	public static final AttributeKey FORE_COLOR = new AttributeKey(
		200, Color.class, null, "fore_color", "Fore Color"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey FRAME_RANGES = new AttributeKey(
		1961901544, ContentNode[].class, null, "frame_ranges", "Frame Ranges"
	);

	/**
	 * int key with id 2012 and no default.
	 */
	public static final AttributeKey GDT = new AttributeKey(
		2012, int.class, null, "gdt", "Greatest Divergence Trigger"
	);

	/**
	 * Node-valued key with id 210.
	 */
	public static final AttributeKey GRAPHIC = new AttributeKey(
		210, ContentNode.class, null, "graphic", "Graphic"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey GRAPHIC_DATA = new AttributeKey(
		215, byte[].class, null, "graphic_data", "Graphic Data"
	);

	/**
	 * The name is "graphticks".
	 */
	public static final AttributeKey GRAPH_TICKS = new AttributeKey(
		6664, ContentNode.class, null, "graphticks", "Graph Ticks"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey GRAPH_TICKS_PADDING = new AttributeKey(
		66789, int.class, null, "graph_ticks_padding", "Graph Ticks Padding"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey GRAPH_TICK_LABEL = new AttributeKey(
		6669, String.class, null, "graph_tick_label", "Graph Tick Label"
	);

	/**
	 * String key with no default.
	 */
	public static final AttributeKey GRAPH_TICK_LABEL_ALIGNMENT = new AttributeKey(
		6670, String.class, null, "graph_tick_label_alignment", "Graph Tick Label Alignment"
	);

	/**
	 * Color key.
	 */
	public static final AttributeKey GRAPH_TICK_LABEL_COLOR = new AttributeKey(
		6679, Color.class, null, "graph_tick_label_color", "Graph Tick Label Color"
	);

	/**
	 * The default is one zero-length array, shared by every caller of getDefault. It has no
	 * elements, so nothing in it can be changed.
	 */
	public static final AttributeKey GRAPH_TICK_LIST = new AttributeKey(
		6671, ContentNode[].class, new ContentNode[0], "graph_tick_list", "Graph Tick List"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey GRAPH_TICK_VALUE = new AttributeKey(
		6668, double.class, null, "graph_tick_value", "Graph Tick Value"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HAS_RESPONSES = new AttributeKey(
		-458028819, boolean.class, null, "has_responses", "Has Responses"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HEIGHT = new AttributeKey(
		3456, int.class, null, "height", "Height"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HOT_KEY = new AttributeKey(
		3265, char.class, null, "hotkey", "Hotkey"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HOT_SPOT_BACKGROUND_IMAGE = new AttributeKey(
		698909237, ContentNode.class, null, "hot_spot_background_image", "Hot Spot Background Image"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HOT_SPOT_MARKER_IMAGE = new AttributeKey(
		320247233, ContentNode.class, null, "hot_spot_marker_image", "Hot Spot Marker Image"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HOT_SPOT_POINTS = new AttributeKey(
		-469270066, Point[].class, null, "hot_spot_points", "Hot Spot Points"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HOT_SPOT_REGIONS = new AttributeKey(
		-175755148, ContentNode[].class, null, "hot_spot_regions", "Hot Spot Regions"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HOT_SPOT_UNDEFINED_REGION_LABEL = new AttributeKey(
		873896803, String.class, null, "hot_spot_undefined_region_label", "Hot Spot Undefined Region Label"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HTML_SUPPORT_FILES = new AttributeKey(
		111335539, Map.class, null, "html_support_files", "HTML Support Files"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey HTML_VIEW_CONTENT = new AttributeKey(
		-1183379213, String.class, null, "html_view_content", "HTML View Content"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MANIFEST = new AttributeKey(
		130625071, String.class, null, "manifest", "MANIFEST"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ICON = new AttributeKey(
		3226745, byte[].class, null, "icon", "Icon"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey IMAGE_ID = new AttributeKey(
		-859601281, String.class, null, "image_id", "Image ID"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey IMAGE_ROLLOVER_ID = new AttributeKey(
		1514558565, String.class, null, "image_rollover_id", "Image Rollover ID"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey IMAGE_ROLLOVER_URI = new AttributeKey(
		-293312670, String.class, null, "image_rollover_uri", "Image Rollover URI"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey IMAGE_URI = new AttributeKey(
		-877823864, String.class, null, "image_uri", "Image URI"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INCLUDE_SUB_VARS = new AttributeKey(
		-1323722110, boolean.class, Boolean.FALSE, "include_sub_vars", "Include Subvariables"
	);

	/**
	 * The name is "idx".
	 */
	public static final AttributeKey INDEX = new AttributeKey(
		32666, int.class, null, "idx", "Index of Dimensional Score for Vantage"
	);

	/**
	 * Node key with id 2027.
	 */
	public static final AttributeKey INITIAL_COMPARATOR = new AttributeKey(
		2027, ContentNode.class, null, "initial_comparator", "Initial Comparator"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INITIAL_RESPONSE = new AttributeKey(
		250, String.class, null, "initial_response", "Initial Response"
	);

	/**
	 * String[] with a null default.
	 */
	public static final AttributeKey INITIAL_RESPONSES = new AttributeKey(
		255, String[].class, null, "initial_responses", "Initial Responses"
	);

	/**
	 * The label "Initial Review" drops "Available".
	 */
	public static final AttributeKey INITIAL_REVIEW_AVAILABLE = new AttributeKey(
		2097621565, boolean.class, Boolean.FALSE, "initial_review_available", "Initial Review"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey INITIAL_THETA = new AttributeKey(
		2013, double.class, null, "initial_theta", "Initial Theta"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INIT_STRING = new AttributeKey(
		9527392, String.class, null, "init_string", "Initialization String"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INPUT_COMPONENT_INDEX = new AttributeKey(
		272, int.class, null, "input_component_index", "Input Component Index"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INPUT_DISABLED = new AttributeKey(
		1364539217, boolean.class, Boolean.FALSE, "input_disabled", "Input Disabled"
	);

	/**
	 * String key with no annotation.
	 */
	public static final AttributeKey INPUT_FORMAT = new AttributeKey(
		761406988, String.class, null, "input_format", "Input Format"
	);

	/**
	 * The value type is the List interface, so getValueType returns List.class, not a concrete
	 * class.
	 */
	public static final AttributeKey INPUT_METHODS = new AttributeKey(
		-533209027, List.class, null, "input_methods", "Input Methods"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey INPUT_METHODS_ENABLED = new AttributeKey(
		457540927, boolean.class, Boolean.FALSE, "input_methods_enabled", "Input Methods Enabled"
	);

	/**
	 * Raw Map value type.
	 */
	public static final AttributeKey INPUT_TO_NUMBER_CORRECT = new AttributeKey(
		-184832381, Map.class, null, "input_to_number_correct", "Input to Number Correct"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INPUT_TYPE = new AttributeKey(
		1386692239, String.class, null, "input_type", "Input Type"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INPUT_VALIDATION = new AttributeKey(
		-1362467826, ContentNode.class, null, "input_validation", "Input Validation"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INPUT_VALIDATORS = new AttributeKey(
		-1362461962, ContentNode[].class, null, "input_validators", "Input Validators"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INPUT_VARNAME = new AttributeKey(
		275, String.class, null, "inputvarname", "Input Variable Name"
	);

	/**
	 * String key with id 6667.
	 */
	public static final AttributeKey INPUT_VAR_LINKREFID = new AttributeKey(
		6667, String.class, null, "input_var_linkrefid", "Input Variable LINKREFID"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INSETS = new AttributeKey(
		270, Insets.class, null, "inset", "Page Component Insets"
	);

	/**
	 * String key with no annotation.
	 */
	public static final AttributeKey INTERMEDIATE_REGULAR_EXPRESSION = new AttributeKey(
		1814640673, String.class, null, "intermediate_regular_expression", "Intermediate Regular Expression"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey INTRO_SECTION = new AttributeKey(
		1509181177, String.class, null, "introsection", "Introductory Section ID"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey IS_CONTROL_BLOCK = new AttributeKey(
		1671, boolean.class, Boolean.FALSE, "is_control_block", "Is Control Block"
	);

	/**
	 * Defaults to AvailabilityOption.NEVER.
	 */
	public static final AttributeKey IS_CORRECT_AVAILABLE = new AttributeKey(
		277, AvailabilityOption.class, AvailabilityOption.NEVER, "is_correct_available", "Is Correct Available"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey IS_DEFAULT = new AttributeKey(
		38192, boolean.class, Boolean.FALSE, "is_default", "Is Default"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey IS_MULTIPLE_RESPONSE = new AttributeKey(
		274, boolean.class, Boolean.FALSE, "isMultipleResponse", "Is Multiple Response"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ITEM = new AttributeKey(
		663, ContentNode.class, null, "item", "Item"
	);

	@Deprecated
	public static final AttributeKey ITEMFEEDBACKS = new AttributeKey(
		684, ContentNode[].class, null, "itemfeedbacks", "ItemFeedbacks"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ITEMS = new AttributeKey(
		279, ContentNode[].class, null, "items", "Items"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey ITEM_HISTORY_ENABLED = new AttributeKey(
		753110378, boolean.class, Boolean.FALSE, "item_history_enabled", "Item History Enabled"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey ITEM_METADATA = new AttributeKey(
		-61933861, ContentNode[].class, null, "item_metadata", "Item Metadata"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ITEM_REFERENCES = new AttributeKey(
		664, ContentNode[].class, null, "item_references", "Item References"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ITEM_REFERENCE_LAYOUT = new AttributeKey(
		665, ContentNode.class, null, "page_reference_layout", "Page Reference Layout"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey ITEM_STATE = new AttributeKey(
		280, String.class, null, "item_state", "Item State"
	);

	/**
	 * Defaults to TRUE.
	 */
	public static final AttributeKey JOURNAL_VALUES = new AttributeKey(
		38209, boolean.class, Boolean.TRUE, "journal_values", "Journal Values"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey JUMP_SIZE = new AttributeKey(
		685117810, double.class, null, "jump_size", "Jump Size"
	);

	/**
	 * Node key.
	 */
	public static final AttributeKey JUMP_SIZE_COMPARATOR = new AttributeKey(
		1560712643, ContentNode.class, null, "jump_size_comparator", "Jump Size Comparator"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey KEEP_TOGETHER = new AttributeKey(
		38210, boolean.class, Boolean.TRUE, "keepTogether", "Keep Together"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey LABEL = new AttributeKey(
		3002, String.class, null, "label", "Label"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey LENGTH = new AttributeKey(
		291, int.class, null, "length", "Length"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey LINKED_REFERENCE_ID = new AttributeKey(
		749779728, String.class, null, "linkrefid", "Linked Reference ID"
	);

	/**
	 * String[] with a null default.
	 */
	public static final AttributeKey LINKED_REFERENCE_IDS = new AttributeKey(
		-1982283746, String[].class, null, "linked_reference_ids", "Linked Reference IDs"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey LIST_LABEL = new AttributeKey(
		700654611, String.class, null, "list_label", "List Label"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey LOCK_AS_YOU_GO = new AttributeKey(
		-549589087, boolean.class, Boolean.FALSE, "lock_as_you_go", "Lock As You Go"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey LOFT_SETTINGS = new AttributeKey(
		1419500305, String.class, null, "loft_settings", "LOFT Settings"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey LOGICAL_OPERATOR = new AttributeKey(
		780941338, String.class, null, "logical_operator", "Logical Operator"
	);

	/**
	 * BigDecimal value type with a null default.
	 */
	public static final AttributeKey LOGIT_CONSTRAINT = new AttributeKey(
		-2052403027, BigDecimal.class, null, "logit_constraint", "Logit Constraint"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey LOOKUP_TABLE = new AttributeKey(
		296, Map.class, null, "lookuptable", "Lookup Table"
	);

	/**
	 * Deprecated but still registered.
	 */
	@Deprecated
	public static final AttributeKey LOOKUP_TRANSFORMATION = new AttributeKey(
		297, LookupTransformation.class, null, "lookuptransformation", "Lookup Transformation"
	);

	/**
	 * boolean with a null default.
	 */
	public static final AttributeKey LOOP_AVAILABLE = new AttributeKey(
		494078121, boolean.class, null, "loop_available", "Loop Available"
	);

	/**
	 * The name is "maintain_aspect_ratio", not the constant's spelling.
	 */
	public static final AttributeKey MAINTAIN_VIDEO_ASPECT = new AttributeKey(
		1548841880, boolean.class, null, "maintain_aspect_ratio", "Maintain Aspect Ratio"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MAPPING_SCALE = new AttributeKey(
		792, String.class, null, "mapping_scale", "Mapping Scale"
	);

	/**
	 * UUID value type.
	 */
	public static final AttributeKey MASTER_GUID = new AttributeKey(
		3792, UUID.class, null, "master_guid", "Master GUID"
	);

	/**
	 * String[] key.
	 */
	public static final AttributeKey MATH_EXPRESSIONS = new AttributeKey(
		979098148, String[].class, null, "math_expressions", "Math Expressions"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MAX = new AttributeKey(
		28174, double.class, null, "max", "Max"
	);

	/**
	 * Default Long.MAX_VALUE, boxed; its counterpart MIN_ADJUSTED_DURATION defaults to 0L.
	 */
	public static final AttributeKey MAX_ADJUSTED_DURATION = new AttributeKey(
		293, long.class, Long.MAX_VALUE, "max_adjusted_duration", "Maximum Adjusted Duration"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MAX_COLUMNS = new AttributeKey(
		-123740742, int.class, null, "maxcolumn", "Max Columns"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey MAX_GRAPH_VALUE = new AttributeKey(
		6661, double.class, null, "max_graph_value", "Maximum graph value"
	);

	/**
	 * double key named "maxinitialtheta".
	 */
	public static final AttributeKey MAX_INITIAL_THETA = new AttributeKey(
		325, double.class, null, "maxinitialtheta", "Maximum Initial Theta"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey MAX_ITEMS = new AttributeKey(
		2014, int.class, null, "max_items", "Maximum Item Count"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MAX_RESPONSES = new AttributeKey(
		355, int.class, null, "maxnumber", "Maximum Responses"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MAX_ROWS = new AttributeKey(
		-1081120266, int.class, null, "maxrow", "Max Rows"
	);

	/**
	 * double key named "maxsectiontheta".
	 */
	public static final AttributeKey MAX_SECTION_THETA = new AttributeKey(
		353, double.class, null, "maxsectiontheta", "Maximum Section Theta"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey MAX_SELECT_COUNT = new AttributeKey(
		2657849, int.class, null, "max_select_count", "Max Select Count"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey MEAN = new AttributeKey(
		352, double.class, null, "mean", "Mean"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey METADATA_KEY = new AttributeKey(
		360, String.class, null, "metadata_key", "Metadata Field Key"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey METADATA_REFKEY = new AttributeKey(
		361, ContentKey.class, null, "metadata_refid", "Metadata Content Node ID"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey METADATA_VALUE = new AttributeKey(
		366, String.class, null, "metadata_value_str", "Metadata Field Value String"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey METADATA_VALUEDBL = new AttributeKey(
		370, double.class, null, "metadata_value_dbl", "Metadata Field Value Double"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey METADATA_VALUEINT = new AttributeKey(
		371, int.class, null, "metadata_value_int", "Metadata Field Value Integer"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey METADATA_VALUELIST = new AttributeKey(
		367, ArrayList.class, null, "metadata_valuelist", "Metadata Field Value List"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey METADATA_VALUEMAP = new AttributeKey(
		368, HashMap.class, new HashMap<>(), "metadata_valuemap", "Metadata Field Value Map"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MIME_TYPE = new AttributeKey(
		380, String.class, null, "mime_type", "MIME-type"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MIN = new AttributeKey(
		16144, double.class, null, "min", "Min"
	);

	/**
	 * Default boxed Long 0.
	 */
	public static final AttributeKey MIN_ADJUSTED_DURATION = new AttributeKey(
		292, long.class, 0L, "min_adjusted_duration", "Minimum Adjusted Duration"
	);

	/**
	 * double key.
	 */
	public static final AttributeKey MIN_GRAPH_VALUE = new AttributeKey(
		6660, double.class, null, "min_graph_value", "Minimum graph value"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MIN_HEIGHT = new AttributeKey(
		383, int.class, null, "min_height", "Minimum Height"
	);

	/**
	 * double key named "mininitialtheta".
	 */
	public static final AttributeKey MIN_INITIAL_THETA = new AttributeKey(
		385, double.class, null, "mininitialtheta", "Minimum Initial Theta"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey MIN_ITEMS = new AttributeKey(
		2015, int.class, null, "min_items", "Minimum Item Count"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MIN_RESPONSES = new AttributeKey(
		390, int.class, 1, "minnumber", "Minimum Responses"
	);

	/**
	 * double key named "minsectiontheta".
	 */
	public static final AttributeKey MIN_SECTION_THETA = new AttributeKey(
		356, double.class, null, "minsectiontheta", "Minimum Section Theta"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MIN_WIDTH = new AttributeKey(
		395, int.class, null, "min_width", "Minimum Width"
	);

	/**
	 * Node key with id 2016.
	 */
	public static final AttributeKey MIXED_COMPARATOR = new AttributeKey(
		2016, ContentNode.class, null, "mixed_comparator", "Mixed Response Item Comparator"
	);

	/**
	 * Defaults to IRTEvaluationType.MLE.
	 */
	public static final AttributeKey MIXED_RESPONSE_EVALUATOR = new AttributeKey(
		11363445, IRTEvaluationType.class, IRTEvaluationType.MLE, "mixed_response_evaluator", "Mixed Response Evaluator"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey MLE_CAP_THETA_CHANGE = new AttributeKey(
		-1315874761, boolean.class, Boolean.FALSE, "mle_cap_theta_change", "MLE Cap Theta Change"
	);

	/**
	 * The default is the string "bisection_estimate".
	 */
	public static final AttributeKey MLE_PRIOR_ESTIMATE = new AttributeKey(
		1810665314, String.class, "bisection_estimate", "mle_prior_estimate", "Maximum Likelihood Previous Estimate Mode"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey MLE_VALIDATE_THETA_DIRECTION = new AttributeKey(
		-1680973458, boolean.class, Boolean.FALSE, "mle_validate_theta_direction", "MLE Validate Theta Direction"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey MODE_OF_NAVIGATION = new AttributeKey(
		958007264, String.class, "linear", "mode_of_navigation", "Mode Of Navigation"
	);

	/**
	 * The default is the string "none".
	 */
	public static final AttributeKey NAVIGATION_BAR_DISPLAY = new AttributeKey(
		931029739, String.class, "none", "navigation_bar_display", "Navigation Bar Display"
	);

	/**
	 * Deprecated but still registered with its LINEAR default.
	 */
	@Deprecated
	public static final AttributeKey NAVIGATION_MODE = new AttributeKey(
		1019155694, NavigationMode.class, NavigationMode.LINEAR, "navigation_mode", "Navigation Mode"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey NDA = new AttributeKey(
		108907, ContentNode.class, null, "nda", "NDA"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey NDA_ITEMS = new AttributeKey(
		-55314452, ArrayList.class, null, "nda_items", "NDA Items"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey NO_RESPONSE_CONFIRMATION = new AttributeKey(
		695, boolean.class, Boolean.FALSE, "no_response_confirmation", "No Response Confirmation"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey NUMBER = new AttributeKey(
		25551189, int.class, null, "number", "Number"
	);

	/**
	 * Raw Map.
	 */
	public static final AttributeKey NUMBER_CORRECT_TO_SCALED_SCORE = new AttributeKey(
		-1842065178, Map.class, null, "number_correct_to_scaled_score", "Number Correct to Scaled Score"
	);

	/**
	 * Default boxed Integer 31, so getDefault can be unboxed directly.
	 */
	public static final AttributeKey NUMBER_QUADRATURE_POINTS = new AttributeKey(
		-702346206, int.class, 31, "number_quadrature_points", "Number Quadrature Points"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey NUM_SCORED_ITEMS_FOR_JUMPSIZE = new AttributeKey(
		1544940504, int.class, null, "num_scored_items_for_jumpsize", "Number of Scored Items For Jump size"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey OBJECTIVE_REFERENCES = new AttributeKey(
		32876, ContentNode[].class, new ContentNode[0], "objective_references", "Objective References"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey OBJECTS_CONDITION = new AttributeKey(
		2017, ContentNode[].class, null, "objects_condition", "Objects Condition"
	);
	
	/**
	 * Defaults to OnNavigateOption.CLOSE; the name "onNavigate" is camel case.
	 */
	public static final AttributeKey ON_NAVIGATE = new AttributeKey(
		2030, OnNavigateOption.class, OnNavigateOption.CLOSE, 
		"onNavigate", "Behavior upon navigation"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey OPERAND = new AttributeKey(
		-1263073079, UnknownTypeWrapper.class, null,"operand", "Operand"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey OPERANDS = new AttributeKey(
		-500559670, ArrayList.class, null,"operands", "Operands"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey OPERATOR = new AttributeKey(
		2018, String.class, null,"operator", "Operator"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey OPERATORS = new AttributeKey(
		410, ContentNode[].class, null, "operators", "Operators"
	);

	/**
	 * The name is "ol_tokens".
	 */
	public static final AttributeKey ORDERED_LIST_TOKENS = new AttributeKey(
		-1973710276, String.class, null, "ol_tokens", "Ordered list scoring tokens"
	);

	/**
	 * Defaults to BigDecimal.ZERO.
	 */
	public static final AttributeKey ORDERED_LIST_SCORE_ADJUSTMENT = new AttributeKey(
		52805468, BigDecimal.class, BigDecimal.ZERO, "ol_score_adjustment", "Ordered list score adjustment"
	);

	/**
	 * The default is the string "Add".
	 */
	public static final AttributeKey ORDERED_LIST_SCORE_ACTION = new AttributeKey(
		106536869, String.class, "Add", "ol_score_action", "Ordered list score action"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ORDERING_TYPE = new AttributeKey(
		20545, String.class, "Sequential", "ordering_type", "Ordering Type"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ORDER_PARAMETERS = new AttributeKey(
		550, ContentNode.class, null, "order_parameters", "Order Parameters"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ORIENTATION = new AttributeKey(
		662, PageReferenceOrientation.class, PageReferenceOrientation.REFERENCE_LEADING, "orientation", "Orientation"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey OUTCOME_VARIABLES = new AttributeKey(
		435, ContentNode[].class, null, "outcomes", "Outcome Variables"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PAGE = new AttributeKey(
		105, ContentNode.class, null, "page", "Page"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PAGE_COMPONENTS = new AttributeKey(
		107, ContentNode[].class, null, "page_components", "Page Components"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PAGE_COMPONENT_INDEXES = new AttributeKey(
		110, Integer[].class, null, "page_component_indexes", "Page Component Indexes"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PAGE_LAYOUT = new AttributeKey(
		111, ContentNode.class, null, "page_layout", "Page Layout"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey PAPER_SIZE = new AttributeKey(
		660709076, String.class, null, "paper_size", "Paper Size"
	);

	/**
	 * The name "mode" with the string default "grayscale"; the constant sits among keys starting
	 * with P.
	 */
	public static final AttributeKey MODE = new AttributeKey(
		3357091, String.class, "grayscale", "mode", "Mode"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PASSING_CONDITION = new AttributeKey(
		348753037, ContentNode.class, null, "passing_condition", "Passing Condition"
	);

	/**
	 * boolean with a null default.
	 */
	public static final AttributeKey PAUSE_AVAILABLE = new AttributeKey(
		-1856983707, boolean.class, null, "pause_available", "Pause Available"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PASS_VALUE = new AttributeKey(
		611076035, String.class, "pass", "pass_value", "Pass Value"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PASS_VARIABLE_VALUE = new AttributeKey(
		29182, String.class, "pass", "pass_variable_name", "Pass Variable Name"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey PENALTY_FACTOR = new AttributeKey(
		1344717253, double.class, null, "penalty_factor", "Penalty Factor"
	);

	/**
	 * boolean with a null default.
	 */
	public static final AttributeKey PLAY_AVAILABLE = new AttributeKey(
		-1447798471, boolean.class, null, "play_available", "Play Available"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey PLAYBACK_COUNTDOWN = new AttributeKey(
		-64519923, int.class, null, "playback_countdown", "Playback Countdown"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey PLAYBACK_MAXIMUM = new AttributeKey(
		1978460156, int.class, null, "playback_maximum", "Playback Maximum"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PRECISION = new AttributeKey(
		928173, int.class, null, "precision", "Precision"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PRECONDITION = new AttributeKey(
		850970375, ContentNode.class, null, "pearsonvue_precondition", "Precondition"
	);

	/**
	 * Its value type is the wrapper Boolean.class, unlike the primitive boolean.class used by the
	 * other boolean keys, so code comparing getValueType() to boolean.class won't match it.
	 */
	public static final AttributeKey PREFILL_SEQUENCER = new AttributeKey(
		-1051604916, Boolean.class, Boolean.TRUE, "prefill_sequencer", "Prefill Sequencer"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PRESENTATIONAL = new AttributeKey(
		670, boolean.class, Boolean.FALSE, "presentational", "Presentational Section"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PREVIOUS_NAVIGATION_AVAILABLE = new AttributeKey(
		689, boolean.class, Boolean.TRUE, "previous_navigation_available", "Previous Navigation Available"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PREVIOUS_SECTION_NAVIGATION_AVAILABLE = new AttributeKey(
		691, boolean.class, Boolean.TRUE, "previous_section_navigation_available", "Previous Section Navigation Available"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey PRE_SELECTION_NUMBER = new AttributeKey(
		54045, int.class, null, "pre_selection_number", "Pre-selection Number"
	);

	/**
	 * The name is "print_script".
	 */
	public static final AttributeKey PRINT = new AttributeKey(
		671, ContentNode[].class, null, "print_script", "Print Script"
	);

	/**
	 * Node key.
	 */
	public static final AttributeKey PRINT_FOOTER = new AttributeKey(
		677, ContentNode.class, null, "print_footer", "Print Footer"
	);

	/**
	 * Node key.
	 */
	public static final AttributeKey PRINT_HEADER = new AttributeKey(
		678, ContentNode.class, null, "print_header", "Print Header"
	);

	/**
	 * String key with id 352955.
	 */
	public static final AttributeKey PRINT_SCORE_REPORT = new AttributeKey(
		352955, String.class, null, "print_score_report", "Print Score Report"
	);

	/**
	 * double key with id 2019.
	 */
	public static final AttributeKey PROBABILITY = new AttributeKey(
		2019, double.class, null, "probability", "Probability"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey PROG_ID = new AttributeKey(
		9822391, String.class, null, "prog_id", "Prog ID"
	);

	/**
	 * boolean with a null default.
	 */
	public static final AttributeKey PROGRESS_AVAILABLE = new AttributeKey(
		-1035888782, boolean.class, null, "progress_available", "Progress Available"
	);

	/**
	 * The name "promptCode" is camel case.
	 */
	public static final AttributeKey PROMPT_CODE = new AttributeKey(
		2050, String.class, null, "promptCode", "Vantage Intellimetric Web API Prompt Code"
	);

	/**
	 * The name is "providerID" and the default is the string "default-web-provider".
	 */
	public static final AttributeKey PROVIDER_ID = new AttributeKey(
		205149900, String.class, "default-web-provider", "providerID", "Provider ID"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey RANDOMIZATION = new AttributeKey(
		672, int.class, null, "randomization", "Randomization Factor"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey RANK_ADJUSTERS = new AttributeKey(
		-1660947676, ContentNode[].class, null, "rank_adjusters", "Rank Adjusters"
	);

	/**
	 * Default boxed Integer 1.
	 */
	public static final AttributeKey RANK_ADJUSTER_ADJUSTMENT = new AttributeKey(
		-2079372163, int.class, 1, "rank_adjuster_adjustment", "Rank Adjuster Adjustment Amount"
	);

	/**
	 * Node key whose label reads "Default Value".
	 */
	public static final AttributeKey RANK_ADJUSTER_DEFAULT_RANGE = new AttributeKey(
		-1405559581, ContentNode.class, null, "rank_adjuster_default_range", "Rank Adjuster Default Value"
	);

	/**
	 * Default Integer.MAX_VALUE, boxed.
	 */
	public static final AttributeKey RANK_ADJUSTER_MAX = new AttributeKey(
		1025513556, int.class, Integer.MAX_VALUE, "rank_adjuster_max", "Rank Adjuster Maximum"
	);

	/**
	 * Default boxed Integer 0.
	 */
	public static final AttributeKey RANK_ADJUSTER_MIN = new AttributeKey(
		1025513794, int.class, 0, "rank_adjuster_min", "Rank Adjuster Minimum"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey RANK_ADJUSTER_RANGES = new AttributeKey(
		1114920422, ContentNode[].class, null, "rank_adjuster_ranges", "Rank Adjuster Ranges"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey RANK_ADJUSTER_VALUE = new AttributeKey(
		1979320417, String.class, null, "rank_adjuster_value", "Rank Adjuster Value"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RATIO = new AttributeKey(
		674, double.class, 0.25, "ratio", "Ratio"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RECORD_OUTCOME = new AttributeKey(
		9281936, boolean.class, Boolean.TRUE, "record_outcome", "Record Outcome"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REFUSED_VALUE = new AttributeKey(
		560708418, String.class, "Refused", "refused_value", "Refused Value"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REFUSED_SECTION = new AttributeKey(
		287674901, String.class, null, "refusedsection", "Refused Section ID"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REGION_DECORATORS = new AttributeKey(
		2132925891, ContentNode[].class, null, "region_decorators", "Region Decorators"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RELATIONAL_OPERATOR = new AttributeKey(
		421002940, String.class, null, "relational_operator", "Relational Operator"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REPORTING_GROUPS = new AttributeKey(
		2099, ContentNode[].class, null, "reporting_groups", "reporting_groups"
	);

	/**
	 * Deprecated but still registered.
	 */
	@Deprecated
	public static final AttributeKey REPORT_ELAPSED_TIME = new AttributeKey(
		675, boolean.class, Boolean.TRUE, "report_elapsed_time", "Report Elapsed Time"
	);

	/**
	 * Raw Map.
	 */
	public static final AttributeKey REQUEST_PARAMETERS = new AttributeKey(
		414664090, Map.class, null, "request_parameters", "Request Parameters"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REQUIRED_INDICATOR_INDEX = new AttributeKey(
		445, int.class, null, "required_indicator_index", "Required Indicator Index"
	);
	
	/**
	 * Deprecated but still registered under id 450.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE = new AttributeKey(
		450, ContentNode.class, null, "response", "Response"
	);

	/**
	 * The name is just "ident".
	 */
	public static final AttributeKey RESPONSE_REFERENCE_IDENT = new AttributeKey(
		100049392, String.class, null, "ident", "Response Reference Ident"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSES = new AttributeKey(
		152, ContentNode[].class, null, "responses", "Responses"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey RESPONSES_IN_ORIGINAL_ORDER = new AttributeKey(
		184455949, ContentNode[].class, null, "responses_in_original_order", "Responses in Original Order"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_ACTIONS = new AttributeKey(
		460, ContentNode[].class, null, "response_actions", "Response Actions"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_CONDITIONS = new AttributeKey(
		470, ContentNode[].class, null, "response_conditions", "Response Conditions"
	);

	/**
	 * The name "key" and the label "Key" are generic, so no later key may use either in any
	 * casing.
	 */
	public static final AttributeKey RESPONSE_CONDITION_KEY = new AttributeKey(
		106079, String.class, null, "key", "Key"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_CONFIRMATION = new AttributeKey(
		690, boolean.class, Boolean.FALSE, "response_confirmation", "Response Confirmation"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey RESPONSE_FILE = new AttributeKey(
		1676352186, boolean.class, Boolean.FALSE, "response_file", "Response File"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_KEY = new AttributeKey(
		1439553889, short.class, null, "response_key", "Response Key"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_MATERIAL_SELECTABLE = new AttributeKey(
		3791, boolean.class, Boolean.TRUE, "response_material_selectable", "Response Material Selectable"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_NAME = new AttributeKey(
		455, String.class, null, "response_name", "Response Name"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_REQUIRED = new AttributeKey(
		676, boolean.class, Boolean.FALSE, "response_required", "Response Required"
	);

	/**
	 * Defaults to TRUE.
	 */
	public static final AttributeKey RESPONSE_RESPONSE_REQUIRED = new AttributeKey(
		475, boolean.class, Boolean.TRUE, "response_response_required", "Response Response Required"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_RULE_SET = new AttributeKey(
		481, ContentNode.class, null, "response_rule_set", "Response Rule Set"
	);

	/**
	 * Deprecated and also annotated MINERVA; deprecation doesn't remove it from MINERVA's
	 * supported list.
	 */
	@Deprecated
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_RULE_SETS = new AttributeKey(
		480, ContentNode[].class, null, "response_rule_sets", "Response Rule Sets"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey RESPONSE_STATE_ACTIONS = new AttributeKey(
		485, ContentNode[].class, null, "response_state_actions", "Response State Actions"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey RESPONSE_STATE_CONDITIONS = new AttributeKey(
		487, ContentNode[].class, null, "response_state_conditions", "Response State Conditions"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey RESPONSE_STATE_RULE_SETS = new AttributeKey(
		490, ContentNode[].class, null, "response_state_rule_sets", "Response State Rule Sets"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RESPONSE_TYPE = new AttributeKey(
		1676784760, String.class, null, "response_type", "Response Type"
	);

	/**
	 * Deprecated; it and the response-validator keys below stay registered.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATIONS = new AttributeKey(
		800, ContentNode.class, null, "response_validations", "Response Validations"
	);

	/**
	 * Deprecated, with the short label "Cleansing Pattern".
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_CLEANSING_PATTERN = new AttributeKey(
		801, String.class, null, "response_validator_cleansing_pattern", "Cleansing Pattern"
	);

	/**
	 * Deprecated; defaults to ForceCaseType.NONE.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_FORCE_CASE = new AttributeKey(
		802, ForceCaseType.class, ForceCaseType.NONE, "response_validator_force_case", "Force Case"
	);

	/**
	 * Deprecated String key.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_INPUT_FORMAT = new AttributeKey(
		803, String.class, null, "response_validator_input_format", "Response Validator Input Format"
	);

	/**
	 * Deprecated; default Integer.MAX_VALUE, boxed.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_MAX_LENGTH = new AttributeKey(
		806, int.class, Integer.MAX_VALUE, "response_validator_max_length", "Max Length"
	);

	/**
	 * Deprecated; default boxed Integer 0.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_MIN_LENGTH = new AttributeKey(
		810, int.class, 0, "response_validator_min_length", "Min Length"
	);

	/**
	 * Deprecated; defaults to ResponseValidatorType.TEXT.
	 */
	@Deprecated
	public static final AttributeKey RESPONSE_VALIDATOR_TYPE = new AttributeKey(
		813, ResponseValidatorType.class, ResponseValidatorType.TEXT, "response_validator_type", "Response Validator Type"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey RESPONSE_WINDOWS = new AttributeKey(
		532843653, ContentNode[].class, null, "response_windows", "Response Windows"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey RESULT_IDENT = new AttributeKey(
		32203446, String.class, null, "result_ident", "Result Ident"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REVIEWABLE = new AttributeKey(
		505, boolean.class, Boolean.FALSE, "reviewable", "Reviewable"
	);

	/**
	 * Deprecated yet annotated MINERVA, so it remains in MINERVA's list.
	 */
	@Deprecated
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REVIEW_POINT = new AttributeKey(
		506, ContentNode.class, null, "review_point", "Review Point"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REVIEW_POINTS = new AttributeKey(
		5060, ContentNode[].class, null, "review_points", "Review Points"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey REVIEW_TYPE = new AttributeKey(
		651, ReviewType.class, ReviewType.PRESCORE, "review_type", "Review Type"
	);

	/**
	 * UUID value type with id 3793.
	 */
	public static final AttributeKey REVISION_GUID = new AttributeKey(
		3793, UUID.class, null, "revision_guid", "Revision GUID"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ROLLOVER_ENABLED = new AttributeKey(
		-579663917, boolean.class, Boolean.TRUE, "rollover_enabled", "Rollover Enabled"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ROLLOVER_ICON = new AttributeKey(
		1041717543, byte[].class, null, "rollover_icon", "Rollover Icon"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ROLLOVER_STYLE = new AttributeKey(
		-2056743229, ContentNode.class, null, "rollover_style", "Rollover Style"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey ROUNDING_MODE = new AttributeKey(
		381, String.class, null, "rounding_mode", "Rounding Mode"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RUBRICS = new AttributeKey(
		683, ContentNode[].class, null, "rubrics", "Rubrics"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RUBRIC_HEIGHT = new AttributeKey(
		-677857415, String.class, null, "rubric_height", "Rubric Height"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey RUBRIC_WIDTH = new AttributeKey(
		-1116277452, String.class, null, "rubric_width", "Rubric Width"
	);

	/**
	 * The name is "scaledconversion".
	 */
	public static final AttributeKey SCALED_CONVERSION_MAP = new AttributeKey(
		510, Map.class, null, "scaledconversion", "Scaled Conversion Map"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey SCALE_ADJUSTMENT = new AttributeKey(
		142436226, double.class, null, "scale_adjustment", "Scale Adjustment"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey SCALE_FACTOR = new AttributeKey(
		1993065956, double.class, null, "scale_factor", "Scale Factor"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey SCALE_FACTORS = new AttributeKey(
		1720, ContentNode[].class, null, "scale_factors", "Scale Factors"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCALE_MAX = new AttributeKey(
		602438, double.class, null, "scale_max", "Scale Max"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCALE_MIN = new AttributeKey(
		102938, double.class, null, "scale_min", "Scale Min"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCORED = new AttributeKey(
		-907766766, boolean.class, null, "scored", "Scored"
	);

	/**
	 * Node key.
	 */
	public static final AttributeKey SCORE_BAR = new AttributeKey(
		6663, ContentNode.class, null, "score_bar", "Score Bar"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCRATCH_PAD_ALLOWED = new AttributeKey(
		666, boolean.class, Boolean.FALSE, "scratch_pad_allowed", "Scratch Pad Allowed"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey SCRIPT = new AttributeKey(
		527, String.class, null, "script", "Script"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey SCRIPT_TYPE = new AttributeKey(
		528, String.class, null, "script_type", "Script Type"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCRIPTED_RESPONSE_CONDITIONS = new AttributeKey(
		2145476705, ContentNode[].class, null, "scripted_response_conditions", "Scripted Response Conditions"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCORING_SCRIPT_CONTENT = new AttributeKey(
		-1143617419, String.class, null, "scoring_script_content", "Scoring Script Content"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCORING_MANIFEST = new AttributeKey(
		-1296000609, String.class, null, "scoring_manifest", "Scoring Manifest"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCORING_SUPPORT_FILES = new AttributeKey(
		-964788073, Map.class, null, "scoring_support_files", "Scoring Support Files"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SCORING_COMPATIBLE_API = new AttributeKey(
		1003950495, Map.class, null, "scoring_compatible_api", "Scoring Compatible API"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey SEARCH_STRATEGIES = new AttributeKey(
		2125183560, ContentNode[].class, null, "search_strategies", "Search Strategies"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SELECTED_STYLE = new AttributeKey(
		-2091527411, ContentNode.class, null, "selected_style", "Selected Style"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey SECTION_METADATA = new AttributeKey(
		698, ContentNode[].class, null, "section_metadata", "Section Metadata"
	);

	/**
	 * boolean with a null default.
	 */
	public static final AttributeKey SEEK_AVAILABLE = new AttributeKey(
		-798360497, boolean.class, null, "seek_available", "Seek Available"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey SELECTED_LABEL = new AttributeKey(
		529, String.class, null, "selected_label", "Selected Label"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SELECTION = new AttributeKey(
		530, ContentNode.class, null, "selection", "Selection"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SELECTION_NUMBER = new AttributeKey(
		540, int.class, null, "selection_number", "Selection Number"
	);

	/**
	 * Deprecated; its name is "section_order" and its label is "Section Order", not the constant's
	 * wording.
	 */
	@Deprecated
	public static final AttributeKey SELECTION_ORDER = new AttributeKey(
		545, SelectionOrder.class, SelectionOrder.SEQUENTIAL, "section_order", "Section Order"
	);

	/**
	 * The name is "selectionset"; the default is FALSE.
	 */
	public static final AttributeKey SELECTION_SET = new AttributeKey(
		552, boolean.class, Boolean.FALSE, "selectionset", "Selection Set"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey SEM_TO_STOP = new AttributeKey(
		-1399431326, double.class, null, "sem_to_stop", "SEM to Stop"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey SEM_VARIABLE_NAME = new AttributeKey(
		2026, String.class, null, "sem_variable_name", "SEM Variable Name"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey SEQUENCE = new AttributeKey(
		1349547969, int.class, null, "sequence", "Sequence"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SHOW_CHARACTER_COUNT = new AttributeKey(
		-1830376327, boolean.class, Boolean.FALSE, "character_count", "Show Character Count"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SHOW_CHOICE_BUTTON = new AttributeKey(
		919965134,
		boolean.class,
		Boolean.TRUE,
		"show_choice_button",
		"Show Choice Button"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SHOW_IMAGE = new AttributeKey(
		1116337561, boolean.class, Boolean.TRUE, "showimage", "Show Image"
	);

	/**
	 * The name is "showborder"; the default is TRUE.
	 */
	public static final AttributeKey SHOW_BORDER = new AttributeKey(
		1207917929, boolean.class, Boolean.TRUE, "showborder", "Show Border"
	);

	/**
	 * The name is "showbackground".
	 */
	public static final AttributeKey SHOW_BACKGROUND = new AttributeKey(
		-1731569685, boolean.class, Boolean.TRUE, "showbackground", "Show Background"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey SHOW_ITEM_IDENTIFIER = new AttributeKey(
		557, boolean.class, Boolean.FALSE, "show_item_identifier", "Show Item Identifier"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SHOW_LABEL = new AttributeKey(
		1118751538, boolean.class, Boolean.TRUE, "showlabel", "Show Label"
	);

	/**
	 * The name is "show_selections".
	 */
	public static final AttributeKey SHOW_VIDEO_SELECTIONS = new AttributeKey(
		-1694943315, boolean.class, Boolean.TRUE, "show_selections", "Show Video Selections"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SHOW_WORD_COUNT = new AttributeKey(
		1808305050, boolean.class, Boolean.FALSE, "word_count", "Show Word Count"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SHUFFLE = new AttributeKey(
		2072332025, boolean.class, Boolean.FALSE, "shuffle", "Shuffle"
	);

	/**
	 * Deprecated but still registered.
	 */
	@Deprecated
	public static final AttributeKey SOLUTION = new AttributeKey(
		685, ContentNode.class, null, "solution", "Solution"
	);

	/**
	 * Deprecated yet annotated MINERVA.
	 */
	@Deprecated
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SOLUTIONMATERIAL = new AttributeKey(
		686, ContentNode.class, null, "solutionmaterial", "Solution Material"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SOLUTION_FEEDBACKS = new AttributeKey(
		1139935816, ContentNode[].class, null, "solution_feedbacks", "Solution Feedbacks"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SOLUTION_AVAILABLE = new AttributeKey(
		688, AvailabilityOption.class, AvailabilityOption.NEVER, "solution_available", "Solution Available"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey SOURCE = new AttributeKey(
		556, String.class, null, "source", "Source"
	);

	/**
	 * Node key.
	 */
	public static final AttributeKey SOURCE_WELL = new AttributeKey(
		-84555150, ContentNode.class, null, "source_well", "Source Well"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SPREADSHEET_RESPONSES = new AttributeKey(
		-1127646305, String[].class, null, "spreadsheet_responses", "Spreadsheet Responses"
	);

	/**
	 * The literal false autoboxes to Boolean.FALSE.
	 */
	public static final AttributeKey SPREADSHEET_RESULT_FILE = new AttributeKey(
		573560939, boolean.class, false, "spreadsheet_result_file", "Spreadsheet Result File"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey STANDARD_DEVIATION = new AttributeKey(
		2020, double.class, null, "standard_deviation", "Standard Deviation"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey START_FRAME = new AttributeKey(
		22902610, int.class, null, "start_frame", "Start Frame"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey START_POS = new AttributeKey(
		555, int.class, null, "start_pos", "Start Position"
	);

	/**
	 * The value type is ResponseStateActionType, with no default.
	 */
	public static final AttributeKey STATE_ACTION_TYPE = new AttributeKey(
		558, ResponseStateActionType.class, null, "state_action_type", "Response State Action Type"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey STATIC_CARDINAL = new AttributeKey(
		560, int.class, null, "static_cardinal", "Static Cardinal"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey STATIC_INPUT = new AttributeKey(
		6666, double.class, null, "static_input", "Static Input"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey STATIC_MAXIMUM = new AttributeKey(
		863034703, int.class, null, "static_maximum", "Static Maximum"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey STATIC_MINIMUM = new AttributeKey(
		1082832701, int.class, null, "static_minimum", "Static Minimum"
	);

	/**
	 * The name is "stepsize".
	 */
	public static final AttributeKey STEP_SIZE = new AttributeKey(
		565, int.class, null, "stepsize", "Step Size"
	);

	/**
	 * boolean with a null default.
	 */
	public static final AttributeKey STOP_AVAILABLE = new AttributeKey(
		-216879993, boolean.class, null, "stop_available", "Stop Available"
	);

	/**
	 * Node key with id 2021.
	 */
	public static final AttributeKey STOPPING_RULE = new AttributeKey(
		2021, ContentNode.class, null, "stopping_rule", "Stopping Rule"
	);

	/**
	 * The name is "stopping_rule_varname".
	 */
	public static final AttributeKey STOPPING_RULE_VARIABLE_NAME = new AttributeKey(
		2022, String.class, null, "stopping_rule_varname", "Stopping Rule Variable Name"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey STYLE = new AttributeKey(
		831, String.class, null, "style", "Style"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SUPPORT_FILE_REFERENCE = new AttributeKey(
		1982003896, String.class, null, "support_file_reference", "Support File Reference"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SYMBOL_PICKER_ENABLED = new AttributeKey(
		-547888617, boolean.class, Boolean.FALSE, "symbol_picker_enabled", "Symbol Picker Enabled"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SYS_NODE_KEY = new AttributeKey(
		1000, ContentKey.class, null, "sys_node_key", "SYS Referenced Key"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SYS_NODE_NAME = new AttributeKey(
		1002, String.class, null, "sys_node_name", "SYS Referenced Node Name"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SYS_REF_DYNAMIC = new AttributeKey(
		673, boolean.class, Boolean.FALSE, "sys_ref-dynamic", "Refers To Dynamic Content"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey SYS_REF_TYPE = new AttributeKey(
		1001, NodeType.class, null, "sys_ref_type", "SYS Referenced Type"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey TAB_ORDER = new AttributeKey(
		1944380964, int.class, null, "tab_order", "Tab Order"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey TABLES = new AttributeKey(
		590, ContentNode[].class, null, "tables", "Tables"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey TABLE_COLUMNS = new AttributeKey(
		570, ContentNode[].class, null, "table_columns", "Table Columns"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey TABLE_COLUMN_HEADER = new AttributeKey(
		567, String.class, null, "table_column_header", "Table Column Header"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey TABLE_COLUMN_TARGET = new AttributeKey(
		568, String.class, null, "table_column_target", "Table Column Target"
	);

	/**
	 * boolean with a null default.
	 */
	public static final AttributeKey TABLE_COLUMN_VISIBLE = new AttributeKey(
		569, boolean.class, null, "table_column_visible", "Table Column Visible"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey TABLE_COLUMN_WEIGHT = new AttributeKey(
		571, int.class, null, "table_column_weight", "Table Column Weight"
	);

	/**
	 * Array-of-nodes key.
	 */
	public static final AttributeKey TABLE_ROWS = new AttributeKey(
		580, ContentNode[].class, null, "table_rows", "Table Rows"
	);

	/**
	 * String[] key.
	 */
	public static final AttributeKey TABLE_ROW_DATA = new AttributeKey(
		578, String[].class, null, "table_row_data", "Table Row Data"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey TABLE_ROW_KEY = new AttributeKey(
		579, String.class, null, "table_row_key", "Table Row Key"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey TARGET = new AttributeKey(
		-880905839, String.class, null, "target", "Target"
	);

	/**
	 * Node key.
	 */
	public static final AttributeKey TARGET_WELL = new AttributeKey(
		-2084488516, ContentNode.class, null, "target_well", "Target Well"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey TARGET_WELL_IDENT = new AttributeKey(
		-1718336851, String.class, null, "target_well_ident", "Target Well Ident"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey TEXT = new AttributeKey(
		620, String.class, null, "text", "Text"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey TEXT_ALIGNMENT = new AttributeKey(
		-2117277325, String.class, null, "text_align", "Text Alignment"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey TEXT_FIND_ENABLED = new AttributeKey(
		-1224993651, boolean.class, Boolean.FALSE, "text_find_enabled", "Text Find Enabled"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey TEXT_FIELD_SIZE = new AttributeKey(
		622, int.class, 30, "text_field_size", "Size"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey TEXT_FORMATTING = new AttributeKey(
		621, byte[].class, null, "text_formatting", "Text Formatting"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey TEXT_HIGHLIGHTING_ENABLED = new AttributeKey(
		796051074, boolean.class, Boolean.FALSE, "text_highlighting_enabled", "Text Highlighting Enabled"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey TEXT_STRIKETHROUGH_ENABLED = new AttributeKey(
		-166861757, boolean.class, Boolean.FALSE, "text_strikethrough_enabled", "Text Strikethrough Enabled"
	);

	/**
	 * The name is "texttype" and the default is the string "text/html".
	 */
	public static final AttributeKey TEXT_TYPE = new AttributeKey(
		630, String.class, "text/html", "texttype", "Text Type"
	);

	/**
	 * double with a null default.
	 */
	public static final AttributeKey THETA_CHANGE_TO_STOP = new AttributeKey(
		-1599948424, double.class, null, "theta_change_to_stop", "Theta Change to Stop"
	);

	/**
	 * ArrayList value type.
	 */
	public static final AttributeKey THETAS = new AttributeKey(
		358, ArrayList.class, null, "thetas", "Thetas"
	);

	/**
	 * The name is "thetaconversion".
	 */
	public static final AttributeKey THETA_CONVERSION_MAP = new AttributeKey(
		635, Map.class, null, "thetaconversion", "Theta Conversion Map"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey THETA_VARIABLE_NAME = new AttributeKey(
		2025, String.class, null, "theta_variable_name", "Theta Variable Name"
	);

	/**
	 * List interface value type.
	 */
	public static final AttributeKey TIME_BASED_SELECTION = new AttributeKey(
		499378830, List.class, null, "time_based_selection", "Time Based Selection"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey TIMEOUT_PASSING_TREND = new AttributeKey(
		-1218753615, int.class, null, "timeout_passing_trend", "Timeout Passing Trend"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey TITLE = new AttributeKey(
		645, String.class, null, "title", "Title"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey TOKEN_IDENT = new AttributeKey(
		-1159028694, String.class, null, "token_ident", "Token Ident"
	);

	/**
	 * The name "token" and the label "Token" are singular, while the value type is an array.
	 */
	public static final AttributeKey TOKENS = new AttributeKey(
		110541305, ContentNode[].class, null, "token", "Token"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey TOOL_TIP = new AttributeKey(
		-983249548, String.class, null, "tool_tip", "Tool Tip"
	);

	/**
	 * The name is "totalconversion".
	 */
	public static final AttributeKey TOTAL_CONVERSION_MAP = new AttributeKey(
		650, Map.class, null, "totalconversion", "Total Conversion Map"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey TRANSPARENCY = new AttributeKey(
		-1972417704, int.class, null, "transparency", "Transparency"
	);

	/**
	 * String[] key.
	 */
	public static final AttributeKey TRIGGERS = new AttributeKey(
		1503093179, String[].class, null, "triggers", "Triggers"
	);

	/**
	 * String value type.
	 */
	public static final AttributeKey UNADJUSTED_SCALED_SCORE = new AttributeKey(
		236437925, String.class, null, "unadjusted_scaled_score", "Unadjusted Scaled Score"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey UNENUMERATED_ITEMS = new AttributeKey(
		1179188698, HashSet.class, null, "unenumerated_items", "Items that are not enumerated."
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey URI = new AttributeKey(
		3001, String.class, null, "uri", "URI"
	);

	/**
	 * String[] key.
	 */
	public static final AttributeKey URIS = new AttributeKey(
		3598471, String[].class, null, "uris", "URIs"
	);

	/**
	 * String key.
	 */
	public static final AttributeKey URL = new AttributeKey(
		116079, String.class, null, "url", "URL"
	);

	/**
	 * The name "useAntiAliasing" is camel case.
	 */
	public static final AttributeKey USE_ANTI_ALIASING = new AttributeKey(
		2910243, boolean.class, null, "useAntiAliasing", "Use Anti-Aliasing"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey USE_EAP_BAYESIAN_ESTIMATION = new AttributeKey(
		771357113, boolean.class, Boolean.FALSE, "use_eap_bayesian_estimation", "Use EAP Bayesian Estimation"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey USE_MODAL_BAYESIAN_ESTIMATION = new AttributeKey(
		281946, boolean.class, Boolean.FALSE, "use_modal_bayesian_estimation", "Use Modal Bayesian Estimation"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VALIDATOR_MESSAGE = new AttributeKey(
		2013610010, String.class, null, "validator_message", "Validator Message"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VALUE = new AttributeKey(
		657, String.class, null, "value", "Value"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VARIABLES = new AttributeKey(
		709, ContentNode[].class, null, "variables", "Variables"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VARIABLE_ALIAS = new AttributeKey(
		2023, String.class, null, "variable_alias", "Variable Name Alias"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VARIABLE_DEFAULT_VALUE = new AttributeKey(
		700, String.class, "0", "defaultval", "Variable Default Value"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VARIABLE_MAX_VALUE = new AttributeKey(
		701, String.class, null, "maxvalue", "Variable Maximum Value"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VARIABLE_MIN_VALUE = new AttributeKey(
		702, String.class, null, "minvalue", "Variable Minimum Value"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VARIABLE_NAME = new AttributeKey(
		703, String.class, "SCORE", "varname", "Variable Name"
	);
	
	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VARIABLE_TYPE = new AttributeKey(
		706, VariableType.class, VariableType.INTEGER, "vartype", "Variable Data Type"
	);
	
	/**
	 * int value type with a null default.
	 */
	public static final AttributeKey VARIANCE = new AttributeKey(
		25089808, int.class, null, "variance", "Variance"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VERSION = new AttributeKey(
		351608024, String.class, null, "version", "Version"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VIEW_EXHIBITS_COMPLETELY = new AttributeKey(
		4778, boolean.class, Boolean.FALSE, "view_exhibits_completely", "View Exhibits Completely"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VIEW_ITEM_COMPLETELY = new AttributeKey(
		4678, boolean.class, Boolean.TRUE, "view_item_completely", "View Item Completely"
	);
	
	/**
	 * The default is the string "candidate".
	 */
	public static final AttributeKey VIEW_MODE = new AttributeKey(
		-1573218563, String.class, "candidate", "view_mode", "View Mode"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VIEW_RESPONSE_IDENT = new AttributeKey(
		-1942087348, String.class, "view_response_ident", "view_response_ident", "View Response Ident"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey VIEW_RESPONSE_REPORTED_TYPE = new AttributeKey(
		1580911234, String.class, "view_response_reported_type", "view_response_reported_type", "View Response Reported Type"
	);
	
	/**
	 * Defaults to TRUE.
	 */
	public static final AttributeKey VISIBLE = new AttributeKey(
		466743410, boolean.class, Boolean.TRUE, "visible", "Visible"
	);
	
	/**
	 * boolean with a null default.
	 */
	public static final AttributeKey VOLUME_AVAILABLE = new AttributeKey(
		988154591, boolean.class, null, "volume_available", "Volume Available"
	);

	/**
	 * Node key.
	 */
	public static final AttributeKey WEB_RESPONSE_ITEM_REFERENCE = new AttributeKey(
		352957, ContentNode.class, null, "web_response_item_reference", "Web Response Item Reference"
	);

	/**
	 * Raw Map.
	 */
	public static final AttributeKey WEB_RESPONSE_PARAMETERS = new AttributeKey(
		352954, Map.class, null, "web_response_parameters", "Web Response Parameters"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey WEIGHT = new AttributeKey(
		820, int.class, null, "weight", "Weight"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey WEIGHT_DISTRIBUTION = new AttributeKey(
		-47695637, String.class, "leading", "weight_distribution", "Weight Distribution"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey WHITESPACE = new AttributeKey(
		276911741, String.class, "Preserve", "whitespace", "Whitespace"
	);

	/**
	 * The default is one ArrayList instance shared by every caller of getDefault; adding to it
	 * changes the default for all callers.
	 */
	public static final AttributeKey WHITE_LIST_ENTRIES = new AttributeKey(
		1789118021, ArrayList.class, new ArrayList<String>(), "white_list_entries", "White List Entries"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey WIDTH = new AttributeKey(
		680, int.class, null, "width", "Width"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey WINDOW_HEIGHT = new AttributeKey(
		1505387606, String.class, null, "window_height", "Window Height"
	);

	/**
	 * Defaults to FALSE.
	 */
	public static final AttributeKey WINDOW_MANAGER_ALLOWED = new AttributeKey(
		-467792697, boolean.class, Boolean.FALSE, "window_manager_allowed", "Window Manager Allowed"
	);

	/**
	 * The default is the string "center-center".
	 */
	public static final AttributeKey WINDOW_POSITION = new AttributeKey(
		904682648, String.class, "center-center", "window_position", "Window Position"
	);

	@EngineSelection(ExamProfile.MINERVA)
	public static final AttributeKey WINDOW_WIDTH = new AttributeKey(
		-768755529, String.class, null, "window_width", "Window Width"
	);

	/**
	 * Ids 120 and 121 with the names "x" and "y".
	 */
	public static final AttributeKey X_COORD = new AttributeKey(
		120, int.class, null, "x", "X"
	);

	/**
	 * int with a null default.
	 */
	public static final AttributeKey Y_COORD = new AttributeKey(
		121, int.class, null, "y", "Y"
	);

	/**
	 * Its label equals its name, "zscore"; names and labels go into separate duplicate sets, so
	 * this passes.
	 */
	public static final AttributeKey ZSCORE = new AttributeKey(
		2024, double.class, null, "zscore", "zscore"
	);

	/**
	 * Filled by register from the static block and from addAttributeKey. It is a HashMap, so
	 * getMembers returns keys in no particular order. It is still null while the constants above
	 * are built, because it is declared after them.
	 */
	private static final Map<Integer, AttributeKey> keysById = new HashMap<>();

	/**
	 * Keyed by each key's toString() value as given. checkDuplicates compares those values
	 * lower-cased, so two keys differing only in case never both get this far.
	 */
	private static final Map<String, AttributeKey> keysByName = new OrderedMap<>();

	/**
	 * May be null, meaning no default. For primitive value types it holds the boxed wrapper.
	 * Array, list and map defaults are single instances handed to every getDefault caller.
	 */
	private final Object defaultValue;

	/**
	 * Must be unique among all registered keys, or checkDuplicates throws. Negative values are
	 * accepted and occur among the constants.
	 */
	private final int id;

	/**
	 * A raw Class; it may be a primitive class like int.class, a wrapper like Boolean.class, an
	 * array class or an interface like Map.class.
	 */
	private final Class valueType;

	/**
	 * Assigned once in the static block, with one list per ExamProfile value. Keys added later
	 * through addAttributeKey are never added to these lists.
	 */
	private static final Map<ExamProfile, List<AttributeKey>> featuresByPlatform;

	static {
		// Field.get declares IllegalAccessException, so the reflection work needs this try even
		// though it reads this class's own public fields.
		try {
			Field[] acl;
			// getFields returns public fields, inherited ones included, in no order the JVM
			// promises. The array length only presizes the list.
			Collection<AttributeKey> keys = new ArrayList<>((acl = AttributeKey.class.getFields()).length);
			for (Field attributeKeyF : acl) {
				// Exact type match skips the maps, the other instance fields and any inherited
				// public fields of other types.
				if (attributeKeyF.getType() == AttributeKey.class) {
					// A static field, so the argument to get is ignored.
					AttributeKey attributeKey = (AttributeKey)attributeKeyF.get(null);
					// Registration happens before checkDuplicates runs, so a duplicate id would
					// already have overwritten the earlier map entry. The throw that follows still
					// aborts class initialization.
					register(attributeKey);
					keys.add(attributeKey);
				}
			}
			// Checks the whole collected set at once; two fields sharing an id such as 2000 would
			// make class initialization fail with DuplicateKeyException wrapped in
			// ExceptionInInitializerError.
			checkDuplicates(keys);
		}
		catch (IllegalAccessException e) {
			// A static initializer cannot throw a checked exception, so it is wrapped.
			throw new RuntimeException("An unrecoverable error occurred building the AttributeKey SelectorEnumerator", e);
		}
		// Runs only if registration succeeded; one list is built for each profile in turn.
		featuresByPlatform = new HashMap<>();
		for (ExamProfile profile : ExamProfile.values()) {
			List<AttributeKey> keys = new ArrayList<>();
			// True when the class-level EngineSelection names this profile. For ATHENA, every key
			// field then lands in the list whatever its own annotation says.
			boolean allMembers = false;
			if (AttributeKey.class.getAnnotation(EngineSelection.class) != null) {
				for (ExamProfile platform : AttributeKey.class.getAnnotation(EngineSelection.class).value()) {
					if (platform.equals(profile)) {
						allMembers = true;
					}
				}
			}
			// getDeclaredFields differs from getFields above: it includes non-public fields of
			// this class and excludes inherited ones.
			for (Field field : AttributeKey.class.getDeclaredFields()) {
				try {
					// Class.equals behaves like == here; only fields declared as AttributeKey
					// pass.
					if (field.getType().equals(AttributeKey.class)) {
						// A static field, so the class object passed in is ignored.
						AttributeKey key = (AttributeKey)field.get(AttributeKey.class);
						// Under the class-level annotation, every key is added once, and the
						// else-if skips the field annotation so the key is not added twice.
						if (allMembers) {
							keys.add(key);
						}
						else if (field.getAnnotation(EngineSelection.class) != null) {
							// Checks each profile the field names. For MINERVA, ACCEPTED_VALUE is
							// added, while ACCOMMODATIONS, which has no field annotation, is left
							// out. A profile repeated in one annotation would add the key twice.
							for (ExamProfile platform : field.getAnnotation(EngineSelection.class).value()) {
								if (platform.equals(profile)) {
									keys.add(key);
								}
							}
						}
					}
				}
				catch (IllegalAccessException e) {
					// Do nothing.
				}
			}
			// The list is stored as built and later returned as-is by getSupportedFeatures.
			featuresByPlatform.put(profile, keys);
		}
	}

	/**
	 * Private, so keys come only from the constants or addAttributeKey. It must not touch keysById
	 * or keysByName, which are still null while the constants are built.
	 */
	private AttributeKey(
		int id,
		Class<?> valueType,
		Object defaultValue,
		String name,
		String label
	) {
		// Java requires the superclass call first, so the whitespace check runs after the name has
		// already been handed to the superclass.
		super(name, label);
		this.id = id;
		this.valueType = valueType;
		this.defaultValue = defaultValue;
		// Rejects a name with any whitespace, for example "font face"; hyphens and mixed case such
		// as "sys_ref-dynamic" and "appConfig" pass. If a constant fails here, class
		// initialization fails.
		if (name.matches(".*\\s.*")) {
			throw new IllegalArgumentException("AttributeKey name cannot contain white space characters: '" + name + '\'');
		}
	}

	/**
	 * Builds and registers a key at run time. Its parameter order (id, name, label, valueType,
	 * defaultValue) differs from the constructor's, so arguments must not be passed through in
	 * constructor order. Neither the id nor the default is checked against anything but
	 * duplicates, and the new key joins no profile's supported list.
	 */
	public static AttributeKey addAttributeKey(
		int id,
		String name,
		String label,
		Class<?> valueType,
		Object defaultValue
	) {
		// These checks run before construction, so the constructor's whitespace test never sees a
		// missing name.
		Validator.requireNotEmpty("name", name);
		Validator.requireNotEmpty("label", label);
		Validator.requireNonNull("valueType", valueType);
		AttributeKey attributeKey = new AttributeKey(id, valueType, defaultValue, name, label);
		// Copies every registered key, since keysById holds one key per id, so the new key is
		// checked against the whole registry without changing it.
		List<AttributeKey> keys = new ArrayList<>(AttributeKey.keysById.values());
		keys.add(attributeKey);
		// Throws before register, so a refused key leaves both maps untouched. For example, id
		// 2000 is refused because ALL_CORRECT_COMPARATOR already holds it.
		checkDuplicates(keys);
		// Runs only after the duplicate check passes.
		register(attributeKey);
		return attributeKey;
	}

	/**
	 * Both puts overwrite an existing entry with an equal key, so callers must run checkDuplicates
	 * before the registration is relied on.
	 */
	private static void register(AttributeKey attributeKey) {
		keysById.put(attributeKey.id, attributeKey);
		keysByName.put(attributeKey.toString(), attributeKey);
	}

	/**
	 * Gathers every repeated id, lower-cased toString() value and lower-cased getLabel() value,
	 * then throws once with all three lists. An empty collection passes.
	 */
	private static void checkDuplicates(Collection<AttributeKey> keys) {
		// Presized to the key count; each set records first sightings.
		Collection<Integer> identityHashCodes = new HashSet<>(keys.size());
		Collection<String> names = new HashSet<>(keys.size());
		Collection<String> labels = new HashSet<>(keys.size());
		List<Integer> duplicateIdentityHashCodes = new ArrayList<>(keys.size());
		List<String> duplicateNames = new ArrayList<>(keys.size());
		List<String> duplicateLabels = new ArrayList<>(keys.size());
		for (AttributeKey key : keys) {
			// Set.add returns false on a repeat. Ids 5, 5, 5 therefore yield the duplicate list
			// [5, 5], one entry for each extra occurrence.
			if (!identityHashCodes.add(key.id)) {
				duplicateIdentityHashCodes.add(key.id);
			}
			// Lower-casing makes the check case-insensitive, so "appConfig" and "APPCONFIG"
			// collide.
			if (!names.add(key.toString().toLowerCase())) {
				duplicateNames.add(key.toString().toLowerCase());
			}
			// Labels are compared case-insensitively in their own set, so a label may equal
			// another key's name without conflict.
			if (!labels.add(key.getLabel().toLowerCase())) {
				duplicateLabels.add(key.getLabel().toLowerCase());
			}
		}
		// A single exception reports all three kinds of duplicate together rather than stopping at
		// the first.
		if (
			!duplicateIdentityHashCodes.isEmpty()
			|| !duplicateNames.isEmpty()
			|| !duplicateLabels.isEmpty()
		) {
			throw new DuplicateKeyException(duplicateIdentityHashCodes, duplicateNames, duplicateLabels);
		}
	}

	/**
	 * Returns the stored object itself, not a copy; null when no default was given. For primitive
	 * types it is boxed, for example Integer 31 from NUMBER_QUADRATURE_POINTS, and a null default
	 * on such a type throws NullPointerException if unboxed.
	 */
	public Object getDefault() {
		return defaultValue;
	}

	/**
	 * The same value keys keysById and is the argument selectorFromID expects.
	 */
	public int getID() {
		return id;
	}

	/**
	 * Returns a snapshot: keys added afterwards don't appear in it, and the list can't be
	 * modified. The order comes from HashMap iteration, not from the declaration order.
	 */
	public static List<AttributeKey> getMembers() {
		return Collections.unmodifiableList(new ArrayList<>(keysById.values()));
	}

	/**
	 * May be a primitive class, so isInstance checks against it fail for boxed values; compare
	 * against the wrapper instead.
	 */
	public Class<?> getValueType() {
		return valueType;
	}

	/**
	 * The return type is Object although the stored value is an AttributeKey, so callers cast. An
	 * unregistered id throws NoSuchElementException instead of returning null.
	 */
	public static Object selectorFromID(int valueID) {
		AttributeKey rv;
		if ((rv = keysById.get(valueID)) == null) {
			throw new NoSuchElementException("Undefined selector: " + valueID);
		}
		return rv;
	}

	/**
	 * Matches the toString() value used at registration exactly; no lower-casing happens here even
	 * though duplicates were checked case-insensitively. An unknown name throws
	 * NoSuchElementException.
	 */
	public static AttributeKey selectorFromString(String name) {
		AttributeKey rv;
		if ((rv = keysByName.get(name)) == null) {
			throw new NoSuchElementException("Undefined selector: " + name);
		}
		return rv;
	}

	/**
	 * List.contains scans the profile's list with equals. A null platform gets null from
	 * getSupportedFeatures, and this method then throws NullPointerException.
	 */
	public static boolean isSupported(AttributeKey key, ExamProfile platform) {
		return getSupportedFeatures(platform).contains(key);
	}

	/**
	 * Returns the live list stored at class initialization, not a copy, so callers must not modify
	 * it. Every ExamProfile value has an entry; a null argument returns null.
	 */
	public static List<AttributeKey> getSupportedFeatures(ExamProfile platform) {
		return featuresByPlatform.get(platform);
	}

}

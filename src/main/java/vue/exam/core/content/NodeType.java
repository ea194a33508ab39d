/*
 * Builds a fixed registry of named content node types, each holding one validator object to which
 * it forwards every validation, permission and load-behaviour call. Java initializes the class in
 * textual order. The constants are built first. The first static block then collects every public
 * NodeType field by reflection, registers each under its toString() value, rejects any shared name
 * or label, and adds spaced aliases. The second static block sorts the declared constants into
 * per-profile lists from ProductTarget annotations. selectorFromString resolves names and then
 * aliases, addNodeType extends the name registry at run time after the same uniqueness check, and
 * isSupported and getSupportedFeatures read the per-profile lists.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;
import pearson.common.NamedSelectable;
import pearson.validation2.LogicalOperator;
import pearson.validation2.RelationalOperator;
import vue.exam.driver.control.evaluators.WhitespaceMode;
import vue.exam.driver.control.providers.ItemState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Selector for content nodes, looked up by name. Each NodeType delegates the validation of its nodes to a
 * validator.
 */

@ProductTarget(ExamProfile.ATHENA)
public final class NodeType extends NamedSelectable
   implements Comparable<NodeType>, ContentNodeValidator
{
   /**
    * String containing one space character.
    */
   private static final String WHITESPACE = " ";
   /**
    * Read as a plain int argument when each PRECISION range rule below is built, so every such
    * rule receives the value 0 held at that moment, and later assignments to this non-final field
    * do not reach rules that already exist.
    */
   private static int minPrecision = 0;
   /**
    * Must stay declared above the first constant that uses it. A non-final static int is not a
    * compile-time constant, so if this line moved below ARITHMETIC_VARIABLE_EVALUATION that rule
    * would be built while the field still held its default 0, giving a PRECISION range of 0 to 0
    * instead of 0 to 15.
    */
   private static int maxPrecision = 15;

   /**
    * No ProductTarget on this field, so the profile scan lists it only for profiles named by the
    * class-level annotation. ACTIONS is passed both to the required-attribute checker and to
    * MinElementsRule with 1, and SEARCH_STRATEGIES only to the NoOpRule. Every constant builds its
    * own validator instances, so no rule object is shared with another NodeType.
    */
   public static final NodeType ACCOMMODATION = new NodeType("accommodation", "Accommodation",
                                                             new CompositeNodeValidator(
                                                                new NoChildValidator(),
                                                                new RequiredAttributesChecker(AttributeKey.ACTIONS),
                                                                new NoOpRule(AttributeKey.SEARCH_STRATEGIES),
                                                                new MinElementsRule(1, AttributeKey.ACTIONS)
                                                             ));

   /**
    * The name uses underscores because the constructor throws IllegalArgumentException for any
    * whitespace in a name, while the label "Accommodation action" keeps its space, since labels
    * are never tested for whitespace. Both ACTIONS and TRIGGERS go to the required checker here,
    * not just ACTIONS as in ACCOMMODATION.
    */
   public static final NodeType ACCOMMODATION_ACTION = new NodeType("accommodation_action", "Accommodation action",
                                                                    new CompositeNodeValidator(
                                                                        new NoChildValidator(),
                                                                        new RequiredAttributesChecker(AttributeKey.ACTIONS,
                                                                                                      AttributeKey.TRIGGERS),
                                                                        new NoOpRule(AttributeKey.FILTER)
                                                                    ));

   /**
    * Holds a single ConversionMapValidator rather than a composite, so every forwarded call
    * reaches that one object. The alias "ACT Adaptive Assessment" added in the first static block
    * also resolves here, although it differs from this label, which ends in "Evaluation".
    */
   public static final NodeType ACT_ADAPTIVE_ASSESSMENT_EVALUATION = new NodeType("act_adaptive_assessment",
                                                                                   "ACT Adaptive Assessment Evaluation",
                                                                                   new ConversionMapValidator());

   /**
    * The name "actadaptiveordering" has no underscores, so
    * selectorFromString("act_adaptive_ordering") throws NoSuchElementException, and no alias
    * covers that spelling. This is one of the constants whose composite receives the two-boolean
    * constructor with both flags true.
    */
   public static final NodeType ACT_ADAPTIVE_ORDERING = new NodeType("actadaptiveordering",
           "ACT AdaptiveOrdering",
           new CompositeNodeValidator(true, true,
                   new NoOpRule(AttributeKey.RANDOMIZATION, AttributeKey.STEP_SIZE)
           ));

   /**
    * The composite is not used; the whole validator is one AdaptiveSectionValidator. The alias
    * "ACT Adaptive Section" maps here as well as the registered name "act_adaptive_section".
    */
   public static final NodeType ACT_ADAPTIVE_SECTION_EVALUATION = new NodeType("act_adaptive_section",
                                                                                "ACT Adaptive Section Evaluation",
                                                                                new AdaptiveSectionValidator());

   /**
    * The name "Lookup" is capitalized, and the name map is an exact-match HashMap, so
    * selectorFromString("lookup") fails. compareTo, however, ranks the two spellings as equal. The
    * name and label may be the same string because checkUnique keeps names and labels in separate
    * sets.
    */
   public static final NodeType ACT_LOOKUP_EVALUATION = new NodeType("Lookup", "Lookup", new LookupEvaluationValidator());

   /**
    * Annotated for MINERVA, so the profile scan lists it under MINERVA, and under any profile
    * named by the class annotation through includeAll. It uses the same single required-attribute
    * checker on VARIABLE_NAME and VALUE as DIVIDE_ACTION, MULTIPLY_ACTION, SET_ACTION and
    * SUBTRACT_ACTION. The alias "Add Action" equals this label.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ADD_ACTION = new NodeType("add_action", "Add Action",
                                                          new RequiredAttributesChecker(AttributeKey.VARIABLE_NAME,
                                                                                        AttributeKey.VALUE));

   /**
    * Carries the same required keys and the same NoOpRule key list as ESSAY_ITEM, key for key;
    * only the name and label differ. Both labels must stay distinct from every other label, or
    * checkUnique fails class initialization.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ADV_ESSAY_ITEM = new NodeType("adv_essay_item", "Adv Essay Item",
                                                              new CompositeNodeValidator(
                                                                new RequiredAttributesChecker(AttributeKey.RESPONSE_TYPE,
                                                                                              AttributeKey.ESSAY_TOOLBAR),
                                                                new NoOpRule(AttributeKey.AFFECTS_COMPLETENESS,
                                                                 AttributeKey.INITIAL_RESPONSE,
                                                                 AttributeKey.INPUT_COMPONENT_INDEX,
                                                                 AttributeKey.INPUT_VALIDATION,
                                                                 AttributeKey.VALIDATOR_MESSAGE,
                                                                 AttributeKey.RESPONSE_REQUIRED,
                                                                 AttributeKey.SCORED)));

   /**
    * Same NoOpRule keys as ESSAY_TEXT_AREA. ESSAY_TOOLBAR appears here in the NoOpRule list but
    * among the required keys of ADV_ESSAY_ITEM.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ADV_ESSAY_TEXT_AREA = new NodeType("adv_essay_text_area", "Adv Essay Text Area",
                                                                   new CompositeNodeValidator(
                                                                      new NoOpRule(AttributeKey.ESSAY_TOOLBAR,
                                                                                   AttributeKey.SHOW_CHARACTER_COUNT,
                                                                                   AttributeKey.SHOW_WORD_COUNT)));

   /**
    * MinElementsRule receives 2 for FILTER_CONDITIONS, the same count that NOT_OBJECTS and
    * OR_OBJECTS pass. Each of the three builds its own rule instance.
    */
   public static final NodeType AND_OBJECTS = new NodeType("and_objects", "And Objects",
                                                           new CompositeNodeValidator(
                                                              new RequiredAttributesChecker(AttributeKey.FILTER_CONDITIONS),
                                                              new MinElementsRule(2, AttributeKey.FILTER_CONDITIONS)));

   /**
    * The camel-case name "calculatorApplication" contains no whitespace, so the constructor
    * accepts it. Lookups must match this exact casing.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType CALCULATOR_APPLICATION = new NodeType("calculatorApplication",
                                                                      "Calculator Application",
                                                                      new CompositeNodeValidator(
                                                                         new RequiredAttributesChecker(
                                                                            AttributeKey.CALCULATOR_START_MODE,
                                                                            AttributeKey.CALCULATOR_PERMITTED_MODES)));

   /**
    * The label "External Application" differs from the name "application". APP_CONFIG and URI are
    * passed to the NoOpRule and again to ExclusiveAttributesValidator, so both rules see those two
    * keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType APPLICATION = new NodeType("application", "External Application",
                                                           new CompositeNodeValidator(
                                                              new RequiredAttributesChecker(AttributeKey.LABEL),
                                                              new NoOpRule(AttributeKey.URI, AttributeKey.APP_CONFIG,
                                                                           AttributeKey.HOT_KEY,
                                                                           AttributeKey.ON_NAVIGATE,
                                                                           AttributeKey.ARGUMENT,
                                                                           AttributeKey.TOOL_TIP,
                                                                           AttributeKey.ICON,
                                                                           AttributeKey.ROLLOVER_ICON),
                                                              new ExclusiveAttributesValidator(
                                                                 AttributeKey.APP_CONFIG,
                                                                 AttributeKey.URI)));

   /**
    * The PRECISION range rule gets the values 0 and 15 that minPrecision and maxPrecision hold
    * when this constant is built. RoundingRule sits alongside, and ROUNDING_MODE and PRECISION are
    * also given to the NoOpRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ARITHMETIC_VARIABLE_EVALUATION = new NodeType("arithmetic_variable_evaluation",
                                                                              "Arithmetic Variable Evaluation",
                                                                              new CompositeNodeValidator(
                                                                                 new RequiredAttributesChecker(
                                                                                    AttributeKey.OPERANDS,
                                                                                    AttributeKey.OPERATOR),
                                                                                 new NoOpRule(
                                                                                    AttributeKey.ROUNDING_MODE,
                                                                                    AttributeKey.PRECISION),
                                                                                 new RoundingRule(),
                                                                                 new RangeAttributeRule(
                                                                                    AttributeKey.PRECISION,
                                                                                    minPrecision, maxPrecision)));

   /**
    * The composite gets both flags true and shares most of its chain with SECTION:
    * DURATION_ADJUSTMENT_RATIO bounded by the doubles 0.0 and 1.0, STATIC_CARDINAL, STATIC_MINIMUM
    * and STATIC_MAXIMUM starting at 0, and STATIC_CARDINAL with STATIC_MAXIMUM handed to
    * MutuallyExclusiveRule. Only ASSESSMENT, of the two, has AssessmentContentRule,
    * ChildrenRequiredValidator and MaxLengthValidator with VERSION and 32. VERSION also appears in
    * the NoOpRule list.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ASSESSMENT = new NodeType("assessment", "Assessment",
                                                          new CompositeNodeValidator(true, true,
                                                             new AssessmentContentRule(),
                                                             new AutoAdvanceDialogRule(),
                                                             new MetadataReferenceChecker(),
                                                             new RangeAttributeRule(
                                                                AttributeKey.DURATION_ADJUSTMENT_RATIO, 0.0, 1.0),
                                                             new RangeAttributeRule(AttributeKey.STATIC_CARDINAL,
                                                                                    0, Integer.MAX_VALUE),
                                                             new RangeAttributeRule(AttributeKey.STATIC_MINIMUM,
                                                                                    0, Integer.MAX_VALUE),
                                                             new RangeAttributeRule(AttributeKey.STATIC_MAXIMUM,
                                                                                    0, Integer.MAX_VALUE),
                                                             new DurationEventRule(),
                                                             new DurationValidator(),
                                                             new MutuallyExclusiveRule(
                                                                AttributeKey.STATIC_CARDINAL,
                                                                AttributeKey.STATIC_MAXIMUM),
                                                             new PermittedValuesRule(
                                                                AttributeKey.MODE_OF_NAVIGATION,
                                                                NavigationMode.values()),
                                                             new PermittedValuesRule(
                                                              AttributeKey.VIEW_MODE,
                                                              AccessMode.values()),
                                                             new EvaluatorValidator(),
                                                             new ChildrenRequiredValidator(),
                                                             new NonLinearNavigationValidator(),
                                                             new AllowPreviousValidator(),
                                                             new LockAsYouGoValidator(),
                                                             new RequiredAttributesChecker(
                                                                AttributeKey.SELECTION),
                                                             new MaxLengthValidator(AttributeKey.VERSION,32),
                                                             new NoOpRule(
                                                                AttributeKey.ACCOMMODATIONS,
                                                                AttributeKey.CHILD_PRECONDITIONS,
                                                                AttributeKey.ITEM_HISTORY_ENABLED,
                                                                  AttributeKey.INITIAL_REVIEW_AVAILABLE,
                                                                AttributeKey.PREFILL_SEQUENCER,
                                                                AttributeKey.SCORED,
                                                                AttributeKey.SHUFFLE,
                                                                AttributeKey.VERSION,
                                                                AttributeKey.NDA,
                                                                AttributeKey.INPUT_METHODS_ENABLED),
                                                             new PresentationalValidator(),
                                                             new ChildPreconditionsRule(),
                                                             new ReviewPointValidator()
                                                          ));

   /**
    * PLAYBACK_COUNTDOWN receives the int bounds 1 and 300, and PLAYBACK_MAXIMUM goes to
    * PositiveNumberRule. VIDEO repeats this chain with the same keys and numbers, so a change made
    * to one does not reach the other. The capitalized name "Audio" must be looked up with exactly
    * that casing.
    */
   public static final NodeType AUDIO = new NodeType("Audio", "Audio",
                                                     new CompositeNodeValidator(true, true,
                                                        new RequiredAttributesChecker(AttributeKey.URI),
                                                        new NoOpRule(AttributeKey.SUPPORT_FILE_REFERENCE,
                                                                     AttributeKey.AUTO_PLAY,
                                                                     AttributeKey.AUTO_LOOP,
                                                                     AttributeKey.PLAY_AVAILABLE,
                                                                     AttributeKey.PAUSE_AVAILABLE,
                                                                     AttributeKey.STOP_AVAILABLE,
                                                                     AttributeKey.VOLUME_AVAILABLE,
                                                                     AttributeKey.LOOP_AVAILABLE,
                                                                     AttributeKey.PROGRESS_AVAILABLE,
                                                                     AttributeKey.SEEK_AVAILABLE),
                                                        new NoChildValidator(),
                                                        new PositiveNumberRule(AttributeKey.PLAYBACK_MAXIMUM),
                                                        new RangeAttributeRule(AttributeKey.PLAYBACK_COUNTDOWN,
                                                                               1, 300)
                                                     ));

   /**
    * HEIGHT, WIDTH and SUPPORT_FILE_REFERENCE each get a separate NoOpRule instance rather than
    * one rule holding all three keys. URI is the single required key.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType PDF = new NodeType("PDF", "PDF",
                                                   new CompositeNodeValidator(true, true,
                                                      new RequiredAttributesChecker(AttributeKey.URI),
                                                      new NoOpRule(AttributeKey.SUPPORT_FILE_REFERENCE),
                                                      new NoOpRule(AttributeKey.HEIGHT),
                                                      new NoOpRule(AttributeKey.WIDTH),
                                                      new NoChildValidator()));

   /**
    * Both the name and the label are the lowercase "background". The label set in checkUnique is a
    * case-sensitive HashSet, so another label such as "Background" would not count as a duplicate.
    */
   public static final NodeType BACKGROUND = new NodeType("background", "background",
                                                          new RequiredAttributesChecker(AttributeKey.BACKGROUND_COLOR));

   /**
    * The composite wraps one required-attribute checker on three keys. Its label "Bayesian item
    * comparator" differs from INITIAL_BAYESIAN_ITEM_COMPARATOR's only by the leading word, which
    * checkUnique still treats as distinct.
    */
   public static final NodeType BAYESIAN_ITEM_COMPARATOR   = new NodeType("bayesian", "Bayesian item comparator",
                                                                           new CompositeNodeValidator(
                                                                              new RequiredAttributesChecker(
                                                                                 AttributeKey.COMPARATOR_NAME,
                                                                                 AttributeKey.THETA_VARIABLE_NAME,
                                                                                 AttributeKey.SEM_VARIABLE_NAME)));

   /**
    * LayoutValidator runs alongside a NoOpRule listing RESPONSE_KEY, CLASSES and BLOCK_IDENT.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType BLOCK = new NodeType("block", "Block",
                                                     new CompositeNodeValidator(
                                                        new LayoutValidator(),
                                                        new NoOpRule(
                                                         AttributeKey.RESPONSE_KEY,
                                                         AttributeKey.CLASSES,
                                                         AttributeKey.BLOCK_IDENT)));

   /**
    * A composite holding only a NoOpRule for the two border keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType BORDER = new NodeType("border", "Border",
                                                      new CompositeNodeValidator(
                                                         new NoOpRule(AttributeKey.BORDER_COLOR,
                                                                      AttributeKey.BORDER_THICKNESS)));

   /**
    * Uses a bare NullCheckRule, as RANDOM_ORDERING_PARAMETERS, RANDOM_WEIGHTED_ORDERING_PARAMETERS
    * and SEQUENTIAL_ORDERING_PARAMETERS do. Each constant builds its own instance.
    */
   public static final NodeType BUTTON = new NodeType("button", "Button",
                                                   new NullCheckRule());

   /**
    * WIDTH and HEIGHT both start at 1 here, passed as boxed Integer objects through
    * Integer.valueOf, and the upper bound is Integer.MAX_VALUE.
    */
   public static final NodeType CANDIDATE_PHOTO = new NodeType("candidate_photo", "Candidate Photo",
                                                               new CompositeNodeValidator(
                                                                  new NoOpRule(AttributeKey.WIDTH,
                                                                               AttributeKey.HEIGHT),
                                                                  new RangeAttributeRule(
                                                                     AttributeKey.WIDTH,
                                                                     Integer.valueOf(1),
                                                                     Integer.valueOf(Integer.MAX_VALUE)),
                                                                  new RangeAttributeRule(
                                                                     AttributeKey.HEIGHT,
                                                                     Integer.valueOf(1),
                                                                     Integer.valueOf(Integer.MAX_VALUE)),
                                                                  new NoChildValidator()));

   /**
    * CASE_STUDY_MIN_POSITION starts at 0 but CASE_STUDY_MAX_POSITION at 1, and BoundsValidator
    * receives the pair in min-then-max order. CASE_STUDY_TYPE uses the same 0 and 1 pattern for
    * its own keys.
    */
   public static final NodeType CASE_STUDY_CONTENT_BALANCER = new NodeType("case_study_content_balancer",
                                                                           "Case Study Content Balancer",
                                                                           new CompositeNodeValidator(
                                                                              new CaseStudyValidator(),
                                                                              new RequiredAttributesChecker(
                                                                                 AttributeKey.METADATA_KEY,
                                                                                 AttributeKey.CASE_STUDY_SELECT_COUNT
                                                                              ),
                                                                              new NoOpRule(
                                                                                 AttributeKey.CASE_STUDY_MIN_POSITION,
                                                                                 AttributeKey.CASE_STUDY_MAX_POSITION
                                                                              ),
                                                                              new RangeAttributeRule(
                                                                                 AttributeKey.CASE_STUDY_MIN_POSITION,
                                                                                 Integer.valueOf(0),
                                                                                 Integer.valueOf(Integer.MAX_VALUE)
                                                                              ),
                                                                              new RangeAttributeRule(
                                                                                 AttributeKey.CASE_STUDY_MAX_POSITION,
                                                                                 Integer.valueOf(1),
                                                                                 Integer.valueOf(Integer.MAX_VALUE)
                                                                              ),
                                                                              new BoundsValidator(
                                                                                 AttributeKey.CASE_STUDY_MIN_POSITION,
                                                                                 AttributeKey.CASE_STUDY_MAX_POSITION
                                                                              )
                                                                            ));
   /**
    * Mirrors the content balancer's bounds: CASE_STUDY_TYPE_MIN from 0, CASE_STUDY_TYPE_MAX from
    * 1, then BoundsValidator on the same two keys in that order. CASE_STUDY_TYPE_KEY is the only
    * required key.
    */
   public static final NodeType CASE_STUDY_TYPE = new NodeType("case_study_type", "Case Study Type",
                                                               new CompositeNodeValidator(
                                                                  new RequiredAttributesChecker(
                                                                     AttributeKey.CASE_STUDY_TYPE_KEY),
                                                                  new RangeAttributeRule(
                                                                     AttributeKey.CASE_STUDY_TYPE_MIN,
                                                                     Integer.valueOf(0),
                                                                     Integer.valueOf(Integer.MAX_VALUE)),
                                                                  new RangeAttributeRule(
                                                                     AttributeKey.CASE_STUDY_TYPE_MAX,
                                                                     Integer.valueOf(1),
                                                                     Integer.valueOf(Integer.MAX_VALUE)),
                                                                  new BoundsValidator(
                                                                     AttributeKey.CASE_STUDY_TYPE_MIN,
                                                                     AttributeKey.CASE_STUDY_TYPE_MAX)));
   /**
    * The validator is a NoOpRule directly, not wrapped in a composite, so every NodeType call
    * forwards straight to it.
    */
   public static final NodeType CHEATING_OCCURRED_OPERATOR = new NodeType("cheating_occurred", "Cheating Occurred",
                                                                          new NoOpRule(AttributeKey.RESPONSE_NAME));

   /**
    * Same NoOpRule keys as RADIO_BUTTON: BACKGROUND_COLOR and FORE_COLOR.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType CHECK_BOX = new NodeType("check_box", "Check Box",
                                                         new CompositeNodeValidator(
                                                            new NoOpRule(AttributeKey.BACKGROUND_COLOR,
                                                                         AttributeKey.FORE_COLOR)));

   /**
    * CLASSES is required and is also given to CaseInsensitiveUniqueValidator. The same pairing is
    * used for LINKED_REFERENCE_IDS in IDENT_FILTER and for URIS in both search-strategy types.
    */
   public static final NodeType CLASS_FILTER = new NodeType("class_filter", "Class Filter",
                                                            new CompositeNodeValidator(
                                                               new NoChildValidator(),
                                                               new RequiredAttributesChecker(AttributeKey.CLASSES),
                                                               new CaseInsensitiveUniqueValidator(
                                                                  AttributeKey.CLASSES)));

   /**
    * Its PRECISION range is built with the then-current minPrecision and maxPrecision, 0 and 15,
    * like ARITHMETIC_VARIABLE_EVALUATION and IRT_EVALUATION. INPUT_VARNAME is the one required
    * key.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType CLONE_EVALUATION = new NodeType("clone_evaluation", "Clone Evaluation",
                                                                new CompositeNodeValidator(
                                                                   new RequiredAttributesChecker(
                                                                      AttributeKey.INPUT_VARNAME),
                                                                   new NoOpRule(AttributeKey.LINKED_REFERENCE_ID,
                                                                                AttributeKey.ROUNDING_MODE,
                                                                                AttributeKey.PRECISION,
                                                                                AttributeKey.INCLUDE_SUB_VARS),
                                                                   new RangeAttributeRule(AttributeKey.PRECISION,
                                                                                          minPrecision, maxPrecision)
                                                                ));

   /**
    * The four TABLE_COLUMN keys are listed only in a NoOpRule, and the statement closes its
    * constructor call on a separate line.
    */
   public static final NodeType COLUMN = new NodeType("column", "Column",
                                                      new CompositeNodeValidator(
                                                         new NoOpRule(AttributeKey.TABLE_COLUMN_HEADER,
                                                                      AttributeKey.TABLE_COLUMN_VISIBLE,
                                                                      AttributeKey.TABLE_COLUMN_WEIGHT,
                                                                      AttributeKey.TABLE_COLUMN_TARGET))
   );

   /**
    * WIDTH goes both to a NoOpRule and to NumberAttributeValidator.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType COMBO_BOX = new NodeType("combo_box", "Combo Box",
                                                         new CompositeNodeValidator(
                                                             new NoOpRule(AttributeKey.WIDTH),
                                                             new NumberAttributeValidator(
                                                             AttributeKey.WIDTH))
                                                         );

   /**
    * PermittedValuesRule gets every RelationalOperator value for RELATIONAL_OPERATOR.
    * ITEM_STATE_OPERATOR is the one constant that narrows this set to EQ and NEQ. INPUT_FORMAT is
    * listed only in the NoOpRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType COMPARISON_INPUT_VALIDATOR = new NodeType("comparison_input_validator",
                                                                          "Comparison Input Validator",
                                                                          new CompositeNodeValidator(
                                                                             new NoChildValidator(),
                                                                             new RequiredAttributesChecker(
                                                                                AttributeKey.OPERAND,
                                                                                AttributeKey.RELATIONAL_OPERATOR),
                                                                             new NoOpRule(
                                                                                AttributeKey.INPUT_FORMAT),
                                                                             new PermittedValuesRule(
                                                                                AttributeKey.RELATIONAL_OPERATOR,
                                                                                RelationalOperator.values())));

   @Deprecated
   public static final NodeType COMPARISON_OPERATOR         = new NodeType("comparison_operator", "Comparison Operator",
                                                                           new ComparisonOperatorValidator());

   /**
    * PROG_ID and INIT_STRING are both required here, whereas COM_RESPONSE requires PROG_ID but
    * lists INIT_STRING only in its NoOpRule.
    */
   public static final NodeType COM_INPUT = new NodeType("com_input", "COM Input",
                                                         new CompositeNodeValidator(
                                                            new NoChildValidator(),
                                                            new RequiredAttributesChecker(AttributeKey.PROG_ID,
                                                                                          AttributeKey.INIT_STRING)));

   /**
    * One of the five types collected into the responseReferencingAttributes array in the second
    * static block. It requires seven keys, including the three COM_* count keys.
    */
   public static final NodeType COM_RESPONSE = new NodeType("com_response", "COM Response",
                                                            new CompositeNodeValidator(
                                                               new NoChildValidator(),
                                                               new RequiredAttributesChecker(
                                                                  AttributeKey.INPUT_COMPONENT_INDEX,
                                                                  AttributeKey.PROG_ID,
                                                                  AttributeKey.RESPONSE_TYPE,
                                                                  AttributeKey.COM_CORRECT_RESPONSE,
                                                                  AttributeKey.COM_ITEM_COUNT,
                                                                  AttributeKey.COM_SCORED_COUNT,
                                                                  AttributeKey.COM_UNSCORED_COUNT),
                                                               new NoOpRule(
                                                                  AttributeKey.AFFECTS_COMPLETENESS,
                                                                  AttributeKey.INIT_STRING,
                                                                  AttributeKey.INITIAL_RESPONSE,
                                                                  AttributeKey.SCORED)));

   /**
    * The name "conditional_pass_fail" and the label "Conditional Pass Fail Evaluation" do not
    * match word for word, so only the name resolves through selectorFromString.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType CONDITIONAL_PASS_FAIL_GRADE_EVALUATION = new NodeType("conditional_pass_fail",
                                                                                      "Conditional Pass Fail Evaluation",
                                                                                      new CompositeNodeValidator(
                                                                                         new RequiredAttributesChecker(
                                                                                            AttributeKey.PASSING_CONDITION),
                                                                                         new NoOpRule(
                                                                                            AttributeKey.PASS_VALUE,
                                                                                            AttributeKey.FAIL_VALUE)));
   /**
    * TEXT is required and TITLE is only in the NoOpRule; the composite is built with both flags
    * true.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType CONFIRMATION_MESSAGE = new NodeType("confirmation_message", "Confirmation Message",
                                                                    new CompositeNodeValidator(true, true,
                                                                       new NoOpRule(AttributeKey.TITLE),
                                                                       new RequiredAttributesChecker(
                                                                          AttributeKey.TEXT),
                                                                       new NoChildValidator()
                                                                    ));

   /**
    * A composite with a single member, the required-attribute checker on VALUE.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType CONSTANT_EVALUATION = new NodeType("constant_evaluation", "Constant Evaluation",
                                                                   new CompositeNodeValidator(
                                                                      new RequiredAttributesChecker(AttributeKey.VALUE)));

   /**
    * CONTENT_AREA_PERCENTAGE is bounded by the doubles 0.0 and 1.0, CONTENT_AREA_MIN by the ints 0
    * and Integer.MAX_VALUE, and CONTENT_AREA_MAX starts at 1. Unlike the case-study types, no
    * BoundsValidator ties MIN to MAX here.
    */
   public static final NodeType CONTENT_AREA = new NodeType("content_area", "Content Area",
                                                            new CompositeNodeValidator(
                                                               new RequiredAttributesChecker(
                                                                  AttributeKey.CONTENT_AREA_KEY),
                                                               new NoOpRule(AttributeKey.CONTENT_AREA_PERCENTAGE,
                                                                            AttributeKey.CONTENT_AREA_GDT_ITEM_COUNT,
                                                                            AttributeKey.CONTENT_AREA_MIN,
                                                                            AttributeKey.CONTENT_AREA_MAX),
                                                               new RangeAttributeRule(
                                                                  AttributeKey.CONTENT_AREA_PERCENTAGE, 0.0, 1.0),
                                                               new RangeAttributeRule(
                                                                  AttributeKey.CONTENT_AREA_MIN, 0,
                                                                  Integer.MAX_VALUE),
                                                               new RangeAttributeRule(
                                                                  AttributeKey.CONTENT_AREA_MAX, 1,
                                                                  Integer.MAX_VALUE)));

   /**
    * FILE_DATA is listed only in a NoOpRule, whereas SUPPORT_FILE requires it.
    */
   public static final NodeType CUSTOM_RESOURCE_CONTAINER = new NodeType("custom_resource_container",
                                                                         "Custom Resource Container",
                                                                         new CompositeNodeValidator(
                                                                            new NoOpRule(
                                                                               AttributeKey.FILE_DATA),
                                                                            new NoChildValidator()));

   /**
    * TableStructureValidator is the whole delegate, uncomposed.
    */
   public static final NodeType DATA_TABLE = new NodeType("data_table", "Data Table", new TableStructureValidator());

   /**
    * DIFFERENCE is bounded by Integer.MIN_VALUE and Integer.MAX_VALUE, the full int span. The
    * label is stored and compared exactly as spelled, both by checkUnique and by any caller
    * matching labels.
    */
   public static final NodeType DATE_DIFFERENCE_INPUT_VALIDATOR = new NodeType("date_difference_input_validator",
                                                                               "Date Differance Input Validator",
                                                                               new CompositeNodeValidator(
                                                                                  new NoChildValidator(),
                                                                                  new RequiredAttributesChecker(
                                                                                     AttributeKey.DIFFERENCE,
                                                                                     AttributeKey.RELATIONAL_OPERATOR),
                                                                                  new NoOpRule(
                                                                                     AttributeKey.INPUT_FORMAT),
                                                                                  new RangeAttributeRule(
                                                                                     AttributeKey.DIFFERENCE,
                                                                                     Integer.MIN_VALUE,
                                                                                     Integer.MAX_VALUE),
                                                                                  new PermittedValuesRule(
                                                                                     AttributeKey.RELATIONAL_OPERATOR,
                                                                                     RelationalOperator.values())));

   /**
    * Only INPUT_FORMAT goes to the NoOpRule, and no required checker is present, unlike the
    * date-difference type.
    */
   public static final NodeType DATE_INPUT_VALIDATOR = new NodeType("date_input_validator", "Date Input Validator",
                                                                    new CompositeNodeValidator(
                                                                       new NoOpRule(AttributeKey.INPUT_FORMAT),
                                                                       new NoChildValidator()));

   /**
    * The delegate is a bare NoChildValidator; INTEGER_INPUT_VALIDATOR is built the same way.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType DECIMAL_INPUT_VALIDATOR = new NodeType("decimal_input_validator",
                                                                       "Decimal Input Validator",
                                                                       new NoChildValidator());

   /**
    * The registered name is "dimension_score". The alias "dimensional score" in the first static
    * block also resolves to this constant, while its label is a separate, longer string.
    */
   public static final NodeType DIMENSION = new NodeType("dimension_score", "Sub score for Vantage scored item",
                                                         new CompositeNodeValidator(
                                                            new NoOpRule(AttributeKey.VARIABLE_NAME,
                                                                         AttributeKey.INDEX)));

   /**
    * Alias "Divide Action" equals this label, so selectorFromString accepts either the name or the
    * label.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType DIVIDE_ACTION = new NodeType("divide_action", "Divide Action",
                                                             new RequiredAttributesChecker(AttributeKey.VARIABLE_NAME,
                                                                                           AttributeKey.VALUE));

   /**
    * RESPONSES is required and is also passed to MinElementsRule with 2. RESPONSE_TYPE is the
    * second required key.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType DROP_DOWN_ITEM = new NodeType("drop_down_item", "Drop Down Item",
                                                              new CompositeNodeValidator(
                                                                 new RequiredAttributesChecker(
                                                                    AttributeKey.RESPONSES,
                                                                    AttributeKey.RESPONSE_TYPE),
                                                                 new NoOpRule(
                                                                    AttributeKey.AFFECTS_COMPLETENESS,
                                                                    AttributeKey.INITIAL_RESPONSE,
                                                                    AttributeKey.INPUT_COMPONENT_INDEX,
                                                                    AttributeKey.REQUIRED_INDICATOR_INDEX,
                                                                    AttributeKey.RESPONSE_RESPONSE_REQUIRED,
                                                                    AttributeKey.RESPONSE_REQUIRED,
                                                                    AttributeKey.SCORED),
                                                                 new MinElementsRule(2,
                                                                                     AttributeKey.RESPONSES)));

   /**
    * A single NoOpRule, not composite, for the option ident and VALUE.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType DROP_DOWN_OPTION = new NodeType("drop_down_option", "Drop Down Option",
                                                                new NoOpRule(
                                                                 AttributeKey.DROP_DOWN_OPTION_IDENT,
                                                                 AttributeKey.VALUE));

   /**
    * DurationEventValidator alone is the delegate. ASSESSMENT and SECTION use a separate
    * DurationEventRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType DURATION_EVENT = new NodeType("duration_event", "Duration Event",
                                                              new DurationEventValidator());

   /**
    * Compared with GREATER_THAN_OPERATOR and LESS_THAN_OPERATOR, this adds a NoOpRule for
    * CASE_SENSITIVE and WHITESPACE. AttributeKey.WHITESPACE is a different member from this
    * class's private WHITESPACE string.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType EQUALITY_OPERATOR = new NodeType("equality_operator", "Equality Operator",
                                                                 new CompositeNodeValidator(
                                                                    new RequiredAttributesChecker(
                                                                       AttributeKey.RESPONSE_NAME,
                                                                       AttributeKey.VALUE),
                                                                    new NoOpRule(AttributeKey.CASE_SENSITIVE,
                                                                                 AttributeKey.WHITESPACE),
                                                                    new StringAttributeValidator(
                                                                       AttributeKey.VALUE)));

   /**
    * ESSAY_TOOLBAR and RESPONSE_TYPE are required. ADV_ESSAY_ITEM repeats this list exactly.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ESSAY_ITEM = new NodeType("essay_item", "Essay Item",
                                                          new CompositeNodeValidator(
                                                             new RequiredAttributesChecker(AttributeKey.RESPONSE_TYPE,
                                                                                           AttributeKey.ESSAY_TOOLBAR),
                                                             new NoOpRule(AttributeKey.AFFECTS_COMPLETENESS,
                                                              AttributeKey.INITIAL_RESPONSE,
                                                              AttributeKey.INPUT_COMPONENT_INDEX,
                                                              AttributeKey.INPUT_VALIDATION,
                                                              AttributeKey.VALIDATOR_MESSAGE,
                                                              AttributeKey.RESPONSE_REQUIRED,
                                                              AttributeKey.SCORED)));

   /**
    * A composite with only a NoOpRule listing toolbar and count keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ESSAY_TEXT_AREA = new NodeType("essay_text_area", "Essay Text Area",
                                                               new CompositeNodeValidator(
                                                                  new NoOpRule(AttributeKey.ESSAY_TOOLBAR,
                                                                               AttributeKey.SHOW_CHARACTER_COUNT,
                                                                               AttributeKey.SHOW_WORD_COUNT)));

   /**
    * The name "evaluator" differs from the constant name, so lookups must use "evaluator".
    * EvaluatorRule is the whole delegate.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType EVALUATION = new NodeType("evaluator", "Evaluator",
                                                          new EvaluatorRule());

   /**
    * IllegalStringRule receives seven strings, one of them the single-space WHITESPACE constant.
    * Because WHITESPACE is a static final String initialized with a literal, it is a compile-time
    * constant inlined here, so its declaration order does not matter. ACCOMODATION_SEARCH_STRATEGY
    * carries the same rule set.
    */
   public static final NodeType EXAM_SEARCH_STRATEGY                 = new NodeType("exam_search_strategy",
                                                                                    "Exam Search Strategy",
                                                                                    new CompositeNodeValidator(
                                                                                       new NoChildValidator(),
                                                                                       new RequiredAttributesChecker(
                                                                                          AttributeKey.URIS),
                                                                                       new IllegalStringRule("{", "}",
                                                                                                             ".", WHITESPACE,
                                                                                                             ":", ";",
                                                                                                             "?"),
                                                                                       new CaseInsensitiveUniqueValidator(AttributeKey.URIS)));
   /**
    * STANDARD_DEVIATION is required and is also given to NonZeroDoubleValidator. The alias
    * "Excelsior Standard Score" resolves here besides the name.
    */
   public static final NodeType EXCELSIOR_STANDARD_SCORE_EVALUATION  = new NodeType("excelsior_standard_score",
                                                                                    "Excelsior Standard Score Evaluation",
                                                                                    new CompositeNodeValidator(
                                                                                       new RequiredAttributesChecker(
                                                                                          AttributeKey.MEAN,
                                                                                          AttributeKey.STANDARD_DEVIATION),
                                                                                       new NonZeroDoubleValidator(
                                                                                          AttributeKey.STANDARD_DEVIATION)));
   /**
    * EXPERIMENTAL_FIXED_POSITIONS goes to three rules: the required checker, UniqueListValidator
    * and NonEmptyListValidator.
    */
   public static final NodeType EXPERIMENTAL_CONTENT_FIXED           = new NodeType("experimental_content_fixed",
                                                                                    "Fixed Experimental Content",
                                                                                    new CompositeNodeValidator(
                                                                                       new RequiredAttributesChecker(
                                                                                          AttributeKey.EXPERIMENTAL_FIXED_POSITIONS),
                                                                                       new UniqueListValidator(
                                                                                          AttributeKey.EXPERIMENTAL_FIXED_POSITIONS),
                                                                                       new NonEmptyListValidator(
                                                                                          AttributeKey.EXPERIMENTAL_FIXED_POSITIONS)));
   /**
    * EXPERIMENTAL_MAX_POSITION and EXPERIMENTAL_MIN_POSITION both start at 1, and
    * IntervalContentValidator follows. EXPERIMENTAL_INTERVAL is required but gets no range rule.
    */
   public static final NodeType EXPERIMENTAL_CONTENT_INTERVAL        = new NodeType("experimental_content_interval",
                      "Interval Experimental Content",
                      new CompositeNodeValidator(
                         new RequiredAttributesChecker(
                            AttributeKey.EXPERIMENTAL_INTERVAL,
                            AttributeKey.EXPERIMENTAL_MAX_POSITION,
                            AttributeKey.EXPERIMENTAL_MIN_POSITION),
                         new RangeAttributeRule(
                            AttributeKey.EXPERIMENTAL_MAX_POSITION, 1,
                            Integer.MAX_VALUE),
                         new RangeAttributeRule(
                            AttributeKey.EXPERIMENTAL_MIN_POSITION, 1,
                            Integer.MAX_VALUE),
                         new IntervalContentValidator()));
   /**
    * The registered name is the shorter "experimental_content". EXPERIMENTAL_MAX_CONSECUTIVE
    * starts at 0 while EXPERIMENTAL_COUNT and both position keys start at 1, and all four are
    * required.
    */
   public static final NodeType EXPERIMENTAL_CONTENT_RANDOM          = new NodeType("experimental_content",
                                                                                    "Random Experimental Content",
                                                                                    new CompositeNodeValidator(
                                                                                       new RequiredAttributesChecker(
                                                                                          AttributeKey.EXPERIMENTAL_COUNT,
                                                                                          AttributeKey.EXPERIMENTAL_MAX_POSITION,
                                                                                          AttributeKey.EXPERIMENTAL_MAX_CONSECUTIVE,
                                                                                          AttributeKey.EXPERIMENTAL_MIN_POSITION),
                                                                                       new RangeAttributeRule(
                                                                                          AttributeKey.EXPERIMENTAL_COUNT,
                                                                                          1, Integer.MAX_VALUE),
                                                                                       new RangeAttributeRule(
                                                                                          AttributeKey.EXPERIMENTAL_MAX_POSITION,
                                                                                          1, Integer.MAX_VALUE),
                                                                                       new RangeAttributeRule(
                                                                                          AttributeKey.EXPERIMENTAL_MAX_CONSECUTIVE,
                                                                                          0, Integer.MAX_VALUE),
                                                                                       new RangeAttributeRule(
                                                                                          AttributeKey.EXPERIMENTAL_MIN_POSITION,
                                                                                          1, Integer.MAX_VALUE),
                                                                                       new ExperimentalContentValidator()));

   /**
    * PAGE and TITLE are only in the NoOpRule. SOLUTIONMATERIAL uses the same pair.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType FEEDBACK_MATERIAL = new NodeType("feedback_material", "Feedback Material",
                                                                 new CompositeNodeValidator(
                                                                    new NoOpRule(AttributeKey.PAGE,
                                                                                 AttributeKey.TITLE)));

   /**
    * FilterValidator is also a member of RESPONSE's composite, each type holding its own instance.
    */
   public static final NodeType FILTER = new NodeType("filter", "Filter",
                                                      new CompositeNodeValidator(
                                                         new NoOpRule(AttributeKey.PAGE_COMPONENT_INDEXES,
                                                                      AttributeKey.FILTERED_BY,
                                                                      AttributeKey.FILTER_TYPE,
                                                                      AttributeKey.INPUT_COMPONENT_INDEX,
                                                                      AttributeKey.SOURCE),
                                                         new FilterValidator()));

   /**
    * A composite with a NoOpRule on INPUT_COMPONENT_INDEX alone.
    */
   public static final NodeType FILTERED_LIST_BUTTON = new NodeType("filtered_list_button", "Filtered List Button",
                                                                    new CompositeNodeValidator(
                                                                       new NoOpRule(AttributeKey.INPUT_COMPONENT_INDEX)));

   /**
    * MinElementsRule receives 1 with three keys, TABLES, FILTERS and BUTTONS, each of which is
    * also required.
    */
   public static final NodeType FILTERED_LIST_ITEM = new NodeType("filtered_list_item", "Filtered List Item",
                                                                  new CompositeNodeValidator(
                                                                     new RequiredAttributesChecker(
                                                                        AttributeKey.INPUT_COMPONENT_INDEX,
                                                                        AttributeKey.TABLES,
                                                                        AttributeKey.FILTERS,
                                                                        AttributeKey.BUTTONS,
                                                                        AttributeKey.RESPONSE_TYPE,
                                                                        AttributeKey.SOURCE),
                                                                     new MinElementsRule(1, AttributeKey.TABLES,
                                                                                         AttributeKey.FILTERS,
                                                                                         AttributeKey.BUTTONS),
                                                                     new NoOpRule(AttributeKey.INITIAL_RESPONSES,
                                                                                  AttributeKey.MIN_RESPONSES,
                                                                                  AttributeKey.MAX_RESPONSES,
                                                                                  AttributeKey.SCORED)));

   /**
    * RESPONSE_TYPE is the one required key; both FLAG_RESPONSE keys are listed only in the
    * NoOpRule.
    */
   public static final NodeType FLAG_ITEM = new NodeType("flag_item", "Flag Item",
                                                         new CompositeNodeValidator(
                                                            new RequiredAttributesChecker(
                                                               AttributeKey.RESPONSE_TYPE),
                                                            new NoOpRule(AttributeKey.AFFECTS_COMPLETENESS,
                                                                         AttributeKey.INITIAL_RESPONSE,
                                                                         AttributeKey.INPUT_COMPONENT_INDEX,
                                                                         AttributeKey.FLAG_RESPONSE_CHECKED,
                                                                         AttributeKey.FLAG_RESPONSE_UNCHECKED,
                                                                         AttributeKey.SCORED)));

   /**
    * FILE_NAME and INIT_STRING are required, and FLASH_RESOURCE sits in the NoOpRule.
    */
   public static final NodeType FLASH_INPUT = new NodeType("flash_input", "Flash Input",
                                                           new CompositeNodeValidator(
                                                              new NoChildValidator(),
                                                              new RequiredAttributesChecker(AttributeKey.FILE_NAME,
                                                                                            AttributeKey.INIT_STRING),
                                                              new NoOpRule(AttributeKey.FLASH_RESOURCE,
                                                                           AttributeKey.SUPPORT_FILE_REFERENCE)));

   /**
    * Same composite order as FLASH_INPUT, minus INIT_STRING and FLASH_RESOURCE.
    */
   public static final NodeType FLASH_RESOURCE = new NodeType("flash_resource", "Flash Resource",
                                                              new CompositeNodeValidator(new NoChildValidator(),
                                                                                         new RequiredAttributesChecker(
                                                                                            AttributeKey.FILE_NAME),
                                                                                         new NoOpRule(
                                                                                            AttributeKey.SUPPORT_FILE_REFERENCE)));

   /**
    * Another of the five types in responseReferencingAttributes. It requires seven keys, mirroring
    * COM_RESPONSE with FILE_NAME in place of PROG_ID.
    */
   public static final NodeType FLASH_RESPONSE = new NodeType("flash_response", "Flash Response",
                                                              new CompositeNodeValidator(
                                                                 new NoChildValidator(),
                                                                 new RequiredAttributesChecker(
                                                                    AttributeKey.INPUT_COMPONENT_INDEX,
                                                                    AttributeKey.FILE_NAME,
                                                                    AttributeKey.RESPONSE_TYPE,
                                                                    AttributeKey.FLASH_CORRECT_RESPONSE,
                                                                    AttributeKey.FLASH_ITEM_COUNT,
                                                                    AttributeKey.FLASH_SCORED_COUNT,
                                                                    AttributeKey.FLASH_UNSCORED_COUNT),
                                                                 new NoOpRule(AttributeKey.AFFECTS_COMPLETENESS,
                                                                              AttributeKey.FLASH_RESOURCE,
                                                                              AttributeKey.INIT_STRING,
                                                                              AttributeKey.INITIAL_RESPONSE,
                                                                              AttributeKey.SCORED,
                                                                              AttributeKey.SUPPORT_FILE_REFERENCE,
                                                                              AttributeKey.RESPONSE_REQUIRED)));

   /**
    * The composite gets both flags false. START_FRAME, END_FRAME and LABEL are required.
    */
   public static final NodeType FRAME_RANGE = new NodeType("frame_range", "Frame Range",
                                                           new CompositeNodeValidator(false, false,
                                                              new NoChildValidator(),
                                                              new NoOpRule(AttributeKey.RESULT_IDENT),
                                                              new RequiredAttributesChecker(AttributeKey.START_FRAME,
                                                                                            AttributeKey.END_FRAME,
                                                                                            AttributeKey.LABEL)
                                                           ));

   /**
    * GRAPHIC_DATA and SOURCE appear both in the NoOpRule and in AtMostOneValidator.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType GRAPHIC = new NodeType("graphic", "Graphic",
                                                       new CompositeNodeValidator(
                                                          new NoChildValidator(),
                                                          new NoOpRule( AttributeKey.ANCHOR,
                                                                        AttributeKey.GRAPHIC_DATA,
                                                                        AttributeKey.MIME_TYPE,
                                                                        AttributeKey.DESCRIPTION,
                                                                        AttributeKey.SOURCE),
                                                          new AtMostOneValidator(AttributeKey.GRAPHIC_DATA,
                                                                                 AttributeKey.SOURCE)
                                                       ));

   /**
    * A composite holding a NoOpRule for GRAPHIC only.
    */
   public static final NodeType GRAPHIC_REFERENCE = new NodeType("graphic_reference", "Graphic Reference",
                                                                 new CompositeNodeValidator(
                                                                    new NoOpRule(
                                                                       AttributeKey.GRAPHIC)));

   /**
    * GraphTickChecker is the whole delegate; the lowercase name "graphtick" has no separator.
    */
   public static final NodeType GRAPH_TICK = new NodeType("graphtick", "Graph Tick", new GraphTickChecker());

   /**
    * Name "graphticks" differs from GRAPH_TICK's by one letter, which checkUnique treats as
    * distinct.
    */
   public static final NodeType GRAPH_TICKS = new NodeType("graphticks", "Graph Ticks", new GraphTicksValidator());

   /**
    * Same two required keys and StringAttributeValidator on VALUE as LESS_THAN_OPERATOR.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType GREATER_THAN_OPERATOR = new NodeType("greater_than_operator", "Greater Than Operator",
                                                                     new CompositeNodeValidator(
                                                                        new RequiredAttributesChecker(
                                                                           AttributeKey.RESPONSE_NAME,
                                                                           AttributeKey.VALUE),
                                                                        new StringAttributeValidator(
                                                                           AttributeKey.VALUE)));

   /**
    * Four keys are required and no other rule is present.
    */
   public static final NodeType HIGHLIGHT_DECORATION = new NodeType("highlight_decoration", "Highlight Decoration",
                                                                    new CompositeNodeValidator(
                                                                       new RequiredAttributesChecker(AttributeKey.BACKGROUND_COLOR,
                                                                                                     AttributeKey.LENGTH,
                                                                                                     AttributeKey.START_POS,
                                                                                                     AttributeKey.SYS_NODE_NAME)));

   /**
    * Both flags are false. HOT_SPOT_REGIONS is required and also goes to MinElementsRule with 1,
    * and HotAreaDecoratorsValidator accompanies the NoOpRule that lists REGION_DECORATORS.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType HOT_AREA_COMPONENT = new NodeType("hot_area_component", "Hot Area Component",
                                                                  new CompositeNodeValidator(false, false,
                                                                                             new NoChildValidator(),
                                                                                             new RequiredAttributesChecker(AttributeKey.HOT_SPOT_BACKGROUND_IMAGE,
                                                                                                                           AttributeKey.HOT_SPOT_REGIONS),
                                                                                             new NoOpRule(AttributeKey.AFFECTS_COMPLETENESS,
                                                                                                          AttributeKey.INITIAL_RESPONSE,
                                                                                                          AttributeKey.REGION_DECORATORS,
                                                                                                          AttributeKey.ROLLOVER_ENABLED),
                                                                                             new HotAreaDecoratorsValidator(),
                                                                                             new MinElementsRule(1,
                                                                                                                 AttributeKey.HOT_SPOT_REGIONS)));

   /**
    * URI and HOT_SPOT_UNDEFINED_REGION_LABEL are required here, as well as HOT_SPOT_REGIONS, and
    * HotSpotValidator ends the chain.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType HOT_AREA_ITEM = new NodeType("hot_area_item", "Hot Area Item",
                                                             new CompositeNodeValidator(false, false,
                                                                                        new NoChildValidator(),
                                                                                        new RequiredAttributesChecker(
                                                                                           AttributeKey.HOT_SPOT_REGIONS,
                                                                                           AttributeKey.URI,
                                                                                           AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL),
                                                                                        new NoOpRule(
                                                                                           AttributeKey.AFFECTS_COMPLETENESS,
                                                                                           AttributeKey.INITIAL_RESPONSE,
                                                                                           AttributeKey.RESPONSE_REQUIRED,
                                                                                           AttributeKey.SCORED),
                                                                                        new MinElementsRule(1,
                                                                                                            AttributeKey.HOT_SPOT_REGIONS),
                                                                                        new HotSpotValidator()
                                                             ));
   /**
    * NameRequiredValidator and PolygonPointValidator surround the required HOT_SPOT_POINTS check.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType HOT_SPOT_BOUNDED_REGION = new NodeType("hot_spot_bounded_region",
                                                                       "Hot Spot Bounded Region",
                                                                       new CompositeNodeValidator(false, false,
                                                                                                  new NoChildValidator(),
                                                                                                  new NameRequiredValidator(),
                                                                                                  new RequiredAttributesChecker(
                                                                                                     AttributeKey.HOT_SPOT_POINTS),
                                                                                                  new PolygonPointValidator()
                                                                       ));

   /**
    * EmptyNodeValidator closes a chain that requires only HOT_SPOT_BACKGROUND_IMAGE.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType HOT_SPOT_COMPONENT = new NodeType("hot_spot_component", "Hot Spot Component",
                                                                  new CompositeNodeValidator(false, false,
                                                                      new NoChildValidator(),
                                                                      new NoOpRule(AttributeKey.HOT_SPOT_MARKER_IMAGE),
                                                                      new RequiredAttributesChecker(AttributeKey.HOT_SPOT_BACKGROUND_IMAGE),
                                                                      new EmptyNodeValidator()
                                                                  ));

   /**
    * Like HOT_AREA_ITEM, but without the URI requirement, and it adds StringAttributeValidator on
    * the undefined-region label and ChoiceInteractionValidator.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType HOT_SPOT_ITEM = new NodeType("hot_spot_item", "Hot Spot Item",
                                                             new CompositeNodeValidator(false, false,
                                                                      new NoChildValidator(),
                                                                      new RequiredAttributesChecker(
                                                                         AttributeKey.HOT_SPOT_REGIONS,
                                                                         AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL),
                                                                      new NoOpRule(
                                                                         AttributeKey.AFFECTS_COMPLETENESS,
                                                                         AttributeKey.INITIAL_RESPONSE,
                                                                         AttributeKey.RESPONSE_REQUIRED,
                                                                         AttributeKey.SCORED),
                                                                      new StringAttributeValidator(
                                                                         AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL),
                                                                      new MinElementsRule(1,
                                                                                          AttributeKey.HOT_SPOT_REGIONS),
                                                                      new ChoiceInteractionValidator()
                                                             ));


   /**
    * The label "HtmlItemViewResponse" has no spaces, unlike most labels, and the name is
    * "view_response".
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType VIEW_RESPONSE = new NodeType("view_response", "HtmlItemViewResponse",
                                                        new CompositeNodeValidator(
                                                           new RequiredAttributesChecker(AttributeKey.VIEW_RESPONSE_IDENT),
                                                           new NoOpRule(
                                                              AttributeKey.VIEW_RESPONSE_REPORTED_TYPE)));

   /**
    * The composite has both flags true and requires URI, HTML_VIEW_CONTENT and MANIFEST.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType HTML_PAGE = new NodeType("html_page", "HTML Page",
                                                         new CompositeNodeValidator(true, true,
                                                            new RequiredAttributesChecker(AttributeKey.URI,
                                                                                          AttributeKey.HTML_VIEW_CONTENT,
                                                                                          AttributeKey.MANIFEST),
                                                            new NoOpRule(AttributeKey.HTML_SUPPORT_FILES,
                                                                         AttributeKey.INIT_STRING,
                                                                         AttributeKey.HAS_RESPONSES)));

   /**
    * A composite whose only member is a NoOpRule on TEXT.
    */
   public static final NodeType HTML_PANEL = new NodeType("html_panel", "HTML Panel", new CompositeNodeValidator(
                                                              new NoOpRule(AttributeKey.TEXT)));

   /**
    * The label reads "Identify Filter" while the name is "ident_filter". LINKED_REFERENCE_IDS is
    * required and also checked by CaseInsensitiveUniqueValidator.
    */
   public static final NodeType IDENT_FILTER = new NodeType("ident_filter", "Identify Filter",
                                                            new CompositeNodeValidator(new NoChildValidator(),
                                                                                       new RequiredAttributesChecker(
                                                                                          AttributeKey.LINKED_REFERENCE_IDS),
                                                                                       new CaseInsensitiveUniqueValidator(
                                                                                          AttributeKey.LINKED_REFERENCE_IDS)));

   /**
    * Requires INITIAL_THETA and STANDARD_DEVIATION along with COMPARATOR_NAME.
    */
   public static final NodeType INITIAL_BAYESIAN_ITEM_COMPARATOR   = new NodeType("initial_bayesian",
                                                                                   "Initial Bayesian item comparator",
                                                                                   new CompositeNodeValidator(
                                                                                      new RequiredAttributesChecker(
                                                                                         AttributeKey.COMPARATOR_NAME,
                                                                                         AttributeKey.INITIAL_THETA,
                                                                                         AttributeKey.STANDARD_DEVIATION)));
   /**
    * The validator is a bare required checker, not a composite, on two keys.
    */
   public static final NodeType INITIAL_MAXIMUM_INFORMATION_ITEM_COMPARATOR = new NodeType(
                                                                                "initial_maximum_information",
                                                                                "Initial Maximum Information item comparator",
                                                                                new RequiredAttributesChecker(
                                                                                   AttributeKey.COMPARATOR_NAME,
                                                                                   AttributeKey.INITIAL_THETA));
   /**
    * PROBABILITY is bounded by the doubles 0.5 and 0.8, the same bounds TPC_ITEM_COMPARATOR uses.
    */
   public static final NodeType INITIAL_TPC_ITEM_COMPARATOR = new NodeType("initial_tpc",
                                                                           "Initial TPC item comparator",
                                                                           new CompositeNodeValidator(
                                                                              new RequiredAttributesChecker(
                                                                                 AttributeKey.COMPARATOR_NAME,
                                                                                 AttributeKey.INITIAL_THETA,
                                                                                 AttributeKey.PROBABILITY),
                                                                              new RangeAttributeRule(
                                                                                 AttributeKey.PROBABILITY,
                                                                                 0.5, 0.8)));

   /**
    * A bare NoChildValidator, like DECIMAL_INPUT_VALIDATOR.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType INTEGER_INPUT_VALIDATOR = new NodeType("integer_input_validator",
                                                                       "Integer Input Validator",
                                                                       new NoChildValidator());

   /**
    * The name "IRT" is uppercase and must be looked up that way. MLE_PRIOR_ESTIMATE is both in the
    * NoOpRule and limited to StartEstimateType values, ERROR_TOLERANCE is bounded by 0.0 and 1.0,
    * and PRECISION gets 0 and 15.
    */
   public static final NodeType IRT_EVALUATION = new NodeType("IRT", "IRT Evaluation",
                                                              new CompositeNodeValidator(
                                                                 new IrtEstimationValidator(),
                                                                 new RequiredAttributesChecker(
                                                                    AttributeKey.INITIAL_THETA,
                                                                    AttributeKey.MIN_SECTION_THETA,
                                                                    AttributeKey.MAX_SECTION_THETA,
                                                                    AttributeKey.STANDARD_DEVIATION),
                                                                 new NoOpRule(AttributeKey.ERROR_TOLERANCE,
                                                                              AttributeKey.PRECISION,
                                                                              AttributeKey.ROUNDING_MODE,
                                                                              AttributeKey.MIXED_RESPONSE_EVALUATOR,
                                                                              AttributeKey.MLE_CAP_THETA_CHANGE,
                                                                              AttributeKey.MLE_PRIOR_ESTIMATE,
                                                                              AttributeKey.MLE_VALIDATE_THETA_DIRECTION),
                                                                 new PermittedValuesRule(
                                                                    AttributeKey.MLE_PRIOR_ESTIMATE,
                                                                    StartEstimateType.values()),
                                                                 new RangeAttributeRule(AttributeKey.ERROR_TOLERANCE,
                                                                                        0.0, 1.0),
                                                                 new RangeAttributeRule(AttributeKey.PRECISION,
                                                                                        minPrecision, maxPrecision)
                                                              ));

   /**
    * Both flags false. MetadataLabelValidator takes "item", ITEM_METADATA and the same third
    * string argument SECTION passes, and VERSION gets MaxLengthValidator with 32 as in ASSESSMENT.
    * ResponseLockingValidator is built here without arguments, unlike the five-argument call in
    * the second static block.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ITEM = new NodeType("item", "Item",
                                                    new CompositeNodeValidator(false, false,
                                                       new ItemResponseValidator(),
                                                       new ResponseConditionChecker(),
                                                       new VariableReferenceValidator(),
                                                       new CheatingValidator(),
                                                       new MetadataLabelValidator("item",
                                                                                  AttributeKey.ITEM_METADATA,
                                                                                  "pearsonvue_enemylist"),
                                                       new MaxLengthValidator(AttributeKey.VERSION,32),
                                                       new NoOpRule(AttributeKey.DISPLAY_TITLE,
                                                                    AttributeKey.ENUMERATE_ITEM,
                                                                   AttributeKey.INITIAL_REVIEW_AVAILABLE,
                                                                    AttributeKey.OBJECTIVE_REFERENCES,
                                                                    AttributeKey.PRECONDITION,
                                                                    AttributeKey.SHUFFLE,
                                                                    AttributeKey.SOLUTION_FEEDBACKS,
                                                                    AttributeKey.VERSION,
                                                                    AttributeKey.INPUT_METHODS),
                                                       new ResponseLockingValidator()
                                                    ));

   /**
    * The name "itemfeedback" and the label "ItemFeedback" differ only in case, and that is fine
    * because names and labels are checked in separate sets.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ITEMFEEDBACK = new NodeType("itemfeedback", "ItemFeedback",
                                                      new CompositeNodeValidator(
                                                         new NoOpRule(AttributeKey.FEEDBACK_MATERIALS,
                                                                      AttributeKey.TITLE,
                                                                      AttributeKey.SOLUTION)));


   /**
    * Both flags false. ItemReferenceValidator runs with NoChildValidator and a NoOpRule on
    * VIEW_EXHIBITS_COMPLETELY.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ITEM_REFERENCE    = new NodeType("item_reference", "Item Reference",
                                                                 new CompositeNodeValidator(false, false,
                                                                    new ItemReferenceValidator(),
                                                                    new NoChildValidator(),
                                                                    new NoOpRule(
                                                                       AttributeKey.VIEW_EXHIBITS_COMPLETELY)));

   /**
    * RELATIONAL_OPERATOR is limited to RelationalOperator.EQ and NEQ rather than every value, and
    * VALUE is limited to the ItemState values.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ITEM_STATE_OPERATOR = new NodeType("item_state_operator", "Item State Operator",
                                                                   new CompositeNodeValidator(
                                                                      new RequiredAttributesChecker(
                                                                         AttributeKey.LINKED_REFERENCE_ID,
                                                                         AttributeKey.RELATIONAL_OPERATOR,
                                                                         AttributeKey.VALUE),
                                                                      new PermittedValuesRule(
                                                                         AttributeKey.RELATIONAL_OPERATOR,
                                                                         RelationalOperator.EQ, RelationalOperator.NEQ),
                                                                      new PermittedValuesRule(
                                                                         AttributeKey.VALUE,
                                                                         ItemState.values())));

   /**
    * JumpSizeRule is listed ahead of the required checker, which requires four keys including
    * NUM_SCORED_ITEMS_FOR_JUMPSIZE.
    */
   public static final NodeType JUMP_SIZE_ITEM_COMPARATOR = new NodeType("jump_size_comparator",
                                                                         "Jump Size Item Comparator",
                                                                         new CompositeNodeValidator(
                                                                            new JumpSizeRule(),
                                                                            new RequiredAttributesChecker(
                                                                               AttributeKey.COMPARATOR_NAME,
                                                                               AttributeKey.THETA_VARIABLE_NAME,
                                                                               AttributeKey.JUMP_SIZE,
                                                                               AttributeKey.NUM_SCORED_ITEMS_FOR_JUMPSIZE)));
   /**
    * LENGTH starts at 0 through boxed Integer bounds. WORD_COUNT_INPUT_VALIDATOR carries exactly
    * the same chain.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType LENGTH_INPUT_VALIDATOR      = new NodeType("length_input_validator",
                                                                           "Length Input Validator",
                                                                           new CompositeNodeValidator(new NoChildValidator(),
                                                                                                      new RequiredAttributesChecker(
                                                                                                         AttributeKey.LENGTH,
                                                                                                         AttributeKey.RELATIONAL_OPERATOR),
                                                                                                      new RangeAttributeRule(
                                                                                                         AttributeKey.LENGTH,
                                                                                                         Integer.valueOf(0),
                                                                                                         Integer.valueOf(Integer.MAX_VALUE)),
                                                                                                      new PermittedValuesRule(
                                                                                                         AttributeKey.RELATIONAL_OPERATOR,
                                                                                                         RelationalOperator.values())));
   /**
    * Same configuration as GREATER_THAN_OPERATOR, each holding separate rule instances.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType LESS_THAN_OPERATOR = new NodeType("less_than_operator", "Less Than Operator",
                                                                  new CompositeNodeValidator(
                                                                     new RequiredAttributesChecker(
                                                                        AttributeKey.RESPONSE_NAME,
                                                                        AttributeKey.VALUE),
                                                                     new StringAttributeValidator(
                                                                        AttributeKey.VALUE)));

   /**
    * A bare required checker on RESPONSE_REFERENCE_IDENT.
    */
   public static final NodeType LOCK_RESPONSE = new NodeType("lock_response", "Lock Response",
                                                           new RequiredAttributesChecker(AttributeKey.RESPONSE_REFERENCE_IDENT));

   /**
    * AllOrNoneAttributeRule receives LOFT_SETTINGS and CONTENT_AREA_KEY.
    */
   public static final NodeType LOFT_ORDERING_PARAMETERS = new NodeType("loft_ordering_parameters",
                                                                        "LOFT Ordering Parameters",
                                                                        new CompositeNodeValidator(
                                                                           new NoChildValidator(),
                                                                           new AllOrNoneAttributeRule(
                                                                              AttributeKey.LOFT_SETTINGS,
                                                                              AttributeKey.CONTENT_AREA_KEY)));

   /**
    * INPUT_VALIDATORS is required and also goes to MinElementsRule with 1, and LOGICAL_OPERATOR is
    * limited to the LogicalOperator values.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType LOGICAL_INPUT_VALIDATOR = new NodeType("logical_input_validator",
                                                                       "Logical Input Validator",
                                                                       new CompositeNodeValidator(
                                                                          new NoChildValidator(),
                                                                          new RequiredAttributesChecker(
                                                                             AttributeKey.INPUT_VALIDATORS,
                                                                             AttributeKey.LOGICAL_OPERATOR),
                                                                          new MinElementsRule(1,
                                                                                              AttributeKey.INPUT_VALIDATORS),
                                                                          new ComparisonRuleValidator(),
                                                                          new PermittedValuesRule(
                                                                             AttributeKey.LOGICAL_OPERATOR,
                                                                             LogicalOperator.values())));

   /**
    * BooleanOperationRule is the whole delegate.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType LOGICAL_OPERATOR = new NodeType("logical_operator", "Logical Operator",
                                                                new BooleanOperationRule());

   /**
    * The name "Mapped" equals the label and is capitalized, so lowercase lookups fail.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType MAPPED_EVALUATION = new NodeType("Mapped", "Mapped", new LookupTableValidator());

   /**
    * Both flags true. MatButtonValidator sits next to a NoOpRule of eleven button keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType MATERIAL_BUTTON = new NodeType("material_button", "Material Button",
                                                         new CompositeNodeValidator(true, true,
                                                                                    new MatButtonValidator(),
                                                                                    new NoOpRule(AttributeKey.BUTTON_ACTIONS,
                                                                                                 AttributeKey.HOT_KEY,
                                                                                                 AttributeKey.IMAGE_ID,
                                                                                                 AttributeKey.IMAGE_ROLLOVER_ID,
                                                                                                 AttributeKey.IMAGE_ROLLOVER_URI,
                                                                                                 AttributeKey.IMAGE_URI,
                                                                                                 AttributeKey.LABEL,
                                                                                                 AttributeKey.SHOW_BACKGROUND,
                                                                                                 AttributeKey.SHOW_BORDER,
                                                                                                 AttributeKey.SHOW_IMAGE,
                                                                                                 AttributeKey.SHOW_LABEL))
   );

   /**
    * Requires COMPARATOR_NAME and THETA_VARIABLE_NAME. The initial variant uses INITIAL_THETA
    * instead of the theta variable.
    */
   public static final NodeType MAXIMUM_INFORMATION_ITEM_COMPARATOR = new NodeType("maximum_information",
                                                                                   "Maximum Information Item Comparator",
                                                                                   new CompositeNodeValidator(
                                                                                      new RequiredAttributesChecker(
                                                                                         AttributeKey.COMPARATOR_NAME,
                                                                                         AttributeKey.THETA_VARIABLE_NAME)));

   /**
    * NUMBER starts at 1 here, whereas PATTERN_RESPONSE and RAPID_RESPONSE start NUMBER at 2.
    */
   public static final NodeType MAX_RESPONSE_CHEATING_ALGORITHM = new NodeType("max_response", "Max Response",
                                                                               new CompositeNodeValidator(
                                                                                  new RequiredAttributesChecker(
                                                                                     AttributeKey.NUMBER),
                                                                                  new RangeAttributeRule(
                                                                                     AttributeKey.NUMBER, 1,
                                                                                     Integer.MAX_VALUE)));

   /**
    * Both flags false. DimensionRule plus AllOrNoneAttributeRule on WIDTH and HEIGHT.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType MESSAGE_ACTION = new NodeType("message_action", "Message Action",
                                                              new CompositeNodeValidator(false, false,
                                                                 new DimensionRule(),
                                                                 new AllOrNoneAttributeRule(AttributeKey.WIDTH,
                                                                                            AttributeKey.HEIGHT))
   );

   /**
    * MetadataValidator is the whole delegate.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType METADATA = new NodeType("metadata", "Metadata", new MetadataValidator());

   /**
    * Both flags false. MIN_ITEMS is required and starts at 1.
    */
   public static final NodeType MIN_ITEMS_PRESENTED_EVALUATION = new NodeType("min_items_presented_evaluation",
                                                                              "Minimum Items Presented Evaluation",
                                                                              new CompositeNodeValidator(false, false,
                                                                                                         new RequiredAttributesChecker(
                                                                                                            AttributeKey.MIN_ITEMS),
                                                                                                         new RangeAttributeRule(
                                                                                                            AttributeKey.MIN_ITEMS,
                                                                                                            1,
                                                                                                            Integer.MAX_VALUE)
                                                                              ));

   /**
    * Requires seven keys; ROUNDING_MODE is only in the NoOpRule here, whereas NAPLEX_EVALUATION
    * requires it.
    */
   public static final NodeType MPJE_EVALUATION = new NodeType("mpje_evaluation", "MPJE Evaluation",
                                                               new CompositeNodeValidator(
                                                                  new RequiredAttributesChecker(
                                                                     AttributeKey.INPUT_VARNAME,
                                                                     AttributeKey.UNADJUSTED_SCALED_SCORE,
                                                                     AttributeKey.MIN_ITEMS,
                                                                     AttributeKey.MAX_ITEMS,
                                                                     AttributeKey.PENALTY_FACTOR,
                                                                     AttributeKey.INPUT_TO_NUMBER_CORRECT,
                                                                     AttributeKey.NUMBER_CORRECT_TO_SCALED_SCORE),
                                                                  new NoOpRule(AttributeKey.OBJECTS_CONDITION,
                                                                               AttributeKey.ROUNDING_MODE)));

   /**
    * MultipleChoiceRule sits beside a NoOpRule of five response keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType MULTIPLE_CHOICE_ITEM = new NodeType("multiple_choice_item", "Multiple Choice Item",
                                                                    new CompositeNodeValidator(
                                                                       new MultipleChoiceRule(),
                                                                       new NoOpRule(AttributeKey.AFFECTS_COMPLETENESS,
                                                                                    AttributeKey.INITIAL_RESPONSE,
                                                                                    AttributeKey.SCORED,
                                                                                    AttributeKey.SHUFFLE,
                                                                                    AttributeKey.RESPONSE_REQUIRED)));

   /**
    * Same required pair as the other arithmetic action types; no alias beyond "Multiply Action".
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType MULTIPLY_ACTION = new NodeType("multiply_action", "Multiply Action",
                                                               new RequiredAttributesChecker(AttributeKey.VARIABLE_NAME,
                                                                                             AttributeKey.VALUE));

   /**
    * All seven keys are required, ROUNDING_MODE among them, and no range or bounds rule is added.
    */
   public static final NodeType NAPLEX_EVALUATION = new NodeType("naplex_evaluation", "NAPLEX Evaluation",
                                                                 new CompositeNodeValidator(
                                                                    new RequiredAttributesChecker(
                                                                       AttributeKey.INPUT_VARNAME,
                                                                       AttributeKey.MIN_ITEMS,
                                                                       AttributeKey.MAX_ITEMS,
                                                                       AttributeKey.PENALTY_FACTOR,
                                                                       AttributeKey.SCALE_FACTOR,
                                                                       AttributeKey.SCALE_ADJUSTMENT,
                                                                       AttributeKey.ROUNDING_MODE)));

   /**
    * BoundsValidator is applied twice: MIN_ITEMS with MAX_ITEMS, then TIMEOUT_PASSING_TREND in the
    * first position with MIN_ITEMS in the second. VUE_ADAPTIVE_GRADE_EVALUATION repeats this chain
    * exactly.
    */
   public static final NodeType NCLEX_EVALUATION = new NodeType("nclex_evaluation", "NCLEX Evaluation",
                                                                new CompositeNodeValidator(
                                                                   new RequiredAttributesChecker(AttributeKey.ZSCORE,
                                                                                                 AttributeKey.CUT_SCORE,
                                                                                                 AttributeKey.MIN_ITEMS,
                                                                                                 AttributeKey.MAX_ITEMS,
                                                                                                 AttributeKey.TIMEOUT_PASSING_TREND,
                                                                                                 AttributeKey.THETA_VARIABLE_NAME,
                                                                                                 AttributeKey.SEM_VARIABLE_NAME),
                                                                   new BoundsValidator(AttributeKey.MIN_ITEMS,
                                                                                       AttributeKey.MAX_ITEMS),
                                                                   new BoundsValidator(
                                                                      AttributeKey.TIMEOUT_PASSING_TREND,
                                                                      AttributeKey.MIN_ITEMS),
                                                                   new NumberAttributeValidator(
                                                                      AttributeKey.TIMEOUT_PASSING_TREND)));

   /**
    * NDA_ITEMS is required and the accepted and refused values are only in the NoOpRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType NDA_GRADE_EVALUATION = new NodeType("nda_grade", "NDA Grade Evaluation",
                                                                    new CompositeNodeValidator(
                                                                       new RequiredAttributesChecker(
                                                                          AttributeKey.NDA_ITEMS),
                                                                       new NoOpRule(AttributeKey.ACCEPTED_VALUE,
                                                                                    AttributeKey.REFUSED_VALUE)));

   /**
    * Same two rules as AND_OBJECTS and OR_OBJECTS, with FILTER_CONDITIONS taking 2 in
    * MinElementsRule.
    */
   public static final NodeType NOT_OBJECTS = new NodeType("not_objects", "Not Objects",
                                                           new CompositeNodeValidator(
                                                              new RequiredAttributesChecker(
                                                                 AttributeKey.FILTER_CONDITIONS),
                                                              new MinElementsRule(2, AttributeKey.FILTER_CONDITIONS)));


   /**
    * The alias "NREMT Grade" also resolves here; MinMaxItemsValidator replaces the two
    * BoundsValidator calls used by the similar adaptive grade types.
    */
   public static final NodeType NREMT_GRADE_EVALUATION = new NodeType("NREMT_grade", "NREMT Grade Evaluation",
                                                                      new CompositeNodeValidator(
                                                                         new RequiredAttributesChecker(
                                                                            AttributeKey.ZSCORE,
                                                                            AttributeKey.CUT_SCORE,
                                                                            AttributeKey.MIN_ITEMS,
                                                                            AttributeKey.MAX_ITEMS,
                                                                            AttributeKey.THETA_VARIABLE_NAME,
                                                                            AttributeKey.SEM_VARIABLE_NAME),
                                                                         new MinMaxItemsValidator()));

   /**
    * A composite whose only member requires PAGE.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType OBJECTIVE = new NodeType("objective", "Objective",
               new CompositeNodeValidator(new RequiredAttributesChecker(AttributeKey.PAGE)
               ));

   /**
    * FilterConditionRule runs after the VARIABLE_NAME requirement.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType OBJECTS_CONDITION = new NodeType("objects_condition", "Objects Condition",
                                                                 new CompositeNodeValidator(
                                                                    new RequiredAttributesChecker(
                                                                       AttributeKey.VARIABLE_NAME),
                                                                    new FilterConditionRule()));

   /**
    * Both flags true. ChildrenRequiredValidator, a NoOpRule on CHILD_METADATA and
    * MetadataReferenceChecker.
    */
   public static final NodeType OBJECT_BANK = new NodeType("objectbank", "Object Bank",
                                                           new CompositeNodeValidator(true, true,
                                                                          new ChildrenRequiredValidator(),
                                                                          new NoOpRule(AttributeKey.CHILD_METADATA),
                                                                          new MetadataReferenceChecker()));

   /**
    * Third of the object-combining types sharing the minimum of 2 filter conditions.
    */
   public static final NodeType OR_OBJECTS = new NodeType("or_objects", "Or Objects",
                                                          new CompositeNodeValidator(
                                                             new RequiredAttributesChecker(
                                                                AttributeKey.FILTER_CONDITIONS),
                                                             new MinElementsRule(2, AttributeKey.FILTER_CONDITIONS)));

   /**
    * The delegate is a bare NoOpRule of six keys, while ORDERED_LIST_ITEM wraps a similar list in
    * a composite with OrderedListValidator.
    */
   public static final NodeType ORDERED_LIST_COMPONENT = new NodeType("ordered_list_component",
                                                                      "Ordered List Component",
                                                                      new NoOpRule(
                                                                         AttributeKey.INPUT_COMPONENT_INDEX,
                                                                         AttributeKey.RESPONSE_REQUIRED,
                                                                         AttributeKey.RESPONSE_TYPE,
                                                                         AttributeKey.SOURCE_WELL,
                                                                         AttributeKey.TARGET_WELL,
                                                                         AttributeKey.SCORED
                                                                      ));
   /**
    * Adds AFFECTS_COMPLETENESS and INITIAL_RESPONSE to the component's keys, plus
    * OrderedListValidator.
    */
   public static final NodeType ORDERED_LIST_ITEM = new NodeType("ordered_list_item", "Ordered list item",
                                                                 new CompositeNodeValidator(
                                                                    new NoOpRule(AttributeKey.AFFECTS_COMPLETENESS,
                                                                                 AttributeKey.INPUT_COMPONENT_INDEX,
                                                                                 AttributeKey.RESPONSE_REQUIRED,
                                                                                 AttributeKey.RESPONSE_TYPE,
                                                                                 AttributeKey.SOURCE_WELL,
                                                                                 AttributeKey.TARGET_WELL,
                                                                                 AttributeKey.SCORED,
                                                                                 AttributeKey.INITIAL_RESPONSE),
                                                                    new OrderedListValidator()));

   /**
    * ItemStateValidator comes before the OPERATOR and ITEM_STATE requirement.
    */
   public static final NodeType OUTCOMES_ITEMSTATE = new NodeType("outcomes_itemstate", "Outcomes Item State",
                                                                  new CompositeNodeValidator(
                                                                     new ItemStateValidator(),
                                                                     new RequiredAttributesChecker(
                                                                        AttributeKey.OPERATOR,
                                                                        AttributeKey.ITEM_STATE),
                                                                     new NoChildValidator()));

   /**
    * MetadataOperatorValidator runs last, after three required keys and NoChildValidator.
    */
   public static final NodeType OUTCOMES_METADATA = new NodeType("outcomes_metadata", "Outcomes Metadata",
                                                                 new CompositeNodeValidator(
                                                                    new RequiredAttributesChecker(
                                                                       AttributeKey.METADATA_KEY,
                                                                       AttributeKey.METADATA_VALUE,
                                                                       AttributeKey.OPERATOR),
                                                                    new NoChildValidator(),
                                                                    new MetadataOperatorValidator()));
   /**
    * SCORED is required, and NoChildValidator follows.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType OUTCOMES_SCORED = new NodeType("outcomes_scored", "Outcomes Scored",
                                                               new CompositeNodeValidator(
                                                                  new RequiredAttributesChecker(AttributeKey.SCORED),
                                                                  new NoChildValidator()));

   /**
    * PageLayoutRules plus NameRequiredValidator; the closing parenthesis sits on its own line.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType PAGE = new NodeType("page", "Page",
                                                    new CompositeNodeValidator(
                                                       new PageLayoutRules(),
                                                       new NameRequiredValidator())
                                                    );

   /**
    * A composite holding only NoChildValidator.
    */
   public static final NodeType PANEL = new NodeType("panel", "Panel", new CompositeNodeValidator(new NoChildValidator()));

   /**
    * The name "PassFail" is camel case with no separator. Four keys are required.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType PASS_FAIL_EVALUATION        = new NodeType("PassFail", "Pass Fail Evaluation",
                                                                           new CompositeNodeValidator(
                                                                              new RequiredAttributesChecker(
                                                                                 AttributeKey.INPUT_VARNAME,
                                                                                 AttributeKey.CUT_SCORE,
                                                                                 AttributeKey.PASS_VARIABLE_VALUE,
                                                                                 AttributeKey.FAIL_VARIABLE_VALUE)));

   /**
    * NUMBER starts at 2 here, and VARIANCE is required but unbounded by any range rule.
    */
   public static final NodeType PATTERN_RESPONSE_CHEATING_ALGORITHM = new NodeType("pattern_response", "Pattern Response",
                                                                                   new CompositeNodeValidator(
                                                                                      new RequiredAttributesChecker(
                                                                                         AttributeKey.NUMBER,
                                                                                         AttributeKey.VARIANCE),
                                                                                      new RangeAttributeRule(
                                                                                         AttributeKey.NUMBER,
                                                                                         2,
                                                                                         Integer.MAX_VALUE)));

   /**
    * ContentAreaRule accompanies a NoOpRule on GDT, CONTENT_AREAS and METADATA_KEY.
    */
   public static final NodeType PERCENTAGE_CONTENT_BALANCER = new NodeType("percentage_content_balancer",
                                                                           "Percentage Content Balancer",
                                                                           new CompositeNodeValidator(
                                                                              new ContentAreaRule(),
                                                                              new NoOpRule(
                                                                                 AttributeKey.GDT,
                                                                                 AttributeKey.CONTENT_AREAS,
                                                                                 AttributeKey.METADATA_KEY)));

   /**
    * PLAY_VIDEO is built identically, differing only in name and label.
    */
   public static final NodeType PLAY_AUDIO = new NodeType("play_audio", "Play Audio Accommodation Action",
                                                          new CompositeNodeValidator(
                                                             new NoChildValidator(),
                                                             new RequiredAttributesChecker(
                                                                AttributeKey.URI)));

   /**
    * Same rules as PLAY_AUDIO: no children and a required URI.
    */
   public static final NodeType PLAY_VIDEO = new NodeType("play_video", "Play Video Accommodation Action",
                                                          new CompositeNodeValidator(
                                                             new NoChildValidator(),
                                                             new RequiredAttributesChecker(
                                                                AttributeKey.URI)));

   /**
    * One of the five types in responseReferencingAttributes. EXAM_COMPONENT_REFERENCE is required
    * along with the response type and index.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType PLUGIN_RESPONSE_ITEM = new NodeType("plugin_response_item", "Plugin Response Item",
                                                                    new CompositeNodeValidator(
                                                                       new RequiredAttributesChecker(
                                                                          AttributeKey.RESPONSE_TYPE,
                                                                          AttributeKey.INPUT_COMPONENT_INDEX,
                                                                          AttributeKey.EXAM_COMPONENT_REFERENCE),
                                                                       new NoOpRule(
                                                                          AttributeKey.AFFECTS_COMPLETENESS,
                                                                          AttributeKey.RESPONSES,
                                                                          AttributeKey.SCORED)));

   /**
    * Requires the same five EXAM_COMPONENT keys as PLUGIN_UI_COMPONENT but wraps them in a
    * composite with a NoOpRule on RESPONSE_REQUIRED.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType PLUGIN_RESPONSE_COMPONENT = new NodeType("plugin_response_component", "Plugin Response Component",
               new CompositeNodeValidator(
               new NoOpRule(AttributeKey.RESPONSE_REQUIRED),
               new RequiredAttributesChecker(
                       AttributeKey.EXAM_COMPONENT_COMPILED_VERSION,
                       AttributeKey.EXAM_COMPONENT_CONFIGURATION,
                       AttributeKey.EXAM_COMPONENT_NAME,
                       AttributeKey.EXAM_COMPONENT_ORGANIZATION,
                       AttributeKey.EXAM_COMPONENT_TARGET_VERSION)));

   /**
    * A bare required checker with the five EXAM_COMPONENT keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType PLUGIN_UI_COMPONENT = new NodeType("plugin_ui_component", "Plugin UI Component",
                                                                    new RequiredAttributesChecker(
                                                                       AttributeKey.EXAM_COMPONENT_COMPILED_VERSION,
                                                                       AttributeKey.EXAM_COMPONENT_CONFIGURATION,
                                                                       AttributeKey.EXAM_COMPONENT_NAME,
                                                                       AttributeKey.EXAM_COMPONENT_ORGANIZATION,
                                                                       AttributeKey.EXAM_COMPONENT_TARGET_VERSION));

   /**
    * PRECISION is required and bounded by the then-current minPrecision and maxPrecision, 0 and
    * 15, and RELATIONAL_OPERATOR takes every RelationalOperator value.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType PRECISION_INPUT_VALIDATOR = new NodeType("precision_input_validator",
                                                                         "Precision Input Validator",
                                                                         new CompositeNodeValidator(
                                                                            new NoChildValidator(),
                                                                            new RequiredAttributesChecker(
                                                                               AttributeKey.PRECISION,
                                                                               AttributeKey.RELATIONAL_OPERATOR),
                                                                            new RangeAttributeRule(
                                                                               AttributeKey.PRECISION,
                                                                               minPrecision, maxPrecision),
                                                                            new PermittedValuesRule(
                                                                               AttributeKey.RELATIONAL_OPERATOR,
                                                                               RelationalOperator.values())));

   /**
    * PrintValidator is the whole delegate.
    */
   public static final NodeType PRINT = new NodeType("print", "Print", new PrintValidator());

   /**
    * The label "Print Header/Footer" contains a slash and spaces, which the constructor permits
    * because only the name is tested for whitespace.
    */
   public static final NodeType PRINT_HEADER_FOOTER = new NodeType("print_header_footer", "Print Header/Footer",
                                                                   new CompositeNodeValidator(new NoOpRule(AttributeKey.PAGE)));

   /**
    * Same NoOpRule keys as CHECK_BOX.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType RADIO_BUTTON = new NodeType("radio_button", "Radio Button",
                                                            new CompositeNodeValidator(
                                                               new NoOpRule(AttributeKey.BACKGROUND_COLOR,
                                                                            AttributeKey.FORE_COLOR))
   );

   /**
    * A bare NullCheckRule, shared in kind with BUTTON and the other ordering-parameter types.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType RANDOM_ORDERING_PARAMETERS = new NodeType("random_ordering_parameters",
                                                                          "Random Ordering Parameters",
                                                                          new NullCheckRule());

   /**
    * No ProductTarget on the field, unlike RANDOM_ORDERING_PARAMETERS, so the profile scan leaves
    * it out of the MINERVA list.
    */
   public static final NodeType RANDOM_WEIGHTED_ORDERING_PARAMETERS = new NodeType("random_weighted_ordering_parameters",
                                                                                   "Random Weighted Ordering Parameters",
                                                                                   new NullCheckRule());

   /**
    * ContentAreasValidator is used here, while PERCENTAGE_CONTENT_BALANCER uses ContentAreaRule.
    */
   public static final NodeType RANGE_CONTENT_BALANCER = new NodeType("range_content_balancer",
                                                                      "Range Content Balancer",
                                                                      new CompositeNodeValidator(
                                                                         new ContentAreasValidator(),
                                                                         new NoOpRule(
                                                                            AttributeKey.CONTENT_AREAS,
                                                                            AttributeKey.METADATA_KEY)));

   /**
    * AtLeastOneAttributeValidator takes RANK_ADJUSTER_RANGES and RANK_ADJUSTER_DEFAULT_RANGE, and
    * RANK_ADJUSTER_ADJUSTMENT is bounded by the full int span.
    */
   public static final NodeType RANGE_RANK_ADJUSTER = new NodeType("range_rank_adjuster", "Range Rank Adjuster",
                                                                   new CompositeNodeValidator(
                                                                      new RequiredAttributesChecker(
                                                                         AttributeKey.METADATA_KEY),
                                                                      new AtLeastOneAttributeValidator(
                                                                         AttributeKey.RANK_ADJUSTER_RANGES,
                                                                         AttributeKey.RANK_ADJUSTER_DEFAULT_RANGE),
                                                                      new NoOpRule(
                                                                         AttributeKey.RANK_ADJUSTER_ADJUSTMENT),
                                                                      new RangeAttributeRule(
                                                                         AttributeKey.RANK_ADJUSTER_ADJUSTMENT,
                                                                         Integer.MIN_VALUE,
                                                                         Integer.MAX_VALUE)));

   /**
    * The registered name is "rank_adjuster_default_value", not the constant name.
    * RANK_ADJUSTER_MIN and MAX both start at 0, and BoundsValidator takes them in min-then-max
    * order.
    */
   public static final NodeType RANK_ADJUSTER_DEFAULT_RANGE = new NodeType("rank_adjuster_default_value",
                                                                           "Rank Adjuster Default Value",
                                                                           new CompositeNodeValidator(
                                                                              new NoOpRule(
                                                                                 AttributeKey.RANK_ADJUSTER_MIN,
                                                                                 AttributeKey.RANK_ADJUSTER_MAX),
                                                                              new BoundsValidator(
                                                                                 AttributeKey.RANK_ADJUSTER_MIN,
                                                                                 AttributeKey.RANK_ADJUSTER_MAX),
                                                                              new RangeAttributeRule(
                                                                                 AttributeKey.RANK_ADJUSTER_MIN,
                                                                                 0, Integer.MAX_VALUE),
                                                                              new RangeAttributeRule(
                                                                                 AttributeKey.RANK_ADJUSTER_MAX,
                                                                                 0, Integer.MAX_VALUE)));

   /**
    * Registered as "rank_adjuster_value". Like the default range, but RANK_ADJUSTER_VALUE is
    * required.
    */
   public static final NodeType RANK_ADJUSTER_RANGE = new NodeType("rank_adjuster_value", "Rank Adjuster Value",
                                                          new CompositeNodeValidator(
                                                             new RequiredAttributesChecker(
                                                                AttributeKey.RANK_ADJUSTER_VALUE),
                                                             new NoOpRule(AttributeKey.RANK_ADJUSTER_MIN,
                                                                          AttributeKey.RANK_ADJUSTER_MAX),
                                                             new BoundsValidator(
                                                                AttributeKey.RANK_ADJUSTER_MIN,
                                                                AttributeKey.RANK_ADJUSTER_MAX),
                                                             new RangeAttributeRule(
                                                                AttributeKey.RANK_ADJUSTER_MIN, 0,
                                                                Integer.MAX_VALUE),
                                                             new RangeAttributeRule(
                                                                AttributeKey.RANK_ADJUSTER_MAX, 0,
                                                                Integer.MAX_VALUE)));


   /**
    * DELAY is required alongside NUMBER, and NUMBER starts at 2.
    */
   public static final NodeType RAPID_RESPONSE_CHEATING_ALGORITHM = new NodeType("rapid_response", "Rapid Response",
                                                                                 new CompositeNodeValidator(
                                                                                    new RequiredAttributesChecker(
                                                                                       AttributeKey.NUMBER,
                                                                                       AttributeKey.DELAY),
                                                                                    new RangeAttributeRule(
                                                                                       AttributeKey.NUMBER,
                                                                                       2, Integer.MAX_VALUE)));

   /**
    * Both flags false. SYS_NODE_KEY and SYS_REF_TYPE are required.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType REFERENCE = new NodeType("reference", "Reference",
                                                         new CompositeNodeValidator(false, false,
                                                                                    new NoOpRule(AttributeKey.SYS_REF_DYNAMIC),
                                                                                    new RequiredAttributesChecker(
                                                                                       AttributeKey.SYS_NODE_KEY,
                                                                                       AttributeKey.SYS_REF_TYPE)));

   /**
    * Both flags false. LABEL is required, and RegionDecoratorValidator follows the NoOpRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType REGION_DECORATOR = new NodeType("region_decorator",
                                                                "Region Decorator",
                                                                new CompositeNodeValidator(false, false,
                                                                                           new RequiredAttributesChecker(
                                                                                              AttributeKey.LABEL),
                                                                                           new NoOpRule(
                                                                                              AttributeKey.ROLLOVER_STYLE,
                                                                                              AttributeKey.SELECTED_STYLE,
                                                                                              AttributeKey.TAB_ORDER),
                                                                                           new RegionDecoratorValidator()));

   /**
    * Both regular-expression keys are required.
    */
   public static final NodeType REGULAR_EXPRESSION_INPUT_VALIDATOR = new NodeType("regular_expression_input_validator",
                                                                                  "Regular Expression Input Validator",
                                                                                  new CompositeNodeValidator(
                                                                                     new NoChildValidator(),
                                                                                     new RequiredAttributesChecker(
                                                                                        AttributeKey.INTERMEDIATE_REGULAR_EXPRESSION,
                                                                                        AttributeKey.FINAL_REGULAR_EXPRESSION)));

   /**
    * The camel-case name "reportingGroup" must be matched exactly. EvaluationEngineValidator
    * precedes EvaluatorValidator.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType REPORTING_GROUP = new NodeType("reportingGroup", "Reporting Group",
                                                               new CompositeNodeValidator(
                                                                  new EvaluationEngineValidator(),
                                                                  new EvaluatorValidator()));

   /**
    * ResponseNodeValidator and FilterValidator run ahead of a NoOpRule on RESPONSE_KEY and
    * SHUFFLE.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType RESPONSE = new NodeType("response", "Response",
                                                        new CompositeNodeValidator(
                                                           new ResponseNodeValidator(),
                                                           new FilterValidator(),
                                                           new NoOpRule(AttributeKey.RESPONSE_KEY,
                                                                        AttributeKey.SHUFFLE)));

   @Deprecated
   public static final NodeType RESPONSE_ACTION = new NodeType("response_action", "Response Action",
                                                              new CompositeNodeValidator(
                                                                 new NoOpRule(AttributeKey.VARIABLE_NAME,
                                                                              AttributeKey.ACTION_TYPE,
                                                                              AttributeKey.VALUE),
                                                                 new NoChildValidator()));

   /**
    * RELATIONAL_OPERATOR takes every RelationalOperator value, and the WHITESPACE attribute key is
    * limited to WhitespaceMode values; that key is unrelated to the private WHITESPACE string.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType RESPONSE_COMPARISON_OPERATOR = new NodeType("response_comparison_operator",
                                                                            "Response Comparison Operator",
                                                                            new CompositeNodeValidator(
                                                                               new RequiredAttributesChecker(
                                                                                  AttributeKey.LINKED_REFERENCE_ID,
                                                                                  AttributeKey.RELATIONAL_OPERATOR,
                                                                                  AttributeKey.VALUE),
                                                                               new NoOpRule(
                                                                                  AttributeKey.WHITESPACE,
                                                                                  AttributeKey.CASE_SENSITIVE),
                                                                               new PermittedValuesRule(
                                                                                  AttributeKey.RELATIONAL_OPERATOR,
                                                                                  RelationalOperator.values()),
                                                                               new PermittedValuesRule(
                                                                                  AttributeKey.WHITESPACE,
                                                                                  WhitespaceMode.values())));

   /**
    * OPERATORS is passed to both MinElementsRule and MaxElementsRule with 1, while
    * RESPONSE_ACTIONS gets only the minimum of 1.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType RESPONSE_CONDITION = new NodeType("response_condition", "Response Condition",
                                                                  new CompositeNodeValidator(
                                                                     new RequiredAttributesChecker(
                                                                        AttributeKey.OPERATORS,
                                                                        AttributeKey.RESPONSE_ACTIONS),
                                                                     new NoOpRule(AttributeKey.CONTINUE,
                                                                                  AttributeKey.EVALUATED_WHEN,
                                                                                  AttributeKey.RESPONSE_CONDITION_KEY,
                                                                                  AttributeKey.RESPONSE_NAME,
                                                                                  AttributeKey.TITLE),
                                                                     new MinElementsRule(1,
                                                                                         AttributeKey.RESPONSE_ACTIONS),
                                                                     new MinElementsRule(1, AttributeKey.OPERATORS),
                                                                     new MaxElementsRule(1, AttributeKey.OPERATORS),
                                                                     new NoChildValidator(),
                                                                     new ResponseConditionValidator()
                                                                  ));

   /**
    * A bare required checker on RESPONSE_NAME.
    */
   public static final NodeType RESPONSE_LOCKED_OPERATOR = new NodeType("response_locked_operator",
                                                                        "Response Locked Operator",
                                                                        new RequiredAttributesChecker(AttributeKey.RESPONSE_NAME));

   /**
    * ExactlyOneAttributeValidator takes RESPONSE_CONDITIONS and SCRIPTED_RESPONSE_CONDITIONS,
    * while MinElementsRule with 1 is set on RESPONSE_CONDITIONS alone.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType RESPONSE_RULE_SET = new NodeType("response_rule_set", "Response Rule Set",
                                                                 new CompositeNodeValidator(
                                                                    new NoOpRule(AttributeKey.VARIABLES),
                                                                    new ExactlyOneAttributeValidator(
                                                                       AttributeKey.RESPONSE_CONDITIONS,
                                                                       AttributeKey.SCRIPTED_RESPONSE_CONDITIONS),
                                                                    new MinElementsRule(1, AttributeKey.VARIABLES),
                                                                    new MinElementsRule(1,
                                                                                        AttributeKey.RESPONSE_CONDITIONS),
                                                                    new NoChildValidator(),
                                                                    new ResponseValidator()));

   /**
    * A composite with only a NoOpRule.
    */
   public static final NodeType RESPONSE_STATE_ACTION = new NodeType("response_state_action", "Response State Action",
                                                                     new CompositeNodeValidator(
                                                                        new NoOpRule(AttributeKey.RESPONSE_NAME,
                                                                                     AttributeKey.STATE_ACTION_TYPE)));

   /**
    * ResponseStateValidator is the whole delegate.
    */
   public static final NodeType RESPONSE_STATE_CONDITION    = new NodeType("response_state_condition",
                                                                           "Response State Condition",
                                                                           new ResponseStateValidator());
   /**
    * Only RESPONSE_STATE_CONDITIONS goes to the NoOpRule.
    */
   public static final NodeType RESPONSE_STATE_RULE_SET = new NodeType("response_state_rule_set",
                                                                       "Response State Rule Set",
                                                                       new CompositeNodeValidator(
                                                                          new NoOpRule(
                                                                             AttributeKey.RESPONSE_STATE_CONDITIONS)));

   /**
    * Deprecated but registered; BoundsValidator takes the min and max length keys in that order.
    */
   @Deprecated
   public static final NodeType RESPONSE_VALIDATOR = new NodeType("response_validator", "Response Validator",
                                                             new CompositeNodeValidator(
                                                                new BoundsValidator(
                                                                   AttributeKey.RESPONSE_VALIDATOR_MIN_LENGTH,
                                                                   AttributeKey.RESPONSE_VALIDATOR_MAX_LENGTH)));



   /**
    * The outer composite, built with both flags false, holds one inner composite built with the
    * no-flag constructor. The outer one is the delegate, so every forwarded NodeType call reaches
    * it first. UniqueAttributeValidator takes FRAME_RANGES and LABEL.
    */
   public static final NodeType RESPONSE_WINDOW = new NodeType("response_window", "Response Window",
                                                               new CompositeNodeValidator(false, false,
                                                                                          new CompositeNodeValidator(
                                                                                             new NoChildValidator(),
                                                                                             new RequiredAttributesChecker(
                                                                                                AttributeKey.LABEL,
                                                                                                AttributeKey.FRAME_RANGES),
                                                                                             new NoOpRule(AttributeKey.TEXT),
                                                                                             new UniqueAttributeValidator(
                                                                                                AttributeKey.FRAME_RANGES,
                                                                                                AttributeKey.LABEL))
                                                                  ));


   /**
    * NoChildValidator plus a NoOpRule of four review keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType REVIEW_POINT = new NodeType("review_point", "Review Point",
                                                            new CompositeNodeValidator(
                                                               new NoChildValidator(),
                                                               new NoOpRule(AttributeKey.INPUT_DISABLED,
                                                                            AttributeKey.DURATION,
                                                                            AttributeKey.TITLE,
                                                                            AttributeKey.REVIEW_TYPE)));

   /**
    * Same NoOpRule keys as SELECTED_STYLE, including BORDER_NODE.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType ROLLOVER_STYLE = new NodeType("rollover_style", "Rollover Style",
                                                              new CompositeNodeValidator(new NoOpRule(AttributeKey.BACKGROUND_COLOR,
                                                                                           AttributeKey.TRANSPARENCY,
                                                                                           AttributeKey.BORDER_NODE))
   );

   /**
    * The single NoOpRule holds both TABLE_ROW keys.
    */
   public static final NodeType ROW = new NodeType("row", "Row", new CompositeNodeValidator(
                                 new NoOpRule(AttributeKey.TABLE_ROW_DATA, AttributeKey.TABLE_ROW_KEY)));


   /**
    * TITLE and PAGE are only in the NoOpRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType RUBRIC = new NodeType("rubric", "Rubric",
               new CompositeNodeValidator(new NoOpRule(AttributeKey.TITLE,
                                                       AttributeKey.PAGE)));


   /**
    * NumericInputValidator is the whole delegate, and the name is the capitalized "Scaled".
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SCALED_EVALUATION = new NodeType("Scaled", "Scaled Evaluation",
                                                                 new NumericInputValidator());

   /**
    * FACTOR is required and bounded by the doubles 0.0 and 5.0, and IS_DEFAULT is in the NoOpRule.
    */
   public static final NodeType SCALE_FACTOR = new NodeType("scale_factor", "Scale Factor",
                                                            new CompositeNodeValidator(
                                                               new NoChildValidator(),
                                                               new RequiredAttributesChecker(
                                                                  AttributeKey.FACTOR),
                                                               new RangeAttributeRule(
                                                                  AttributeKey.FACTOR, 0.0, 5.0),
                                                               new NoOpRule(AttributeKey.IS_DEFAULT)));

   /**
    * Declared without final, yet it is public and of type NodeType, so both reflection scans still
    * pick it up. Reassigning the field later would leave the name map and profile lists holding
    * the object built here.
    */
   public static NodeType SCANNED_RESPONSE_COMPONENT = new NodeType("scanned_response_component",
                                                        "Scanned Response Component",
                                                        new CompositeNodeValidator(
                                                           new NoOpRule(
                                                              AttributeKey.PAPER_SIZE),
                                                           new RequiredAttributesChecker(
                                                              AttributeKey.MODE)));

   /**
    * Also non-final. Three keys sit in the NoOpRule, and four are required, including
    * IS_MULTIPLE_RESPONSE and MAX_RESPONSES.
    */
   public static NodeType SCANNED_RESPONSE_ITEM = new NodeType("scanned_response_item",
                                                               "Scanned Response Item",
                                                               new CompositeNodeValidator(
                                                                  new NoOpRule(
                                                                     AttributeKey.AFFECTS_COMPLETENESS,
                                                                     AttributeKey.MIN_RESPONSES,
                                                                     AttributeKey.RESPONSE_REQUIRED),
                                                                  new RequiredAttributesChecker(
                                                                     AttributeKey.INPUT_COMPONENT_INDEX,
                                                                     AttributeKey.IS_MULTIPLE_RESPONSE,
                                                                     AttributeKey.MAX_RESPONSES,
                                                                     AttributeKey.RESPONSE_TYPE)));

   /**
    * SCORE_ADJACENT_RELATIVE and SCORE_DICHOTOMOUS require the same five keys and put
    * TARGET_WELL_IDENT in the NoOpRule.
    */
   public static final NodeType SCORE_ADJACENT_ABSOLUTE = new NodeType("score_adjacent_absolute",
                                                                       "Score Adjacent absolute",
                                                                       new CompositeNodeValidator(
                                                                          new NoChildValidator(),
                                                                          new RequiredAttributesChecker(
                                                                             AttributeKey.VARIABLE_NAME,
                                                                             AttributeKey.RESPONSE_NAME,
                                                                             AttributeKey.ORDERED_LIST_TOKENS,
                                                                             AttributeKey.ORDERED_LIST_SCORE_ADJUSTMENT,
                                                                             AttributeKey.ORDERED_LIST_SCORE_ACTION),
                                                                          new NoOpRule(
                                                                             AttributeKey.TARGET_WELL_IDENT)));
   /**
    * Same chain as SCORE_ADJACENT_ABSOLUTE, differing only in name and label.
    */
   public static final NodeType SCORE_ADJACENT_RELATIVE = new NodeType("score_adjacent_relative",
                                                                       "Score Adjacent relative",
                                                                       new CompositeNodeValidator(
                                                                          new NoChildValidator(),
                                                                          new RequiredAttributesChecker(
                                                                             AttributeKey.VARIABLE_NAME,
                                                                             AttributeKey.RESPONSE_NAME,
                                                                             AttributeKey.ORDERED_LIST_TOKENS,
                                                                             AttributeKey.ORDERED_LIST_SCORE_ADJUSTMENT,
                                                                             AttributeKey.ORDERED_LIST_SCORE_ACTION),
                                                                          new NoOpRule(
                                                                             AttributeKey.TARGET_WELL_IDENT)));

   /**
    * ScoreBarRule is the whole delegate.
    */
   public static final NodeType SCORE_BAR                   = new NodeType("score_bar", "Score Bar",
                                                                           new ScoreBarRule());

   /**
    * Requires RESPONSE_NAME and VARIABLE_NAME, as SCORE_FLASH_RESPONSE does.
    */
   public static final NodeType SCORE_COM_RESPONSE = new NodeType("score_com_response", "Score COM Response",
                                                                       new CompositeNodeValidator(
                                                                          new NoChildValidator(),
                                                                          new RequiredAttributesChecker(
                                                                             AttributeKey.RESPONSE_NAME,
                                                                             AttributeKey.VARIABLE_NAME)));

   /**
    * Same two required keys as SCORE_COM_RESPONSE.
    */
   public static final NodeType SCORE_FLASH_RESPONSE = new NodeType("score_flash_response", "Score Flash Response",
                                                                    new CompositeNodeValidator(
                                                                       new NoChildValidator(),
                                                                       new RequiredAttributesChecker(
                                                                          AttributeKey.RESPONSE_NAME,
                                                                          AttributeKey.VARIABLE_NAME)));

   /**
    * GraphValidator alone.
    */
   public static final NodeType SCORE_GRAPH = new NodeType("score_graph", "Score Graph", new GraphValidator());

   /**
    * Third member of the ordered-list scoring family, with the identical required list.
    */
   public static final NodeType SCORE_DICHOTOMOUS = new NodeType("score_dichotomous", "Score dichotomous",
                                                                 new CompositeNodeValidator(
                                                                    new NoChildValidator(),
                                                                    new RequiredAttributesChecker(
                                                                       AttributeKey.VARIABLE_NAME,
                                                                       AttributeKey.RESPONSE_NAME,
                                                                       AttributeKey.ORDERED_LIST_TOKENS,
                                                                       AttributeKey.ORDERED_LIST_SCORE_ADJUSTMENT,
                                                                       AttributeKey.ORDERED_LIST_SCORE_ACTION),
                                                                    new NoOpRule(AttributeKey.TARGET_WELL_IDENT)));

   /**
    * GroovyScriptRule alone; the name is the capitalized "Scripted".
    */
   public static final NodeType SCRIPTED_EVALUATION = new NodeType("Scripted", "Scripted Evaluation",
                                                                   new GroovyScriptRule());

   /**
    * ScriptValidator alone.
    */
   public static final NodeType SCRIPTED_ORDERING           = new NodeType("scripted_ordering", "Scripted Ordering",
                                                                           new ScriptValidator());
   /**
    * URI and SCORING_SCRIPT_CONTENT are required, and NoChildValidator is last.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SCRIPTED_RESPONSE_CONDITION = new NodeType("scripted_response_condition",
                                                                           "Scripted Response Condition",
                                                                           new CompositeNodeValidator(
                                                                              new RequiredAttributesChecker(
                                                                                 AttributeKey.URI,
                                                                                 AttributeKey.SCORING_SCRIPT_CONTENT),
                                                                              new NoOpRule(
                                                                                 AttributeKey.SCORING_MANIFEST,
                                                                                 AttributeKey.SCORING_SUPPORT_FILES,
                                                                                 AttributeKey.SCORING_COMPATIBLE_API),
                                                                              new NoChildValidator()));

   /**
    * The registered name is "search_strategy", not the constant name. The rule set matches
    * EXAM_SEARCH_STRATEGY, including the seven-string IllegalStringRule.
    */
   public static final NodeType ACCOMODATION_SEARCH_STRATEGY = new NodeType("search_strategy",
                                                                            "Accomodation Search Strategy",
                                                                            new CompositeNodeValidator(
                                                                               new NoChildValidator(),
                                                                               new RequiredAttributesChecker(
                                                                                  AttributeKey.URIS),
                                                                               new IllegalStringRule("{", "}",
                                                                                                     ".", WHITESPACE,
                                                                                                     ":", ";",
                                                                                                     "?"),
                                                                               new CaseInsensitiveUniqueValidator(
                                                                                  AttributeKey.URIS)));

   /**
    * Both flags true. Beyond the shared assessment chain it adds MAX_SELECT_COUNT from 0, enter
    * and exit confirmation validators, MetadataLabelValidator on SECTION_METADATA, and
    * SectionValidator at the end. SELECTION is required, as in ASSESSMENT.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SECTION = new NodeType("section", "Section",
                                                       new CompositeNodeValidator(true, true,
                                                          new AutoAdvanceDialogRule(),
                                                          new MetadataReferenceChecker(),
                                                          new RangeAttributeRule(
                                                             AttributeKey.DURATION_ADJUSTMENT_RATIO, 0.0, 1.0),
                                                          new RangeAttributeRule(AttributeKey.MAX_SELECT_COUNT,
                                                                                 0,
                                                                                 Integer.MAX_VALUE),
                                                          new RangeAttributeRule(AttributeKey.STATIC_CARDINAL,
                                                                                 0, Integer.MAX_VALUE),
                                                          new RangeAttributeRule(AttributeKey.STATIC_MINIMUM,
                                                                                 0, Integer.MAX_VALUE),
                                                          new RangeAttributeRule(AttributeKey.STATIC_MAXIMUM,
                                                                                 0, Integer.MAX_VALUE),
                                                          new DurationEventRule(),
                                                          new DurationValidator(),
                                                          new MutuallyExclusiveRule(AttributeKey.STATIC_CARDINAL,
                                                                                    AttributeKey.STATIC_MAXIMUM),
                                                          new PermittedValuesRule(AttributeKey.MODE_OF_NAVIGATION,
                                                                                  NavigationMode.values()),
                                                          new PermittedValuesRule(AttributeKey.VIEW_MODE,
                                                                                  AccessMode.values()),
                                                          new EvaluatorValidator(),
                                                          new EnterConfirmationValidator(),
                                                          new ExitConfirmationValidator(),
                                                         new MetadataLabelValidator("section",
                                                                  AttributeKey.SECTION_METADATA,
                                                                  "pearsonvue_enemylist"),
                                                          new NonLinearNavigationValidator(),
                                                          new AllowPreviousValidator(),
                                                          new LockAsYouGoValidator(),
                                                          new RequiredAttributesChecker(
                                                                  AttributeKey.SELECTION),
                                                          new NoOpRule(
                                                                  AttributeKey.CHILD_PRECONDITIONS,
                                                                  AttributeKey.ITEM_HISTORY_ENABLED,
                                                                  AttributeKey.INITIAL_REVIEW_AVAILABLE,
                                                                  AttributeKey.UNENUMERATED_ITEMS,
                                                                  AttributeKey.PRECONDITION,
                                                                  AttributeKey.PREFILL_SEQUENCER,
                                                                  AttributeKey.RANK_ADJUSTERS,
                                                                  AttributeKey.SCORED,
                                                                  AttributeKey.SHUFFLE,
                                                                  AttributeKey.TIME_BASED_SELECTION),
                                                          new ChildPreconditionsRule(),
                                                          new PresentationalValidator(),
                                                          new ReviewPointValidator(),
                                                          new SectionValidator()));

   /**
    * Both flags true. ACCEPTED_SECTION and REFUSED_SECTION are required, and INTRO_SECTION is only
    * in the NoOpRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType NDA = new NodeType("nda", "NDA",
                                                   new CompositeNodeValidator(true, true,
                                                          new DurationValidator(),
                                                          new NoOpRule(AttributeKey.INTRO_SECTION),
                                                          new RequiredAttributesChecker(
                                                             AttributeKey.ACCEPTED_SECTION,
                                                             AttributeKey.REFUSED_SECTION)));

   /**
    * The NoOpRule takes three keys, matching ROLLOVER_STYLE.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SELECTED_STYLE = new NodeType("selected_style", "Selected Style",
                                                              new CompositeNodeValidator(
                                                                 new NoOpRule(AttributeKey.BACKGROUND_COLOR,
                                                                              AttributeKey.TRANSPARENCY,AttributeKey.BORDER_NODE)));

   /**
    * Both flags true. PRE_SELECTION_NUMBER starts at 1, and OrderParametersChecker precedes it.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SELECTION = new NodeType("selection", "Selection",
                                                         new CompositeNodeValidator(true, true,
                                                                                    new OrderParametersChecker(),
                                                                                    new RangeAttributeRule(
                                                                                       AttributeKey.PRE_SELECTION_NUMBER, 1,
                                                                                       Integer.MAX_VALUE)));

   /**
    * A bare NoOpRule on SELECTED_LABEL.
    */
   public static final NodeType SELECTION_TABLE = new NodeType("selection_table", "Selection Table",
                new NoOpRule(AttributeKey.SELECTED_LABEL));

   /**
    * Both flags false. MIN_ITEMS and MAX_ITEMS each start at 1 and are bound by BoundsValidator in
    * that order. THETA_CAT_EVALUATION repeats the bounds with THETA_CHANGE_TO_STOP in place of
    * SEM_TO_STOP.
    */
   public static final NodeType SEM_CAT_EVALUATION = new NodeType("sem_cat_evaluation", "SEM CAT Evaluation",
                                                                  new CompositeNodeValidator(
        false, false,
        new RequiredAttributesChecker(AttributeKey.SEM_TO_STOP,
                                      AttributeKey.MIN_ITEMS,
                                      AttributeKey.MAX_ITEMS,
                                      AttributeKey.SEM_VARIABLE_NAME),
        new BoundsValidator(AttributeKey.MIN_ITEMS, AttributeKey.MAX_ITEMS),
        new RangeAttributeRule(AttributeKey.MIN_ITEMS, 1,
                               Integer.MAX_VALUE),
        new RangeAttributeRule(AttributeKey.MAX_ITEMS, 1,
                               Integer.MAX_VALUE)));

   /**
    * A bare NullCheckRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SEQUENTIAL_ORDERING_PARAMETERS = new NodeType("sequential_ordering_parameters",
                                                                              "Sequential Ordering Parameters",
                                                                              new NullCheckRule());
   /**
    * Both flags true; StringAttributeValidator is applied to EXTERNAL_ORDER_ID, which is not
    * required.
    */
   public static final NodeType EXTERNAL_ORDERING_PARAMETERS   = new NodeType("external_ordering_parameters",
                                                                              "External Ordering Parameters",
                                                                              new CompositeNodeValidator(true,
                                                                                                         true,
                                                                                                         new StringAttributeValidator(
                                                                                                            AttributeKey.EXTERNAL_ORDER_ID)));
   /**
    * Alias "Set Action" equals this label.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SET_ACTION = new NodeType("set_action", "Set Action",
                                                          new RequiredAttributesChecker(AttributeKey.VARIABLE_NAME,
                                                                                        AttributeKey.VALUE));
   /**
    * VALUE is required and is also given to NonNegativeIntegerValidator.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SET_MAX_ACTION              = new NodeType("set_max_action", "Set Max Action",
                                                                           new CompositeNodeValidator(
                                                                              new RequiredAttributesChecker(
                                                                                 AttributeKey.VARIABLE_NAME,
                                                                                 AttributeKey.VALUE),
                                                                              new NonNegativeIntegerValidator(
                                                                                 AttributeKey.VALUE)));

   /**
    * Both flags false. Three keys are required, and IllegalStringRule gets the same seven strings
    * as the search-strategy types.
    */
   public static final NodeType SET_VISIBLE_ACTION = new NodeType("set_visible_action", "Set Visible Action",
                                                            new CompositeNodeValidator(false, false,
                                                                                       new NoChildValidator(),
                                                                                       new RequiredAttributesChecker(
                                                                                          AttributeKey.DISPLAY_COMPONENT_IDENTIFIER,
                                                                                          AttributeKey.VISIBLE,
                                                                                          AttributeKey.TARGET),
                                                                                       new IllegalStringRule("{", "}", ".",
                                                                                                             WHITESPACE,
                                                                                                             ":", ";",
                                                                                                             "?")));

   /**
    * RenderFibValidator follows a NoOpRule of nine keys; RESPONSE_TYPE and INPUT_TYPE are
    * required.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SHORT_RESPONSE_ITEM = new NodeType("short_response_item", "Short Response Item",
                                                                   new CompositeNodeValidator(
                                                                      new RequiredAttributesChecker(
                                                                         AttributeKey.RESPONSE_TYPE,
                                                                         AttributeKey.INPUT_TYPE),
                                                                      new NoOpRule(
                                                                         AttributeKey.AFFECTS_COMPLETENESS,
                                                                         AttributeKey.INITIAL_RESPONSE,
                                                                         AttributeKey.INPUT_COMPONENT_INDEX,
                                                                         AttributeKey.INPUT_VALIDATION,
                                                                         AttributeKey.REQUIRED_INDICATOR_INDEX,
                                                                         AttributeKey.RESPONSE_REQUIRED,
                                                                         AttributeKey.RESPONSE_VALIDATIONS,
                                                                         AttributeKey.SCORED,
                                                                         AttributeKey.VALIDATOR_MESSAGE),
                                                                      new RenderFibValidator()));

   /**
    * Deprecated but still registered, with SOLUTIONMATERIAL in its NoOpRule.
    */
   @Deprecated
   public static final NodeType SOLUTION = new NodeType("solution", "Solution",
                                                        new CompositeNodeValidator(
                                                           new NoOpRule(AttributeKey.SOLUTIONMATERIAL)));

   /**
    * Deprecated; the same PAGE and TITLE pair as FEEDBACK_MATERIAL.
    */
   @Deprecated
   public static final NodeType SOLUTIONMATERIAL = new NodeType("solutionmaterial", "Solution Material",
                                                          new CompositeNodeValidator(
                                                             new NoOpRule(AttributeKey.PAGE,
                                                                        AttributeKey.TITLE)));

   /**
    * Requires TOKENS plus four geometry keys, and all four geometry keys go to
    * NonNegativeIntegerValidator. TARGET_WELL requires TARGET_WELL_IDENT instead of TOKENS and
    * places WellValidator after UniqueAttributeValidator rather than before it.
    */
   public static final NodeType SOURCE_WELL = new NodeType("source_well", "Source Well",
                                                           new CompositeNodeValidator(
                                                              new RequiredAttributesChecker(
                                                                 AttributeKey.HEIGHT,
                                                                 AttributeKey.WIDTH,
                                                                 AttributeKey.Y_COORD,
                                                                 AttributeKey.X_COORD,
                                                                 AttributeKey.TOKENS),
                                                              new NoOpRule(AttributeKey.BORDER_NODE,
                                                                           AttributeKey.BORDER,
                                                                           AttributeKey.LIST_LABEL,
                                                                           AttributeKey.BACKGROUND),
                                                              new WellValidator(),
                                                              new UniqueAttributeValidator(
                                                                 AttributeKey.TOKENS,
                                                                 AttributeKey.SEQUENCE),
                                                              new NonNegativeIntegerValidator(
                                                                 AttributeKey.HEIGHT, AttributeKey.WIDTH,
                                                                 AttributeKey.Y_COORD, AttributeKey.X_COORD)));

   /**
    * Uses RequiredAttributeValidator, a different class from the RequiredAttributesChecker the
    * other types use, for ORIENTATION and RATIO. RATIO is bounded by 0.0 and 1.0.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SPLIT_COMPOSITE_LAYOUT = new NodeType("split_composite_layout",
                                                                      "Split Composite Layout",
                                                                      new CompositeNodeValidator(
                                                                         new RequiredAttributeValidator(
                                                                            AttributeKey.ORIENTATION,
                                                                            AttributeKey.RATIO),
                                                                         new NoOpRule(
                                                                            AttributeKey.ADJUSTMENT_ALLOWED),
                                                                         new RangeAttributeRule(
                                                                            AttributeKey.RATIO, 0.0, 1.0),
                                                                         new NoChildValidator()));

   /**
    * The field name drops a letter, but the registered name is "spreadsheet_material", so lookups
    * use that. The lowercase label is compared case-sensitively by checkUnique.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SPEADSHEET_MATERIAL = new NodeType("spreadsheet_material", "spreadsheet material",
                                                                   new CompositeNodeValidator(true, true,
                                                                      new NoOpRule(AttributeKey.URI,
                                                                                   AttributeKey.SUPPORT_FILE_REFERENCE,
                                                                                   AttributeKey.MAX_COLUMNS,
                                                                                   AttributeKey.MAX_ROWS),
                                                                      new NoChildValidator()));

   /**
    * Non-final. Both flags true, and RESPONSE_FILE is among five NoOpRule keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static NodeType SPREADSHEET_RESPONSE_COMPONENT = new NodeType("spreadsheet_response_component",
                                                                        "Spreadsheet Response Component",
                                                                        new CompositeNodeValidator(true,true,
                                                                           new NoOpRule(
                                                                              AttributeKey.URI,
                                                                              AttributeKey.MAX_COLUMNS,
                                                                              AttributeKey.MAX_ROWS,
                                                                              AttributeKey.SUPPORT_FILE_REFERENCE,
                                                                              AttributeKey.RESPONSE_FILE
                                                                           )));
   /**
    * Same five NoOpRule keys and flags as SPREADSHEET_RESPONSE_COMPONENT.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static NodeType SPREADSHEET_RESPONSE_FILE_COMPONENT = new NodeType("spreadsheet_response_file_component",
                                                                             "Spreadsheet Response File Component",
                                                                             new CompositeNodeValidator(true,true,
                                                                                new NoOpRule(AttributeKey.URI,
                                                                                             AttributeKey.MAX_COLUMNS,
                                                                                             AttributeKey.MAX_ROWS,
                                                                                             AttributeKey.SUPPORT_FILE_REFERENCE,
                                                                                             AttributeKey.RESPONSE_FILE)));
   /**
    * Non-final; requires INPUT_COMPONENT_INDEX, RESPONSE_TYPE and IS_MULTIPLE_RESPONSE.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static NodeType SPREADSHEET_RESPONSE_ITEM = new NodeType("spreadsheet_response_item",
                                                                   "Spreadsheet Response Item",
                                                                   new CompositeNodeValidator(
                                                                      new NoOpRule(
                                                                         AttributeKey.AFFECTS_COMPLETENESS,
                                                                         AttributeKey.INITIAL_RESPONSE,
                                                                         AttributeKey.RESPONSE_REQUIRED,
                                                                         AttributeKey.SCORED,
                                                                         AttributeKey.SPREADSHEET_RESPONSES),
                                                                      new RequiredAttributesChecker(
                                                                         AttributeKey.INPUT_COMPONENT_INDEX,
                                                                         AttributeKey.RESPONSE_TYPE,
                                                                         AttributeKey.IS_MULTIPLE_RESPONSE)));
   /**
    * The same requirement as SPREADSHEET_RESPONSE_ITEM, but SPREADSHEET_RESULT_FILE takes
    * SPREADSHEET_RESPONSES' place in the NoOpRule.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static NodeType SPREADSHEET_RESPONSE_FILE_ITEM = new NodeType("spreadsheet_response_file_item",
                                                                        "Spreadsheet Response File Item",
                                                                        new CompositeNodeValidator(
                                                                           new NoOpRule(
                                                                              AttributeKey.AFFECTS_COMPLETENESS,
                                                                              AttributeKey.INITIAL_RESPONSE,
                                                                              AttributeKey.RESPONSE_REQUIRED,
                                                                              AttributeKey.SCORED,
                                                                              AttributeKey.SPREADSHEET_RESULT_FILE),
                                                                           new RequiredAttributesChecker(
                                                                              AttributeKey.INPUT_COMPONENT_INDEX,
                                                                              AttributeKey.RESPONSE_TYPE,
                                                                              AttributeKey.IS_MULTIPLE_RESPONSE)));

   /**
    * Requires three keys. VUE_ADAPTIVE_ORDERING requires a STOPPING_RULE attribute key.
    */
   public static final NodeType STOPPING_RULE = new NodeType("stopping_rule", "VUE Adaptive Ordering Stopping Rule",
                                              new CompositeNodeValidator(
                                                 new RequiredAttributesChecker(
                                                    AttributeKey.STOPPING_RULE_VARIABLE_NAME,
                                                    AttributeKey.OPERATOR,
                                                    AttributeKey.VALUE)));

   /**
    * The fifth arithmetic action type, with alias "Subtract Action".
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SUBTRACT_ACTION             = new NodeType("subtract_action", "Subtract Action",
                                                                           new RequiredAttributesChecker(
                                                                              AttributeKey.VARIABLE_NAME,
                                                                              AttributeKey.VALUE));
   /**
    * Both flags true. PRECISION is bounded by the 0 and 15 read at construction.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType SUM_OF_SCORES_EVALUATION    = new NodeType("SumOfScores", "Sum of Scores Evaluation",
                                                                           new CompositeNodeValidator(true, true,
                                                                              new NoOpRule(AttributeKey.VARIABLE_NAME,
                                                                                           AttributeKey.PRECISION,
                                                                                           AttributeKey.ROUNDING_MODE),
                                                                              new RangeAttributeRule(
                                                                                 AttributeKey.PRECISION,
                                                                                 minPrecision, maxPrecision)));

   /**
    * NameRequiredValidator and a required FILE_DATA.
    */
   public static final NodeType SUPPORT_FILE = new NodeType("support_file", "Support File",
                                                      new CompositeNodeValidator(
                                                         new NoChildValidator(),
                                                         new NameRequiredValidator(),
                                                         new RequiredAttributesChecker(
                                                            AttributeKey.FILE_DATA)));

   /**
    * ITEM_REFERENCES is required and also gets MinElementsRule with 1.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType TABBED_WINDOW    = new NodeType("tabbed_window", "Tabbed Window",
                                                                new CompositeNodeValidator(
                                                                   new NoOpRule(AttributeKey.TITLE,
                                                                                AttributeKey.EXHIBIT_WINDOW_NAME,
                                                                                AttributeKey.WINDOW_HEIGHT,
                                                                                AttributeKey.WINDOW_WIDTH,
                                                                                AttributeKey.WINDOW_POSITION),
                                                                   new RequiredAttributesChecker(AttributeKey.ITEM_REFERENCES),
                                                                   new MinElementsRule(1, AttributeKey.ITEM_REFERENCES)));

   /**
    * Shares the NonNegativeIntegerValidator geometry list with SOURCE_WELL, and
    * UniqueAttributeValidator takes TOKENS and SEQUENCE here too.
    */
   public static final NodeType TARGET_WELL = new NodeType("target_well", "Target Well",
                                                           new CompositeNodeValidator(
                                                              new RequiredAttributesChecker(
                                                                 AttributeKey.TARGET_WELL_IDENT,
                                                                 AttributeKey.HEIGHT, AttributeKey.WIDTH,
                                                                 AttributeKey.Y_COORD,
                                                                 AttributeKey.X_COORD),
                                                              new NoOpRule(AttributeKey.BORDER_NODE,
                                                                           AttributeKey.BORDER,
                                                                           AttributeKey.LIST_LABEL,
                                                                           AttributeKey.BACKGROUND),
                                                              new UniqueAttributeValidator(
                                                                 AttributeKey.TOKENS,
                                                                 AttributeKey.SEQUENCE),
                                                              new WellValidator(),
                                                              new NonNegativeIntegerValidator(
                                                                 AttributeKey.HEIGHT, AttributeKey.WIDTH,
                                                                 AttributeKey.Y_COORD, AttributeKey.X_COORD)));

   /**
    * The composite is built with both flags true and no member rules. The alias "Taken Grade"
    * differs from the name "taken_grade" by case and separator.
    */
   public static final NodeType TAKEN_GRADE_EVALUATION      = new NodeType("taken_grade", "Taken Grade Evaluation",
                                                                           new CompositeNodeValidator(true, true));

   /**
    * A NoOpRule of twelve text and layout keys.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType TEXT = new NodeType("text", "Text",
                                                    new CompositeNodeValidator(
                                                            new NoOpRule(
                                                            AttributeKey.BACKGROUND_COLOR,
                                                              AttributeKey.FORE_COLOR,
                                                              AttributeKey.FIRST_LINE_INDENT,
                                                              AttributeKey.HEIGHT,
                                                              AttributeKey.MATH_EXPRESSIONS,
                                                              AttributeKey.MIN_HEIGHT,
                                                              AttributeKey.MIN_WIDTH,
                                                              AttributeKey.PAGE_COMPONENT_INDEXES,
                                                              AttributeKey.TEXT,
                                                              AttributeKey.TEXT_FORMATTING,
                                                              AttributeKey.TEXT_TYPE,
                                                              AttributeKey.WIDTH))
   );

   /**
    * TEXT_ALIGNMENT and TEXT_FIELD_SIZE only.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType TEXT_FIELD                  = new NodeType("text_field", "Text Field",
                                                                           new CompositeNodeValidator(
                                                                              new NoOpRule(AttributeKey.TEXT_ALIGNMENT,
                                                                                           AttributeKey.TEXT_FIELD_SIZE)));
   /**
    * Both flags false. MIN_ITEMS and MAX_ITEMS start at 1 and are bound together.
    */
   public static final NodeType THETA_CAT_EVALUATION        = new NodeType("theta_cat_evaluation",
                                                                           "Theta CAT Evaluation",
                                                                           new CompositeNodeValidator(false, false,
                                                                              new RequiredAttributesChecker(
                                                                                 AttributeKey.THETA_CHANGE_TO_STOP,
                                                                                 AttributeKey.MIN_ITEMS,
                                                                                 AttributeKey.MAX_ITEMS,
                                                                                 AttributeKey.THETA_VARIABLE_NAME),
                                                                              new BoundsValidator(
                                                                                 AttributeKey.MIN_ITEMS,
                                                                                 AttributeKey.MAX_ITEMS),
                                                                              new RangeAttributeRule(
                                                                                 AttributeKey.MIN_ITEMS, 1,
                                                                                 Integer.MAX_VALUE),
                                                                              new RangeAttributeRule(
                                                                                 AttributeKey.MAX_ITEMS, 1,
                                                                                 Integer.MAX_VALUE)));

   /**
    * TOKEN_IDENT, SEQUENCE and LIST_LABEL are required. ListLabelRule and
    * NonNegativeIntegerValidator on SEQUENCE follow.
    */
   public static final NodeType TOKEN = new NodeType("token", "Token",
                                               new CompositeNodeValidator(
                                                  new RequiredAttributesChecker(
                                            AttributeKey.TOKEN_IDENT,
                                            AttributeKey.SEQUENCE,
                                            AttributeKey.LIST_LABEL),
                                                  new StringAttributeValidator(
                                                     AttributeKey.TOKEN_IDENT),
                                                  new NoOpRule(AttributeKey.BORDER_NODE,
                                                               AttributeKey.BACKGROUND),
                                                  new ListLabelRule(),
                                                  new NonNegativeIntegerValidator(
                                            AttributeKey.SEQUENCE)));

   /**
    * PROBABILITY is bounded by the doubles 0.5 and 0.8, as in INITIAL_TPC_ITEM_COMPARATOR.
    */
   public static final NodeType TPC_ITEM_COMPARATOR = new NodeType("tpc", "TPC item comparator",
                                                                   new CompositeNodeValidator(
                                                                      new RequiredAttributesChecker(
                                                                         AttributeKey.COMPARATOR_NAME,
                                                                         AttributeKey.PROBABILITY,
                                                                         AttributeKey.THETA_VARIABLE_NAME),
                                                                      new RangeAttributeRule(
                                                                         AttributeKey.PROBABILITY,
                                                                         0.5, 0.8)));

   /**
    * A bare required checker on RESPONSE_NAME.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType UNANSWERED_OPERATOR = new NodeType("unanswered_operator", "Unanswered Operator",
                                                                   new RequiredAttributesChecker(
                                                                      AttributeKey.RESPONSE_NAME));

   /**
    * The registered name is "scoreEssayResponse", unrelated to the constant name.
    */
   public static final NodeType VANTAGE_EVALUATION = new NodeType("scoreEssayResponse", "Vantage Scoring",
                                                         new ScoreEssayResponseValidator());

   /**
    * VariableValidator alone.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType VARIABLE = new NodeType("variable", "Variable", new VariableValidator());

   /**
    * Four keys are required, and RELATIONAL_OPERATOR takes every RelationalOperator value.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType VARIABLE_COMPARISON_OPERATOR = new NodeType("variable_comparison_operator",
                                                                            "Variable Comparison Operator",
                                                                            new CompositeNodeValidator(
                                                                               new RequiredAttributesChecker(
                                                                                  AttributeKey.LINKED_REFERENCE_ID,
                                                                                  AttributeKey.VARIABLE_NAME,
                                                                                  AttributeKey.RELATIONAL_OPERATOR,
                                                                                  AttributeKey.VALUE),
                                                                               new PermittedValuesRule(
                                                                                  AttributeKey.RELATIONAL_OPERATOR,
                                                                                  RelationalOperator.values())));

   /**
    * Repeats AUDIO's chain key for key, with PLAYBACK_COUNTDOWN bounded by 1 and 300.
    */
   public static final NodeType VIDEO = new NodeType("Video", "Video",
                                                     new CompositeNodeValidator(true, true,
                                                                    new RequiredAttributesChecker(AttributeKey.URI),
                                                                    new NoOpRule(
                                                                       AttributeKey.SUPPORT_FILE_REFERENCE,
                                                                       AttributeKey.AUTO_PLAY,
                                                                       AttributeKey.AUTO_LOOP,
                                                                       AttributeKey.PLAY_AVAILABLE,
                                                                       AttributeKey.PAUSE_AVAILABLE,
                                                                       AttributeKey.STOP_AVAILABLE,
                                                                       AttributeKey.VOLUME_AVAILABLE,
                                                                       AttributeKey.LOOP_AVAILABLE,
                                                                       AttributeKey.PROGRESS_AVAILABLE,
                                                                       AttributeKey.SEEK_AVAILABLE),
                                                                    new NoChildValidator(),
                                                                    new PositiveNumberRule(
                                                                       AttributeKey.PLAYBACK_MAXIMUM),
                                                                    new RangeAttributeRule(AttributeKey.PLAYBACK_COUNTDOWN, 1, 300)));

   /**
    * Both flags false. SHOW_VIDEO_SELECTIONS is required; frame keys and URI are only in the
    * NoOpRule.
    */
   public static final NodeType VIDEO_RESPONSE_COMPONENT = new NodeType("video_response_component",
                                                                        "Video Response Component",
                                                                        new CompositeNodeValidator(false, false,
                                                                           new NoChildValidator(),
                                                                           new RequiredAttributesChecker(
                                                                              AttributeKey.SHOW_VIDEO_SELECTIONS),
                                                                           new NoOpRule(AttributeKey.START_FRAME,
                                                                                        AttributeKey.END_FRAME,
                                                                                        AttributeKey.PLAYBACK_COUNTDOWN,
                                                                                        AttributeKey.SUPPORT_FILE_REFERENCE,
                                                                                        AttributeKey.URI,
                                                                                        AttributeKey.MAINTAIN_VIDEO_ASPECT)));

   /**
    * One of the five types in responseReferencingAttributes. UniqueAttributeValidator takes
    * RESPONSE_WINDOWS and LABEL, and FrameRangeRule is last.
    */
   public static final NodeType          VIDEO_RESPONSE_ITEM = new NodeType("video_response_item", "Video Response Item",
                                                                            new CompositeNodeValidator(false, false,
                                                                                                       new NoChildValidator(),
                                                                                                       new RequiredAttributesChecker(
                                                                                                          AttributeKey.RESPONSE_TYPE,
                                                                                                          AttributeKey.INPUT_COMPONENT_INDEX),
                                                                                                       new NoOpRule(
                                                                                                          AttributeKey.RESPONSE_WINDOWS,
                                                                                                          AttributeKey.CHEATING_ALGORITHMS,
                                                                                                          AttributeKey.SCORED),
                                                                                                       new UniqueAttributeValidator(
                                                                                                          AttributeKey.RESPONSE_WINDOWS,
                                                                                                          AttributeKey.LABEL),
                                                                                                       new FrameRangeRule()));
   /**
    * Same chain as NCLEX_EVALUATION, including the second BoundsValidator with
    * TIMEOUT_PASSING_TREND first.
    */
   public static final NodeType          VUE_ADAPTIVE_GRADE_EVALUATION = new NodeType("vue_adaptive_grade_evaluation",
                                                                                      "VUE Adaptive Grade Evaluation",
                                                                                      new CompositeNodeValidator(
                                                                                         new RequiredAttributesChecker(
                                                                                            AttributeKey.ZSCORE,
                                                                                            AttributeKey.CUT_SCORE,
                                                                                            AttributeKey.MIN_ITEMS,
                                                                                            AttributeKey.MAX_ITEMS,
                                                                                            AttributeKey.TIMEOUT_PASSING_TREND,
                                                                                            AttributeKey.THETA_VARIABLE_NAME,
                                                                                            AttributeKey.SEM_VARIABLE_NAME),
                                                                                         new BoundsValidator(
                                                                                            AttributeKey.MIN_ITEMS,
                                                                                            AttributeKey.MAX_ITEMS),
                                                                                         new BoundsValidator(
                                                                                            AttributeKey.TIMEOUT_PASSING_TREND,
                                                                                            AttributeKey.MIN_ITEMS),
                                                                                         new NumberAttributeValidator(
                                                                                            AttributeKey.TIMEOUT_PASSING_TREND)));
   /**
    * Six comparator and rule keys are required. ExactlyOneAttributeValidator takes RANDOMIZATION
    * and LOGIT_CONSTRAINT, RANDOMIZATION starts at 1, and LogitComparatorValidator ends the chain.
    */
   public static final NodeType          VUE_ADAPTIVE_ORDERING         = new NodeType("vue_adaptive_ordering",
                                                                                      "VUE Adaptive Ordering",
                                                                                      new CompositeNodeValidator(
                                                                                         new RequiredAttributesChecker(
                                                                                            AttributeKey.ALL_CORRECT_COMPARATOR,
                                                                                            AttributeKey.ALL_INCORRECT_COMPARATOR,
                                                                                            AttributeKey.CONTENT_BALANCER,
                                                                                            AttributeKey.INITIAL_COMPARATOR,
                                                                                            AttributeKey.MIXED_COMPARATOR,
                                                                                            AttributeKey.STOPPING_RULE),
                                                                                         new ExactlyOneAttributeValidator(
                                                                                            AttributeKey.RANDOMIZATION,
                                                                                            AttributeKey.LOGIT_CONSTRAINT),
                                                                                         new NumberAttributeValidator(
                                                                                            AttributeKey.LOGIT_CONSTRAINT),
                                                                                         new RangeAttributeRule(
                                                                                            AttributeKey.RANDOMIZATION,
                                                                                            1, Integer.MAX_VALUE),
                                                                                         new NoOpRule(AttributeKey.JUMP_SIZE_COMPARATOR),
                                                                                         new LogitComparatorValidator()));

   /**
    * Both flags true. URL is required, and five browser keys are in the NoOpRule.
    */
   public static final NodeType WEB_MATERIAL = new NodeType("web_material", "Web Material",
                                                            new CompositeNodeValidator(true, true,
                                                             new RequiredAttributesChecker(AttributeKey.URL),
                                                             new NoOpRule(AttributeKey.PROVIDER_ID,
                                                                         AttributeKey.NAVIGATION_BAR_DISPLAY,
                                                                         AttributeKey.ALLOW_POPUPS,
                                                                         AttributeKey.REQUEST_PARAMETERS,
                                                                         AttributeKey.WHITE_LIST_ENTRIES)));
   /**
    * Both flags true, with one required reference key.
    */
   public static final NodeType   WEB_RESPONSE_COMPONENT = new NodeType("web_response_component",
                                                                     "Web Response Component",
                                                                     new CompositeNodeValidator(true, true,
                                                                           new RequiredAttributesChecker(
                                                                                 AttributeKey.WEB_RESPONSE_ITEM_REFERENCE)));

   /**
    * The last of the five responseReferencingAttributes types; EXIT_URL and ERROR_URL are
    * required.
    */
   public static final NodeType WEB_RESPONSE_ITEM = new NodeType("web_response_item", "Web Response Item",
                                                                 new CompositeNodeValidator(true, true,
                                                                 new RequiredAttributesChecker(AttributeKey.EXIT_URL,
                                                                                               AttributeKey.ERROR_URL),
                                                                 new NoOpRule(AttributeKey.ENTRY_URL,
                                                                              AttributeKey.WEB_RESPONSE_PARAMETERS,
                                                                              AttributeKey.PRINT_SCORE_REPORT,
                                                                              AttributeKey.SCORED)));

   /**
    * Both flags true. PRECISION is bounded by 0 and 15, the same as SUM_OF_SCORES_EVALUATION.
    */
   public static final NodeType WEIGHTED_SUM_OF_SCORES_EVALUATION = new NodeType("WeightedSumOfScores",
                                                                                 "Weighted Sum of Scores Evaluation",
                                                                                 new CompositeNodeValidator(true,true,
                                                                                    new NoOpRule(
                                                                                       AttributeKey.VARIABLE_NAME,
                                                                                       AttributeKey.PRECISION,
                                                                                       AttributeKey.ROUNDING_MODE),
                                                                                    new RangeAttributeRule(
                                                                                       AttributeKey.PRECISION,
                                                                                       minPrecision, maxPrecision)));


   /**
    * The last constant. Its chain matches LENGTH_INPUT_VALIDATOR, with LENGTH starting at 0.
    */
   @ProductTarget(ExamProfile.MINERVA)
   public static final NodeType WORD_COUNT_INPUT_VALIDATOR = new NodeType("word_count_input_validator",
                                                                          "Word Count Input Validator",
                                                                          new CompositeNodeValidator(
                                                                             new NoChildValidator(),
                                                                             new RequiredAttributesChecker(
                                                                                AttributeKey.LENGTH,
                                                                                AttributeKey.RELATIONAL_OPERATOR),
                                                                             new RangeAttributeRule(
                                                                                AttributeKey.LENGTH,
                                                                                Integer.valueOf(0),
                                                                                Integer.valueOf(Integer.MAX_VALUE)),
                                                                             new PermittedValuesRule(
                                                                                AttributeKey.RELATIONAL_OPERATOR,
                                                                                RelationalOperator.values())));

    /**Alternative names under which some NodeTypes can also be looked up.*/
    private static final Map<String, NodeType> selectorAliases = new HashMap<>();

    /**All registered NodeTypes, mapped by their names.*/
    private static final Map<String, NodeType> nodeTypesByName = new HashMap<>();

   /**
    * Runs after every constant above has been built and after both maps have been assigned.
    * Registration cannot move into the constructor, because the maps are declared below the
    * constants and would still be null while they are built. A DuplicateNodeTypeException thrown
    * here fails class initialization, so the first use of NodeType throws
    * ExceptionInInitializerError and later uses NoClassDefFoundError.
    */
   static
   {
      // Only field.get declares the checked IllegalAccessException. checkUnique declares no throws
      // clause, so DuplicateNodeTypeException must be unchecked and passes through this catch.
      try
      {
         // Store each public NodeType constant in the name lookup table
         Field[] staticFields = NodeType.class.getFields();
         // getFields returns public fields only, including any inherited from the superclass, so
         // its length is an upper bound on the NodeType count and the list never has to grow.
         Collection<NodeType> nodeTypes = new ArrayList<>(staticFields.length);
         // Reused across loop passes. It holds the constant just read, so the same object goes
         // both to the name map and to the list checked for duplicates.
         NodeType type;

         // getFields gives no guaranteed order. When two types share a name, whichever is
         // registered last overwrites the earlier one, but checkUnique then throws regardless.
         for(Field field : staticFields)
         {
            // An exact class test, so fields of other types, such as the maps or the delegate, are
            // skipped. Non-final public NodeType fields like SCANNED_RESPONSE_ITEM pass.
            if(field.getType() == NodeType.class)
            {
               // field.get(null) is valid because every matching field is static; the value is
               // registered before uniqueness is checked.
               registerName(type = (NodeType)field.get(null));
               // Collected separately from the map because the map keeps only one entry per name,
               // which would hide a duplicate name from checkUnique.
               nodeTypes.add(type);
            }
         }

         // Fail if two NodeTypes share a name or a label
         checkUnique(nodeTypes);


         // Register alternative names for lookup
         selectorAliases.put("ACT Adaptive Assessment",  ACT_ADAPTIVE_ASSESSMENT_EVALUATION);
         // Aliases bypass the constructor, so they may contain spaces, and they are not checked
         // against names or each other; a put with an existing key replaces the earlier entry.
         selectorAliases.put("ACT Adaptive Section",     ACT_ADAPTIVE_SECTION_EVALUATION);
         // This alias equals ADD_ACTION's label, so selectorFromString("Add Action") misses the
         // name map, then hits here and returns ADD_ACTION.
         selectorAliases.put("Add Action",               ADD_ACTION);
         // Maps "dimensional score" to DIMENSION, whose registered name is "dimension_score".
         selectorAliases.put("dimensional score",        DIMENSION);
         selectorAliases.put("Divide Action",            DIVIDE_ACTION);
         // Resolves to the constant registered as "excelsior_standard_score".
         selectorAliases.put("Excelsior Standard Score", EXCELSIOR_STANDARD_SCORE_EVALUATION);
         selectorAliases.put("Multiply Action",          MULTIPLY_ACTION);
         // A shortened form of NREMT_GRADE_EVALUATION's label, which ends in "Evaluation".
         selectorAliases.put("NREMT Grade",              NREMT_GRADE_EVALUATION);
         selectorAliases.put("Set Action",               SET_ACTION);
         selectorAliases.put("Subtract Action",          SUBTRACT_ACTION);
         // Maps "Taken Grade" to the type registered as "taken_grade".
         selectorAliases.put("Taken Grade",              TAKEN_GRADE_EVALUATION);
      }
      catch(IllegalAccessException exc)
      {
         // The cause is kept so the reflective failure stays visible inside the resulting
         // initializer error.
         throw new RuntimeException("An unrecoverable error occurred building the NodeType selectors list.", exc);
      }
   }

   /**
    * Checks that no two of the given NodeTypes share a name or a label.
    *
    * @param  nodeTypes
    *            the NodeTypes which should have unique names and labels
    * @throws DuplicateNodeTypeException
    *             if two or more of the given NodeTypes share a name or a label
    */
   private static void checkUnique(Collection<NodeType> nodeTypes)
   {
      // Two HashSets sized to the input; a failed add detects a repeat. Names come from
      // toString(), the same key registerName uses, so the check matches the map's keys.
      Collection<String> keys   = new HashSet<>(nodeTypes.size()), labels = new HashSet<>(nodeTypes.size());
      // Lists rather than sets, so a string used three times is reported twice: once for each
      // failed add after the first.
      List<String> dupIdents = new ArrayList<>(nodeTypes.size()), dupLabels = new ArrayList<>(nodeTypes.size());

      // Works through NamedSelectable, since only toString() and getLabel() are needed. Example:
      // types ("x","L1"), ("y","L1") and ("x","L2") give dupIdents [x] and dupLabels [L1].
      for(NamedSelectable nodeType : nodeTypes)
      {
         // The comparison is case-sensitive, so "Audio" and "audio" both pass here, even though
         // compareTo ranks them equal.
         if(!keys.add(nodeType.toString()))
         {
            dupIdents.add(nodeType.toString());
         }

         // Labels are checked independently of names, so a type may use the same string for both,
         // as "Lookup" and "Mapped" do.
         if(!labels.add(nodeType.getLabel()))
         {
            dupLabels.add(nodeType.getLabel());
         }
      }

      // If the identifier or  label list is not empty, throw an exception to show a duplicate NodeType
      if(!dupIdents.isEmpty() || !dupLabels.isEmpty())
      {
         // An empty list is passed for the first constructor argument; only the name and label
         // lists carry data.
         List<Integer> dupes = Collections.emptyList();

         // Reached when either list has an entry, so nothing is registered by addNodeType for a
         // duplicate, and class initialization aborts if it happens in the static block.
         throw new DuplicateNodeTypeException(dupes, dupIdents, dupLabels);
      }
   }

   /**
    * Keys by toString(), the same value selectorFromString and checkUnique compare. A put with an
    * existing key replaces the earlier entry silently, which is why callers run checkUnique as
    * well.
    */
   private static void registerName(NodeType type)
   {
      // Attach the name to the NodeType in a lookup table for later reference
      nodeTypesByName.put(type.toString(), type);
   }

    /**NodeTypes available to each exam profile.*/
    private static Map<ExamProfile,List<NodeType>> featuresByPlatform = new HashMap<>(  );
    /**
     * Builds one list per ExamProfile value, so getSupportedFeatures returns a list for every
     * non-null profile. Annotations are read by getAnnotation, which sees ProductTarget only when
     * that annotation is retained at run time. Example: for MINERVA, ADD_ACTION is listed but
     * ACCOMMODATION is not.
     */
    static
    {
       // For each profile, collect the NodeType fields whose ProductTarget names that profile
       for(ExamProfile profile : ExamProfile.values())
       {
          // A fresh list per profile. The order follows getDeclaredFields, which Java does not
          // guarantee.
          List<NodeType> features = new ArrayList<>();
          // Reset for each profile, so a class-level match for one profile does not carry into the
          // next.
          boolean includeAll = false;
          // The class annotation names ATHENA. When that is readable, every NodeType field is
          // listed for ATHENA, whatever its own annotation says.
          if(NodeType.class.getAnnotation(ProductTarget.class) != null)
          {
             // A profile named twice in the annotation only sets the flag again; no duplicates
             // arise here.
             for(ExamProfile e : NodeType.class.getAnnotation(ProductTarget.class).value())
             {
                if(e.equals(profile))
                {
                   includeAll = true;
                }
             }
          }
          // getDeclaredFields also returns private fields, unlike the getFields scan in the first
          // block. It is the type test below that limits the lists to NodeType constants.
          for( Field field : NodeType.class.getDeclaredFields())
          {
             try
             {
                // Filters to NodeType-typed fields, so the maps and the delegate field are
                // skipped.
                if(field.getType().equals(NodeType.class))
                {
                   // The argument is ignored for a static field, so passing NodeType.class has the
                   // same effect as passing null.
                   NodeType feature = ((NodeType)field.get( NodeType.class ));
                   // With includeAll set, field annotations are not consulted, so an unannotated
                   // constant such as AUDIO still appears in that profile's list.
                   if(includeAll)
                   {
                      features.add(feature);
                   }
                   else if(field.getAnnotation( ProductTarget.class ) != null)
                   {
                      // A field whose annotation names the same profile twice would be added
                      // twice; ArrayList.contains in isSupported is unaffected.
                      for(ExamProfile e : field.getAnnotation(ProductTarget.class).value())
                      {
                         if(e.equals( profile ))
                         {
                            features.add(feature);
                         }
                      }
                   }
                }
             }
             catch ( IllegalAccessException ex )
             {
             }
          }
          // The stored list is the same ArrayList object getSupportedFeatures later returns, so
          // any change a caller makes to it is seen by every later isSupported call.
          featuresByPlatform.put( profile, features );
       }

       // Built after the profile lists, when all five referenced constants are already assigned,
       // so none of the array slots is null.
       final NodeType[] responseReferencingAttributes = new NodeType[]{COM_RESPONSE, FLASH_RESPONSE, PLUGIN_RESPONSE_ITEM, VIDEO_RESPONSE_ITEM, WEB_RESPONSE_ITEM};
       // The instance is discarded; only the constructor's effects are wanted
       new ResponseLockingValidator(responseReferencingAttributes);
    }

   /**
    * transient, so default Java serialization skips it and a deserialized instance would hold null
    * here. It is final, so each NodeType keeps the validator it was built with.
    */
   private final transient ContentNodeValidator delegate;

   /**
    * The superclass constructor stores name and label first. A null name then throws
    * NullPointerException at the matches call, and a name containing whitespace throws
    * IllegalArgumentException.
    */
   private NodeType(String name, String label, ContentNodeValidator delegate)
   {
      super(name, label);
      this.delegate = delegate;

      // The regex must match the whole string, so the leading and trailing .* allow the whitespace
      // anywhere. "Lookup" passes, while "Audio Clip" throws.
      if(name.matches(".*\\s.*"))
      {
         throw new IllegalArgumentException("NodeType name cannot contain white space characters: '" + name + '\'');
      }
   }

   /**
    * Forwards to the delegate unchanged. Being final, none of the forwarding methods can be
    * overridden, and the class itself is final anyway.
    */
   @Override
   public final ValidationResult[] acceptAttribute(ContentNode node, AttributeKey attribute, Object value)
   {
      return this.delegate.acceptAttribute(node, attribute, value);
   }

   /**
    * Passes node, child and dictionary straight through; the result array comes only from the
    * delegate.
    */
   @Override
   public final ValidationResult[] acceptChild(ContentNode node, ContentNode child, ContentDictionary digger)
   {
      return this.delegate.acceptChild(node, child, digger);
   }

   /**
    * Forwards whole-content validation to the delegate.
    */
   @Override
   public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary digger)
   {
      return this.delegate.acceptContent(node, digger);
   }

   /**
    * Forwards node-level validation to the delegate.
    */
   @Override
   public final ValidationResult[] acceptNode(ContentNode node)
   {
      return this.delegate.acceptNode(node);
   }

   /**
    * Extends the registry at run time. The new type goes into the name map only: it gets no alias,
    * is never added to any profile list, so isSupported returns false for it with every profile,
    * and it is not a field, so the reflection scans never see it.
    */
   public static NodeType addNodeType(String name, String label, ContentNodeValidator validator)
   {
      // The three arguments are passed to Validator.requireNonNull before any object is built.
      Validator.requireNonNull("name", name);
      Validator.requireNonNull("label", label);
      Validator.requireNonNull("validator", validator);

      // Built before the uniqueness check, so a whitespace name throws from the constructor before
      // duplicates are considered.
      final NodeType newNodeType = new NodeType(name, label, validator);
      // Copies the registered values, which hold one type per name, and adds the candidate. Any
      // duplicate found must therefore involve the new type: addNodeType("x", "Audio", v) fails on
      // AUDIO's label.
      final List<NodeType> allNodeTypes = new ArrayList<>(NodeType.nodeTypesByName.values());
      allNodeTypes.add(newNodeType);
      // Throws DuplicateNodeTypeException before registerName runs, leaving the map unchanged on
      // failure. Aliases are not in this list, so a name equal to an alias is accepted, and
      // selectorFromString then returns the new type, since names are checked first.
      checkUnique(allNodeTypes);
      // Only after the check passes does the type enter the name map; getMembers and
      // selectorFromString see it from then on.
      registerName(newNodeType);

      return newNodeType;
   }

   /**
    * Orders by toString() ignoring case, so "Lookup" and "lookup" compare as 0 although the
    * registry keeps them apart; a TreeSet of such types would keep only one. A null argument
    * throws NullPointerException.
    */
   @Override
   public final int compareTo(NodeType other)
   {
      return this.toString().compareToIgnoreCase(other.toString());
   }

   /**
    * Unlike the other forwarding methods, this one checks the delegate's answer.
    */
   @Override
   public final AttributeScope getDispatcher()
   {
      final AttributeScope dispatcher = this.delegate.getDispatcher();

      // A null dispatcher from the delegate becomes an IllegalStateException here, so callers
      // never receive null.
      if(dispatcher == null)
      {
         throw new IllegalStateException("Null: dispatcher");
      }

      return dispatcher;
   }

   /**
    * Returns all registered NodeTypes.
    *
    * @return  an unmodifiable copy of the registered NodeTypes; later registrations are not reflected in it.
    */
   public static List<NodeType> getMembers()
   {
      // Built from the name map at call time, so it includes types added by addNodeType until
      // then, holds no alias entries, and follows no particular order.
      return Collections.unmodifiableList(new ArrayList<>(NodeType.nodeTypesByName.values()));
   }

   /**
    * Returns whatever set the delegate returns; no copy is made here.
    */
   @Override
   public final Set<AttributeKey> getPermittedKeys()
   {
      return this.delegate.getPermittedKeys();
   }

   /**
    * Answers from the delegate alone; the NodeType adds no keys of its own.
    */
   @Override
   public final boolean isAttributeAllowed(AttributeKey key)
   {
      return this.delegate.isAttributeAllowed(key);
   }

   /**
    * Converts a String into its matching NodeType. The String is looked up among the names of the registered
    * NodeTypes, then among the alternative names.
    *
    * @param  string
    *            the String to match to a NodeType
    * @throws NoSuchElementException
    *             if the given String does not match any NodeType
    */
   public static NodeType selectorFromString(final String string)
   {
      // An exact, case-sensitive lookup by registered name. A null string is allowed by HashMap
      // and simply misses.
      NodeType selector = nodeTypesByName.get(string);

      if(selector == null)
      {
         // Consulted only when the name misses, so a registered name always wins over an alias
         // with the same text.
         selector = selectorAliases.get(string);
      }

      // A null or unknown string reaches this check with nothing found, for example "lookup" or
      // null.
      if(selector == null)
      {
         // The message quotes the input, showing "null" when null was passed.
         throw new NoSuchElementException("No selector has name \"" + string + "\".");
      }

      return selector;
   }

   /**
    * Forwarded to the delegate, so for composite types the flags passed to their constructor may
    * shape the answer.
    */
   @Override
   public final boolean translateOnLoad()
   {
      return this.delegate.translateOnLoad();
   }

   /**
    * Forwarded like translateOnLoad; the NodeType stores no flag of its own.
    */
   @Override
   public final boolean traverseOnLoad()
   {
      return this.delegate.traverseOnLoad();
   }

   /**
    * Tests membership with ArrayList.contains. Example: ADD_ACTION with MINERVA gives true,
    * ACCOMMODATION with MINERVA gives false. A null profile makes getSupportedFeatures return null
    * and the contains call throw NullPointerException.
    */
   public static boolean isSupported(NodeType type, ExamProfile profile)
   {
      return getSupportedFeatures( profile ).contains( type );
   }

   /**
    * Get the NodeTypes available to the specified exam profile.
    * @param etlPlatform the target exam profile
    * @return NodeTypes available to the requested exam profile.
    */
   public static List<NodeType> getSupportedFeatures( ExamProfile etlPlatform )
   {
      // A map lookup filled once in the second static block. It returns the stored list itself,
      // and returns null only for a key the block never put, which is null.
      return featuresByPlatform.get( etlPlatform );
   }
}

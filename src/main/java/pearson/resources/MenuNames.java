/*
 * Holds localized menu labels as string constants, each loaded through ResourceLoader.loadString
 * from the "System.UserInterface.Menus" group by its key. Every field is static final and is set
 * once, in declaration order, when the class is first initialized, so each label keeps the text
 * loaded at that moment for the life of the class. The private constructor keeps the class from
 * being instantiated, so callers only read the constants. To add a label, declare another constant
 * with the same group name and a key that exists in that group.
 */
package pearson.resources;

/**
 * Responsibility: This class holds menu names used throughout the application
 * which are localizable via the ResourceLoader.
 */
public final class MenuNames
{

    /**
     * Every constant repeats the group name as its own literal, so renaming the group means
     * editing each call; a key that is mistyped or missing in the group gets whatever
     * ResourceLoader.loadString returns for it.
     */
    public static final String ABOUT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                 "about_menu_entry");

    public static final String CLOSE = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                 "close_menu_entry");

    public static final String COMPILE = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                   "compile_menu_entry");

    /**
     * The key is spelled out in full and has no "_menu_entry" suffix, so it does not follow from
     * the constant's name and must match the resource entry exactly.
     */
    public static final String COMPILE_GEN_PUB_PACKAGE = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                                   "compile_and_generate_publishing_package");

    public static final String COMPILE_AND_VIEW = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                            "compile_and_view_menu_entry");
    
    /**
     * The key follows the usual pattern: the constant's name in lower case plus "_menu_entry".
     */
    public static final String ENCRYPT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                   "encrypt_menu_entry");

    public static final String CREATE_PREVUE_PROJECT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                                 "create_prevue_project_menu_entry");

    public static final String EXIT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                "exit_menu_entry");

    /**
     * The resource key must keep "pif" in lower case to match this lookup.
     */
    public static final String CREATE_PIF = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                      "create_pif_menu_entry");

    public static final String INSPECT_REPO = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                        "inspect_repo_menu_entry");

    public static final String INSPECT_PROJECT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                           "inspect_project_menu_entry");

    public static final String HELP = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                "help_menu_entry");

    public static final String NEW = ResourceLoader.loadString("System.UserInterface.Menus",
                                                               "new_menu_entry");

    public static final String OBFUSCATE_PROJECT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                             "obfuscate_project");

    public static final String OPEN = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                "open_menu_entry");

    /**
     * The key ends in "_entry" without "menu", unlike most keys here; VALIDATE_MEDIA uses the same
     * form.
     */
    public static final String OPEN_MEDIA = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                      "open_media_entry");

    public static final String OPTIONS = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                   "options_menu_entry");

    public static final String PAUSE = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                 "pause_menu_entry");

    /**
     * PROJECT, RUN, REPLAY and TOOLS use keys that end in "_menu" rather than "_menu_entry", so
     * the resource group needs both spellings.
     */
    public static final String PROJECT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                   "project_menu");

    public static final String RUN = ResourceLoader.loadString("System.UserInterface.Menus",
                                                               "run_menu");

    public static final String REPLAY = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                  "replay_menu");

    /**
     * The key follows the usual "_menu_entry" form even though the continuation line is aligned
     * differently from its neighbours.
     */
    public static final String REPRINT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                    "reprint_menu_entry");

    public static final String RESCORE = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                   "rescore_menu_entry");

    public static final String RESUME = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                  "resume_menu_entry");

    /**
     * SAVE and SAVE_AS read separate keys, so each can be translated on its own.
     */
    public static final String SAVE = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                "save_menu_entry");
    public static final String SAVE_AS = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                   "save_as_menu_entry");

    public static final String STOP = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                "stop_menu_entry");

    public static final String TIME = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                "time_menu_entry");

    public static final String TOOLS = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                 "tools_menu");

    /**
     * The constant's name matches its key apart from case and the "_menu_entry" suffix.
     */
    public static final String VERIFY_SCORE_REPORT = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                               "verify_score_report_menu_entry");

    public static final String VIEW = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                "view_menu_entry");

    /**
     * The key starts with "set_", so the constant's name differs from the resource entry it reads.
     */
    public static final String WORKING_DIR = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                       "set_working_dir_menu_entry");

    /**
     * The last constant loaded during class initialization; like OPEN_MEDIA, its key ends in
     * "_entry".
     */
    public static final String VALIDATE_MEDIA = ResourceLoader.loadString("System.UserInterface.Menus",
                                                                          "validate_media_entry");

    /**
     * Prohibit instantiation.
     */
    private MenuNames()
    {
       // Nothing.
    }

}

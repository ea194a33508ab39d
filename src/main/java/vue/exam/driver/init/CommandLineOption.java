/*
 * Lists the driver's command-line options, pairing each flag text, which toString() returns, with
 * a help line whose bracketed syntax is padded so the descriptions line up. The SCREEN_SIZE help
 * is built once, while the enum is initialized, from the DeliveryFrameSize values through
 * formatScreenSizeValues. Every other help string is a fixed literal. getSyntax() returns the help
 * line as given and has no other logic.
 */
package vue.exam.driver.init;

import pearson.frame.DeliveryFrameSize;

public enum CommandLineOption
{
    /**
     * Arguments are the flag text, then the help line. The description column begins after the
     * padding spaces inside each literal, so a new option needs the same padding to line up with
     * the rest.
     */
    DISPLAY_ADAPTOR_ID("-adaptor",
               "[-adaptor:name]                    The name of the display adaptor on which to show the delivery frame. Accepted values include adaptor name, '0', or '1'"),
    APP_DIR("-appdir",
               "[-appdir:directory]                A fully qualified path to the application directory."),
    COERCED_VIEW_MODE("-coercedviewmode", "[-coercedviewmode:[candidate | author]]"),
    COLOR_ACCOMMODATION("-coloraccommodation",
               "[-coloraccommodation]              Enabled color accommodation."),
    DEBUG_LOG("-debuglog",
               "[-debuglog]                        Enables debug logging."),
    DISABLE_NAV_CONTROLS("-disablenavcontrols",
               "[-disableNavControls]              Disables navigation controls."),
    DISABLE_SHUFFLE("-disableshuffle",
               "[-disableShuffle]                  Disables response shuffling."),
    DISABLE_TIMING("-disabletiming",
               "[-disableTiming]                   Disables timing."),
    DRIVER_SCRIPT("-driverscript",
               "[-driverscript:file]               A fully qualified path and file name to the xml driver script file."),
    DURATION_ADJUSTMENT("-durationadjustment",
               "[-durationadjustment:number[m|s]]  The time in minutes or seconds to apply to this delivery as a time limit adjustment; e.g. \"-durationadjustment:4m\" indicates 4 minutes."),
    EXAM("-exam",
               "[-exam:name]                       The name (identity) of the exam to deliver, if omitted the exam in the definition will be delivered. An error occurs if omitted and more than one exam exists in the definition."),
    EXTERNAL_SEQUENCE_FILE("-externalsequencefile",
               "[-externalsequencefile:file]   A fully qualified path and file name to to the external sequence file."),
    ITEM_MASK_FILE("-mask",
               "[-mask:file]                       A fully qualified path and file name to an item mask file."),
    LANGUAGE_CODE("-lang",
               "[-lang:language-code]              The language to be used during delivery (i.e. ENU, DEU, et al.)."),
    LOG_OPTION("-log",
               "[-log:file]                        A fully qualified path and file name to the log file."),
    MEDIA_DIR("-mediadir",
               "[-mediadir:directory]              A fully qualified path to the media directory."),
    OUTCOME_LOG("-output",
               "[-output:file]                     A fully qualified path and file name to where delivery outcome should be written."),
    PROFILE("-profile",
               "[-profile:path;profile-name]       Indication of demographic profile file path, and profile name separated by ;."),
    PORT("-port",
               "[-port:value]                      Overrides the default port to communicate on."),
    /**
     * This call runs while the enum constants are still being created, before any later static
     * field of this enum is set. formatScreenSizeValues must therefore rely only on
     * DeliveryFrameSize and its own locals.
     */
    SCREEN_SIZE("-screensize",
               "[-screensize]                      Sets the delivery frame size to a dimension other than the default full screen.  "
               + "Values:" + CommandLineOption.formatScreenSizeValues()),
    SHOW_ALL_ITEMS("-showallitems",
               "[-showallitems]                    Shows all items during delivery."),
    SHOW_CORRECT("-showcorrect",
               "[-showCorrect]                     Shows the correct answers during delivery."),
    SHOW_ITEM_IDENTS("-showitemidents",
               "[-showitemidents]                  Shows item identifiers during delivery."),
    TRANSACTION_LOG("-translog",
               "[-translog:file]                   A fully qualified path and file name to where the system transaction log should be written."),
    TRANSACTION_MODE("-transmode",
               "[-transmode:value]                 The transaction log Mode (APPEND, CREATE, READ_ONLY, REWRITE, WRITE)"),
    TYPE("-type",
               "[-type:value]                      The type of delivery to perform (Agreement, Exam, Intro, Modular Exam, Survey, Tutorial)."),
    ZOOM_FACTOR("-zoom",
               "[-zoom:value]                      The zoom factor to apply.  This value should be an integer between 100 and 200."),
    STANDARD_ZOOM("-standardmagnificationlevels",
              "[-standardmagnificationlevels]     Enabled standard zoom accommodation."),
    ENABLE_SIZABLE_FRAME("-enablesizableframe",
                         "[-enablesizableframe]              Allow main driver window to be sizable.");


    /**
     * Returned by toString(), so printing a constant yields its flag; for example,
     * DISPLAY_ADAPTOR_ID prints -adaptor.
     */
    private final String optionName;
    private final String syntax;

    private CommandLineOption(String name, String helpSyntax)
    {
        optionName = name;
        syntax = helpSyntax;
    }

    private static String formatScreenSizeValues()
    {
        // the first frame size is not listed
        int maxLength = 0;
        // The first pass finds the longest label among the values after the first one, and that
        // length sets the width of the label column.
        boolean firstLength = true;

        for (DeliveryFrameSize frameSize: DeliveryFrameSize.values())
        {
            if (!firstLength)
            {
                maxLength = Math.max(frameSize.getLabel().length(), maxLength);
            }

            firstLength = false;
        }

        final StringBuilder result = new StringBuilder();
        boolean firstFrameSize = true;

        // The second pass writes one line for each value after the first: a newline and a fixed
        // indent, the label left-justified to maxLength, then [width x height]. With the labels
        // Small and Medium and the sizes 800x600 and 1024x768, maxLength is 6 and the lines read
        // 'Small    [800x600]' and 'Medium   [1024x768]'.
        for (DeliveryFrameSize frameSize: DeliveryFrameSize.values())
        {
            if (!firstFrameSize)
            {
                result.append("\n                                      ");
                // %1$-Ns pads the label with trailing spaces up to N characters; a longer label is
                // not cut.
                result.append(String.format("%1$-" + maxLength + 's',
                                            frameSize.getLabel()));
                result.append("   [");
                result.append(frameSize.getWidth());
                result.append('x');
                result.append(frameSize.getHeight());
                result.append(']');
            }

            firstFrameSize = false;
        }

        // Empty when DeliveryFrameSize has only one value or none.
        return result.toString();
    }

    /**
     * Returns the help line exactly as passed to the constructor, padding included.
     */
    public final String getSyntax()
    {
        return syntax;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public final String toString()
    {
        return optionName;
    }
}

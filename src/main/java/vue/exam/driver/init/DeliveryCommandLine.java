/*
 * Turns the raw argument array into typed, immutable settings for one delivery run. The
 * constructor lets the CommandLine2 superclass split options from positional arguments. It then
 * rejects any option name that no CommandLineOption constant produces and derives each field from
 * its option, using a default when the option is absent. Last, it checks that each positional
 * argument is an existing file that is not a directory: the first is the exam store and the rest
 * are external repositories. All parsing and checking happens in the constructor, so the getters
 * only return stored values; bad input throws IllegalArgumentException, and an unreadable driver
 * script throws IOException.
 */
package vue.exam.driver.init;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.FileUtil;
import com.dorlera.util.Validator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pearson.cli2.CommandLine2;
import pearson.profile.ProfileReference;
import pearson.frame.DeliveryFrameSize;
import pearson.transaction.TransactionMode;
import vue.exam.core.content.AccessMode;

/**
 * Decoded, fully-typed representation of the command line arguments 
 */
public final class DeliveryCommandLine extends CommandLine2
{
    
    private final File applicationDirectory;
    private final AccessMode coercedViewMode;
    private final Boolean colorAccommodation;
    private final Boolean debugLogging;
    private final Boolean navigationControlsDisabled;
    private final boolean disableShuffle;
    private final Boolean timingDisabled;
    /**
     * Holds the text read from the script file, not the file's path; null when the option is
     * absent.
     */
    private final String driverScript;
    /**
     * Milliseconds, as computed by parseDurationAdjustment; 0 when the option is absent.
     */
    private final long durationAdjustment;
    private final String examName;
    private final File examStoreFile;
    /**
     * Files from the second positional argument onward, in command line order; empty when only the
     * exam store is given.
     */
    private final List<File> externalRepositories;
    private final File itemMaskFile;
    private final String languageCode;
    private final File logFile;
    private final File mediaDirectory;
    private final File outcomeLog;
    /**
     * -1 when no port option is given.
     */
    private final int port;
    private final ProfileReference profileReference;
    private final DeliveryFrameSize screenDimension;
    private final Boolean showAllItems;
    private final Boolean itemIdentsShown;
    private final Boolean correctAnswersShown;
    private final File transactionLogFile;
    private final TransactionMode transactionLogMode;
    private final String deliveryType;
    private final Integer customZoomFactor;
    /**
     * The ID string of the screen device that DisplayUtils resolves from the argument, not the raw
     * argument text.
     */
    private final String displayAdaptorID;
    private final Boolean standardZoomAccommodation;
    private final Boolean sizableFrameEnabled;
    private final File externalSequenceFile;

    /**
     * Create this DeliveryCommandLine object.
     *
     * @param args String[] command line args
     *
     * @exception IOException if the driver script cannot be read
     */
    public DeliveryCommandLine(String[] args) throws IOException
    {
        // Must run first: the superclass parses args, and getOptions and getArguments depend on
        // that.
        super(args);

        // Created empty here and filled only by the positional-argument loop at the end of the
        // constructor.
        this.externalRepositories = new ArrayList<File>();

        // Raw map keyed by option name; each value used below is cast to String.
        final Map options = super.getOptions();

        // Every option name is checked before any field is derived, so a misspelled option fails
        // with the usage text instead of being silently ignored.
        final Collection collection = DeliveryCommandLine.validOptionNames();
        for (final Iterator iter = options.keySet().iterator(); iter.hasNext();)
        {
            final String option = (String) iter.next();
            if (!collection.contains(option))
            {
                throw new IllegalArgumentException("Invalid command line option '" + option + "' specified"
                        + "\n\n" + this.getSyntax());
            }
        }

        // Path options follow one pattern: present gives a File built from the value, absent gives
        // null. No existence check is made here.
        this.applicationDirectory = options.containsKey(CommandLineOption.APP_DIR.toString()) ? 
            new File((String) options.get(CommandLineOption.APP_DIR.toString())) : null;

        this.coercedViewMode = options.containsKey(CommandLineOption.COERCED_VIEW_MODE.toString()) ? AccessMode
            .valueFromString((String) options.get(CommandLineOption.COERCED_VIEW_MODE.toString())) : null;

        // Flag options use containsKey only, so presence alone means true and any value given with
        // them is ignored. These Boolean fields are never null.
        this.colorAccommodation = options.containsKey(CommandLineOption.COLOR_ACCOMMODATION.toString()) ? Boolean.TRUE : Boolean.FALSE;

        this.standardZoomAccommodation = options.containsKey(CommandLineOption.STANDARD_ZOOM.toString()) ? Boolean.TRUE
                : Boolean.FALSE;

        this.debugLogging = options.containsKey(CommandLineOption.DEBUG_LOG.toString()) ? Boolean.TRUE : Boolean.FALSE;

        this.navigationControlsDisabled = options.containsKey(CommandLineOption.DISABLE_NAV_CONTROLS.toString()) ? Boolean.TRUE : Boolean.FALSE;

        // Boolean.TRUE or Boolean.FALSE is auto-unboxed into the primitive field.
        this.disableShuffle = options.containsKey(CommandLineOption.DISABLE_SHUFFLE.toString()) ? Boolean.TRUE : Boolean.FALSE;

        this.timingDisabled = options.containsKey(CommandLineOption.DISABLE_TIMING.toString()) ? Boolean.TRUE : Boolean.FALSE;

        this.displayAdaptorID = options.containsKey(CommandLineOption.DISPLAY_ADAPTOR_ID.toString()) ? DisplayUtils.getScreenDevice(
                (String) options.get(CommandLineOption.DISPLAY_ADAPTOR_ID.toString())).getIDstring() : null;

        // The file is read at construction time, and the IOException declared by this constructor
        // comes from this read.
        this.driverScript = options.containsKey(CommandLineOption.DRIVER_SCRIPT.toString()) ? FileUtil
            .readTextFromFile(new File((String) options.get(CommandLineOption.DRIVER_SCRIPT.toString()))) : null;

        // For example, "15m" gives 900000 and "15s" gives 15000; absent gives 0.
        this.durationAdjustment = options.containsKey(CommandLineOption.DURATION_ADJUSTMENT.toString()) ? DeliveryCommandLine
            .parseDurationAdjustment((String) options.get(CommandLineOption.DURATION_ADJUSTMENT.toString())) : 0L;

        this.examName = options.containsKey(CommandLineOption.EXAM.toString()) ? 
            (String) options.get(CommandLineOption.EXAM.toString()) : null;

        this.itemMaskFile = options.containsKey(CommandLineOption.ITEM_MASK_FILE.toString()) ? 
            new File((String) options.get(CommandLineOption.ITEM_MASK_FILE.toString())) : null;

        // Defaults to "ENU" when no language code is given.
        this.languageCode = options.containsKey(CommandLineOption.LANGUAGE_CODE.toString()) ? 
            (String) options.get(CommandLineOption.LANGUAGE_CODE.toString()) : "ENU";

        this.logFile = options.containsKey(CommandLineOption.LOG_OPTION.toString()) ? 
            new File((String) options.get(CommandLineOption.LOG_OPTION.toString())) : null;

        this.mediaDirectory = options.containsKey(CommandLineOption.MEDIA_DIR.toString()) ? 
            new File((String) options.get(CommandLineOption.MEDIA_DIR.toString())) : null;

        this.externalSequenceFile = options.containsKey(CommandLineOption.EXTERNAL_SEQUENCE_FILE.toString()) ? 
            new File((String) options.get(CommandLineOption.EXTERNAL_SEQUENCE_FILE.toString())) : null;

        this.sizableFrameEnabled = options.containsKey(CommandLineOption.ENABLE_SIZABLE_FRAME.toString()) ? Boolean.TRUE : Boolean.FALSE;

        this.outcomeLog = options.containsKey(CommandLineOption.OUTCOME_LOG.toString()) ? 
            new File((String) options.get(CommandLineOption.OUTCOME_LOG.toString())) : null;

        // A non-numeric value makes Integer.valueOf throw NumberFormatException, which is an
        // IllegalArgumentException.
        this.port = options.containsKey(CommandLineOption.PORT.toString()) ? 
            Integer.valueOf((String) options.get(CommandLineOption.PORT.toString())).intValue() : -1;

        // Falls back to DeliveryFrameSize.FULL_SCREEN when no size is given.
        this.screenDimension = options.containsKey(CommandLineOption.SCREEN_SIZE.toString()) ? DeliveryFrameSize
                .parse((String) options.get(CommandLineOption.SCREEN_SIZE.toString())) : DeliveryFrameSize.FULL_SCREEN;

        this.showAllItems = options.containsKey(CommandLineOption.SHOW_ALL_ITEMS.toString()) ? Boolean.TRUE : Boolean.FALSE;

        this.itemIdentsShown = options.containsKey(CommandLineOption.SHOW_ITEM_IDENTS.toString()) ? Boolean.TRUE : Boolean.FALSE;

        this.correctAnswersShown = options.containsKey(CommandLineOption.SHOW_CORRECT.toString()) ? Boolean.TRUE : Boolean.FALSE;

        this.transactionLogFile = options.containsKey(CommandLineOption.TRANSACTION_LOG.toString()) ? 
            new File((String) options.get(CommandLineOption.TRANSACTION_LOG.toString())) : null;

        // Falls back to TransactionMode.WRITE when no mode is given.
        this.transactionLogMode = options.containsKey(CommandLineOption.TRANSACTION_MODE.toString()) ? 
            TransactionMode.fromName((String) options.get(CommandLineOption.TRANSACTION_MODE.toString())) : TransactionMode.WRITE;

        // Falls back to "Exam" when no type is given.
        this.deliveryType = options.containsKey(CommandLineOption.TYPE.toString()) ? 
            (String) options.get(CommandLineOption.TYPE.toString()) : "Exam";

        // Stays null when absent, which is why the field is an Integer and not an int.
        this.customZoomFactor = options.containsKey(CommandLineOption.ZOOM_FACTOR.toString()) ?
            Integer.valueOf((String) options.get(CommandLineOption.ZOOM_FACTOR.toString())) : null;

        final String profileOptionName = CommandLineOption.PROFILE.toString();
        if (options.containsKey(profileOptionName))
        {
            final String profileArg = (String) options.get(profileOptionName);
            // The value must be "file;name" with exactly one separator. For example,
            // "p.xml;Default" splits into two parts; "p.xml" and "a;b;c" are rejected, and so is
            // "p.xml;", because split drops the trailing empty part.
            final String[] parts = profileArg.split(";");
            if (parts.length != 2)
            {
                throw new IllegalArgumentException("Invalid profile specification: " + profileArg);
            }
            
            final File file = new File(parts[0]);
            // The profile file must exist and must not be a directory. Its absolute path is
            // stored, so later changes to the working directory don't affect it.
            if (!file.exists() || file.isDirectory())
            {
                throw new IllegalArgumentException("Invalid profile file: " + file.getAbsolutePath());
            }

            this.profileReference = new ProfileReference(file.getAbsolutePath(), parts[1]);
        }
        else
        {
            this.profileReference = null;
        }
        
        final List arguments = super.getArguments();

        // At least one positional argument, the exam store, is required.
        if (arguments.size() <= 0)
        {
            throw new IllegalArgumentException("Invalid number of command line arguments" + "\n\n"
                    + this.getSyntax());
        }

        // verify exam repository
        this.examStoreFile = new File((String) arguments.get(0));
        // The existence check runs before the directory check, so a missing path reports "not
        // found".
        if (!this.examStoreFile.exists())
        {
            throw new IllegalArgumentException("Specified exam repository not found: " + this.examStoreFile);
        }

        if (this.examStoreFile.isDirectory())
        {
            throw new IllegalArgumentException("Specified exam repository is not a file: " + this.examStoreFile);
        }

        // verify optional external object repositories
        for (int i = 1; i < arguments.size(); i++)
        {
            // Each extra argument from index 1 on gets the same two checks as the exam store, and
            // the error messages use the same wording.
            final File file = new File((String) arguments.get(i));
            if (!file.exists())
            {
                throw new IllegalArgumentException("Specified exam repository not found: " + file);
            }

            if (file.isDirectory())
            {
                throw new IllegalArgumentException("Specified exam repository is not a file: " + file);
            }

            // Added in argument order, which fixes the order getExternalRepositories returns.
            this.externalRepositories.add(file);
        }
    }

    public final File getApplicationDirectory()
    {
        return this.applicationDirectory;
    }

    public final AccessMode getCoercedViewMode()
    {
        return this.coercedViewMode;
    }

    public final Integer getCustomZoomFactor()
    {
        return this.customZoomFactor;
    }

    /**
     * @return String obtain delivery type option
     */
    public final String getDeliveryType()
    {
        return this.deliveryType;
    }

    public final String getDisplayAdaptorID()
    {
        return this.displayAdaptorID;
    }

    /**
     * @return String obtain script option
     */
    public final String getDriverScript()
    {
        return this.driverScript;
    }

    public final long getDurationAdjustment()
    {
        return this.durationAdjustment;
    }

    public final String getExamName()
    {
        return this.examName;
    }

    /**
     * @return File obtain exam store file argument
     */
    public final File getExamStoreFile()
    {
        return this.examStoreFile;
    }

    public final List<File> getExternalRepositories()
    {
        return this.externalRepositories;
    }

    public final File getItemMaskFile()
    {
        return this.itemMaskFile;
    }

    public final String getLanguageCode()
    {
        return this.languageCode;
    }

    /**
     * @return File obtain log file option
     */
    public final File getLogFile()
    {
        return this.logFile;
    }

    public final File getExternalSequenceFile()
    {
        return this.externalSequenceFile;
    }

    public final File getMediaDirectory()
    {
        return this.mediaDirectory;
    }

    /**
     * @return File obtain outcome option
     */
    public final File getOutcomeLog()
    {
        return this.outcomeLog;
    }

    public final ProfileReference getProfileReference()
    {
        return this.profileReference;
    }

    public final DeliveryFrameSize getScreenDimension()
    {
        return this.screenDimension;
    }

    /**
     * @return String obtain command line syntax usage documentation
     */
    @Override
    public final String getSyntax()
    {
        // Writes one line per CommandLineOption in declaration order, then the two
        // positional-argument descriptions. The result has no trailing newline, and it is appended
        // to the constructor's error messages.
        final StringBuilder syntax = new StringBuilder();
        syntax.append("Command Line Usage:\n");

        for (CommandLineOption option : CommandLineOption.values())
        {
            syntax.append(option.getSyntax());
            syntax.append('\n');
        }

        syntax.append("\nexam-store-path                    A fully qualified path and file name "
            + "to the exam definition to be delivered.\n");
        syntax.append("[object-bank-path]*                A fully qualified"
            + " path and file name to external object "
            + "bank definition(s) to use during delivery.");

        return syntax.toString();
    }

    public final File getTransactionLogFile()
    {
        return this.transactionLogFile;
    }

    public final TransactionMode getTransactionLogMode()
    {
        return this.transactionLogMode;
    }

    private static Collection<String> validOptionNames()
    {
        // The set holds each constant's toString value, which is the same form the constructor
        // uses as the key when reading the options map.
        final Collection collection = new HashSet(CommandLineOption.values().length);
        for (CommandLineOption option : CommandLineOption.values())
        {
            collection.add(option.toString());
        }
        return collection;
    }

    public final boolean isColorAccommodationEnabled()
    {
        // These accessors auto-unbox Boolean fields; this is safe from null because the
        // constructor always assigns TRUE or FALSE.
        return this.colorAccommodation;
    }

    public final boolean isStandardZoomAccommodationEnabled()
    {
        return this.standardZoomAccommodation;
    }

    public final boolean isCorrectAnswersShown()
    {
        return this.correctAnswersShown;
    }

    /**
     * Indicates whether the underlying item identifier should be displayed.
     *
     * @return boolean true if to display the underlying item identifier.
     */
    public final boolean isItemIdentsShown()
    {
        return this.itemIdentsShown;
    }

    public final boolean isDebugLoggingEnabled()
    {
        return this.debugLogging;
    }

    public final boolean isDisableShuffle()
    {
        return this.disableShuffle;
    }

    public final boolean isSizableFrameEnabled()
    {
        return this.sizableFrameEnabled;
    }

    public final boolean isNavigationControlsDisabled()
    {
        return this.navigationControlsDisabled;
    }

    public final boolean isShowAllItemsEnabled()
    {
        return this.showAllItems;
    }

    public final boolean isTimingDisabled()
    {
        return this.timingDisabled;
    }

    // for example: 15s = 15 seconds
    // for example: 15m = 15 minutes
    private static long parseDurationAdjustment(final String duration)
    {
        // An empty value is rejected before parsing.
        Validator.requireNotEmpty("duration", duration);

        long milliseconds = 0L;

        // Trimmed and lower-cased, so " 15M " is read like "15m".
        final char[] valueChars = duration.trim().toLowerCase().toCharArray();

        final StringBuilder digitChars = new StringBuilder();

        // Minutes unless an 's' is found, so a bare number such as "15" also counts as minutes
        // (900000 ms).
        long multiplier = 60L;

        // Collects characters up to the first 'm' or 's' and ignores everything after it: "15s20"
        // gives 15000. Any other non-digit character stays in the buffer and makes parseLong fail.
        for (char ch : valueChars)
        {
            if (ch == 'm')
            {
                break;
            }

            if (ch == 's')
            {
                multiplier = 1L;
                break;
            }

            digitChars.append(ch);
        }

        // Examples: "15s" gives 15 * 1 * 1000 = 15000, and "15m" gives 15 * 60 * 1000 = 900000. A
        // value such as "m" leaves no digits, and parseLong("") throws NumberFormatException.
        milliseconds = Long.parseLong(digitChars.toString()) * multiplier * 1000;

        return milliseconds;
    }
    
    public final int getPort()
    {
        return this.port;
    }

}

/*
 * Checks and stores an item pool specification file path for a CommandLineOptions2 instance.
 * setValue rejects null or empty text, setOption records the key named in error messages, and
 * applyTo requires the path to exist before passing the File to the parser.
 */
package pearson.cli;

import java.io.File;

/**
 * Applies the item pool file option value to a CommandLineOptions2 instance.
 */
class ItemPoolFileOption implements OptionHandler {
    private String itemPoolFile;
    private OptionKey option;

    final OptionKey owner;


    ItemPoolFileOption(OptionKey createdBy) {
        owner = createdBy;
    }

    @Override
    public OptionHandler setValue(String arg) {
        if (null == arg || arg.isEmpty()) {
            throw new IllegalArgumentException("An item pool specification file must be provided.");
        }
        itemPoolFile = arg;
        return this;
    }

    @Override
    public OptionHandler setOption(OptionKey opt) {
        if (opt == null) {
            throw new NullPointerException("Null: opt");
        }
        option = opt;
        return this;
    }

    @Override
    public void applyTo(CommandLineOptions2 parser) {
        if (parser == null) {
            throw new NullPointerException("Null: parser");
        }
        File itemPoolFileRef;
        // File.exists only checks presence, so a directory path also passes this test.
        if (!(itemPoolFileRef = new File(itemPoolFile)).exists()) {
            throw new IllegalArgumentException(
                    String.format("File %s specified for argument [%s] does not exist",
                            itemPoolFile, option));
        }
        parser.setItemPoolFile(itemPoolFileRef);
    }
}

package pearson.cli;

/**
 * The command line options of the applications. Each constant holds its argument, applies itself when the
 * argument is seen and hands the values that follow it to its {@link OptionHandler}.
 */
public enum OptionKey {
    sFN("-specificationFileName") {
        @Override OptionHandler handler() {return new StringOption(this);}
    },
    iPFN("-itemPoolFileName") {
        @Override OptionHandler handler() {return new ParserNameHandler(this);}
    },
    fOFN("-formOutputFileName") {
        @Override OptionHandler handler() {return new FormOutputHandler(this);}
    },
    sN("-selectionNumber") {
        @Override OptionHandler handler() {return new NumericOption(this);}
    },
    gIP("-generateItemPool") {
        @Override OptionHandler handler() {return new ItemPoolFileOption(this);}
    },
    iPOF("-itemPoolOutputFile") {
        @Override OptionHandler handler() {return new OutputFileOption(this);}
    },
    cD("-calculateDensity") {
        // Unlike the other options that have a handler, this one also changes the options when it
        // is seen, besides handing on its value.
        @Override public void applyTo(CommandLineOptions2 parser) {parser.setVerbose(true);}
        @Override OptionHandler handler() {return new IntegerOption(this);}
    },
    iRTCAS("-inRatioToCASat") {
        @Override public void applyTo(CommandLineOptions2 parser) {parser.setQuiet(true);}
    },
    cS("-checkSatisfiability") {
        @Override public void applyTo(CommandLineOptions2 parser) {parser.setFixed(true);}
    },
    pSIF("-previouslySeenItemsFile") {
        @Override OptionHandler handler() {return new PreviouslySeenItemsFileOption(this);}
    },
    t("-trials") {
        @Override OptionHandler handler() {return new CountOptionHandler(this);}
    },
    tO("-timeOut") {
        @Override OptionHandler handler() {return new IntOption(this);}
    },
    xmlM("-xmlM") {
        @Override OptionHandler handler() {return new XmlOutputHandler(this);}
    },
    log("-log") {
        @Override OptionHandler handler() {return new LogFileHandler(this);}
    },
    g("-g") {
        @Override public void applyTo(CommandLineOptions2 parser) {parser.setDebug(true);}
    },
    v("-v") {
        @Override public void applyTo(CommandLineOptions2 parser) {parser.setStrict(true);}
    },
    nOILPC("-numberOfItemListsPerCandidate") {
        @Override OptionHandler handler() {return new SelectionNumberHandler(this);}
    },
    nOC("-numberOfCandidates") {
        @Override OptionHandler handler() {return new ThreadCountOption(this);}
    };

    /** The argument that names this option on the command line. */
    final String name;

    OptionKey(String name) {this.name = name;}

    /**
     * Gets the option named by a command line argument.
     *
     * @param argument a command line argument.
     * @return the option, or {@code null} if the argument is a value.
     */
    public static OptionKey forArgument(String argument) {
        // Matching is exact and case sensitive, so "-Trials" is not found and is taken as a value.
        for (OptionKey key : values()) {
            if (key.name.equals(argument)) {
                return key;
            }
        }
        return null;
    }

    /** Applies the option itself, as given without a value; only the flags change the options. */
    public void applyTo(CommandLineOptions2 parser) {
        // no op
    }

    /** Gets the handler that applies a value of this option; the flags ignore their values. */
    OptionHandler handler() {
        // Options without a handler of their own, the flags among them, get one that does nothing
        // with the value.
        return new NoOpOption();
    }

    public OptionHandler withValue(String value) {
        // Each call makes a new handler, so an option given twice yields two independent handlers.
        return handler().setOption(this).setValue(value);
    }

    @Override
    public String toString() {
        // This gives the argument, such as "-trials", not the constant's name, so messages show
        // what was typed.
        return name;
    }
}

/*
 * Maps each constant to the Spring bean id that SelectorContextImpl passes to getBean or
 * registerSingleton. Code can then name a bean by constant instead of by a raw string. Beans
 * looked up from the context's XML and objects registered at runtime share this one naming table.
 */
package pearson.cli;

/**
 * Names of the beans in the application context.
 */
public enum BeanName
{
    AverageConstraint               ("averageConstraint"),
    ContentAreaConstraints          ("contentAreaConstraints"),
    ConstraintParser                ("constraintParser"),
    ConstraintValidator             ("constraintValidator"),
    ContextQuery                    ("contextQuery"),
    CountConstraint                 ("countConstraint"),
    DensityCalculator               ("densityCalculator"),
    Filter                          ("filter"),
    ItemPool                        ("itemPool"),
    ItemPoolReaderFactory           ("itemPoolReaderFactory"),
    ItemSources                     ("itemSources"),
    ItemValidator                   ("itemValidator"),
    /**
     * The id need not match the constant name: MaximumOverlap resolves to "maximumFormOverlap".
     * Lookups must therefore use getBeanName() and not name().
     */
    MaximumOverlap                  ("maximumFormOverlap"),
    MaximumOverlapFilter            ("maximumFormOverlapFilter"),
    PreviouslySeenItems             ("previouslySeenItems"),
    MessageQueue                    ("messageQueue"),
    ParserMessageHandler            ("parserMessageHandler"),
    PropertiesFileItemPoolReader    ("propertiesItemPoolReader"),
    Random                          ("random"),
    RawScoreStandardDeviationConstraint("rawScoreStandardDeviationConstraint"),
    RawTestScoreConstraint          ("rawTestScoreConstraint"),
    SelectionNumber                 ("selectionNumber"),
    StatisticalConstraints          ("statisticalConstraints"),
    StatisticalDensityCalculator    ("statisticalDensityCalculator"),
    StatisticalRangeValidation      ("statisticalRangeValidation"),
    Selector                        ("selector"),
    SumConstraint                   ("sumConstraint"),
    TestInformationConstraint       ("testInformationConstraint"),
    TestReliabilityConstraint       ("testReliabilityConstraint"),
    ValidationContext               ("validationContext"),
    VarianceConstraint              ("varianceConstraint"),
    XMLItemPoolReader               ("xmlItemPoolReader")
    ;

    private BeanName(String name){this.beanName = name;}
    /**
     * Returns the id fixed by the constructor. Because the same string serves both registration
     * and lookup, one constant always names the same bean either way.
     */
    public final String getBeanName(){return this.beanName;}
    
    private final String beanName;
}

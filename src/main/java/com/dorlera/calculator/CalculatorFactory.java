package com.dorlera.calculator;

import com.dorlera.calculator.classloader.EncryptedClassLoader;

/**
 * This factory makes a Calculator based on which of the "static"
 * create* methods is called.
 * 
 * This class should not be instantiated.
 * 
 */
public class CalculatorFactory {

	/**
	 * Created on first fallback and reused for every later calculator, so classes it defines stay
	 * shared.
	 */
	private static EncryptedClassLoader classLoader;

    /**
     * Private c'tor, do not instantiate this class.
     */
    private CalculatorFactory() {
        super();
    }


	/**
	 * Create a {@link StandardCalculator} instance. This is a 4-function calculator.
	 * 
	 * @return Calculator of type StandardCalculator
	 */
	public static Calculator createStandardCalculator () {
		return createCalculator(CalculatorMode.STANDARD.getImplClassName());
	}
	
	/**
	 * Create a {@link ScientificCalculator} instance. This is a scientific calculator.
	 * 
	 * @return Calculator of type ScientificCalculator
	 */
	public static Calculator createScientificCalculator () {
		return createCalculator(CalculatorMode.SCIENTIFIC.getImplClassName());
	}
	

    /**
     * Call this method to make an instance of a calculator.
     * 
     * @param fullyQualifiedClassName name of the class that you wish to create.
     * @return Calculator
     */
	private static Calculator createCalculator (String fullyQualifiedClassName) {

        Class calculatorClass = null;
        try {
            // The normal class path is tried first; the encrypted loader is used only when this
            // lookup fails.
            calculatorClass = Class.forName(fullyQualifiedClassName);
        }
        catch (ClassNotFoundException | NoClassDefFoundError ex) {
            // do nothing -- see below
        }


        // not found on the class path: load it through the encrypted class loader
        if (calculatorClass == null) {
			if (classLoader == null) {
				classLoader = new EncryptedClassLoader(Thread.currentThread().getContextClassLoader());
			}
            // A missing encrypted resource surfaces as a RuntimeException from the loader, not as
            // null.
            calculatorClass = classLoader.findClass(fullyQualifiedClassName);

        }

		// The raw Class is passed unchecked, so a class that does not implement Calculator fails
		// only at the cast of the new instance.
		return instantiate(calculatorClass);
	}

	/**
     *
     * @param calculatorClass class of Calculator that you need created.
     * @return Calculator
     */
    private static Calculator instantiate (Class<? extends Calculator> calculatorClass) {
		try {
			// Needs a public no-argument constructor; any failure is wrapped with the class name.
			return (calculatorClass.newInstance());
		}
		catch (Exception e) {
			throw (new RuntimeException("Exception on new instance() call using class " + 
					calculatorClass.getName().toString(), e));
		}
	}
}

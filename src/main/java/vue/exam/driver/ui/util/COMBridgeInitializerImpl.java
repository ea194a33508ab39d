/*
 * Loads native bridge support on demand and hands any load failure to the FailureHandler rather
 * than throwing it to the caller. initializeCOMBridge loads the Dll layer when that layer reports
 * it is not loaded; initializeExternalItemBridge and initializeFlashPlayer each run it first, and
 * the external-item path then loads the JNI library named by DllRegistry. All three methods are
 * synchronized on the instance, so the two flags need no other guard.
 */
package vue.exam.driver.ui.util;

import com.obtenex.comjni.Dll;
import com.dorlera.util.Validator;

import pearson.bridge.DllRegistry;
import pearson.exam.FailureHandler;

public class COMBridgeInitializerImpl implements BridgeInitializer
{

    //========================================================================
    // Instance Fields

    private final FailureHandler errorHandler;

    /**
     * Set before the attempt, so true means attempted rather than succeeded, and a failed load is
     * not retried on later calls.
     */
    private boolean externalItemBridgeInitialized;

    private boolean flashPlayerInitialized;

    //========================================================================
    // Constructors

    public COMBridgeInitializerImpl( FailureHandler errorHandler )
    {
        Validator.requireNonNull( "errorHandler", errorHandler );

        this.errorHandler = errorHandler;
    }

    //========================================================================
    // Public Static Methods

    public static String getExternalItemBridgeProgID()
    {
        return DllRegistry.lookup( "COMDLL" );
    }

    //========================================================================
    // Implementation of BridgeInitializer

    @Override
    public synchronized void initializeCOMBridge()
    {
        try
        {
            if ( !Dll.isLoaded() )
            {
                Dll.runRoyaltyFree( 643324846L );
            }
        }
        catch ( Throwable t )
        {
            // Catching Throwable also covers linkage errors such as UnsatisfiedLinkError raised by
            // native loading.
            this.errorHandler.escalateCriticalFailure( t );
        }
    }

    @Override
    public synchronized void initializeExternalItemBridge()
    {
        if ( !this.externalItemBridgeInitialized )
        {
            this.externalItemBridgeInitialized = true;

            try
            {
                initializeCOMBridge();

                String jniDllName = DllRegistry.lookup( "JNIDLL" );
                // loadLibrary maps the registry name to the platform's library file name and
                // searches java.library.path for it.
                System.loadLibrary( jniDllName );
            }
            catch ( Throwable t )
            {
                this.errorHandler.escalateCriticalFailure( t );
            }
        }
    }

    @Override
    public synchronized void initializeFlashPlayer()
    {
        if ( !this.flashPlayerInitialized )
        {
            this.flashPlayerInitialized = true;

            try
            {
                initializeCOMBridge();
            }
            catch ( Throwable t )
            {
                this.errorHandler.escalateCriticalFailure( t );
            }
        }
    }

}

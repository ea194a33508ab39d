package vue.exam.driver.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.codec.binary.Hex;

/**
 * Computes one SHA-1 digest over every regular file under a path and compares it, as lowercase
 * hex, with an expected string.
 */
public final class ChecksumVerifier
{

    //==========================================================================
    // Constructors

    private ChecksumVerifier()
    {
        // Intentionally empty.
    }

    //==========================================================================
    // Public Static Methods

    public static Boolean verifyChecksumSHA( String startDir, String checkSum )
    {
        MessageDigest md;
        
        try
        {
            md = MessageDigest.getInstance( "SHA1" );
        }
        catch ( NoSuchAlgorithmException e )
        {
            throw new RuntimeException( e );
        }
        
        // The digest covers file contents only, in the sorted order of their relative paths; names
        // and directory layout are not included.
        digestPath( startDir, md );
        byte[] digest = md.digest();
        String asHexDigest = new String( Hex.encodeHex( digest ) );
        // Comparison is case-sensitive against lowercase hex, so an uppercase checksum never
        // matches.
        return asHexDigest.equals( checkSum );
    }

    //==========================================================================
    // Private Static Methods

    private static void digestPath( String startDir, MessageDigest md )
    {
        File startFile = new File( startDir );
        if ( startFile.isDirectory() )
        {
            File[] files = startFile.listFiles();
            // listFiles returns null on an I/O error, so such a directory adds nothing to the
            // digest instead of failing.
            if ( files != null )
            {
                Arrays.sort( files, new Comparator<File>()
                {
                    @Override
                    public int compare( File a, File b )
                    {
                        return sortKey( a ).compareTo( sortKey( b ) );
                    }
                } );
                for ( File child : files )
                {
                    if ( child.isFile() )
                    {
                        digestFile( child, md );
                    }
                    else
                        if ( child.isDirectory() )
                        {
                            digestPath( child.getAbsolutePath(), md );
                        }
                }
            }
        }
        else
        {
            digestFile( startFile, md );
        }
    }

    /**
     * A directory sorts as its name followed by the separator, so the walk visits files in the
     * order of their sorted relative paths, the order in which the build digests them.
     */
    private static String sortKey( File file )
    {
        return file.isDirectory() ? file.getName() + File.separator : file.getName();
    }

    private static void digestFile( File file, MessageDigest md )
    {
        try
        {
            FileInputStream fis = new FileInputStream( file );
            byte[] buffer = new byte[ 1024 ];
            int numRead = 0;
            while ( ( numRead = fis.read( buffer ) ) != -1 )
            {
                md.update( buffer, 0, numRead );
            }
            fis.close();
        }
        catch ( IOException e )
        {
            // Read errors are rethrown unchecked, so verifyChecksumSHA throws rather than
            // returning false.
            throw new RuntimeException( e );
        }
    }

}

/*
 * Classifies files as audio, video or PDF by their lowercased extension, and compares base names
 * of either bare names or whole paths. Every check goes through getExtension, so a file without a
 * usable extension never counts as media.
 */
package pearson.mediatype;

import java.io.File;

public final class MediaFileTypes
{
    public static boolean isVideo( File file )
    {
        return hasExtension( file, new String[] { "avi", "mp4", "mpg", "mpeg", "mp2" } );
    }

    public static boolean isPdf( File file )
    {
        return hasExtension( file, new String[] { "pdf" } );
    }

    public static boolean isAudio( File file )
    {
        return hasExtension( file, new String[] { "au", "mp3", "wav" } );
    }

    public static boolean isMedia( File file )
    {
        return isAudio( file ) || isVideo( file ) || isPdf( file );
    }

    /**
     * With ignorePath, x.mp3 in one folder matches x.wav in another; without it, the folders must
     * match too.
     */
    public static boolean isSameBaseName( File fa, File fb, boolean ignorePath )
    {
        return ignorePath ?
               stripExtension( fa.getName() ).equals( stripExtension( fb.getName() ) ) :
               stripExtension( fa.getPath() ).equals( stripExtension( fb.getPath() ) );
    }

    /**
     * The extension is lowercased before comparing, so the listed extensions must be lowercase to
     * match; CLIP.MP4 counts as video.
     */
    public static boolean hasExtension( File file, String[] extensions )
    {
        String fileExtension = getExtension( file );
        if ( fileExtension != null) {
            for ( String extension : extensions )
            {
                if ( fileExtension.equals( extension ) )
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    /**
     * A name with no extension is returned unchanged, as its own base name.
     */
    private static String stripExtension( String fileName )
    {
        File file = new File( fileName );
        String extension = getExtension( file );
        // Cuts the extension and its dot, so a/b.mp3 becomes a/b.
        return extension == null ? fileName : fileName.substring( 0, fileName.length() - extension.length() - 1 );
    }

    private static String getExtension( File file )
    {
        String fileName = file.getName();
        int index = fileName.lastIndexOf( '.' );
        String extension = null;
        // A dot at the start or end does not count: .profile and notes. have no extension, while
        // a.tar.gz gives gz.
        if ( index > 0 && index < fileName.length() - 1 )
        {
            extension = fileName.substring( index + 1 ).toLowerCase();
        }
        return extension;
    }
}

/*
 * Carries the non-null URL that PmbFileConverter resolves referenced resources against. A null URL
 * is rejected at construction, so getUrl never returns null.
 */
package unnamed;

import java.net.URL;

import net.rim.plazmic.internal.converter.ConverterContext;

public class UrlConverterContext
        implements
            ConverterContext
{

//--- <Construction> -----------------------------------------------
    public UrlConverterContext ( final URL url )
    {

        if ( null == url )
                throw new NullPointerException ();

        this.url = url;
    }


//--- <Accessors> --------------------------------------------------
    public URL getUrl ()
    {

        return url;
    }


//--- <Data> -------------------------------------------------------
    private final URL url;
}

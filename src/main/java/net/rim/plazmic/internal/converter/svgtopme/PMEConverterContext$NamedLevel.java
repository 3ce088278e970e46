package net.rim.plazmic.internal.converter.svgtopme;

/**
 * Pairs a name with a specification level; both are public and final, so a pair cannot change
 * after construction.
 */
public class PMEConverterContext$NamedLevel {

    public final String name;
    public final PMEConverterContext.SpecificationLevel level;
    private final PMEConverterContext owner;

    private PMEConverterContext$NamedLevel( PMEConverterContext o, String n, PMEConverterContext.SpecificationLevel l ) 
    {
        this.owner = o;
        this.name = n;
        this.level = l;
    }

    /**
     * The last argument is never read; it only makes this constructor's signature differ from the
     * private one.
     */
    public PMEConverterContext$NamedLevel( PMEConverterContext o, String n, PMEConverterContext.SpecificationLevel l, PMEConverterContext$3 fakeArg ) 
    {
        this(o, n, l);
    }
}

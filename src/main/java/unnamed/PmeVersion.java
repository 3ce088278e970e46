package unnamed;

/**
 * PME (Plazmic Media Engine) version.
 * */
public class PmeVersion {

    private String label;
    
    private String code;
    
    /**
     * Instances exist only as these four constants because the constructor is private, so
     * reference equality identifies a version.
     */
    public static final PmeVersion VERSION_1_2 = new PmeVersion("1.2", "12");
    
    public static final PmeVersion VERSION_0_2 = new PmeVersion("0.2", "02");
    
    public static final PmeVersion ASCII = new PmeVersion("ASCII", "ascii");
    
    public static final PmeVersion XML = new PmeVersion("XML", "xml");
    
    /**
     * Constructor.
     * @param label label string.
     * @param code code string.
     * */
    private PmeVersion(String label, String code) {
        this.label = label;
        this.code = code;        
    }
    
    /**
     * Obtain a PmeVersion with a specific code.
     * @param code the code of the wanted version.
     * @return PmeVersion of the given code if it exists.
     * */
    public static final PmeVersion fromCode(String code) {
        // A null or empty code is not an error here; it returns null just like an unrecognised
        // code, and callers must check for null.
        if (code == null || code.equals("")) {
            return null;
        }
        else if (code.equals("02")) {
            return VERSION_0_2;
        }
        else if (code.equals("12")) {
            return VERSION_1_2;
        }
        else if (code.equals("ascii")) {
            return ASCII;
        }
        else if (code.equals("xml")) {
            return XML;
        }
        else {
            return null;
        }
    }
    
    /**
     * @see Object#toString()
     * */
    public String toString() {
        // toString gives the label, such as "1.2", while getCode gives the short code, such as
        // "12", which is what fromCode accepts.
        return label;
    }
    
    /**
     * Getter method.
     * @return code string.
     * */
    public String getCode() {
        return code;
    }
    
}

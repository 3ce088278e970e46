/*
 * Type-safe enumeration of timing event kinds. Each kind is a singleton with a name, and the
 * private constructor stops new instances, so constants can be compared by identity. fromName maps
 * a name back to its constant, and isTiming and isFocus test membership in fixed subsets.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * A simple Enum class that allows to define different event types.
 *
 */
public class EventType {

    public static final EventType ACCESS_KEY = new EventType("accessKey");

    public static final EventType ACTIVATE = new EventType("activate");

    public static final EventType BEGIN = new EventType("begin");

    public static final EventType END = new EventType("end");
    
    public static final EventType CUSTOM = new EventType("custom");

    public static final EventType FOCUS_IN = new EventType("focusin");

    public static final EventType FOCUS_OUT = new EventType("focusout");

    public static final EventType KEY_PRESSED = new EventType("keyPressed");

    public static final EventType REPEAT = new EventType("repeat");

    public static final EventType TIME = new EventType("time");
    

    /**
     * ALL_TYPES lists nine constants and leaves out KEY_PRESSED, though fromName still returns it.
     */
    public static final Collection ALL_TYPES = 
        Collections.unmodifiableCollection(
                Arrays.asList(new EventType[] { TIME, BEGIN, END, REPEAT,
                        ACCESS_KEY, FOCUS_IN, FOCUS_OUT, ACTIVATE, CUSTOM }));

    private static final Collection TIMING_TYPES = 
        Collections.unmodifiableCollection(
            Arrays.asList( new EventType[] { BEGIN, END, REPEAT }));

    private static final Collection ELEMENT_EVENT_TYPES = 
        Collections.unmodifiableCollection(
            Arrays.asList(new EventType[] { FOCUS_IN, FOCUS_OUT, ACTIVATE }));

    private final String name;


    private EventType( String aName ) {
    	name = aName;
    }

    
    /**
     * Returns the string fromName accepts for this constant, so fromName(t.getName()) == t for
     * every constant.
     */
    public String getName() {
        return name;
    }


    /**
     * True only for BEGIN, END and REPEAT; contains uses equals, which is not overridden here, so
     * membership is by identity.
     */
    public boolean isTiming() {
        return TIMING_TYPES.contains(this);
    }


    /**
     * Covers ACTIVATE as well as FOCUS_IN and FOCUS_OUT.
     */
    public boolean isFocus() {
        return ELEMENT_EVENT_TYPES.contains(this);
    }


    /**
     * Matching is exact and case-sensitive. Null or an unknown name, such as 'Activate', returns
     * null.
     */
    public static EventType fromName(String name) {
        EventType result = null;
        if (name != null) {
            if(name.equals("time"))
                result = TIME;
            else if(name.equals("begin"))
                result = BEGIN;
            else if(name.equals("end"))
                result = END;
            else if(name.equals("repeat"))
                result = REPEAT;
            else if(name.equals("accessKey"))
                result = ACCESS_KEY;
            else if(name.equals("focusin"))
                result = FOCUS_IN;
            else if(name.equals("focusout"))
                result = FOCUS_OUT;
            else if(name.equals("activate"))
                result = ACTIVATE;
            else if(name.equals("custom"))
                result = CUSTOM;
            else if(name.equals("keyPressed"))
                result = KEY_PRESSED;
        }
        
        return result;
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds the items triggered by focus and activate events, and the actions
 * keyed by time.
 *
 */
public class Timeline {

    /**
     * Each list is created on first add, so getItems returns null for a kind never added.
     */
    private List focusInItems;
    private List focusOutItems;
    private List activateItems;
    private List implicitActivateItems;

    private int instanceId;

    /**
     * Shared counter without synchronisation; ids start at 1 and increase per Timeline created.
     */
    private static int nextInstanceId = 1;
    
    // Actions keyed by time, in ascending order
    private SortedMap timedActions;

    public Timeline() {
        this.instanceId = nextInstanceId++;

        this.timedActions = new TreeMap();
    }

    /**
     * Retrieves the items registered for the specified kind of event.
     * 
     * @param kind
     *            A PointKind constant.
     * @return A collection of ElementSpecs. Returns null if none found.
     */
    public Collection getItems(PointKind kind) {
        // PointKind constants map one to one onto the four lists; any other value gives null.
        List result = null;

        if (kind == PointKind.FOCUS_IN)
            result = focusInItems;
        else if (kind == PointKind.FOCUS_OUT)
            result = focusOutItems;
        else if (kind == PointKind.ACTIVATE)
            result = activateItems;
        else if (kind == PointKind.IMPLICIT_ACTIVATE)
            result = implicitActivateItems;

        return result;
    }

    /**
     * Items for an unknown kind are silently dropped.
     */
    public void addItem(ElementSpec item, PointKind kind) {
        if (kind == PointKind.FOCUS_IN) {
            if (focusInItems == null)
                focusInItems = new Vector();

            focusInItems.add(item);
        } else if (kind == PointKind.FOCUS_OUT) {
            if (focusOutItems == null)
                focusOutItems = new Vector();

            focusOutItems.add(item);
        } else if (kind == PointKind.ACTIVATE) {
            if (activateItems == null)
                activateItems = new Vector();

            activateItems.add(item);
        } else if (kind == PointKind.IMPLICIT_ACTIVATE) {
            if (implicitActivateItems == null)
                implicitActivateItems = new Vector();

            implicitActivateItems.add(item);
        }
    }

    /**
     * @return an unique identifier for this timeline.
     */
    public int getInstanceId() {
        return instanceId;
    }
    
    
    /**
     * Actions at the same time accumulate in insertion order under one key.
     */
    public void addAction(int time, ChildList action) {
        // Check if time is in table
        Integer hkey = new Integer(time);
        if( !timedActions.containsKey(hkey)) {
            timedActions.put(hkey, new ArrayList());
        }
        
        ((List)timedActions.get(hkey)).add(action);
    }
    
    
    /**
     * Only the earliest time's actions are given the container; later times are not dispatched
     * here.
     */
    public void dispatch(HotspotContainer hc) {
        if( !timedActions.isEmpty()) {
            Iterator it = ((List)timedActions.get(timedActions.firstKey())).iterator();
            while( it.hasNext()) {
                ((ChildList)it.next()).add(hc);
            }
        }
    }
}

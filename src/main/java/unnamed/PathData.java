/*
 * Base type for drawable paths, extended by StyledShape. It keeps a start point, an enabled flag,
 * and a 0–255 opacity that marks the object dirty when it changes. The path is held in two
 * Vectors: one of numeric command codes and one of their operands, appended in step. Most add
 * methods append one code and one Double. addTriple appends three operands for one code, and
 * addArc stores its whole array as a single operand. Horizontal, vertical and diagonal steps also
 * add to running x and y totals.
 */
package unnamed;

import java.io.Serializable;
import java.util.Vector;

public abstract class PathData implements Titled, Serializable {
    
    private int startX;
    private int startY;    
    private int commandCount;
    /**
     * Opacity starts fully opaque at 0xff (255).
     */
    private int opacity = 0xff;
    // Numeric command codes, with their operands kept in the same order
    private Vector commands = new Vector();
    private Vector operands = new Vector();
    /**
     * The dirty flag is set by setOpacity and by StyledShape's opacity setters; only setDirty
     * clears it.
     */
    private boolean dirty;
    private boolean arcPresent;
    private boolean enabled;
    private double totalX;
    private double totalY;
    
    public PathData() {
        startX = 0;
        startY = 0;
        enabled = true;
    }
    
    public void setDirty(final boolean isDirty) {
        dirty = isDirty;
    }
    
    public void setOpacity(final int opacity) {
        // Above 255 is ignored, leaving the value unchanged.
        if (opacity <= 255) {
            this.opacity = opacity;
            setDirty(true);
        }
    }
    
    public int getOpacity() {
        return opacity;
    }
    
    
    /**
     * The totals add up across calls: addHorizontal(5) followed by addDiagonal(2) gives totalX 7
     * and totalY 2.
     */
    public void addHorizontal(final double h) {
        totalX += h;
        commands.add(new Integer(0));
        operands.add(new Double(h));
        commandCount++;
    }
    
    public void addVertical(final double v) {
        totalY += v;
        commands.add(new Integer(1));
        operands.add(new Double(v));
        commandCount++;
    }
    
    
    public void addDiagonal(final double c) {
        totalX += c;
        totalY += c;
        commands.add(new Integer(2));
        operands.add(new Double(c));
        commandCount++;
    }
    
    public void addOperand3(final double c) {
        commands.add(new Integer(3));
        operands.add(new Double(c));
        commandCount++;
    }
    
    public void addOperand4(final double c) {
        commands.add(new Integer(4));
        operands.add(new Double(c));
        commandCount++;
    }
    
    public void addOperand5(final double c) {
        commands.add(new Integer(5));
        operands.add(new Double(c));
        commandCount++;
    }
    
    public void addOperand6(final double c) {
        commands.add(new Integer(6));
        operands.add(new Double(c));
        commandCount++;
    }
    
    /**
     * This records one command with three operands, so the operand Vector grows by three while
     * commandCount grows by one.
     */
    public void addTriple(final double c1, final double c2, final double c3) {
        commands.add(new Integer(7));
        operands.add(new Double(c1));
        operands.add(new Double(c2));
        operands.add(new Double(c3));
        commandCount++;
    }
    
    public void addOperand8(final double c) {
        commands.add(new Integer(8));
        operands.add(new Double(c));
        commandCount++;
    }
    
    public void addOperand9(final double c) {
        commands.add(new Integer(9));
        operands.add(new Double(c));
        commandCount++;
    }
    
    /**
     * A 6-entry array gets code 11. A longer array also gets 11 when entries 6, 7 and 8 are 0, 0
     * and 1, and gets 12 otherwise.
     */
    public void addArc(final double[] c) {
        
        if (c.length == 6) {
            commands.add(new Integer(11));
        } else if (c[6] == 0 && c[7] == 0 && c[8] == 1) {
            commands.add(new Integer(11));
        } else {
            commands.add(new Integer(12));
        }
        
        commandCount = 1;
        operands.add(c);
        arcPresent = true;
    }
    
    public int getStartX() {
        return startX;
    }
    
    public void setStartX(final int startX) {
        this.startX = startX;
    }
    
    public int getStartY() {
        return startY;
    }
    
    public void setStartY(final int startY) {
        this.startY = startY;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * The opacity is scaled and rounded without clamping: 0.5f gives 128 (127.5 rounded up), and
     * 2.0f gives 510, which setOpacity then ignores.
     */
    public int toAlpha(final float opacity) {
        return Math.round(opacity * 0xff);
    }

    /**
     * The cast truncates toward zero: 7.9 gives 7 and -2.5 gives -2.
     */
    public int getTotalX() {
        return (int) totalX;
    }
    
    public int getTotalY() {
        return (int) totalY;
    }
}

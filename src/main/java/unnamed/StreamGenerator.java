package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Writes a ContentInfo as a PME 0.2 file.
 * <p>
 * Layout, big-endian. u8/u16: unsigned, s16/s32: signed; str = u16 byte count + the bytes in the
 * output encoding; col = s32 ARGB of Color.getRGB(), 0 = no colour; shape/node/res = u16 number
 * of a shape, timing or resource record, counted from 0 in table order.
 * <pre>
 * header     s32 0xD3504D45 (0xD3 'P' 'M' 'E'), s32 0x00020000, encoding name (u16 + US-ASCII)
 * document   u16 width, u16 height, col background, str title, str description
 * resources  u16 n, n x str url: every distinct image, audio and link URL, first use first
 * shapes     u16 n, n x shape, pre-order from getTransform() (0 is the root, if any)
 * timing     u16 n, n x node, pre-order from getBehavior() (0 is the root, if any), descending
 *            into container children and into the nodes an ActionNode lists
 * shape      u8 kind, s16 startX, s16 startY, u8 opacity, u8 flags (1 enabled, 2 transformed,
 *            4 closed); kinds 1-5 (StyledShape) go on with col stroke, col fill, u8 stroke
 *            opacity, u8 fill opacity, u16 stroke width, u8 line cap, u8 line join; then by kind:
 *   1 ShapeGroup      s16 currentChild, u16 n, n x shape (its start offsets its children)
 *   2 RectangleShape  u16 width, u16 height
 *   3 EllipseShape    u16 radiusX, u16 radiusY (centre at the start point)
 *   4 PolyShape       u16 n, n x (s16 x, s16 y)
 *   5 TextDrawable    s32 style flags, col colour, u16 n, n bytes of text as held (UTF-8 and
 *                     2-byte pict codes)
 *   6 ImageResource   res url
 * node       u8 kind, then:
 *   1 TimingGroup, 2 SimpleContainer (parallel)  u16 n, n x node
 *   3 RepeatingContainer (sequence)  u16 repeatCount (0 = forever), u16 n, n x node
 *   4 HotspotContainer   u8 enabled, u16 n, n x node (focus-in, focus-out, activate)
 *   5 KeyframeAnimation  u8 calcMode, u16 repeatCount, u16 n, n x s32 key time (ms, 0 up),
 *                        u16 n, n x s32 value (16.16, truncated), u16 n, n x (shape or
 *                        0xFFFF for none, u8 opcode)
 *   6 ActionNode         u8 operation, u16 n, n x (u8 0 shape / 1 node, then its u16 number)
 *   7 UrlReference       res url
 *   8 UrlResource        u8 flags (1 inline, 2 enabled), res url
 *   9 PlainResource      nothing
 * </pre>
 * A value outside its field throws StreamValueException. A class with no kind, or a reference to
 * a shape outside the shape tree, throws StructureException. A file over MAX_SIZE bytes throws
 * SizeLimitException, and nothing is written. Each image and audio URL (not a link, which is no
 * file to bundle) is announced to the listeners as a TextLabel once the file is complete.
 */
public class StreamGenerator implements Generator {

    /**
     * The largest file written, in bytes.
     */
    public static final int MAX_SIZE = 0xffff;

    private final OutputStream target;
    private final List listeners = new Vector();
    /**
     * The header holds this name too, so it must be set before writeElement.
     */
    private String encoding = "UTF-8";

    // Per document: record numbers by identity, records in number order, resource numbers by URL.
    private final Map shapeNumbers = new IdentityHashMap();
    private final List shapes = new ArrayList();
    private final Map nodeNumbers = new IdentityHashMap();
    private final List nodes = new ArrayList();
    private final Map resources = new LinkedHashMap();
    private final Set files = new LinkedHashSet();
    /**
     * The whole file is built here first, so an oversize file leaves target untouched.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public StreamGenerator(OutputStream target) {
        this.target = target;
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    /**
     * Sets the name of the encoding the strings are written in; it is checked when they are.
     */
    public void writeText(String txt) {
        encoding = txt;
    }

    /**
     * Forgets the last document; writes nothing.
     */
    public void startDocument() {
        // Record and resource numbers restart at 0 for every document.
        shapeNumbers.clear();
        shapes.clear();
        nodeNumbers.clear();
        nodes.clear();
        resources.clear();
        files.clear();
        out.reset();
    }

    public void endDocument() throws IOException {
        // Only flushes; the target is never closed here.
        target.flush();
    }

    public void writeElement(ContentInfo info)
            throws IOException, StructureException, SizeLimitException,
                   UnsupportedEncodingException {
        // writeElement resets itself, so a separate startDocument call is not needed.
        startDocument();
        // Numbering runs before any byte is written: a group or action may refer to records later
        // in the table, and the resource table precedes the records that fill it.
        if (info.getTransform() != null) {
            numberShape(info.getTransform());
        }
        if (info.getBehavior() != null) {
            numberNode(info.getBehavior());
        }

        // The magic is negative as an int; the full int range keeps the check from rejecting it.
        put(0xD3504D45, Integer.MIN_VALUE, Integer.MAX_VALUE, 4);
        put(0x00020000, Integer.MIN_VALUE, Integer.MAX_VALUE, 4);
        // The encoding name is itself in US-ASCII, so a reader can decode it before knowing the
        // encoding.
        bytes(encoding.getBytes("US-ASCII"));

        u16(info.getWidth());
        u16(info.getHeight());
        color(info.getColor());
        string(info.getTitle());
        string(info.getDescription());

        // The LinkedHashMap keeps first-use order, the order in which addResource handed out
        // numbers.
        u16(resources.size());
        for (Iterator i = resources.keySet().iterator(); i.hasNext();) {
            string((String) i.next());
        }
        // u16 caps each table at 65535 records; one more throws StreamValueException.
        u16(shapes.size());
        for (Iterator i = shapes.iterator(); i.hasNext();) {
            writeShape((PathData) i.next());
        }
        u16(nodes.size());
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            writeNode((TimingNode) i.next());
        }

        // Checked before anything reaches target or the listeners.
        if (out.size() > MAX_SIZE) {
            throw new SizeLimitException();
        }
        // files holds only image and audio URLs; a UrlReference link is numbered as a resource but
        // not announced.
        for (Iterator i = files.iterator(); i.hasNext();) {
            TextLabel label = new TextLabel((String) i.next());
            for (Iterator l = listeners.iterator(); l.hasNext();) {
                ((Listener) l.next()).onEvent(label);
            }
        }
        out.writeTo(target);
    }

    //--- numbering pass ---------------------------------------------

    private void numberShape(PathData shape) {
        // By identity: an object reached twice keeps its first number and is written once, and a
        // cycle ends here.
        if (shapeNumbers.containsKey(shape)) {
            return;
        }
        // The kind is found first, so an unknown class throws before it gets a number.
        int kind = shapeKind(shape);
        // Numbered before its children (pre-order), so a group always precedes its children in the
        // table.
        shapeNumbers.put(shape, new Integer(shapes.size()));
        shapes.add(shape);
        if (kind == 1) {
            for (Iterator i = ((ShapeGroup) shape).childIterator(); i.hasNext();) {
                numberShape((PathData) i.next());
            }
        } else if (kind == 6) {
            addResource(((ImageResource) shape).getUrl());
            files.add(((ImageResource) shape).getUrl());
        }
    }

    private void numberNode(TimingNode node) {
        if (nodeNumbers.containsKey(node)) {
            return;
        }
        int kind = nodeKind(node);
        nodeNumbers.put(node, new Integer(nodes.size()));
        nodes.add(node);
        // Kinds 1 to 4 are all read as TimingContainer.
        if (kind <= 4) { // the containers
            for (Iterator i = ((TimingContainer) node).getChildren(); i.hasNext();) {
                numberNode((TimingNode) i.next());
            }
        } else if (kind == 6) {
            for (Iterator i = ((ActionNode) node).getChildren().iterator(); i.hasNext();) {
                Object item = i.next();
                // Shapes an ActionNode lists are not numbered here; they must already be in the
                // shape tree or shapeNumber throws.
                if (item instanceof TimingNode) {
                    numberNode((TimingNode) item);
                }
            }
        } else if (kind == 7) {
            addResource(((UrlReference) node).getUrl());
        } else if (kind == 8) {
            addResource(((UrlResource) node).getUrl());
            files.add(((UrlResource) node).getUrl());
        }
    }

    private void addResource(String url) {
        // Each URL keeps the number of its first use.
        if (!resources.containsKey(url)) {
            resources.put(url, new Integer(resources.size()));
        }
    }

    private static int shapeKind(PathData shape) {
        if (shape instanceof ShapeGroup) return 1;
        if (shape instanceof RectangleShape) return 2;
        if (shape instanceof EllipseShape) return 3;
        if (shape instanceof PolyShape) return 4;
        if (shape instanceof TextDrawable) return 5;
        if (shape instanceof ImageResource) return 6;
        throw new StructureException("no PME 0.2 record for the shape " + shape);
    }

    private static int nodeKind(TimingNode node) {
        if (node instanceof TimingGroup) return 1;
        if (node instanceof SimpleContainer) return 2;
        if (node instanceof RepeatingContainer) return 3;
        if (node instanceof HotspotContainer) return 4;
        if (node instanceof KeyframeAnimation) return 5;
        if (node instanceof ActionNode) return 6;
        if (node instanceof UrlReference) return 7;
        if (node instanceof UrlResource) return 8;
        if (node instanceof PlainResource) return 9;
        throw new StructureException("no PME 0.2 record for the timing node " + node);
    }

    //--- records ----------------------------------------------------

    private void writeShape(PathData shape) throws IOException {
        int kind = shapeKind(shape);
        u8(kind);
        s16(shape.getStartX());
        s16(shape.getStartY());
        u8(shape.getOpacity());
        int flags = shape.isEnabled() ? 1 : 0;
        // Only a StyledShape carries the transformed bit, and only a closed ShapeGroup the closed
        // bit.
        if (shape instanceof StyledShape && ((StyledShape) shape).isTransformed()) {
            flags |= 2;
        }
        if (shape instanceof ShapeGroup && ((ShapeGroup) shape).isClosed()) {
            flags |= 4;
        }
        u8(flags);
        // The StyledShape block comes before the kind-specific fields, as the layout lists.
        if (shape instanceof StyledShape) {
            StyledShape styled = (StyledShape) shape;
            color(styled.getStrokeColor());
            color(styled.getFillColor());
            u8(styled.getStrokeOpacity());
            u8(styled.getFillOpacity());
            u16(styled.getStrokeWidth());
            u8(styled.getLineCap());
            u8(styled.getLineJoin());
        }
        switch (kind) {
            case 1:
                ShapeGroup group = (ShapeGroup) shape;
                s16(group.getCurrentChild());
                u16(group.getChildCount());
                for (Iterator i = group.childIterator(); i.hasNext();) {
                    // numberShape numbered every child of a numbered group, so this lookup finds
                    // them.
                    u16(shapeNumber((PathData) i.next()));
                }
                break;
            case 2:
                u16(((RectangleShape) shape).getWidth());
                u16(((RectangleShape) shape).getHeight());
                break;
            case 3:
                u16(((EllipseShape) shape).getRadiusX());
                u16(((EllipseShape) shape).getRadiusY());
                break;
            case 4:
                int[] xs = ((PolyShape) shape).getXCoords();
                int[] ys = ((PolyShape) shape).getYCoords();
                u16(xs.length);
                for (int i = 0; i < xs.length; i++) {
                    s16(xs[i]);
                    s16(ys[i]);
                }
                break;
            case 5:
                TextDrawable text = (TextDrawable) shape;
                put(text.getStyleFlags(), Integer.MIN_VALUE, Integer.MAX_VALUE, 4);
                color(text.getColor());
                // The text bytes go out as held, not re-encoded in the output encoding.
                bytes(text.getText());
                break;
            default:
                // Only kind 6 reaches here, as shapeKind throws for any other class.
                u16(resourceNumber(((ImageResource) shape).getUrl()));
        }
    }

    private void writeNode(TimingNode node) throws IOException {
        int kind = nodeKind(node);
        u8(kind);
        switch (kind) {
            case 3:
                u16(((RepeatingContainer) node).getRepeatCount());
                writeChildren((TimingContainer) node);
                break;
            case 4:
                u8(((HotspotContainer) node).isEnabled() ? 1 : 0);
                writeChildren((TimingContainer) node);
                break;
            case 1:
            case 2:
                writeChildren((TimingContainer) node);
                break;
            case 5:
                writeAnimation((KeyframeAnimation) node);
                break;
            case 6:
                ChildList items = ((ActionNode) node).getChildren();
                u8(((ActionNode) node).getOperation());
                u16(items.size());
                for (Iterator i = items.iterator(); i.hasNext();) {
                    Object item = i.next();
                    if (item instanceof PathData) {
                        u8(0);
                        u16(shapeNumber((PathData) item));
                    } else {
                        u8(1);
                        // A TimingNode item got its number when its ActionNode was numbered.
                        u16(((Integer) nodeNumbers.get(item)).intValue());
                    }
                }
                break;
            case 7:
                u16(resourceNumber(((UrlReference) node).getUrl()));
                break;
            case 8:
                UrlResource resource = (UrlResource) node;
                u8((resource.isInline() ? 1 : 0) | (resource.isEnabled() ? 2 : 0));
                u16(resourceNumber(resource.getUrl()));
                break;
            default:
                // PlainResource: the kind is the whole record
        }
    }

    private void writeChildren(TimingContainer container) throws IOException {
        u16(container.getChildCount());
        for (Iterator i = container.getChildren(); i.hasNext();) {
            // numberNode numbered every child of a container, so this lookup finds it.
            u16(((Integer) nodeNumbers.get(i.next())).intValue());
        }
    }

    private void writeAnimation(KeyframeAnimation animation) throws IOException {
        u8(animation.getCalcMode());
        u16(animation.getRepeatCount());
        int[] keyTimes = animation.getKeyTimes();
        u16(keyTimes.length);
        for (int i = 0; i < keyTimes.length; i++) {
            // Key times may not be negative: 0 up to Integer.MAX_VALUE ms.
            put(keyTimes[i], 0, Integer.MAX_VALUE, 4);
        }
        double[] values = animation.getValues();
        u16(values.length);
        for (int i = 0; i < values.length; i++) {
            // Written as a negated range test so that NaN, which fails every comparison, is
            // rejected too.
            if (!(values[i] >= -0x8000 && values[i] < 0x8000)) {
                throw outOfRange((int) values[i], -0x8000, 0x7fff);
            }
            // 16.16 fixed point, cut toward zero: 1.5 gives 0x18000 (98304), -0.5 gives -0x8000;
            // the range check keeps the product within int.
            put((int) (values[i] * 0x10000), Integer.MIN_VALUE, Integer.MAX_VALUE, 4);
        }
        // A lone null-keyed entry (a pure delay) is not counted by getEntryCount.
        int count = animation.getEntryCount();
        if (count == 0 && animation.isNullEntry()) {
            count = 1;
        }
        u16(count);
        for (int i = 0; i < count; i++) {
            PathData key = animation.getKey(i);
            // 0xffff is free to mean none: the u16 shape count allows at most 65535 shapes,
            // numbered 0 to 65534.
            u16(key == null ? 0xffff : shapeNumber(key));
            u8(animation.getTypeCode(i));
        }
    }

    //--- fields -----------------------------------------------------

    private int shapeNumber(PathData shape) {
        Integer number = (Integer) shapeNumbers.get(shape);
        if (number == null) {
            throw new StructureException("the shape " + shape + " is referenced but not in the shape tree");
        }
        return number.intValue();
    }

    private int resourceNumber(String url) {
        return ((Integer) resources.get(url)).intValue();
    }

    private void color(Color c) throws IOException {
        // A null colour becomes 0, the same value as fully transparent black.
        put(c == null ? 0 : c.getRGB(), Integer.MIN_VALUE, Integer.MAX_VALUE, 4);
    }

    private void string(String s) throws IOException {
        try {
            bytes(s.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedEncodingException(encoding.trim());
        }
    }

    private void bytes(byte[] b) throws IOException {
        // The length is checked as u16 first, so a string over 65535 bytes throws before any of it
        // is written.
        u16(b.length);
        out.write(b);
    }

    private void u8(int value) {
        put(value, 0, 0xff, 1);
    }

    private void u16(int value) {
        put(value, 0, 0xffff, 2);
    }

    private void s16(int value) {
        put(value, -0x8000, 0x7fff, 2);
    }

    /**
     * Writes the low byteCount bytes of value, high byte first, once value is known to lie in
     * min..max.
     */
    private void put(int value, int min, int max, int byteCount) {
        // Checked before any byte is written, so a bad value never leaves a partial field in out.
        if (value < min || value > max) {
            throw outOfRange(value, min, max);
        }
        for (int shift = (byteCount - 1) * 8; shift >= 0; shift -= 8) {
            // ByteArrayOutputStream keeps only the low 8 bits of each shifted value: s16(-2)
            // writes 0xFF 0xFE.
            out.write(value >> shift);
        }
    }

    private static StreamValueException outOfRange(int value, int min, int max) {
        return new StreamValueException("The value " + value + " is out of range (" + min + " to "
                + max + ")", value, min, max);
    }
}

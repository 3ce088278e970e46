/*
 * Serializes an XFormsModel and its prepared PmeData tables into a binary image held in memory,
 * written through a DataOutputStream over a ByteArrayOutputStream. encode lays the image out in a
 * fixed order: a three-int header, sections coded 2 to 7 that each open with a one-byte code, a
 * token string section, a second size section and a closing 255 byte. Nearly every value goes
 * through writeValue, which picks a byte width from a type code, adds the value to a running sum
 * in size and counts bytes in bytesWritten. An anonymous visitor writes each entry of
 * tables.entries as an opcode, a flag mask and the payloads the flags select. Repeated strings and
 * arrays become indexes into table lists that writeTables empties beforehand, and an optional
 * Processor gets callbacks between sections.
 */
package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Buffer, stream, running sum and byte count persist between encode calls. reset zeroes the sum
 * and count and empties the buffer, while close discards both streams so the next encode builds
 * new ones.
 */
public class BinaryEncoder implements Listenable {

  /**
   * Written as the second header int; setVersion changes it and only affects encodes that run
   * afterwards.
   */
  private int version = 16908288;
  /**
   * Shared tables. The visitor reads entries, names, hints, labelMap and valueMap, and both reads
   * and extends the lists that writeTables empties, so encoding changes this PmeData.
   */
  private PmeData tables;
  /**
   * Maps each field index passed to writeBitValue to a range check and a writeValue type; its
   * computeSize results are also packed into section 3.
   */
  private AttributeRanges bitWidths;
  /**
   * A running sum, not a byte count: each writeValue adds the written value masked to its width,
   * and writeString adds each signed byte. writeSize emits it twice, and the second value includes
   * everything summed before the first.
   */
  private int size;
  private String encoding;
  /**
   * Created lazily by encode and set to null by close; writeTo needs it to be non-null.
   */
  private ByteArrayOutputStream buffer;
  private DataOutputStream out;
  /**
   * Listener handlers from addListener; each one gets every string of the widths, refs and values
   * lists as a TextLabel event during encode.
   */
  private Vector handlers;
  /**
   * Supplies the one-byte opcode for each element object through toByteCode.
   */
  private OpcodeVisitor opcodes;
  /**
   * Grows only in writeValue. writeElements compares it before and after each entry to tell
   * whether that entry wrote anything.
   */
  private long bytesWritten;
  /**
   * Optional Processor called at fixed points by encode and each section writer. The streamed flag
   * decides whether section 7 gets its code byte and whether the processor is reset per element or
   * closed once after all elements.
   */
  private Processor listener;
  private boolean streamed = false;
  /**
   * The model being encoded; encode stores it so the section writers can read its variables,
   * flags, color and submission count.
   */
  private XFormsModel document;

  /**
   * The charset defaults to UTF-8 and the handler list starts empty; buffer and out stay null
   * until the first encode.
   */
  public BinaryEncoder(PmeData tables, AttributeRanges bitWidths) {
    this.tables = tables;
    this.bitWidths = bitWidths;
    handlers = new Vector();
    encoding = "UTF-8";
    opcodes = new OpcodeVisitor();
  }

  public void addListener(Listener listener) {
    handlers.add(listener);
  }

  /**
   * Replaces any earlier processor; null turns off every processor callback.
   */
  public void setListener(Processor l, boolean streamed) {
    listener = l;
    this.streamed = streamed;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  /**
   * Copies everything buffered so far. The buffer exists only from the first encode until close,
   * and a call outside that span throws NullPointerException.
   */
  public void writeTo(OutputStream stream) throws IOException {
    buffer.writeTo(stream);
  }

  /**
   * Both streams are nulled after closing, so a second close does nothing and a later encode
   * starts with new streams.
   */
  public void close() throws IOException {
    if (out != null) {
      out.close();
      out = null;
    }
    if (buffer != null) {
      buffer.close();
      buffer = null;
    }
  }

  public void setEncoding(String charsetName) {
    encoding = charsetName;
  }

  /**
   * Keeps the stream objects and empties the buffer; the tables, charset, version and listeners
   * are not touched.
   */
  public void reset() {
    if (buffer != null) {
      buffer.reset();
    }
    size = 0;
    bytesWritten = 0;
  }

  /**
   * The outer loop is over strings and the inner loop is over handlers, so every handler sees the
   * first string before any handler sees the second. Each element must be a String, or the cast
   * throws ClassCastException.
   */
  private void dispatchStrings(Vector values) {
    for (Enumeration e1 = values.elements(); e1.hasMoreElements(); ) {
      TextLabel evt = new TextLabel((String) e1.nextElement());
      for (Enumeration e2 = this.handlers.elements(); e2.hasMoreElements(); ) {
        ((Listener) e2.nextElement()).onEvent(evt);
      }
    }
  }

  /**
   * Must run before writeTables empties widths, refs and values; after that, those lists hold only
   * what the element visitor adds back.
   */
  private void writeStringTables() {
    dispatchStrings(tables.widths);
    dispatchStrings(tables.refs);
    dispatchStrings(tables.values);
  }

  /**
   * The section writers run in this exact order and share out and size, so moving one changes both
   * the byte layout and the sums that writeSize records.
   */
  public void encode(XFormsModel document)
          throws IOException, UnsupportedEncodingException, OutOfRangeException, Exception {
    // Existing streams are reused, so a second encode without reset appends to the earlier image.
    if (buffer == null) {
      buffer = new ByteArrayOutputStream();
    }
    if (out == null) {
      out = new DataOutputStream(buffer);
    }
    // The processor receives the buffer before any header byte is written.
    if (listener != null) {
      listener.process(buffer);
    }
    this.document = document;
    writeHeader();
    writeMetadata();
    writeEncodingTable();
    writeDocumentFlags();
    writeStringTables();
    writeTables();
    // The first size holds the sum of every value summed so far, taken before the elements are
    // written.
    writeSize();
    writeElements();
    writeStrings();
    writeSize();
    // The closing byte 255; after it the processor, if any, is opened.
    writeValue(255, 0);
    if (listener != null) {
      listener.open();
    }
  }

  /**
   * The three header ints go straight to out, so they add nothing to size or bytesWritten.
   */
  private void writeHeader() throws Exception {
    out.writeInt(-749712059);
    out.writeInt(version);
    out.writeInt(218767370);
    if (listener != null) {
      listener.run();
    }
  }

  /**
   * Section 2: the charset name, then the variable count and each name and value encoded in that
   * charset.
   */
  private void writeMetadata() throws Exception {
    writeValue(2, 0);
    // writeUTF adds its own two-byte length and bypasses writeValue, so the name counts toward
    // neither size nor bytesWritten.
    out.writeUTF(encoding);
    Map meta = document.getVariables();
    // Written as one byte, which keeps only the low eight bits of the count; 256 variables would
    // write 0.
    writeValue(meta.size(), 0);
    for (Iterator i = meta.keySet().iterator(); i.hasNext(); ) {
      Object key = i.next();
      // Keys and values must be Strings or byte arrays, because writeString casts anything else to
      // byte[].
      writeString(key, encoding);
      writeString(meta.get(key), encoding);
    }
    if (listener != null) {
      listener.close();
    }
  }

  /**
   * Section 3: the widths that bitWidths chose for field indexes 0 to 28, packed into two
   * four-byte ints.
   */
  private void writeEncodingTable() throws Exception {
    writeValue(3, 0);
    // Indexes 15 to 28 take 2-bit slots, with index 15 at bit 0 and index 28 at bit 26. A result
    // wider than two bits overlaps the next slot when ORed in.
    int v1 = 0
            | (bitWidths.computeSize(28) << 26) | (bitWidths.computeSize(27) << 24) | (bitWidths.computeSize(26) << 22)
            | (bitWidths.computeSize(25) << 20) | (bitWidths.computeSize(24) << 18) | (bitWidths.computeSize(23) << 16)
            | (bitWidths.computeSize(22) << 14) | (bitWidths.computeSize(21) << 12) | (bitWidths.computeSize(20) << 10)
            | (bitWidths.computeSize(19) << 8) | (bitWidths.computeSize(18) << 6) | (bitWidths.computeSize(17) << 4)
            | (bitWidths.computeSize(16) << 2) | (bitWidths.computeSize(15));
    writeValue(v1, 3);
    // The slots here vary in width, starting with index 0 at bit 0: indexes 0, 1, 3, 4 and 13 get
    // 3 bits, indexes 9, 10 and 11 get 1 bit, and the rest get 2 bits, ending with index 14 at
    // bits 30 and 31.
    int v2 = 0
            | (bitWidths.computeSize(14) << 30) | (bitWidths.computeSize(13) << 27) | (bitWidths.computeSize(12) << 25)
            | (bitWidths.computeSize(11) << 24) | (bitWidths.computeSize(10) << 23) | (bitWidths.computeSize(9) << 22)
            | (bitWidths.computeSize(8) << 20) | (bitWidths.computeSize(7) << 18) | (bitWidths.computeSize(6) << 16)
            | (bitWidths.computeSize(5) << 14) | (bitWidths.computeSize(4) << 11) | (bitWidths.computeSize(3) << 8)
            | (bitWidths.computeSize(2) << 6) | (bitWidths.computeSize(1) << 3) | (bitWidths.computeSize(0));
    writeValue(v2, 3);
    if (listener != null) {
      listener.close();
    }
  }

  /**
   * Section 4: one flag byte, then three color bytes in every case.
   */
  private void writeDocumentFlags() throws Exception, OutOfRangeException {
    writeValue(4, 0);
    int flags = 0;
    if (document.isHotspotWrap()) {
      flags |= 1;
    }
    // A color sets bits 2 and 16 together; bit 1 carries hotspot wrap.
    if (document.getColor() != null) {
      flags |= 2;
      flags |= 16;
    }
    writeValue(flags, 0);
    // Written even when the flags show no color, because writeColor falls back to black; the
    // section is always four bytes after its code.
    writeColor(document.getColor());
    if (listener != null) {
      listener.close();
    }
  }

  /**
   * Section 5: the title count, per-type counts, group sizes and the sizes of many tables, each
   * written at the width that bitWidths gives its field index.
   */
  private void writeTables() throws Exception, OutOfRangeException {
    writeValue(5, 0);
    writeBitValue(tables.titleCount, 18);
    writeValue(tables.counts.getDistinctCount(), 0);
    // Each counts entry writes its type as a byte and its count at field index 27; pairCounts
    // entries below write the size of their set instead.
    for (Iterator i = tables.counts.getEntries().iterator(); i.hasNext(); ) {
      Map.Entry entry = (Map.Entry) i.next();
      int type = ((Integer) entry.getKey()).intValue();
      int count = ((Integer) entry.getValue()).intValue();
      writeValue(type, 0);
      writeBitValue(count, 27);
    }
    writeValue(tables.pairCounts.getGroupCount(), 0);
    for (Iterator i = tables.pairCounts.getEntries().iterator(); i.hasNext(); ) {
      Map.Entry entry = (Map.Entry) i.next();
      int type = ((Integer) entry.getKey()).intValue();
      int count = ((Set) entry.getValue()).size();
      writeValue(type, 0);
      writeBitValue(count, 28);
    }
    writeBitValue(tables.arrayIndex, 17);
    writeBitValue(tables.totalSize, 16);
    writeBitValue(tables.groupCount, 20);
    writeBitValue(tables.names.size(), 14);
    writeBitValue(tables.nodes.size(), 11);
    writeBitValue(tables.pendingItems.size(), 11);
    // The node and item totals follow only when their lists are non-empty, so the two sizes just
    // written decide whether these fields are present.
    if (tables.nodes.size() > 0) {
      writeBitValue(tables.nodeCount, 11);
    }
    if (tables.pendingItems.size() > 0) {
      writeBitValue(tables.itemCount, 11);
    }
    writeBitValue(tables.refs.size(), 12);
    writeBitValue(tables.widths.size(), 12);
    writeBitValue(tables.marks.size(), 12);
    writeBitValue(tables.tokens.size(), 12);
    writeBitValue(tables.values.size(), 12);
    // The submission count comes from the document, not from tables.
    writeBitValue(document.submissionCount(), 12);
    writeBitValue(tables.styles.size(), 12);
    writeBitValue(tables.extras.size(), 12);
    writeBitValue(tables.lineCount, 12);
    writeBitValue(tables.depth, 12);
    writeBitValue(tables.hints.size(), 15);
    // Emptying these lists restarts their indexes at zero, so in writeElements the first use of
    // each string or array is written in full and added, and later uses are written as an index.
    // Other lists, such as names, marks, hints, entries, labels, strings and keys, keep their
    // contents.
    tables.refs.clear();
    tables.widths.clear();
    tables.styles.clear();
    tables.extras.clear();
    tables.nodes.clear();
    tables.pendingItems.clear();
    tables.attributeArrays.clear();
    tables.valueArrays.clear();
    tables.values.clear();
    tables.tokens.clear();
    if (listener != null) {
      listener.close();
    }
  }

  private void writeSize() throws Exception {
    writeValue(6, 0);
    // The sum goes straight to out, so it is never added into size itself; only section byte 6 is.
    out.writeInt(size);
    if (listener != null) {
      listener.close();
    }
  }

  /**
   * Section 7: every entry of tables.entries is visited in list order, and the element indexes
   * that the visitor writes are positions in that same list.
   */
  private void writeElements()
          throws IOException, UnsupportedEncodingException, OutOfRangeException, Exception {

    // With a streamed processor the section code is left out.
    if ((listener == null) || !streamed) {
      writeValue(7, 0);
    }
    // The visitor methods return 0 and write through the encoder's own writeValue, writeBitValue
    // and writeString, so they share size and bytesWritten. Each flag mask is built before any
    // payload, because the mask is written first and selects which payloads follow.
    ObjectVisitor writer = new ObjectVisitor() {

      // Every element starts with its byte code from opcodes; toByteCode throws if the object
      // type is unknown.
      private void writeElement(TimingElement element) throws IOException {
        writeValue(toByteCode(element), 0);
      }

      // Writes the opcode, then a compact mask that merges the caller's bits with 2 for a label, 4
      // for a name and 8 for a value, then the name string and the label and value positions in
      // tables.entries. Callers must leave bits 0, 8, 16 and 24 clear for writeCompactInt.
      private void writeElementFlags(TimingElement element, int flags) throws IOException {
        writeElement(element);
        Object label = tables.labelMap.get(element);
        flags |= (label != null) ? 2 : 0;
        Object value = tables.valueMap.get(element);
        flags |= (value != null) ? 8 : 0;
        // A name is written only when it is non-empty and listed in tables.names; other names are
        // left out.
        if ((element.getName() != null) && (element.getName().length() > 0)
                && tables.names.contains(element.getName())) {
          flags |= 4;
        }
        // For example, caller bits 128 plus a label give 130, which is written as a single byte.
        writeCompactInt(flags);
        if ((flags & 4) != 0) {
          writeString(element.getName(), encoding);
        }
        if (label != null) {
          writeBitValue(FixedPointUtil.indexOfValue(tables.entries, label), 22);
        }
        if (value != null) {
          writeBitValue(FixedPointUtil.indexOfValue(tables.entries, value), 22);
        }
      }

      // Adds visibility, display, rendering-hint, transform and opacity bits to the caller's flags
      // and writes the element header. It then writes, in order, the rendering sub-mask, x and y
      // at field indexes 0 and 1, the transform's entry position and the opacity byte.
      private void writeStyledElement(StyledElement v, int flags, int x, int y) throws IOException {
        // Bit 128 is set when visibility is clean or visible, so a dirty hidden element is the
        // only case with 64 alone. Any dirty rendering property sets 1024, and 524288 needs a
        // non-null transform that is not the identity.
        flags |= (!v.isClean(SvgAttribute.visibility) ? 64 : 0)
                | ((!v.isClean(SvgAttribute.visibility) && v.isVisible()) || v.isClean(SvgAttribute.visibility) ? 128 : 0)
                | (v.isDisplayed() ? 16 : 0)
                | (v.isClean(SvgAttribute.imageRendering) && v.isClean(SvgAttribute.textRendering)
                && v.isClean(SvgAttribute.shapeRendering) ? 0 : 1024)
                | (v.getTransform() != null && !v.getTransform().getMatrix().isIdentity() ? 524288 : 0)
                | (v.getOpacity() != 1.0F ? 512 : 0);

        // Bit 32 marks elements listed in tables.hints.
        if (tables.hints.contains(v)) {
          flags |= 32;
        }

        this.writeElementFlags(v, flags);
        if ((flags & 1024) != 0) {
          int ranges = 0;
          if (!v.isClean(SvgAttribute.imageRendering)) {
            ranges |= 1;
          }
          if (!v.isClean(SvgAttribute.textRendering)) {
            ranges |= 2;
          }
          if (!v.isClean(SvgAttribute.shapeRendering)) {
            ranges |= 4;
          }
          // The sub-mask uses 1 for image, 2 for text and 4 for shape rendering, each followed by
          // its one-byte code in that order.
          writeValue(ranges, 0);
          if ((ranges & 1) != 0) {
            writeValue(encodeImageRendering(v.getImageRendering()), 0);
          }
          if ((ranges & 2) != 0) {
            writeValue(encodeTextRendering(v.getTextRendering()), 0);
          }
          if ((ranges & 4) != 0) {
            writeValue(encodeShapeRendering(v.getShapeRendering()), 0);
          }
        }

        writeBitValue(x, 0);
        writeBitValue(y, 1);

        // Only the position in tables.entries of a code-64 ElementRef2 for this element is
        // written; visitAttr64 writes such references.
        if ((flags & 524288) != 0) {
          writeBitValue(
              FixedPointUtil.indexOfValue(tables.entries, new ElementRef2(v, 64)), 5);
        }

        // Opacity becomes one byte, scaled to 0-255 and rounded; 0.5 writes 128.
        if ((flags & 512) != 0) {
          writeValue(Math.round(v.getOpacity() * 255f), 0);
        }
      }

      // Adds fill, stroke and font bits, writes everything writeStyledElement writes, then the
      // entry positions of this element's fill (code 70), stroke (code 72) and font (code 68)
      // references.
      private void writePaintedElement(PaintedElement v, int flags, int x, int y)
              throws IOException {

        // A dirty fill with paint type NONE sets only 2048, while any other dirty fill or a dirty
        // fill opacity sets 1048576. Stroke works the same way with 4096 and 2097152, where a
        // dirty opacity, linecap, linejoin or width also sets 2097152.
        flags |= (!v.isClean(SvgAttribute.fill) && v.getFill() != null
                && v.getFill().getPaintType().equals(PaintType.NONE) ? 2048 : 0)
                | ((!v.isClean(SvgAttribute.fill) && v.getFill() != null
                && !v.getFill().getPaintType().equals(PaintType.NONE))
                || !v.isClean(SvgAttribute.fillOpacity) ? 1048576 : 0)
                | (!v.isClean(SvgAttribute.stroke) && v.getStroke() != null
                && v.getStroke().getPaintType().equals(PaintType.NONE) ? 4096 : 0)
                | ((!v.isClean(SvgAttribute.stroke) && v.getStroke() != null
                && !v.getStroke().getPaintType().equals(PaintType.NONE))
                || !v.isClean(SvgAttribute.strokeOpacity)
                || !v.isClean(SvgAttribute.strokeLinecap)
                || !v.isClean(SvgAttribute.strokeLinejoin)
                || !v.isClean(SvgAttribute.strokeWidth) ? 2097152 : 0);

        // The font bit 67108864 applies only to TextStyleable elements with a dirty font or anchor
        // property.
        if (v instanceof TextStyleable) {
          if ((!v.isClean(SvgAttribute.fontFamily)) || (!v.isClean(SvgAttribute.fontSize))
                  || (!v.isClean(SvgAttribute.fontStyle)) || (!v.isClean(SvgAttribute.textAnchor))
                  || (!v.isClean(SvgAttribute.fontWeight)) || (!v
                  .isClean(SvgAttribute.textDecoration))) {
            flags |= 67108864;
          }
        }

        this.writeStyledElement(v, flags, x, y);

        // These follow the opacity byte, in the order fill, stroke, font.
        if ((flags & 1048576) != 0) {
          writeBitValue(FixedPointUtil.indexOfValue(tables.entries,
                  new ElementRef2(v, 70)), 5);
        }

        if ((flags & 2097152) != 0) {
          writeBitValue(FixedPointUtil.indexOfValue(tables.entries,
                  new ElementRef2(v, 72)), 5);
        }

        if ((flags & 67108864) != 0) {
          writeBitValue(FixedPointUtil.indexOfValue(tables.entries,
                  new ElementRef2(v, 68)), 5);
        }

      }

      // x, y, width and height are truncated to ints before writing.
      public int visit(Rectangle v) throws Exception {
        this.writePaintedElement(v, 0, (int) v.getX(), (int) v.getY());
        writeBitValue((int) v.getWidth(), 8);
        // The height is written only when it differs from the width; the reader takes an equal
        // height otherwise.
        if (v.getWidth() != v.getHeight()) {
          writeBitValue((int) v.getHeight(), 8);
        }
        return 0;
      }

      // Same layout as Rectangle, with the center as the position and radiusX as the first size;
      // radiusY follows only if it differs.
      public int visit(EllipseShape2 v) throws Exception {

        this.writePaintedElement(v, 0, (int) v.getCenterX(), (int) v.getCenterY());
        writeBitValue((int) v.getRadiusX(), 8);
        if (v.getRadiusX() != v.getRadiusY()) {
          writeBitValue((int) v.getRadiusY(), 8);
        }
        return 0;
      }

      // Root element: zoom-and-pan, percent, viewBox and aspect-ratio bits on top of the
      // painted-element flags, with the offset as the position; then width, height, the viewBox
      // reference and the aspect-ratio byte.
      public int visit(SvgRoot v) throws Exception {
        int flags = 0;
        if (v.getZoomAndPan() != null) {
          // Only "magnify", in any case, sets 131072; other values and null leave it clear.
          flags = v.getZoomAndPan().equalsIgnoreCase("magnify") ? 131072 : 0;
        }
        // Width and height pass through FixedPointUtil with their percent flags, and bits 16384
        // and 32768 record which of them are percentages.
        int w = FixedPointUtil.toFixedPoint(v.getWidth(), v.isWidthPercent());
        int h = FixedPointUtil.toFixedPoint(v.getHeight(), v.isHeightPercent());
        if (v.isWidthPercent()) {
          flags |= 16384;
        }
        if (v.isHeightPercent()) {
          flags |= 32768;
        }
        if (v.hasViewBox()) {
          flags |= 4194304;
        }
        if (v.getPreserveAspectRatio() != null) {
          flags |= 8192;
        }
        this.writePaintedElement(v, flags, (int) v.getOffsetX(), (int) v.getOffsetY());
        writeBitValue(w, 8);
        writeBitValue(h, 8);

        if (v.hasViewBox()) {
          writeBitValue(
              FixedPointUtil.indexOfValue(tables.entries, new ElementRef2(v, 66)), 5);
        }

        if (v.getPreserveAspectRatio() != null) {
          writeValue(encodePreserveAspectRatio(v.getPreserveAspectRatio()), 0);
        }

        return 0;
      }

      // A group writes only the painted-element header, at position 0,0.
      public int visit(GroupElement v) throws Exception {
        this.writePaintedElement(v, 0, 0, 0);
        return 0;
      }

      // Bit 8192 here marks a selected child, whose index follows at field index 2.
      public int visit(SwitchGroup v) throws Exception {
        int flags = 0;
        if (v.getSelectedChild() != null) {
          flags |= 8192;
        }

        this.writePaintedElement(v, flags, 0, 0);
        if (v.getSelectedChild() != null) {
          int select = v.getSelectedIndex();
          writeBitValue(select, 2);
        }
        return 0;
      }

      // Images skip the paint part and use writeStyledElement. The href is deduplicated in
      // tables.refs: bit 134217728 means first use, and the string itself is written last;
      // otherwise its earlier index is written.
      public int visit(ImageElement2 v) throws Exception {
        int flags = 0;
        // The index is looked up before the href is added, so on first use ref stays -1 and is
        // never written.
        int ref = FixedPointUtil.indexOfValue(tables.refs, v.getHref());
        if (ref == -1) {
          FixedPointUtil.addIndexed(tables.refs, v.getHref());
          flags |= 134217728;
        }
        int w = FixedPointUtil.toFixedPoint(v.getWidth(), v.isWidthPercent());
        int h = FixedPointUtil.toFixedPoint(v.getHeight(), v.isHeightPercent());
        if (v.isWidthPercent()) {
          flags |= 16384;
        }
        if (v.isHeightPercent()) {
          flags |= 32768;
        }
        if (v.hasLayout()) {
          flags |= 4194304;
        }
        if (v.getPreserveAspectRatio() != null) {
          flags |= 8192;
        }

        this.writeStyledElement(v, flags, (int) v.getX(), (int) v.getY());
        writeBitValue(w, 8);
        writeBitValue(h, 8);

        if (v.hasLayout()) {
          writeBitValue(
              FixedPointUtil.indexOfValue(tables.entries, new ElementRef2(v, 66)), 5);
        }

        if (v.getPreserveAspectRatio() != null) {
          writeValue(encodePreserveAspectRatio(v.getPreserveAspectRatio()), 0);
        }

        if ((flags & 134217728) != 0) {
          writeString(v.getHref(), encoding);
        } else {
          writeBitValue(ref, 12);
        }

        return 0;
      }

      // Here bit 134217728 means a param string is present, unlike for images, where it means a
      // new string. requiredExtensions are deduplicated in tables.styles, with 8388608 meaning
      // present and 33554432 meaning new and written in full.
      public int visit(Path v) throws Exception {
        int flags = 0;
        if (v.getParam() != null) {
          flags |= 134217728;
        }
        int index = -1;
        if (v.getRequiredExtensions() != null) {
          flags |= 8388608;
          index = FixedPointUtil.indexOfValue(tables.styles, v.getRequiredExtensions());
          if (index == -1) {
            FixedPointUtil.addIndexed(tables.styles, v.getRequiredExtensions());
            flags |= 33554432;
          }
        }
        int w = FixedPointUtil.toFixedPoint(v.getWidth(), v.isWidthPercent());
        int h = FixedPointUtil.toFixedPoint(v.getHeight(), v.isHeightPercent());

        if (v.isWidthPercent()) {
          flags |= 16384;
        }
        if (v.isHeightPercent()) {
          flags |= 32768;
        }
        if (v.hasViewport()) {
          flags |= 4194304;
        }
        if (v.getPreserveAspectRatio() != null) {
          flags |= 8192;
        }

        this.writeStyledElement(v, flags, (int) v.getX(), (int) v.getY());
        writeBitValue(w, 8);
        writeBitValue(h, 8);

        if (v.hasViewport()) {
          writeBitValue(
              FixedPointUtil.indexOfValue(tables.entries, new ElementRef2(v, 66)), 5);
        }

        if (v.getPreserveAspectRatio() != null) {
          writeValue(encodePreserveAspectRatio(v.getPreserveAspectRatio()), 0);
        }

        if ((flags & 8388608) != 0) {
          if ((flags & 33554432) != 0) {
            writeString(v.getRequiredExtensions(), encoding);
          } else {
            writeBitValue(index, 12);
          }
        }

        if (v.getParam() != null) {
          writeString(v.getParam(), encoding);
        }
        return 0;
      }

      // These entries write nothing, not even an opcode, so bytesWritten stays the same and a
      // streamed processor is not reset for them.
      public int visit(SvgProvider v) throws Exception {
        return 0;
      }

      // The fixed style string is deduplicated in tables.styles: the first form writes it in full
      // with 33554432, and later forms write its index with 8388608. The markup string always
      // follows.
      public int visit(FormElement v) throws Exception {
        int flags = 0;
        int index = FixedPointUtil.indexOfValue(tables.styles, "pme://xforms");
        if (index == -1) {
          FixedPointUtil.addIndexed(tables.styles, "pme://xforms");
          flags |= 33554432;
        } else {
          flags |= 8388608;
        }

        this.writeElementFlags(v, flags);

        if ((flags & 33554432) != 0) {
          writeString("pme://xforms", encoding);
        } else {
          writeBitValue(index, 12);
        }

        writeString(v.getMarkup(), encoding);
        return 0;
      }

      // Point lists go through writePathIndices with no extra bits.
      public int visit(PointPath v) throws Exception {
        this.writePaintedElement(v, 0, 0, 0);
        PolygonPoints pts = new PolygonPoints(v);
        int[] x = pts.getXs();
        int[] y = pts.getYs();
        this.writePathIndices(0, x, y);
        return 0;
      }

      // Each coordinate array is deduplicated in tables.nodes. Bit 1 (x) or 2 (y) means the array
      // was seen before and an index follows; otherwise the array is written in full and added, so
      // the next identical array is written as an index.
      private void writePathIndices(int flags, int[] x, int[] y) throws IOException {
        int ix = FixedPointUtil.indexOfValue(tables.nodes, x);
        if (ix == -1) {
          FixedPointUtil.addIndexed(tables.nodes, x);
        } else {
          flags |= 1;
        }

        // x is added before y is looked up, so a y array that indexOfValue matches with this x is
        // written as an index.
        int iy = FixedPointUtil.indexOfValue(tables.nodes, y);
        if (iy == -1) {
          FixedPointUtil.addIndexed(tables.nodes, y);
        } else {
          flags |= 2;
        }

        // The mask shares its byte with any bits the caller passed, so PathShape's 4, 8, 16 and 32
        // travel in this same byte.
        writeValue(flags, 0);

        if ((flags & 1) != 0) {
          writeBitValue(ix, 11);
        } else {
          writeIntArray(x, 3, 0);
        }

        if ((flags & 2) != 0) {
          writeBitValue(iy, 11);
        } else {
          writeIntArray(y, 3, 0);
        }
      }

      // After the painted header come the coordinate arrays, then the segment flags and subpath
      // offsets; each is either written in full and added to its table, or replaced by an index.
      public int visit(PathShape v) throws Exception {
        this.writePaintedElement(v, 0, 0, 0);
        PathData2 path = new PathData2(v);
        int flags = 0;
        int flagIndex = -1;
        // Non-plain paths set 8; 32 means the flag list is already in tables.pendingItems.
        if (!path.isPlain()) {
          flags |= 8;
          flagIndex =
              FixedPointUtil.indexOfValue(tables.pendingItems, path.getFlags());
          if (flagIndex != -1) {
            flags |= 32;
          }
        }

        int subIndex = -1;
        // More than one subpath sets 4; 16 means the offsets array is already in tables.nodes.
        // This lookup runs before writePathIndices adds this path's coordinates.
        if (path.getSubpathCount() > 1) {
          flags |= 4;
          subIndex = FixedPointUtil.indexOfValue(tables.nodes, path.getOffsets());
          if (subIndex != -1) {
            flags |= 16;
          }
        }

        writePathIndices(flags, path.getXs(), path.getYs());
        if ((flags & 8) != 0) {
          if ((flags & 32) != 0) {
            writeBitValue(flagIndex, 11);
          } else {
            FixedPointUtil.addIndexed(tables.pendingItems, path.getFlags());
            // A new flag list is added before it is written, so later paths can refer to it;
            // writeIntList packs its codes two bits each.
            writeIntList(path.getFlags());
          }
        }

        if ((flags & 4) != 0) {
          if ((flags & 16) != 0) {
            writeBitValue(subIndex, 11);
          } else {
            FixedPointUtil.addIndexed(tables.nodes, path.getOffsets());
            writeIntArray(path.getOffsets(), 3, 0);
          }
        }

        return 0;
      }

      // The text is taken from tables.marks at the position this element holds in tables.labels,
      // then deduplicated in tables.strings, which writeTables does not empty.
      public void writeTextBase(TextBase v) throws Exception {
        int flags = 0;
        String data = (String) tables.marks
                .elementAt(FixedPointUtil.indexOfValue(tables.labels, v));
        int index = FixedPointUtil.indexOfValue(tables.strings, data);
        if (index == -1) {
          FixedPointUtil.addIndexed(tables.strings, data);
          flags |= 134217728;
        }

        if (v.hasAngle()) {
          flags |= 8192;
        }
        if (v.hasScale()) {
          flags |= 131072;
        }

        // Angle and scale fill the position slots of writePaintedElement at field indexes 0 and 1;
        // the real x and y follow the text at the same indexes.
        this.writePaintedElement(v, flags, (int) v.getAngle(), (int) v.getScale());
        if ((flags & 134217728) != 0) {
          writeString(data, encoding);
        } else {
          writeBitValue(index, 12);
        }

        writeBitValue((int) v.getX(), 0);
        writeBitValue((int) v.getY(), 1);
      }

      public int visit(Text v) throws Exception {
        this.writeTextBase(v);
        return 0;
      }

      // A TSpan adds its position in tables.keys at field index 21.
      public int visit(TSpan v) throws Exception {
        this.writeTextBase(v);
        writeBitValue(FixedPointUtil.indexOfValue(tables.keys, v), 21);
        return 0;
      }

      // Only the opcode comes before the flags; no label, value or name part is written. The
      // second string is deduplicated in tables.values, with bit 2 when new, and the first in
      // tables.tokens, with bit 4 when new; a null first is never added.
      public int visit(PairedValues v) throws Exception {
        this.writeElement(v);

        int flags = 0;
        int secondIndex = FixedPointUtil.indexOfValue(tables.values, v.getSecond());
        if (secondIndex == -1) {
          FixedPointUtil.addIndexed(tables.values, v.getSecond());
          flags |= 2;
        }

        int firstIndex = FixedPointUtil.indexOfValue(tables.tokens, v.getFirst());
        if ((firstIndex == -1) && (v.getFirst() != null)) {
          FixedPointUtil.addIndexed(tables.tokens, v.getFirst());
          flags |= 4;
        }

        writeCompactInt(flags);
        if ((flags & 2) != 0) {
          writeString(v.getSecond(), encoding);
        } else {
          writeBitValue(secondIndex, 12);
        }

        if ((flags & 4) != 0) {
          writeString(v.getFirst(), encoding);
        } else {
          writeBitValue(firstIndex, 12);
        }

        return 0;
      }

      // Font reference: the code and a compact flag mask, then family index, size, weight, style,
      // decoration and size unit, each only when its bit is set. The write order differs from the
      // bit order.
      public int visitAttr68(ElementRef2 attr68) throws Exception {
        writeValue(attr68.code, 0);
        TextStyleable text = (TextStyleable) attr68.element;

        int flags = 0;
        int familyIndex = -1;
        if (text.getFontFamily2() != null) {
          flags |= 64;
          familyIndex = FixedPointUtil.indexOfValue(tables.tokens, text.getFontFamily2());

          // A new family is added to tables.tokens and looked up again to get its index;
          // writeStrings writes the token table after the elements.
          if ((familyIndex == -1) && (text.getFontFamily2() != null)) {
            FixedPointUtil.addIndexed(tables.tokens, text.getFontFamily2());
            familyIndex = FixedPointUtil.indexOfValue(tables.tokens, text.getFontFamily2());
          }
        }

        if (!((StyledElement) (text)).isClean(SvgAttribute.fontWeight)) {
          flags |= 16;
        }
        // A dirty font size sets two bits: 32 for the size byte and 4 for the unit byte.
        if (!((StyledElement) (text)).isClean(SvgAttribute.fontSize)) {
          flags |= 32;
          flags |= 4;
        }
        if (!((StyledElement) (text)).isClean(SvgAttribute.fontStyle)) {
          flags |= 2;
        }
        if (!((StyledElement) (text)).isClean(SvgAttribute.textDecoration)) {
          flags |= 8;
        }
        if (!((StyledElement) (text)).isClean(SvgAttribute.textAnchor)) {
          flags |= 128;
          // The anchor comes from getTextAnchor, and start adds no bits, so start and an
          // unknown value encode the same way.
          TextAnchor anchor = text.getTextAnchor();
          if (anchor == TextAnchor.start) {
            flags |= 0;
          } else if (anchor == TextAnchor.middle) {
            flags |= 512;
          } else if (anchor == TextAnchor.end) {
            flags |= 1024;
          }
        }


        // For example, a dirty anchor of middle with nothing else dirty gives 128 | 512 = 640,
        // written as the bytes 0x81 and 0x02.
        writeCompactInt(flags);

        if (familyIndex != -1) {
          writeBitValue(familyIndex, 12);
        }
        if ((flags & 32) != 0) {
          // The font size is one byte, so only its low eight bits are kept.
          writeValue(text.getFontSize2(), 0);
        }

        if ((flags & 16) != 0) {
          // Weights at or above weight500 write 2; lighter weights write 1.
          int weight = 1;
          if (text.getFontWeight().getValue() >= FontWeight.weight500.getValue()) {
            weight = 2;
          }
          writeValue(weight, 0);
        }

        // italic writes 2, oblique writes 3, and anything else writes 1.
        if ((flags & 2) != 0) {
          if (text.getFontStyle().toString().equals("italic")) {
            writeValue(2, 0);
          } else if (text.getFontStyle().toString().equals("oblique")) {
            writeValue(3, 0);
          } else {
            writeValue(1, 0);
          }
        }

        // underline writes 2, lineThrough 5, none 1 and inherit 6; any other decoration writes no
        // byte.
        if ((flags & 8) != 0) {
          if (TextDecoration.underline.equals(text.getTextDecoration())) {
            writeValue(2, 0);
          } else if (TextDecoration.lineThrough.equals(text.getTextDecoration())) {
            writeValue(5, 0);
          } else if (TextDecoration.none.equals(text.getTextDecoration())) {
            writeValue(1, 0);
          } else if (TextDecoration.inherit.equals(text.getTextDecoration())) {
            writeValue(6, 0);
          }
        }

        // Unit codes: px or empty 0, pt 1, cpt 2, ptd 3, cptd 4, m 5, cm 6, mm 7, µm 8, pm 9. An
        // unlisted unit writes no byte, and at most one test can match.
        if ((flags & 4) != 0) {
          if (text.getFontSizeUnit().equals("cm")) {
            writeValue(6, 0);
          }
          if (text.getFontSizeUnit().equals("px") || text.getFontSizeUnit().equals("")) {
            writeValue(0, 0);
          }
          if (text.getFontSizeUnit().equals("pt")) {
            writeValue(1, 0);
          }
          if (text.getFontSizeUnit().equals("cpt")) {
            writeValue(2, 0);
          }
          if (text.getFontSizeUnit().equals("ptd")) {
            writeValue(3, 0);
          }
          if (text.getFontSizeUnit().equals("cptd")) {
            writeValue(4, 0);
          }
          if (text.getFontSizeUnit().equals("m")) {
            writeValue(5, 0);
          }
          if (text.getFontSizeUnit().equals("mm")) {
            writeValue(7, 0);
          }
          if (text.getFontSizeUnit().equals("\u00b5m")) {
            writeValue(8, 0);
          }
          if (text.getFontSizeUnit().equals("pm")) {
            writeValue(9, 0);
          }
        }

        return 0;
      }

      // Transform reference: the code, then for a non-identity matrix a 3-byte width word and each
      // entry at its chosen width; an identity matrix writes the code only.
      public int visitAttr64(ElementRef2 ref) throws Exception {
        writeValue(ref.code, 0);
        StyledElement el = (StyledElement) (ref.element);
        if (!el.getTransform().getMatrix().isIdentity()) {
          double[] m = new double[6];
          el.getTransform().getMatrix().getMatrix(m);
          int[] mi = toFixedPoint(m);

          // Reorders the six entries from positions 0,1,2,3,4,5 to 0,2,4,1,3,5, putting even
          // positions first.
          int t = mi[1];
          int u = mi[3];
          mi[1] = mi[2];
          mi[2] = mi[4];
          mi[3] = t;
          mi[4] = u;

          // The widths are written as type 2, three bytes; packing starts at bit 15, so six 3-bit
          // codes fit in the low 18 bits.
          int widths = packMatrixWidths(mi, true);
          writeValue(widths, 2);
          writeMatrix(mi, widths, true);
        }
        return 0;
      }

      // Viewport reference: the code, then x, y, width and height at field indexes 0, 1, 8 and 8,
      // with the referenced element cast to Transform.
      public int visitAttr66(ElementRef2 ref) throws Exception {
        writeValue(ref.code, 0);
        Transform t = (Transform) (ref.element);
        writeBitValue(t.getViewportX(), 0);
        writeBitValue(t.getViewportY(), 1);
        writeBitValue(t.getViewportWidth(), 8);
        writeBitValue(t.getViewportHeight(), 8);
        return 0;
      }

      // Fill reference: 4 for a dirty fill opacity and 2 for a dirty SOLID or PATTERN fill. The
      // fill is written as the entry position of a nested reference with code 74 for solid or 76
      // for pattern.
      public int visitAttr70(ElementRef2 attr70) throws Exception {
        writeValue(attr70.code, 0);

        int flags = 0;
        PaintedElement p = (PaintedElement) attr70.element;
        if (!p.isClean(SvgAttribute.fillOpacity)) {
          flags |= 4;
        }
        if (!p.isClean(SvgAttribute.fill) && (p.getFill().getPaintType().equals(PaintType.SOLID) ||
                p.getFill().getPaintType().equals(PaintType.PATTERN))) {
          flags |= 2;
        }

        writeCompactInt(flags);
        if ((flags & 2) != 0) {
          if (p.getFill().getPaintType().equals(PaintType.SOLID)) {
            writeBitValue(
                FixedPointUtil.indexOfValue(tables.entries, new ElementRef2(attr70, 74)),
                5);
          } else if (p.getFill().getPaintType().equals(PaintType.PATTERN)) {
            writeBitValue(
                FixedPointUtil.indexOfValue(tables.entries, new ElementRef2(attr70, 76)),
                5);
          }
        }
        // Scaled like element opacity; 0.25 writes 64.
        if ((flags & 4) != 0) {
          writeValue(Math.round(p.getFillOpacity() * 255f), 0);
        }

        return 0;
      }

      // Stroke reference: paint and opacity as for fill, plus 8 for a stroke width at field index
      // 8, and 16 and 32 for linecap and linejoin.
      public int visitAttr72(ElementRef2 attr72) throws Exception {
        writeValue(attr72.code, 0);

        int flags = 0;
        PaintedElement p = (PaintedElement) attr72.element;
        if (!p.isClean(SvgAttribute.strokeOpacity)) {
          flags |= 4;
        }
        if (!p.isClean(SvgAttribute.stroke) && (p.getStroke().getPaintType()
                .equals(PaintType.SOLID) || p.getStroke().getPaintType().equals(PaintType.PATTERN))) {
          flags |= 2;
        }
        if (!p.isClean(SvgAttribute.strokeWidth)) {
          flags |= 8;
        }
        if (!p.isClean(SvgAttribute.strokeLinecap)) {
          flags |= 16;
        }
        if (!p.isClean(SvgAttribute.strokeLinejoin)) {
          flags |= 32;
        }

        writeCompactInt(flags);
        if ((flags & 2) != 0) {
          if (p.getStroke().getPaintType().equals(PaintType.SOLID)) {
            writeBitValue(
                FixedPointUtil.indexOfValue(tables.entries, new ElementRef2(attr72, 74)),
                5);
          } else if (p.getStroke().getPaintType().equals(PaintType.PATTERN)) {
            writeBitValue(
                FixedPointUtil.indexOfValue(tables.entries, new ElementRef2(attr72, 76)),
                5);
          }
        }
        if ((flags & 4) != 0) {
          writeValue(Math.round(p.getStrokeOpacity() * 255f), 0);
        }

        if ((flags & 8) != 0) {
          writeBitValue((int) p.getStrokeWidth(), 8);
        }

        // One byte: the linejoin code plus one in the low nibble and the linecap code plus one in
        // the high nibble, with 0 meaning not set. Join code 1 and cap code 2 give 2 | 48 = 50.
        if (((flags & 16) != 0) || ((flags & 32) != 0)) {
          int lineStyle = ((flags & 32) != 0 ? p.getLinejoin().getCode() + 1 : 0)
              | ((flags & 16) != 0 ? p.getLinecap().getCode() + 1 : 0) << 4;
          writeValue(lineStyle, 0);
        }

        return 0;
      }

      // Solid paint: the nested reference points back to a fill (code 70) or stroke reference, and
      // any code other than 70 reads the stroke. The RGB bytes follow.
      public int visitAttr74(ElementRef2 attr74) throws Exception {
        writeValue(attr74.code, 0);
        ElementRef2 ref = (ElementRef2) (attr74.element);
        PaintedElement p = (PaintedElement) ref.element;
        Paint paint = null;

        if (ref.code == 70) {
          paint = p.getFill();
        } else {
          paint = p.getStroke();
        }

        Color c = ((SolidPaint) paint).getColor();
        writeColor(c);
        return 0;
      }

      // Pattern paint: the position of the pattern's image in tables.entries, at field index 22.
      public int visitAttr76(ElementRef2 attr) throws Exception {
        writeValue(attr.code, 0);
        ElementRef2 ref = (ElementRef2) (attr.element);
        PaintedElement p = (PaintedElement) ref.element;
        Pattern2 pat = null;

        if (ref.code == 70) {
          pat = (Pattern2) (p.getFill());
        } else {
          pat = (Pattern2) (p.getStroke());
        }

        writeBitValue(
            FixedPointUtil
                .indexOfValue(tables.entries, (ImageElement2) (pat.getImage())), 22);
        return 0;
      }

      // The value string is deduplicated in tables.extras; 134217728 means new and written in
      // full.
      public int visit(ValueElement v) throws Exception {
        int flags = 0;
        int index = FixedPointUtil.indexOfValue(tables.extras, v.getValue());
        if (index == -1) {
          FixedPointUtil.addIndexed(tables.extras, v.getValue());
          flags |= 134217728;
        }

        this.writeElementFlags(v, flags);

        if ((flags & 134217728) != 0) {
          writeString(v.getValue(), encoding);
        } else {
          writeBitValue(index, 12);
        }

        return 0;
      }

      // Bit 128 is always set for submissions. A present id sets 1024 and is deduplicated in
      // tables.styles, with 134217728 for a new one; the target form's id from tables.lookupId
      // comes last.
      public int visit(AbstractSubmission v) throws Exception {
        int flags = 128;
        int index = -1;
        String id = v.getSubmissionId();
        if (id != null) {
          flags |= 1024;
          index = FixedPointUtil.indexOfValue(tables.styles, id);
          if (index == -1) {
            FixedPointUtil.addIndexed(tables.styles, id);
            flags |= 134217728;
          }
        }

        this.writeElementFlags(v, flags);

        if ((flags & 1024) != 0) {
          if ((flags & 134217728) != 0) {
            writeString(id, encoding);
          } else {
            writeBitValue(index, 12);
          }
        }

        writeBitValue(tables.lookupId(v.getTargetForm()), 22);
        return 0;
      }

      // Writes the element header and begin triggers through writeBehavior, then end triggers
      // under code 67, then the repeat count, simple duration and repeat duration at field indexes
      // 9, 25 and 25, each only when its flag is set.
      private void writeTimedBehavior(TimedBehavior v, int flags) throws IOException {
        if (v.endTriggerCount() > 0) {
          flags |= 128;
        }

        Duration dur = v.getTiming();
        if (dur != null) {
          // A repeat count of zero is still written; the simple and repeat durations are written
          // only when positive.
          if (dur.getRepeatCount() >= 0) {
            flags |= 512;
          }
          if (dur.getSimpleDuration() > 0) {
            flags |= 1024;
          }
          if (dur.getRepeatDuration() > 0) {
            flags |= 2048;
          }
        }

        this.writeBehavior(v, flags);

        if (v.endTriggerCount() > 0) {
          this.writeTriggers(new EventKey(v, 67));
        }

        if ((flags & 512) != 0) {
          // Durations are truncated to int before writing.
          writeBitValue((int) dur.getRepeatCount(), 9);
        }

        if ((flags & 1024) != 0) {
          writeBitValue((int) dur.getSimpleDuration(), 25);
        }

        if ((flags & 2048) != 0) {
          writeBitValue((int) dur.getRepeatDuration(), 25);
        }
      }

      // The color string is deduplicated in tables.widths, the list whose earlier contents went to
      // the handlers before writeTables emptied it.
      public int visit(GradientStop v) throws Exception {
        int flags = 0;
        int index = FixedPointUtil.indexOfValue(tables.widths, v.getColor());
        if (index == -1) {
          FixedPointUtil.addIndexed(tables.widths, v.getColor());
          flags |= 134217728;
        }

        this.writeElementFlags(v, flags);

        if ((flags & 134217728) != 0) {
          writeString(v.getColor(), encoding);
        } else {
          writeBitValue(index, 12);
        }

        return 0;
      }

      // Animation: values as ints (strings become token indexes) and key times either given or
      // generated, both deduplicated. Then come the flags and timing through writeTimedBehavior,
      // followed by target, element, interpolator, key times and values.
      public int visit(AnimationBase anim) throws Exception {
        int flags = 0;

        AnimationValues an = new AnimationValues(anim, tables);
        Object object = an.getValue();
        int[] values = null;
        // Only int[] and String[] are accepted; anything else throws IOException.
        if (!(object instanceof int[])) {
          if (!(object instanceof String[])) {
            throw new IOException("Key Values must be int[] or String[] arrays");
          }

          String[] s = (String[]) object;
          values = new int[s.length];

          int idx = -1;
          for (int i = 0; i < s.length; i++) {
            // A null string becomes 0, which is also the index of the first token.
            if (s[i] != null) {
              idx = FixedPointUtil.indexOfValue(tables.tokens, s[i]);
              if (idx == -1) {
                FixedPointUtil.addIndexed(tables.tokens, s[i]);
                idx = FixedPointUtil.indexOfValue(tables.tokens, s[i]);
              }
              values[i] = idx;
            } else {
              values[i] = 0;
            }
          }
        } else {
          values = (int[]) object;
        }

        int keyIndex = -1;
        int[] keyTimes = an.getKeyTimes();
        // Given key times are deduplicated in tables.attributeArrays; 262144 means new and written
        // in full.
        if (keyTimes != null) {
          keyIndex = FixedPointUtil.indexOfValue(tables.attributeArrays, an.getKeyTimes());
          if (keyIndex == -1) {
            FixedPointUtil.addIndexed(tables.attributeArrays, keyTimes);
            flags |= 262144;
          }
        } else {
          // Missing key times are generated: interpolator code 10 gets evenly spaced times plus
          // one padded group of values, code 20 gets evenly spaced times, and any other code
          // throws.
          int type = an.getInterpolatorCode();
          an.prepare();
          int itemWidth = itemWidthOf(an.getTargetId());

          switch (type) {
            case 10:
              keyTimes = splinedKeyTimes(an, values, itemWidth);
              values = padValues(values, itemWidth);
              break;
            case 20:
              keyTimes = pacedKeyTimes(an, values, itemWidth);
              break;
            default:
              throw new IllegalArgumentException(
                      "No MediaEngine support for null KeyTimes arrays in the case of splined and paced animations");
          }

          // Generated arrays are stored wrapped in an IndexedValue with -1, while given arrays are
          // stored as they are.
          boolean isNew =
                  (FixedPointUtil.indexOfValue(tables.attributeArrays, keyTimes) == -1);
          if ((keyTimes != null) && isNew) {
            FixedPointUtil.addIndexed(tables.attributeArrays, new IndexedValue(keyTimes, -1));
            flags |= 262144;
          } else {
            keyIndex = FixedPointUtil.indexOfValue(tables.attributeArrays, keyTimes);
          }
        }

        // Value arrays are deduplicated in tables.valueArrays; 524288 means new and written in
        // full.
        int valIndex = FixedPointUtil.indexOfValue(tables.valueArrays, values);
        if (valIndex == -1) {
          FixedPointUtil.addIndexed(tables.valueArrays, values);
          flags |= 524288;
        }

        if (anim.isAccumulate()) {
          flags |= 8192;
        }
        if (anim.isAdditive()) {
          flags |= 4096;
        }
        if (anim.isFillFreeze()) {
          flags |= 131072;
        }
        // Cumulative sets 32768; BY mode also sets the additive bit 4096.
        if (anim.isCumulative()) {
          flags |= 32768;

          if (anim.getInterpolator() == ValueMode.BY) {
            flags |= 4096;
          } else if (anim.getInterpolator() == ValueMode.TO) {
            // For TO mode the cumulative flag clears both 4096 and 8192, dropping additive and
            // accumulate.
            flags &= ~12288;
          }
        }


        this.writeTimedBehavior(anim, flags);


        int targetId = an.getTargetId();
        // The target id and the interpolator code are single signed bytes, type 4.
        writeValue(targetId, 4);
        int element;
        // Without an element object, the id is resolved through tables.lookupId; otherwise the
        // element's position in tables.entries is used.
        if (anim.getElement() == null) {
          element = tables.lookupId(anim.getElementId());
        } else {
          element =
                  FixedPointUtil.indexOfValue(tables.entries, anim.getElement());
        }
        writeBitValue(element, 26);
        writeValue(an.getInterpolatorCode(), 4);

        // Only the inner key times are written, skipping the first and the last; three key times
        // write the count 3 and one short.
        if ((flags & 262144) != 0) {
          writeBitValue(keyTimes.length, 10);
          for (int i = 1; i < (keyTimes.length - 1); i++) {
            writeValue(keyTimes[i], 1);
          }
        } else {
          writeBitValue(keyIndex, 7);
        }

        if ((flags & 524288) != 0) {
          writeIntArray(values, 4, 0);
        } else {
          writeBitValue(valIndex, 6);
        }

        return 0;
      }

      // Evenly spaced 16.16 key times from 0 to 65536, one per group of itemWidth values and at
      // least two. For example, 6 values of width 2 give 0, 32768, 65536.
      private int[] pacedKeyTimes(AnimationValues an, int[] values, int itemWidth) {
        int size =
                values.length / itemWidth;
        if (size <= 1) {
          size = 2;
        }
        int[] out = new int[size];
        for (int i = 0; i < size; i++) {
          out[i] = ((65536 * i) / (size - 1));
        }
        return out;
      }

      // One more time than there are groups: 6 values of width 2 give the 4 times 0, 21845, 43690,
      // 65536, matching the extra group that padValues adds.
      private int[] splinedKeyTimes(AnimationValues an, int[] values, int itemWidth) {
        int limit =
                (values.length + itemWidth) / itemWidth;
        int[] out = new int[limit];
        for (int i = 0; i < limit; i++) {
          out[i] = (65536 * i) / (limit - 1);
        }
        return out;
      }

      // Repeats the last group once, so [a,b,c,d,e,f] with width 2 becomes [a,b,c,d,e,f,e,f].
      // values must hold at least itemWidth entries.
      private int[] padValues(int[] values, int itemWidth) {
        int[] out = new int[values.length + itemWidth];
        for (int i = 0; i < out.length; i++) {
          //include one stanza of padding for splined to fill in the gaps
          out[i] = (i < values.length) ? values[i] : values[(i - itemWidth)];
        }
        return out;
      }

      // The number of ints per keyframe value for a target id; ids not listed here default to 1.
      public int itemWidthOf(int targetId) {
        int width = 1;
        switch (targetId) {
          case 3:
          case 5:
            width = 1;
            break;
          case 19:
          case 22:
          case 24:
            width = 2;
            break;
          case 16:
            width = 3;
            break;
          case 29:
            width = 4;
            break;
          default:
            break;
        }
        return width;
      }

      // A timing container writes a timed behavior with no extra bits.
      public int visit(TimingContainer2 container) throws Exception {
        writeTimedBehavior(container, 0);
        return 0;
      }

      // Adds 64 for begin triggers, and 16 or 32 for the restart modes never and whenNotActive
      // (other modes and null set neither). It then writes the element header, then the begin
      // triggers under code 65.
      private void writeBehavior(Behavior v, int flags) throws IOException {
        if (v.triggerCount() > 0) {
          flags |= 64;
        }

        if (v.getRestartMode() != null) {
          if (v.getRestartMode().equals(RestartMode.never)) {
            flags |= 16;
          } else if (v.getRestartMode().equals(RestartMode.whenNotActive)) {
            flags |= 32;
          }
        }

        this.writeElementFlags(v, flags);

        if (v.triggerCount() > 0) {
          this.writeTriggers(new EventKey((v), 65));
        }
      }

      // A value trigger visited as its own entry writes its opcode and value string.
      public int visit(ValueTrigger ev) throws Exception {
        writeValue(toByteCode(ev), 0);
        writeString(ev.getValue(), encoding);
        return 0;
      }

      // Writes the trigger count at field index 10, then for each event a flag byte and the fields
      // it selects: event code, element position, time, and a repeat count or key code.
      private void writeTriggers(EventKey key) throws IOException {
        Iterator iter = key.iterator();
        writeBitValue(key.getCount(), 10);
        while (iter.hasNext()) {
          TimedEvent event = (TimedEvent) iter.next();
          int flags = 0;
          int code = key.eventToCode(event.getType());
          // Bit 1 is set when the key maps the event type to a nonzero code; bit 2 when the event
          // refers to an element.
          if (code != 0) {
            flags |= 1;
          }
          if (event instanceof ElementRef) {
            flags |= 2;
          }

          if (event.getTime() != 0) {
            flags |= 4;
          }
          // Bit 16 marks repeat and key bindings, whose count or key code follows at field index
          // 24.
          if ((event instanceof RepeatTiming) || (event instanceof KeyBinding) ||
                  (event instanceof NamedKeyBinding)) {
            flags |= 16;
          }

          // A ValueTrigger's code is replaced by the id of its value and bit 8 is set; then only
          // that id is written, not the code or element parts.
          if (event instanceof ValueTrigger) {
            flags |= 8;
            code = tables.lookupId(((ValueTrigger) event).getValue());
          }

          writeValue(flags, 0);
          if ((flags & 8) != 0) {
            writeBitValue(code, 24);
          } else {
            if ((flags & 1) != 0) {
              writeBitValue(code, 24);
            }
            if (event instanceof ElementRef) {
              writeBitValue(
                  FixedPointUtil.indexOfValue(tables.entries,
                          ((ElementRef) event).getElement()), 23);
            }
          }

          if ((flags & 4) != 0) {
            // The time offset is truncated to int and written at field index 13.
            writeBitValue((int) event.getTime(), 13);
          }

          if ((flags & 16) != 0) {
            if (event instanceof RepeatTiming) {
              writeBitValue(((RepeatTiming) event).getRepeatCount(), 24);
            } else if (event instanceof KeyBinding) {
              int k = KeyCodes.getKeyCode(((KeyBinding) event).getKeyStroke());
              writeBitValue(k, 24);
            } else if (event instanceof NamedKeyBinding) {
              int k = KeyCodes.getKeyCode(((NamedKeyBinding) event).getKeyStroke());
              writeBitValue(k, 24);
            }
          }
        }
      }
    };

    for (int i = 0; i < tables.entries.size(); i++) {
      IndexedValue entry = (IndexedValue) tables.entries.get(i);
      Object value = entry.getValue();
      // The count is recorded before each entry, so a streamed processor is reset only after
      // entries that wrote at least one byte.
      long before = bytesWritten;
      writer.visit(value);
      if ((listener != null) && streamed && (bytesWritten > before)) {
        listener.reset();
      }
    }
    // A non-streamed processor is closed once, after all elements.
    if ((listener != null) && !streamed) {
      listener.close();
    }
  }

  /**
   * Three unsigned bytes for red, green and blue; null is written as black, 0,0,0.
   */
  private void writeColor(Color c) throws IOException {
    if (c == null) {
      c = Color.black;
    }
    writeValue(c.getRed(), 0);
    writeValue(c.getGreen(), 0);
    writeValue(c.getBlue(), 0);
  }

  /**
   * Type codes 0, 1, 2 and 3 write a byte, a short, three bytes and an int, adding the value
   * masked to that width to the sum. Codes 4, 5, 6 and 7 write the same sizes but add the signed
   * value. Any other code throws.
   */
  private void writeValue(int i, int type) throws IOException {
    switch (type) {
      case 0:
        addSize((i & 255));
        out.writeByte(i);
        bytesWritten += 1L;
        break;
      case 1:
        addSize((i & 65535));
        out.writeShort(i);
        bytesWritten += 2L;
        break;
      case 3:
        addSize(i);
        out.writeInt(i);
        bytesWritten += 4L;
        break;
      // Three bytes, big-endian: 0x123456 writes the short 0x1234, then the byte 0x56.
      case 2: {
        addSize((i & 16777215));
        out.writeShort(i >> 8);
        out.writeByte(i);
        bytesWritten += 3L;
      }
      break;
      case 4:
        addSize((byte) i);
        out.writeByte(i);
        bytesWritten += 1L;
        break;
      case 5: {
        addSize((short) i);
        out.writeShort(i);
        bytesWritten += 2L;
      }
      break;
      // Values above 8388608 are summed as i - 16777216, their signed 24-bit reading; 8388609 adds
      // -8388607.
      case 6: {
        if (i > 8388608) {
          addSize((-8388607 + (i - 8388608)) - 1);
        } else {
          addSize(i);
        }
        out.writeShort(i >> 8);
        out.writeByte(i);
        bytesWritten += 3L;
      }
      break;
      case 7:
        addSize(i);
        out.writeInt(i);
        bytesWritten += 4L;
        break;
      default:
        throw new IllegalArgumentException("unknown value: " + type + ". (49)");
    }
  }

  /**
   * The sum is an int and wraps on overflow.
   */
  private void addSize(int i) {
    size += i;
  }

  /**
   * The index names a field: bitWidths checks the value for that field before any byte is written,
   * then chooses its writeValue type.
   */
  private void writeBitValue(int i, int index) throws IOException {
    bitWidths.validate(i, index);
    writeValue(i, bitWidths.getSize(index));
  }

  /**
   * A String is encoded in the given charset; anything else must be a byte[]. The length is a
   * 2-byte prefix that keeps only the low 16 bits.
   */
  private void writeString(Object o, String encoding)
          throws IOException, UnsupportedEncodingException {
    byte[] bytes = null;
    if (o instanceof String) {
      try {
        bytes = ((String) o).getBytes(encoding);
      } catch (UnsupportedEncodingException e) {
        // Rethrown carrying only the trimmed charset name.
        throw new UnsupportedEncodingException(encoding.trim());
      }
    } else {
      bytes = (byte[]) o;
    }
    writeValue(bytes.length, 1);
    // The bytes go straight to out: each adds its signed value to size, but bytesWritten grows
    // only by the 2-byte prefix.
    out.write(bytes);
    for (int i = 0; i < bytes.length; i++) {
      addSize(bytes[i]);
    }
  }

  /**
   * The length counts the whole array even when off skips leading entries; every call here passes
   * 0.
   */
  private void writeIntArray(int[] ai, int type, int off) throws IOException {
    writeBitValue(ai.length, 10);
    for (int j = off; j < ai.length; j++) {
      writeBitValue(ai[j], type);
    }
  }

  // Writes a bitmask low byte first; bit 0 of each byte flags that another byte follows,
  // so bits 0, 8, 16 and 24 are reserved.
  public void writeCompactInt(int i) throws IOException {
    // A caller bit in any reserved position throws IllegalArgumentException before anything is
    // written.
    if ((i & 16843009) != 0) {
      throw new IllegalArgumentException("Bitmask uses reserved bits");
    }
    boolean done = false;
    int shift = 0;
    while (!done) {
      // A continuation bit is set only while higher bytes are nonzero, and never past the third
      // byte, so the value takes one to four bytes; 0x08000002 writes 03 01 01 08.
      if ((shift < 24) && (((i >>> shift + 8) != 0))) {
        i |= (1 << shift);
      } else {
        done = true;
      }
      writeValue((i >>> shift) & 255, 0);
      shift += 8;
    }
  }

  /**
   * The token table is written after the elements because the visitor fills tables.tokens while
   * writing them; entries go out in index order.
   */
  private void writeStrings()
          throws IOException, UnsupportedEncodingException, OutOfRangeException, Exception {
    for (int i = 0; i < tables.tokens.size(); i++) {
      writeString((String) tables.tokens.get(i), encoding);
    }
  }

  /**
   * Any failure in the opcode lookup becomes a RuntimeException naming the object, and the result
   * keeps only the low eight bits.
   */
  private byte toByteCode(Object object) {
    try {
      return (byte) opcodes.visit(object);
    } catch (Exception e) {
      throw new RuntimeException("unknown object: " + object + ". (44)");
    }
  }

  /**
   * 16.16 fixed point, truncated toward zero: 0.5 becomes 32768 and -1.25 becomes -81920.
   */
  private int[] toFixedPoint(double[] m) {
    int[] fixed = new int[m.length];
    for (int i = 0; i < m.length; i++) {
      fixed[i] = (int) (m[i] * 65536);
    }
    return fixed;
  }

  /**
   * The read order must match packMatrixWidths: the same starting offset and a 3-bit step, with
   * affine true giving six entries from bit 15 down to bit 0.
   */
  private void writeMatrix(int[] m, int widths, boolean affine) throws IOException {
    int offset = -1;
    int count = 0;
    if (affine) {
      offset = 15;
      count = 6;
    } else {
      offset = 24;
      count = 9;
    }

    // Width codes 0 and 1 write nothing, since zero and exactly 1.0 are known from the code alone;
    // codes 4 to 7 pick the matching signed writeValue type.
    for (int i = 0; i < count; i++) {
      switch (((widths >> offset) & 7)) {
        case 4:
          writeValue(m[i], 4);
          break;
        case 5:
          writeValue(m[i], 5);
          break;
        case 6:
          writeValue(m[i], 6);
          break;
        case 7:
          writeValue(m[i], 7);
          break;
      }
      offset -= 3;
    }
  }

  /**
   * Each matrix entry gets a 3-bit width code, the first at the starting shift and each later one 3
   * bits lower: 1 for exactly 1.0 in 16.16, 0 for zero, 4 to 7 for one to four bytes.
   */
  private int packMatrixWidths(int[] m, boolean affine) {
    int widths = 0;
    int shift = -1;
    if (affine) {
      shift = 15;
    } else {
      shift = 24;
    }
    // For six affine entries 65536, 0, 0, 65536, 100, -200, the codes 1, 0, 0, 1, 4, 5 give 32768
    // | 64 | 32 | 5 = 32869.
    for (int i = 0; i < m.length; i++) {
      if (m[i] == 65536) {
        widths |= (1 << shift);
      } else if (m[i] == 0) {
        widths |= (0 << shift);
      } else if ((m[i] <= 127) && (m[i] >= -128)) {
        widths |= (4 << shift);
      } else if ((m[i] <= 32767) && (m[i] >= -32768)) {
        widths |= (5 << shift);
      } else if ((m[i] <= 8388608) && (m[i] >= -8388607)) {
        widths |= (6 << shift);
      } else if ((m[i] <= 2147483647) && (m[i] >= -2147483648)) {
        widths |= (7 << shift);
      } else {
        widths |= (0 << shift);
      }

      shift -= 3;
    }
    return widths;
  }

  /**
   * Bit 128 means slice and 0 means meet. The low nibble is x (4 min, 8 mid, 12 max) plus y (1
   * min, 2 mid, 3 max), so xMidYMid with slice gives 138; any other alignment leaves the nibble 0.
   */
  public int encodePreserveAspectRatio(PreserveAspectRatio v) {
    int i = 0;
    if (v.getMeetOrSlice() == StyleMode.SLICE) {
      i = 128;
    } else if (v.getMeetOrSlice() == StyleMode.MEET) {
      i = 0;
    }

    if (v.getAlign() == StyleKind.X_MAX_Y_MAX) {
      i |= 15;
    } else if (v.getAlign() == StyleKind.X_MIN_Y_MIN) {
      i |= 5;
    } else if (v.getAlign() == StyleKind.X_MID_Y_MIN) {
      i |= 9;
    } else if (v.getAlign() == StyleKind.X_MAX_Y_MIN) {
      i |= 13;
    } else if (v.getAlign() == StyleKind.X_MIN_Y_MID) {
      i |= 6;
    } else if (v.getAlign() == StyleKind.X_MID_Y_MID) {
      i |= 10;
    } else if (v.getAlign() == StyleKind.X_MAX_Y_MID) {
      i |= 14;
    } else if (v.getAlign() == StyleKind.X_MIN_Y_MAX) {
      i |= 7;
    } else if (v.getAlign() == StyleKind.X_MID_Y_MAX) {
      i |= 11;
    }
    return i;
  }

  /**
   * auto and unmatched values give 0, and no value maps to 2.
   */
  public int encodeImageRendering(ImageRendering imageRendering) {
    int i = 0;
    if (ImageRendering.auto.equals(imageRendering)) {
      i = 0;
    } else if (ImageRendering.optimizeSpeed.equals(imageRendering)) {
      i = 1;
    } else if (ImageRendering.optimizeQuality.equals(imageRendering)) {
      i = 3;
    }
    return i;
  }

  /**
   * Unmatched values give 0, the same as auto.
   */
  public int encodeTextRendering(TextRendering textRendering) {
    int i = 0;
    if (TextRendering.auto.equals(textRendering)) {
      i = 0;
    } else if (TextRendering.optimizeSpeed.equals(textRendering)) {
      i = 1;
    } else if (TextRendering.geometricPrecision.equals(textRendering)) {
      i = 2;
    } else if (TextRendering.optimizeLegibility.equals(textRendering)) {
      i = 3;
    }
    return i;
  }

  /**
   * Unmatched values give 0, the same as auto.
   */
  public int encodeShapeRendering(ShapeRendering shapeRendering) {
    int i = 0;
    if (ShapeRendering.auto.equals(shapeRendering)) {
      i = 0;
    } else if (ShapeRendering.optimizeSpeed.equals(shapeRendering)) {
      i = 1;
    } else if (ShapeRendering.geometricPrecision.equals(shapeRendering)) {
      i = 2;
    } else if (ShapeRendering.crispEdges.equals(shapeRendering)) {
      i = 3;
    }
    return i;
  }

  // packs four 2-bit codes per byte, highest bits first
  public void writeIntList(int[] list) throws IOException {
    writeBitValue(list.length, 10);

    // For example, [1, 2, 3] packs into 01 10 11 00, the single byte 108. Entries must be 0 to 3,
    // because larger ones overlap the next slot.
    int shift = 6;
    int packed = 0;
    for (int i = 0; i < list.length; i++) {
      packed |= list[i] << shift;
      switch (shift) {
        case 0:
          shift = 6;
          writeValue(packed, 0);
          packed = 0;
          break;
        default:
          shift -= 2;
          break;
      }
    }
    // Flushes a partial last byte, with its unused low slots left zero.
    if (shift != 6) {
      writeValue(packed, 0);
    }
  }
}

package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class pretty prints an XML Document.
 */
public class SvgWriter {

  // fields

  private PrintWriter out;
  private String indent = "";

  // constructor(s)

  private SvgWriter( PrintWriter out ) {
    this.out = out;
  }

  // public methods

  /**
   * This method writes a Document document to an OutputStream
   */

  public static void write( Document doc, OutputStream out ) {

    // The text is written in UTF-8, the charset an XML declaration without an encoding names. The
    // stream is flushed after each node but is not closed.
    SvgWriter writer = new SvgWriter( new PrintWriter( new OutputStreamWriter( out, StandardCharsets.UTF_8 ) ) );

    //Print Header Info
    writer.out.println( "<?xml version=\"1.0\"?>" );
    writer.out.println( "<!DOCTYPE svg SYSTEM \"http://www.vendor.example/dtd/1_0/svg.dtd\">" );

    //Get the rootnode
    writer.writeNode( doc.getDocumentElement() );
  }

  // private methods

  /**
   * This method writes any given node to the Stream out.
   */

  private void writeNode( Node n ) {

    if ( n != null ) {

      switch ( n.getNodeType() ) {

        // Only text and element nodes are written; comments and other node types are dropped.
        case Node.TEXT_NODE:
          out.print( escape( n.getNodeValue() ) );
          break;

        case Node.ELEMENT_NODE:

            out.print (  "\n" + indent + "<" + n.getNodeName() );

            NamedNodeMap nodeAtts = n.getAttributes();
            // Attributes are written in name order so the output does not depend on DOM ordering.
            SortedMap attMap = sortedAttributes( nodeAtts );
            Iterator atts = attMap.keySet().iterator();
            while ( atts.hasNext() ) {
              String name = (String) atts.next();
              String val = escape( (String) attMap.get( name ) );
              out.print( " " + name + "=\"" + val + "\""  );
            }

          if( n.hasChildNodes() ) {

            out.print(">");

            NodeList childNodes = n.getChildNodes();
            Node previousChild = null;

            if ( childNodes != null ) {
              int len = childNodes.getLength();

              for ( int i = 0; i < len; i++ ) {
                Node ch = childNodes.item(i);
                // Indentation grows by two spaces per nesting level and is restored after each
                // child.
                indent += "  ";
                writeNode( ch );
                indent = indent.substring( 0, indent.length() - 2 );
                previousChild = ch;
              }
            }

            // No newline is added before the closing tag when the last child was text, so trailing
            // text is kept exactly as it was.
            if( previousChild == null || previousChild.getNodeType() != Node.TEXT_NODE ) {
              out.print( '\n' + indent );
            }

            out.print( "</" + n.getNodeName() + ">\n" );

          } else {
            out.print( "/>\n" );
          }
          break;
      }

      out.flush();
    }
  }

  private SortedMap sortedAttributes( NamedNodeMap attMap ) {
    SortedMap sortedAttributes = new TreeMap();

    for ( int i = 0; i < attMap.getLength(); i++ ) {
      Attr a = (Attr) attMap.item(i);
      sortedAttributes.put( a.getNodeName(), a.getNodeValue() );
    }

    return sortedAttributes;
  }

  /**
   * Escapes the ampersand first so the entities added afterwards are not escaped twice.
   * Apostrophes are left as they are.
   */
  private String escape( String str ) {
    return str.replaceAll( "&", "&amp;" )
              .replaceAll( "\"", "&quot;" )
              .replaceAll( "<", "&lt;" )
              .replaceAll( ">", "&gt;" );
  }

}

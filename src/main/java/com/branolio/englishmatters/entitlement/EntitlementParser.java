/*
 * Turns the direct entitlement server's XML into Entitlement objects, one per entitlement element,
 * in document order. parseEntitlements walks the top level and hands each entitlement start tag to
 * readEntitlement, which fills the four known fields from child text and skips any other child.
 * Read and XML errors are rethrown as EntitlementParserException. The stream is closed on every
 * path.
 */
package com.branolio.englishmatters.entitlement;

import com.branolio.englishmatters.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the entitlement list of the direct entitlement server:
 * <entitlements><entitlement><productId/><type/><subscriberId/><subscriberType/></entitlement>...</entitlements>
 */
@Singleton
public class EntitlementParser extends BaseXmlParser {
  @Inject
  EntitlementParser() {
  }

  public List<Entitlement> parseEntitlements(InputStream xmlStream) throws EntitlementParserException {
    List<Entitlement> entitlements = new ArrayList<Entitlement>();
    try {
      XmlPullParser p = createParser(xmlStream);
      // The loop enters <entitlements> and ends at its end tag (or at the end of the document).
      int event;
      // A document with no entitlement elements yields an empty list, not an error.
      while ((event = p.next()) != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {
        if (event == XmlPullParser.START_TAG) {
          if (p.getName().equals("entitlement")) {
            entitlements.add(readEntitlement(p));
          } else if (!p.getName().equals("entitlements")) {
            skipTag(p);
          }
        }
      }
    } catch (IOException e) {
      throw new EntitlementParserException(e);
    } catch (XmlPullParserException e) {
      throw new EntitlementParserException(e);
    } finally {
      // Closed even after a failure; an error while closing is ignored so it cannot replace the
      // result or the original exception.
      try {
        xmlStream.close();
      } catch (Exception e) {
      }
    }
    return entitlements;
  }

  private Entitlement readEntitlement(XmlPullParser p) throws IOException, XmlPullParserException {
    Entitlement entitlement = new Entitlement();
    // The loop ends at the first end tag next() returns, so each child must be fully consumed by
    // the call that handles it before the entitlement's own end tag is reached.
    while (p.next() != XmlPullParser.END_TAG) {
      if (p.getEventType() != XmlPullParser.START_TAG) {
        // Text and other events between children are ignored.
        continue;
      }
      String name = p.getName();
      if (name.equals("productId")) {
        // A field whose element is absent stays at whatever the new Entitlement holds by default.
        entitlement.productId = readXmlTextNoFail(p);
      } else if (name.equals("type")) {
        entitlement.type = readXmlTextNoFail(p);
      } else if (name.equals("subscriberId")) {
        entitlement.subscriberId = readXmlTextNoFail(p);
      } else if (name.equals("subscriberType")) {
        entitlement.subscriberType = readXmlTextNoFail(p);
      } else {
        skipTag(p);
      }
    }
    return entitlement;
  }
}

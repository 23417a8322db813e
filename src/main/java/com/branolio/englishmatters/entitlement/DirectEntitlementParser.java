/*
 * Converts between sign-in data and XML: createCredentialsPayload builds the escaped request body,
 * and parseSignInResponse reads the server's reply into a DirectEntitlementResponse. The pull
 * parser comes from the inherited createParser, and the inherited readXmlTextNoFail and skipTag
 * consume child elements. The class keeps no state of its own, so the single shared instance can
 * serve every call.
 */
package com.branolio.englishmatters.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;
import com.branolio.englishmatters.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {
  @Inject
  DirectEntitlementParser() {
  }

  public String createCredentialsPayload(String email, String password) throws DirectEntitlementParserException {
    Escaper xmlEscaper = XmlEscapers.xmlContentEscaper();
    // Null credentials become empty elements instead of reaching the escaper.
    String emailOrEmpty = email == null ? "" : email;
    String passwordOrEmpty = password == null ? "" : password;
    // Escaping stops markup in the values from changing the document, e.g. an email a<b&c is
    // written as a&lt;b&amp;c inside emailAddress.
    return String.format((Locale) null, "<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>", xmlEscaper.escape(emailOrEmpty), xmlEscaper.escape(passwordOrEmpty));
  }
  
  /**
   * A null stream yields a default response with code -1 and a null token; a non-null stream is
   * closed in every case, and errors from closing it are ignored.
   */
  public DirectEntitlementResponse parseSignInResponse(InputStream xmlStream) throws DirectEntitlementParserException {
    DirectEntitlementResponse directEntitlementResponse = new DirectEntitlementResponse();

    if (xmlStream != null) {
      try {
        XmlPullParser p = createParser(xmlStream);

        // Stops at the first END_TAG event returned here, so each handler below has to leave the
        // parser past its child's end tag or parsing ends early.
        while (p.next() != XmlPullParser.END_TAG) {
          if (p.getEventType() == XmlPullParser.START_TAG) {
            String name = p.getName();
            if (name.equals("result")) {
              // A missing or non-numeric httpResponseCode attribute makes parseInt throw, which is
              // wrapped below; a value of "401" gives 401.
              directEntitlementResponse.httpResponseCode = Integer.parseInt(p.getAttributeValue(null, "httpResponseCode"));
              directEntitlementResponse.errorCode = p.getAttributeValue(null, "errorCode");
            } else if (name.equals("authToken")) {
              directEntitlementResponse.token = readXmlTextNoFail(p);
            } else {
              // Unknown elements are skipped whole so their content cannot be read as result or
              // authToken data.
              skipTag(p);
            }
          }
        }
      } catch (IOException e) {
        throw new DirectEntitlementParserException(e);
      } catch (XmlPullParserException e) {
        throw new DirectEntitlementParserException(e);
      } catch (NumberFormatException e) {
        throw new DirectEntitlementParserException(e);
      } finally {
        if (xmlStream != null) {
          try {
            xmlStream.close();
          } catch (Exception e) {
          }
        }
      }
    }

    return directEntitlementResponse;
  }
}

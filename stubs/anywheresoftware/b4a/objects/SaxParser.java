// Stand-in for the B4A runtime's SAX parser (not the vendor's code): raises <event>_startelement and
// <event>_endelement (with the element's text) for each element, by local name.
package anywheresoftware.b4a.objects;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * B4A's SaxParser also offers a Parents list naming the open elements; this stub has none, so
 * handlers get only the element itself.
 */
public class SaxParser {
	private BA ba;

	public void Initialize(BA ba) {
		this.ba = ba;
	}

	public void Parse(InputStream input, String eventName) throws Exception {
		final String start = eventName.toLowerCase(BA.cul) + "_startelement", end = eventName.toLowerCase(BA.cul) + "_endelement";
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(input, new DefaultHandler() {
			StringBuilderWrapper text = new StringBuilderWrapper();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				text.Initialize();
				AttributesWrapper a = new AttributesWrapper();
				a.attributes = attributes;
				ba.raiseEvent(null, start, uri, localName, a);
			}

			@Override
			public void characters(char[] ch, int offset, int length) {
				text.Append(new String(ch, offset, length));
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				ba.raiseEvent(null, end, uri, localName, text);
				text = new StringBuilderWrapper();
				text.Initialize();
			}
		});
	}

	public static class AttributesWrapper {
		Attributes attributes;

		/** The attribute's value, or "" where the element has none. */
		public String GetValue2(String uri, String name) {
			String v = attributes.getValue(uri, name);
			return v == null ? "" : v;
		}
	}
}

// Stand-in for the earl RSS/Atom parser's com.einmalfel.earl.EarlParser (earl is not served to this
// build): parses RSS 2.0 and Atom with the platform's XmlPullParser. An item's image link is an image
// enclosure (RSS <enclosure>, Atom <link rel="enclosure">) or a Media RSS thumbnail or image content.
package com.einmalfel.earl;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

public class EarlParser {

    private static final String ATOM = "http://www.w3.org/2005/Atom";
    private static final String MEDIA = "http://search.yahoo.com/mrss/";

    private EarlParser() {
    }

    /**
     * @param maxItems the most items to read, 0 for all
     * @throws DataFormatException when the document is neither RSS 2.0 nor Atom
     */
    public static Feed parseOrThrow(InputStream inputStream, int maxItems)
            throws XmlPullParserException, IOException, DataFormatException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(inputStream, null);
        parser.nextTag();
        List<Item> items = new ArrayList<>();
        if ("rss".equals(parser.getName()) && "".equals(parser.getNamespace())) {
            while (nextChild(parser)) {
                if ("channel".equals(parser.getName()) && "".equals(parser.getNamespace())) {
                    while (nextChild(parser)) {
                        if ("item".equals(parser.getName()) && "".equals(parser.getNamespace())
                                && (maxItems == 0 || items.size() < maxItems)) {
                            items.add(parseRssItem(parser));
                        } else {
                            skip(parser);
                        }
                    }
                } else {
                    skip(parser);
                }
            }
        } else if ("feed".equals(parser.getName()) && ATOM.equals(parser.getNamespace())) {
            while (nextChild(parser)) {
                if ("entry".equals(parser.getName()) && ATOM.equals(parser.getNamespace())
                        && (maxItems == 0 || items.size() < maxItems)) {
                    items.add(parseAtomEntry(parser));
                } else {
                    skip(parser);
                }
            }
        } else {
            throw new DataFormatException("Neither RSS 2.0 nor Atom: <" + parser.getName() + ">");
        }
        return new Feed(items);
    }

    private static Item parseRssItem(XmlPullParser parser) throws XmlPullParserException, IOException {
        String title = null;
        String description = null;
        String link = null;
        String imageLink = null;
        while (nextChild(parser)) {
            String name = parser.getName();
            String namespace = parser.getNamespace();
            if ("".equals(namespace) && "title".equals(name)) {
                title = readText(parser);
            } else if ("".equals(namespace) && "description".equals(name)) {
                description = readText(parser);
            } else if ("".equals(namespace) && "link".equals(name)) {
                link = readText(parser);
            } else if ("".equals(namespace) && "enclosure".equals(name)) {
                imageLink = imageLink != null ? imageLink : imageUrl(parser, "url");
                skip(parser);
            } else if (MEDIA.equals(namespace)) {
                String media = mediaImage(parser);
                imageLink = imageLink != null ? imageLink : media;
            } else {
                skip(parser);
            }
        }
        return new Item(title, description, link, imageLink);
    }

    private static Item parseAtomEntry(XmlPullParser parser) throws XmlPullParserException, IOException {
        String title = null;
        String summary = null;
        String content = null;
        String link = null;
        String imageLink = null;
        while (nextChild(parser)) {
            String name = parser.getName();
            if (!ATOM.equals(parser.getNamespace())) {
                if (MEDIA.equals(parser.getNamespace())) {
                    String media = mediaImage(parser);
                    imageLink = imageLink != null ? imageLink : media;
                } else {
                    skip(parser);
                }
            } else if ("title".equals(name)) {
                title = readText(parser);
            } else if ("summary".equals(name)) {
                summary = readText(parser);
            } else if ("content".equals(name)) {
                content = readText(parser);
            } else if ("link".equals(name)) {
                String rel = parser.getAttributeValue(null, "rel");
                if (rel == null || "alternate".equals(rel)) {
                    link = link != null ? link : parser.getAttributeValue(null, "href");
                } else if ("enclosure".equals(rel)) {
                    imageLink = imageLink != null ? imageLink : imageUrl(parser, "href");
                }
                skip(parser);
            } else {
                skip(parser);
            }
        }
        return new Item(title, summary != null ? summary : content, link, imageLink);
    }

    /** The url attribute of an element whose type attribute is an image type, else null. */
    private static String imageUrl(XmlPullParser parser, String urlAttribute) {
        String type = parser.getAttributeValue(null, "type");
        return type != null && type.startsWith("image/") ? parser.getAttributeValue(null, urlAttribute) : null;
    }

    /** media:thumbnail, or media:content of an image; media:group is looked into. Consumes the element. */
    private static String mediaImage(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        String found = null;
        if ("thumbnail".equals(name)) {
            found = parser.getAttributeValue(null, "url");
        } else if ("content".equals(name)) {
            found = "image".equals(parser.getAttributeValue(null, "medium"))
                    ? parser.getAttributeValue(null, "url") : imageUrl(parser, "url");
        } else if ("group".equals(name)) {
            while (nextChild(parser)) {
                String inner = null;
                if (MEDIA.equals(parser.getNamespace())) {
                    inner = mediaImage(parser);
                } else {
                    skip(parser);
                }
                found = found != null ? found : inner;
            }
            return found;
        }
        skip(parser);
        return found;
    }

    /**
     * Moves to the next child element of the current element.
     *
     * @return false, positioned on the current element's end tag, when there is none left
     */
    private static boolean nextChild(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event;
        do {
            event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
        } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG);
        return event == XmlPullParser.START_TAG;
    }

    /** The text within the current element, markup inside it left out; ends on its end tag. */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
        }
        return text.toString().trim();
    }

    /** Skips the current element and everything in it; ends on its end tag. */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
        }
    }
}

/*
 * Turns an XML document of webtv elements into listener callbacks. The constructor builds a
 * relaxed pull parser over the string, and parseWebTvs scans every event once. A webtv start tag
 * at any depth is read only from its title, iconsrc and url attributes. When both title and url
 * are present, listener.onChannelUrl receives NAME, an optional TVG_LOGO and the url. Unlike
 * ChannelListParser, the url is not checked against any scheme list.
 */
package app.hints;

import android.util.Xml;

import app.util.TextUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class WebTvParser {

    /**
     * Parse errors go to TextUtils2.noOpThrowable. Channels delivered before the error remain delivered.
     */
    public WebTvParser(String data, PlaylistParser.ParseListener listener) {
        // checkParameterIsNotNull throws for a null argument, so parsing never starts without both
        // data and listener.
        if (data == null) {
            Intrinsics.checkParameterIsNotNull(data, "source");
            throw null;
        } else if (listener == null) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            throw null;
        } else {

            try {
                StringReader reader = new StringReader(data);
                XmlPullParser parser = Xml.newPullParser();
                parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
                parser.setInput(reader);
                Intrinsics.checkExpressionValueIsNotNull((Object) parser, "parser");
                this.parseWebTvs(parser, listener);
            } catch (Exception it) {
                TextUtils2.noOpThrowable(it);
            }

        }
    }

    public final void parseWebTvs(XmlPullParser parser, PlaylistParser.ParseListener listener)
            throws XmlPullParserException, IOException {

        Map attrs = (Map)(new LinkedHashMap());

        while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG
                    && Intrinsics.areEqual((Object) parser.getName(), (Object) "webtv")) {
                String title = parser.getAttributeValue(null, "title");
                String iconSrc = parser.getAttributeValue(null, "iconsrc");
                String url = parser.getAttributeValue(null, "url");
                // attrs is shared across elements. It is cleared before each webtv and handed to
                // the listener directly, so a listener that keeps it sees it overwritten by the
                // next element.
                attrs.clear();
                if (iconSrc != null) {
                    attrs.put(PlaylistParser.Attribute.TVG_LOGO, iconSrc);
                }

                // An element missing its title or url yields no callback. Its logo, already placed
                // in attrs, is discarded by the next clear().
                if (title != null && url != null) {
                    attrs.put(PlaylistParser.Attribute.NAME, title);
                    Function2<Map<PlaylistParser.Attribute, String>, String, Unit> onChannelUrl = listener.onChannelUrl;
                    if (onChannelUrl != null) {
                        onChannelUrl.invoke(attrs, url);
                    }
                }
            }

            parser.next();
        }

    }

}

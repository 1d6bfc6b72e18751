/*
 * Turns an XML channel list into listener callbacks. The constructor builds a relaxed pull parser
 * over the string and hands it to parseChannels, which walks the events once from start to end.
 * category elements fill an id-to-title map. A channel element is reported through
 * listener.onChannelUrl when it has a title and a stream_url starting with a known scheme; it gets
 * a group title when its category_id was defined earlier. Parsing is synchronous, so every
 * callback runs before the constructor returns.
 */
package app.hints;

import android.util.Xml;

import app.util.TextUtils2;

import app.iptv.provider.StreamConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ChannelListParser {

    /**
     * Parsing runs inside the constructor. Any parse error goes to TextUtils2.noOpThrowable, and channels already
     * passed to the listener stay delivered.
     */
    public ChannelListParser(String data, PlaylistParser.ParseListener listener) {
        // checkParameterIsNotNull throws on a null argument, so null data or a null listener fails
        // before any parsing starts.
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
                // Relaxed mode lets the pull parser accept loosely formed markup instead of
                // failing at the first well-formedness error.
                parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
                parser.setInput(reader);
                Intrinsics.checkExpressionValueIsNotNull((Object) parser, "parser");
                this.parseChannels(parser, listener);
            } catch (Exception it) {
                TextUtils2.noOpThrowable(it);
            }

        }
    }

    /**
     * Expects a parser fresh from setInput and drives it to END_DOCUMENT. Categories are collected
     * in document order into a local map, so a channel can take its group title only from a
     * category element that appears before it. A later category with the same id does not change
     * channels already reported.
     */
    public final void parseChannels(XmlPullParser parser, PlaylistParser.ParseListener listener)
            throws XmlPullParserException, IOException {

        // One map is reused for every channel. It is cleared and refilled before each callback, so
        // a listener that keeps the map rather than copying it will see it change on the next
        // channel.
        Map attrs = (Map)(new LinkedHashMap());
        // Maps category_id text to category_title text. A repeated id overwrites the earlier
        // title.
        Map categories = (Map)(new LinkedHashMap());

        while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {

            // Leaving this block with break handleTag lands on the parser.next() after it, which
            // steps past the end tag that closed a category or channel.
            handleTag: {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name != null) {
                        String cat;
                        // Each case re-checks the name with equals, so only the exact tag names
                        // category and channel start a sub-parse. Any other start tag is passed
                        // over by the outer loop.
                        switch(name.hashCode()) {
                            case 50511102:
                                if (name.equals("category")) {
                                    String catId = null;
                                    cat = null;

                                    // Scans forward inside the category until its end tag.
                                    // category_id and category_title take the text event that
                                    // directly follows their start tag. Every other event is
                                    // stepped over by the parser.next() at the bottom.
                                    while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                                        String innerName;
                                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                                            innerName = parser.getName();
                                            if (innerName == null) {
                                                continue;
                                            }

                                            switch(innerName.hashCode()) {
                                                case 1537780732:
                                                    // parser.next() moves onto the element's content. If
                                                    // the element is empty, the next event is not TEXT
                                                    // and the value stays null. A second category_id in
                                                    // the same category replaces the first.
                                                    if (innerName.equals("category_id") && parser.next() == XmlPullParser.TEXT)  {
                                                        catId = parser.getText();
                                                    }
                                                    break;
                                                case 1915030487:
                                                    if (innerName.equals("category_title") && parser.next() == XmlPullParser.TEXT) {
                                                        cat = parser.getText();
                                                    }
                                            }
                                        }

                                        if (parser.getEventType() == XmlPullParser.END_TAG) {
                                            innerName = parser.getName();
                                            if (Intrinsics.areEqual((Object) innerName, (Object) "category")) {
                                                // A category missing either its id or its title is
                                                // not recorded, and channels that name that id get
                                                // no group title.
                                                if (catId != null && cat != null) {
                                                    categories.put(catId, cat);
                                                }
                                                break handleTag;
                                            }
                                        }

                                        parser.next();
                                    }
                                } break;
                            case 738950403:
                                if (name.equals("channel")) {
                                    String title = null;
                                    String categoryId = null;
                                    // In this branch cat holds the stream_url text, not a
                                    // category.
                                    cat = null;

                                    while(parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                                        String innerName;
                                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                                            innerName = parser.getName();
                                            if (innerName == null) {
                                                continue;
                                            }

                                            switch(innerName.hashCode()) {
                                                case -1194425296:
                                                    if (innerName.equals("stream_url") && parser.next() == XmlPullParser.TEXT) {
                                                        cat = parser.getText();
                                                    }
                                                    break;
                                                case 110371416:
                                                    if (innerName.equals("title") && parser.next() == XmlPullParser.TEXT) {
                                                        title = parser.getText();
                                                    }
                                                    break;
                                                case 1537780732:
                                                    if (innerName.equals("category_id") && parser.next() == XmlPullParser.TEXT) {
                                                        categoryId = parser.getText();
                                                    }
                                            }
                                        }

                                        if (parser.getEventType() == XmlPullParser.END_TAG) {
                                            innerName = parser.getName();
                                            if (Intrinsics.areEqual((Object) innerName, (Object) "channel")) {
                                                // A channel without a title or a stream_url is
                                                // dropped without a callback, and scanning continues
                                                // with the next element.
                                                if (title != null && cat != null) {
                                                    List schemes = StreamConstants.allSchemes;
                                                    boolean matches = false;
                                                    Iterable schemeList = (Iterable)schemes;
                                                    // matches becomes true once StringsKt.startsWith returns true for
                                                    // any entry of StreamConstants.allSchemes. An empty
                                                    // list leaves it false.
                                                    if (!(schemeList instanceof Collection) || !((Collection)schemeList).isEmpty()) {
                                                        Iterator iterator = schemeList.iterator();

                                                        while (true) {
                                                            if (!iterator.hasNext()) {
                                                                matches = false;
                                                                break;
                                                            }

                                                            Object element = iterator.next();
                                                            String scheme = (String)element;
                                                            // The last argument is ignoreCase=false, so the
                                                            // prefix must match an entry of allSchemes exactly,
                                                            // including letter case.
                                                            boolean found = StringsKt.startsWith(cat, scheme, false);
                                                            if (found) {
                                                                matches = true;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    if (!matches) {
                                                        // An unknown scheme skips only this channel;
                                                        // later channels are still reported.
                                                        break handleTag;
                                                    }

                                                    attrs.clear();
                                                    attrs.put(PlaylistParser.Attribute.NAME, title);
                                                    PlaylistParser.Attribute groupTitle;
                                                    // Example: after
                                                    // <category><category_id>5</category_id><category_title>News</category_title></category>,
                                                    // a channel with category_id 5 gets GROUP_TITLE News
                                                    // next to NAME. A channel with category_id 7, where
                                                    // no category 7 has been seen yet, gets NAME only.
                                                    if (categoryId != null && categories.get(categoryId) != null) {
                                                        groupTitle = PlaylistParser.Attribute.GROUP_TITLE;
                                                        Object group = categories.get(categoryId);
                                                        if (group == null) {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }

                                                        attrs.put(groupTitle, group);
                                                    }

                                                    // When onChannelUrl is not set, channels are still
                                                    // parsed and filtered, but nothing is reported.
                                                    Function2<Map<PlaylistParser.Attribute, String>, String, Unit> onChannelUrl = listener.onChannelUrl;
                                                    if (onChannelUrl != null) {
                                                        onChannelUrl.invoke(attrs, cat);
                                                    }
                                                }

                                                break handleTag;
                                            }
                                        }

                                        parser.next();
                                    }
                                }
                        }
                    }
                }
            }

            // Advances one event per outer iteration. Text, end tags and start tags other than
            // category and channel are consumed here.
            parser.next();
        }

    }

}

/*
 * Checks how XmltvParser assigns guide programmes to playlist channels that ChannelIndexer has
 * registered in an EpgLoader.EpgState. parse() indexes three channels: one with a guide id, one
 * with only a name, and one the guide never mentions. It sets the day window from -1 to 2, runs
 * the parser over the XML and returns the filled state. Programmes are one hour long, start on
 * whole hours derived from the current time and are written in UTC, so starts, ends and the window
 * check can be asserted exactly.
 */
package app.epg.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** XmltvParser over the EpgState that EpgLoader builds with ChannelIndexer: channels found by guide id, then by name. */
@RunWith(RobolectricTestRunner.class)
public class XmltvParserTest {

    private static Channel channel(String id, String name, String tvgId) {
        Channel c = new Channel();
        c.id = id;
        c.name = name;
        c.logoUrl = tvgId; // the playlist parsers keep tvg-id here
        return c;
    }

    private static String at(long millis) {
        // Formatting in UTC writes an offset of +0000, so the parser reads back exactly the given
        // millisecond value whatever the machine's time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(millis);
    }

    private static String programme(String channel, long start, String title, String desc) {
        return "<programme start=\"" + at(start) + "\" stop=\"" + at(start + 3600000L) + "\" channel=\"" + channel
                + "\"><title>" + title + "</title><desc>" + desc + "</desc></programme>";
    }

    private final Channel byId = channel("1", "First Test", "first.id");
    private final Channel byName = channel("3", "Cinema Plus", null);
    private final Channel absent = channel("2", "City News", "city.id");
    /**
     * Current time cut to the whole hour, e.g. 10:37:12 becomes 10:00:00, so programme start and
     * end compare equal to exact hour multiples.
     */
    private final long hour = System.currentTimeMillis() / 3600000L * 3600000L;

    private EpgLoader.EpgState parse(String xml) {
        EpgLoader loader = new EpgLoader();
        EpgLoader.EpgState state = new EpgLoader.EpgState();
        // fromDay and toDay bound the days the parser accepts; a programme ten days ahead falls
        // outside this range in the second test.
        state.fromDay = -1;
        state.toDay = 2;
        // Registering all three channels before parsing is needed, since the parser can only match
        // channels already in the state.
        ChannelIndexer indexer = new ChannelIndexer(state, new HashMap<>());
        indexer.invoke(byId);
        indexer.invoke(byName);
        indexer.invoke(absent);
        new XmltvParser(state, loader, new EpgSource(16, "file:///guide.xml", null)).parse(new StringReader(xml));
        return state;
    }

    @Test
    public void programmesGoToTheChannelMatchedByGuideIdOrElseByDisplayName() {
        // The guide names first.id differently from the playlist, so that match must come from the
        // id; CINEMA PLUS differs only in case from the name-only channel, so that match comes
        // from the display name.
        EpgLoader.EpgState state = parse("<?xml version=\"1.0\"?><tv>"
                + "<channel id=\"first.id\"><display-name>Another Name</display-name></channel>"
                + "<channel id=\"cinema-guide\"><display-name>CINEMA PLUS</display-name></channel>"
                + "<channel id=\"unknown\"><display-name>Nobody</display-name></channel>"
                + programme("first.id", hour, "Night News", "Headlines.")
                + programme("first.id", hour + 3600000L, "Morning Show", "Weather.")
                + programme("cinema-guide", hour, "Night Film", "A film.")
                + programme("unknown", hour, "Lost", "No channel.")
                + "</tv>");

        List<EpgRecord> first = state.programsByChannel.get(byId);
        assertEquals(2, first.size());
        assertEquals("Night News", first.get(0).title);
        assertEquals("Headlines.", first.get(0).getDescription());
        assertEquals(hour, first.get(0).start);
        assertEquals(hour + 3600000L, first.get(0).end);
        assertEquals("Morning Show", first.get(1).title);
        List<EpgRecord> cinema = state.programsByChannel.get(byName);
        assertEquals(1, cinema.size());
        assertEquals("Night Film", cinema.get(0).title);
        // channelId comes from the playlist channel's id, 3, not from the guide's channel id.
        assertEquals("3", cinema.get(0).channelId);
        // A channel the guide never mentions gets no list at all, not an empty one.
        assertNull(state.programsByChannel.get(absent));
    }

    @Test
    public void overlappingAndOutOfWindowProgrammesAreDropped() {
        // The second programme starts half an hour into the first, so it overlaps and is dropped;
        // the third starts ten days ahead, beyond toDay.
        EpgLoader.EpgState state = parse("<tv><channel id=\"first.id\"/>"
                + programme("first.id", hour, "Kept", "")
                + programme("first.id", hour + 1800000L, "Overlaps", "")
                + programme("first.id", hour + 10 * 86400000L, "Too late", "")
                + "</tv>");

        List<EpgRecord> first = state.programsByChannel.get(byId);
        assertEquals(1, first.size());
        assertEquals("Kept", first.get(0).title);
    }

    @Test
    public void malformedFileIsLoggedAndAddsNothing() {
        // The log queue is static and shared across tests, so it is cleared first to keep earlier
        // entries from satisfying the check.
        EpgLoader.getLogQueue().clear();
        // The document stops in the middle of a closing tag, so input ends before the programme or
        // the tv element closes.
        EpgLoader.EpgState state = parse("<?xml version=\"1.0\"?><tv><channel id=\"first.id\"></channel><programme start=\"" + at(hour)
                + "\" stop=\"" + at(hour + 3600000L) + "\" channel=\"first.id\"><title>Cut</title><desc>Cut off</");

        // allMatch on an empty collection is also true, so this holds whether indexed channels
        // have empty lists or there are none.
        assertTrue(state.programsByChannel.values().stream().allMatch(List::isEmpty));
        assertTrue(String.valueOf(EpgLoader.getLogQueue()), EpgLoader.getLogQueue().stream().anyMatch(s -> s.startsWith("EXC:")));
    }
}

package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studio.daldefen.ottnavigatou.R;

/** The VOD section, in a JVM of its own: its tree keeps the providers indexed before. */
@RunWith(RobolectricTestRunner.class)
public class VodSectionTest {
    private final MainSectionsTest sections = new MainSectionsTest();

    @After
    public void tearDown() {
        sections.tearDown();
    }

    @Test
    public void vodListsTheProvidersFilmsAndSeriesAndOpensAFilm() throws Exception {
        sections.start("_xc", "", "demo", "demo123");
        // the start indexes the provider again after 10 s (VodSuggestRefresher), replacing the nodes; the section opens after that
        stubs.Ui.idle(11000);
        stubs.Ui.waitFor(() -> app.channels.TaskScheduler2.executor.getActiveCount() == 0);
        sections.menu(R.id.menu_vod);
        sections.open("TreeItem{Group Provider Local 3 children}");
        assertEquals(Arrays.asList("null", "TreeItem{Group Recently added 1 children}", "TreeItem{Group Series 1 children}", "TreeItem{Group Video 1 children}"), sections.items());
        sections.open("TreeItem{Group Series 1 children}");
        sections.open("TreeItem{Group Shows 1 children}");
        assertTrue(sections.items().toString(), sections.items().get(1).contains("Stub Stories"));
        // its announced second season has no episodes yet; the first season's are listed
        sections.open(sections.items().get(1));
        stubs.Ui.waitFor(() -> sections.items().contains("TreeItem{Show Stub Stories 0 children}"));
        sections.menu(R.id.menu_vod);
        sections.open("TreeItem{Group Provider Local 3 children}");
        sections.open("TreeItem{Group Recently added 1 children}");
        sections.open("TreeItem{Show Big Buck Bunny 0 children}");
        Intent view = sections.nextStarted(Intent.ACTION_VIEW);
        assertTrue(view.getDataString(), view.getDataString().startsWith(sections.server.url("/movie/demo/demo123/101.")));
    }

}

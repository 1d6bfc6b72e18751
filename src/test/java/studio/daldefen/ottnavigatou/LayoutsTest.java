/*
 * Inflates each XML file in the source tree's layout folder into a FrameLayout under a context
 * themed with AppTheme, and fails if one yields no child. The folder path is relative, so the test
 * needs the module directory as its working directory.
 */
package studio.daldefen.ottnavigatou;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates with the app's theme, with the custom views of the tree it names. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // The id is looked up by reflection on the generated R.layout class, so a layout file
            // with no matching field throws NoSuchFieldException.
            int id = R.layout.class.getField(name).getInt(null);
            FrameLayout parent = new FrameLayout(ctx);
            inflater.inflate(id, parent, true);
            assertTrue(name, parent.getChildCount() > 0);
        }
        assertTrue(files.length > 40);
    }
}

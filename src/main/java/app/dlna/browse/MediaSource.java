/*
 * Base for browsable media sources, each giving an id and type and loading its top-level tree
 * nodes.
 */
package app.dlna.browse;

import java.util.ArrayList;

public abstract class MediaSource {

    public int id;

    public int getId() {
        return id;
    }

    public abstract int getType();

    public abstract ArrayList<ReleaseNameParser> load();
}

/*
 * Presents a single provider's VOD catalogue as a media source. The id is copied from the
 * provider, and the type is always 1. load returns one group node titled with a localised label
 * and the provider's name, holding the provider's items. It returns an empty list when the
 * provider is inactive or returns no items.
 */
package app.dlna.browse;

import app.browse.model.NodeKind;

import java.util.ArrayList;
import java.util.List;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.integration.Providers;

public final class ProviderSource extends MediaSource {

    public final Providers.Provider provider;
    public final int type;
    public final int providerId;

    public ProviderSource(Providers.Provider provider) {
        super();
        this.provider = provider;
        this.type = 1;
        this.providerId =  provider.getId();
    }

    /**
     * Returns the provider id captured in the constructor rather than the inherited id field.
     */
    @Override
    public int getId() {
        return providerId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public ArrayList<ReleaseNameParser> load() {
        ArrayList<ReleaseNameParser> result = new ArrayList<>();
        if (!provider.getActive()) return result;
        // The provider's own items are reused; the loop below changes their parent field instead
        // of building new nodes.
        List<ReleaseNameParser> items = provider.getInstance().getVodItems(null);
        if (items.isEmpty()) return result;
        ReleaseNameParser providerGroup = new ReleaseNameParser(
                null, NodeKind.Group);
        providerGroup.data.title =
                MainApplication.AppAccessors.getInstance().getString(R.string.vod_root_title_provider) + " " + provider.getName();
        result.add(providerGroup);
        for (ReleaseNameParser en : items) {
            // Re-parenting ties each item to this wrapper group, so walking up the tree reaches
            // the provider title node.
            en.parent = providerGroup;
            providerGroup.children.add(en);
        }
        return result;
    }
}

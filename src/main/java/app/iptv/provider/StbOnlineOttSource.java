/*
 * Fixes the portal host used by the inherited StbSource logic.
 */
package app.iptv.provider;

public final class StbOnlineOttSource extends StbSource {
    @Override
    public String getPortalUrl() {
        return "stb.onlineott.tv";
    }
}

/*
 * Supplies a fixed portal host and port to the StbSource behaviour it extends.
 */
package app.iptv.provider;

public final class PortalProvider extends StbSource {

  @Override
  public String getPortalUrl() {
    return "portal.ott-tv.live:88";
  }

  public PortalProvider() {
  }
}

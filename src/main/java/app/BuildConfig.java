package app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "studio.daldefen.ottnavigatou";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pm";
  // Field from build type: release
  public static final int[] APP_SIGN = {1};
}

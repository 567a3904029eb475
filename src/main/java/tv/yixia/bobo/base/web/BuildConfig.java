package tv.yixia.bobo.base.web;

public final class BuildConfig {
  public static final String APPLICATION_ID = "tv.yixia.bobo.base.web";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "3.7.1";
  public static final boolean ENABLED = Boolean.parseBoolean("true");
}

/*
 * Holds build constants; ENABLED is parsed from the literal "true" when the class initialises, so
 * unlike the others it is not a compile-time constant that callers inline.
 */
package tv.yixia.bobo.config;

public final class AppConfig {
  public static final String APPLICATION_ID = "tv.yixia.bobo.vassonic";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "3.1.11";
  public static final boolean ENABLED = Boolean.parseBoolean("true");
}

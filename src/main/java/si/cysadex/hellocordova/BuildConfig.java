package si.cysadex.hellocordova;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "si.cysadex.hellocordova";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "3.2.0";
}

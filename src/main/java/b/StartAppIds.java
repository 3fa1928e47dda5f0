/*
 * Holds one static, reassignable app id string for an ad network.
 */
package b;

public class StartAppIds {
    public static String appId = "YOUR_STARTAPP_APP_ID";
}

// Stand-in for the host app's chat SDK (core.chat.api): its configuration (contact ids are appName + user id).
package core.chat.api;

public class SixinChatConfig {

    public static String appName = "shop";
}

package com.pelvolin.loveframes;

/**
 * Fixed settings of the app: ad unit, font assets and the promo server's addresses. The promo
 * lists and the privacy policy come from the stand-in server on this machine (stubs/server/promo).
 */
public class LittlePrincessHelper {

    public static String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";

    public static String roboto_font_path = "fonts/Roboto-Regular.ttf";
    public static String font_path = "fonts/LoveFont.ttf";

    /** Host and port of the promo server. */
    public static String promo_server = "http://127.0.0.1:8089/";

    /**
     * These are built once when the class loads; a later change to promo_server does not reach
     * them.
     */
    public static String home_static_left_url = promo_server + "home_left.json";
    public static String home_static_right_url = promo_server + "home_right.json";
    public static String exit_left_url = promo_server + "exit_left.json";
    public static String exit_right_url = promo_server + "exit_right.json";
    public static String privacy_policy_url = promo_server + "privacy_policy.html";
}

/*
 * Holds the server address and the full URL of each endpoint the app calls, as compile-time string
 * constants that other classes import statically. All of them are derived from BASE_URL when the
 * class is first loaded, so the drops.base_url property has to be set before that for it to take
 * effect. The constants hold no state beyond these strings and need no call order.
 */
package com.dalderen.drops.API;

public class Global_Service_Api
{
    /**
     * Every other URL here is built from BASE_URL, so changing it moves all endpoints. It has no
     * trailing slash; each derived constant adds its own separator. The system property
     * drops.base_url sets it, so that runs and tests point it at another server.
     */
    public static final String BASE_URL =System.getProperty("drops.base_url", "https://service.example");


    /**
     * IMAGE_URL ends in a slash so that a server-relative file name can be appended directly;
     * Account_Activty loads a profile picture as IMAGE_URL plus the stored file name.
     */
    public static final String IMAGE_URL =BASE_URL + "/";
    public static final String MAIN_URL = BASE_URL + "/Api/v1/";
    public static final String HOST_URL =BASE_URL + ":3333";
    public static final String API_Signup = MAIN_URL + "signup";
    public static final String API_covid_exposure_drops_top_blogs = MAIN_URL + "covid-exposure-drops-top-blogs";
    public static final String API_blog_details = MAIN_URL + "blog-details";
    public static final String API_Mobile_verify = MAIN_URL + "mobile_verify";
    public static final String API_Login = MAIN_URL + "login";
    public static final String API_add_member = MAIN_URL + "add-member";
    public static final String API_member_list = MAIN_URL + "member-list";
    public static final String API_update_member = MAIN_URL + "update-member";
    public static final String API_resend_otp = MAIN_URL + "resend_otp";
    public static final String API_get_customer_profile = MAIN_URL + "get_customer_profile";
    public static final String API_forgot_password_send_otp = MAIN_URL + "forgot_password_send_otp";
    public static final String API_drops_used_count = MAIN_URL + "drops-used-count";
    public static final String API_forgot_password_update = MAIN_URL + "forgot_password_update";
    public static final String API_logout = MAIN_URL + "logout";
    public static final String API_get_setting = MAIN_URL + "get_setting";
    public static final String API_new_dashboard = MAIN_URL + "new_dashboard";
    public static final String API_get_countries = MAIN_URL + "get-countries";
    public static final String API_sync_step_counter = MAIN_URL + "sync-step-counter";
    public static final String API_home = MAIN_URL + "home";
    public static final String API_news_feed = MAIN_URL + "news-feed";
    public static final String API_favorite_news_updates = MAIN_URL + "favorite-news-updates";
    public static final String API_sanitation_drops_usage = MAIN_URL + "sanitation-drops-usage";
    public static final String API_covid_exposure_updates = MAIN_URL + "covid-exposure-updates";
    public static final String API_calendar_sanitation_drops_used = MAIN_URL + "calendar-sanitation-drops-used";
    public static final String API_get_journeys = MAIN_URL + "get-journeys";
    public static final String API_get_line_mode_status = MAIN_URL + "get-line-mode-status";
    public static final String API_submit_support = MAIN_URL + "submit-support";
    public static final String API_search_stop_point = MAIN_URL + "search-stop-point";
    public static final String API_get_faqs = MAIN_URL + "get_faqs";
    /**
     * Two separate weather endpoints exist side by side, each its own path under MAIN_URL.
     */
    public static final String API_current_weather = MAIN_URL + "current-weather";
    public static final String API_new_current_weather = MAIN_URL + "new-current-weather";

    /**
     * The profile update endpoints share MAIN_URL; the fetch counterpart is
     * API_get_customer_profile above.
     */
    public static final String API_update_customer_profile = MAIN_URL + "update_customer_profile";
    public static final String API_update_customer_field = MAIN_URL + "update_customer_field";

}

/*
 * Holds the server base addresses, the endpoint paths and two mutable app-wide settings. Each path
 * ends in "?db=" plus DB and "&", so callers append key=value pairs directly, as in GET_TRENDING +
 * "offset=2".
 */
package com.eltavia.odiajatra.others;

public class Constants {

    public static final String API_URL = "http://api.example/appapi/";
    public static final String API_FOR_CAT = "http://api.example/";
    /**
     * This database name is concatenated into every endpoint path as the db query parameter.
     */
    public static final String DB = "lipi_odia_jatra";
    public static final String GET_USER_ID = "getUserId.php?db=" + DB + "&";
    public static final String GET_TRENDING = "getTrendingVideos.php?db=" + DB + "&";
    public static final String SEARCH_VIDEO = "getSearchVideos.php?db=" + DB + "&";
    public static final String GET_VIDEOS_BY_CATEGORY = "getHomeVideosBySubCategoryId.php?db=" + DB + "&";
    public static final String GET_VIDEOS_BY_CATEGORY_LESS = "getHomeVideosLess.php?db=" + DB + "&";
    public static final String GET_AUDIO = "getAudios.php?db=" + DB + "&";
    public static final String GET_LATEST = "getLatestVideosByCategory.php?db=" + DB + "&";
    public static final String GET_LATEST_BY_CAT = "getHomeVideosByCategoryId.php?db=" + DB + "&";
    public static final String GET_CATEGORY = "getCategories3.php?db=" + DB + "&";
    public static final String GET_FAV = "getFavouriteVideos.php?db=" + DB + "&";
    public static final String SET_FAV = "setFavouriteVideo.php?db=" + DB + "&";
    public static final String SAVE_SUGGESSION = "saveReview.php?db=" + DB + "&";
    public static final String GET_SUGGESTED = "getSuggestedVideos.php?db=" + DB + "&";
    public static final String GET_VIDEOS_FOR_YOU = "getForYouVideos.php?db=" + DB + "&";
    public static final String GET_EXIT_DIALOG = "getExitDialog.php?db=" + DB + "&";

    /**
     * This value is mutable, and HomeFragment reads it to build the for-you request and skips that
     * request entirely when it is null.
     */
    public static String USER_ID = "1";
    /**
     * The flag is mutable and starts out false.
     */
    public static boolean showAds = false;
    public static final String YAK = "video";

}

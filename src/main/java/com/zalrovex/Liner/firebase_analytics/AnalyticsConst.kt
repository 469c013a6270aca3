/*
 * Holds the fixed lowercase snake_case strings used as screen, button, tab, menu and parameter
 * names for analytics logging, gathered in one singleton so every caller passes the same spelling.
 * Nothing here computes anything or changes state; callers only read these values. The section
 * comments group the values, but the grouping does not change them.
 */
package com.zalrovex.Liner.firebase_analytics

/**
 * Each entry is a plain val rather than const val, so it is read through the object's getter at
 * run time. From Java it is reached as AnalyticsConst.INSTANCE.getARTICLES(), and it cannot be
 * used as an annotation argument.
 */
object AnalyticsConst {
    /* Events */

    // Screens
    val ARTICLES = "articles"
    val LINKBOX = "linkbox"
    val HIGHLIGHTS = "highlights"
    val FOLDER_DETAIL = "folder_detail"
    val FOLDER_DETAIL_SETTING = "folder_detail_setting"
    val FOLDERS = "folders"
    val HOW_TO_USE_LINER = "how_to_use_liner"
    val GUIDE_STEP1 = "guide_step1"
    val GUIDE_STEP2 = "guide_step2"
    val GUIDE_STEP3 = "guide_step3"
    val NEW_FOLDER = "new_folder"
    val GET_SHARABLE_LINK = "get_sharable_link"
    val GET_DESKTOP = "get_desktop"
    val FOLDER_TRASH = "folder_trash"
    val WEBVIEW = "webview"
    val SEARCH_RESULT = "search_result"
    val SELECT_FOLDER = "select_folder"
    val SELECT_COLOR_YELLOW = "select_color_yellow"
    val SELECT_COLOR_GREEN = "select_color_green"
    val SELECT_COLOR_BLUE = "select_color_blue"
    val SELECT_COLOR_PINK = "select_color_pink"
    val SELECT_COLOR_ORANGE = "select_color_orange"
    val SELECT_COLOR_VIOLET = "select_color_violent"
    val SIGN_UP = "sign_up"
    val SIGN_UP_EMAIL = "sign_up_email"
    val SIGN_IN_EMAIL = "sign_in_email"
    /**
     * SIGN_IN_EMAIL and SIGNIN_EMAIL hold different strings, as do SIGN_UP_EMAIL and SIGNUP_EMAIL,
     * so swapping one name for its near twin changes the text that gets logged.
     */
    val SIGNIN_EMAIL = "signin_email"
    val SIGNUP_EMAIL = "signup_email"
    val ACCOUNT = "account"
    val EDIT_PROFILE = "edit_profile"
    val EDIT_PASSWORD = "edit_password"
    val TRASH = "trash"
    val LOGIN_GOOGLE = "login_google"
    val LOGIN_FACEBOOK = "login_facebook"
    val LOGIN_TWITTER = "login_twitter"
    val FORGOT_PASSWORD = "forgot_password"

    // Buttons
    val BACK_BTN = "back_btn"
    val TAP_LINER_ICON = "tap_liner_icon"
    val PAGEREFRESH_BTN = "pagerefresh_btn"
    val PAGEFORWARD_BTN = "pageforward_btn"
    val PAGEBACK_BTN = "pageback_btn"
    val LEARN_TO_HIGHLIGHT_BTN = "learn_to_highlight_btn"
    val CLOSE_SWIPE_DOWN = "close_swipe_down"
    val HIGHLIGHT_NOW_BTN = "highlight_now_btn"
    val UNLINK_BTN = "unlink_btn"
    val SEEMORE_BTN = "seemore_btn"
    val ADD_FOLDER_BTN = "add_folder_btn"
    val SAVE_BTN = "save_btn"
    val DELETE_BTN = "delete_btn"
    val DONE_BTN = "done_btn"
    val SHAREFOLDER_BTN = "sharefolder_btn"
    val CANCEL_BTN = "cancel_btn"
    val OK_BTN = "ok_btn"
    val NEW_FOLDER_BTN = "new_folder_btn"
    val SETTING_BTN = "setting_btn"
    val NEXT_BTN = "next_btn"
    val GET_BTN = "get_btn"
    val SIGNUP_BTN = "signup_btn"

    // User tabs
    val HIGHLIGHTS_TAB = "highlights_tab"
    /**
     * The stored text is the singular folder_tab, so anything matching on logged names must use
     * that exact value rather than one built from the constant's name.
     */
    val FOLDERS_TAB = "folder_tab"
    val SEARCH_TAB = "search_tab"
    val ACCOUNT_TAB = "account_tab"

    // More
    val MORE = "more"
    val MORE_MOVE_TO_FOLDER = "more_move_to_folder"
    val MORE_CHANGE_COLOR = "more_change_color"
    val MORE_DELETE = "more_delete"
    val MORE_LOGOUT = "more_logout"
    val MORE_SHARE = "more_share"
    val MORE_COMMENT = "more_comment"
    val MORE_PUTBACK = "more_putback"
    val MORE_EDIT_PROFILE = "more_edit_profile"
    val MORE_EDIT_PASSWORD = "more_edit_password"

    // Etc
    val SEARCHBOX = "searchbox"
    val VIEW = "view"

    // Parameter name
    val USER_METHOD = "user_method"
    val PAGE_URL = "page_url"

    // orther
    val RECOMMEND_FOR_FRIENDS = "recommend_for_friends"
    val PREMIUM = "premium"
    val FREE = "free"
    val USER_NAME = "user_name"
    val USER_ID = "user_id"
    val USER_EMAIL = "user_email"
    val USER_LANG = "user_lang"
    val DEVICE_OS = "device_os"
    val DEVICE_OS_VERSION = "device_os_version"
    val DEVICE_MODEL = "device_model"
    val DEVICE_NAME = "device_name"
    val LOG_TYPE = "log_type"
    val ACTION = "action"
    val TAB = "tab"
    val LINER_VERSION = "liner_version"
    /**
     * This group mixes key-like strings such as user_id and page_id with action-like strings such
     * as click and search; the code gives each the same plain String type, so the caller decides
     * the role.
     */
    val PREVIOUS_VIEW = "previous_view"
    val PAGE_ID = "page_id"
    val PAGE_TITLE = "page_title"
    val COMMENT = "comment"
    val CLICK = "click"
    val TOUCH_BACKGROUND = "touch_background"
    val USER_TYPE = "user_type"
    val USER_REG_DEVICE = "user_reg_device"
    val PAGE_PROCESSED_URL = "page_processed_url"
    val SELECT_TEXT = "select_text"
    val CHANGE_COLOR = "change_color"
    val USER_REG_DATE = "user_reg_date"
    val SEND_FEEDBACK = "send_feedback"
    val SEARCH = "search"
    val UPGRADE = "upgrade"
    val FOLDER = "folder"
    val VISIT = "visit"
    val CHANGE_FOLDER = "change_folder"
    val PROFILE_IMG = "profile_img"
    val PRIVACY_N_POLICY = "privacy_n_policy"
    val BUG_REPORT = "bug_report"
    val REG_DATE = "reg_date"

    // Check highlight
    val CHECK_HIGHLIGHT = "check_highlight"
    /**
     * SHARE is only placed under the check highlight heading; in code it is an ordinary string
     * with no link to CHECK_HIGHLIGHT.
     */
    val SHARE = "share"
}

/*
 * Holds the string keys used for event tracking as constants in an interface with no methods, so
 * every field is implicitly public, static and final. Each value is a compile-time constant, which
 * Java copies into the class files of the code that reads it, so a changed value reaches callers
 * only once they are recompiled. Entries are grouped loosely by their leading word, and most
 * values are the constant name in lower case. One nested interface, ShareEvents, holds a second,
 * smaller set of short values.
 */
package video.perfection.com.commonbusiness.stat;

/**
 * 事件埋点key
 */
public interface EventKeys {

    /**
     * Opens the first group, whose values share leading words such as bf and plxq with later
     * entries. The value string, not the constant name, is what receiving code sees, so renaming a
     * constant leaves the key unchanged, while editing its value changes the key itself. A new
     * value must differ from every existing one, or the two entries become impossible to tell
     * apart once reduced to the string.
     */
    String VIDEO_MORE_WINDOW_SHOW = "video_more_window_show";
    String BF_TX = "bf_tx";
    String BF_TXGZ = "bf_txgz";
    String BF_SRK = "bf_srk";
    String BF_PLICON = "bf_plicon";
    String BF_LIKEICON = "bf_likeicon";
    String BF_DISLIKE = "bf_dislike";
    String BF_MORE = "bf_more";
    String BF_SHARE = "bf_share";
    String PLXQ_CLICKPL = "plxq_clickpl";
    String VIDEO_SHARE_WINDOW_SHOW = "video_share_window_show";
    String VIDEO_SHARE_CLICK_WAY = "video_share_click_way";
    String VIDEO_MORE_CLICK_RECOMMEND_LESS = "video_more_click_recommend_less";
    String VIDEO_MORE_CLICK_REPORT = "video_more_click_report";
    String REPORT_VIDEO_PAGE_VIEW = "report_video_page_view";
    String REPORT_VIDEO_SEND_CLICK = "report_video_send_click";
    String REPORT_VIDEO_BACK_CLICK = "report_video_back_click";
    String BFZTSB = "bfztsb";
    String BFJZSB = "bfjzsb";
    String BFQQ = "bfqq";
    String ZDCFBF = "zdcfbf";
    String BF_PV = "bf_pv";

    /**
     * The comment_* keys here and the plxq_* and bfpl_* keys below are separate strings; nothing
     * in this interface links them, so a caller must pick the exact one it means.
     */
    String LIKE_VIDEO_PLAY = "like_video_play";
    String COMMENT_RAISE = "comment_raise";
    String COMMENT_VIEW = "comment_view";
    String COMMENT_CLICK = "comment_click";
    String COMMENT_INPUT_CLICK = "comment_input_click";
    String COMMENT_CANCEL = "comment_cancel";
    String COMMENT_SUCCESS = "comment_success";
    String COMMENT_REPLY = "comment_reply";
    String COMMENT_REPLY_SUCCESS = "comment_reply_success";
    String COMMENT_DELETE = "comment_delete";
    String COMMENT_COPY = "comment_copy";
    String COMMENT_COMPLAINT = "comment_complaint";
    /**
     * Unlike its neighbours, this value keeps an upper-case B, comment_inputBox, so it is not the
     * constant name in lower case; any case-sensitive comparison must use the value exactly as
     * written here.
     */
    String COMMENT_INPUT_BOX = "comment_inputBox";
    String COMMENT_DURATION = "comment_duration";
    String COMMENT_FAIL = "comment_fail";
    String COMMENT_DETAIL = "comment_detail";
    String COMMENT_DETAIL_CLOSE = "comment_detail_close";
    String COMMENT_AVATAR = "comment_avatar";
    String COMMENT_NAME = "comment_name";
    String COMMENT_TEXT_CLICK = "comment_text_click";
    String COMMENT_REPORT_CLICK = "comment_report_click";
    String COMMENT_DELETE_CLICK = "comment_delete_click";
    String LOGOUT = "logout";
    String LOGIN = "login";
    String SHARE_CLICK_BTN = "share_click_btn";


    String BFPL_PV = "bfpl_pv";
    String BFPL_BACK = "bfpl_back";
    String BFPL_SEND = "bfpl_send";
    String BFPL_TS = "bfpl_ts";
    String PLSRY_PV = "plsry_pv";
    String PLXQ_PV = "plxq_pv";
    String PLXQ_GB = "plxq_gb";
    String PLXQ_SRK = "plxq_srk";
    String PLXQ_LIKE = "plxq_like";
    String PLXQ_DISLIKE = "plxq_dislike";
    String PLXQ_FYLOADING = "plxq_fyloading";
    String PLXQ_SENDTS = "plxq_sendts";
    String PLXQ_HUIFUTS = "plxq_huifuts";
    String PLXQ_CHANGAN = "plxq_changan";
    String PLXQ_SHANCHU = "plxq_shanchu";
    String PLXQ_TOUSU = "plxq_tousu";
    String PLXQ_SCCLICK = "plxq_scclick";
    String PLXQ_FZCLICK = "plxq_fzclick";
    String PLXQ_TSCLICK = "plxq_tsclick";
    String PLTS_PV = "plts_pv";
    String PLTS_TJCLICK = "plts_tjclick";
    String PLTS_FHCLICK = "plts_fhclick";
    /**
     * The value starts with an underscore and switches to camel case, _uniqueId, which sets it
     * apart from the snake_case keys around it; code that builds or parses keys by rule would have
     * to treat it as a special case.
     */
    String UNIQUE_ID = "_uniqueId";
    String ME_PV = "me_pv";
    String ME_JJCLICK = "me_jjclick";
    String ME_GRZLCLICK = "me_grzlclick";
    String ME_LIKE = "me_like";
    String ME_FLLOWS = "me_fllows";
    String ME_XHLOADING = "me_xhloading";
    String ME_GZLOADING = "me_gzloading";
    String ME_XHCARDCLICK = "me_xhcardclick";
    String ME_FLIOWBTN = "me_fliowbtn";
    String ME_DISFLLOW = "me_disfllow";
    String ME_BACK = "me_back";
    String ME_UPMAN = "me_upman";
    String ME_JIESHAO = "me_jieshao";
    String ME_UPVBTN = "me_upvbtn";
    String ME_MORE = "me_more";
    String PROFILEPAGE_AVATAR = "profilepage_avatar";
    String PROFILEPAGE_KDID = "profilepage_kdid";
    String PROFILEPAGE_SIGNATURE = "profilepage_signature";
    String SETTING_ADMIN = "setting_admin";
    String SETTING_KDID_SUCCESS = "setting_kdid_success";
    /**
     * Four entries here are single words rather than prefixed phrases; DAILY_TASK is the odd one,
     * since its value is dailyTask in camel case, not daily_task.
     */
    String GENDER = "gender";
    String AGE = "age";
    String WALLET = "wallet";
    String DAILY_TASK = "dailyTask";
    String ME_TXCLICK = "me_txclick";
    String UGC_HOME_SHARE = "ugc_home_share";
    String ADDFRIEND_ENTRANCE = "addfriend_entrance";
    String USER_EDIT_CLICK_PORTRAIT = "user_edit_click_portrait";
    String ISME_SAVE = "isme_save";
    String USER_EDIT_CLICK_TAKE_PHOTO = "user_edit_click_take_photo";
    String USER_EDIT_CLICK_PICK_FROM_GALLERY = "user_edit_click_pick_from_gallery";
    String USER_EDIT_CLICK_NICKNAME = "user_edit_click_nickname";
    /**
     * share_click_way here and video_share_click_way above are separate keys, as are share_success
     * here and the success_* values in ShareEvents; nothing in the interface maps one set to the
     * other.
     */
    String SHARE_CLICK_WAY = "share_click_way";
    String SHARE_SUCCESS = "share_success";
    String LOGIN_TEL_NEXT = "login_tel_next";
    String LOGIN_TEL_CAPTCHA_SUCCESS = "login_tel_captcha_success";
    String LOGIN_TEL_CAPTCHA_AGAIN = "login_tel_captcha_again";
    String LOGIN_TEL_SUCCESS = "login_tel_success";
    String BIND_PHONE_FROM_MY_WALLET = "bind_phone_from_my_wallet";
    String TEL_BINDING_ACCOUNT = "tel_binding_account";
    String TEL_BINDING_WITHDRAW = "tel_binding_withdraw";
    String TEL_BINDING_ADDFRIEND = "tel_binding_addfriend";
    String UPMAN_BACK = "upman_back";
    String UPMAN_CLICKTX = "upman_clicktx";
    String UPMAN_FANS = "upman_fans";
    String UPMAN_FOLLOWS = "upman_follows";
    String UPMAN_VIEDO = "upman_viedo";
    String UPMAN_FLLOW = "upman_fllow";
    String UPMAN_DISFLLOW = "upman_disfllow";
    String UPMAN_PV = "upman_pv";
    String UPMAN_DURATION = "upman_duration";
    /**
     * Name and value are spelled differently: the constant says FYLOADING while the string reads
     * upman_fyloaging, and only the string is visible outside the code, so searches over recorded
     * keys must use that spelling.
     */
    String UPMAN_FYLOADING = "upman_fyloaging";
    String UPMAN_CARD = "upman_card";
    String UPMAN_CARDCLICK = "upman_cardclick";

    String FAVORITE_CLICK = "favorite_click";

    String DISLIKE_CLICK = "dislike_click";
    String BFKD = "bfkd";
    String TIME = "time";

    String BF_SLIDEBACK = "bf_slideback";
    String BF_LEFTSLIDE = "bf_leftslide";
    String BF_CHANGAN = "bf_changan";
    String BF_REFRESH = "bf_refresh";
    String BF_DOWNSLIDE = "bf_downslide";
    String BF_UPSLIDE = "bf_upslide";
    String BF_BACK = "bf_back";

    String REPORT_PAGE_VIEW = "report_page_view";
    String LISTPLY_CLICK = "listply_click";
    String FULLPLY_CLICK = "fullply_click";

    String TAB_MINE_CLICK = "tab_mine_click";
    /**
     * TAB_MINEN_CLICK differs from TAB_MINE_CLICK above by one letter in both name and value, so
     * the two are distinct keys, and one can be typed for the other without any compile error.
     */
    String TAB_MINEN_CLICK = "tab_minen_click";

    String TAB_CAMERA_CLICK = "tab_camera_click";
    String TAB_RECOMMEND_CLICK = "tab_recommend_click";
    String RECOMMEND_TAB_CLICK_FAST_TOP = "recommend_tab_click_fast_top";
    String TAB_RECOMMEND_EXIT = "tab_recommend_exit";

    /**
     * Many of the recommend_* entries below have follow_* counterparts further down with the same
     * endings, such as auto_pull_down_refresh and load_data_fail; adding an ending to one group
     * does not add it to the other.
     */
    String RECOMMEND_CLIENT_SHOW = "recommend_client_show";
    String RECOMMEND_FEED = "recommend_feed";
    String RECOMMEND_PAGE_VIEW = "recommend_page_view";
    String RECOMMEND_AUTO_PULL_DOWN_REFRESH = "recommend_auto_pull_down_refresh";
    String RECOMMEND_HAND_PULL_DOWN_REFRESH = "recommend_hand_pull_down_refresh";
    String RECOMMEND_PULL_UP_LOAD_DATA = "recommend_pull_up_load_data";
    String RECOMMEND_DISLIKE_VIEW_SHOW = "recommend_dislike_view_show";
    String RECOMMEND_DISLIKE_VIEW_CLICK = "recommend_dislike_view_click";
    String RECOMMEND_NETWORK_CLICK_REFRESH = "recommend_network_click_refresh";
    String RECOMMEND_SERVER_ERROR_CLICK_REFRESH = "recommend_server_error_click_refresh";
    String RECOMMEND_LOAD_DATA_SUCCESS = "recommend_load_data_success";
    String RECOMMEND_LOAD_DATA_FAIL = "recommend_load_data_fail";
    String RECOMMEND_LOAD_DATA_EMPTY = "recommend_load_data_empty";

    String SUBSCRIBED = "subscribed";
    String TAB_FOLLOW_CLICK = "tab_follow_click";
    String FOLLOW_TAB_CLICK_FAST_TOP = "follow_tab_click_fast_top";
    String TAB_FOLLOW_EXIT = "tab_follow_exit";
    /**
     * From here to SOURCE the values are identifiers and short nouns such as video_id, user_id,
     * op, way, type and page rather than action phrases; IMPRESSION_ID breaks the snake_case
     * pattern with impressionId.
     */
    String VIDEO_ID = "video_id";
    String CONTENT_ID = "content_id";
    String IMPRESSION_ID = "impressionId";
    String COMMENT_ID = "comment_id";
    String COMMENT_HEADER_ID = "comment_header_id";
    String USER_ID = "user_id";
    String OP = "op";
    String WAY = "way";
    String REPORT_ID = "report_id";
    String AUTHOR_ID = "author_id";
    String TYPE = "type";
    String PAGE = "page";
    String SOURCE = "source";

    /**
     * A nested interface inside an interface is implicitly public and static, so these constants
     * are reached as EventKeys.ShareEvents.CLICK and so on, or unqualified from a class that
     * implements ShareEvents itself. Implementing EventKeys alone brings only the ShareEvents name
     * into scope, not CLICK or SHOW on their own. Its values click, show, close and the success_*
     * strings are generic words, and none equals a value in the outer interface.
     */
    interface ShareEvents {
        String CLICK = "click";
        String SHOW = "show";
        String CLOSE = "close";
        String SUCCESS_PYQ = "success_pyq";
        String SUCCESS_WX = "success_wx";
        String SUCCESS_QQ = "success_qq";
    }

    String TAB_MESSAGE_EXIT = "tab_message_exit";
    String TAB_MESSAGE_DURATION = "tab_message_duration";
    String MESSAGE_COMMENT_DELETE = "message_comment_delete";
    String MESSAGE_COMMENT_DELETE_SUCCESS = "message_comment_delete_success";
    String MESSAGE_COMMENT_TEXT_CLICK = "message_comment_text_click";
    String MESSAGE_COMMENT_AVATAR = "message_comment_avatar";
    String MESSAGE_COMMENT_NAME = "message_comment_name";
    String MESSAGE_COMMENT_VIDEO = "message_comment_video";
    String MESSAGE_COMMENT_REPLY_SUCCESS = "message_comment_reply_success";

    String MESSAGE_LIKE_USER_DETAIL = "message_like_user_detail";

    String USER_EDIT_CLICK_SUMMARY = "user_edit_click_summary";
    String USER_EDIT_PAGE_VIEW = "user_edit_page_view";

    String PUSH_ARRIVE = "push_arrive";
    String PUSH_SHOW = "push_show";
    String PUSH_CLICK = "push_click";

    String SEND_HTML = "send_html";
    String SEND_UPAMN = "send_upamn";
    String SEND_BOFANG = "send_bofang";
    String PUSH_LOAD_IMG_ERR = "push_load_img_err";
    String PUSH_LOAD_IMG_SUCC = "push_load_img_succ";
    String PUSH_DEL_BY_SYS = "push_del_by_sys";

    /**
     * Two prefixes sit together here, set_ and setting_, along with user_logout_click; a filter on
     * set_ alone would miss the setting_* values, because setting_ does not start with set_.
     */
    String SET_PV = "set_pv";
    String SET_BACK = "set_back";
    String SET_HCQL = "set_hcql";
    String SET_YJFK = "set_yjfk";
    String SET_YHXY = "set_yhxy";
    String SET_JCXB = "set_jcxb";
    String SET_DAFEN = "set_dafen";
    String USER_LOGOUT_CLICK = "user_logout_click";
    String SET_UPDATE = "set_update";
    String SET_UPLATER = "set_uplater";
    String SETTING_PLAY_MODE_HARDCODEC = "setting_play_mode_hardcodec";
    String SETTING_PLAY_MODE_PRELOAD = "setting_play_mode_preload";

    String FEEDBACK_BACK = "feedback_back";
    String FEEDBACK_SEND = "feedback_send";

    String REPORT_SEND_CLICK = "report_send_click";

    /**
     * Another camel-case value, mp4PreCache, among snake_case neighbours; compare it exactly as
     * written.
     */
    String MP4_PRE_CACHE = "mp4PreCache";

    String USE_TIME = "use_time";
    String USER_LOGIN_CLICK_CANCEL = "user_login_click_cancel";
    String USER_LOGIN_ENTER_VIEW = "user_login_enter_view";
    String USER_LOGIN_CLICK_WAY = "user_login_click_way";

    String UGC_TAB_SHOOT_CLICK = "ugc_tab_shoot_click";
    String UGC_TAB_ALBUM_CLICK = "ugc_tab_album_click";
    String UGC_CLOSE_SHOOT_CLICK = "ugc_close_shoot_click";
    String UGC_BEAUTY_SWITCH = "ugc_beauty_switch";
    String UGC_CAMERA_SWITCH = "ugc_camera_switch";
    String UGC_SHOOT_BUTTON_CLICK = "ugc_shoot_button_click";
    String UGC_DELETE_BUTTON_CLICK = "ugc_delete_button_click";
    String UGC_SHOOT_NEXT_CLICK = "ugc_shoot_next_click";
    String UGC_CUT_TAB_CLICK = "ugc_cut_tab_click";
    String UGC_SUBTITLE_TAB_CLICK = "ugc_subtitle_tab_click";
    String UGC_STICKERS_TAB_CLICK = "ugc_stickers_tab_click";
    String UGC_FILTER_TAB_CLICK = "ugc_filter_tab_click";
    String UGC_VOICE_TAB_CLICK = "ugc_voice_tab_click";
    String UGC_CUT_CANCEL_CLICK = "ugc_cut_cancel_click";
    String UGC_CUT_COMPLETE_CLICK = "ugc_cut_complete_click";
    /**
     * This value ends with an underscore, as do UGC_STICKERS_SELECT and UGC_FILTER_SELECT below,
     * so unlike the other ugc_* keys it reads as an incomplete phrase; nothing in this interface
     * appends to it, so any completion happens in the code that uses it.
     */
    String UGC_SUBTITLE_SELECT = "ugc_subtitle_select_";
    String UGC_SUBTITLE_DELETE_CLICK = "ugc_subtitle_delete_click";
    String UGC_SUBTITLE_CANCEL_CLICK = "ugc_subtitle_cancel_click";
    String UGC_SUBTITLE_COMPLETE_CLICK = "ugc_subtitle_complete_click";
    String UGC_STICKERS_SELECT = "ugc_stickers_select_";
    String UGC_STICKERS_DELETE_CLICK = "ugc_stickers_delete_click";
    String UGC_STICKERS_CANCEL_CLICK = "ugc_stickers_cancel_click";
    String UGC_STICKERS_COMPLETE_CLICK = "ugc_stickers_complete_click";

    String MESSAGE_EXIT = "message_exit";
    String GOSSIP_EXIT = "gossip_exit";
    String MESSAGE_CLICK = "message_click";
    String GOSSIP_CLICK = "gossip_click";
    String MESSAGE_GOSSIP_NAME = "message_gossip_name";
    String MESSAGE_GOSSIP_AVATAR = "message_gossip_avatar";
    String MESSAGE_GOSSIP_VIDEO = "message_gossip_video";
    String MESSAGE_INVITE_HONGBAO = "message_invite_hongbao";
    String FOLLOW_PAGE_VIEW = "follow_page_view";
    String FOLLOW_CLICK_LOGIN = "follow_click_login";
    String FOLLOW_CLICK_DISCOVER_USER = "follow_click_discover_user";
    String FOLLOW_AUTO_PULL_DOWN_REFRESH = "follow_auto_pull_down_refresh";
    String FOLLOW_HAND_PULL_DOWN_REFRESH = "follow_hand_pull_down_refresh";
    String FOLLOW_PULL_UP_LOAD_DATA = "follow_pull_up_load_data";
    String FOLLOW_NETWORK_CLICK_REFRESH = "follow_network_click_refresh";
    String FOLLOW_SERVER_ERROR_CLICK_REFRESH = "follow_server_error_click_refresh";
    String FOLLOW_LOAD_DATA_SUCCESS = "follow_load_data_success";
    String FOLLOW_LOAD_DATA_FAIL = "follow_load_data_fail";
    String FOLLOW_LOAD_DATA_EMPTY = "follow_load_data_empty";
    String FOLLOW_DISCOVER_CLICK_BACK = "follow_discover_click_back";
    String FOLLOW_DISCOVER_PAGE_VIEW = "follow_discover_page_view";
    String FOLLOW_DISCOVER_ADD_FOLLOW_USER = "follow_discover_add_follow_user";
    String FOLLOW_DISCOVER_CANCEL_FOLLOW_USER = "follow_discover_cancel_follow_user";
    String FOLLOW_DISCOVER_ACCESS_USER_HOMEPAGE = "follow_discover_access_user_homepage";
    String FOLLOW_FROM_SEARCHRESULTS = "follow_from_searchresults";
    String UNFOLLOW_FROM_SEARCHRESULTS="unfollow_from_searchresults";
    /**
     * login_from_mines here and login_from_mine_tab below are different strings, as are
     * login_from_detail_comment and login_from_comment; each is matched only by its exact value.
     */
    String LOGIN_FROM_MINES = "login_from_mines";
    String LOGIN_FROM_DETAIL_COMMENT = "login_from_detail_comment";
    String GESTURE_CLICK_VOICE = "gesture_click_voice";
    String GESTURE_CLICK_DOUBLE_LIKE = "gesture_click_double_like";
    String GESTURE_PRESS = "gesture_press";
    String GESTURE_PRESS_DISLIKE = "gesture_press_dislike";
    String GESTURE_PRESS_REPORT = "gesture_press_report";
    String PUSH_PAGE_JUMP = "push_page_jump";
    String DISLIKE_MENU_CLICK = "dislike_menu_click";
    String UGC_PLUG_SUCCESS = "ugc_plug_success";
    String UGC_PLUG_FAIL = "ugc_plug_fail";
    String PLAY_PLUG_SUCCESS = "play_plug_success";
    String PLAY_PLUG_FAIL = "play_plug_fail";
    /**
     * Success keys end in success in some places and succ in others, such as plugin_install_succ
     * and push_load_img_succ, so code matching on an ending must allow both.
     */
    String PLUGIN_INSTALL_SUCC = "plugin_install_succ";
    String PLUGIN_INSTALL_ERR = "plugin_install_err";


    String UGC_FILTER_SELECT = "ugc_filter_select_";
    String UGC_FILTER_CANCEL_CLICK = "ugc_filter_cancel_click";
    String UGC_FILTER_COMPLETE_CLICK = "ugc_filter_complete_click";
    String UGC_VOICE_CANCEL_CLICK = "ugc_voice_cancel_click";
    String UGC_VOICE_COMPLETE_CLICK = "ugc_voice_complete_click";
    String UGC_EDIT_CLOSE = "ugc_edit_close";
    String UGC_EDIT_PUBLISH = "ugc_edit_publish";
    String UGC_EDIT_SAY_CLICK = "ugc_edit_say_click";
    String UGC_CLOSE_ALBUM_CLICK = "ugc_close_album_click";
    String UGC_SELECT_VIDEO = "ugc_select_video";
    String UGC_ALBUM_NEXT_CLICK = "ugc_album_next_click";
    String UGC_FAIL_PUBLISH = "ugc_fail_publish";
    String UGC_SUCCESS_PUBLISH = "ugc_success_publish";
    String UGC_PRODUCE_CLOSE = "ugc_produce_close";
    String UGC_PUBLISH_CLOSE = "ugc_publish_close";
    String UGC_EDIT_TITLE = "ugc_edit_title";
    String UGC_POPUP_UNTITLED = "ugc_popup_untitled";
    String LOGIN_FROM_COMMENT = "login_from_comment";
    String LOGIN_FROM_REPLY = "login_from_reply";
    String LOGIN_FROM_TOPFOLLOW = "login_from_topfollow";
    String LOGIN_FROM_FOLLOW = "login_from_follow";
    String LOGIN_FROM_LIKE = "login_from_like";
    String LOGIN_FROM_HOME_FOLLOW = "login_from_home_follow";
    String LOGIN_FROM_MINE_TAB = "login_from_mine_tab";
    String LOGIN_FROM_UGC_TAB = "login_from_ugc_tab";
    String LOGIN_FROM_MSG = "login_from_msg";

    String ADDFRIEND_WEIBO_FIND = "addfriend_weibo_find";
    String ADDFRIEND_WEIBO_INVITE = "addfriend_weibo_invite";
    String ADDFRIEND_CONTACTS_FIND = "addfriend_contacts_find";
    String ADDFRIEND_CONTACTS_INVITE = "addfriend_contacts_invite";
    String ADDFRIEND_WEIBO_EXCHANGE = "addfriend_weibo_exchange";

    /**
     * Several values in this block are bare words: drag, pause, follow and details. follow is also
     * the leading word of every follow_* value above, so a startsWith check on follow would match
     * them all, while details_close begins with details.
     */
    String DETAILS_CLOSE = "details_close";//	点击详情页关闭按钮退出
    String DRAG = "drag";
    String PAUSE = "pause";
    String FOLLOW = "follow";
    String NET_CHOICE = "net_choice";
    String DETAILS = "details";

    String MESSAGE_LIKE_USER_JUMP = "message_like_user_jump";
    String MESSAGE_FOLLOW_HOMEPAGE_FOLLOW = "message_follow_homepage_follow";
    String MESSAGE_SYSTEM_DELETE = "message_system_delete"; //系统消息删除点击
    String MESSAGE_SYSTEM_DELETE_SUCCESS = "message_system_delete_success"; //系统消息删除完成

    String NET_TRY_AGAIN = "net_try_again"; //	无网络时点击重试
    String NET_SET = "net_set"; //	无网络时进入网络设置页面
    String DATA_INVALID_DATA_REQUEST = "data_invalid_data_request";
    String DNS_CHANGE_EVENT = "dns_change_event"; //域名切换事件上传
    String NET_CHECK_EVENT = "net_check_event";

    String PUSH_GUIDE_OPEN_CLICK = "push_guide_open_click"; //点击引导开启推送
    String PUSH_GUIDE_OPEN_SHOW = "push_guide_open_show"; //曝光引导开启推送

    String SEARCH_CLICK = "search_click"; // 搜索点击事件
    String SEARCH_NORESULT = "search_noresult"; //无搜索结果
    String SEARCH_KEYWORD = "search_keyword";
    String SQUARE_LIST_IMAGE_SHOW = "square_list_image_show";

    String KDMONEY_HERE_SHOW = "kdmoney_here_show"; //kd币定位角标曝光
    String KDMONEY_HERE_CLICK = "kdmoney_here_click"; //kd币定位角标点击

    String KDMONEY_GET_SHOW = "kdmoney_get_show"; //领kd币角标曝光
    String KDMONEY_GET_CLICK = "kdmoney_get_click"; //领kd币角标点击

    String KDMONEY_POPUP_SHOW = "kdmoney_popup_show";//	kd币弹框曝光
    String KDMONEY_POPUP_CLOSE = "kdmoney_popup_close";//	kd币弹框关闭
    String KDMONEY_POPUP_OPEN = "kdmoney_popup_open";//	kd币弹框打开
    String KDMONEY_CLICK = "kdmoney_click";//	点击kd币弹框主按钮

    /**
     * share_hb is a prefix of share_hb_popup as a string, so prefix matching cannot tell them
     * apart.
     */
    String SHARE_HB_POPUP = "share_hb_popup";
    String SHARE_HB = "share_hb";

    String UGC_GUIDE_TAB_CLICK = "ugc_guide_tab_click";// ugc引导界面tab点击

    /**
     * play is likewise the leading word of play_error, play_plug_success and play_plug_fail.
     */
    String PLAY = "play";
    String PLAY_ERROR = "play_error";


    String APP_CRASH = "app_crash"; // app出现无法容错的Crash

    String APP_START = "app_start"; //进入APP首页
    String APP_EXIT = "app_exit";   //退出APP
    /**
     * event is the leading word of both keys that follow, so the three values nest as prefixes in
     * the same way as play and follow.
     */
    String EVENT = "event";

    String EVENT_CLIENT_API_ERROR="event_client_api_error";
    //获取播放网址
    String EVENT_API_GET_PLAY_URL="event_api_get_play_url";
}

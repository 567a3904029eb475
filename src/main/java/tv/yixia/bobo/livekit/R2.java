/*
 * Holds the integer identifiers of the app's Android resources as compile-time constants, with one
 * nested holder class per resource kind: strings, integers, view ids, drawables, dimensions,
 * colors, booleans, theme attributes and arrays. Each field is a static final int with a literal
 * initializer, so javac folds the number into any class that reads it, and the field can appear
 * where Java demands a constant expression, such as annotation arguments and switch case labels.
 * Each field carries the support-library annotation for its kind, so lint can flag an id of one
 * kind passed where another kind is expected. No code runs here and no state is kept; an id
 * becomes a value only when it is handed to Resources, Theme or View lookups, and those lookups
 * return the intended resource only if the number matches the entry in the app's packaged resource
 * table.
 */
package tv.yixia.bobo.livekit;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * All members are static, so callers reach a value as R2.kind.name without an instance; for
 * example R2.string.app_name is 2132082744. Each field is a constant expression, so a class that
 * reads one keeps the literal in its own bytecode, and editing a value here changes nothing for
 * already-compiled callers until they are rebuilt too. The numeric bands of the holder classes do
 * not overlap: array 2130903041, attr 2130968577 to 2130968992, bool 2131034113 to 2131034117,
 * color 2131099649 to 2131099748, dimen 2131230721 to 2131230848, drawable 2131296257 to
 * 2131296389, id 2131492865 to 2131493154, integer 2131558401 to 2131558407, string 2132082689 to
 * 2132082838. So no int appears in two groups, even where two groups reuse the same field name.
 */
public final class R2 {
    public static final class string {
        /**
         * First entry of the group, at position 0, so its value is the band's base. Field names
         * here must match the resource names exactly, including case and underscores, which is why
         * this one stays N_A rather than a lower-case form.
         */
        @StringRes
        public static final int N_A = 2132082689;
        @StringRes
        public static final int TrackType_audio = 2132082690;
        @StringRes
        public static final int TrackType_metadata = 2132082691;
        @StringRes
        public static final int TrackType_subtitle = 2132082692;
        @StringRes
        public static final int TrackType_timedtext = 2132082693;
        @StringRes
        public static final int TrackType_unknown = 2132082694;
        @StringRes
        public static final int TrackType_video = 2132082695;
        /**
         * This entry and the VideoView_ entries after it form a contiguous run from 2132082696 to
         * 2132082711. They are still independent constants, and nothing in this class ties any of
         * them to a particular screen or player.
         */
        @StringRes
        public static final int VideoView_ar_16_9_fit_parent = 2132082696;
        @StringRes
        public static final int VideoView_ar_4_3_fit_parent = 2132082697;
        @StringRes
        public static final int VideoView_ar_aspect_fill_parent = 2132082698;
        @StringRes
        public static final int VideoView_ar_aspect_fit_parent = 2132082699;
        @StringRes
        public static final int VideoView_ar_aspect_wrap_content = 2132082700;
        @StringRes
        public static final int VideoView_ar_match_parent = 2132082701;
        @StringRes
        public static final int VideoView_error_button = 2132082702;
        @StringRes
        public static final int VideoView_error_text_invalid_progressive_playback = 2132082703;
        @StringRes
        public static final int VideoView_error_text_unknown = 2132082704;
        @StringRes
        public static final int VideoView_player_AndroidMediaPlayer = 2132082705;
        @StringRes
        public static final int VideoView_player_IjkExoMediaPlayer = 2132082706;
        @StringRes
        public static final int VideoView_player_IjkMediaPlayer = 2132082707;
        @StringRes
        public static final int VideoView_player_none = 2132082708;
        @StringRes
        public static final int VideoView_render_none = 2132082709;
        @StringRes
        public static final int VideoView_render_surface_view = 2132082710;
        @StringRes
        public static final int VideoView_render_texture_view = 2132082711;
        /**
         * The short names a_cache and v_cache, and others such as fps, vdec and tcp_speed further
         * down, are separate string ids like every other entry. They share no value or group with
         * similarly named ids elsewhere in R2.
         */
        @StringRes
        public static final int a_cache = 2132082712;
        @StringRes
        public static final int abc_action_bar_home_description = 2132082713;
        @StringRes
        public static final int abc_action_bar_home_description_format = 2132082714;
        @StringRes
        public static final int abc_action_bar_home_subtitle_description_format = 2132082715;
        @StringRes
        public static final int abc_action_bar_up_description = 2132082716;
        @StringRes
        public static final int abc_action_menu_overflow_description = 2132082717;
        @StringRes
        public static final int abc_action_mode_done = 2132082718;
        @StringRes
        public static final int abc_activity_chooser_view_see_all = 2132082719;
        @StringRes
        public static final int abc_activitychooserview_choose_application = 2132082720;
        @StringRes
        public static final int abc_capital_off = 2132082721;
        @StringRes
        public static final int abc_capital_on = 2132082722;
        @StringRes
        public static final int abc_font_family_body_1_material = 2132082723;
        @StringRes
        public static final int abc_font_family_body_2_material = 2132082724;
        @StringRes
        public static final int abc_font_family_button_material = 2132082725;
        @StringRes
        public static final int abc_font_family_caption_material = 2132082726;
        @StringRes
        public static final int abc_font_family_display_1_material = 2132082727;
        @StringRes
        public static final int abc_font_family_display_2_material = 2132082728;
        @StringRes
        public static final int abc_font_family_display_3_material = 2132082729;
        @StringRes
        public static final int abc_font_family_display_4_material = 2132082730;
        @StringRes
        public static final int abc_font_family_headline_material = 2132082731;
        @StringRes
        public static final int abc_font_family_menu_material = 2132082732;
        @StringRes
        public static final int abc_font_family_subhead_material = 2132082733;
        @StringRes
        public static final int abc_font_family_title_material = 2132082734;
        @StringRes
        public static final int abc_search_hint = 2132082735;
        @StringRes
        public static final int abc_searchview_description_clear = 2132082736;
        @StringRes
        public static final int abc_searchview_description_query = 2132082737;
        @StringRes
        public static final int abc_searchview_description_search = 2132082738;
        @StringRes
        public static final int abc_searchview_description_submit = 2132082739;
        @StringRes
        public static final int abc_searchview_description_voice = 2132082740;
        @StringRes
        public static final int abc_shareactionprovider_share_with = 2132082741;
        @StringRes
        public static final int abc_shareactionprovider_share_with_application = 2132082742;
        @StringRes
        public static final int abc_toolbar_collapse_description = 2132082743;
        /**
         * Worked position check: app_name is entry 55 of the group, and 2132082689 + 55 =
         * 2132082744, the literal on the next line. Inserting or removing an entry above it would
         * shift this arithmetic, but not the literal, which is fixed.
         */
        @StringRes
        public static final int app_name = 2132082744;
        @StringRes
        public static final int bit_rate = 2132082745;
        @StringRes
        public static final int close = 2132082746;
        @StringRes
        public static final int exit = 2132082747;
        @StringRes
        public static final int exo_controls_fastforward_description = 2132082748;
        @StringRes
        public static final int exo_controls_next_description = 2132082749;
        @StringRes
        public static final int exo_controls_pause_description = 2132082750;
        @StringRes
        public static final int exo_controls_play_description = 2132082751;
        @StringRes
        public static final int exo_controls_previous_description = 2132082752;
        @StringRes
        public static final int exo_controls_rewind_description = 2132082753;
        @StringRes
        public static final int exo_controls_stop_description = 2132082754;
        @StringRes
        public static final int fps = 2132082755;
        /**
         * Lookups with this id go through the same Resources.getString path as every other entry.
         * The constant alone says nothing about the text stored for it.
         */
        @StringRes
        public static final int ijkplayer_dummy = 2132082756;
        /**
         * The live_bb_ strings run from 2132082757 to 2132082799, directly followed by the
         * live_common_ ones up to 2132082804. Being adjacent in number does not group them in any
         * lookup; each is resolved on its own.
         */
        @StringRes
        public static final int live_bb_cover_desc_text = 2132082757;
        @StringRes
        public static final int live_bb_follow_user_failure_text = 2132082758;
        @StringRes
        public static final int live_bb_follow_user_success_text = 2132082759;
        @StringRes
        public static final int live_bb_gift_left = 2132082760;
        @StringRes
        public static final int live_bb_lbs_text = 2132082761;
        @StringRes
        public static final int live_bb_live_copy_link_success_tip = 2132082762;
        @StringRes
        public static final int live_bb_live_share_content = 2132082763;
        @StringRes
        public static final int live_bb_live_share_title = 2132082764;
        @StringRes
        public static final int live_bb_panel_more_beauty = 2132082765;
        @StringRes
        public static final int live_bb_panel_more_camera = 2132082766;
        @StringRes
        public static final int live_bb_panel_more_money = 2132082767;
        @StringRes
        public static final int live_bb_panel_more_notice = 2132082768;
        @StringRes
        public static final int live_bb_panel_more_title = 2132082769;
        @StringRes
        public static final int live_bb_start_button_text = 2132082770;
        @StringRes
        public static final int live_bb_start_cover_empty_text = 2132082771;
        @StringRes
        public static final int live_bb_start_permission_live_text = 2132082772;
        @StringRes
        public static final int live_bb_start_title_empty_text = 2132082773;
        @StringRes
        public static final int live_bb_switch_camera_text = 2132082774;
        @StringRes
        public static final int live_bb_title_hint_text = 2132082775;
        @StringRes
        public static final int live_bb_title_text = 2132082776;
        @StringRes
        public static final int live_bb_user_add_follow_text = 2132082777;
        @StringRes
        public static final int live_bb_user_add_homepage_text = 2132082778;
        @StringRes
        public static final int live_bb_user_fans_text = 2132082779;
        @StringRes
        public static final int live_bb_user_follow_button_text = 2132082780;
        @StringRes
        public static final int live_bb_user_follow_text = 2132082781;
        @StringRes
        public static final int live_bb_user_like_button_text = 2132082782;
        @StringRes
        public static final int live_bb_user_value_text = 2132082783;
        @StringRes
        public static final int live_bb_video_comment_post_text = 2132082784;
        @StringRes
        public static final int live_bb_video_comment_text = 2132082785;
        @StringRes
        public static final int live_bb_video_comment_title = 2132082786;
        @StringRes
        public static final int live_bb_video_exit_content_text = 2132082787;
        @StringRes
        public static final int live_bb_video_finish_back_text = 2132082788;
        @StringRes
        public static final int live_bb_video_finish_content_text = 2132082789;
        @StringRes
        public static final int live_bb_video_finish_homepage_text = 2132082790;
        @StringRes
        public static final int live_bb_video_online_count_text = 2132082791;
        @StringRes
        public static final int live_bb_video_online_people_text = 2132082792;
        @StringRes
        public static final int live_bb_video_reward_empty_text = 2132082793;
        @StringRes
        public static final int live_bb_video_reward_title_text = 2132082794;
        @StringRes
        public static final int live_bb_video_reward_toolbar_text = 2132082795;
        @StringRes
        public static final int live_bb_video_user_id_text = 2132082796;
        @StringRes
        public static final int live_bb_video_viewer_article_text = 2132082797;
        @StringRes
        public static final int live_bb_video_viewer_fans_text = 2132082798;
        @StringRes
        public static final int live_bb_video_viewer_title = 2132082799;
        @StringRes
        public static final int live_common_cancel_text = 2132082800;
        @StringRes
        public static final int live_common_confirm_text = 2132082801;
        @StringRes
        public static final int live_common_delete_text = 2132082802;
        @StringRes
        public static final int live_common_follow_text = 2132082803;
        @StringRes
        public static final int live_common_send_text = 2132082804;
        @StringRes
        public static final int load_cost = 2132082805;
        @StringRes
        public static final int media_information = 2132082806;
        /**
         * The mi__ and mi_ names are separate fields with separate values (2132082807 onward). A
         * caller must use the exact spelling with the double underscore to reach the first three.
         */
        @StringRes
        public static final int mi__selected_audio_track = 2132082807;
        @StringRes
        public static final int mi__selected_subtitle_track = 2132082808;
        @StringRes
        public static final int mi__selected_video_track = 2132082809;
        @StringRes
        public static final int mi_bit_rate = 2132082810;
        @StringRes
        public static final int mi_channels = 2132082811;
        @StringRes
        public static final int mi_codec = 2132082812;
        @StringRes
        public static final int mi_frame_rate = 2132082813;
        @StringRes
        public static final int mi_language = 2132082814;
        @StringRes
        public static final int mi_length = 2132082815;
        @StringRes
        public static final int mi_media = 2132082816;
        @StringRes
        public static final int mi_pixel_format = 2132082817;
        @StringRes
        public static final int mi_player = 2132082818;
        @StringRes
        public static final int mi_profile_level = 2132082819;
        @StringRes
        public static final int mi_resolution = 2132082820;
        @StringRes
        public static final int mi_sample_rate = 2132082821;
        @StringRes
        public static final int mi_stream_fmt1 = 2132082822;
        @StringRes
        public static final int mi_type = 2132082823;
        @StringRes
        public static final int recent = 2132082824;
        @StringRes
        public static final int sample = 2132082825;
        @StringRes
        public static final int search_menu_title = 2132082826;
        @StringRes
        public static final int seek_cost = 2132082827;
        @StringRes
        public static final int seek_load_cost = 2132082828;
        @StringRes
        public static final int settings = 2132082829;
        @StringRes
        public static final int show_info = 2132082830;
        @StringRes
        public static final int status_bar_notification_info_overflow = 2132082831;
        @StringRes
        public static final int tcp_speed = 2132082832;
        @StringRes
        public static final int toggle_player = 2132082833;
        @StringRes
        public static final int toggle_ratio = 2132082834;
        @StringRes
        public static final int toggle_render = 2132082835;
        @StringRes
        public static final int tracks = 2132082836;
        @StringRes
        public static final int v_cache = 2132082837;
        /**
         * Last string entry, at position 149: 2132082689 + 149 = 2132082838, the top of the string
         * band.
         */
        @StringRes
        public static final int vdec = 2132082838;
    }

    /**
     * Seven integer ids, from 2131558401 to 2131558407. Read one with Resources.getInteger; the
     * int here is the resource's identifier, not the integer it stores.
     */
    public static final class integer {
        @IntegerRes
        public static final int abc_config_activityDefaultDur = 2131558401;
        @IntegerRes
        public static final int abc_config_activityShortDur = 2131558402;
        /**
         * The same name exists as R2.attr.anim_duration, which is 2130968622. This entry is
         * 2131558403. Passing the attr id to getInteger, or this id to a theme attribute lookup,
         * reaches a different resource or fails, so the holder class matters.
         */
        @IntegerRes
        public static final int anim_duration = 2131558403;
        @IntegerRes
        public static final int cancel_button_image_alpha = 2131558404;
        @IntegerRes
        public static final int config_tooltipAnimTime = 2131558405;
        /**
         * An integer-kind entry, so it is read with getInteger. The heart_anim_ entries in the
         * dimen group are different resources with their own values and need the dimension
         * getters.
         */
        @IntegerRes
        public static final int heart_anim_bezier_factor = 2131558406;
        /**
         * Last integer entry, 2131558407. It is an integer resource even though a string entry
         * with a similar prefix, status_bar_notification_info_overflow, sits in the string group.
         */
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 2131558407;
    }

    /**
     * 290 view and value ids, from 2131492865 to 2131493154, rising by one in declaration order.
     * Each is unique within the group, so findViewById and similar id comparisons can tell any two
     * apart. Java names are case-sensitive, and several words appear here in both upper and lower
     * case as distinct fields with distinct values.
     */
    public static final class id {
        /**
         * The upper-case entries from BLOCK through TRIANGLE occupy 2131492865 to 2131492874 at
         * the start of the band. They are separate from lower-case look-alikes later in the group.
         */
        @IdRes
        public static final int BLOCK = 2131492865;
        @IdRes
        public static final int BOTH = 2131492866;
        /**
         * R2.id.BOTTOM is 2131492867 while R2.id.bottom is 2131492902. Code that compares against
         * one will not match the other.
         */
        @IdRes
        public static final int BOTTOM = 2131492867;
        /**
         * LEFT here is 2131492868; the lower-case left further down is 2131493040.
         */
        @IdRes
        public static final int LEFT = 2131492868;
        /**
         * NONE is 2131492869; the lower-case none is 2131493064. A switch over view ids can list
         * both as separate cases because their values differ.
         */
        @IdRes
        public static final int NONE = 2131492869;
        /**
         * NORMAL is 2131492870; the lower-case normal is 2131493065.
         */
        @IdRes
        public static final int NORMAL = 2131492870;
        /**
         * RIGHT is 2131492871; the lower-case right is 2131493077.
         */
        @IdRes
        public static final int RIGHT = 2131492871;
        @IdRes
        public static final int SELECT = 2131492872;
        /**
         * TOP is 2131492873; the lower-case top is 2131493129.
         */
        @IdRes
        public static final int TOP = 2131492873;
        @IdRes
        public static final int TRIANGLE = 2131492874;
        @IdRes
        public static final int action0 = 2131492875;
        @IdRes
        public static final int action_bar = 2131492876;
        @IdRes
        public static final int action_bar_activity_content = 2131492877;
        @IdRes
        public static final int action_bar_container = 2131492878;
        @IdRes
        public static final int action_bar_root = 2131492879;
        @IdRes
        public static final int action_bar_spinner = 2131492880;
        @IdRes
        public static final int action_bar_subtitle = 2131492881;
        @IdRes
        public static final int action_bar_title = 2131492882;
        @IdRes
        public static final int action_container = 2131492883;
        @IdRes
        public static final int action_context_bar = 2131492884;
        @IdRes
        public static final int action_divider = 2131492885;
        @IdRes
        public static final int action_image = 2131492886;
        @IdRes
        public static final int action_menu_divider = 2131492887;
        @IdRes
        public static final int action_menu_presenter = 2131492888;
        @IdRes
        public static final int action_mode_bar = 2131492889;
        @IdRes
        public static final int action_mode_bar_stub = 2131492890;
        @IdRes
        public static final int action_mode_close_button = 2131492891;
        @IdRes
        public static final int action_text = 2131492892;
        @IdRes
        public static final int actions = 2131492893;
        @IdRes
        public static final int activity_chooser_view_content = 2131492894;
        @IdRes
        public static final int add = 2131492895;
        @IdRes
        public static final int alertTitle = 2131492896;
        @IdRes
        public static final int always = 2131492897;
        @IdRes
        public static final int async = 2131492898;
        /**
         * R2.attr.background, 2130968631, shares this name. This id entry is 2131492899, so the id
         * and the attribute are never interchangeable.
         */
        @IdRes
        public static final int background = 2131492899;
        @IdRes
        public static final int beginning = 2131492900;
        @IdRes
        public static final int blocking = 2131492901;
        @IdRes
        public static final int bottom = 2131492902;
        @IdRes
        public static final int buttonPanel = 2131492903;
        @IdRes
        public static final int cancel_action = 2131492904;
        @IdRes
        public static final int checkbox = 2131492905;
        @IdRes
        public static final int chronometer = 2131492906;
        /**
         * The civ_ ids here are view ids. The attr group also has civ_ names (civ_border_color and
         * others), but they are attribute ids with values in the attr band.
         */
        @IdRes
        public static final int civ_avatar = 2131492907;
        @IdRes
        public static final int civ_user_chat_message = 2131492908;
        @IdRes
        public static final int civ_user_icon = 2131492909;
        @IdRes
        public static final int collapseActionView = 2131492910;
        @IdRes
        public static final int contentPanel = 2131492911;
        @IdRes
        public static final int custom = 2131492912;
        @IdRes
        public static final int customPanel = 2131492913;
        @IdRes
        public static final int decor_content_parent = 2131492914;
        @IdRes
        public static final int default_activity_button = 2131492915;
        @IdRes
        public static final int disableHome = 2131492916;
        @IdRes
        public static final int edit_query = 2131492917;
        @IdRes
        public static final int end = 2131492918;
        @IdRes
        public static final int end_padder = 2131492919;
        /**
         * The exo_ ids run contiguously from 2131492920 to 2131492934. Drawables and strings with
         * exo_ names live in their own groups with their own values.
         */
        @IdRes
        public static final int exo_artwork = 2131492920;
        @IdRes
        public static final int exo_content_frame = 2131492921;
        @IdRes
        public static final int exo_controller_placeholder = 2131492922;
        @IdRes
        public static final int exo_duration = 2131492923;
        @IdRes
        public static final int exo_ffwd = 2131492924;
        @IdRes
        public static final int exo_next = 2131492925;
        @IdRes
        public static final int exo_overlay = 2131492926;
        @IdRes
        public static final int exo_pause = 2131492927;
        @IdRes
        public static final int exo_play = 2131492928;
        @IdRes
        public static final int exo_position = 2131492929;
        @IdRes
        public static final int exo_prev = 2131492930;
        @IdRes
        public static final int exo_progress = 2131492931;
        @IdRes
        public static final int exo_rew = 2131492932;
        @IdRes
        public static final int exo_shutter = 2131492933;
        @IdRes
        public static final int exo_subtitles = 2131492934;
        @IdRes
        public static final int expand_activities_button = 2131492935;
        @IdRes
        public static final int expanded_menu = 2131492936;
        @IdRes
        public static final int fill = 2131492937;
        @IdRes
        public static final int fit = 2131492938;
        @IdRes
        public static final int fixed_height = 2131492939;
        @IdRes
        public static final int fixed_width = 2131492940;
        @IdRes
        public static final int forever = 2131492941;
        @IdRes
        public static final int gone = 2131492942;
        @IdRes
        public static final int heart_layout = 2131492943;
        @IdRes
        public static final int home = 2131492944;
        @IdRes
        public static final int homeAsUp = 2131492945;
        /**
         * R2.attr.icon, 2130968739, shares this name; this id is 2131492946.
         */
        @IdRes
        public static final int icon = 2131492946;
        @IdRes
        public static final int icon_group = 2131492947;
        /**
         * The id_ prefixed entries run from 2131492948 to 2131493024 in alphabetical order. Their
         * values follow only from their place in the declaration list, not from any other meaning
         * of the name.
         */
        @IdRes
        public static final int id_arrow_imageView = 2131492948;
        @IdRes
        public static final int id_bottom_comment_imageView = 2131492949;
        @IdRes
        public static final int id_bottom_item_view = 2131492950;
        @IdRes
        public static final int id_cancel_button = 2131492951;
        @IdRes
        public static final int id_comment_content_textView = 2131492952;
        @IdRes
        public static final int id_comment_cover_imageView = 2131492953;
        @IdRes
        public static final int id_comment_date_textView = 2131492954;
        @IdRes
        public static final int id_comment_delete_textView = 2131492955;
        @IdRes
        public static final int id_comment_name_textView = 2131492956;
        @IdRes
        public static final int id_confirm_button = 2131492957;
        @IdRes
        public static final int id_container_item_view = 2131492958;
        @IdRes
        public static final int id_content_editText = 2131492959;
        @IdRes
        public static final int id_empty_textView = 2131492960;
        @IdRes
        public static final int id_follow_textView = 2131492961;
        @IdRes
        public static final int id_like_textView = 2131492962;
        @IdRes
        public static final int id_live_back_button = 2131492963;
        @IdRes
        public static final int id_live_comment_imageView = 2131492964;
        @IdRes
        public static final int id_live_count_textView = 2131492965;
        @IdRes
        public static final int id_live_cover_add_imageView = 2131492966;
        @IdRes
        public static final int id_live_exit_imageView = 2131492967;
        @IdRes
        public static final int id_live_finish_textView = 2131492968;
        @IdRes
        public static final int id_live_follow_button = 2131492969;
        @IdRes
        public static final int id_live_homepage_button = 2131492970;
        @IdRes
        public static final int id_live_lbs_textView = 2131492971;
        @IdRes
        public static final int id_live_mail_imageView = 2131492972;
        @IdRes
        public static final int id_live_name_textView = 2131492973;
        @IdRes
        public static final int id_live_panel_view = 2131492974;
        @IdRes
        public static final int id_live_rank_view = 2131492975;
        @IdRes
        public static final int id_live_share_imageView = 2131492976;
        @IdRes
        public static final int id_live_start_button = 2131492977;
        @IdRes
        public static final int id_live_switcher_view = 2131492978;
        @IdRes
        public static final int id_live_title_edittext = 2131492979;
        @IdRes
        public static final int id_live_title_textView = 2131492980;
        @IdRes
        public static final int id_live_tools_view = 2131492981;
        @IdRes
        public static final int id_live_userId_textView = 2131492982;
        @IdRes
        public static final int id_online_count_textView = 2131492983;
        @IdRes
        public static final int id_online_people_view = 2131492984;
        @IdRes
        public static final int id_panel_beauty_textView = 2131492985;
        @IdRes
        public static final int id_panel_camera_textView = 2131492986;
        @IdRes
        public static final int id_panel_comment_imageView = 2131492987;
        @IdRes
        public static final int id_panel_gift_imageView = 2131492988;
        @IdRes
        public static final int id_panel_money_textView = 2131492989;
        @IdRes
        public static final int id_panel_more_imageView = 2131492990;
        @IdRes
        public static final int id_panel_notice_textView = 2131492991;
        @IdRes
        public static final int id_post_comment_textView = 2131492992;
        @IdRes
        public static final int id_preview_view = 2131492993;
        @IdRes
        public static final int id_progressBar_view = 2131492994;
        @IdRes
        public static final int id_rank_avatar_imageView = 2131492995;
        @IdRes
        public static final int id_rank_count_textView = 2131492996;
        @IdRes
        public static final int id_rank_name_textView = 2131492997;
        @IdRes
        public static final int id_rank_no_textView = 2131492998;
        @IdRes
        public static final int id_recyclerView = 2131492999;
        @IdRes
        public static final int id_reward_live_view = 2131493000;
        @IdRes
        public static final int id_reward_textView = 2131493001;
        @IdRes
        public static final int id_slideLayout = 2131493002;
        @IdRes
        public static final int id_switch_camera_textView = 2131493003;
        @IdRes
        public static final int id_user_avatar_imageView = 2131493004;
        @IdRes
        public static final int id_user_fans_textView = 2131493005;
        @IdRes
        public static final int id_user_follow_button = 2131493006;
        @IdRes
        public static final int id_user_follow_textView = 2131493007;
        @IdRes
        public static final int id_user_homepage_button = 2131493008;
        @IdRes
        public static final int id_user_like_button = 2131493009;
        @IdRes
        public static final int id_user_name_textView = 2131493010;
        @IdRes
        public static final int id_user_unique_textView = 2131493011;
        @IdRes
        public static final int id_user_value_textView = 2131493012;
        @IdRes
        public static final int id_video_comment_view = 2131493013;
        @IdRes
        public static final int id_video_container_view = 2131493014;
        @IdRes
        public static final int id_video_exit_imageView = 2131493015;
        @IdRes
        public static final int id_video_gift_imageView = 2131493016;
        @IdRes
        public static final int id_video_live_view = 2131493017;
        @IdRes
        public static final int id_video_mail_imageView = 2131493018;
        @IdRes
        public static final int id_video_share_imageView = 2131493019;
        @IdRes
        public static final int id_viewPager = 2131493020;
        @IdRes
        public static final int id_viewer_article_textView = 2131493021;
        @IdRes
        public static final int id_viewer_cover_imageView = 2131493022;
        @IdRes
        public static final int id_viewer_fans_textView = 2131493023;
        @IdRes
        public static final int id_viewer_name_textView = 2131493024;
        @IdRes
        public static final int ifRoom = 2131493025;
        @IdRes
        public static final int image = 2131493026;
        @IdRes
        public static final int info = 2131493027;
        @IdRes
        public static final int invisible = 2131493028;
        @IdRes
        public static final int italic = 2131493029;
        @IdRes
        public static final int item_touch_helper_previous_elevation = 2131493030;
        @IdRes
        public static final int iv_big_btcoin_icon = 2131493031;
        @IdRes
        public static final int iv_close_candy_dialog = 2131493032;
        @IdRes
        public static final int iv_get_candy_icon = 2131493033;
        @IdRes
        public static final int iv_gift_img = 2131493034;
        @IdRes
        public static final int iv_live_gift = 2131493035;
        @IdRes
        public static final int iv_redpacket_icon = 2131493036;
        @IdRes
        public static final int iv_tab_icon = 2131493037;
        @IdRes
        public static final int iv_user_img = 2131493038;
        @IdRes
        public static final int iv_user_live_poster = 2131493039;
        /**
         * Lower-case counterpart of LEFT, with the value 2131493040 rather than 2131492868.
         */
        @IdRes
        public static final int left = 2131493040;
        @IdRes
        public static final int line1 = 2131493041;
        @IdRes
        public static final int line3 = 2131493042;
        @IdRes
        public static final int listMode = 2131493043;
        @IdRes
        public static final int list_item = 2131493044;
        @IdRes
        public static final int live_bb_loading_footer_progressbar2 = 2131493045;
        @IdRes
        public static final int live_bb_no_more_footer_tip = 2131493046;
        @IdRes
        public static final int live_bb_share_copy_link = 2131493047;
        @IdRes
        public static final int live_bb_share_wechat_circle = 2131493048;
        @IdRes
        public static final int live_bb_share_wechat_friends = 2131493049;
        @IdRes
        public static final int live_cb_gift_type = 2131493050;
        @IdRes
        public static final int live_gift_send = 2131493051;
        @IdRes
        public static final int live_message_view = 2131493052;
        @IdRes
        public static final int live_modify_title_et = 2131493053;
        @IdRes
        public static final int live_pb_loading = 2131493054;
        @IdRes
        public static final int live_progressbar = 2131493055;
        @IdRes
        public static final int live_send_title_tv = 2131493056;
        @IdRes
        public static final int ll_Content = 2131493057;
        @IdRes
        public static final int ll_tap = 2131493058;
        @IdRes
        public static final int media_actions = 2131493059;
        @IdRes
        public static final int message = 2131493060;
        @IdRes
        public static final int middle = 2131493061;
        @IdRes
        public static final int multiply = 2131493062;
        @IdRes
        public static final int never = 2131493063;
        /**
         * Lower-case counterpart of NONE, with the value 2131493064.
         */
        @IdRes
        public static final int none = 2131493064;
        /**
         * Lower-case counterpart of NORMAL, with the value 2131493065.
         */
        @IdRes
        public static final int normal = 2131493065;
        @IdRes
        public static final int notification_background = 2131493066;
        @IdRes
        public static final int notification_main_column = 2131493067;
        @IdRes
        public static final int notification_main_column_container = 2131493068;
        @IdRes
        public static final int packed = 2131493069;
        @IdRes
        public static final int parent = 2131493070;
        @IdRes
        public static final int parentPanel = 2131493071;
        @IdRes
        public static final int percent = 2131493072;
        @IdRes
        public static final int progress_circular = 2131493073;
        @IdRes
        public static final int progress_horizontal = 2131493074;
        @IdRes
        public static final int radio = 2131493075;
        @IdRes
        public static final int reward_layout = 2131493076;
        /**
         * Lower-case counterpart of RIGHT, with the value 2131493077.
         */
        @IdRes
        public static final int right = 2131493077;
        @IdRes
        public static final int right_icon = 2131493078;
        @IdRes
        public static final int right_side = 2131493079;
        @IdRes
        public static final int rl_base_content = 2131493080;
        @IdRes
        public static final int rtv_msg_tip = 2131493081;
        @IdRes
        public static final int rv_gift_live = 2131493082;
        @IdRes
        public static final int rv_user_chat = 2131493083;
        @IdRes
        public static final int screen = 2131493084;
        @IdRes
        public static final int scrollIndicatorDown = 2131493085;
        @IdRes
        public static final int scrollIndicatorUp = 2131493086;
        @IdRes
        public static final int scrollView = 2131493087;
        @IdRes
        public static final int search_badge = 2131493088;
        @IdRes
        public static final int search_bar = 2131493089;
        @IdRes
        public static final int search_button = 2131493090;
        @IdRes
        public static final int search_close_btn = 2131493091;
        @IdRes
        public static final int search_edit_frame = 2131493092;
        @IdRes
        public static final int search_go_btn = 2131493093;
        @IdRes
        public static final int search_mag_icon = 2131493094;
        @IdRes
        public static final int search_plate = 2131493095;
        @IdRes
        public static final int search_src_text = 2131493096;
        @IdRes
        public static final int search_voice_btn = 2131493097;
        @IdRes
        public static final int select_dialog_listview = 2131493098;
        @IdRes
        public static final int sendcontext = 2131493099;
        @IdRes
        public static final int shortcut = 2131493100;
        @IdRes
        public static final int showCustom = 2131493101;
        @IdRes
        public static final int showHome = 2131493102;
        /**
         * R2.attr.showTitle, 2130968876, shares this name; this id is 2131493103.
         */
        @IdRes
        public static final int showTitle = 2131493103;
        @IdRes
        public static final int spacer = 2131493104;
        @IdRes
        public static final int split_action_bar = 2131493105;
        @IdRes
        public static final int spread = 2131493106;
        @IdRes
        public static final int spread_inside = 2131493107;
        @IdRes
        public static final int src_atop = 2131493108;
        @IdRes
        public static final int src_in = 2131493109;
        @IdRes
        public static final int src_over = 2131493110;
        @IdRes
        public static final int start = 2131493111;
        @IdRes
        public static final int status_bar_latest_event_content = 2131493112;
        @IdRes
        public static final int submenuarrow = 2131493113;
        @IdRes
        public static final int submit_area = 2131493114;
        @IdRes
        public static final int surface_view = 2131493115;
        @IdRes
        public static final int tabMode = 2131493116;
        @IdRes
        public static final int tag_first = 2131493117;
        @IdRes
        public static final int tag_second = 2131493118;
        @IdRes
        public static final int tag_transition_group = 2131493119;
        @IdRes
        public static final int text = 2131493120;
        @IdRes
        public static final int text2 = 2131493121;
        @IdRes
        public static final int textSpacerNoButtons = 2131493122;
        @IdRes
        public static final int textSpacerNoTitle = 2131493123;
        @IdRes
        public static final int texture_view = 2131493124;
        @IdRes
        public static final int time = 2131493125;
        /**
         * R2.attr.title, 2130968921, shares this name; this id is 2131493126.
         */
        @IdRes
        public static final int title = 2131493126;
        @IdRes
        public static final int titleDividerNoCustom = 2131493127;
        @IdRes
        public static final int title_template = 2131493128;
        /**
         * Lower-case counterpart of TOP, with the value 2131493129. For the upper-case form, use
         * R2.id.TOP.
         */
        @IdRes
        public static final int top = 2131493129;
        @IdRes
        public static final int topPanel = 2131493130;
        @IdRes
        public static final int tv_back_home_page = 2131493131;
        @IdRes
        public static final int tv_candy_num = 2131493132;
        @IdRes
        public static final int tv_candy_target_user_name = 2131493133;
        @IdRes
        public static final int tv_gift_amount = 2131493134;
        @IdRes
        public static final int tv_gift_describe = 2131493135;
        @IdRes
        public static final int tv_gift_left = 2131493136;
        @IdRes
        public static final int tv_notice_message = 2131493137;
        @IdRes
        public static final int tv_some_one_send_candy = 2131493138;
        @IdRes
        public static final int tv_system_message = 2131493139;
        @IdRes
        public static final int tv_tab_title = 2131493140;
        @IdRes
        public static final int tv_tag0 = 2131493141;
        @IdRes
        public static final int tv_tag1 = 2131493142;
        @IdRes
        public static final int tv_user_chat_message = 2131493143;
        @IdRes
        public static final int tv_user_name = 2131493144;
        @IdRes
        public static final int tv_view_user_page = 2131493145;
        @IdRes
        public static final int tv_viewer_count = 2131493146;
        @IdRes
        public static final int uniform = 2131493147;
        @IdRes
        public static final int up = 2131493148;
        @IdRes
        public static final int useLogo = 2131493149;
        @IdRes
        public static final int video_mail_view = 2131493150;
        @IdRes
        public static final int video_view = 2131493151;
        @IdRes
        public static final int withText = 2131493152;
        @IdRes
        public static final int wrap = 2131493153;
        /**
         * Last id entry, at position 289: 2131492865 + 289 = 2131493154, the top of the id band.
         */
        @IdRes
        public static final int wrap_content = 2131493154;
    }

    public static final class drawable {
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2131296257;
        @DrawableRes
        public static final int abc_action_bar_item_background_material = 2131296258;
        @DrawableRes
        public static final int abc_btn_borderless_material = 2131296259;
        @DrawableRes
        public static final int abc_btn_check_material = 2131296260;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2131296261;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2131296262;
        @DrawableRes
        public static final int abc_btn_colored_material = 2131296263;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2131296264;
        @DrawableRes
        public static final int abc_btn_radio_material = 2131296265;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131296266;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131296267;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131296268;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131296269;
        @DrawableRes
        public static final int abc_cab_background_internal_bg = 2131296270;
        @DrawableRes
        public static final int abc_cab_background_top_material = 2131296271;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2131296272;
        @DrawableRes
        public static final int abc_control_background_material = 2131296273;
        @DrawableRes
        public static final int abc_dialog_material_background = 2131296274;
        @DrawableRes
        public static final int abc_edit_text_material = 2131296275;
        @DrawableRes
        public static final int abc_ic_ab_back_material = 2131296276;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131296277;
        @DrawableRes
        public static final int abc_ic_clear_material = 2131296278;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131296279;
        @DrawableRes
        public static final int abc_ic_go_search_api_material = 2131296280;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131296281;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131296282;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material = 2131296283;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131296284;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131296285;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 2131296286;
        @DrawableRes
        public static final int abc_ic_search_api_material = 2131296287;
        @DrawableRes
        public static final int abc_ic_star_black_16dp = 2131296288;
        @DrawableRes
        public static final int abc_ic_star_black_36dp = 2131296289;
        @DrawableRes
        public static final int abc_ic_star_black_48dp = 2131296290;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp = 2131296291;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp = 2131296292;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp = 2131296293;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material = 2131296294;
        @DrawableRes
        public static final int abc_item_background_holo_dark = 2131296295;
        @DrawableRes
        public static final int abc_item_background_holo_light = 2131296296;
        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 2131296297;
        @DrawableRes
        public static final int abc_list_focused_holo = 2131296298;
        @DrawableRes
        public static final int abc_list_longpressed_holo = 2131296299;
        @DrawableRes
        public static final int abc_list_pressed_holo_dark = 2131296300;
        @DrawableRes
        public static final int abc_list_pressed_holo_light = 2131296301;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 2131296302;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 2131296303;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 2131296304;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 2131296305;
        @DrawableRes
        public static final int abc_list_selector_holo_dark = 2131296306;
        @DrawableRes
        public static final int abc_list_selector_holo_light = 2131296307;
        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131296308;
        @DrawableRes
        public static final int abc_popup_background_mtrl_mult = 2131296309;
        @DrawableRes
        public static final int abc_ratingbar_indicator_material = 2131296310;
        @DrawableRes
        public static final int abc_ratingbar_material = 2131296311;
        @DrawableRes
        public static final int abc_ratingbar_small_material = 2131296312;
        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131296313;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131296314;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131296315;
        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha = 2131296316;
        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha = 2131296317;
        @DrawableRes
        public static final int abc_seekbar_thumb_material = 2131296318;
        @DrawableRes
        public static final int abc_seekbar_tick_mark_material = 2131296319;
        @DrawableRes
        public static final int abc_seekbar_track_material = 2131296320;
        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 2131296321;
        @DrawableRes
        public static final int abc_spinner_textfield_background_material = 2131296322;
        @DrawableRes
        public static final int abc_switch_thumb_material = 2131296323;
        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 2131296324;
        @DrawableRes
        public static final int abc_tab_indicator_material = 2131296325;
        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 2131296326;
        @DrawableRes
        public static final int abc_text_cursor_material = 2131296327;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark = 2131296328;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light = 2131296329;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131296330;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light = 2131296331;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark = 2131296332;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light = 2131296333;
        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 2131296334;
        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 2131296335;
        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131296336;
        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 2131296337;
        @DrawableRes
        public static final int abc_textfield_search_material = 2131296338;
        @DrawableRes
        public static final int abc_vector_test = 2131296339;
        /**
         * The exo_controls_ drawables, 2131296340 to 2131296345, are image resources. The string
         * group's exo_controls_..._description entries are separate ids, so an image setter must
         * be given these and not the string ones.
         */
        @DrawableRes
        public static final int exo_controls_fastforward = 2131296340;
        @DrawableRes
        public static final int exo_controls_next = 2131296341;
        @DrawableRes
        public static final int exo_controls_pause = 2131296342;
        @DrawableRes
        public static final int exo_controls_play = 2131296343;
        @DrawableRes
        public static final int exo_controls_previous = 2131296344;
        @DrawableRes
        public static final int exo_controls_rewind = 2131296345;
        @DrawableRes
        public static final int exo_edit_mode_logo = 2131296346;
        /**
         * The live_bb_ drawables occupy 2131296347 to 2131296373. Names ending in _shape or
         * _selector still resolve through the same drawable lookup, because this class records
         * only the id.
         */
        @DrawableRes
        public static final int live_bb_circle_shape = 2131296347;
        @DrawableRes
        public static final int live_bb_comment_back_shape = 2131296348;
        @DrawableRes
        public static final int live_bb_comment_divider_shape = 2131296349;
        @DrawableRes
        public static final int live_bb_exit_live_back_shape = 2131296350;
        @DrawableRes
        public static final int live_bb_finish_button_gray_shape = 2131296351;
        @DrawableRes
        public static final int live_bb_finish_button_red_shape = 2131296352;
        @DrawableRes
        public static final int live_bb_follow_back_shape = 2131296353;
        @DrawableRes
        public static final int live_bb_gift_back_shape = 2131296354;
        @DrawableRes
        public static final int live_bb_gift_selector = 2131296355;
        @DrawableRes
        public static final int live_bb_message_background = 2131296356;
        @DrawableRes
        public static final int live_bb_panel_back_selector = 2131296357;
        @DrawableRes
        public static final int live_bb_panel_back_shape = 2131296358;
        @DrawableRes
        public static final int live_bb_panel_comment_selector = 2131296359;
        @DrawableRes
        public static final int live_bb_panel_gift_selector = 2131296360;
        @DrawableRes
        public static final int live_bb_panel_more_back_shape = 2131296361;
        @DrawableRes
        public static final int live_bb_panel_more_selector = 2131296362;
        @DrawableRes
        public static final int live_bb_popup_window_some_one_put_candy_item_background = 2131296363;
        @DrawableRes
        public static final int live_bb_preview_rank_back_shape = 2131296364;
        @DrawableRes
        public static final int live_bb_reward_info_back_shape = 2131296365;
        @DrawableRes
        public static final int live_bb_round_corner_selector = 2131296366;
        @DrawableRes
        public static final int live_bb_round_corner_shape_disabled = 2131296367;
        @DrawableRes
        public static final int live_bb_round_corner_shape_enabled = 2131296368;
        @DrawableRes
        public static final int live_bb_rv_item_system_message_background = 2131296369;
        @DrawableRes
        public static final int live_bb_rv_item_user_chat_message_background = 2131296370;
        @DrawableRes
        public static final int live_bb_start_button_shape = 2131296371;
        @DrawableRes
        public static final int live_bb_start_cover_shape = 2131296372;
        @DrawableRes
        public static final int live_bb_video_comment_back_shape = 2131296373;
        @DrawableRes
        public static final int live_gift_type_selector = 2131296374;
        @DrawableRes
        public static final int live_placeholder_drawable = 2131296375;
        @DrawableRes
        public static final int notification_action_background = 2131296376;
        @DrawableRes
        public static final int notification_bg = 2131296377;
        @DrawableRes
        public static final int notification_bg_low = 2131296378;
        @DrawableRes
        public static final int notification_bg_low_normal = 2131296379;
        @DrawableRes
        public static final int notification_bg_low_pressed = 2131296380;
        @DrawableRes
        public static final int notification_bg_normal = 2131296381;
        @DrawableRes
        public static final int notification_bg_normal_pressed = 2131296382;
        @DrawableRes
        public static final int notification_icon_background = 2131296383;
        @DrawableRes
        public static final int notification_template_icon_bg = 2131296384;
        @DrawableRes
        public static final int notification_template_icon_low_bg = 2131296385;
        @DrawableRes
        public static final int notification_tile_bg = 2131296386;
        @DrawableRes
        public static final int notify_panel_notification_icon_bg = 2131296387;
        @DrawableRes
        public static final int tooltip_frame_dark = 2131296388;
        /**
         * Last drawable entry: 2131296257 + 132 = 2131296389.
         */
        @DrawableRes
        public static final int tooltip_frame_light = 2131296389;
    }

    /**
     * 128 dimension ids, from 2131230721 to 2131230848. Resolve one with Resources.getDimension,
     * which returns pixels as a float, or with getDimensionPixelSize or getDimensionPixelOffset,
     * which return ints. The annotation marks only the kind of resource; this class does not
     * record how the entry is stored, so the caller must pick the getter that fits it.
     */
    public static final class dimen {
        @DimenRes
        public static final int abc_action_bar_content_inset_material = 2131230721;
        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav = 2131230722;
        @DimenRes
        public static final int abc_action_bar_default_height_material = 2131230723;
        @DimenRes
        public static final int abc_action_bar_default_padding_end_material = 2131230724;
        @DimenRes
        public static final int abc_action_bar_default_padding_start_material = 2131230725;
        @DimenRes
        public static final int abc_action_bar_elevation_material = 2131230726;
        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 2131230727;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 2131230728;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 2131230729;
        @DimenRes
        public static final int abc_action_bar_progress_bar_size = 2131230730;
        @DimenRes
        public static final int abc_action_bar_stacked_max_height = 2131230731;
        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 2131230732;
        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230733;
        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 2131230734;
        @DimenRes
        public static final int abc_action_button_min_height_material = 2131230735;
        @DimenRes
        public static final int abc_action_button_min_width_material = 2131230736;
        @DimenRes
        public static final int abc_action_button_min_width_overflow_material = 2131230737;
        @DimenRes
        public static final int abc_alert_dialog_button_bar_height = 2131230738;
        @DimenRes
        public static final int abc_alert_dialog_button_dimen = 2131230739;
        @DimenRes
        public static final int abc_button_inset_horizontal_material = 2131230740;
        @DimenRes
        public static final int abc_button_inset_vertical_material = 2131230741;
        @DimenRes
        public static final int abc_button_padding_horizontal_material = 2131230742;
        @DimenRes
        public static final int abc_button_padding_vertical_material = 2131230743;
        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width = 2131230744;
        @DimenRes
        public static final int abc_config_prefDialogWidth = 2131230745;
        @DimenRes
        public static final int abc_control_corner_material = 2131230746;
        @DimenRes
        public static final int abc_control_inset_material = 2131230747;
        @DimenRes
        public static final int abc_control_padding_material = 2131230748;
        @DimenRes
        public static final int abc_dialog_fixed_height_major = 2131230749;
        @DimenRes
        public static final int abc_dialog_fixed_height_minor = 2131230750;
        @DimenRes
        public static final int abc_dialog_fixed_width_major = 2131230751;
        @DimenRes
        public static final int abc_dialog_fixed_width_minor = 2131230752;
        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131230753;
        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title = 2131230754;
        @DimenRes
        public static final int abc_dialog_min_width_major = 2131230755;
        @DimenRes
        public static final int abc_dialog_min_width_minor = 2131230756;
        @DimenRes
        public static final int abc_dialog_padding_material = 2131230757;
        @DimenRes
        public static final int abc_dialog_padding_top_material = 2131230758;
        @DimenRes
        public static final int abc_dialog_title_divider_material = 2131230759;
        /**
         * A different entry from disabled_alpha_material_dark further down: this one is 2131230760
         * and that one is 2131230801. Dropping the abc_ prefix reaches a different resource.
         */
        @DimenRes
        public static final int abc_disabled_alpha_material_dark = 2131230760;
        @DimenRes
        public static final int abc_disabled_alpha_material_light = 2131230761;
        @DimenRes
        public static final int abc_dropdownitem_icon_width = 2131230762;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_left = 2131230763;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_right = 2131230764;
        @DimenRes
        public static final int abc_edit_text_inset_bottom_material = 2131230765;
        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 2131230766;
        @DimenRes
        public static final int abc_edit_text_inset_top_material = 2131230767;
        @DimenRes
        public static final int abc_floating_window_z = 2131230768;
        @DimenRes
        public static final int abc_list_item_padding_horizontal_material = 2131230769;
        @DimenRes
        public static final int abc_panel_menu_list_width = 2131230770;
        @DimenRes
        public static final int abc_progress_bar_height_material = 2131230771;
        @DimenRes
        public static final int abc_search_view_preferred_height = 2131230772;
        @DimenRes
        public static final int abc_search_view_preferred_width = 2131230773;
        @DimenRes
        public static final int abc_seekbar_track_background_height_material = 2131230774;
        @DimenRes
        public static final int abc_seekbar_track_progress_height_material = 2131230775;
        @DimenRes
        public static final int abc_select_dialog_padding_start_material = 2131230776;
        @DimenRes
        public static final int abc_switch_padding = 2131230777;
        @DimenRes
        public static final int abc_text_size_body_1_material = 2131230778;
        @DimenRes
        public static final int abc_text_size_body_2_material = 2131230779;
        @DimenRes
        public static final int abc_text_size_button_material = 2131230780;
        @DimenRes
        public static final int abc_text_size_caption_material = 2131230781;
        @DimenRes
        public static final int abc_text_size_display_1_material = 2131230782;
        @DimenRes
        public static final int abc_text_size_display_2_material = 2131230783;
        @DimenRes
        public static final int abc_text_size_display_3_material = 2131230784;
        @DimenRes
        public static final int abc_text_size_display_4_material = 2131230785;
        @DimenRes
        public static final int abc_text_size_headline_material = 2131230786;
        @DimenRes
        public static final int abc_text_size_large_material = 2131230787;
        @DimenRes
        public static final int abc_text_size_medium_material = 2131230788;
        @DimenRes
        public static final int abc_text_size_menu_header_material = 2131230789;
        @DimenRes
        public static final int abc_text_size_menu_material = 2131230790;
        @DimenRes
        public static final int abc_text_size_small_material = 2131230791;
        @DimenRes
        public static final int abc_text_size_subhead_material = 2131230792;
        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 2131230793;
        @DimenRes
        public static final int abc_text_size_title_material = 2131230794;
        @DimenRes
        public static final int abc_text_size_title_material_toolbar = 2131230795;
        /**
         * The compat_ entries (2131230796 to 2131230800) are separate dimension ids from the
         * abc_button_ and abc_control_ entries with matching suffixes. Each name has its own
         * value.
         */
        @DimenRes
        public static final int compat_button_inset_horizontal_material = 2131230796;
        @DimenRes
        public static final int compat_button_inset_vertical_material = 2131230797;
        @DimenRes
        public static final int compat_button_padding_horizontal_material = 2131230798;
        @DimenRes
        public static final int compat_button_padding_vertical_material = 2131230799;
        @DimenRes
        public static final int compat_control_corner_material = 2131230800;
        @DimenRes
        public static final int disabled_alpha_material_dark = 2131230801;
        @DimenRes
        public static final int disabled_alpha_material_light = 2131230802;
        @DimenRes
        public static final int exo_media_button_height = 2131230803;
        @DimenRes
        public static final int exo_media_button_width = 2131230804;
        @DimenRes
        public static final int fastscroll_default_thickness = 2131230805;
        @DimenRes
        public static final int fastscroll_margin = 2131230806;
        @DimenRes
        public static final int fastscroll_minimum_range = 2131230807;
        /**
         * The heart_anim_ and heart_size_ dimensions run from 2131230808 to 2131230815. The
         * integer group's heart_anim_bezier_factor is not among them, and attr names such as
         * animLength, initX and xRand are attribute ids, not these dimensions.
         */
        @DimenRes
        public static final int heart_anim_bezier_x_rand = 2131230808;
        @DimenRes
        public static final int heart_anim_init_x = 2131230809;
        @DimenRes
        public static final int heart_anim_init_y = 2131230810;
        @DimenRes
        public static final int heart_anim_length = 2131230811;
        @DimenRes
        public static final int heart_anim_length_rand = 2131230812;
        @DimenRes
        public static final int heart_anim_x_point_factor = 2131230813;
        @DimenRes
        public static final int heart_size_height = 2131230814;
        @DimenRes
        public static final int heart_size_width = 2131230815;
        @DimenRes
        public static final int highlight_alpha_material_colored = 2131230816;
        @DimenRes
        public static final int highlight_alpha_material_dark = 2131230817;
        @DimenRes
        public static final int highlight_alpha_material_light = 2131230818;
        @DimenRes
        public static final int hint_alpha_material_dark = 2131230819;
        @DimenRes
        public static final int hint_alpha_material_light = 2131230820;
        @DimenRes
        public static final int hint_pressed_alpha_material_dark = 2131230821;
        @DimenRes
        public static final int hint_pressed_alpha_material_light = 2131230822;
        /**
         * The item_touch_helper_ dimensions share a prefix with the id
         * item_touch_helper_previous_elevation, but that is an id-group constant with a value in
         * the id band.
         */
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230823;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131230824;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_velocity = 2131230825;
        @DimenRes
        public static final int notification_action_icon_size = 2131230826;
        @DimenRes
        public static final int notification_action_text_size = 2131230827;
        @DimenRes
        public static final int notification_big_circle_margin = 2131230828;
        @DimenRes
        public static final int notification_content_margin_start = 2131230829;
        @DimenRes
        public static final int notification_large_icon_height = 2131230830;
        @DimenRes
        public static final int notification_large_icon_width = 2131230831;
        @DimenRes
        public static final int notification_main_column_padding_top = 2131230832;
        @DimenRes
        public static final int notification_media_narrow_margin = 2131230833;
        @DimenRes
        public static final int notification_right_icon_size = 2131230834;
        @DimenRes
        public static final int notification_right_side_padding_top = 2131230835;
        @DimenRes
        public static final int notification_small_icon_background_padding = 2131230836;
        @DimenRes
        public static final int notification_small_icon_size_as_large = 2131230837;
        @DimenRes
        public static final int notification_subtext_size = 2131230838;
        @DimenRes
        public static final int notification_top_pad = 2131230839;
        @DimenRes
        public static final int notification_top_pad_large_text = 2131230840;
        /**
         * The tooltip_ dimensions sit at the end of the band. The tooltip_ colors and drawables
         * are different resources with values in their own groups.
         */
        @DimenRes
        public static final int tooltip_corner_radius = 2131230841;
        @DimenRes
        public static final int tooltip_horizontal_padding = 2131230842;
        @DimenRes
        public static final int tooltip_margin = 2131230843;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 2131230844;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 2131230845;
        @DimenRes
        public static final int tooltip_vertical_padding = 2131230846;
        @DimenRes
        public static final int tooltip_y_offset_non_touch = 2131230847;
        /**
         * Last dimen entry: 2131230721 + 127 = 2131230848.
         */
        @DimenRes
        public static final int tooltip_y_offset_touch = 2131230848;
    }

    public static final class color {
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 2131099650;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 2131099651;
        @ColorRes
        public static final int abc_btn_colored_text_material = 2131099652;
        @ColorRes
        public static final int abc_color_highlight_material = 2131099653;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 2131099654;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 2131099655;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 2131099656;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        @ColorRes
        public static final int abc_primary_text_material_dark = 2131099659;
        @ColorRes
        public static final int abc_primary_text_material_light = 2131099660;
        @ColorRes
        public static final int abc_search_url_text = 2131099661;
        @ColorRes
        public static final int abc_search_url_text_normal = 2131099662;
        @ColorRes
        public static final int abc_search_url_text_pressed = 2131099663;
        @ColorRes
        public static final int abc_search_url_text_selected = 2131099664;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 2131099665;
        @ColorRes
        public static final int abc_secondary_text_material_light = 2131099666;
        @ColorRes
        public static final int abc_tint_btn_checkable = 2131099667;
        @ColorRes
        public static final int abc_tint_default = 2131099668;
        @ColorRes
        public static final int abc_tint_edittext = 2131099669;
        @ColorRes
        public static final int abc_tint_seek_thumb = 2131099670;
        @ColorRes
        public static final int abc_tint_spinner = 2131099671;
        @ColorRes
        public static final int abc_tint_switch_thumb = 2131099672;
        @ColorRes
        public static final int abc_tint_switch_track = 2131099673;
        @ColorRes
        public static final int accent_material_dark = 2131099674;
        @ColorRes
        public static final int accent_material_light = 2131099675;
        @ColorRes
        public static final int background_floating_material_dark = 2131099676;
        @ColorRes
        public static final int background_floating_material_light = 2131099677;
        @ColorRes
        public static final int background_material_dark = 2131099678;
        @ColorRes
        public static final int background_material_light = 2131099679;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 2131099680;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 2131099681;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 2131099682;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 2131099683;
        @ColorRes
        public static final int bright_foreground_material_dark = 2131099684;
        @ColorRes
        public static final int bright_foreground_material_light = 2131099685;
        @ColorRes
        public static final int button_material_dark = 2131099686;
        @ColorRes
        public static final int button_material_light = 2131099687;
        /**
         * The eight colorSendName entries are consecutive, 2131099688 through 2131099695. They
         * remain separate constants, so code that picks one by adding an offset to colorSendName
         * depends on this declaration order holding.
         */
        @ColorRes
        public static final int colorSendName = 2131099688;
        @ColorRes
        public static final int colorSendName1 = 2131099689;
        @ColorRes
        public static final int colorSendName2 = 2131099690;
        @ColorRes
        public static final int colorSendName3 = 2131099691;
        @ColorRes
        public static final int colorSendName4 = 2131099692;
        @ColorRes
        public static final int colorSendName5 = 2131099693;
        @ColorRes
        public static final int colorSendName6 = 2131099694;
        @ColorRes
        public static final int colorSendName7 = 2131099695;
        /**
         * colorTextWhite, 2131099696, follows the colorSendName run directly but is an unrelated
         * entry. A computed offset of 8 from colorSendName would land on it.
         */
        @ColorRes
        public static final int colorTextWhite = 2131099696;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 2131099697;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 2131099698;
        @ColorRes
        public static final int dim_foreground_material_dark = 2131099699;
        @ColorRes
        public static final int dim_foreground_material_light = 2131099700;
        @ColorRes
        public static final int error_color_material = 2131099701;
        @ColorRes
        public static final int exo_edit_mode_background_color = 2131099702;
        @ColorRes
        public static final int foreground_material_dark = 2131099703;
        @ColorRes
        public static final int foreground_material_light = 2131099704;
        @ColorRes
        public static final int highlighted_text_material_dark = 2131099705;
        @ColorRes
        public static final int highlighted_text_material_light = 2131099706;
        /**
         * The live_bb_ colors run from 2131099707 to 2131099711. They are color ids only, resolved
         * the same way as the rest of the group.
         */
        @ColorRes
        public static final int live_bb_black_color = 2131099707;
        @ColorRes
        public static final int live_bb_rank_count_text_color = 2131099708;
        @ColorRes
        public static final int live_bb_rank_name_text_color = 2131099709;
        @ColorRes
        public static final int live_bb_rank_no_text_color = 2131099710;
        @ColorRes
        public static final int live_bb_white_color = 2131099711;
        @ColorRes
        public static final int material_blue_grey_800 = 2131099712;
        @ColorRes
        public static final int material_blue_grey_900 = 2131099713;
        @ColorRes
        public static final int material_blue_grey_950 = 2131099714;
        @ColorRes
        public static final int material_deep_teal_200 = 2131099715;
        @ColorRes
        public static final int material_deep_teal_500 = 2131099716;
        @ColorRes
        public static final int material_grey_100 = 2131099717;
        @ColorRes
        public static final int material_grey_300 = 2131099718;
        @ColorRes
        public static final int material_grey_50 = 2131099719;
        @ColorRes
        public static final int material_grey_600 = 2131099720;
        @ColorRes
        public static final int material_grey_800 = 2131099721;
        @ColorRes
        public static final int material_grey_850 = 2131099722;
        @ColorRes
        public static final int material_grey_900 = 2131099723;
        @ColorRes
        public static final int notification_action_color_filter = 2131099724;
        @ColorRes
        public static final int notification_icon_bg_color = 2131099725;
        @ColorRes
        public static final int notification_material_background_media_default_color = 2131099726;
        @ColorRes
        public static final int primary_dark_material_dark = 2131099727;
        @ColorRes
        public static final int primary_dark_material_light = 2131099728;
        @ColorRes
        public static final int primary_material_dark = 2131099729;
        @ColorRes
        public static final int primary_material_light = 2131099730;
        @ColorRes
        public static final int primary_text_default_material_dark = 2131099731;
        @ColorRes
        public static final int primary_text_default_material_light = 2131099732;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 2131099733;
        @ColorRes
        public static final int primary_text_disabled_material_light = 2131099734;
        @ColorRes
        public static final int ripple_material_dark = 2131099735;
        @ColorRes
        public static final int ripple_material_light = 2131099736;
        @ColorRes
        public static final int secondary_text_default_material_dark = 2131099737;
        @ColorRes
        public static final int secondary_text_default_material_light = 2131099738;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 2131099739;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 2131099740;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 2131099741;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 2131099742;
        @ColorRes
        public static final int switch_thumb_material_dark = 2131099743;
        @ColorRes
        public static final int switch_thumb_material_light = 2131099744;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 2131099745;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 2131099746;
        @ColorRes
        public static final int tooltip_background_dark = 2131099747;
        /**
         * Last color entry: 2131099649 + 99 = 2131099748.
         */
        @ColorRes
        public static final int tooltip_background_light = 2131099748;
    }

    /**
     * Five boolean ids, from 2131034113 to 2131034117. Read one with Resources.getBoolean; the int
     * is never itself the flag.
     */
    public static final class bool {
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 2131034113;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 2131034114;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 2131034115;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 2131034116;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034117;
    }

    /**
     * 416 theme-attribute ids, from 2130968577 to 2130968992. An attribute id names a slot, not a
     * value: the value is found by resolving it against a Theme, with Theme.resolveAttribute or
     * obtainStyledAttributes. Passing an attr id straight to getColor or getDimension looks it up
     * as if it were a resource of that kind.
     */
    public static final class attr {
        @AttrRes
        public static final int actionBarDivider = 2130968577;
        @AttrRes
        public static final int actionBarItemBackground = 2130968578;
        @AttrRes
        public static final int actionBarPopupTheme = 2130968579;
        @AttrRes
        public static final int actionBarSize = 2130968580;
        @AttrRes
        public static final int actionBarSplitStyle = 2130968581;
        @AttrRes
        public static final int actionBarStyle = 2130968582;
        @AttrRes
        public static final int actionBarTabBarStyle = 2130968583;
        @AttrRes
        public static final int actionBarTabStyle = 2130968584;
        @AttrRes
        public static final int actionBarTabTextStyle = 2130968585;
        @AttrRes
        public static final int actionBarTheme = 2130968586;
        @AttrRes
        public static final int actionBarWidgetTheme = 2130968587;
        @AttrRes
        public static final int actionButtonStyle = 2130968588;
        @AttrRes
        public static final int actionDropDownStyle = 2130968589;
        @AttrRes
        public static final int actionLayout = 2130968590;
        @AttrRes
        public static final int actionMenuTextAppearance = 2130968591;
        @AttrRes
        public static final int actionMenuTextColor = 2130968592;
        @AttrRes
        public static final int actionModeBackground = 2130968593;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 2130968594;
        @AttrRes
        public static final int actionModeCloseDrawable = 2130968595;
        @AttrRes
        public static final int actionModeCopyDrawable = 2130968596;
        @AttrRes
        public static final int actionModeCutDrawable = 2130968597;
        @AttrRes
        public static final int actionModeFindDrawable = 2130968598;
        @AttrRes
        public static final int actionModePasteDrawable = 2130968599;
        @AttrRes
        public static final int actionModePopupWindowStyle = 2130968600;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 2130968601;
        @AttrRes
        public static final int actionModeShareDrawable = 2130968602;
        @AttrRes
        public static final int actionModeSplitBackground = 2130968603;
        @AttrRes
        public static final int actionModeStyle = 2130968604;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 2130968605;
        @AttrRes
        public static final int actionOverflowButtonStyle = 2130968606;
        @AttrRes
        public static final int actionOverflowMenuStyle = 2130968607;
        @AttrRes
        public static final int actionProviderClass = 2130968608;
        @AttrRes
        public static final int actionViewClass = 2130968609;
        @AttrRes
        public static final int activityChooserViewStyle = 2130968610;
        /**
         * Attribute ids such as ad_marker_color and bar_height in this group are resolved through
         * a theme or styled attributes. They cannot be handed to the color or dimen getters as if
         * they were entries of those groups.
         */
        @AttrRes
        public static final int ad_marker_color = 2130968611;
        @AttrRes
        public static final int ad_marker_width = 2130968612;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 2130968613;
        @AttrRes
        public static final int alertDialogCenterButtons = 2130968614;
        @AttrRes
        public static final int alertDialogStyle = 2130968615;
        @AttrRes
        public static final int alertDialogTheme = 2130968616;
        @AttrRes
        public static final int allowStacking = 2130968617;
        @AttrRes
        public static final int alpha = 2130968618;
        @AttrRes
        public static final int alphabeticModifiers = 2130968619;
        @AttrRes
        public static final int animLength = 2130968620;
        @AttrRes
        public static final int animLengthRand = 2130968621;
        /**
         * Shares its name with R2.integer.anim_duration, 2131558403. This attribute id,
         * 2130968622, must be resolved through a theme or styled attributes, not getInteger.
         */
        @AttrRes
        public static final int anim_duration = 2130968622;
        @AttrRes
        public static final int arrowHeadLength = 2130968623;
        @AttrRes
        public static final int arrowShaftLength = 2130968624;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 2130968625;
        @AttrRes
        public static final int autoSizeMaxTextSize = 2130968626;
        @AttrRes
        public static final int autoSizeMinTextSize = 2130968627;
        @AttrRes
        public static final int autoSizePresetSizes = 2130968628;
        @AttrRes
        public static final int autoSizeStepGranularity = 2130968629;
        @AttrRes
        public static final int autoSizeTextType = 2130968630;
        /**
         * Shares its name with R2.id.background, 2131492899. This attribute id is 2130968631.
         */
        @AttrRes
        public static final int background = 2130968631;
        @AttrRes
        public static final int backgroundSplit = 2130968632;
        @AttrRes
        public static final int backgroundStacked = 2130968633;
        @AttrRes
        public static final int backgroundTint = 2130968634;
        @AttrRes
        public static final int backgroundTintMode = 2130968635;
        @AttrRes
        public static final int barLength = 2130968636;
        @AttrRes
        public static final int bar_height = 2130968637;
        @AttrRes
        public static final int barrierAllowsGoneWidgets = 2130968638;
        @AttrRes
        public static final int barrierDirection = 2130968639;
        @AttrRes
        public static final int bezierFactor = 2130968640;
        @AttrRes
        public static final int borderlessButtonStyle = 2130968641;
        @AttrRes
        public static final int buffered_color = 2130968642;
        @AttrRes
        public static final int buttonBarButtonStyle = 2130968643;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 2130968644;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 2130968645;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 2130968646;
        @AttrRes
        public static final int buttonBarStyle = 2130968647;
        @AttrRes
        public static final int buttonGravity = 2130968648;
        @AttrRes
        public static final int buttonIconDimen = 2130968649;
        @AttrRes
        public static final int buttonPanelSideLayout = 2130968650;
        @AttrRes
        public static final int buttonStyle = 2130968651;
        @AttrRes
        public static final int buttonStyleSmall = 2130968652;
        @AttrRes
        public static final int buttonTint = 2130968653;
        @AttrRes
        public static final int buttonTintMode = 2130968654;
        @AttrRes
        public static final int chainUseRtl = 2130968655;
        @AttrRes
        public static final int checkboxStyle = 2130968656;
        @AttrRes
        public static final int checkedTextViewStyle = 2130968657;
        @AttrRes
        public static final int civ_border_color = 2130968658;
        @AttrRes
        public static final int civ_border_overlay = 2130968659;
        @AttrRes
        public static final int civ_border_width = 2130968660;
        @AttrRes
        public static final int civ_fill_color = 2130968661;
        @AttrRes
        public static final int closeIcon = 2130968662;
        @AttrRes
        public static final int closeItemLayout = 2130968663;
        @AttrRes
        public static final int collapseContentDescription = 2130968664;
        @AttrRes
        public static final int collapseIcon = 2130968665;
        /**
         * The field name matches the nested holder R2.color, but Java keeps them apart:
         * R2.attr.color is this int, 2130968666, while R2.color is a class with no value of its
         * own.
         */
        @AttrRes
        public static final int color = 2130968666;
        /**
         * Worked example of id versus value: this field is always 2130968667, while the color it
         * stands for depends on the theme it is resolved against, so two themes can yield two
         * colors for the same id.
         */
        @AttrRes
        public static final int colorAccent = 2130968667;
        @AttrRes
        public static final int colorBackgroundFloating = 2130968668;
        @AttrRes
        public static final int colorButtonNormal = 2130968669;
        @AttrRes
        public static final int colorControlActivated = 2130968670;
        @AttrRes
        public static final int colorControlHighlight = 2130968671;
        @AttrRes
        public static final int colorControlNormal = 2130968672;
        @AttrRes
        public static final int colorError = 2130968673;
        @AttrRes
        public static final int colorPrimary = 2130968674;
        @AttrRes
        public static final int colorPrimaryDark = 2130968675;
        @AttrRes
        public static final int colorSwitchThumbNormal = 2130968676;
        @AttrRes
        public static final int commitIcon = 2130968677;
        @AttrRes
        public static final int constraintSet = 2130968678;
        @AttrRes
        public static final int constraint_referenced_ids = 2130968679;
        @AttrRes
        public static final int content = 2130968680;
        @AttrRes
        public static final int contentDescription = 2130968681;
        @AttrRes
        public static final int contentInsetEnd = 2130968682;
        @AttrRes
        public static final int contentInsetEndWithActions = 2130968683;
        @AttrRes
        public static final int contentInsetLeft = 2130968684;
        @AttrRes
        public static final int contentInsetRight = 2130968685;
        @AttrRes
        public static final int contentInsetStart = 2130968686;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 2130968687;
        @AttrRes
        public static final int controlBackground = 2130968688;
        @AttrRes
        public static final int controller_layout_id = 2130968689;
        @AttrRes
        public static final int coordinatorLayoutStyle = 2130968690;
        @AttrRes
        public static final int customNavigationLayout = 2130968691;
        @AttrRes
        public static final int defaultQueryHint = 2130968692;
        @AttrRes
        public static final int default_artwork = 2130968693;
        @AttrRes
        public static final int dialogPreferredPadding = 2130968694;
        @AttrRes
        public static final int dialogTheme = 2130968695;
        @AttrRes
        public static final int displayOptions = 2130968696;
        @AttrRes
        public static final int divider = 2130968697;
        @AttrRes
        public static final int dividerHorizontal = 2130968698;
        @AttrRes
        public static final int dividerPadding = 2130968699;
        @AttrRes
        public static final int dividerVertical = 2130968700;
        @AttrRes
        public static final int drawableSize = 2130968701;
        @AttrRes
        public static final int drawerArrowStyle = 2130968702;
        @AttrRes
        public static final int dropDownListViewStyle = 2130968703;
        @AttrRes
        public static final int dropdownListPreferredItemHeight = 2130968704;
        @AttrRes
        public static final int editTextBackground = 2130968705;
        @AttrRes
        public static final int editTextColor = 2130968706;
        @AttrRes
        public static final int editTextStyle = 2130968707;
        @AttrRes
        public static final int elevation = 2130968708;
        @AttrRes
        public static final int emptyVisibility = 2130968709;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable = 2130968710;
        @AttrRes
        public static final int fastScrollEnabled = 2130968711;
        @AttrRes
        public static final int fastScrollHorizontalThumbDrawable = 2130968712;
        @AttrRes
        public static final int fastScrollHorizontalTrackDrawable = 2130968713;
        @AttrRes
        public static final int fastScrollVerticalThumbDrawable = 2130968714;
        @AttrRes
        public static final int fastScrollVerticalTrackDrawable = 2130968715;
        @AttrRes
        public static final int fastforward_increment = 2130968716;
        @AttrRes
        public static final int font = 2130968717;
        @AttrRes
        public static final int fontFamily = 2130968718;
        @AttrRes
        public static final int fontProviderAuthority = 2130968719;
        @AttrRes
        public static final int fontProviderCerts = 2130968720;
        @AttrRes
        public static final int fontProviderFetchStrategy = 2130968721;
        @AttrRes
        public static final int fontProviderFetchTimeout = 2130968722;
        @AttrRes
        public static final int fontProviderPackage = 2130968723;
        @AttrRes
        public static final int fontProviderQuery = 2130968724;
        @AttrRes
        public static final int fontStyle = 2130968725;
        @AttrRes
        public static final int fontWeight = 2130968726;
        @AttrRes
        public static final int freezesAnimation = 2130968727;
        @AttrRes
        public static final int gapBetweenBars = 2130968728;
        @AttrRes
        public static final int gifSource = 2130968729;
        @AttrRes
        public static final int gift_item_layout = 2130968730;
        @AttrRes
        public static final int goIcon = 2130968731;
        @AttrRes
        public static final int heart_height = 2130968732;
        @AttrRes
        public static final int heart_width = 2130968733;
        @AttrRes
        public static final int height = 2130968734;
        @AttrRes
        public static final int hideOnContentScroll = 2130968735;
        @AttrRes
        public static final int hide_on_touch = 2130968736;
        @AttrRes
        public static final int homeAsUpIndicator = 2130968737;
        @AttrRes
        public static final int homeLayout = 2130968738;
        /**
         * Shares its name with R2.id.icon, 2131492946. This attribute id is 2130968739.
         */
        @AttrRes
        public static final int icon = 2130968739;
        @AttrRes
        public static final int iconTint = 2130968740;
        @AttrRes
        public static final int iconTintMode = 2130968741;
        @AttrRes
        public static final int iconifiedByDefault = 2130968742;
        @AttrRes
        public static final int imageButtonStyle = 2130968743;
        @AttrRes
        public static final int indeterminateProgressStyle = 2130968744;
        @AttrRes
        public static final int initX = 2130968745;
        @AttrRes
        public static final int initY = 2130968746;
        @AttrRes
        public static final int initialActivityCount = 2130968747;
        @AttrRes
        public static final int isLightTheme = 2130968748;
        @AttrRes
        public static final int isOpaque = 2130968749;
        @AttrRes
        public static final int itemPadding = 2130968750;
        @AttrRes
        public static final int keylines = 2130968751;
        @AttrRes
        public static final int layout = 2130968752;
        @AttrRes
        public static final int layoutManager = 2130968753;
        @AttrRes
        public static final int layout_anchor = 2130968754;
        @AttrRes
        public static final int layout_anchorGravity = 2130968755;
        @AttrRes
        public static final int layout_behavior = 2130968756;
        @AttrRes
        public static final int layout_constrainedHeight = 2130968757;
        @AttrRes
        public static final int layout_constrainedWidth = 2130968758;
        @AttrRes
        public static final int layout_constraintBaseline_creator = 2130968759;
        @AttrRes
        public static final int layout_constraintBaseline_toBaselineOf = 2130968760;
        @AttrRes
        public static final int layout_constraintBottom_creator = 2130968761;
        @AttrRes
        public static final int layout_constraintBottom_toBottomOf = 2130968762;
        @AttrRes
        public static final int layout_constraintBottom_toTopOf = 2130968763;
        @AttrRes
        public static final int layout_constraintCircle = 2130968764;
        @AttrRes
        public static final int layout_constraintCircleAngle = 2130968765;
        @AttrRes
        public static final int layout_constraintCircleRadius = 2130968766;
        @AttrRes
        public static final int layout_constraintDimensionRatio = 2130968767;
        @AttrRes
        public static final int layout_constraintEnd_toEndOf = 2130968768;
        @AttrRes
        public static final int layout_constraintEnd_toStartOf = 2130968769;
        @AttrRes
        public static final int layout_constraintGuide_begin = 2130968770;
        @AttrRes
        public static final int layout_constraintGuide_end = 2130968771;
        @AttrRes
        public static final int layout_constraintGuide_percent = 2130968772;
        @AttrRes
        public static final int layout_constraintHeight_default = 2130968773;
        @AttrRes
        public static final int layout_constraintHeight_max = 2130968774;
        @AttrRes
        public static final int layout_constraintHeight_min = 2130968775;
        @AttrRes
        public static final int layout_constraintHeight_percent = 2130968776;
        @AttrRes
        public static final int layout_constraintHorizontal_bias = 2130968777;
        @AttrRes
        public static final int layout_constraintHorizontal_chainStyle = 2130968778;
        @AttrRes
        public static final int layout_constraintHorizontal_weight = 2130968779;
        @AttrRes
        public static final int layout_constraintLeft_creator = 2130968780;
        @AttrRes
        public static final int layout_constraintLeft_toLeftOf = 2130968781;
        @AttrRes
        public static final int layout_constraintLeft_toRightOf = 2130968782;
        @AttrRes
        public static final int layout_constraintRight_creator = 2130968783;
        @AttrRes
        public static final int layout_constraintRight_toLeftOf = 2130968784;
        @AttrRes
        public static final int layout_constraintRight_toRightOf = 2130968785;
        @AttrRes
        public static final int layout_constraintStart_toEndOf = 2130968786;
        @AttrRes
        public static final int layout_constraintStart_toStartOf = 2130968787;
        @AttrRes
        public static final int layout_constraintTop_creator = 2130968788;
        @AttrRes
        public static final int layout_constraintTop_toBottomOf = 2130968789;
        @AttrRes
        public static final int layout_constraintTop_toTopOf = 2130968790;
        @AttrRes
        public static final int layout_constraintVertical_bias = 2130968791;
        @AttrRes
        public static final int layout_constraintVertical_chainStyle = 2130968792;
        @AttrRes
        public static final int layout_constraintVertical_weight = 2130968793;
        @AttrRes
        public static final int layout_constraintWidth_default = 2130968794;
        @AttrRes
        public static final int layout_constraintWidth_max = 2130968795;
        @AttrRes
        public static final int layout_constraintWidth_min = 2130968796;
        @AttrRes
        public static final int layout_constraintWidth_percent = 2130968797;
        @AttrRes
        public static final int layout_dodgeInsetEdges = 2130968798;
        @AttrRes
        public static final int layout_editor_absoluteX = 2130968799;
        @AttrRes
        public static final int layout_editor_absoluteY = 2130968800;
        @AttrRes
        public static final int layout_goneMarginBottom = 2130968801;
        @AttrRes
        public static final int layout_goneMarginEnd = 2130968802;
        @AttrRes
        public static final int layout_goneMarginLeft = 2130968803;
        @AttrRes
        public static final int layout_goneMarginRight = 2130968804;
        @AttrRes
        public static final int layout_goneMarginStart = 2130968805;
        @AttrRes
        public static final int layout_goneMarginTop = 2130968806;
        @AttrRes
        public static final int layout_insetEdge = 2130968807;
        @AttrRes
        public static final int layout_keyline = 2130968808;
        @AttrRes
        public static final int layout_optimizationLevel = 2130968809;
        @AttrRes
        public static final int listChoiceBackgroundIndicator = 2130968810;
        @AttrRes
        public static final int listDividerAlertDialog = 2130968811;
        @AttrRes
        public static final int listItemLayout = 2130968812;
        @AttrRes
        public static final int listLayout = 2130968813;
        @AttrRes
        public static final int listMenuViewStyle = 2130968814;
        @AttrRes
        public static final int listPopupWindowStyle = 2130968815;
        @AttrRes
        public static final int listPreferredItemHeight = 2130968816;
        @AttrRes
        public static final int listPreferredItemHeightLarge = 2130968817;
        @AttrRes
        public static final int listPreferredItemHeightSmall = 2130968818;
        @AttrRes
        public static final int listPreferredItemPaddingLeft = 2130968819;
        @AttrRes
        public static final int listPreferredItemPaddingRight = 2130968820;
        @AttrRes
        public static final int logo = 2130968821;
        @AttrRes
        public static final int logoDescription = 2130968822;
        @AttrRes
        public static final int loopCount = 2130968823;
        @AttrRes
        public static final int maxButtonHeight = 2130968824;
        @AttrRes
        public static final int max_gift = 2130968825;
        @AttrRes
        public static final int measureWithLargestChild = 2130968826;
        @AttrRes
        public static final int multiChoiceItemLayout = 2130968827;
        /**
         * The mv_ attributes, 2130968828 to 2130968833, are attribute ids only. Reading their
         * values goes through obtainStyledAttributes, like every entry in this group.
         */
        @AttrRes
        public static final int mv_backgroundColor = 2130968828;
        @AttrRes
        public static final int mv_cornerRadius = 2130968829;
        @AttrRes
        public static final int mv_isRadiusHalfHeight = 2130968830;
        @AttrRes
        public static final int mv_isWidthHeightEqual = 2130968831;
        @AttrRes
        public static final int mv_strokeColor = 2130968832;
        @AttrRes
        public static final int mv_strokeWidth = 2130968833;
        @AttrRes
        public static final int navigationContentDescription = 2130968834;
        @AttrRes
        public static final int navigationIcon = 2130968835;
        @AttrRes
        public static final int navigationMode = 2130968836;
        @AttrRes
        public static final int numericModifiers = 2130968837;
        @AttrRes
        public static final int overlapAnchor = 2130968838;
        @AttrRes
        public static final int paddingBottomNoButtons = 2130968839;
        @AttrRes
        public static final int paddingEnd = 2130968840;
        @AttrRes
        public static final int paddingStart = 2130968841;
        @AttrRes
        public static final int paddingTopNoTitle = 2130968842;
        @AttrRes
        public static final int panelBackground = 2130968843;
        @AttrRes
        public static final int panelMenuListTheme = 2130968844;
        @AttrRes
        public static final int panelMenuListWidth = 2130968845;
        @AttrRes
        public static final int played_color = 2130968846;
        @AttrRes
        public static final int player_layout_id = 2130968847;
        @AttrRes
        public static final int popupMenuStyle = 2130968848;
        @AttrRes
        public static final int popupTheme = 2130968849;
        @AttrRes
        public static final int popupWindowStyle = 2130968850;
        @AttrRes
        public static final int preserveIconSpacing = 2130968851;
        @AttrRes
        public static final int progressBarPadding = 2130968852;
        @AttrRes
        public static final int progressBarStyle = 2130968853;
        @AttrRes
        public static final int queryBackground = 2130968854;
        @AttrRes
        public static final int queryHint = 2130968855;
        @AttrRes
        public static final int radioButtonStyle = 2130968856;
        @AttrRes
        public static final int ratingBarStyle = 2130968857;
        @AttrRes
        public static final int ratingBarStyleIndicator = 2130968858;
        @AttrRes
        public static final int ratingBarStyleSmall = 2130968859;
        @AttrRes
        public static final int resize_mode = 2130968860;
        @AttrRes
        public static final int reverseLayout = 2130968861;
        @AttrRes
        public static final int rewind_increment = 2130968862;
        @AttrRes
        public static final int scrubber_color = 2130968863;
        @AttrRes
        public static final int scrubber_disabled_size = 2130968864;
        @AttrRes
        public static final int scrubber_dragged_size = 2130968865;
        @AttrRes
        public static final int scrubber_enabled_size = 2130968866;
        @AttrRes
        public static final int searchHintIcon = 2130968867;
        @AttrRes
        public static final int searchIcon = 2130968868;
        @AttrRes
        public static final int searchViewStyle = 2130968869;
        @AttrRes
        public static final int seekBarStyle = 2130968870;
        @AttrRes
        public static final int selectableItemBackground = 2130968871;
        @AttrRes
        public static final int selectableItemBackgroundBorderless = 2130968872;
        @AttrRes
        public static final int showAsAction = 2130968873;
        @AttrRes
        public static final int showDividers = 2130968874;
        @AttrRes
        public static final int showText = 2130968875;
        /**
         * Shares its name with R2.id.showTitle, 2131493103. This attribute id is 2130968876.
         */
        @AttrRes
        public static final int showTitle = 2130968876;
        @AttrRes
        public static final int show_timeout = 2130968877;
        @AttrRes
        public static final int singleChoiceItemLayout = 2130968878;
        @AttrRes
        public static final int spanCount = 2130968879;
        @AttrRes
        public static final int spinBars = 2130968880;
        @AttrRes
        public static final int spinnerDropDownItemStyle = 2130968881;
        @AttrRes
        public static final int spinnerStyle = 2130968882;
        @AttrRes
        public static final int splitTrack = 2130968883;
        @AttrRes
        public static final int srcCompat = 2130968884;
        @AttrRes
        public static final int stackFromEnd = 2130968885;
        @AttrRes
        public static final int state_above_anchor = 2130968886;
        @AttrRes
        public static final int statusBarBackground = 2130968887;
        @AttrRes
        public static final int subMenuArrow = 2130968888;
        @AttrRes
        public static final int submitBackground = 2130968889;
        @AttrRes
        public static final int subtitle = 2130968890;
        @AttrRes
        public static final int subtitleTextAppearance = 2130968891;
        @AttrRes
        public static final int subtitleTextColor = 2130968892;
        @AttrRes
        public static final int subtitleTextStyle = 2130968893;
        @AttrRes
        public static final int suggestionRowLayout = 2130968894;
        @AttrRes
        public static final int surface_type = 2130968895;
        @AttrRes
        public static final int switchMinWidth = 2130968896;
        @AttrRes
        public static final int switchPadding = 2130968897;
        @AttrRes
        public static final int switchStyle = 2130968898;
        @AttrRes
        public static final int switchTextAppearance = 2130968899;
        @AttrRes
        public static final int textAllCaps = 2130968900;
        @AttrRes
        public static final int textAppearanceLargePopupMenu = 2130968901;
        @AttrRes
        public static final int textAppearanceListItem = 2130968902;
        @AttrRes
        public static final int textAppearanceListItemSecondary = 2130968903;
        @AttrRes
        public static final int textAppearanceListItemSmall = 2130968904;
        @AttrRes
        public static final int textAppearancePopupMenuHeader = 2130968905;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle = 2130968906;
        @AttrRes
        public static final int textAppearanceSearchResultTitle = 2130968907;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu = 2130968908;
        @AttrRes
        public static final int textColorAlertDialogListItem = 2130968909;
        @AttrRes
        public static final int textColorSearchUrl = 2130968910;
        @AttrRes
        public static final int theme = 2130968911;
        @AttrRes
        public static final int thickness = 2130968912;
        @AttrRes
        public static final int thumbTextPadding = 2130968913;
        @AttrRes
        public static final int thumbTint = 2130968914;
        @AttrRes
        public static final int thumbTintMode = 2130968915;
        @AttrRes
        public static final int tickMark = 2130968916;
        @AttrRes
        public static final int tickMarkTint = 2130968917;
        @AttrRes
        public static final int tickMarkTintMode = 2130968918;
        @AttrRes
        public static final int tint = 2130968919;
        @AttrRes
        public static final int tintMode = 2130968920;
        /**
         * Shares its name with R2.id.title, 2131493126. This attribute id is 2130968921.
         */
        @AttrRes
        public static final int title = 2130968921;
        @AttrRes
        public static final int titleMargin = 2130968922;
        @AttrRes
        public static final int titleMarginBottom = 2130968923;
        @AttrRes
        public static final int titleMarginEnd = 2130968924;
        @AttrRes
        public static final int titleMarginStart = 2130968925;
        @AttrRes
        public static final int titleMarginTop = 2130968926;
        @AttrRes
        public static final int titleMargins = 2130968927;
        @AttrRes
        public static final int titleTextAppearance = 2130968928;
        @AttrRes
        public static final int titleTextColor = 2130968929;
        @AttrRes
        public static final int titleTextStyle = 2130968930;
        /**
         * The tl_ attributes run contiguously from 2130968931 to 2130968966, 36 entries in all.
         * Like the rest of the group, each is an attribute id to be resolved through a theme or
         * styled attributes.
         */
        @AttrRes
        public static final int tl_bar_color = 2130968931;
        @AttrRes
        public static final int tl_bar_stroke_color = 2130968932;
        @AttrRes
        public static final int tl_bar_stroke_width = 2130968933;
        @AttrRes
        public static final int tl_divider_color = 2130968934;
        @AttrRes
        public static final int tl_divider_padding = 2130968935;
        @AttrRes
        public static final int tl_divider_width = 2130968936;
        @AttrRes
        public static final int tl_iconGravity = 2130968937;
        @AttrRes
        public static final int tl_iconHeight = 2130968938;
        @AttrRes
        public static final int tl_iconMargin = 2130968939;
        @AttrRes
        public static final int tl_iconVisible = 2130968940;
        @AttrRes
        public static final int tl_iconWidth = 2130968941;
        @AttrRes
        public static final int tl_indicator_anim_duration = 2130968942;
        @AttrRes
        public static final int tl_indicator_anim_enable = 2130968943;
        @AttrRes
        public static final int tl_indicator_bounce_enable = 2130968944;
        @AttrRes
        public static final int tl_indicator_color = 2130968945;
        @AttrRes
        public static final int tl_indicator_corner_radius = 2130968946;
        @AttrRes
        public static final int tl_indicator_gravity = 2130968947;
        @AttrRes
        public static final int tl_indicator_height = 2130968948;
        @AttrRes
        public static final int tl_indicator_margin_bottom = 2130968949;
        @AttrRes
        public static final int tl_indicator_margin_left = 2130968950;
        @AttrRes
        public static final int tl_indicator_margin_right = 2130968951;
        @AttrRes
        public static final int tl_indicator_margin_top = 2130968952;
        @AttrRes
        public static final int tl_indicator_style = 2130968953;
        @AttrRes
        public static final int tl_indicator_width = 2130968954;
        @AttrRes
        public static final int tl_indicator_width_equal_title = 2130968955;
        @AttrRes
        public static final int tl_tab_padding = 2130968956;
        @AttrRes
        public static final int tl_tab_space_equal = 2130968957;
        @AttrRes
        public static final int tl_tab_width = 2130968958;
        @AttrRes
        public static final int tl_textAllCaps = 2130968959;
        @AttrRes
        public static final int tl_textBold = 2130968960;
        @AttrRes
        public static final int tl_textSelectColor = 2130968961;
        @AttrRes
        public static final int tl_textUnselectColor = 2130968962;
        @AttrRes
        public static final int tl_textsize = 2130968963;
        @AttrRes
        public static final int tl_underline_color = 2130968964;
        @AttrRes
        public static final int tl_underline_gravity = 2130968965;
        @AttrRes
        public static final int tl_underline_height = 2130968966;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 2130968967;
        @AttrRes
        public static final int toolbarStyle = 2130968968;
        @AttrRes
        public static final int tooltipForegroundColor = 2130968969;
        @AttrRes
        public static final int tooltipFrameBackground = 2130968970;
        @AttrRes
        public static final int tooltipText = 2130968971;
        @AttrRes
        public static final int touch_target_height = 2130968972;
        @AttrRes
        public static final int track = 2130968973;
        @AttrRes
        public static final int trackTint = 2130968974;
        @AttrRes
        public static final int trackTintMode = 2130968975;
        @AttrRes
        public static final int unplayed_color = 2130968976;
        @AttrRes
        public static final int use_artwork = 2130968977;
        @AttrRes
        public static final int use_controller = 2130968978;
        @AttrRes
        public static final int viewInflaterClass = 2130968979;
        @AttrRes
        public static final int voiceIcon = 2130968980;
        @AttrRes
        public static final int windowActionBar = 2130968981;
        @AttrRes
        public static final int windowActionBarOverlay = 2130968982;
        @AttrRes
        public static final int windowActionModeOverlay = 2130968983;
        @AttrRes
        public static final int windowFixedHeightMajor = 2130968984;
        @AttrRes
        public static final int windowFixedHeightMinor = 2130968985;
        @AttrRes
        public static final int windowFixedWidthMajor = 2130968986;
        @AttrRes
        public static final int windowFixedWidthMinor = 2130968987;
        @AttrRes
        public static final int windowMinWidthMajor = 2130968988;
        @AttrRes
        public static final int windowMinWidthMinor = 2130968989;
        @AttrRes
        public static final int windowNoTitle = 2130968990;
        /**
         * xPointFactor (2130968991) and xRand (2130968992) close the group. The dimen group's
         * heart_anim_x_point_factor and heart_anim_bezier_x_rand are distinct dimension ids, not
         * these attributes.
         */
        @AttrRes
        public static final int xPointFactor = 2130968991;
        /**
         * Last attr entry: 2130968577 + 415 = 2130968992, the top of the attr band.
         */
        @AttrRes
        public static final int xRand = 2130968992;
    }

    /**
     * Single array id, 2130903041, the lowest value in R2. Read it with the Resources array
     * getters, such as getStringArray, getIntArray or obtainTypedArray, choosing the one that fits
     * how the array is defined; a TypedArray obtained this way must be recycled after use.
     */
    public static final class array {
        @ArrayRes
        public static final int live_bb_btcoins = 2130903041;
    }
}

package com.lanmeza.video.push.hw;

public final class R {
    public static final class color {
        public static final int hwpush_bgcolor = 0x7f0e0084;
        public static final int hwpush_black = 0x7f0e0085;
        public static final int hwpush_black_color = 0x7f0e0086;
        public static final int hwpush_bt_txt_nor = 0x7f0e0087;
        public static final int hwpush_select_color = 0x7f0e0088;
        public static final int hwpush_text_color_history_url = 0x7f0e0089;
        public static final int hwpush_text_color_snapshot_title = 0x7f0e008a;
        public static final int hwpush_white = 0x7f0e008b;
    }
    public static final class drawable {
        public static final int hwpush_ab_bottom_emui = 0x7f0200c2;
        public static final int hwpush_background_emui = 0x7f0200c3;
        public static final int hwpush_btn_check_off_emui = 0x7f0200c4;
        public static final int hwpush_btn_check_off_pressed_emui = 0x7f0200c5;
        public static final int hwpush_btn_check_on_emui = 0x7f0200c6;
        public static final int hwpush_btn_check_on_pressed_emui = 0x7f0200c7;
        public static final int hwpush_ic_cancel = 0x7f0200c8;
        public static final int hwpush_ic_cancel_light = 0x7f0200c9;
        public static final int hwpush_ic_toolbar_advance = 0x7f0200ca;
        public static final int hwpush_ic_toolbar_back = 0x7f0200cb;
        public static final int hwpush_ic_toolbar_collect = 0x7f0200cc;
        public static final int hwpush_ic_toolbar_delete = 0x7f0200cd;
        public static final int hwpush_ic_toolbar_multiple = 0x7f0200ce;
        public static final int hwpush_ic_toolbar_multiple1 = 0x7f0200cf;
        public static final int hwpush_ic_toolbar_refresh = 0x7f0200d0;
        public static final int hwpush_list_activated_emui = 0x7f0200d1;
        public static final int hwpush_list_icon = 0x7f0200d2;
        public static final int hwpush_main_icon = 0x7f0200d3;
        public static final int hwpush_no_collection = 0x7f0200d4;
        public static final int hwpush_pic_ab_number = 0x7f0200d5;
        public static final int hwpush_pic_ab_number_light = 0x7f0200d6;
        public static final int hwpush_progress = 0x7f0200d7;
    }
    public static final class id {
        public static final int big_pic = 0x7f10022f;
        public static final int hwpush_bottom_bar = 0x7f10021b;
        public static final int hwpush_bottombar_backward_layout = 0x7f100230;
        public static final int hwpush_bottombar_collect_layout = 0x7f100239;
        public static final int hwpush_bottombar_delete_layout = 0x7f10021c;
        public static final int hwpush_bottombar_forward_layout = 0x7f100233;
        public static final int hwpush_bottombar_refresh_layout = 0x7f100236;
        public static final int hwpush_bottombar_selectall_layout = 0x7f10021f;
        public static final int hwpush_bt_back_img = 0x7f100231;
        public static final int hwpush_bt_back_txt = 0x7f100232;
        public static final int hwpush_bt_collect_img = 0x7f10023a;
        public static final int hwpush_bt_collect_tip_img = 0x7f100213;
        public static final int hwpush_bt_collect_txt = 0x7f10023b;
        public static final int hwpush_bt_delete = 0x7f100222;
        public static final int hwpush_bt_delete_img = 0x7f10021d;
        public static final int hwpush_bt_delete_txt = 0x7f10021e;
        public static final int hwpush_bt_forward_img = 0x7f100234;
        public static final int hwpush_bt_forward_txt = 0x7f100235;
        public static final int hwpush_bt_refresh_img = 0x7f100237;
        public static final int hwpush_bt_refresh_txt = 0x7f100238;
        public static final int hwpush_bt_selectall_img = 0x7f100220;
        public static final int hwpush_bt_selectall_txt = 0x7f100214;
        public static final int hwpush_collect_tip_layout = 0x7f100212;
        public static final int hwpush_collection_list = 0x7f100226;
        public static final int hwpush_delCheck = 0x7f100216;
        public static final int hwpush_favicon = 0x7f100215;
        public static final int hwpush_msg_show_view = 0x7f10023e;
        public static final int hwpush_msg_title = 0x7f10023c;
        public static final int hwpush_no_collection_icon = 0x7f100228;
        public static final int hwpush_no_collection_text = 0x7f100229;
        public static final int hwpush_no_collection_view = 0x7f100227;
        public static final int hwpush_progressbar = 0x7f10023d;
        public static final int hwpush_selfshowmsg_content = 0x7f100219;
        public static final int hwpush_selfshowmsg_layout = 0x7f100217;
        public static final int hwpush_selfshowmsg_title = 0x7f100218;
        public static final int hwpush_title_bar_bottom_line = 0x7f100225;
        public static final int hwpush_titlebar = 0x7f100221;
        public static final int hwpush_txt_delitem = 0x7f100223;
        public static final int hwpush_txt_delnum = 0x7f100224;
        public static final int icon = 0x7f1000b6;
        public static final int line1 = 0x7f10000d;
        public static final int line3 = 0x7f10000e;
        public static final int linear_buttons = 0x7f10022e;
        public static final int linear_icons = 0x7f10022d;
        public static final int listview_layout = 0x7f10021a;
        public static final int right_btn = 0x7f10022c;
        public static final int small_btn = 0x7f100211;
        public static final int smallicon = 0x7f10022a;
        public static final int status_bar_latest_event_content = 0x7f10022b;
        public static final int text = 0x7f100019;
        public static final int title = 0x7f10001d;
    }
    public static final class layout {
        public static final int hwpush_buttons_layout = 0x7f04006e;
        public static final int hwpush_collect_tip_dialog = 0x7f04006f;
        public static final int hwpush_collection_item = 0x7f040070;
        public static final int hwpush_collection_listview = 0x7f040071;
        public static final int hwpush_icons_layout = 0x7f040072;
        public static final int hwpush_layout2 = 0x7f040073;
        public static final int hwpush_layout4 = 0x7f040074;
        public static final int hwpush_layout7 = 0x7f040075;
        public static final int hwpush_layout8 = 0x7f040076;
        public static final int hwpush_msg_show = 0x7f040077;
    }
    public static final class plurals {
        public static final int hwpush_delete_tip = 0x7f110000;
    }
    public static final class string {
        public static final int hwpush_ability_value = 0x7f07009f;
        public static final int hwpush_cancel = 0x7f0700a0;
        public static final int hwpush_collect = 0x7f0700a1;
        public static final int hwpush_collect_tip = 0x7f0700a2;
        public static final int hwpush_collect_tip_known = 0x7f0700a3;
        public static final int hwpush_delete = 0x7f0700a4;
        public static final int hwpush_deltitle = 0x7f0700a5;
        public static final int hwpush_dialog_limit_message = 0x7f0700a6;
        public static final int hwpush_dialog_limit_ok = 0x7f0700a7;
        public static final int hwpush_dialog_limit_title = 0x7f0700a8;
        public static final int hwpush_forward = 0x7f0700a9;
        public static final int hwpush_goback = 0x7f0700aa;
        public static final int hwpush_loading_title = 0x7f0700ab;
        public static final int hwpush_msg_collect = 0x7f0700ac;
        public static final int hwpush_msg_favorites = 0x7f0700ad;
        public static final int hwpush_no_collection = 0x7f0700ae;
        public static final int hwpush_refresh = 0x7f0700af;
        public static final int hwpush_request_provider_permission = 0x7f0700b0;
        public static final int hwpush_richmedia = 0x7f0700b1;
        public static final int hwpush_selectall = 0x7f0700b2;
        public static final int hwpush_unselectall = 0x7f0700b3;
        public static final int cloudpush_app_name = 0x7f07006c;
    }
    public static final class style {
        public static final int hwpush_NoActionBar = 0x7f0b01b7;
    }
}

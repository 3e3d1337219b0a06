package com.norvarel.open.qbase;

public final class R {

    public static final class Layout {

        public static final int activity_jfpush_click = 2131492918;
        public static final int getui_notification = 2131492970;
        public static final int hms_download_progress = 2131492972;
        public static final int hwpush_layout2 = 2131492974;
        public static final int push_expandable_big_image_notification = 2131493018;
        public static final int push_expandable_big_text_notification = 2131493019;
        public static final int push_pure_pic_notification = 2131493020;
        public static final int upsdk_app_dl_progress_dialog = 2131493059;
        public static final int upsdk_ota_update_view = 2131493060;
    }

    public static final class Id {

        public static final int action = 2131296283;
        public static final int allsize_textview = 2131296310;
        public static final int appsize_textview = 2131296324;
        public static final int cancel_bg = 2131296348;
        public static final int cancel_imageview = 2131296349;
        public static final int content_layout = 2131296370;
        public static final int content_textview = 2131296371;
        public static final int divider = 2131296397;
        public static final int download_info_progress = 2131296398;
        public static final int getui_big_bigtext_defaultView = 2131296458;
        public static final int getui_big_bigview_defaultView = 2131296459;
        public static final int getui_big_defaultView = 2131296460;
        public static final int getui_big_default_Content = 2131296461;
        public static final int getui_big_imageView_headsup = 2131296462;
        public static final int getui_big_imageView_headsup2 = 2131296463;
        public static final int getui_big_notification = 2131296464;
        public static final int getui_big_notification_content = 2131296465;
        public static final int getui_big_notification_date = 2131296466;
        public static final int getui_big_notification_icon = 2131296467;
        public static final int getui_big_notification_icon2 = 2131296468;
        public static final int getui_big_notification_title = 2131296469;
        public static final int getui_big_notification_title_center = 2131296470;
        public static final int getui_big_text_headsup = 2131296471;
        public static final int getui_bigview_banner = 2131296472;
        public static final int getui_bigview_expanded = 2131296473;
        public static final int getui_headsup_banner = 2131296474;
        public static final int getui_icon_headsup = 2131296475;
        public static final int getui_message_headsup = 2131296476;
        public static final int getui_notification_L = 2131296477;
        public static final int getui_notification_L_context = 2131296478;
        public static final int getui_notification_L_icon = 2131296479;
        public static final int getui_notification_L_line1 = 2131296480;
        public static final int getui_notification_L_line2 = 2131296481;
        public static final int getui_notification_L_line3 = 2131296482;
        public static final int getui_notification_L_right_icon = 2131296483;
        public static final int getui_notification_L_time = 2131296484;
        public static final int getui_notification__style2_title = 2131296485;
        public static final int getui_notification_bg = 2131296486;
        public static final int getui_notification_date = 2131296487;
        public static final int getui_notification_download_L = 2131296488;
        public static final int getui_notification_download_content = 2131296489;
        public static final int getui_notification_download_content_L = 2131296490;
        public static final int getui_notification_download_info_L = 2131296491;
        public static final int getui_notification_download_progressBar_L = 2131296492;
        public static final int getui_notification_download_progressbar = 2131296493;
        public static final int getui_notification_download_title_L = 2131296494;
        public static final int getui_notification_headsup = 2131296495;
        public static final int getui_notification_icon = 2131296496;
        public static final int getui_notification_icon2 = 2131296497;
        public static final int getui_notification_l_layout = 2131296498;
        public static final int getui_notification_style1 = 2131296499;
        public static final int getui_notification_style1_content = 2131296500;
        public static final int getui_notification_style1_title = 2131296501;
        public static final int getui_notification_style2 = 2131296502;
        public static final int getui_notification_style3 = 2131296503;
        public static final int getui_notification_style3_content = 2131296504;
        public static final int getui_notification_style4 = 2131296505;
        public static final int getui_notification_title_L = 2131296506;
        public static final int getui_root_view = 2131296507;
        public static final int getui_time_headsup = 2131296508;
        public static final int getui_title_headsup = 2131296509;
        public static final int hms_message_text = 2131296517;
        public static final int hms_progress_bar = 2131296518;
        public static final int hms_progress_text = 2131296519;
        public static final int icon = 2131296523;
        public static final int line1 = 2131296583;
        public static final int name_layout = 2131296648;
        public static final int name_textview = 2131296649;
        public static final int push_big_bigtext_defaultView = 2131296684;
        public static final int push_big_bigview_defaultView = 2131296685;
        public static final int push_big_defaultView = 2131296686;
        public static final int push_big_notification = 2131296687;
        public static final int push_big_notification_content = 2131296688;
        public static final int push_big_notification_date = 2131296689;
        public static final int push_big_notification_icon = 2131296690;
        public static final int push_big_notification_icon2 = 2131296691;
        public static final int push_big_notification_title = 2131296692;
        public static final int push_big_pic_default_Content = 2131296693;
        public static final int push_big_text_notification_area = 2131296694;
        public static final int push_pure_bigview_banner = 2131296695;
        public static final int push_pure_bigview_expanded = 2131296696;
        public static final int qk_video_view = 2131296699;
        public static final int right_btn = 2131296710;
        public static final int scroll_layout = 2131296741;
        public static final int size_layout = 2131296759;
        public static final int status_bar_latest_event_content = 2131296779;
        public static final int text = 2131296790;
        public static final int third_app_dl_progress_text = 2131296807;
        public static final int third_app_dl_progressbar = 2131296808;
        public static final int third_app_warn_text = 2131296809;
        public static final int title = 2131296812;
        public static final int version_layout = 2131297026;
        public static final int version_textview = 2131297027;
        public static final int video_view = 2131297035;
    }
}

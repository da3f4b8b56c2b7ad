package com.github.melvono.lang;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int cl_about = 2131951711;

        public static final int cl_ad_install = 2131951712;

        public static final int cl_add = 2131951713;

        public static final int cl_add_audio = 2131951714;

        public static final int cl_add_photo = 2131951715;

        public static final int cl_add_video = 2131951716;

        public static final int cl_advanced = 2131951717;

        public static final int cl_after = 2131951718;

        public static final int cl_all = 2131951719;

        public static final int cl_allow_permissions = 2131951720;

        public static final int cl_apply_to_all = 2131951721;

        public static final int cl_artist = 2131951722;

        public static final int cl_audio = 2131951723;

        public static final int cl_audio_album = 2131951724;

        public static final int cl_audio_composer = 2131951725;

        public static final int cl_audio_converter = 2131951726;

        public static final int cl_audio_cover = 2131951727;

        public static final int cl_audio_cutter = 2131951728;

        public static final int cl_audio_merger = 2131951729;

        public static final int cl_audio_mixer = 2131951730;

        public static final int cl_auto = 2131951731;

        public static final int cl_before = 2131951732;

        public static final int cl_bitrate = 2131951733;

        public static final int cl_cancel = 2131951734;

        public static final int cl_change_speed = 2131951735;

        public static final int cl_channel = 2131951736;

        public static final int cl_cl_error_oom_tip = 2131951737;

        public static final int cl_clear = 2131951738;

        public static final int cl_clockwise_rotation = 2131951739;

        public static final int cl_close = 2131951740;

        public static final int cl_color = 2131951741;

        public static final int cl_color_palette = 2131951742;

        public static final int cl_comment = 2131951743;

        public static final int cl_compress = 2131951744;

        public static final int cl_compress_photos = 2131951745;

        public static final int cl_compress_video = 2131951746;

        public static final int cl_confirm = 2131951747;

        public static final int cl_contact_us = 2131951748;

        public static final int cl_convert = 2131951749;

        public static final int cl_copied = 2131951750;

        public static final int cl_copied_to_clipboard = 2131951751;

        public static final int cl_copy = 2131951752;

        public static final int cl_crash_report_error_details = 2131951753;

        public static final int cl_crash_report_error_occurred_explanation = 2131951754;

        public static final int cl_crash_report_restart = 2131951755;

        public static final int cl_crash_report_send_log = 2131951756;

        public static final int cl_crop = 2131951757;

        public static final int cl_custom = 2131951758;

        public static final int cl_cut = 2131951759;

        public static final int cl_date;

        public static final int cl_default = 2131951761;

        public static final int cl_delete = 2131951762;

        public static final int cl_delete_confirm_dialog_content = 2131951763;

        public static final int cl_delete_failed = 2131951764;

        public static final int cl_delete_successfully = 2131951765;

        public static final int cl_detail = 2131951766;

        public static final int cl_done = 2131951767;

        public static final int cl_duration;

        public static final int cl_empty_music = 2131951769;

        public static final int cl_empty_photo = 2131951770;

        public static final int cl_empty_video = 2131951771;

        public static final int cl_error = 2131951772;

        public static final int cl_error_failed_to_open_file = 2131951773;

        public static final int cl_error_no_sound_in_video = 2131951774;

        public static final int cl_error_nothing_changed = 2131951775;

        public static final int cl_error_something_wrong_with_file = 2131951776;

        public static final int cl_exit = 2131951777;

        public static final int cl_exit_before_save_dlg_title = 2131951778;

        public static final int cl_exit_tip = 2131951779;

        public static final int cl_failure = 2131951780;

        public static final int cl_feature_unavailable = 2131951781;

        public static final int cl_feedback = 2131951782;

        public static final int cl_feedback_and_suggestion = 2131951783;

        public static final int cl_file = 2131951784;

        public static final int cl_file_details;

        public static final int cl_file_name;

        public static final int cl_file_name_enter_hint = 2131951787;

        public static final int cl_file_not_found = 2131951788;

        public static final int cl_file_size;

        public static final int cl_flash = 2131951790;

        public static final int cl_flip = 2131951791;

        public static final int cl_flip_horizontally = 2131951792;

        public static final int cl_flip_vertically = 2131951793;

        public static final int cl_follow_system = 2131951794;

        public static final int cl_format;

        public static final int cl_format_result_message = 2131951796;

        public static final int cl_frame = 2131951797;

        public static final int cl_frame_per_second_format = 2131951798;

        public static final int cl_frame_rate = 2131951799;

        public static final int cl_get_premium = 2131951800;

        public static final int cl_get_premium_desc = 2131951801;

        public static final int cl_height = 2131951802;

        public static final int cl_help = 2131951803;

        public static final int cl_high = 2131951804;

        public static final int cl_high_quality = 2131951805;

        public static final int cl_home = 2131951806;

        public static final int cl_image = 2131951807;

        public static final int cl_image_format = 2131951808;

        public static final int cl_image_quality = 2131951809;

        public static final int cl_item = 2131951810;

        public static final int cl_language = 2131951811;

        public static final int cl_loading = 2131951812;

        public static final int cl_low = 2131951813;

        public static final int cl_low_quality = 2131951814;

        public static final int cl_medium_quality = 2131951815;

        public static final int cl_more = 2131951816;

        public static final int cl_msg_failed_to_load_audio_file = 2131951817;

        public static final int cl_msg_filename_cannot_be_empty = 2131951818;

        public static final int cl_msg_unknown_error = 2131951819;

        public static final int cl_multiple_splits = 2131951820;

        public static final int cl_my_photos = 2131951821;

        public static final int cl_new = 2131951822;

        public static final int cl_next = 2131951823;

        public static final int cl_no = 2131951824;

        public static final int cl_no_content = 2131951825;

        public static final int cl_no_cover_found = 2131951826;

        public static final int cl_no_live_photos_found = 2131951827;

        public static final int cl_no_result = 2131951828;

        public static final int cl_not_now = 2131951829;

        public static final int cl_off = 2131951830;

        public static final int cl_ok = 2131951831;

        public static final int cl_on = 2131951832;

        public static final int cl_open_video_failed_hint = 2131951833;

        public static final int cl_open_with = 2131951834;

        public static final int cl_operation_cancelled = 2131951835;

        public static final int cl_output_format = 2131951836;

        public static final int cl_percentage = 2131951837;

        public static final int cl_permission_positive_button_settings_dialog = 2131951838;

        public static final int cl_permission_rationale_ask_again_1 = 2131951839;

        public static final int cl_permission_rationale_ask_again_2 = 2131951840;

        public static final int cl_permission_rationale_ask_again_3 = 2131951841;

        public static final int cl_permission_rationale_ask_format = 2131951842;

        public static final int cl_permission_title_settings_dialog_format = 2131951843;

        public static final int cl_phone_storage = 2131951844;

        public static final int cl_pixel = 2131951845;

        public static final int cl_play = 2131951846;

        public static final int cl_privacy_policy = 2131951847;

        public static final int cl_processing = 2131951848;

        public static final int cl_properties = 2131951849;

        public static final int cl_quality = 2131951850;

        public static final int cl_rate_content = 2131951851;

        public static final int cl_rate_us = 2131951852;

        public static final int cl_rate_us_desc = 2131951853;

        public static final int cl_recommend = 2131951854;

        public static final int cl_remove = 2131951855;

        public static final int cl_remove_sound = 2131951856;

        public static final int cl_rename = 2131951857;

        public static final int cl_rename_failed = 2131951858;

        public static final int cl_rename_in_use = 2131951859;

        public static final int cl_rename_invalid_char = 2131951860;

        public static final int cl_replace = 2131951861;

        public static final int cl_resize = 2131951862;

        public static final int cl_resolution;

        public static final int cl_restore = 2131951864;

        public static final int cl_result = 2131951865;

        public static final int cl_retry = 2131951866;

        public static final int cl_rotate = 2131951867;

        public static final int cl_rotate_degrees_clockwise = 2131951868;

        public static final int cl_rotate_video = 2131951869;

        public static final int cl_sample_rate = 2131951870;

        public static final int cl_save = 2131951871;

        public static final int cl_save_failed = 2131951872;

        public static final int cl_save_successful = 2131951873;

        public static final int cl_saved = 2131951874;

        public static final int cl_select = 2131951875;

        public static final int cl_select_language = 2131951876;

        public static final int cl_select_too_many_files_tips = 2131951877;

        public static final int cl_select_too_many_photos_tips = 2131951878;

        public static final int cl_send_email = 2131951879;

        public static final int cl_settings = 2131951880;

        public static final int cl_share = 2131951881;

        public static final int cl_share_app = 2131951882;

        public static final int cl_size = 2131951883;

        public static final int cl_stop = 2131951884;

        public static final int cl_storage_path;

        public static final int cl_submit = 2131951886;

        public static final int cl_success = 2131951887;

        public static final int cl_support_us = 2131951888;

        public static final int cl_theme = 2131951889;

        public static final int cl_theme_choose = 2131951890;

        public static final int cl_theme_dark = 2131951891;

        public static final int cl_theme_follow_system = 2131951892;

        public static final int cl_theme_light = 2131951893;

        public static final int cl_time = 2131951894;

        public static final int cl_title = 2131951895;

        public static final int cl_trim_title_keep_middle = 2131951896;

        public static final int cl_trim_title_keep_sides = 2131951897;

        public static final int cl_trim_title_split = 2131951898;

        public static final int cl_trim_title_trim_middle = 2131951899;

        public static final int cl_trim_title_trim_sides = 2131951900;

        public static final int cl_unknown = 2131951901;

        public static final int cl_unsupported_file_format = 2131951902;

        public static final int cl_version = 2131951903;

        public static final int cl_video = 2131951904;

        public static final int cl_video_cutter = 2131951905;

        public static final int cl_video_to_audio = 2131951906;

        public static final int cl_video_to_gif = 2131951907;

        public static final int cl_view_all = 2131951908;

        public static final int cl_view_detail = 2131951909;

        public static final int cl_waiting = 2131951910;

        public static final int cl_width = 2131951911;

        public static final int cl_year = 2131951912;

        public static final int cl_yes = 2131951913;

        public static final int cl_zoom_in_selected_area = 2131951914;

        private string() {
        }

        static {
            cl_date = 2131951760;
            cl_duration = 2131951768;
            cl_file_details = 2131951785;
            cl_file_name = 2131951786;
            cl_file_size = 2131951789;
            cl_format = 2131951795;
            cl_resolution = 2131951863;
            cl_storage_path = 2131951885;
        }
    }
}

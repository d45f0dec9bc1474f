package cn.melvirio.wximageselector;

public final class R {

    public static final class string {
        public static final int all_image = 2131493009;
        public static final int camera = 2131493044;
        public static final int cancel = 2131493046;
        public static final int choose_hint = 2131493054;
        public static final int confirm = 2131493058;
        public static final int image = 2131493122;
        public static final int loading_picture = 2131493129;
        public static final int most_choose = 2131493137;
        public static final int no_read_camera_permission = 2131493154;
        public static final int not_found_camera_sd_card = 2131493162;
        public static final int one_piece = 2131493167;
        public static final int preview = 2131493182;
        public static final int preview_picture = 2131493183;
        public static final int select = 2131493223;
    }

    public static final class layout {
        public static final int activity_clip_image = 2131361836;
        public static final int activity_image_select = 2131361844;
        public static final int activity_preview = 2131361851;
        public static final int activity_show_big_image_list = 2131361862;
        public static final int adapter_folder = 2131361879;
        public static final int adapter_images_item = 2131361880;
        public static final int item_photo_picker_grid_view = 2131362036;
    }

    public static final class id {
        public static final int btn_back = 2131230785;
        public static final int btn_camera = 2131230786;
        public static final int btn_confirm = 2131230788;
        public static final int btn_folder = 2131230794;
        public static final int btn_preview = 2131230812;
        public static final int fl_folder = 2131230955;
        public static final int iv_back = 2131230995;
        public static final int iv_image = 2131231018;
        public static final int iv_masking = 2131231028;
        public static final int iv_picker_add = 2131231034;
        public static final int iv_picker_del = 2131231035;
        public static final int iv_select = 2131231042;
        public static final int line_preview = 2131231081;
        public static final int masking = 2131231151;
        public static final int process_img = 2131231199;
        public static final int rl_bottom_bar = 2131231224;
        public static final int rl_top_bar = 2131231231;
        public static final int rv_folder = 2131231238;
        public static final int rv_image = 2131231239;
        public static final int tv_camera = 2131231381;
        public static final int tv_confirm = 2131231391;
        public static final int tv_folder_name = 2131231426;
        public static final int tv_folder_size = 2131231427;
        public static final int tv_image_page = 2131231452;
        public static final int tv_indicator = 2131231453;
        public static final int tv_preview = 2131231510;
        public static final int tv_select = 2131231545;
        public static final int tv_time = 2131231570;
        public static final int vp_image = 2131231638;
    }

    public static final class drawable {
        public static final int btn_addpic_no = 2131165285;
        public static final int btn_addpic_yes = 2131165286;
        public static final int btn_back_selector = 2131165287;
        public static final int btn_foreground_selector = 2131165288;
        public static final int btn_green_shape = 2131165289;
        public static final int folder_bg = 2131165492;
        public static final int icon_back = 2131165555;
        public static final int icon_image_select = 2131165564;
        public static final int icon_image_un_select = 2131165565;
        public static final int photo_picker_image_delete = 2131165727;
        public static final int text_indicator = 2131165787;
    }

    public static final class dimen {
        public static final int height_bar_bottom = 2131099787;
        public static final int height_bar_top = 2131099788;
    }

    public static final class color {
        public static final int color_black_bg_bar = 2131034202;
        public static final int color_black_bg_image = 2131034203;
        public static final int color_green_default = 2131034204;
    }
}

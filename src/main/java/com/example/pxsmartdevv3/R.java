package com.example.pxsmartdevv3;

public final class R {

    public static final class attr {
        public static final int calendarHeight = 2130771984;
        public static final int color = 2130771969;
        public static final int colorCurrentDay = 2130771972;
        public static final int colorDayName = 2130771978;
        public static final int colorMonthName = 2130771977;
        public static final int colorNormalDay = 2130771976;
        public static final int colorPreviousDay = 2130771975;
        public static final int colorSelectedDayBackground = 2130771973;
        public static final int colorSelectedDayText = 2130771974;
        public static final int currentDaySelected = 2130771986;
        public static final int drawRoundRect = 2130771987;
        public static final int enablePreviousDay = 2130771985;
        public static final int firstMonth = 2130771988;
        public static final int headerMonthHeight = 2130771982;
        public static final int icon = 2130771968;
        public static final int lastMonth = 2130771989;
        public static final int selectedDayRadius = 2130771983;
        public static final int text = 2130771970;
        public static final int textSizeDay = 2130771979;
        public static final int textSizeDayName = 2130771981;
        public static final int textSizeMonth = 2130771980;
        public static final int text_size = 2130771971;
    }

    public static final class color {
        public static final int canlendar_holiday_color = 2131034116;
        public static final int canlendar_text_color = 2131034115;
        public static final int normal_day = 2131034112;
        public static final int selected_day_background = 2131034113;
        public static final int selected_day_text = 2131034114;
        public static final int white = 2131034117;
    }

    public static final class drawable {
        public static final int app_ic = 2130837504;
        public static final int barbackground = 2130837573;
        public static final int bluebackground = 2130837566;
        public static final int btn_innew = 2130837505;
        public static final int button_selector = 2130837506;
        public static final int corners_bg = 2130837507;
        public static final int ctrl_center_img = 2130837508;
        public static final int ic_app_car = 2130837509;
        public static final int ic_day_f = 2130837510;
        public static final int ic_info = 2130837511;
        public static final int ic_keybord_f = 2130837512;
        public static final int ic_launcher = 2130837513;
        public static final int ic_lock = 2130837514;
        public static final int ic_lock_open = 2130837515;
        public static final int ic_n_add = 2130837516;
        public static final int ic_n_battery_f = 2130837517;
        public static final int ic_n_bookmarks = 2130837518;
        public static final int ic_n_favorites = 2130837519;
        public static final int ic_n_files = 2130837520;
        public static final int ic_n_find_f = 2130837521;
        public static final int ic_n_flickr = 2130837522;
        public static final int ic_n_help = 2130837523;
        public static final int ic_n_home = 2130837524;
        public static final int ic_n_icloud = 2130837525;
        public static final int ic_n_jigsaw = 2130837526;
        public static final int ic_n_key_selected = 2130837527;
        public static final int ic_n_key_unselected = 2130837528;
        public static final int ic_n_keypad = 2130837529;
        public static final int ic_n_light_bulb = 2130837530;
        public static final int ic_n_lock = 2130837531;
        public static final int ic_n_lock_f = 2130837532;
        public static final int ic_n_my = 2130837533;
        public static final int ic_n_myspace = 2130837534;
        public static final int ic_n_near_me = 2130837535;
        public static final int ic_n_netopen_f = 2130837536;
        public static final int ic_n_network_closed = 2130837537;
        public static final int ic_n_next = 2130837538;
        public static final int ic_n_picasa = 2130837539;
        public static final int ic_n_power_f = 2130837540;
        public static final int ic_n_previous = 2130837541;
        public static final int ic_n_ruler = 2130837542;
        public static final int ic_n_search = 2130837543;
        public static final int ic_n_seting = 2130837544;
        public static final int ic_n_seting_f = 2130837545;
        public static final int ic_n_signal_f = 2130837546;
        public static final int ic_n_stopwatch = 2130837547;
        public static final int ic_n_top_charts = 2130837548;
        public static final int ic_n_trash = 2130837549;
        public static final int ic_n_unlock = 2130837550;
        public static final int ic_n_unlock_f = 2130837551;
        public static final int ic_seting = 2130837552;
        public static final int lock_open_selector = 2130837553;
        public static final int logo = 2130837554;
        public static final int pressed = 2130837568;
        public static final int processbarcolor = 2130837572;
        public static final int pxbackground = 2130837569;
        public static final int pxblack = 2130837571;
        public static final int pxlinebackground = 2130837570;
        public static final int round_background = 2130837555;
        public static final int selected = 2130837567;
        public static final int sky_background_light = 2130837556;
        public static final int sky_night_2 = 2130837557;
        public static final int sky_night_3 = 2130837558;
        public static final int slider_arrow_11 = 2130837559;
        public static final int slider_arrow_22 = 2130837560;
        public static final int slider_arrow_33 = 2130837561;
        public static final int slider_tip_anim = 2130837562;
        public static final int step1 = 2130837563;
        public static final int step2 = 2130837564;
        public static final int step3 = 2130837565;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class layout {
        public static final int activity_author_info = 2130903040;
        public static final int activity_ctrl = 2130903041;
        public static final int activity_ctrl_new = 2130903042;
        public static final int activity_day_operinfo = 2130903043;
        public static final int activity_debug_fun = 2130903044;
        public static final int activity_help_info = 2130903045;
        public static final int activity_history = 2130903046;
        public static final int activity_main = 2130903047;
        public static final int activity_mart_center = 2130903048;
        public static final int activity_mileage_calc = 2130903049;
        public static final int activity_password_reset = 2130903050;
        public static final int activity_password_set = 2130903051;
        public static final int activity_scan_dev = 2130903052;
        public static final int activity_set = 2130903053;
        public static final int activity_set_autolock = 2130903054;
        public static final int activity_set_delay = 2130903055;
        public static final int activity_set_name = 2130903056;
        public static final int activity_viewflipper = 2130903057;
        public static final int activity_voltage_graph = 2130903058;
        public static final int activity_voltage_param = 2130903059;
        public static final int listitem_day_oper = 2130903060;
        public static final int listitem_device = 2130903061;
    }

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int PxRoundButton = 2131230723;
        public static final int dateStyle = 2131230722;
    }

    public static final class id {
        public static final int ImageView01 = 2130968685;
        public static final int TextView01 = 2130968601;
        public static final int TextView02 = 2130968653;
        public static final int TextView03 = 2130968654;
        public static final int TextView04 = 2130968656;
        public static final int about_us_layout = 2130968688;
        public static final int action_settings = 2130968710;
        public static final int april = 2130968579;
        public static final int august = 2130968583;
        public static final int auto_lock_checkbox = 2130968689;
        public static final int back_imageView = 2130968633;
        public static final int back_imageView3 = 2130968590;
        public static final int back_search_imageview = 2130968647;
        public static final int back_setname_imageview = 2130968637;
        public static final int back_setpassword_imageview = 2130968663;
        public static final int battery_count_editText = 2130968702;
        public static final int btnNextMonth = 2130968645;
        public static final int btnPreMonth = 2130968643;
        public static final int calc_distance_textview = 2130968662;
        public static final int clear_imagebtn = 2130968646;
        public static final int companytextview = 2130968597;
        public static final int config_imageview = 2130968677;
        public static final int cur_devname_textview = 2130968614;
        public static final int december = 2130968587;
        public static final int default_distance_editText = 2130968659;
        public static final int delay_editText = 2130968691;
        public static final int delay_time_textview = 2130968690;
        public static final int dev_energe_percent_textview = 2130968675;
        public static final int dev_info_Layout = 2130968617;
        public static final int dev_name_textview = 2130968674;
        public static final int dev_sale_textview = 2130968676;
        public static final int dev_search_layout = 2130968611;
        public static final int dev_search_progressbar = 2130968612;
        public static final int dev_state_imageview = 2130968610;
        public static final int dev_version_textview = 2130968594;
        public static final int device_address = 2130968708;
        public static final int device_listview = 2130968673;
        public static final int device_name = 2130968707;
        public static final int devstate_textview = 2130968603;
        public static final int distance_tips_textView = 2130968681;
        public static final int energy_percent_editText = 2130968660;
        public static final int energy_state_view = 2130968699;
        public static final int energy_textview = 2130968698;
        public static final int engery_Layout1 = 2130968618;
        public static final int engery_tips_textview = 2130968620;
        public static final int exit_imageview = 2130968632;
        public static final int february = 2130968577;
        public static final int find_imageview = 2130968605;
        public static final int finish_tips_textview = 2130968696;
        public static final int fly_unlock_view = 2130968626;
        public static final int forget_pwd_button = 2130968670;
        public static final int help1_imageview = 2130968592;
        public static final int help_layout = 2130968684;
        public static final int history_checkBox = 2130968687;
        public static final int history_imageview = 2130968631;
        public static final int id_indicator_one = 2130968649;
        public static final int id_indicator_three = 2130968651;
        public static final int id_indicator_two = 2130968650;
        public static final int imageView1 = 2130968642;
        public static final int imageView2 = 2130968606;
        public static final int info_title_text = 2130968636;
        public static final int info_title_text1 = 2130968589;
        public static final int january = 2130968576;
        public static final int july = 2130968582;
        public static final int june = 2130968581;
        public static final int linearLayout1 = 2130968588;
        public static final int linearLayout2 = 2130968621;
        public static final int linearLayout3 = 2130968629;
        public static final int link_button = 2130968615;
        public static final int main_activity_layout = 2130968607;
        public static final int main_tab_new_message = 2130968652;
        public static final int march = 2130968578;
        public static final int may = 2130968580;
        public static final int menu_imageView = 2130968608;
        public static final int mileage_calc_button = 2130968661;
        public static final int mileage_layout = 2130968680;
        public static final int moto_layout = 2130968683;
        public static final int name_editText = 2130968693;
        public static final int name_ok_button = 2130968694;
        public static final int nearby_dev_textview = 2130968672;
        public static final int new_password_confirm_editText = 2130968667;
        public static final int new_password_editText = 2130968666;
        public static final int november = 2130968586;
        public static final int october = 2130968585;
        public static final int old_password_editText = 2130968665;
        public static final int old_password_textview = 2130968664;
        public static final int oper_bar_layout = 2130968625;
        public static final int oper_date_textview = 2130968634;
        public static final int oper_dev_name = 2130968703;
        public static final int oper_dev_type = 2130968704;
        public static final int oper_imageview = 2130968705;
        public static final int oper_listview = 2130968635;
        public static final int oper_time = 2130968706;
        public static final int oper_tips_imageview = 2130968628;
        public static final int oper_tips_textview = 2130968627;
        public static final int password_tips_textview = 2130968669;
        public static final int pw_ok_button = 2130968668;
        public static final int query_state_button = 2130968638;
        public static final int ref_voltage_editText = 2130968701;
        public static final int relativeLayout1 = 2130968655;
        public static final int round_control_view = 2130968604;
        public static final int round_control_view2 = 2130968602;
        public static final int run_distance_ref_textview = 2130968682;
        public static final int scan_tips_textview = 2130968613;
        public static final int search_button = 2130968616;
        public static final int search_imageview = 2130968671;
        public static final int september = 2130968584;
        public static final int set_auto_lock_button = 2130968692;
        public static final int set_name_layout = 2130968678;
        public static final int set_name_textview = 2130968679;
        public static final int set_password_layout = 2130968686;
        public static final int set_voltage_button = 2130968641;
        public static final int seting_imageview = 2130968630;
        public static final int singal_view = 2130968709;
        public static final int spance_editText = 2130968639;
        public static final int temperature_textview = 2130968624;
        public static final int tempturelinearLayout2 = 2130968623;
        public static final int textView1 = 2130968591;
        public static final int textView2 = 2130968595;
        public static final int textView3 = 2130968593;
        public static final int textView4 = 2130968598;
        public static final int textView5 = 2130968596;
        public static final int textView6 = 2130968599;
        public static final int tips_textview = 2130968657;
        public static final int tips_textview2 = 2130968658;
        public static final int title_textview = 2130968609;
        public static final int tvCurrentMonth = 2130968644;
        public static final int tvInNew = 2130968697;
        public static final int vf_activity = 2130968695;
        public static final int view1 = 2130968600;
        public static final int voltage_offset_editText = 2130968640;
        public static final int voltage_param_button = 2130968700;
        public static final int voltage_state_view = 2130968619;
        public static final int voltage_textview = 2130968622;
        public static final int vp_calendar = 2130968648;
    }

    public static final class string {
        public static final int action_settings = 2131165185;
        public static final int app_name = 2131165184;
        public static final int friday = 2131165193;
        public static final int hello_world = 2131165186;
        public static final int monday = 2131165189;
        public static final int sans_serif = 2131165187;
        public static final int saturday = 2131165194;
        public static final int sunday = 2131165188;
        public static final int thesday = 2131165190;
        public static final int thursday = 2131165192;
        public static final int wednesday = 2131165191;
    }

    public static final class styleable {
        public static final int[] ColorIconView = {R.attr.icon, R.attr.color, R.attr.text, R.attr.text_size};
        public static final int[] DayPickerView = {R.attr.colorCurrentDay, R.attr.colorSelectedDayBackground, R.attr.colorSelectedDayText, R.attr.colorPreviousDay, R.attr.colorNormalDay, R.attr.colorMonthName, R.attr.colorDayName, R.attr.textSizeDay, R.attr.textSizeMonth, R.attr.textSizeDayName, R.attr.headerMonthHeight, R.attr.selectedDayRadius, R.attr.calendarHeight, R.attr.enablePreviousDay, R.attr.currentDaySelected, R.attr.drawRoundRect, R.attr.firstMonth, R.attr.lastMonth};
        public static final int ColorIconView_color = 1;
        public static final int ColorIconView_icon = 0;
        public static final int ColorIconView_text = 2;
        public static final int ColorIconView_text_size = 3;
        public static final int DayPickerView_calendarHeight = 12;
        public static final int DayPickerView_colorCurrentDay = 0;
        public static final int DayPickerView_colorDayName = 6;
        public static final int DayPickerView_colorMonthName = 5;
        public static final int DayPickerView_colorNormalDay = 4;
        public static final int DayPickerView_colorPreviousDay = 3;
        public static final int DayPickerView_colorSelectedDayBackground = 1;
        public static final int DayPickerView_colorSelectedDayText = 2;
        public static final int DayPickerView_currentDaySelected = 14;
        public static final int DayPickerView_drawRoundRect = 15;
        public static final int DayPickerView_enablePreviousDay = 13;
        public static final int DayPickerView_firstMonth = 16;
        public static final int DayPickerView_headerMonthHeight = 10;
        public static final int DayPickerView_lastMonth = 17;
        public static final int DayPickerView_selectedDayRadius = 11;
        public static final int DayPickerView_textSizeDay = 7;
        public static final int DayPickerView_textSizeDayName = 9;
        public static final int DayPickerView_textSizeMonth = 8;
    }
}

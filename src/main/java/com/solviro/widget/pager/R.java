package com.solviro.widget.pager;

public final class R {
	private R() {
	}

	public static final class anim {
		private anim() {
		}

		public static final int aa = 2130771968;

		public static final int fade_in = 2130772015;

		public static final int fade_out = 2130772016;
	}

	public static final class color {
		private color() {
		}

		public static final int black = 2131034175;

		public static final int book_split_button = 2131034184;

		public static final int book_split_button_pressed = 2131034185;

		public static final int brown = 2131034195;

		public static final int brown_btn_bg = 2131034196;

		public static final int brown_btn_disabled_bg = 2131034197;

		public static final int brown_btn_text = 2131034198;

		public static final int chapter_indicator = 2131034215;

		public static final int chapter_list_refresh_press_bg = 2131034216;

		public static final int chapter_normal = 2131034217;

		public static final int click_refresh_normal = 2131034218;

		public static final int click_refresh_pressed = 2131034219;

		public static final int common_dark = 2131034236;

		public static final int dark = 2131034237;

		public static final int fb_custom_bg = 2131034268;

		public static final int fb_custom_text = 2131034269;

		public static final int fb_server_bg = 2131034270;

		public static final int fb_server_text = 2131034271;

		public static final int form_brown_bg = 2131034274;

		public static final int form_brown_btn_active_bg = 2131034275;

		public static final int form_brown_btn_disabled_bg = 2131034276;

		public static final int form_brown_btn_normal_bg = 2131034278;

		public static final int form_brown_btn_normal_text = 2131034279;

		public static final int form_brown_edittext_hintColor = 2131034280;

		public static final int form_brown_edittext_textColor = 2131034281;

		public static final int item_pressed_bg = 2131034295;

		public static final int light_brown = 2131034296;

		public static final int light_brown_divider = 2131034297;

		public static final int light_brown_pressed = 2131034298;

		public static final int login_button_bg = 2131034305;

		public static final int login_button_disabled_bg = 2131034306;

		public static final int login_button_pressed_bg = 2131034307;

		public static final int login_edittext_bg = 2131034310;

		public static final int login_edittext_hint_color = 2131034311;

		public static final int login_tips_color = 2131034313;

		public static final int money_select_bg = 2131034329;

		public static final int money_select_pressed_bg = 2131034330;

		public static final int money_select_selected_bg = 2131034331;

		public static final int read_actionbar_selected = 2131034369;

		public static final int read_bottom_color = 2131034370;

		public static final int read_bottom_margin_line_color = 2131034371;

		public static final int read_bottom_split_line_color = 2131034372;

		public static final int read_btn_active = 2131034373;

		public static final int read_btn_normal = 2131034374;

		public static final int recommend_title_color = 2131034430;

		public static final int red = 2131034431;

		public static final int reply_list_divider = 2131034433;

		public static final int rr_more_btn = 2131034452;

		public static final int rr_more_btn_pressed = 2131034453;

		public static final int setting_list_fragment_pressed = 2131034474;

		public static final int setting_login_normal_pressed = 2131034475;

		public static final int setting_logout_btn_pressed = 2131034476;

		public static final int setting_sign_normal_pressed = 2131034477;

		public static final int shelf_item_bg = 2131034478;

		public static final int toplevel_pressed = 2131034510;

		public static final int transparent = 2131034512;

		public static final int transparent_cover = 2131034513;

		public static final int transparent_cover_search = 2131034514;

		public static final int transparent_read_chapter_name = 2131034515;

		public static final int white = 2131034571;

		public static final int white_pressed = 2131034572;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int activity_horizontal_margin = 2131099722;

		public static final int activity_vertical_margin = 2131099723;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_launcher = 2131165801;

		public static final int read_right_shadow = 2131166213;

		public static final int read_shadow = 2131166227;
	}

	public static final class id {
		private id() {
		}

		public static final int action_settings = 2131230874;
	}

	public static final class layout {
		private layout() {
		}

		public static final int activity_main = 2131361894;
	}

	public static final class menu {
		private menu() {
		}

		public static final int main = 2131427332;
	}

	public static final class string {
		private string() {
		}

		public static final int action_settings = 2131623975;

		public static final int app_name = 2131623980;

		public static final int hello_world = 2131624272;
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 2131689479;

		public static final int AppTheme = 2131689480;
	}
}

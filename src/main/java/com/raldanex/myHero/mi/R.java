package com.raldanex.myHero.mi;

public final class R {
    public static final class array {
        public static final int currency=0x7f040000;
        public static final int orientation=0x7f040001;
        public static final int debugitem=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int white=0x7f050001;
        public static final int blue=0x7f050002;
        public static final int red=0x7f050003;
    }
    public static final class dimen {
        public static final int margin_size=0x7f060000;
        public static final int btn_text_size=0x7f060001;
        /** 分隔条高度 */
        public static final int divider_height=0x7f060002;
 /** 间距 */
        public static final int option_item_marginLeft=0x7f060003;
 /** 分隔条间距 */
        public static final int item_divider=0x7f060004;
        public static final int item_height=0x7f060005;
        public static final int logout_text_size=0x7f060006;
        public static final int bind_phonenumber_paddingTop=0x7f060007;
        public static final int image_size=0x7f060008;
        public static final int platform_image_size=0x7f060009;
        public static final int pay_tip_text_size=0x7f06000a;
        public static final int pay_service_text_size=0x7f06000b;
        public static final int pay_password_tip_text_size=0x7f06000c;
        public static final int network_error_tip_text_size=0x7f06000d;
        public static final int network_error_content_text_size=0x7f06000e;
        public static final int portrait_add_text_size=0x7f06000f;
        public static final int register_agreement_text_size=0x7f060010;
        public static final int register_sendsms_text_size=0x7f060011;
        public static final int records_title_text_size=0x7f060012;
        public static final int records_time_text_size=0x7f060013;
    }
    public static final class drawable {
        public static final int btn_bg=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int splash=0x7f020003;
        public static final int title_close=0x7f020004;
    }
    public static final class id {
        public static final int textField=0x7f090000;
        public static final int game_gl_surfaceview=0x7f090001;
        public static final int linearLayout1=0x7f090002;
        public static final int button1=0x7f090004;
        public static final int lay_btn=0x7f090003;
        public static final int linearlayout01=0x7f090005;
        public static final int webview1=0x7f090006;
        public static final int update_progress=0x7f090007;
    }
    public static final class layout {
        public static final int notice=0x7f030001;
        public static final int softupdate_progress=0x7f030002;
        public static final int game_demo=0x7f030000;
        public static final int splashscreen=0x7f030003;
    }
    public static final class string {
        public static final int hello=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int soft_update_no=0x7f070003;
        public static final int soft_update_wrong_url=0x7f070002;
 /** 软件开始检查更新时对话框标题 */
        public static final int soft_update_title=0x7f070004;
 /** 软件版本更新对话框提示信息 */
        public static final int soft_update_info=0x7f070005;
 /** 更新按钮 */
        public static final int soft_update_updatebtn=0x7f070006;
 /** 稍后按钮 */
        public static final int soft_update_later=0x7f070007;
 /** 正在下载过程中对话框提示信息 */
        public static final int soft_updating=0x7f070008;
 /** 取消下载 */
        public static final int soft_update_cancel=0x7f070009;
    }
    public static final class style {
        public static final int option_textview_style=0x7f080001;
 /** 间距 */
        public static final int option_margin_padding_style=0x7f080002;
 /** 间距 */
        public static final int option_margin_style=0x7f080003;
 /** 间距 */
        public static final int option_item_margin_style=0x7f080004;
 /** 间距 */
        public static final int option_item_padding_style=0x7f080005;
        public static final int option_edittext_style=0x7f080000;
    }
}

package com.veltavan.kungfuTwo;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int elmefen_transparent_background=0x7f070000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int elmefen_about_b=0x7f020001;
        public static final int elmefen_about_m=0x7f020002;
        public static final int elmefen_bg=0x7f020003;
        public static final int elmefen_bottom=0x7f020004;
        public static final int elmefen_doen_btn_button=0x7f020005;
        public static final int elmefen_down=0x7f020006;
        public static final int elmefen_down_on=0x7f020007;
        public static final int elmefen_fanhui=0x7f020008;
        public static final int elmefen_fanhui_button=0x7f020009;
        public static final int elmefen_fanhui_on=0x7f02000a;
        public static final int elmefen_icon_off=0x7f02000b;
        public static final int elmefen_icon_on=0x7f02000c;
        public static final int elmefen_line=0x7f02000d;
        public static final int elmefen_loading=0x7f02000e;
        public static final int elmefen_pic=0x7f02000f;
        public static final int elmefen_top=0x7f020010;
    }
    public static final class id {
        public static final int imageView1=0x7f080002;
        public static final int imageView2=0x7f080005;
        public static final int imageView3=0x7f080011;
        public static final int textView1=0x7f080010;
        public static final int video_view=0x7f080000;
        public static final int elmefen_detail_page_button=0x7f080006;
        public static final int elmefen_detail_page_download=0x7f08000f;
        public static final int elmefen_detail_page_download_button=0x7f08001a;
        public static final int elmefen_detail_page_fanhui=0x7f080003;
        public static final int elmefen_detail_page_gallery=0x7f080018;
        public static final int elmefen_detail_page_icon_off=0x7f080017;
        public static final int elmefen_detail_page_icon_on=0x7f080016;
        public static final int elmefen_detail_page_image=0x7f080015;
        public static final int elmefen_detail_page_layot=0x7f080001;
        public static final int elmefen_detail_page_name=0x7f08000d;
        public static final int elmefen_detail_page_rea=0x7f08000c;
        public static final int elmefen_detail_page_relaeae=0x7f08000a;
        public static final int elmefen_detail_page_relat=0x7f080008;
        public static final int elmefen_detail_page_relativ=0x7f080009;
        public static final int elmefen_detail_page_rem=0x7f080019;
        public static final int elmefen_detail_page_remarks=0x7f080013;
        public static final int elmefen_detail_page_remarks2=0x7f080014;
        public static final int elmefen_detail_page_slogans=0x7f08000e;
        public static final int elmefen_detail_page_tag=0x7f080004;
        public static final int elmefen_detail_page_text=0x7f080012;
        public static final int elmefen_detail_page_top=0x7f08000b;
        public static final int elmefen_picture_imageView=0x7f08001b;
        public static final int elmefen_scrollView1=0x7f080007;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int elmefen_detail_page=0x7f030001;
        public static final int elmefen_picture=0x7f030002;
    }
    public static final class raw {
        public static final int elmefen_config=0x7f040000;
        public static final int zlol=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class style {
        public static final int yeahyoosdk_Dialog_Title=0x7f060000;
    }
}

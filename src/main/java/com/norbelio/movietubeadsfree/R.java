package com.norbelio.movietubeadsfree;

public final class R {
    public static final class array {
        public static final int country_array=0x7f060000;
        public static final int customlanguage_array=0x7f060004;
        public static final int customsort_array=0x7f060005;
        public static final int fromcountry_array=0x7f060006;
        public static final int language_array=0x7f060001;
        public static final int piclib_array=0x7f060003;
        public static final int year_array=0x7f060002;
    }
    public static final class attr {
        public static final int ad_height=0x7f01000d;
        public static final int ad_text=0x7f010007;
        public static final int ad_width=0x7f01000c;
        public static final int adfonic_adslot_id=0x7f010000;
        public static final int allow_location=0x7f010009;
        public static final int backgroundColor=0x7f01000f;
        public static final int background_colour=0x7f010005;
        public static final int keywords=0x7f010012;
        public static final int language=0x7f01000e;
        public static final int loading_text=0x7f010004;
        public static final int primaryTextColor=0x7f010010;
        public static final int progress_text=0x7f010003;
        public static final int progress_title=0x7f010002;
        public static final int refreshInterval=0x7f010013;
        public static final int refresh_ad=0x7f01000a;
        public static final int refresh_time=0x7f01000b;
        public static final int secondaryTextColor=0x7f010011;
        public static final int show_progress_dialog=0x7f010001;
        public static final int test_mode=0x7f010008;
        public static final int text_colour=0x7f010006;
    }
    public static final class color {
        public static final int black=0x7f04000a;
        public static final int blue=0x7f04000b;
        public static final int blueblue=0x7f040003;
        public static final int darkred=0x7f040007;
        public static final int grey=0x7f040006;
        public static final int lightback=0x7f040008;
        public static final int red=0x7f040004;
        public static final int screen_background=0x7f040000;
        public static final int silver=0x7f040005;
        public static final int textcolor=0x7f040001;
        public static final int white=0x7f040009;
        public static final int yellow=0x7f040002;
    }
    public static final class drawable {
        public static final int anonymousfemale=0x7f020000;
        public static final int anonymousmale=0x7f020001;
        public static final int arabic=0x7f020002;
        public static final int chinese=0x7f020003;
        public static final int close=0x7f020004;
        public static final int english=0x7f020005;
        public static final int europe=0x7f020006;
        public static final int french=0x7f020007;
        public static final int german=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int india=0x7f02000a;
        public static final int italian=0x7f02000b;
        public static final int japan=0x7f02000c;
        public static final int korea=0x7f02000d;
        public static final int likebtn=0x7f02000e;
        public static final int liked=0x7f02000f;
        public static final int likedpress=0x7f020010;
        public static final int myaccount=0x7f020011;
        public static final int newlyadded=0x7f020012;
        public static final int notliked=0x7f020013;
        public static final int onlinestatus=0x7f020014;
        public static final int onlineuser=0x7f020015;
        public static final int portuguese=0x7f020016;
        public static final int russian=0x7f020017;
        public static final int search=0x7f020018;
        public static final int shareimage=0x7f020019;
        public static final int shareimage2=0x7f02001a;
        public static final int spanish=0x7f02001b;
        public static final int speech_bubble_right=0x7f02001c;
        public static final int status=0x7f02001d;
        public static final int stawberry=0x7f02001e;
        public static final int thai=0x7f02001f;
        public static final int xmlimagefavoriate=0x7f020020;
    }
    public static final class id {
        public static final int Age=0x7f070053;
        public static final int Button01=0x7f07004b;
        public static final int Country=0x7f070055;
        public static final int FrameLayout01=0x7f070046;
        public static final int Gender=0x7f07004f;
        public static final int ImageFrame=0x7f070074;
        public static final int ImageLayout1=0x7f07006e;
        public static final int LayoutImage=0x7f07006c;
        public static final int LayoutNameCard=0x7f070061;
        public static final int LayoutSetting=0x7f070065;
        public static final int LayoutVideo=0x7f070068;
        public static final int LayoutVisitor=0x7f070070;
        public static final int ListView01=0x7f070047;
        public static final int ListView02=0x7f070048;
        public static final int Name=0x7f07004d;
        public static final int VideoLayout1=0x7f07006a;
        public static final int VisitorLayout1=0x7f070072;
        public static final int aboutme=0x7f070057;
        public static final int admob=0x7f07002c;
        public static final int adspanel=0x7f07007d;
        public static final int ageinput=0x7f070054;
        public static final int appbrain=0x7f07002b;
        public static final int btplaylist=0x7f07007f;
        public static final int btset=0x7f070005;
        public static final int button1=0x7f07000a;
        public static final int button2=0x7f07003f;
        public static final int buttonPassword=0x7f070071;
        public static final int buttonSetting=0x7f070066;
        public static final int buttoncancel=0x7f07001b;
        public static final int buttondefault=0x7f070019;
        public static final int buttondispimage=0x7f07006d;
        public static final int buttondispvideo=0x7f070069;
        public static final int buttonset=0x7f07001a;
        public static final int choosegap=0x7f070031;
        public static final int choosetext1=0x7f070000;
        public static final int choosetext2=0x7f070001;
        public static final int choosetext3=0x7f070002;
        public static final int choosetext4=0x7f070004;
        public static final int choosetype=0x7f070032;
        public static final int circleProgressBar=0x7f070044;
        public static final int comment=0x7f070042;
        public static final int dessert=0x7f070077;
        public static final int dialogtxt=0x7f070049;
        public static final int editText2=0x7f070007;
        public static final int edittxt=0x7f07004a;
        public static final int gap1=0x7f070078;
        public static final int gridViewImage=0x7f07006f;
        public static final int gridViewVideo=0x7f07006b;
        public static final int gridViewVisitor=0x7f070073;
        public static final int iconLine=0x7f070020;
        public static final int imageButton1=0x7f07001e;
        public static final int imageButton2=0x7f07001f;
        public static final int imageButton3=0x7f070024;
        public static final int imageButton4=0x7f070023;
        public static final int imagecum=0x7f070006;
        public static final int imagecumbtn=0x7f070058;
        public static final int imagerefresh=0x7f070082;
        public static final int inmobi=0x7f07002d;
        public static final int introduceme=0x7f070067;
        public static final int lineItem=0x7f07003a;
        public static final int lineItem2=0x7f07003b;
        public static final int lineItem3=0x7f07003c;
        public static final int linearLayout1=0x7f07001c;
        public static final int linearLayout2=0x7f07001d;
        public static final int linearLayout3=0x7f07003e;
        public static final int linearLayout4=0x7f070008;
        public static final int linearLayout5=0x7f070009;
        public static final int linearLayout6=0x7f07000b;
        public static final int linearLayoutImage=0x7f07007b;
        public static final int list=0x7f070030;
        public static final int loading=0x7f070045;
        public static final int menuadfree=0x7f070027;
        public static final int menufaq=0x7f07002a;
        public static final int menurecommend=0x7f070029;
        public static final int menusetting=0x7f070026;
        public static final int menuwatchpc=0x7f070028;
        public static final int mmadview=0x7f07002f;
        public static final int mobclixadview=0x7f07002e;
        public static final int moviecontent=0x7f07007e;
        public static final int movietitle=0x7f07005a;
        public static final int nameinput=0x7f07004e;
        public static final int onlinestatus=0x7f070064;
        public static final int pager=0x7f070025;
        public static final int papaya=0x7f070022;
        public static final int profilerequirement=0x7f07004c;
        public static final int radio0=0x7f070034;
        public static final int radio1=0x7f070035;
        public static final int radio2=0x7f070036;
        public static final int radio3=0x7f070037;
        public static final int radio4=0x7f070038;
        public static final int radio5=0x7f070039;
        public static final int radioButton1=0x7f070051;
        public static final int radioButton2=0x7f070052;
        public static final int radioGroup1=0x7f070033;
        public static final int radioSex=0x7f070050;
        public static final int scenedescription=0x7f07003d;
        public static final int scrollView1=0x7f070060;
        public static final int spinlang1=0x7f07000d;
        public static final int spinlang2=0x7f07000f;
        public static final int spinlang3=0x7f070011;
        public static final int spinlang4=0x7f070013;
        public static final int spinlang5=0x7f070015;
        public static final int spinlang6=0x7f070017;
        public static final int spinnerCountry=0x7f070056;
        public static final int spinnercountry=0x7f070003;
        public static final int spinnercountry1=0x7f070080;
        public static final int spinnercountry2=0x7f070081;
        public static final int spinsort1=0x7f07000e;
        public static final int spinsort2=0x7f070010;
        public static final int spinsort3=0x7f070012;
        public static final int spinsort4=0x7f070014;
        public static final int spinsort5=0x7f070016;
        public static final int spinsort6=0x7f070018;
        public static final int status=0x7f070075;
        public static final int tag=0x7f070076;
        public static final int tag1=0x7f070079;
        public static final int tag2=0x7f07007a;
        public static final int tag3=0x7f07007c;
        public static final int textLine=0x7f07005d;
        public static final int textView1=0x7f07000c;
        public static final int textView2=0x7f070083;
        public static final int textView3=0x7f070084;
        public static final int textView4=0x7f070085;
        public static final int textView5=0x7f070086;
        public static final int textmovie=0x7f070059;
        public static final int textnote=0x7f07005c;
        public static final int time=0x7f070041;
        public static final int toparea=0x7f070021;
        public static final int usericon=0x7f070062;
        public static final int userid=0x7f070040;
        public static final int username=0x7f070063;
        public static final int usertag=0x7f07005b;
        public static final int webView1=0x7f070087;
        public static final int webview=0x7f070043;
        public static final int webviewA=0x7f07005e;
        public static final int webviewB=0x7f07005f;
    }
    public static final class layout {
        public static final int chooseyourcountry=0x7f030000;
        public static final int commentdialog=0x7f030001;
        public static final int customize=0x7f030002;
        public static final int favoriatelistcontent=0x7f030003;
        public static final int fragmentmega=0x7f030004;
        public static final int menu=0x7f030005;
        public static final int newlyadded=0x7f030006;
        public static final int newpingdialog=0x7f030007;
        public static final int newvideolistcumcontent=0x7f030008;
        public static final int newvideolistplaying=0x7f030009;
        public static final int pindialog=0x7f03000a;
        public static final int recdialog=0x7f03000b;
        public static final int settingdialog=0x7f03000c;
        public static final int sharedialog=0x7f03000d;
        public static final int urllistcontent=0x7f03000e;
        public static final int urllistlayout=0x7f03000f;
        public static final int v3_account_listview=0x7f030010;
        public static final int v3_account_profile=0x7f030011;
        public static final int v3_account_profilecontent=0x7f030012;
        public static final int v3_account_videocollection=0x7f030013;
        public static final int v4_content_recommended=0x7f030014;
        public static final int v4_favoriate_content=0x7f030015;
        public static final int v5_content_recommend=0x7f030016;
        public static final int v6_content_recommended=0x7f030017;
        public static final int v7_content_recommended=0x7f030018;
        public static final int v7_list_new=0x7f030019;
        public static final int v8_content_recommended=0x7f03001a;
        public static final int v8_list_new=0x7f03001b;
        public static final int videolistcontent=0x7f03001c;
        public static final int watchpc=0x7f03001d;
    }
    public static final class string {
        public static final int AdMobID=0x7f050005;
        public static final int app_name=0x7f050001;
        public static final int error_message_bad_url=0x7f050012;
        public static final int error_message_file_not_found=0x7f050013;
        public static final int error_message_general=0x7f050014;
        public static final int hello=0x7f050000;
        public static final int lunar_layout_text_text=0x7f050025;
        public static final int market=0x7f050002;
        public static final int marketbackup=0x7f050003;
        public static final int marketbackup2=0x7f050004;
        public static final int menu_about=0x7f05000b;
        public static final int menu_back=0x7f050006;
        public static final int menu_easy=0x7f050019;
        public static final int menu_favorite=0x7f050009;
        public static final int menu_hard=0x7f05001b;
        public static final int menu_help=0x7f05000a;
        public static final int menu_home=0x7f050007;
        public static final int menu_medium=0x7f05001a;
        public static final int menu_pause=0x7f050017;
        public static final int menu_recommend=0x7f050008;
        public static final int menu_resume=0x7f050018;
        public static final int menu_start=0x7f050015;
        public static final int menu_stop=0x7f050016;
        public static final int message_bad_angle=0x7f050024;
        public static final int message_off_pad=0x7f050022;
        public static final int message_stopped=0x7f050021;
        public static final int message_too_fast=0x7f050023;
        public static final int mode_lose=0x7f05001e;
        public static final int mode_pause=0x7f05001d;
        public static final int mode_ready=0x7f05001c;
        public static final int mode_win_prefix=0x7f05001f;
        public static final int mode_win_suffix=0x7f050020;
        public static final int progress_dialog_message_prefix_connecting=0x7f05000f;
        public static final int progress_dialog_message_prefix_downloading=0x7f05000e;
        public static final int progress_dialog_title_connecting=0x7f05000d;
        public static final int progress_dialog_title_downloading=0x7f05000c;
        public static final int user_message_download_canceled=0x7f050011;
        public static final int user_message_download_complete=0x7f050010;
    }
    public static final class styleable {
        /** Attributes that can be used with a HelloGallery. */
        public static final int[] HelloGallery = {
            0x0101004c
        };
        public static final int[] com_adfonic_android_AdfonicAdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        public static final int[] com_admob_android_ads_AdView = {
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#adfonic_adslot_id}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_adfonic_adslot_id = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#show_progress_dialog}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_show_progress_dialog = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#progress_title}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_progress_title = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#progress_text}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_progress_text = 3;
        /**
          <p>This symbol is the offset where the {@link R.attr#loading_text}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_loading_text = 4;
        /**
          <p>This symbol is the offset where the {@link R.attr#background_colour}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_background_colour = 5;
        /**
          <p>This symbol is the offset where the {@link R.attr#text_colour}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_text_colour = 6;
        /**
          <p>This symbol is the offset where the {@link R.attr#ad_text}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_ad_text = 7;
        /**
          <p>This symbol is the offset where the {@link R.attr#test_mode}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_test_mode = 8;
        /**
          <p>This symbol is the offset where the {@link R.attr#allow_location}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_allow_location = 9;
        /**
          <p>This symbol is the offset where the {@link R.attr#refresh_ad}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_refresh_ad = 10;
        /**
          <p>This symbol is the offset where the {@link R.attr#refresh_time}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_refresh_time = 11;
        /**
          <p>This symbol is the offset where the {@link R.attr#ad_width}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_ad_width = 12;
        /**
          <p>This symbol is the offset where the {@link R.attr#ad_height}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_ad_height = 13;
        /**
          <p>This symbol is the offset where the {@link R.attr#language}
          attribute's value can be found in the {@link #com_adfonic_android_AdfonicAdView} array.
        */
        public static final int com_adfonic_android_AdfonicAdView_language = 14;
        /**
          <p>This symbol is the offset where the {@link R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #HelloGallery} array.
          @attr name android:galleryItemBackground
        */
        public static final int HelloGallery_android_galleryItemBackground = 0;
    };
}

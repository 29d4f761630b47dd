package com.selravio.portal;

public final class R {
  private R() {}

  public static final class color {
    public static int colorPrimary = 0x7f060036;
    public static int iconBackground = 0x7f060077;
    public static int notification_icon_color = 0x7f0603b3;
    public static int splashscreen_background = 0x7f0603c3;

    private color() {}
  }

  public static final class drawable {
    public static int assets_images_ai_airobot = 0x7f080077;
    public static int assets_images_ai_customizationdialogbubble = 0x7f080078;
    public static int assets_images_ai_entrance = 0x7f080079;
    public static int assets_images_allnetworks = 0x7f08007a;
    public static int assets_images_devicephone = 0x7f08007b;
    public static int assets_images_guardapplogo = 0x7f08007c;
    public static int assets_images_keygenerating = 0x7f08007d;
    public static int assets_images_lock = 0x7f08007e;
    public static int assets_images_nosafe = 0x7f08007f;
    public static int assets_images_statement_default = 0x7f080080;
    public static int assets_images_statement_empty = 0x7f080081;
    public static int assets_images_statement_group_keygen = 0x7f080082;
    public static int assets_images_statement_no_network = 0x7f080083;
    public static int assets_images_statement_structured = 0x7f080084;
    public static int assets_images_statement_test = 0x7f080085;
    public static int assets_images_statement_tx = 0x7f080086;
    public static int assets_images_statement_wallet = 0x7f080087;
    public static int assets_images_toastdeclined = 0x7f080088;
    public static int assets_images_toasterror = 0x7f080089;
    public static int assets_images_toastsuccess = 0x7f08008a;
    public static int assets_images_tss_backup = 0x7f08008b;
    public static int assets_images_tss_backupshield = 0x7f08008c;
    public static int assets_images_upgradeportal = 0x7f08008d;
    public static int ic_launcher_background = 0x7f0800c7;
    public static int node_modules_exporouter_assets_arrow_down = 0x7f080115;
    public static int node_modules_exporouter_assets_error = 0x7f080116;
    public static int node_modules_exporouter_assets_file = 0x7f080117;
    public static int node_modules_exporouter_assets_forward = 0x7f080118;
    public static int node_modules_exporouter_assets_pkg = 0x7f080119;
    public static int node_modules_exporouter_assets_sitemap = 0x7f08011a;
    public static int node_modules_exporouter_assets_unmatched = 0x7f08011b;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f08011c;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f08011d;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f08011e;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f08011f;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080120;
    public static int notification_icon = 0x7f080128;
    public static int rn_edit_text_material = 0x7f080133;
    public static int splashscreen_logo = 0x7f08013a;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 0x7f0a0047;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_round = 0x7f0f0002;

    private mipmap() {}
  }

  public static final class raw {
    public static int keep = 0x7f110001;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 0x7f110002;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 0x7f110003;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 0x7f110004;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f110005;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 0x7f110006;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f110007;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f110008;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f110009;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f11000a;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f11000b;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f11000c;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 0x7f11000d;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 0x7f11000e;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f11000f;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f110010;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 0x7f110011;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 0x7f110012;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 0x7f110013;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 0x7f110014;
    public static int node_modules_expogooglefonts_materialsymbols_100thin_materialsymbols_100thin = 0x7f110015;
    public static int node_modules_expogooglefonts_materialsymbols_200extralight_materialsymbols_200extralight = 0x7f110016;
    public static int node_modules_expogooglefonts_materialsymbols_300light_materialsymbols_300light = 0x7f110017;
    public static int node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular = 0x7f110018;
    public static int node_modules_expogooglefonts_materialsymbols_500medium_materialsymbols_500medium = 0x7f110019;
    public static int node_modules_expogooglefonts_materialsymbols_600semibold_materialsymbols_600semibold = 0x7f11001a;
    public static int node_modules_expogooglefonts_materialsymbols_700bold_materialsymbols_700bold = 0x7f11001b;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 0x7f120021;
    public static int default_web_client_id = 0x7f120072;
    public static int expo_runtime_version = 0x7f120076;
    public static int expo_splash_screen_resize_mode = 0x7f120077;
    public static int expo_system_ui_user_interface_style = 0x7f120078;
    public static int gcm_defaultSenderId = 0x7f12008c;
    public static int google_api_key = 0x7f120090;
    public static int google_app_id = 0x7f120091;
    public static int google_crash_reporting_api_key = 0x7f120092;
    public static int google_storage_bucket = 0x7f120093;
    public static int project_id = 0x7f12011a;
    public static int react_native_dev_server_ip = 0x7f12011c;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f13000d;
    public static int Theme_App_SplashScreen = 0x7f130266;

    private style() {}
  }
}

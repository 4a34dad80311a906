/*
 * Collects string keys, one per public static field, for reader display options, ad placement
 * identifiers and display rules, refresh times, speech settings and user data. There are no
 * methods and no other state: callers read a field and pass its value on to whatever store they
 * use. Most values start with a shared package-style prefix and an underscore. One block in the
 * middle instead uses bare names ending in _key or _Key. Two callers reach the same entry only if
 * they use the exact same string, so going through these fields rather than retyping the text
 * keeps them in step.
 */
package com.zalratec.book.base;

/**
 * Every member is static and nothing needs an instance. None of the fields is final, so any code
 * in the process can reassign one, and that changes the key every later reader sees. For the same
 * reason the values are not compile-time constants and cannot be used as switch case labels or
 * annotation arguments.
 */
public class SharedPreferencesSign {
    /**
     * Keys from here through TTADCODE_SETTING are the prefix, an underscore, then a setting name.
     * This keeps them apart from the unprefixed keys further down even where the setting names
     * look alike.
     */
    public static String readTheme = "com.lewenge.minread_readTheme";
    public static String ad_sdk_version = "com.lewenge.minread_ad_sdk_version";
    public static String ad_page = "com.lewenge.minread_ad_page";
    public static String ad_version = "com.lewenge.minread_ad_version";
    public static String ad_time = "com.lewenge.minread_ad_time";
    public static String ad_day = "com.lewenge.minread_ad_day";
    public static String init_show_day = "com.lewenge.minread_init_show_day";
    public static String init_splash_ad_day = "com.lewenge.minread_init_splash_ad_day";
    public static String show_splash_ad_day = "com.lewenge.minread_show_splash_ad_day";
    public static String ad_again_page = "com.lewenge.minread_ad_again_page";
    public static String ad_again_time = "com.lewenge.minread_ad_again_time";
    public static String ad_again_time_last = "com.lewenge.minread_ad_again_time_last";
    public static String ad_show_again_type = "com.lewenge.minread_ad_show_again_type";
    public static String ad_show_again_loop = "com.lewenge.minread_ad_show_again_loop";
    public static String userChooseSex = "com.lewenge.minread_userChooseSex";
    public static String volumeFlip = "com.lewenge.minread_volumeFlip";
    public static String read_typeface = "com.lewenge.minread_read_typeface";
    /**
     * The prefix already ends in an underscore and this name adds another, so the stored key
     * contains a double underscore. A key written out by hand has to include both.
     */
    public static String _isFirst = "com.lewenge.minread__isFirst";
    public static String sendfeedbackSuccess = "com.lewenge.minread_sendfeedbackSuccess";
    /**
     * These three refresh-time keys differ only in their middle word, so chapter, detail and shelf
     * data each get their own entry instead of sharing one.
     */
    public static String BookChapterRefreshTime = "com.lewenge.minread_BookChapterRefreshTime";
    public static String BookDetailRefreshTime = "com.lewenge.minread_BookDetailRefreshTime";
    public static String BookShelfRefreshTime = "com.lewenge.minread_BookShelfRefreshTime";
    public static String selfBookMd5 = "com.lewenge.minread_selfBookMd5";
    /**
     * Unlike its neighbours, this value ends in an underscore, so any text appended to it is
     * separated from the name. Appending 42, for example, yields a key ending in
     * BookDetailCommreadList_42. Used bare, it names a key with a trailing underscore.
     */
    public static String BookDetailCommreadList = "com.lewenge.minread_BookDetailCommreadList_";
    public static String Spare_Index_KEY = "com.lewenge.minread_Spare_Index";
    public static String Base_URL_Domain_Mini_KEY = "com.lewenge.minread_Base_URL_Domain_Mini";
    public static String Base_Log_Switch = "com.lewenge.minread_Log_Switch";
    public static String Base_Encry_Type = "com.lewenge.minread_Encry_Type";
    /**
     * In this first-show group the values use upper-case words joined by underscores even where
     * the field name is camel case. IsFirstShowAD, for instance, stores IS_FIRST_SHOW_AD, so a key
     * cannot be rebuilt by prefixing the field name.
     */
    public static String IsFirstShowAD = "com.lewenge.minread_IS_FIRST_SHOW_AD";
    public static String FirstShowADPage = "com.lewenge.minread_FIRST_SHOW_AD_PAGE";
    public static String FirstShowADTime = "com.lewenge.minread_FIRST_SHOW_AD_TIME";
    public static String IsShowFirst = "com.lewenge.minread_IS_SHOW_FIRST";
    public static String FirstShowADEndTime = "com.lewenge.minread_FIRST_SHOW_AD_END_TIME";
    public static String IsShowAgain = "com.lewenge.minread_IS_SHOW_AGAIN";
    /**
     * This value is showAgain with a lower-case first letter, while IsShowAgain just above stores
     * IS_SHOW_AGAIN. Keys compare case-sensitively, so these are two separate entries.
     */
    public static String ShowAgain = "com.lewenge.minread_showAgain";
    public static String NextShowVideo = "com.lewenge.minread_NextShowVideo";
    public static String ShowVideoTimeLast = "com.lewenge.minread_ShowVideoTimeLast";
    public static String OverTime = "com.lewenge.minread_OverTime";
    public static String FirstReadTime = "com.lewenge.minread_FIRST_READ_TIME";
    public static String FirstStartTime = "com.lewenge.minread_FIRST_START_TIME";
    public static String LastReadTime = "com.lewenge.minread_LastReadTime";
    public static String BASE_BOOK_ROOM = "com.lewenge.minread_BASE_BOOK_ROOM";
    public static String BASE_BOOK_CLASSIFY = "com.lewenge.minread_BASE_BOOK_CLASSIFY";
    public static String ShowBookTtAdTop = "com.lewenge.minread_SHOW_BOOK_TT_AD_TOP";
    public static String ShowBookTtAdTopIndex = "com.lewenge.minread_SHOW_BOOK_TT_AD_TOP_INDEX";
    public static String ShowBookTtAdTopSwitch = "com.lewenge.minread_SHOW_BOOK_TT_AD_TOP_SWITCH";
    public static String ShowBookCustomAdTopApk = "com.lewenge.minread_SHOW_BOOK_CUSTOM_AD_TOP_APK";
    public static String ShowBookCustomAdTopContent = "com.lewenge.minread_SHOW_BOOK_CUSTOM_AD_TOP_CONTENT";
    public static String ShowBookCustomAdTopImgUrl = "com.lewenge.minread_SHOW_BOOK_CUSTOM_AD_TOP_IMGURL";
    public static String ShowBookCustomAdTopSwitch = "com.lewenge.minread_SHOW_BOOK_CUSTOM_AD_TOP_SWITCH";
    public static String ShowBookCustomAdTopTitle = "com.lewenge.minread_SHOW_BOOK_CUSTOM_AD_TOP_TITLE";
    public static String ShowBookCustomAdTopTitle2 = "com.lewenge.minread_SHOW_BOOK_CUSTOM_AD_TOP_TITLE2";
    public static String ShowBookCustomAdTopType = "com.lewenge.minread_SHOW_BOOK_CUSTOM_AD_TOP_TYPE";
    public static String ShowBookCustomAdTopUrl = "com.lewenge.minread_SHOW_BOOK_CUSTOM_AD_TOP_URL";
    public static String ShowBookTtAdSui = "com.lewenge.minread_SHOW_BOOK_TT_AD_SUI";
    public static String ShowBookTtAdSuiIndex = "com.lewenge.minread_SHOW_BOOK_TT_AD_SUI_INDEX";
    public static String ShowRankTtAd = "com.lewenge.minread_SHOW_RANK_TT_AD";
    /**
     * The stored string reads SHOW_RANK_TT_AD_SWITCH and does not follow the field name's
     * spelling. A search for the field name will not match the value, and the reverse holds too.
     */
    public static String ShowRabnkTtAdSwitch = "com.lewenge.minread_SHOW_RANK_TT_AD_SWITCH";
    public static String ConflictTime = "com.lewenge.minread_CONFLICT_TIME";
    public static String ConflictTimeInterva = "com.lewenge.minread_CONFLICT_TIME_INTERVA";
    public static String ConflictRulePage = "com.lewenge.minread_CONFLICT_RULE_PAGE";
    public static String ConflictRuleType = "com.lewenge.minread_CONFLICT_RULE_TYPE";
    public static String ConflictRuleDelayType = "com.lewenge.minread_CONFLICT_RULE_DELAY_TYPE";
    public static String ConflictRuleTime = "com.lewenge.minread_CONFLICT_RULE_TIME";
    public static String FirstAdTimeType = "com.lewenge.minread_FIRST_AD_TIME_TYPE";
    public static String AgainAdTimeType = "com.lewenge.minread_AGAIN_AD_TIME_TYPE";
    public static String AgainShowADPage = "com.lewenge.minread_AGAIN_SHOW_AD_PAGE";
    public static String AgainShowADTime = "com.lewenge.minread_AGAIN_SHOW_AD_TIME";
    public static String AgainReadTime = "com.lewenge.minread_AGAIN_READ_TIME";
    /**
     * AgainSurplus stores againSurplus in camel case, while AgainSurplusLoop on the next line
     * stores AGAIN_SURPLUS_LOOP. The two names share a stem but do not share a casing pattern.
     */
    public static String AgainSurplus = "com.lewenge.minread_againSurplus";
    public static String AgainSurplusLoop = "com.lewenge.minread_AGAIN_SURPLUS_LOOP";
    public static String AgainLoopRule = "com.lewenge.minread_AGAIN_LOOP_RULE";
    public static String AgainLoopRuleList = "com.lewenge.minread_AGAIN_LOOP_RULE_LIST";
    public static String AgainLoopRuleListNotExpire = "com.lewenge.minread_AGAIN_LOOP_RULE_LIST_NOT_EXPIRE";
    public static String AgainLoopRuleListIndex = "com.lewenge.minread_AGAIN_LOOP_RULE_LIST_INDEX";
    /**
     * These three keys end in _SETTING and use the prefix. They are different strings from
     * TTAD_AppId_Key and the Base_TTAD codeId keys further down, so a value written under one set
     * is not visible under the other.
     */
    public static String TTADAPPID_SETTING = "com.lewenge.minread_TTADAPPID_SETTING";
    public static String TTADSECRETKEY_SETTING = "com.lewenge.minread_TTADSECRETKEY_SETTING";
    public static String TTADCODE_SETTING = "com.lewenge.minread_TTADCODE_SETTING";
    /**
     * From here through Base_Ad_Down_Load_Show_Ad the values drop the prefix and end in _key or
     * _Key. Each short name is therefore a distinct string from any prefixed key with a similar
     * name.
     */
    public static String Base_Ad_SDK = "Base_Ad_SDK_key";
    public static String Base_Ad_App_Id = "Base_Ad_App_Id_key";
    public static String Base_Splash_Ad = "Base_Splash_Ad_key";
    public static String Base_Search_Ad_Banner = "Base_Search_Ad_Banner_key";
    public static String Base_Shelf_Ad_1 = "Base_Shelf_Ad_1_key";
    public static String Base_Shelf_Ad_2 = "Base_Shelf_Ad_2_key";
    public static String Base_Book_Store_Ad_Male_1 = "Base_Book_Store_Ad_Male_1_key";
    public static String Base_Book_Store_Ad_Male_2 = "Base_Book_Store_Ad_Male_2_key";
    public static String Base_Book_Store_Ad_Female_1 = "Base_Book_Store_Ad_Female_1_key";
    public static String Base_Book_Store_Ad_Female_2 = "Base_Book_Store_Ad_Female_2_key";
    public static String Base_Book_Detail_Ad = "Base_Book_Detail_Ad_key";
    public static String Base_Rank_Ad = "Base_Rank_Ad_key";
    public static String Base_Read_Page_Ad = "Base_Read_Page_Ad_key";
    public static String Base_Read_Ad_Bottom = "Base_Read_Ad_Bottom_key";
    public static String Base_Read_Ad_Sui = "Base_Read_Ad_Sui_key";
    public static String Base_Same_AD_Interaction = "Base_Same_AD_Interaction_key";
    public static String Base_Same_AD_Banner = "Base_Same_AD_Banner_key";
    public static String Base_Read_Page_Ad_ItmeIndex = "Base_Read_Page_Ad_ItmeIndex_key";
    public static String Base_Read_Page_Ad_Dialog_Type = "Base_Read_Page_Ad_Dialog_Type_key";
    public static String Base_Same_AD_Interaction_ItmeIndex = "Base_Same_AD_Interaction_ItmeIndex_key";
    /**
     * Base_Ad_Sdk differs from Base_Ad_SDK above only in letter case, and their values differ the
     * same way: Base_Ad_Sdk_Key versus Base_Ad_SDK_key. Since string keys compare
     * case-sensitively, these name two separate entries.
     */
    public static String Base_Ad_Sdk = "Base_Ad_Sdk_Key";
    public static String Base_Ad_Sdk_Rule = "Base_Ad_Sdk_Rule_Key";
    public static String Base_Ad_Sdk_Rule_Total = "Base_Ad_Sdk_Rule_Total_Key";
    public static String Base_Ad_Sdk_Rule_Index = "Base_Ad_Sdk_Rule_Index_Key";
    public static String Base_Ad_Sdk_Rule_List = "Base_Ad_Sdk_Rule_List_Key";
    public static String Base_Ad_Sdk_Rule_Type = "Base_Ad_Sdk_Rule_Type_Key";

    public static String Base_Ad_App_Active_Again = "Base_Ad_App_Active_Again_key";
    public static String Base_Ad_App_Active_Again_Time = "Base_Ad_App_Active_Again_Time_key";

    /**
     * The nine read-speech keys here all lack the prefix. Their LoopRuleList and
     * LoopRuleListNotExpire pair parallels AgainLoopRuleList and AgainLoopRuleListNotExpire above
     * but uses different strings, so the two loops are stored apart.
     */
    public static String Base_Ad_Read_Speech = "Base_Ad_Read_Speech_key";
    public static String Base_Ad_Read_Speech_Version = "Base_Ad_Read_Speech_Version_key";
    public static String Base_Ad_Read_Speech_Show_version = "Base_Ad_Read_Speech_Show_version_key";
    public static String Base_Ad_Read_Speech_Interval = "Base_Ad_Read_Speech_Interval_key";
    public static String Base_Ad_Read_Speech_Index = "Base_Ad_Read_Speech_Index_key";
    public static String Base_Ad_Read_Speech_Show = "Base_Ad_Read_Speech_Show_key";
    public static String Base_Ad_Read_Speech_Show_Index = "Base_Ad_Read_Speech_Show_Index_key";
    public static String Base_Ad_Read_Speech_Show_LoopRuleList = "Base_Ad_Read_Speech_Show_LoopRuleList_key";
    public static String Base_Ad_Read_Speech_Show_LoopRuleListNotExpire = "Base_Ad_Read_Speech_Show_LoopRuleListNotExpire_key";
    /**
     * The four download keys close the unprefixed block. The next field returns to the prefixed
     * scheme, which then runs to the end of the class.
     */
    public static String Base_Ad_Down_Load = "Base_Ad_Down_Load_key";
    public static String Base_Ad_Down_Load_Version = "Base_Ad_Down_Load_Version_key";
    public static String Base_Ad_Down_Load_Index = "Base_Ad_Down_Load_Index_key";
    public static String Base_Ad_Down_Load_Show_Ad = "Base_Ad_Down_Load_Show_Ad_key";

    //阅读器模式
    public static String read_screen_mode = "com.lewenge.minread_read_screen_mode";
    public static String read_switch_screen_next = "com.lewenge.minread_read_switch_screen_next";
    //文字间距
    public static String read_line_space = "com.lewenge.minread_read_line_space";
    //跟随系统亮度
    public static String default_systembrightness_isclick = "com.lewenge.minread_default_systembrightness_isclick";
    //亮度调节
    public static String autoBrightness = "com.lewenge.minread_autoBrightness";

    /**
     * Speech speed and speaker position have their own keys, and both are separate from the
     * Base_Ad_Read_Speech keys above, which have no prefix.
     */
    public static String read_speech_speed = "com.lewenge.minread_read_speech_speed";
    public static String read_speecher_position = "com.lewenge.minread_read_speecher_position";

    public static String BAIDUYUYING = "com.lewenge.minread_BAIDUYUYING";

    /**
     * Keys ending in _AD_Id, the TTAD codeId keys and the Unified PosId keys below differ in their
     * middle words. For a placement such as splash, shelf or rank, each of these groups therefore
     * stores its own separate string.
     */
    public static String Base_Read_Speech_AD_Id_Key = "com.lewenge.minread_Base_Read_Speech_AD_Id";

    public static String Base_Splash_AD_Id_Key = "com.lewenge.minread_Base_Splash_AD_Id";
    public static String Base_Shelf_AD_Id_Key = "com.lewenge.minread_Base_Shelf_AD_Id";
    public static String Base_Rank_AD_Id_Key = "com.lewenge.minread_Base_Rank_AD_Id";
    public static String Base_Read_AD_Id_Key = "com.lewenge.minread_Base_Read_AD_Id";
    public static String Base_Same_AD_Id_Interaction_Key = "com.lewenge.minread_Base_Same_AD_Id_Interaction";
    public static String Base_Same_AD_Id_Key = "com.lewenge.minread_Base_Same_AD_Id";
    public static String Base_Read_AD_Id_Banner_Key = "com.lewenge.minread_Base_Read_AD_Id_Banner";
    public static String Base_Book_Detail_AD_Id_Top_Key = "com.lewenge.minread_Base_Book_Detail_AD_Id_Top";

    /**
     * TXAD_AppId_Key and TTAD_AppId_Key differ by a single letter in both field and value. Picking
     * the wrong field still compiles and reaches the other entry.
     */
    public static String TXAD_AppId_Key = "com.lewenge.minread_TXAD_AppId";
    public static String TTAD_AppId_Key = "com.lewenge.minread_TTAD_AppId";

    public static String Base_TTAD_Splash_codeId_Key = "com.lewenge.minread_Base_TTAD_Splash_codeId";
    public static String Base_TTAD_Shelf_codeId_Key = "com.lewenge.minread_Base_TTAD_Shelf_codeId";
    public static String Base_TTAD_Rank_codeId_Key = "com.lewenge.minread_Base_TTAD_Rank_codeId";
    public static String Base_TTAD_Read_codeId_Key = "com.lewenge.minread_Base_TTAD_Read_codeId";
    public static String Base_TTAD_Same_codeId_Interaction_Key = "com.lewenge.minread_Base_TTAD_Same_codeId_Interaction";
    public static String Base_TTAD_Same_codeId_Key = "com.lewenge.minread_Base_TTAD_Same_codeId";
    public static String Base_TTAD_Read_codeId_Banner_Key = "com.lewenge.minread_Base_TTAD_Read_codeId_Banner";
    public static String Base_TTAD_READ_BOTTOM_codeId_Key = "com.lewenge.minread_Base_TTAD_READ_BOTTOM_codeId";
    public static String Base_TTAD_READ_SUI_codeId_Key = "com.lewenge.minread_Base_TTAD_READ_SUI_codeId";
    public static String Base_Unified_Read_PosId_Banner_Key = "com.lewenge.minread_Base_Unified_Read_PosId_Banner";
    public static String Base_Unified_Same_PosId_Interaction_Key = "com.lewenge.minread_Base_Unified_Same_PosId_Interaction";
    public static String Base_Unified_Same_PosId_Key = "com.lewenge.minread_Base_Unified_Same_PosId";
    public static String Base_Unified_Read_PosId_Key = "com.lewenge.minread_Base_Unified_Read_PosId";
    /**
     * This field name starts with BBase, but its value follows the Base_TTAD_READ_..._codeId
     * pattern of its neighbours. Callers must use the field name exactly as written.
     */
    public static String BBase_TTAD_READ_Speech_codeId_Key = "com.lewenge.minread_Base_TTAD_READ_Speech_codeId";
    public static String Base_UnifiedReadSpeech_PosId_Key = "com.lewenge.minread_Base_UnifiedReadSpeech_PosId";

    /**
     * The shelf, rank and splash PosId keys continue the Unified group begun above and follow its
     * pattern of prefix, Base_Unified_, placement and _PosId.
     */
    public static String Base_Unified_Shelf_PosId_Key = "com.lewenge.minread_Base_Unified_Shelf_PosId";
    public static String Base_Unified_Rank_PosId_Key = "com.lewenge.minread_Base_Unified_Rank_PosId";
    public static String Base_Unified_Shlash_PosId_Key = "com.lewenge.minread_Base_Unified_Shlash_PosId";

    public static String Base_Unified_Book_Detail_PosId_Banner_top_Key = "com.lewenge.minread_Base_Unified_Book_Detail_PosId_Banner_top";
    public static String Base_TTAD_Book_Detail_codeId_Banner_top_Key = "com.lewenge.minread_Base_TTAD_Rank_codeId";

    /**
     * The six BookStoreSecond keys end in an underscore, as BookDetailCommreadList does, and come
     * as id, posid and code variants for a top and a center position. Appending a suffix such as 3
     * gives a key ending in banner_top_id_3.
     */
    public static String BookStoreSecond_banner_top_id_Key = "com.lewenge.minread_BookStoreSecond_banner_top_id_";
    public static String BookStoreSecond_banner_top_posid_Key = "com.lewenge.minread_BookStoreSecond_banner_top_posid_";
    public static String BookStoreSecond_banner_top_code_Key = "com.lewenge.minread_BookStoreSecond_banner_top_code_";

    public static String BookStoreSecond_banner_center_id_Key = "com.lewenge.minread_BookStoreSecond_banner_center_id_";
    public static String BookStoreSecond_banner_center_posid_Key = "com.lewenge.minread_BookStoreSecond_banner_center_posid_";
    public static String BookStoreSecond_banner_center_code_Key = "com.lewenge.minread_BookStoreSecond_banner_center_code_";

    /**
     * UserInfo and UserPhone both use the prefix, so the stored key is the prefix followed by the
     * field name as written.
     */
    public static String UserInfo = "com.lewenge.minread_UserInfo";
    public static String UserPhone = "com.lewenge.minread_UserPhone";

}

package com.zalratec.book.base;

import com.zalratec.book.bean.ApiBean;
import com.zalratec.book.utils.AppUtils;
import com.zalratec.book.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings and runtime state. Hosts and endpoints are plain static fields: the config
 * envelope (SplashActivity / MainActivity2, url_list) and GetApiUtil.modify() overwrite them at
 * start. Endpoints nothing overwrites carry paths relative to the API host; Retrofit resolves them
 * against GetApiUtil.getBaseApi(), so they follow a stored domain too.
 */
public class Constant {

    public static final String URL_APP_ID = "1";
    public static final String VERSIONNAME = "1.0.4";

    /* ---------------- hosts ---------------- */
    /** API domain, no trailing slash; a domain stored under SharedPreferencesSign.Base_URL_Domain_Mini_KEY wins (GetApiUtil). */
    public static String Base_URL_Domain_Mini = "http://127.0.0.1:18080";
    /** Base of the scalar service (BookApi.service2); its calls pass full URLs. */
    public static String Base_URL_Domain_Recommend = "http://127.0.0.1:18080";
    // Filled by GetApiUtil.modify() and the config; empty until then.
    public static String Base_API_URL = "";
    public static String Base_TEXT_URL = "";
    public static String Base_IMG_URL = "";
    public static String Base_SHARE_URL = "";
    public static String Base_AVATAR_URL = "";
    public static String Base_URL_Api = "";
    public static String Base_URL_User = "";
    public static String Base_URL_Uploads = "";
    public static String Base_URL_Uploads_1 = "";
    public static String Book_Detail = "";
    public static String Book_Chapter_List = "";
    public static String Book_Content = "";
    public static String OpenApp = "";
    /** Download / share link of the app (config download_host). */
    public static String NewApkUrl = "";

    /* ------------- endpoints set from the config's url_list ------------- */
    public static String User_Register;
    public static String User_Login;
    public static String Add_BookShelf;
    public static String Delete_BookShelf;
    public static String Sync_BookShelf;
    public static String Download_BookShelf;
    public static String BookShelf_Refresh;
    public static String Novel_Search;
    public static String BookSearch_num;
    public static String BookHot;
    public static String EditUserPassToOld;
    public static String GETFeedbackHistoryList;
    public static String GETNewMessage;
    public static String GETReplyMessage;
    public static String GETDelreply;
    public static String GETDYnamic;
    public static String GETCommread;
    public static String GETReceive;
    public static String GETFEEDBACK_RECEIVE;
    public static String GETBaiduYuYin;
    public static String Book_Rank;
    public static String Book_City;
    public static String Book_Classify_List;
    public static String Hot_Search;
    public static String BookRecommend;
    public static String GET_UpdateList;
    public static String EditAvatar;

    /* ------------- endpoints nothing sets: paths on the API host ------------- */
    /** Error log: LogPostUtils appends "app_id/{id}/sign/{md5}/content/{text}". */
    public static String Report = "api/log/report/";
    /** Missing text file report: LogPostUtils appends "/app_id/{id}" and the caller's "/type/..". */
    public static String ReceivedataTxtfileerror = "api/receivedata/txtfileerror";
    /** Passed to the 404 fallbacks, which build their URL from the book id (GetTxtUrlUtils *404). */
    public static String ErrorChapter = "api/error_action/chapterCatalog";
    public static String ErrorBookDetail = "api/error_action/book";
    /** POST, query book_ids, app_token, type. */
    public static String AddUserToken = "api/apptoken/addusertoken.op";
    /** POST, query type, app_token. */
    public static String ActivityUserToken = "api/apptoken/activityusertoken.op";
    public static String api_ad_getsetting = "api/ad/getsetting/app_id/" + URL_APP_ID + ".op";
    public static String api_close_account = "api/user_api/close_account";

    /* ---------------- config values ---------------- */
    /** Chapter text length bounds (config txt_content_len_max / _min; same defaults as ApiBean). */
    public static long max = 10000;
    public static long min = 300;
    public static String notice = "";
    public static boolean isShowCommread;
    public static List<ApiBean.SystemBean.AppBookRoomBean> BASE_BOOK_ROOM = new ArrayList<>();
    public static List<ApiBean.SystemBean.ClassifyBean> BASE_BOOK_CLASSIFY = new ArrayList<>();
    /** Speech library and offline speech data URLs (config offlinepackage). */
    public static String armeabi = "";
    public static String OfflineYuyinBao = "";
    public static String speakAPP_ID = "";
    public static String speakAPI_KEY = "";
    public static String speakSECRET_KEY = "";

    /* ---------------- update ---------------- */
    public static String APKURL = "";
    public static String APPDESC = "";
    public static int UPDATETYPE;
    public static int SHOWBTN;

    /* ---------------- runtime state ---------------- */
    public static boolean isAdShow;
    public static boolean isShowAd;
    public static boolean isShowVideoAD;
    public static boolean isSetTTAD;
    public static boolean isSdkRule;
    public static boolean isSpeech;
    public static boolean isTimer;
    public static boolean isFirst;
    public static boolean JumpRank;
    /** Index of the selected book room tab. */
    public static int item;
    public static int PAGE = 1;
    public static int index = 1;
    public static int SecondClassifyPosition;
    public static int messageNum;
    /** Avatar cache key; a new value makes the avatar load again. */
    public static int imgRandom;
    /** Per book room (data_type): banner image URLs, banner book ids, top bar style. */
    public static Map<String, List<String>> BASE_BANNER_URL = new HashMap<>();
    public static Map<String, List<String>> BASE_BANNER_ID = new HashMap<>();
    public static Map<String, String> BASE_TOP = new HashMap<>();

    /* ---------------- storage (needs AppUtils.init first) ---------------- */
    /** Cache root; "clear cache" deletes it together with the app's cache dir. */
    public static String PATH_DATA = FileUtils.createRootPath(AppUtils.getAppContext()) + "/cache";
    /** Book files: one folder per book id, plus the per-book json files. */
    public static String BASE_PATH = PATH_DATA + "/book/";
}

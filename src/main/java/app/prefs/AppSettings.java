package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.renbevex.db.model.UricAcidUnit;

import app.util.CommonUtils;

/**
 * The app's settings and per-user flags, kept in SharedPreferences "app_settings". A value kept
 * per user (or per item) is stored under the setting's name joined with its keys.
 */
public class AppSettings {
    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final String DIR_IN_SDCARD = SDCARD_ROOT_PATH + "/Vitanote";
    public static final String DIR_IN_SDCARD_DTAT = DIR_IN_SDCARD + "/data";
    /** Ends with a separator: callers append file names. */
    public static final String SAVE_CUT_PHO_PATH = DIR_IN_SDCARD + "/photo/";
    public static final String SAVE_BOOK_PATH = DIR_IN_SDCARD + "/book";
    public static final String SAVE_VIDEO_PATH = DIR_IN_SDCARD + "/video";
    public static final String DATA_EXPORT_PATH = DIR_IN_SDCARD + "/export";
    /** Base address of the pages built from server texts. */
    public static final String SAVE_HTML_CSS = "file://" + DIR_IN_SDCARD + "/html";
    /** Version of the bundled default database. */
    public static final int BASE_DB_V = 1;

    private static final String NAME = "app_settings";
    private final Context context;
    private final SharedPreferences sp;

    private AppSettings(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** A view of the settings of the app's context (the preferences themselves are shared). */
    public static AppSettings getInstance(Context context) {
        return new AppSettings(context.getApplicationContext());
    }

    private static String keyOf(String name, Object... keys) {
        StringBuilder sb = new StringBuilder(name);
        for (Object key : keys) {
            sb.append('_').append(key);
        }
        return sb.toString();
    }

    /** The language of the bundled food, drug and sport tables to use. */
    public String getSupportLanguage() {
        return CommonUtils.isNotChinese(context) ? "en" : "zh";
    }

    public GlucoseUnit getGlucoseUnit() {
        return GlucoseUnit.getGlucoseUnitById(sp.getInt("glucoseunit", GlucoseUnit.GLUCOSE_UNIT_MOLE.getId()));
    }

    public void setGlucoseUnit(int id) {
        sp.edit().putInt("glucoseunit", id).apply();
    }

    public UricAcidUnit getUricAcidUnit() {
        return UricAcidUnit.getUricAcidUnitById(sp.getInt("uricacidunit", UricAcidUnit.MOLE.getId()));
    }

    public void setUricAcidUnit(int id) {
        sp.edit().putInt("uricacidunit", id).apply();
    }

    /** The glucose unit id saved by the old version of the app, or null. */
    public String getOldUnit() {
        return sp.getString("unit", null);
    }

    /** The picture of the daily sign card; one pushed for everyone ("") stands in for the user's own. */
    public String getDailyImage(String sn) {
        return sp.getString(keyOf("dailyimage", sn), sp.getString(keyOf("dailyimage", ""), ""));
    }

    public boolean isDevelopeMode(boolean defValue) {
        return sp.getBoolean("developemode", defValue);
    }

    /** Marks the old QR code expiry as cleared for the user. */
    public void setClearQrTime(String sn) {
        sp.edit().putBoolean(keyOf("clearqrtime", sn), true).apply();
    }

    /** Marks a result tip as shown to the user. */
    public void setDataResultTipShow(String sn, int type) {
        sp.edit().putBoolean(keyOf("dataresulttipshow", sn, type), true).apply();
    }

    public int getFlashAdShowCount(int flashId) {
        return sp.getInt(keyOf("flashadshowcount", flashId), 0);
    }

    public void setFlashAdShowCount(int flashId, int count) {
        sp.edit().putInt(keyOf("flashadshowcount", flashId), count).apply();
    }

    public void setCustomReminderPeriod(long period) {
        sp.edit().putLong("customreminderperiod", period).apply();
    }

    public void setQrcodeExpireTime(String sn, long time) {
        sp.edit().putLong(keyOf("qrcodeexpiretime", sn), time).apply();
    }

    public String getAcidMessage() {
        return sp.getString("acidmessage", "");
    }

    public boolean getAddGuide(String key) {
        return sp.getBoolean(keyOf("addguide", key), false);
    }

    public int getAfterMealReminder() {
        return sp.getInt("aftermealreminder", 0);
    }

    public String getAllReminder() {
        return sp.getString("allreminder", "");
    }

    public boolean getAutoLink() {
        return sp.getBoolean("autolink", false);
    }

    public int getBetweenTop(String key) {
        return sp.getInt(keyOf("betweentop", key), 0);
    }

    public long getBindingFamilyPrizeTime(String key) {
        return sp.getLong(keyOf("bindingfamilyprizetime", key), 0);
    }

    public String getBloodMessage() {
        return sp.getString("bloodmessage", "");
    }

    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public String getBoxData() {
        return sp.getString("boxdata", "");
    }

    public boolean getClearQrTime(String key) {
        return sp.getBoolean(keyOf("clearqrtime", key), false);
    }

    public boolean getCloseAddMirelorWechatFlag() {
        return sp.getBoolean("closeaddmirelorwechatflag", false);
    }

    public String getCouponCode(String key) {
        return sp.getString(keyOf("couponcode", key), "");
    }

    public String getCurrentCustomeReminder(String key) {
        return sp.getString(keyOf("currentcustomereminder", key), "");
    }

    public String getCurrentDevicesCode(String key) {
        return sp.getString(keyOf("currentdevicescode", key), "");
    }

    public String getCustomReminder() {
        return sp.getString("customreminder", "");
    }

    public String getCustomerServicePhone() {
        return sp.getString("customerservicephone", "");
    }

    public boolean getDataResultTipShow(String key, int key2) {
        return sp.getBoolean(keyOf("dataresulttipshow", key, key2), false);
    }

    public String getDataTab() {
        return sp.getString("datatab", "");
    }

    public String getDelayedDid(String key) {
        return sp.getString(keyOf("delayeddid", key), "");
    }

    public String getDiyDailyContent(String key) {
        return sp.getString(keyOf("diydailycontent", key), "");
    }

    public String getDiyDailyFile() {
        return sp.getString("diydailyfile", "");
    }

    public long getDrugPlanUpId(String key, String key2) {
        return sp.getLong(keyOf("drugplanupid", key, key2), 0);
    }

    public long getFirstOpenTime() {
        return sp.getLong("firstopentime", 0);
    }

    public boolean getGameActTipDialogShow() {
        return sp.getBoolean("gameacttipdialogshow", false);
    }

    public String getGameCardData(String key) {
        return sp.getString(keyOf("gamecarddata", key), "");
    }

    public boolean getGesturePasswordFlag() {
        return sp.getBoolean("gesturepasswordflag", false);
    }

    public String getGuardShowTypeData(String key) {
        return sp.getString(keyOf("guardshowtypedata", key), "");
    }

    public boolean getHasShowDailyGuide(String key) {
        return sp.getBoolean(keyOf("showdailyguide", key), false);
    }

    public boolean getHideShop() {
        return sp.getBoolean("hideshop", false);
    }

    public boolean getHideTreasure() {
        return sp.getBoolean("hidetreasure", false);
    }

    public String getHomeRecipes(String key) {
        return sp.getString(keyOf("homerecipes", key), "");
    }

    public String getHomeWalk(String key) {
        return sp.getString(keyOf("homewalk", key), "");
    }

    public String getIcon() {
        return sp.getString("icon", "");
    }

    public int getIntValue(String key) {
        return sp.getInt(key, 0);
    }

    public boolean getIsCanPush() {
        return sp.getBoolean("iscanpush", true);
    }

    public boolean getIsMergeData(String key) {
        return sp.getBoolean(keyOf("ismergedata", key), false);
    }

    public boolean getIsSetTarget(String key) {
        return sp.getBoolean(keyOf("issettarget", key), false);
    }

    public String getIxituiExtra() {
        return sp.getString("ixituiextra", "");
    }

    public String getLastDevicesCode(String key) {
        return sp.getString(keyOf("lastdevicescode", key), "");
    }

    public long getLatestFlashShowTime() {
        return sp.getLong("latestflashshowtime", 0);
    }

    public boolean getLoginFromRegister() {
        return sp.getBoolean("loginfromregister", false);
    }

    public String getLoginPassword() {
        return sp.getString("loginpassword", "");
    }

    public String getLoginUserName() {
        return sp.getString("loginusername", "");
    }

    public boolean getLogintoOut() {
        return sp.getBoolean("logintoout", false);
    }

    public long getLongValue(String key) {
        return sp.getLong(key, 0);
    }

    public boolean getMainGuideFlag() {
        return sp.getBoolean("mainguideflag", false);
    }

    public boolean getModifyDateTip() {
        return sp.getBoolean("modifydatetip", false);
    }

    public boolean getMonitorEnable(String key, String key2) {
        return sp.getBoolean(keyOf("monitorenable", key, key2), false);
    }

    public int getMonitorMethod(String key, String key2) {
        return sp.getInt(keyOf("monitormethod", key, key2), 0);
    }

    public long getMonitorUpId(String key, String key2) {
        return sp.getLong(keyOf("monitorupid", key, key2), 0);
    }

    public String getMsgCenterCode(String key) {
        return sp.getString(keyOf("msgcenter", key), "");
    }

    public long getMyAskLastClick(String key) {
        return sp.getLong(keyOf("myasklastclick", key), 0);
    }

    public long getMyCommLastClick(String key) {
        return sp.getLong(keyOf("mycommlastclick", key), 0);
    }

    public long getMyQuestionLastClick(String key) {
        return sp.getLong(keyOf("myquestionlastclick", key), 0);
    }

    public boolean getNotShowGuideLogin() {
        return sp.getBoolean("notshowguidelogin", false);
    }

    public long getNoticeUpId(String key, String key2) {
        return sp.getLong(keyOf("noticeupid", key, key2), 0);
    }

    public String getPERSONALITY_BOX_DATA(String key) {
        return sp.getString(keyOf("personality_box_data", key), "");
    }

    public int getPayTypeResult(String key) {
        return sp.getInt(keyOf("paytyperesult", key), 0);
    }

    public String getPortraitUri(String key) {
        return sp.getString(keyOf("portraituri", key), "");
    }

    public String getPreLoginType() {
        return sp.getString("prelogintype", "");
    }

    public String getPreLoginUserSn() {
        return sp.getString("preloginusersn", "");
    }

    public String getPushClientId() {
        return sp.getString("pushclientid", "");
    }

    public String getPushPlatformName() {
        return sp.getString("pushplatformname", "");
    }

    public long getQrcodeExpireTime(String key) {
        return sp.getLong(keyOf("qrcodeexpiretime", key), 0);
    }

    public String getReadedMemssageList(String key) {
        return sp.getString(keyOf("readedmemssagelist", key), "");
    }

    public String getRecentlyData(String key) {
        return sp.getString(keyOf("recentlydata", key), "");
    }

    public String getRecordSportData(String key) {
        return sp.getString(keyOf("recordsportdata", key), "");
    }

    public boolean getRecordSportState(String key) {
        return sp.getBoolean(keyOf("recordsportstate", key), false);
    }

    public String getReminderArray() {
        return sp.getString("reminderarray", "[]");
    }

    public String getReminderDid(String key) {
        return sp.getString(keyOf("reminderdid", key), "");
    }

    public long getReminderTime(String key, String key2) {
        return sp.getLong(keyOf("remindertime", key, key2), 0);
    }

    public int getReminderType(String key) {
        return sp.getInt(keyOf("remindertype", key), 0);
    }

    public String getRongCloudAppKey() {
        return sp.getString("rongcloudappkey", "");
    }

    public String getRongToken(String key, String key2) {
        return sp.getString(keyOf("rongtoken", key, key2), "");
    }

    public String getScoreCode(String key) {
        return sp.getString(keyOf("scorecode", key), "");
    }

    public boolean getSeeGameActRule() {
        return sp.getBoolean("seegameactrule", false);
    }

    public boolean getSendRongError(String key) {
        return sp.getBoolean(keyOf("sendrongerror", key), false);
    }

    public boolean getSettingGuideFlag() {
        return sp.getBoolean("settingguideflag", false);
    }

    public String getShopCode(String key) {
        return sp.getString(keyOf("shopcode", key), "");
    }

    public int getShowBindPhoneCount(String key) {
        return sp.getInt(keyOf("showbindphonecount", key), 0);
    }

    public String getShowDrugTip(String key) {
        return sp.getString(keyOf("showdrugtip", key), "");
    }

    public String getShowFoodTip(String key) {
        return sp.getString(keyOf("showfoodtip", key), "");
    }

    public boolean getShowGameAnimal(String key) {
        return sp.getBoolean(keyOf("showgameanimal", key), false);
    }

    public boolean getShowGameSuccessAnimal(String key, int key2) {
        return sp.getBoolean(keyOf("showgamesuccessanimal", key, key2), false);
    }

    public boolean getShowRongCloudUi() {
        return sp.getBoolean("showrongcloudui", false);
    }

    public String getShowSportTip(String key) {
        return sp.getString(keyOf("showsporttip", key), "");
    }

    public boolean getShowStudyGuide() {
        return sp.getBoolean("showstudyguide", false);
    }

    public String getSinaThirdLogin() {
        return sp.getString("sinathirdinfo", "");
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public int getSugarSolutionGuideTimes() {
        return sp.getInt("sugarsolutionguidetimes", 0);
    }

    public String getSuggestWithDid() {
        return sp.getString("suggestwithdid", "");
    }

    public boolean getTaskListHide(String key) {
        return sp.getBoolean(keyOf("tasklisthide", key), false);
    }

    public float getTestPrecentage(String key) {
        return sp.getFloat(keyOf("testprecentage", key), 0);
    }

    public boolean getUseFilter(String key) {
        return sp.getBoolean(keyOf("usefilter", key), false);
    }

    public boolean getUseWakeupSound(String key) {
        return sp.getBoolean(keyOf("usewakeupsound", key), false);
    }

    public boolean getUserAgreePrivacyPolicy(String key) {
        return sp.getBoolean(keyOf("useragreeprivacypolicy", key), false);
    }

    public String getUserFoodAdvice(String key) {
        return sp.getString(keyOf("userfoodadvice", key), "");
    }

    public long getUserInstallTime() {
        return sp.getLong("userinstalltime", 0);
    }

    public String getUserShortUrl(String key) {
        return sp.getString(keyOf("usershorturl", key), "");
    }

    public boolean getUserShowMeldeLor(String key) {
        return sp.getBoolean(keyOf("usershowmeldelor", key), false);
    }

    public int getVersionCode() {
        return sp.getInt("versioncode", 0);
    }

    public boolean getWebLoginCancle() {
        return sp.getBoolean("weblogincancle", false);
    }

    public String getWechatPublicCode(String key) {
        return sp.getString(keyOf("wechatpubliccode", key), "");
    }

    public boolean getWxPayState(String key) {
        return sp.getBoolean(keyOf("wxpaystate", key), false);
    }

    public boolean hasShowTaskDialog(String key, long key2) {
        return sp.getBoolean(keyOf("hasshowtaskdialog", key, key2), false);
    }

    public boolean isLoadedFriends(String key) {
        return sp.getBoolean(keyOf("loadedfriends", key), false);
    }

    public void saveBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void saveLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void saveStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void setAcidMessage(String value) {
        sp.edit().putString("acidmessage", value).apply();
    }

    public void setAddGuide(String key, boolean value) {
        sp.edit().putBoolean(keyOf("addguide", key), value).apply();
    }

    public void setAfterMealReminder(int value) {
        sp.edit().putInt("aftermealreminder", value).apply();
    }

    public void setAllReminder(String value) {
        sp.edit().putString("allreminder", value).apply();
    }

    public void setAllSync(String key, boolean value) {
        sp.edit().putBoolean(keyOf("allsync", key), value).apply();
    }

    public void setAutoLink(boolean value) {
        sp.edit().putBoolean("autolink", value).apply();
    }

    public void setBannerData(String value) {
        sp.edit().putString("bannerdata", value).apply();
    }

    public void setBindingFamilyPrizeTime(String key, long value) {
        sp.edit().putLong(keyOf("bindingfamilyprizetime", key), value).apply();
    }

    public void setBindingWechatPrizeTime(String key, long value) {
        sp.edit().putLong(keyOf("bindingwechatprizetime", key), value).apply();
    }

    public void setBloodMessage(String value) {
        sp.edit().putString("bloodmessage", value).apply();
    }

    public void setBoxData(String value) {
        sp.edit().putString("boxdata", value).apply();
    }

    public void setCalorie(String key, float value) {
        sp.edit().putFloat(keyOf("calorie", key), value).apply();
    }

    public void setConnectRongCloudTime(String key, long value) {
        sp.edit().putLong(keyOf("connectrongcloudtime", key), value).apply();
    }

    public void setCurrentCustomeReminder(String key, String value) {
        sp.edit().putString(keyOf("currentcustomereminder", key), value).apply();
    }

    public void setCustomReminder(String value) {
        sp.edit().putString("customreminder", value).apply();
    }

    public void setCustomerServicePhone(String value) {
        sp.edit().putString("customerservicephone", value).apply();
    }

    public void setDailyImage(String key, String value) {
        sp.edit().putString(keyOf("dailyimage", key), value).apply();
    }

    public void setDelayedDid(String key, String value) {
        sp.edit().putString(keyOf("delayeddid", key), value).apply();
    }

    public void setDevelopeMode(boolean value) {
        sp.edit().putBoolean("developemode", value).apply();
    }

    public void setDiyDailyContent(String key, String value) {
        sp.edit().putString(keyOf("diydailycontent", key), value).apply();
    }

    public void setDiyDailyFile(String value) {
        sp.edit().putString("diydailyfile", value).apply();
    }

    public void setDrugPlanUpId(String key, String key2, long value) {
        sp.edit().putLong(keyOf("drugplanupid", key, key2), value).apply();
    }

    public void setFamilyName(String value) {
        sp.edit().putString("familyname", value).apply();
    }

    public void setFamilySn(String value) {
        sp.edit().putString("familysn", value).apply();
    }

    public void setFirstOpenTime(long value) {
        sp.edit().putLong("firstopentime", value).apply();
    }

    public void setFrom(String value) {
        sp.edit().putString("from", value).apply();
    }

    public void setGameActTipDialogShow(boolean value) {
        sp.edit().putBoolean("gameacttipdialogshow", value).apply();
    }

    public void setGameCardData(String value, String key) {
        sp.edit().putString(keyOf("gamecarddata", key), value).apply();
    }

    public void setGesturePasswordFlag(boolean value) {
        sp.edit().putBoolean("gesturepasswordflag", value).apply();
    }

    public void setGuardShowTypeData(String key, String value) {
        sp.edit().putString(keyOf("guardshowtypedata", key), value).apply();
    }

    public void setHasShowTaskDialog(String key, long key2, boolean value) {
        sp.edit().putBoolean(keyOf("hasshowtaskdialog", key, key2), value).apply();
    }

    public void setHomeRecipes(String key, String value) {
        sp.edit().putString(keyOf("homerecipes", key), value).apply();
    }

    public void setHomeWalk(String key, String value) {
        sp.edit().putString(keyOf("homewalk", key), value).apply();
    }

    public void setBetweenTop(String key, int value) {
        sp.edit().putInt(keyOf("betweentop", key), value).apply();
    }

    public void setCurrentDevicesCode(String key, String value) {
        sp.edit().putString(keyOf("currentdevicescode", key), value).apply();
    }

    public void setHideShop(boolean value) {
        sp.edit().putBoolean("hideshop", value).apply();
    }

    public void setHideTreasure(boolean value) {
        sp.edit().putBoolean("hidetreasure", value).apply();
    }

    public void setIcon(String value) {
        sp.edit().putString("icon", value).apply();
    }

    public void setIsBindWechat(String key, int value) {
        sp.edit().putInt(keyOf("isbindwechat", key), value).apply();
    }

    public void setIsSetTarget(String key, boolean value) {
        sp.edit().putBoolean(keyOf("issettarget", key), value).apply();
    }

    public void setIsfromScheme(boolean value) {
        sp.edit().putBoolean("isfromscheme", value).apply();
    }

    public void setLastDataSuggest(String key, String value) {
        sp.edit().putString(keyOf("lastdatasuggest", key), value).apply();
    }

    public void setLastDevicesCode(String key, String value) {
        sp.edit().putString(keyOf("lastdevicescode", key), value).apply();
    }

    public void setLastRefreshPunchTaskTime(String key, long value) {
        sp.edit().putLong(keyOf("lastrefreshpunchtasktime", key), value).apply();
    }

    public void setLatestFlashShowTime(long value) {
        sp.edit().putLong("latestflashshowtime", value).apply();
    }

    public void setLoadedFriends(String key, boolean value) {
        sp.edit().putBoolean(keyOf("loadedfriends", key), value).apply();
    }

    public void setLoginFromRegister(boolean value) {
        sp.edit().putBoolean("loginfromregister", value).apply();
    }

    public void setLoginStateException(boolean value) {
        sp.edit().putBoolean("loginstateexception", value).apply();
    }

    public void setLoginUserName(String value) {
        sp.edit().putString("loginusername", value).apply();
    }

    public void setLoginpassword(String value) {
        sp.edit().putString("loginpassword", value).apply();
    }

    public void setLogintoOut(boolean value) {
        sp.edit().putBoolean("logintoout", value).apply();
    }

    public void setMainGuideFlag(boolean value) {
        sp.edit().putBoolean("mainguideflag", value).apply();
    }

    public void setMeetRedShow(boolean value) {
        sp.edit().putBoolean("meetredshow", value).apply();
    }

    public void setModifyDateTip(boolean value) {
        sp.edit().putBoolean("modifydatetip", value).apply();
    }

    public void setMonitorEnable(String key, String key2, boolean value) {
        sp.edit().putBoolean(keyOf("monitorenable", key, key2), value).apply();
    }

    public void setMonitorMethod(String key, String key2, int value) {
        sp.edit().putInt(keyOf("monitormethod", key, key2), value).apply();
    }

    public void setMonitorUpId(String key, String key2, long value) {
        sp.edit().putLong(keyOf("monitorupid", key, key2), value).apply();
    }

    public void setMsgCenter(String key, String value) {
        sp.edit().putString(keyOf("msgcenter", key), value).apply();
    }

    public void setMyAskastClick(String key, long value) {
        sp.edit().putLong(keyOf("myasklastclick", key), value).apply();
    }

    public void setMyCommLastClick(String key, long value) {
        sp.edit().putLong(keyOf("mycommlastclick", key), value).apply();
    }

    public void setMyQuestionLastClick(String key, long value) {
        sp.edit().putLong(keyOf("myquestionlastclick", key), value).apply();
    }

    public void setNeedGuideLogin(boolean value) {
        sp.edit().putBoolean("needguidelogin", value).apply();
    }

    public void setNeedShowDataGuide(boolean value) {
        sp.edit().putBoolean("needshowdataguide", value).apply();
    }

    public void setNotShowGuideLogin(boolean value) {
        sp.edit().putBoolean("notshowguidelogin", value).apply();
    }

    public void setNoticeUpId(String key, String key2, long value) {
        sp.edit().putLong(keyOf("noticeupid", key, key2), value).apply();
    }

    public void setPERSONALITY_BOX_DATA(String key, String value) {
        sp.edit().putString(keyOf("personality_box_data", key), value).apply();
    }

    public void setPortraitUri(String key, String value) {
        sp.edit().putString(keyOf("portraituri", key), value).apply();
    }

    public void setPreLoginTYpe(String value) {
        sp.edit().putString("prelogintype", value).apply();
    }

    public void setPreLoginUserSn(String value) {
        sp.edit().putString("preloginusersn", value).apply();
    }

    public void setPreSuggest(String key, String value) {
        sp.edit().putString(keyOf("presuggest", key), value).apply();
    }

    public void setPushClientId(String value) {
        sp.edit().putString("pushclientid", value).apply();
    }

    public void setPushPlatformName(String value) {
        sp.edit().putString("pushplatformname", value).apply();
    }

    public void setReadedMemssageList(String key, String value) {
        sp.edit().putString(keyOf("readedmemssagelist", key), value).apply();
    }

    public void setRecentlyData(String key, String value) {
        sp.edit().putString(keyOf("recentlydata", key), value).apply();
    }

    public void setRecordSportData(String key, String value) {
        sp.edit().putString(keyOf("recordsportdata", key), value).apply();
    }

    public void setRecordSportState(String key, boolean value) {
        sp.edit().putBoolean(keyOf("recordsportstate", key), value).apply();
    }

    public void setRefreshTag(String key, int value) {
        sp.edit().putInt(keyOf("refreshtag", key), value).apply();
    }

    public void setReminderArray(String value) {
        sp.edit().putString("reminderarray", value).apply();
    }

    public void setReminderDid(String key, String value) {
        sp.edit().putString(keyOf("reminderdid", key), value).apply();
    }

    public void setReminderType(String key, int value) {
        sp.edit().putInt(keyOf("remindertype", key), value).apply();
    }

    public void setRongCloudAppKey(String value) {
        sp.edit().putString("rongcloudappkey", value).apply();
    }

    public void setRongToken(String key, String key2, String value) {
        sp.edit().putString(keyOf("rongtoken", key, key2), value).apply();
    }

    public void setSeeGameActRule(boolean value) {
        sp.edit().putBoolean("seegameactrule", value).apply();
    }

    public void setSendRongError(String key, boolean value) {
        sp.edit().putBoolean(keyOf("sendrongerror", key), value).apply();
    }

    public void setSetUseWakeupSound(String key, boolean value) {
        sp.edit().putBoolean(keyOf("setusewakeupsound", key), value).apply();
    }

    public void setSettingGuideFlag(boolean value) {
        sp.edit().putBoolean("settingguideflag", value).apply();
    }

    public void setSetupTime(long value) {
        sp.edit().putLong("setuptime", value).apply();
    }

    public void setShopTabConfig(String key, String value) {
        sp.edit().putString(keyOf("shoptabconfig", key), value).apply();
    }

    public void setShowBindPhoneCount(String key, int value) {
        sp.edit().putInt(keyOf("showbindphonecount", key), value).apply();
    }

    public void setShowDailyGuide(String key, boolean value) {
        sp.edit().putBoolean(keyOf("showdailyguide", key), value).apply();
    }

    public void setShowDrugTip(String key, String value) {
        sp.edit().putString(keyOf("showdrugtip", key), value).apply();
    }

    public void setShowFamilyData(boolean value) {
        sp.edit().putBoolean("showfamilydata", value).apply();
    }

    public void setShowFoodTip(String key, String value) {
        sp.edit().putString(keyOf("showfoodtip", key), value).apply();
    }

    public void setShowGameAnimal(String key, boolean value) {
        sp.edit().putBoolean(keyOf("showgameanimal", key), value).apply();
    }

    public void setShowGameSuccessAnimal(String key, int key2, boolean value) {
        sp.edit().putBoolean(keyOf("showgamesuccessanimal", key, key2), value).apply();
    }

    public void setShowRongCloudUi(boolean value) {
        sp.edit().putBoolean("showrongcloudui", value).apply();
    }

    public void setShowSportTip(String key, String value) {
        sp.edit().putString(keyOf("showsporttip", key), value).apply();
    }

    public void setShowTaskList(String key, boolean value) {
        sp.edit().putBoolean(keyOf("showtasklist", key), value).apply();
    }

    public void setSinaThirdInfo(String value) {
        sp.edit().putString("sinathirdinfo", value).apply();
    }

    public void setSugarSolutionGuideTimes(int value) {
        sp.edit().putInt("sugarsolutionguidetimes", value).apply();
    }

    public void setSugeestLocal(boolean value) {
        sp.edit().putBoolean("sugeestlocal", value).apply();
    }

    public void setSuggestWithDid(String value) {
        sp.edit().putString("suggestwithdid", value).apply();
    }

    public void setSwitchGesturePasswordFlag(boolean value) {
        sp.edit().putBoolean("switchgesturepasswordflag", value).apply();
    }

    public void setTargetIsChange(boolean value) {
        sp.edit().putBoolean("targetischange", value).apply();
    }

    public void setTaskListHide(String key, boolean value) {
        sp.edit().putBoolean(keyOf("tasklisthide", key), value).apply();
    }

    public void setUSER_PERMISSION(boolean value) {
        sp.edit().putBoolean("user_permission", value).apply();
    }

    public void setUseFilter(String key, boolean value) {
        sp.edit().putBoolean(keyOf("usefilter", key), value).apply();
    }

    public void setUseWakeupSound(String key, boolean value) {
        sp.edit().putBoolean(keyOf("usewakeupsound", key), value).apply();
    }

    public void setUserAgreePrivacyPolicy(String key, boolean value) {
        sp.edit().putBoolean(keyOf("useragreeprivacypolicy", key), value).apply();
    }

    public void setUserFoodAdvice(String key, String value) {
        sp.edit().putString(keyOf("userfoodadvice", key), value).apply();
    }

    public void setUserInstallTime(long value) {
        sp.edit().putLong("userinstalltime", value).apply();
    }

    public void setUserShortUrl(String key, String value) {
        sp.edit().putString(keyOf("usershorturl", key), value).apply();
    }

    public void setUserShowMeldeLor(String key, boolean value) {
        sp.edit().putBoolean(keyOf("usershowmeldelor", key), value).apply();
    }

    public void setVersionCode(int value) {
        sp.edit().putInt("versioncode", value).apply();
    }

    public void setWebLoginCancle(boolean value) {
        sp.edit().putBoolean("weblogincancle", value).apply();
    }

    public void setWechatPublicCode(String key, String value) {
        sp.edit().putString(keyOf("wechatpubliccode", key), value).apply();
    }

    public void setWxPayState(String key, boolean value) {
        sp.edit().putBoolean(keyOf("wxpaystate", key), value).apply();
    }
}

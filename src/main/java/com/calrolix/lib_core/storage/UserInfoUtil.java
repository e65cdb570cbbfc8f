/*
 * Keeps a general user profile and a separate login profile cached in static fields, and stores
 * both as JSON in one MMKV store next to loose values such as balance, VIP status and wait time.
 * The two profile getters read storage on their first call and fall back to an empty UserInfo, so
 * they never return null. Login checks read TokenUtils, not the profiles. logout drops both
 * caches, clears the token and removes only some stored keys.
 */
package com.calrolix.lib_core.storage;

import android.text.TextUtils;

import com.calrolix.lib_core.util.JsonUtils;
import com.calrolix.lib_core.util.TokenUtils;

import java.util.List;

public class UserInfoUtil {

    /**
     * Two caches under separate keys: getUserId and isNotLogin read the login profile, while the
     * nickname, avatar and rank getters read mUserInfo.
     */
    private static UserInfo mUserInfo;
    private static UserInfo mUserLoginInfo;
    //对象名
    private static String withId = "User_Info";
    /**
     * Created when the class loads; every key in this class shares this one store named
     * "User_Info".
     */
    private static MMKVUtil mmKv = MMKVUtil.getInstance(withId);

    //获取user信息
    public static synchronized UserInfo getUser() {
        if (mUserInfo == null) {
            mUserInfo = getUserInfoFromLocal();
        }
        // If storage yields null, an empty UserInfo is cached instead, so later calls return it
        // without reading storage again until updateUser or logout resets the field.
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    //更新user信息
    public static void updateUser(UserInfo userInfo) {
        // The cache is updated before the write; passing null empties the cache, so the next
        // getUser reads storage again.
        mUserInfo = userInfo;
        saveUserInfoToLocal(mUserInfo);
    }

    private static void saveUserInfoToLocal(UserInfo userInfo) {
        mmKv.putString("userinfo", JsonUtils.toJson(userInfo));
    }

    private static UserInfo getUserInfoFromLocal() {
        return JsonUtils.toObject(mmKv.getString("userinfo"), UserInfo.class);
    }

    /**
     * Same lazy load with an empty fallback as getUser, but for the "user_login_info" key.
     */
    public static synchronized UserInfo getLoginInfo() {
        if (mUserLoginInfo == null) {
            mUserLoginInfo = getUserLoginInfoFromLocal();
        }
        if (mUserLoginInfo == null) {
            mUserLoginInfo = new UserInfo();
        }
        return mUserLoginInfo;
    }

    public static void saveUserLoginInfo(UserInfo userLoginInfo) {
        mUserLoginInfo = userLoginInfo;
        mmKv.putString("user_login_info", JsonUtils.toJson(userLoginInfo));
    }

    private static UserInfo getUserLoginInfoFromLocal() {
        return JsonUtils.toObject(mmKv.getString("user_login_info"), UserInfo.class);
    }

    public static void updateToken(String newToken) {
        TokenUtils.saveToken(newToken);
    }

    public static boolean isLogin() {
        // Looks only at the token, so with a token but an empty user id both isLogin and
        // isNotLogin return true.
        return !TextUtils.isEmpty(TokenUtils.getToken());
    }

    public static boolean isNotLogin() {
        return TextUtils.isEmpty(TokenUtils.getToken()) || TextUtils.isEmpty(getUserId());
    }

    public static void setUUID() {
        // The "uuid" value is the current time in milliseconds when this is called.
        mmKv.putLong("uuid", System.currentTimeMillis());
    }

    public static Long getUUID() {
        return mmKv.getLong("uuid");
    }

    public static void saveSearchHistory(String searchKey) {
        mmKv.saveSearchWord(searchKey);
    }

    public static List<String> getSearchHistory() {
        return mmKv.getSearchHistory();
    }

    public static void clearSearchHistory() {
        mmKv.clearSearchHistory();
    }

    public static void logout() {
        mUserInfo = null;
        mUserLoginInfo = null;
        TokenUtils.clearToken();
        // Only these keys are removed; open install data, balance, VIP status, ticket rate,
        // location and splash time stay after logout.
        mmKv.clear("userinfo");
        mmKv.clear("user_login_info");
        mmKv.clear("uuid");
        mmKv.clear("watch_wait_time");
        mmKv.clearSearchHistory();
    }

    public static void setSessionId(String sessionId) {
        // Session id and token share one slot through TokenUtils, so this overwrites what
        // updateToken saved and the reverse.
        TokenUtils.saveToken(sessionId);
    }

    public static String getSessionId() {
        return TokenUtils.getToken();
    }

    public static String getUserId() {
        // The id comes from the login profile, not from getUser.
        return getLoginInfo().getUserId();
    }

    public static void setOpenInstallDid(Long did){
        mmKv.putLong("open_install_did",did);
    }
    public static Long getOpenInstallDid(){
        return mmKv.getLong("open_install_did");
    }
    public static void setOpenInstallInvite(String invite){
        mmKv.putString("open_install_invite",invite);
    }
    public static String getOpenInstallInvite(){
        return mmKv.getString("open_install_invite","");
    }

    public static String getNickName() {
        return getUser().getNickName();
    }

    public static String getUserAvatarUrl() {
        return getUser().getAvatarUrl();
    }

    public static String getUserPhone() {
        return getUser().getPhone();
    }

    public static int getQmRank() {
        return getUser().getQmRank();
    }

    public static boolean getTestUser() {
        // A null Boolean returns false, because unboxing null would throw.
        if (getUser().getTestUser() == null) {
            return false;
        }
        return getUser().getTestUser();
    }

    public static boolean getShowRank() {
        if (getUser().getShowRank() == null) {
            return false;
        }
        return getUser().getShowRank();
    }

    public static int getTestRank() {
        // A missing rank gives 0 instead of failing on unboxing.
        if (getUser() == null || getUser().getTestRank() == null) {
            return 0;
        }
        return getUser().getTestRank();
    }

    public static int getRealNameStatus() {
        if (getUser() == null) {
            return 0;
        }
        return getUser().getRealNameStatus();
    }

    public static String getInviteCode() {
        return getUser().getInviteCode();
    }

    public static String getInvitePageUrl() {
        return getUser().getInvitePageUrl();
    }

    public static void setSplashAdTime(Long time){
        mmKv.putLong("splash_ad_time",time);
    }
    public static Long getSplashAdTime(){
        return mmKv.getLong("splash_ad_time");
    }

    public static void setMbBalance(double balance){
        mmKv.putDouble("mb_balance",balance);
    }
    public static double getMbBalance(){
        return mmKv.getDouble("mb_balance");
    }

    public static void setVipStatus(String vipStatus){
        mmKv.putString("vip_status",vipStatus);
    }
    public static String getVipStatus(){
        // VIP status reads as "0" when nothing has been stored.
        return mmKv.getString("vip_status","0");
    }

    public static void setMovieTicketRate(double rate){mmKv.putDouble("movie_ticket_rate",rate);}
    public static double getMovieTicketRate(){
        return mmKv.getDouble("movie_ticket_rate");
    }

    public static void setUserLocationInfo(String locationInfo){
        mmKv.putString("user_location",locationInfo);
    }
    public static String getUserLocationInfo(){
        return mmKv.getString("user_location","");
    }

    public static void setWaitLookTime(long waitTime){
        mmKv.putLong("watch_wait_time",waitTime);
    }
    public static Long getWaitLookTime(){
        long waitTime = mmKv.getLong("watch_wait_time");
        // Stored values below 1 give the default instead, so 0 or -5 both return 600000.
        if (waitTime<1){
            waitTime = getDefaultWaitLookTime();
        }
        return waitTime;
    }
    public static Long getDefaultWaitLookTime(){
        // 600000 ms is ten minutes.
        return 600000L;//10分钟
    }


    public static boolean isMhxqLogin() {
        // Reads a second token from TokenUtils, kept apart from the one isLogin checks.
        return !TextUtils.isEmpty(TokenUtils.getMhxqToken());
    }

    public static boolean isMhxqNotLogin() {
        return TextUtils.isEmpty(TokenUtils.getMhxqToken());
    }
}

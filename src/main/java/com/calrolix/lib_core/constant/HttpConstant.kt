/*
 * Holds the app's network addresses and request field names as compile-time string constants on
 * the companion object of HttpConstant, read as HttpConstant.NAME. Three kinds sit side by side:
 * absolute base and resource URLs, endpoint paths that are joined to a base, and T_-prefixed keys
 * that name request parameters. Nothing here builds a request. A caller picks a base, joins a
 * path, and fills in the keys and any {placeholder} segments itself. Because const val values are
 * copied into each caller at compile time, changing one means rebuilding every module that reads
 * it.
 */
package com.calrolix.lib_core.constant

/**
 * The class has no members outside its companion object, so every value is reached through the
 * class name, with no instance needed.
 */
class HttpConstant {


    companion object {



        const val URL_BASE_2 = "https://api.service.example/"
        const val URL_BASE_3 = "https://api.media.example/"

        const val URL_BASE_1 = "https://test.portal.example/"

        const val URL_BASE_SUB = "api/"

        const val URL_RES_1 = "https://test.media.example/res/"
        const val URL_RES_2 = "https://www.portal.example/res/"
        const val URL_RES_3 = "https://api.media.example/res/"


        /**
         * Path values come in three forms: a leading "/api/", a bare "api/", or no "api" part at
         * all (like this one). Whatever joins them to a base must handle each form as written,
         * because the form decides where the path lands.
         */
        const val U_INVITATION_CODE = "mine/index/get/invitation/code"
        const val Qmyl_URL_BASE_Release = "https://gateway.stage.example/"
        const val Ocr_Get_ConfigId = "/api/mine/info/getVolcanicCloudsH5ConfigId"
        const val Ocr_Get_STSToken = "/api/mine/index/getSTSToken"
        const val Ocr_Get_STSToken2 = "/api/mine/info/getVolcanicCloudsSessionToken"
        const val Ocr_Save_Volcengine_Info = "/api/mine/info/saveVolcanicCloudsRealName"
        const val Ocr_User_Info = "/api/mine/info/idcardVerify"

        //活动礼物领取信息
        const val ACTIVE_GIFT = "/api/mine/index/showGift"
        const val ACTIVE_SIGNIN = "/api/active/signin"
        const val GET_COURSE = "/api/active/config"
        const val GET_BUY_COURSE = "/api/active/buy"

        //活动礼物领取
        const val RECEIVE_ACTIVE_GIFT = "/api/mine/index/receiveGift"

        //我的界面
        const val My_Wallet_Info = "/api/shenling/wallet/info"
        const val GET_WALLET_FLOW_LIST = "/api/shenling/wallet/pageWalletFlow"
        const val My_Invite_Info = "/api/mine/index/qrcode"
        const val My_Tycoon_Card_List = "/api/shenling/user/identity/list"
        const val My_Debris_List = "/api/shenlingdebris/user/list"
        const val My_Debris_Merge_Luck_Card = "/api/blindBox/blessing/compoun"
        const val My_Entertainment_Card_List = "/api/shenling/recreation/user/myList"
        const val My_Signing_Withdraw = "/api/yun/signing"
        const val My_Invite_Log_Info = "/api/shenling/invitation/record/page/list"
        const val My_Tycoon_Card_Privilege_Info = "/api/shenling/interests"
        const val My_Entertainment_Coin_Info = "/api/welfare/tasks/ylbDetail"
        const val My_Balance_Detail = "/api/shenling/wallet/purse/info"
        const val My_Balance_Apply_Withdraw = "/api/shenling/withdraw/apply"
        const val My_Buy_Record_List = "/api/shenlingdebris/sale/buyRecordList"
        const val My_Sell_Record_List = "/api/shenlingdebris/sale/sellRecordList"
        const val Sell_My_Order_List = "/api/shenlingdebris/sale/mySell"
        const val My_Produce = "/api/drama/myPreparePlaylet"
        const val New_My_Produce = "/api/drama/myPrepare"
        const val My_Luck_Card_List = "/api/blindBox/blessing/myList"
        const val My_Luck_Card_List2 = "/api/blindBox/blessing/myList2"
        const val My_Luck_Card_Sync = "/api/blindBox/blessing/myCollectionList"
        const val My_Luck_Card_Give = "/api/blindBox/blessing/batchBlessingDonation"
        const val My_Luck_Card_Upload_Chain = "/api/blindBox/blessing/chainToWeiyi"

        const val My_Bind_Alipay = "/api/mine/info/bindingAlipay"
        const val My_Unbind_Alipay = "/api/mine/info/unBindingAlipay"
        const val My_Bind_Bank_Card = "/api/bank/add"
        const val My_Prepare_Bind_Bank_Card = "/api/bank/pre/add"
        const val My_Unbind_Bank_Card = "/api/bank/del"
        const val My_Bind_Bank_Card_List = "/api/bank/list"
        const val My_Withdraw_Bind_Bank_Card = "/api/bank/add/info"
        const val My_Income_Detail_Info = "/api/drama/receiveList"
        const val U_IMG_CODE = "api/captcha/graphics"
        const val U_GET_PHONE_CODE = "api/app/user/captcha/send/code3"
        const val U_GET_IMG_CODE = "app/user/captcha/send/code2"
        const val U_Alipay_Empower = "user/alipay/system/oauth"
        const val U_Alipay_Empower_Get = "user/alipay/system/get"

        const val U_MODIFY_PWD = "mine/index/updatePassword"
        const val U_GET_CODE = "app/user/send_code"
        const val U_LOGIN = "app/user/login"
        /**
         * T_-prefixed values are parameter names, not paths. Several share the same text:
         * T_LOGIN_PASSWORD and T_MODIFY_PWD_PWD are both "password", and T_LOGIN_CODE and
         * T_MODIFY_PWD_CODE are both "code". Because each request reads its own constant, renaming
         * a field for one request means editing only that constant.
         */
        const val T_LOGIN_PHONE = "phone"
        const val T_LOGIN_PASSWORD = "password"
        const val T_LOGIN_CODE = "code"
        const val T_LOGIN_INVITE_CODE = "inviteCode"

        const val T_MODIFY_PWD_PWD = "password"
        const val T_MODIFY_PWD_PWD_2 = "confirmPassword"
        const val T_MODIFY_PWD_CODE = "code"
        const val T_SESSION_ID = "sessionId"

        const val T_GET_CODE_PHONE = "phone"
        const val T_GET_CODE_STATUS = "status"
        const val T_GET_CODE_ISSEND = "isSend"

        const val T_BIND_INVITATION_CODE = "invitationCode"

        const val U_BIND_INVITATION = "mine/index/bindInvitationCode"

        const val U_GET_USER_INFO = "system/type/getUserInfo"
        const val U_UNLOCK_PLAY = "mf/advertising/integral/pay"
        const val U_UNLOCK_PLAY_List = "mf/advertising/integral/unlock/playlet/list"

        const val U_WALLET_INFO = "mine/newWallet/getWallet"
        const val U_Trade_Log = "/api/mine/newWallet/list"
        /**
         * Text in braces is a placeholder that must be swapped for a real value before the request
         * is sent. The substituting code matches it by the name inside the braces, so renaming
         * "playletId" here breaks that match. For example, with 42 the path becomes
         * "playlet/detail/42".
         */
        const val U_GET_Playlet_Detail = "playlet/detail/{playletId}"
        const val U_Playlet_Action = "playlet/action"
        const val U_Get_Playlet_Url = "playlet/getPlayletNumUrl"
        const val S_GET_AD_CONFIG = "mf/advertising/integral/which"
        const val S_GET_VIDEO_JI_FEN = "mf/advertising/integral/watch/video"
        const val U_Get_Theatre_Vip_Playlet = "/api/drama/videolist"
        const val U_Get_Theatre_Vip_Playlet_Unlock = "/api/video/unlocking"
        const val U_Get_Theatre_Vip_Playlet_Unlock_Config = "/api/video/getSettingInfo"
        const val U_Get_Theatre_Vip_Playlet_Vip_Recharge = "/api/system/type/video/buyVip"
        const val U_Get_Advertising_Type = "/api/login/getAdvertisingId"
        const val U_Home_Playlet_Random = "playlet/random"

        const val S_GET_UNLOCK_VIDEO_JI_FEN = "mf/advertising/integral/unlock/video"

        // get 请求 拼接路径上的 用 { 参数 }
        const val S_GET_USER_INFO = "mine/index/list/{userId}"

        const val S_GET_USER_APPLY_CASH = "mf/advertising/integral/withdraw"
        const val S_GET_USER_CASH_INFO = "mf/advertising/integral/info"
        const val S_GET_USER_CASH_INFO_LIST = "mf/advertising/integral/withdraw/list"
        const val U_Update_Nickname = "mine/info/modify/nick"
        const val U_Update_Avatar = "mine/info/modify/avatar"
        const val U_Update_Alipay = "app/user/update/alipay"
        const val U_Balance_Withdraw = "mine/recommendation/task/withdrawal"
        const val U_SpeechVoice_Add = "mf/advertising/integral/red/integral/watch"
        const val U_Integral_For_Playlet = "mf/integral/vip/conversionPlaylet"
        const val U_Integral_For_Vip = "mf/integral/vip/conversionVip"
        const val U_Integral_For_Vip_List = "mf/integral/vip/list"
        const val U_Integral_For_Draw_Prize = "mf/lottery/goods/list"
        const val U_Honey_Recharge = "mine/honey/mbOrder"
        const val U_Vip_Recharge = "system/type/buyVip"
        /**
         * U_BUY_VIP holds the same path as U_Vip_Recharge. They are separate constants, so editing
         * one leaves callers of the other on the old value.
         */
        const val U_BUY_VIP = "system/type/buyVip"
        const val U_Buy_Playlet = "mine/honey/mbPay"
        const val U_Ad_Unlock = "/api/ad/log/updateIsClick"
        const val U_Add_Look_Ad_Log = "/api/ad/log/add"
        /**
         * LIST_SIZE is text, not a number. It can be passed straight where a string parameter is
         * expected, but arithmetic on it needs parsing first. "30" parses to 30.
         */
        const val LIST_SIZE = "30"
        const val U_LOGOUT = "app/user/logout"
        const val U_Third_Login = "app/user/tripartiteLogin"
        const val U_LOGIN_ONE = "app/user/one_click_login"
        const val T_LOGIN_ONE_INVITE_CODE = "inviteCode"
        const val T_LOGIN_ONE_TOKEN = "token"
        /**
         * T_LOGIN_ONE_INVITE_CODE has the same text as T_LOGIN_INVITE_CODE ("inviteCode").
         * One-click login differs from U_LOGIN by the token, dId and type keys listed here.
         */
        const val T_LOGIN_ONE_DID = "dId"
        const val T_LOGIN_ONE_TYPE = "type"
        const val U_GET_EVERYDAY_JIFEN = "user/sign/day"
        const val T_GET_VERSION_INFO_TYPE = "type"
        const val U_Update_User_Info = "mine/index/updateUser"
        const val U_Update_Location_Info = "/api/user/location/add"
        const val U_Save_Playlet_Log = "playlet/watch/record/save"
        const val U_Get_Playlet_Log = "playlet/watch/record/last"
        const val U_Get_Self_Ad = "mf/advertising/getDetail"
        const val U_Unlock_Playlet_Config = "mf/advertising/integral/unlock/playlet/set"
        const val U_Get_Service_Charge = "/api/mf/advertising/integral/withdraw/service/charge"
        const val U_Get_Cdn_Url = "mine/index/getCdnUrl"
        const val U_Log_Self_Ad = "mf/advertising/log/add"
        const val U_Delete_Account = "/api/app/user/close/account"
        const val U_Cancel_Delete_Account = "/api/app/user/close/cancel"
        const val U_SpeechVoice_Integral = "mf/advertising/integral/red/integral/add"
        const val U_SpeechVoice_Count = "mf/advertising/integral/red/integral/day/count"
        const val U_Share_Poster = "mine/recommendation/task/poster/list"
        const val Mf_Integral_For_Vip_Config = "mf/integral/vip/score/getDetail"
        const val U_Playlet_List = "playlet/list"
        /**
         * P_GET_DUANJU_LIST and U_Playlet_List are both "playlet/list". They reach the same
         * endpoint, and the T_GET_DUANJU_LIST_ keys below name its parameters.
         */
        const val P_GET_DUANJU_LIST = "playlet/list"

        /**
         * The paging pair pageNum and pageSize comes first. The other keys name optional filters
         * and context fields for the same list request.
         */
        const val T_GET_DUANJU_LIST_PAGENUM = "pageNum"
        const val T_GET_DUANJU_LIST_PAGESIZE = "pageSize"
        const val T_GET_DUANJU_LIST_TENANTID = "tenantId"
        const val T_GET_DUANJU_LIST_PLATFORM = "platform"
        const val T_GET_DUANJU_LIST_ADMINID = "adminId"
        const val T_GET_DUANJU_LIST_FRAMERID = "framerId"
        const val T_GET_DUANJU_LIST_AGENTCODE = "agentCode"
        const val T_GET_DUANJU_LIST_CLASSIFY = "classify"
        const val T_GET_DUANJU_LIST_PLAYLETNAME = "playletName"
        const val T_GET_DUANJU_LIST_HISTORY = "history"
        const val T_GET_DUANJU_LIST_PLAYLETID = "playletId"
        const val T_GET_DUANJU_LIST_ACTION = "action"
        const val U_Get_Agreement = "/api/adminDocument/info"
        const val U_Reward_Log = "mine/recommendation/task/get/reword/list"
        const val U_Withdraw_Log = "mine/recommendation/task/get/withdraw/list"
        const val U_Mentor_Wx = "mine/recommendation/task/tutor/phone"
        const val U_Invite_Withdraw_Info = "mine/recommendation/task/get/invite/info"
        const val U_App_Qrcode = "mine/index/inviteQrcode"
        const val U_USER_ACTIVE_CROCODILE_CARD = "/api/shenling/user/active/bigbang"
        const val U_Applet_Qrcode = "mf/wx/min/get/unlimited/qRCode"
        const val U_Activity_Add = "mf/user/activity/add"
        const val U_Honey_Recharge_List = "mine/userHoneyMbrecharge/list"

        const val U_Order_List = "order/all/page/list"
        const val U_Order_Copyright_Pay = "copyright/presale/pay"
        const val U_Order_Copyright_Refund = "copyright/presale/order/refund"

        const val URL_Share_Download = "https://get.portal.example/#/?inviteCode="

        //排行榜接口
        const val E_GET_TOP_LIST = "explore/newhotPlayTopList"

        /**
         * These keys repeat the paging and context names of the T_GET_DUANJU_LIST_ set, plus
         * "userId" and without the framer, classify, name, history, id and action keys. They are
         * separate constants, so the two requests can be renamed independently.
         */
        const val T_GET_TOP_LIST_PAGENUM = "pageNum"
        const val T_GET_TOP_LIST_PAGESIZE = "pageSize"
        const val T_GET_TOP_LIST_TENANTID = "tenantId"
        const val T_GET_TOP_LIST_PLATFORM = "platform"
        const val T_GET_TOP_LIST_ADMINID = "adminId"
        const val T_GET_TOP_LIST_AGENTCODE = "agentCode"
        const val T_GET_TOP_LIST_USERID = "userId"

        const val U_GET_DOWNLOADAPP = "mine/recommendation/task/recommend/one"
        const val A_GET_VERSION_INFO = "app/user/app_settings"

        const val U_Vip_Recharge_List = "system/type/list"

        const val Debris_Merge_Luck_Card_List = "/api/blindBox/blessing/findPage"

        const val U_USER_SEND_PHONE_CODE = "/api/app/user/send/code/need/login"

        const val U_Get_Theatre_Vip_Class = "/api/playlet/classify/list"
        const val Home_Playlet_List = "api/drama/list"
        /**
         * Home_Playlet_List_By_ID has the same value as Home_Playlet_List. Any difference between
         * the two calls has to come from the parameters the caller sends, not from the path.
         */
        const val Home_Playlet_List_By_ID = "api/drama/list"
        const val Home_Playlet_Banner_By_ID = "api/banner/list"
        const val Home_Tab_List = "api/tab/list"
        const val Home_Playlet_Info = "api/drama/info"
        const val Home_Playlet_Actor = "api/drama/artistList"
        const val Home_Playlet_Actor_Like = "api/drama/likeArtist"
        const val Home_Playlet_Buy = "api/drama/buy"
        const val Home_Playlet_Buy2 = "api/drama/buy2"
        /**
         * Unlike its neighbours, Home_Playlet_Detail has no "api/" prefix. It resolves to a
         * different location from the "api/drama/..." entries when joined to the same base.
         */
        const val Home_Playlet_Detail = "drama/detail"
        const val Home_Playlet_Role = "api/drama/playletRoleList"

        //星推送
        const val U_Star_Push_Banner = "explore/recommendList"
        const val U_Star_Push_Playlet = "explore/classifyMaterialList"
        const val U_Star_Push_Command = "user/promotion/command/getCommand"
        const val U_Star_Push_Order = "user/promotion/command/order/list"
        const val U_Star_Push_Playlet_Search = "playlet/mf/search/page/list"
        const val U_Star_Push_Playlet_Search_Log = "playlet/mf/search/record/get"
        const val U_Star_Push_Playlet_Search_Log_Clear = "playlet/mf/search/record/clear"
        const val U_Star_Push_Invite_Log = "user/promotion/command/invite/user/data"
        const val U_Star_Push_Income_Data = "user/promotion/command/commission/data"
        const val U_Star_Push_Dy_Order = "user/promotion/command/dy/video/data"
        const val U_Star_Push_Dy_Order_Detail = "user/promotion/command/dy/video/total/data"
        /**
         * The Star_Push group mixes "/api/douyin/mount/..." root-relative paths with bare
         * "douyin/mount/..." ones such as U_Star_Push_Get_BindingDouyinList. The two forms only
         * point under the same prefix if the base they are joined to supplies "api/".
         */
        const val U_Star_Push_Settle_Log = "/api/douyin/mount/purse/info/list"
        const val U_Star_Push_Realized_Order = "/api/douyin/mount/realization/order/list"
        const val U_Star_Push_Income_Data2 = "/api/douyin/mount/commission/data/info"
        const val U_Star_Push_Get_BindingDouyinList = "douyin/mount/getBindingDouyinList"
        const val U_Star_Push_Qrcode_Url = "/api/dz/getQrCode"
        const val U_Star_Push_Get_Wx_GZH_Url = "mine/index/getWxGZHUrl"
        const val U_Star_Push_Movie_List = "/api/mf/jh/movie/page/list"
        const val U_Star_Push_Douyin_Link = "douyin/mount/getAgentLink2"
        const val U_Star_Push_Douyin_MiniProgramList = "douyin/mount/getMiniProgramList"
        const val U_Star_Push_Course_List = "/api/video/course/list"
        const val U_Star_Push_Novel_Data = "/api/douyin/mount/fiction/order/data/info"
        const val U_Star_Push_Movie_Link = "/api/mf/ju/get/link"
        const val U_Star_Push_Applet_Link = "/api/mf/my/get/link"
        const val U_Star_Push_Douyin_TaskPlayletList = "douyin/mount/getTaskList"
        const val U_Star_Push_Realized_Data = "/api/douyin/mount/realization/data/info"
        const val U_Star_Push_Order2 = "api/douyin/mount/order/list"
        const val U_Star_Push_Order_Data = "/api/douyin/mount/order/data/info"
        const val U_Star_Push_Perk = "user/promotion/command/get/identity"
        const val U_Star_Push_Yk_Douyin_Link = "/api/mf/yk/get/link"

        const val U_Get_Ad_Unlock_Video = "/api/playlet/info/triplet"


        const val S_GET_VIDEO_JI_FEN_CHECK = "mf/advertising/integral/csj/check"

        const val FEED = "/api/shenling/goods/feed"

        //seller Market
        const val SELL_LIST = "api/shenlingdebris/sale/list"
        const val SELL_BUY_PUSH = "api//shenlingdebris/sale/purchase/buy"
        const val SELL_PROP = "api/shenlingdebris/sale/sell"
        /**
         * SELL_HISTORY and BUY_HISTORY carry the same text as My_Sell_Record_List and
         * My_Buy_Record_List, apart from the leading "/". They resolve to the same URL only when
         * the base's path is just "/" (as in URL_BASE_1) or when the caller prepends the same
         * prefix to both.
         */
        const val SELL_HISTORY = "api/shenlingdebris/sale/sellRecordList"
        const val BUY_HISTORY = "api/shenlingdebris/sale/buyRecordList"
        const val BUY_PROP = "api/shenlingdebris/sale/buy"
        const val BUY_PUSH = "api/shenlingdebris/sale/purchase/publish"
        const val CANCEL_BUY_PUSH = "api/shenlingdebris/sale/purchase/cancel"

        const val COMBAT_POWER_RANK = "/api/shenling/user/capability/rank"
        const val Vip_Service_Charge = "/api/shenling/recreation/baby/getServiceCharge"
        const val Vip_Config_List = "/api/vipConfig/listNew"
        const val vip_Config_Buy_Vip = "/api/vipConfig/buyVip"
        const val Vip_Entertainment_Card_List = "/api/shenling/recreation/list"
        const val Vip_Entertainment_Card_Buy = "/api/shenling/recreation/baby/babyPay"

        const val Crystal_Merge_List = "/api/user/crystal/compound/list"
        const val Crystal_Merge = "/api/user/crystal/compound"

        const val GIVE_CROCODILE_CARD = "/api/shenling/user/gift/bigbang"
        const val GIVE_CROCODILE_CARD_FEE = "/api/shenling/user/gift/bigbang/fee"
        const val BUY_CROCODILE_CARD = "/api/shenling/goods/buy"
        const val GET_BUY_CROCODILE_CARD_PRICE = "/api/shenling/goods/config"

        const val QUERY_OTHER_USER_INFO = "/api/shenling/user/receiver/info"

        /**
         * Order_Debris_Sell and Order_Debris_Buy duplicate SELL_PROP and BUY_PROP exactly. Each
         * caller depends on whichever name it imports, so keep both in step when a path changes.
         */
        const val Order_Debris_Sell = "api/shenlingdebris/sale/sell"
        const val Order_Debris_Buy = "api/shenlingdebris/sale/buy"
        const val U_GET_USER_MESSAGE_LIST = "/api/tips/getMessageList"
        const val U_GET_USER_MESSAGE_DETAIL = "/api/tips/getMessageDetail"
        const val U_GET_USER_MESSAGE_COUNT = "/api/tips/getMessageCounts"
        const val debris_cancel = "/api/shenlingdebris/sale/cancelSell"
        const val debris_send = "/api/shenlingdebris/user/give2"
        const val PROP_LIST = "/api/prop/config/list"
        const val PROP_DETAIL = "/api/prop/config/detail"
        const val PROP_BUY = "/api/prop/buy"
        const val PROP_MY = "/api/prop/myList"
        const val Debris_Break = "/api/shenlingdebris/user/break"
        const val Debris_Quality = "/api/shenlingdebris/user/quality"
        const val Debris_Break_History_List = "/api/shenlingdebris/user/breakList"
        const val Sell_Order_SaleRate = "/api/shenlingdebris/sale/saleRate"
        const val Sell_Order_List = "/api/shenlingdebris/sale/list"
        const val Pay_Type_List = "/api/pay/typeList"
        const val Home_Tycoon_List = "/api/shenling/cardInfo"
        const val Home_Tycoon_Order_Pay = "/api/shenling/pay/unified/order"
        const val Home_Tycoon_Create_Order = "/api/shenling/order/create"
        // 埋点
        const val Event_Tracking_Add = "/api/tracking/add"
        const val PLAYLET_RECEIVESTATUS = "/api/drama/receiveStatus"
        const val New_Playlet_Perk_Confirm = "/api/drama/receivePurse"
        const val Playlet_Perk_List = "/api/shenling/wallet/grant/playletMoney"
        const val Playlet_Perk_Confirm = "/api/shenling/wallet/purse"
        const val Coin_New_Pay = "/api/shenling/recreation/baby/coinCharge"
        const val COIN_PAY_TYPE_LIST = "/api/shenling/recreation/baby/chargePayType"
        const val Vip_Coin_Config_List = "/api/shenling/recreation/baby/list"
        const val Vip_Coin_Pay = "/api/shenling/recreation/baby/babyOrder"
        const val Vip_Coin_Pay_By_Bank_Card = "/api/shenling/recreation/baby/kq/certifiedPayment"
        const val Vip_Coin_Pay_By_Bank_Card_Bf = "/api/shenling/recreation/baby/bf/confirmPay"
        //银行卡签约
        const val Pay_Bank_Card_Sign_Bf_Apply = "/api/bank/pre/bfBinding"
        const val Pay_Bank_Card_Sign_Bf_Confirm = "/api/bank/pre/bfConfirmBinding"
        const val Qrcode_Order_Status_Query = "/api/shenling/order/batch/pay/query"

        /**
         * The Welfare_Center paths share the "/api/welfare/tasks/" prefix with
         * My_Entertainment_Coin_Info, so moving that prefix means editing every entry in the
         * group.
         */
        const val Welfare_Center_Coin = "/api/welfare/tasks/ylbInfo"
        const val Welfare_Center_Task_List = "/api/welfare/tasks/taskList"
        const val Welfare_Center_SignIn = "/api/welfare/tasks/signIn"
        const val Welfare_Center_Join_Calendar = "/api/welfare/tasks/joinCalendar"
        const val Welfare_Center_Watch_Video_Reward_Coin = "/api/welfare/tasks/watchVideo"
        const val WELFARE_CENTER_TASK_RECEIVE_VIP = "api//welfare/tasks/receiveBuyVip"


}}

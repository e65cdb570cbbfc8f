/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each suspend method sends one request and returns the decoded
 * response body. Arguments reach the server in four ways: @QueryMap entries become query-string
 * pairs, @Body objects, maps and lists are serialized by the Retrofit instance's converter, @Path
 * values fill URL segments, and a @Part list builds a multipart body. Every result is wrapped in
 * BaseResp or BaseMhxqResp. Several paths are declared more than once, differing only in method
 * name, envelope or data model. The interface holds no state and needs no call order.
 */
package com.alralin.mvvm.network

import com.calrolix.lib_core.storage.UserInfo
import com.alralin.mvvm.model.request.ActiveCrocodileCardReq
import com.alralin.mvvm.model.request.ActiveGift
import com.alralin.mvvm.model.request.ActiveSignin
import com.alralin.mvvm.model.request.AddLookAdLogReq
import com.alralin.mvvm.model.request.AddSpeechVoiceVideoJiFenReq
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.AppletQrcodeReq
import com.alralin.mvvm.model.request.ApplyWithdrawReq
import com.alralin.mvvm.model.request.BalanceWithdrawReq
import com.alralin.mvvm.model.request.BankCardSignBfReq
import com.alralin.mvvm.model.request.BuyCourseReq
import com.alralin.mvvm.model.request.BuyPropReq
import com.alralin.mvvm.model.request.BuyPushReq
import com.alralin.mvvm.model.request.CancelDebrisReq
import com.alralin.mvvm.model.request.CombatPowerRankData
import com.alralin.mvvm.model.request.DebrisOrderInfoReq
import com.alralin.mvvm.model.request.DebrisSellInfoReq
import com.alralin.mvvm.model.request.DebrisSendReq
import com.alralin.mvvm.model.request.DspLogInfoReq
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.FeedReq
import com.alralin.mvvm.model.request.GetVideoJiFenReq
import com.alralin.mvvm.model.request.HoneyBuyPlayletReq
import com.alralin.mvvm.model.request.IncomeDetailListReq
import com.alralin.mvvm.model.request.IntegralForPlayletReq
import com.alralin.mvvm.model.request.IntegralForVipReq
import com.alralin.mvvm.model.request.MyDebrisMergeLuckCardReq
import com.alralin.mvvm.model.request.MyLuckCardGiveReq
import com.alralin.mvvm.model.request.MyLuckCardUploadChainReq
import com.alralin.mvvm.model.request.NewPlayletPerkConfirmReq
import com.alralin.mvvm.model.request.OcrSaveInfoReq
import com.alralin.mvvm.model.request.OcrUserInfoReq
import com.alralin.mvvm.model.request.PayForUnlockOrVipReq
import com.alralin.mvvm.model.request.PayTypeReq
import com.alralin.mvvm.model.request.PlayletInfoReq
import com.alralin.mvvm.model.request.PlayletRechargeReq
import com.alralin.mvvm.model.request.PropDetailReq
import com.alralin.mvvm.model.request.ReceiveActiveGift
import com.alralin.mvvm.model.request.SellPropReq
import com.alralin.mvvm.model.request.TheatreVipPlayletUnlockReq
import com.alralin.mvvm.model.request.ThirdLoginBodyReq
import com.alralin.mvvm.model.request.UpdateAlipayInfoReq
import com.alralin.mvvm.model.request.UpdateLocationInfoReq
import com.alralin.mvvm.model.request.UserBindBankCardReq
import com.alralin.mvvm.model.request.VipBuyReq
import com.alralin.mvvm.model.request.VipCardAndVideoBuyReq
import com.alralin.mvvm.model.request.VipCoinPayByBankCardReq
import com.alralin.mvvm.model.request.VipCoinPayReq
import com.alralin.mvvm.model.request.WalletFlowListReq
import com.alralin.mvvm.model.response.AdConfigInfo
import com.alralin.mvvm.model.response.AgreementConfigModel
import com.alralin.mvvm.model.response.AppVersionInfo
import com.alralin.mvvm.model.response.BalanceDetailListModel
import com.alralin.mvvm.model.response.BannerModel
import com.alralin.mvvm.model.response.BaseMhxqResp
import com.alralin.mvvm.model.response.BaseResp
import com.alralin.mvvm.model.response.BindBankCardInfoModel
import com.alralin.mvvm.model.response.CourseModel
import com.alralin.mvvm.model.response.CrocodileCardPic
import com.alralin.mvvm.model.response.CrocodileConfigModel
import com.alralin.mvvm.model.response.CrystalMergeModel
import com.alralin.mvvm.model.response.DebrisBreakModel
import com.alralin.mvvm.model.response.DebrisMergeLuckCardModel
import com.alralin.mvvm.model.response.EntertainmentCoinDetailModel
import com.alralin.mvvm.model.response.ExchangesData
import com.alralin.mvvm.model.response.FeeModel
import com.alralin.mvvm.model.response.GetPlayletLogModel
import com.alralin.mvvm.model.response.GetSelfAdDetailModel
import com.alralin.mvvm.model.response.GetVideoJiFen
import com.alralin.mvvm.model.response.IncomeListModel
import com.alralin.mvvm.model.response.IntegralForVipConfigBean
import com.alralin.mvvm.model.response.IntegralForVipInfoModel
import com.alralin.mvvm.model.response.InviteInfoModel
import com.alralin.mvvm.model.response.InviteWithdrawInfoModel
import com.alralin.mvvm.model.response.MentorWxModel
import com.alralin.mvvm.model.response.MyBuyRecordInfoModel
import com.alralin.mvvm.model.response.MyDebrisListModel
import com.alralin.mvvm.model.response.MyDebrisModel
import com.alralin.mvvm.model.response.MyInviteQrcodeModel
import com.alralin.mvvm.model.response.MyLuckCardListByIdModel
import com.alralin.mvvm.model.response.MyLuckCardListModel
import com.alralin.mvvm.model.response.MySellRecordInfoModel
import com.alralin.mvvm.model.response.MyTycoonCardListModel
import com.alralin.mvvm.model.response.MyTycoonCardPrivilegeModel
import com.alralin.mvvm.model.response.MyWalletInfoModel
import com.alralin.mvvm.model.response.NewPreparePlayletInfoModel
import com.alralin.mvvm.model.response.NewTycoonBuyPayResultModel
import com.alralin.mvvm.model.response.OcrTokenModel
import com.alralin.mvvm.model.response.OrderInfoModel
import com.alralin.mvvm.model.response.PayTypeInfoModel
import com.alralin.mvvm.model.response.PlayletActorInfoModel
import com.alralin.mvvm.model.response.PlayletAdvertisingTypeModel
import com.alralin.mvvm.model.response.PlayletDetailByIdModel
import com.alralin.mvvm.model.response.PlayletInfoModel
import com.alralin.mvvm.model.response.PlayletListBean
import com.alralin.mvvm.model.response.PlayletPerkInfoModel
import com.alralin.mvvm.model.response.PlayletRechargeModel
import com.alralin.mvvm.model.response.PlayletRoleInfoModel
import com.alralin.mvvm.model.response.PlayletSearchListBean
import com.alralin.mvvm.model.response.PrepareBannerInfoModel
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.model.response.PropsMallModel
import com.alralin.mvvm.model.response.PublicResult
import com.alralin.mvvm.model.response.QrcodePayQueryResultModel
import com.alralin.mvvm.model.response.ReceiveRedModel
import com.alralin.mvvm.model.response.RewardLogModel
import com.alralin.mvvm.model.response.SellOrderInfoModel
import com.alralin.mvvm.model.response.SellRateModel
import com.alralin.mvvm.model.response.SharePosterModel
import com.alralin.mvvm.model.response.SpeechVoiceCountBean
import com.alralin.mvvm.model.response.StarMovieTicketListModel
import com.alralin.mvvm.model.response.StarPushBindDouyinModel
import com.alralin.mvvm.model.response.StarPushCourseModel
import com.alralin.mvvm.model.response.StarPushDyOrderDetailModel
import com.alralin.mvvm.model.response.StarPushIncomeDataModel
import com.alralin.mvvm.model.response.StarPushInviteInfoModel
import com.alralin.mvvm.model.response.StarPushOrderInfoModel
import com.alralin.mvvm.model.response.StarPushPerkModel
import com.alralin.mvvm.model.response.StarPushTheatreModel
import com.alralin.mvvm.model.response.StarWithdrawLogItemModel
import com.alralin.mvvm.model.response.SubPlayletDetailByIdModel
import com.alralin.mvvm.model.response.TheatreListModel
import com.alralin.mvvm.model.response.TheatrePlayletConfigModel
import com.alralin.mvvm.model.response.TheatreVipClassModel
import com.alralin.mvvm.model.response.TradeLogInfoModel
import com.alralin.mvvm.model.response.TycoonBuyPayResultModel
import com.alralin.mvvm.model.response.TycoonCreateOrderModel
import com.alralin.mvvm.model.response.TycoonInfoModel
import com.alralin.mvvm.model.response.UnMessageModel
import com.alralin.mvvm.model.response.UnlockPlayletConfigBean
import com.alralin.mvvm.model.response.UnlockPlayletListModel
import com.alralin.mvvm.model.response.UpdateAlipayInfoModel
import com.alralin.mvvm.model.response.UpdateAvatarBean
import com.alralin.mvvm.model.response.UserCashValueInfoBean
import com.alralin.mvvm.model.response.UserInfoBean
import com.alralin.mvvm.model.response.VideoHistoryCollectBean
import com.alralin.mvvm.model.response.VideoInfoModel
import com.alralin.mvvm.model.response.VipConfigListModel
import com.alralin.mvvm.model.response.VipEntertainmentCardModel
import com.alralin.mvvm.model.response.VipRechargeMoneyModel
import com.alralin.mvvm.model.response.WalletData
import com.alralin.mvvm.model.response.WalletInfoBean
import com.alralin.mvvm.model.response.WelfareCoinDetailModel
import com.alralin.mvvm.model.response.WelfareTaskModel
import com.alralin.mvvm.model.response.WithdrawLogModel
import com.alralin.mvvm.model.response.WithdrawPrizeBean
import com.alralin.mvvm.model.response.WithdrawResultModel

import java.util.LinkedHashMap

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface ApiService {


    /**
     * Retrofit turns each map entry into one query parameter, converting the value to a string.
     * adMhxqUnlockVideo below has the same path, verb and return type, so both methods send
     * identical requests.
     */
    @GET("/api/ad/log/updateIsClick")
    suspend fun adUnlockVideo(@QueryMap params: Map<String, Any>): BaseResp<PublicResult>

    //蜜花星球接口
    @GET("/api/ad/log/updateIsClick")
    suspend fun adMhxqUnlockVideo(@QueryMap params: Map<String, Any>): BaseResp<PublicResult>

    /**
     * addMhxqLookAdLog is declared the same way, so the two methods send byte-identical requests
     * for the same AddLookAdLogReq.
     */
    @POST("/api/ad/log/add")
    suspend fun addLookAdLog(@Body req: AddLookAdLogReq): BaseResp<String>

    @POST("/api/ad/log/add")
    suspend fun addMhxqLookAdLog(@Body req: AddLookAdLogReq): BaseResp<String>

    /**
     * The request object is serialized into the body by whichever converter factory the Retrofit
     * instance was built with. Its property names become the field names the server reads.
     */
    @POST("/api/tracking/add")
    suspend fun eventTrackingAdd(@Body req: EventTrackingAddReq): BaseResp<String>

    /**
     * This method and getMhxqAdvertising below differ only in name. Both decode into
     * PlayletAdvertisingTypeModel.
     */
    @GET("/api/login/getAdvertisingId")
    suspend fun getAdvertising(@QueryMap params: Map<String, Any>): BaseResp<PlayletAdvertisingTypeModel>

    @GET("/api/login/getAdvertisingId")
    suspend fun getMhxqAdvertising(@QueryMap params: Map<String, Any>): BaseResp<PlayletAdvertisingTypeModel>

    //  获取短信验证码
    @GET("api/app/user/send_code")
    suspend fun getCode(@QueryMap params: Map<String, Any>): BaseResp<String>

    @GET("api/mine/index/bindInvitationCode")
    suspend fun bindInvitationCode(@QueryMap map: Map<String, Any?>): BaseResp<String>

    // 一键登录
    @GET("api/app/user/one_click_login")
    suspend fun loginOne(@QueryMap params: Map<String, Any>): BaseResp<UserInfo>

    // app登录
    @POST("api/app/user/login")
    suspend fun appLogin(@Body req: AppLoginReq): BaseResp<UserInfo>

    // 第三方登录
    @POST("api/app/user/tripartiteLogin")
    suspend fun sdkLogin(@Body req: ThirdLoginBodyReq): BaseResp<UserInfoBean>

    // 获取用户信息
    @GET("api/system/type/getUserInfo")
    suspend fun getUserInfo(): BaseResp<UserInfo>

    //蜜花星球获取用户信息
    @GET("api/system/type/getUserInfo")
    suspend fun getMhxqUserInfo(): BaseMhxqResp<UserInfo>

    /**
     * Retrofit percent-encodes the path value, including any slash. For example, a userId of "a/b"
     * becomes a single segment "a%2Fb" and does not add a level to the path.
     */
    @GET("api/mine/index/list/{userId}")
    suspend fun getUserInfoById(@Path("userId") userId: String): BaseResp<UserInfo>

    /**
     * This is the same request as getUserInfoById. It decodes the reply into BaseMhxqResp instead
     * of BaseResp, so the JSON must fit that envelope.
     */
    @GET("api/mine/index/list/{userId}")
    suspend fun getMhxqUserInfoById(@Path("userId") userId: String): BaseMhxqResp<UserInfo>

    /**
     * A path with a leading slash resolves from the host root. A path without one resolves under
     * the base URL's path. With a base path of /v1/, "/api/x" goes to /api/x and "api/x" goes to
     * /v1/api/x, so the two styles in this file only match when the base URL has no path.
     */
    @GET("/api/shenling/user/receiver/info")
    suspend fun queryUserInfo(@QueryMap params: Map<String, Any>): BaseResp<UserInfo>

    /**
     * PUT needs a body but only query parameters are given, so Retrofit sends an empty request
     * body and the new value travels in the query string.
     */
    @PUT("api/mine/info/modify/nick")
    suspend fun updateNickname(@QueryMap params: Map<String, Any>): BaseResp<String>

    /**
     * Every field of the update goes into the URL query string, not into a body.
     */
    @GET("api/mine/index/updateUser")
    suspend fun updateUserInfo(@QueryMap params: Map<String, Any>): BaseResp<String>

    /**
     * Every element must be a prebuilt MultipartBody.Part carrying its own name and content.
     * Retrofit adds them to the multipart body in list order.
     */
    @Multipart
    @POST("api/mine/info/modify/avatar")
    suspend fun updateAvatar(@Part req: List<MultipartBody.Part>): BaseResp<UpdateAvatarBean>

    // 退出
    @POST("api/app/user/logout")
    suspend fun logout(): BaseResp<PublicResult>

    // 注销
    @GET("/api/app/user/close/account")
    suspend fun deleteAccount(): BaseResp<PublicResult>

    // 取消注销
    @GET("/api/app/user/close/cancel")
    suspend fun cancelDeleteAccount(): BaseResp<PublicResult>

    // 修改密码
    @GET("api/mine/index/updatePassword")
    suspend fun modifyPwd(@QueryMap params: Map<String, Any>): BaseResp<PublicResult>

    //版本信息
    @GET("api/app/user/app_settings")
    suspend fun getVersionInfo(@QueryMap params: LinkedHashMap<String, Any>): BaseResp<AppVersionInfo>

    /**
     * The query map chooses which document is returned, decoded into AgreementConfigModel.
     */
    @GET("/api/adminDocument/info")
    suspend fun getAgreement(@QueryMap params: Map<String, Any>): BaseResp<AgreementConfigModel>

    //上报用户位置信息
    @POST("/api/user/location/add")
    suspend fun updateLocationInfo(@Body req: UpdateLocationInfoReq): BaseResp<PublicResult>

    //获取短信验证码
    @GET("api/app/user/captcha/send/code3")
    suspend fun getCodeByPhoneCode(): BaseResp<String>

    //获取图形验证码
    @GET("api/app/user/captcha/send/code2")
    suspend fun getCodeByImgCode(@QueryMap params: Map<String, Any>): BaseResp<String>

    //获取短信验证码
    @GET("api/app/user/captcha/send/code3")
    suspend fun getCodeByPhoneCode(@QueryMap params: Map<String, Any>): BaseResp<String>

    //    balance相关接口
    @GET("/api/shenling/wallet/purse/info")
    suspend fun getMyBalanceDetail(@QueryMap params: Map<String, Any>): BaseResp<BalanceDetailListModel>

    /**
     * balanceApplyWithdraw takes the same BalanceWithdrawReq as the two withdrawal methods below
     * but posts to a different path and returns only a string. The two below share one path and
     * differ only in envelope type.
     */
    @POST("/api/shenling/withdraw/apply")
    suspend fun balanceApplyWithdraw(@Body req: BalanceWithdrawReq): BaseResp<String>

    //金钱提现(蜜花星球)
    @POST("api/mine/recommendation/task/withdrawal")
    suspend fun balanceMhxqWithdraw(@Body req: BalanceWithdrawReq): BaseMhxqResp<WithdrawResultModel>

    //金钱提现
    @POST("api/mine/recommendation/task/withdrawal")
    suspend fun balanceWithdraw(@Body req: BalanceWithdrawReq): BaseResp<WithdrawResultModel>

    /**
     * Values may be typed null but must not be null at call time, for the query-map reason given
     * at bindInvitationCode.
     */
    @GET("api/banner/list")
    suspend fun homePlayletBannerByID(@QueryMap map: Map<String, Any?>): BaseResp<List<PrepareBannerInfoModel>>

    /**
     * The reply data is decoded as a list of PrepareTabListModel.
     */
    @GET("api/tab/list")
    suspend fun homeTabList(@QueryMap params: Map<String, Any>): BaseResp<List<PrepareTabListModel>>

    /**
     * homePlayletList shares this path but takes no arguments. It sends the bare path with no
     * query string, while this variant adds whatever filters the map holds.
     */
    @GET("api/drama/list")
    suspend fun homePlayletListByID(@QueryMap map: Map<String, Any?>): BaseResp<List<PreparePlayletInfoModel>>

    // 获取剧单列表
    @GET("api/drama/list")
    suspend fun homePlayletList(): BaseResp<List<PreparePlayletInfoModel>>

    // 影剧信息
    @GET("api/drama/info")
    suspend fun homePlayletInfo(@QueryMap params: Map<String, Any>): BaseResp<PreparePlayletInfoModel>

    /**
     * The query map picks the playlet whose roles are listed.
     */
    @GET("api/drama/playletRoleList")
    suspend fun homePlayletRoleList(@QueryMap params: Map<String, Any>): BaseResp<List<PlayletRoleInfoModel>>

    // 剧单演员列表
    @GET("api/drama/artistList")
    suspend fun homePlayletActorList(@QueryMap params: Map<String, Any>): BaseResp<List<PlayletActorInfoModel>>

    // 演员点赞
    @GET("api/drama/likeArtist")
    suspend fun homePlayletActorLike(@QueryMap params: Map<String, Any>): BaseResp<String>

    // 剧单购买
    @POST("api/drama/buy2")
    suspend fun homePlayletBuy(@Body req: PlayletInfoReq): BaseResp<String>

    /**
     * This endpoint replies in the BaseMhxqResp envelope, unlike the drama endpoints around it.
     */
    @GET("api/explore/recommendList")
    suspend fun getStarPushBanner(@QueryMap params: Map<String, Any>): BaseMhxqResp<List<BannerModel>>

    //  用户的剧单
    @GET("/api/drama/myPreparePlaylet")
    suspend fun myProducePlaylet(): BaseResp<List<PreparePlayletInfoModel>>

    //  新用户的剧单
    @GET("/api/drama/myPrepare")
    suspend fun newMyProducePlaylet(@QueryMap params: Map<String, Any>): BaseResp<List<NewPreparePlayletInfoModel>>

    //支付方式列表
    @POST("/api/pay/typeList")
    suspend fun getPayTypeList(@Body req: PayTypeReq): BaseResp<List<PayTypeInfoModel>>

    //用户订单列表
    @GET("api/order/all/page/list")
    suspend fun getOrderList(@QueryMap params: Map<String, Any>): BaseResp<OrderInfoModel>

    //电视剧剧集详情
    @GET("api/playlet/detail/{playletId}")
    suspend fun getPlayletDetail(
        @Path("playletId") playletId: Long?,
        @QueryMap params: Map<String, Any>
    ): BaseResp<PlayletDetailByIdModel>

    //蜜花星球电视剧剧集详情
    @GET("api/playlet/detail/{playletId}")
    suspend fun getMhxqPlayletDetail(
        @Path("playletId") playletId: Long?,
        @QueryMap params: Map<String, Any>
    ): BaseResp<PlayletDetailByIdModel>

    //电视剧剧单列表
    @GET("api/playlet/list")
    suspend fun mhxqPlayletList(@QueryMap params: Map<String, Any>): BaseResp<PlayletListBean>

    /**
     * mhxqPlayletList, playletList and getHistoryCollectList all GET api/playlet/list. The first
     * two decode into PlayletListBean and the third into VideoHistoryCollectBean, so the reply
     * must fit whichever model the caller picks.
     */
    @GET("api/playlet/list")
    suspend fun playletList(@QueryMap params: Map<String, Any>): BaseResp<PlayletListBean>

    /**
     * Which records come back depends only on the query parameters, since the path is shared with
     * playletList.
     */
    @GET("api/playlet/list")
    suspend fun getHistoryCollectList(@QueryMap params: Map<String, Any>): BaseResp<VideoHistoryCollectBean>

    /**
     * The reply is decoded into VideoInfoModel, chosen by the query parameters.
     */
    @GET("api/playlet/getPlayletNumUrl")
    suspend fun getBuyPlayletUrl(@QueryMap params: Map<String, Any>): BaseResp<VideoInfoModel>

    @POST("api/playlet/action")
    suspend fun playletAction(@QueryMap params: Map<String, Any>): BaseResp<String>

    /**
     * The request is identical to playletAction in path, verb and return type.
     */
    @POST("api/playlet/action")
    suspend fun mhxqPlayletAction(@QueryMap params: Map<String, Any>): BaseResp<String>

    //电视剧播放记录保存
    @POST("api/playlet/watch/record/save")
    suspend fun savePlayletLog(@QueryMap params: Map<String, Any>): BaseResp<String>

    //电视剧最近播放记录
    @GET("api/playlet/watch/record/last")
    suspend fun getPlayletLog(@QueryMap params: Map<String, Any>): BaseResp<GetPlayletLogModel>

    //蜜花星球电视剧最近播放记录
    @GET("api/playlet/watch/record/last")
    suspend fun getMhxqPlayletLog(@QueryMap params: Map<String, Any>): BaseResp<GetPlayletLogModel>

    //蜜花星球电视剧播放记录保存
    @POST("api/playlet/watch/record/save")
    suspend fun saveMhxqPlayletLog(@QueryMap params: Map<String, Any>): BaseResp<String>

    //充值档位
    @GET("api/system/type/list")
    suspend fun getVipRechargeList(@QueryMap params: Map<String, Any>): BaseResp<List<PlayletRechargeModel>>

    //充值
    @POST("api/system/type/buyVip")
    suspend fun vipRecharge(@Body req: PlayletRechargeReq): BaseResp<String>

    //充值
    @POST("/api/system/type/video/buyVip")
    suspend fun mhxqTheatreVipPlayletVipRecharge(@Body req: PlayletRechargeReq): BaseResp<String>

    /**
     * Takes no parameters, so the request URL is the bare path.
     */
    @GET("/api/vipConfig/listNew")
    suspend fun getVipConfigList(): BaseResp<List<VipConfigListModel>>

    /**
     * This purchase replies with NewTycoonBuyPayResultModel, the same model coinNewPay uses.
     */
    @POST("/api/vipConfig/buyVip")
    suspend fun buyVip(@Body req: VipBuyReq): BaseResp<NewTycoonBuyPayResultModel>

    //首页电视剧随机剧集数据
    @GET("api/playlet/random")
    suspend fun getHomePlayletRandom(@QueryMap params: Map<String, Any>): BaseResp<List<PlayletInfoModel>>

    /**
     * Query parameters carry the binding data and the reply is a PublicResult.
     */
    @GET("api/user/alipay/system/oauth")
    suspend fun alipayBind(@QueryMap params: Map<String, Any>): BaseResp<PublicResult>

    /**
     * A parameterless GET whose data is a plain string.
     */
    @GET("api/user/alipay/system/get")
    suspend fun alipayAuth(): BaseResp<String>

    //充值档位(蜜花星球)
    @GET("api/mine/userHoneyMbrecharge/list")
    suspend fun getRechargeList(@QueryMap params: Map<String, Any>): BaseResp<List<PlayletRechargeModel>>

    //蜜豆兑换》购买接口
    @POST("api/mine/honey/mbOrder")
    suspend fun honeyRecharge(@Body req: PlayletRechargeReq): BaseResp<String>

    //蜜豆兑换》购买接口（蜜花星球）
    @POST("api/mine/honey/mbOrder")
    suspend fun mhxqHoneyRecharge(@Body req: PlayletRechargeReq): BaseResp<String>

    //剧单购买》购买接口
    @POST("api/mine/honey/mbPay")
    suspend fun honeyBuyPlaylet(@Body req: HoneyBuyPlayletReq): BaseResp<String>

    //剧单购买》购买接口（蜜花星球）
    @POST("api/mine/honey/mbPay")
    suspend fun mhxqHoneyBuyPlaylet(@Body req: HoneyBuyPlayletReq): BaseResp<String>

    //版权订单支付
    @GET("api/copyright/presale/pay")
    suspend fun copyrightOrderPay(@QueryMap params: Map<String, Any>): BaseResp<String>

    //版权退款
    @GET("api/copyright/presale/order/refund")
    suspend fun orderRefund(@QueryMap params: Map<String, Any>): BaseResp<PublicResult>

    //激励视频新积分
    @POST("api/mf/advertising/integral/watch/video")
    suspend fun getVideoJiFen(@Body req: GetVideoJiFenReq): BaseResp<GetVideoJiFen>

    /**
     * A POST with neither body nor query, so Retrofit sends an empty request body.
     */
    @POST("api/mf/advertising/integral/info")
    suspend fun getCashInfo(): BaseResp<UserCashValueInfoBean>

    /**
     * The reply data is decoded as a list of WithdrawPrizeBean.
     */
    @GET("api/mf/lottery/goods/list")
    suspend fun getPrizeList(): BaseResp<List<WithdrawPrizeBean>>

    /**
     * This endpoint uses the BaseMhxqResp envelope and returns the charge as a string, not a
     * number.
     */
    @GET("/api/mf/advertising/integral/withdraw/service/charge")
    suspend fun getServiceCharge(): BaseMhxqResp<String>

    /**
     * integralForPlaylet and integralForVip post to sibling conversion paths with different
     * request types. Both return a plain string.
     */
    @POST("api/mf/integral/vip/conversionPlaylet")
    suspend fun integralForPlaylet(@Body req: IntegralForPlayletReq): BaseResp<String>

    @POST("api/mf/integral/vip/conversionVip")
    suspend fun integralForVip(@Body req: IntegralForVipReq): BaseResp<String>

    /**
     * The query map selects which score detail the server returns.
     */
    @GET("api/mf/integral/vip/score/getDetail")
    suspend fun integralForVipConfig(@QueryMap map: Map<String, Any>): BaseResp<IntegralForVipConfigBean>

    /**
     * Returns every conversion option as a list of IntegralForVipInfoModel.
     */
    @GET("api/mf/integral/vip/list")
    suspend fun integralForVipList(): BaseResp<List<IntegralForVipInfoModel>>

    /**
     * The reply data is a string, not an image; turning it into a code is left to the caller.
     */
    @POST("api/mf/wx/min/get/unlimited/qRCode")
    suspend fun getAppletQrcode(@Body req: AppletQrcodeReq): BaseResp<String>

    //获取广告配置
    @GET("api/mf/advertising/integral/which")
    suspend fun getAdConfig(): BaseResp<AdConfigInfo>

    // 解锁
    @GET("/api/playlet/info/triplet")
    suspend fun getAdUnlockVideo(@QueryMap params: Map<String, Any>): BaseResp<PlayletDetailByIdModel>

    //蜜花星球解锁
    @GET("/api/playlet/info/triplet")
    suspend fun getMhxqAdUnlockVideo(@QueryMap params: Map<String, Any>): BaseResp<PlayletDetailByIdModel>

    // 解锁配置
    @GET("api/mf/advertising/integral/unlock/playlet/set")
    suspend fun unlockPlayConfig(): BaseResp<List<UnlockPlayletConfigBean>>

    // 解锁配置列表
    @GET("api/mf/advertising/integral/unlock/playlet/list")
    suspend fun unlockPlayList(): BaseResp<List<UnlockPlayletListModel>>

    //二维码
    @GET("/api/dz/getQrCode")
    suspend fun getStarQrcode(@QueryMap params: Map<String, Any>): BaseMhxqResp<String>

    //本剧用户收益
    @GET("/api/drama/receiveList")
    suspend fun getMyIncomeDetailInfo(@QueryMap params: Map<String, Any>): BaseResp<IncomeListModel>

    //    普通购买
    @POST("api/shenlingdebris/sale/buy")
    suspend fun buyProp(@Body req: BuyPropReq): BaseResp<Boolean>

    //    出售
    @POST("api/shenlingdebris/sale/sell")
    suspend fun sellProp(@Body req: SellPropReq): BaseResp<Boolean>

    //    查看交易所
    @GET("api/shenlingdebris/sale/list")
    suspend fun getSellList(@QueryMap params: Map<String, Any>): BaseResp<List<ExchangesData>>

    /**
     * getBuyHistoryList and getSellHistoryList share their paths with getMyBuyRecordList and
     * getMySellRecordList further down. Those use a leading slash and decode into different
     * models.
     */
    @GET("api/shenlingdebris/sale/buyRecordList")
    suspend fun getBuyHistoryList(@QueryMap params: Map<String, Any>): BaseResp<List<ExchangesData>>

    /**
     * Same query-map rules as getBuyHistoryList. Elements are decoded as ExchangesData.
     */
    @GET("api/shenlingdebris/sale/sellRecordList")
    suspend fun getSellHistoryList(@QueryMap params: Map<String, Any>): BaseResp<List<ExchangesData>>

    /**
     * Publishing a purchase request returns a Boolean. cancelBuyPush undoes it with a
     * CancelDebrisReq, the same body type cancelSellDebrisToUse takes.
     */
    @POST("api/shenlingdebris/sale/purchase/publish")
    suspend fun buyPushProp(@Body req: BuyPushReq): BaseResp<Boolean>

    /**
     * The response data only reports success as a Boolean.
     */
    @POST("api/shenlingdebris/sale/purchase/cancel")
    suspend fun cancelBuyPush(@Body req: CancelDebrisReq): BaseResp<Boolean>

    /**
     * Posts the same BuyPropReq body as buyProp but to the purchase-buy route, so the server reads
     * those fields under a different operation.
     */
    @POST("api//shenlingdebris/sale/purchase/buy")
    suspend fun sellBuyPush(@Body req: BuyPropReq): BaseResp<Boolean>

    /**
     * This shares its path with getSellList, which has no leading slash. Both resolve to the same
     * URL only when the base URL has no path of its own. Each decodes into its own element model.
     */
    @GET("/api/shenlingdebris/sale/list")
    suspend fun getSellOrderList(@QueryMap params: Map<String, Any>): BaseResp<List<SellOrderInfoModel>>

    /**
     * Lists only the current user's sell orders, filtered by the query map.
     */
    @GET("/api/shenlingdebris/sale/mySell")
    suspend fun getSellMyOrderList(@QueryMap params: Map<String, Any>): BaseResp<List<SellOrderInfoModel>>

    /**
     * Takes no arguments. The rate comes back decoded into SellRateModel.
     */
    @GET("/api/shenlingdebris/sale/saleRate")
    suspend fun getSellOrderSaleRate(): BaseResp<SellRateModel>

    /**
     * Elements are decoded as MyBuyRecordInfoModel, while getBuyHistoryList reads the same route
     * as ExchangesData.
     */
    @GET("/api/shenlingdebris/sale/buyRecordList")
    suspend fun getMyBuyRecordList(@QueryMap params: Map<String, Any>): BaseResp<List<MyBuyRecordInfoModel>>

    /**
     * Elements are decoded as MySellRecordInfoModel, while getSellHistoryList reads the same route
     * as ExchangesData.
     */
    @GET("/api/shenlingdebris/sale/sellRecordList")
    suspend fun getMySellRecordList(@QueryMap params: Map<String, Any>): BaseResp<List<MySellRecordInfoModel>>

    /**
     * orderDebrisBuy and orderPropsBuy match in path, body type and return type, so they send
     * identical requests. buyProp posts to the same path with a BuyPropReq body instead.
     */
    @POST("api/shenlingdebris/sale/buy")
    suspend fun orderDebrisBuy(@Body req: DebrisOrderInfoReq): BaseResp<Boolean>

    /**
     * Uses the same path as sellProp but a DebrisSellInfoReq body, so the JSON fields follow that
     * class.
     */
    @POST("api/shenlingdebris/sale/sell")
    suspend fun orderDebrisSell(@Body req: DebrisSellInfoReq): BaseResp<Boolean>

    /**
     * Identical request to orderDebrisBuy.
     */
    @POST("api/shenlingdebris/sale/buy")
    suspend fun orderPropsBuy(@Body req: DebrisOrderInfoReq): BaseResp<Boolean>

    /**
     * This cancel endpoint reuses CancelDebrisReq from cancelBuyPush.
     */
    @POST("/api/shenlingdebris/sale/cancelSell")
    suspend fun cancelSellDebrisToUse(@Body req: CancelDebrisReq): BaseResp<Boolean>

    /**
     * getNewMyDebrisList calls the same path without a query string and decodes the data as a bare
     * list. This variant decodes a MyDebrisListModel wrapper.
     */
    @GET("/api/shenlingdebris/user/list")
    suspend fun getMyDebrisList(@QueryMap params: Map<String, Any>): BaseResp<MyDebrisListModel>

    /**
     * With no query parameters, the server's default filtering applies.
     */
    @GET("/api/shenlingdebris/user/list")
    suspend fun getNewMyDebrisList(): BaseResp<List<MyDebrisModel>>

    /**
     * The request body is a DebrisSendReq and the reply is a Boolean.
     */
    @POST("/api/shenlingdebris/user/give2")
    suspend fun sendDebrisToUser(@Body req: DebrisSendReq): BaseResp<Boolean>

    /**
     * The query map selects one prop, decoded into PropsMallModel.
     */
    @GET("/api/prop/config/detail")
    suspend fun propDetail(@QueryMap params: Map<String, Any>): BaseResp<PropsMallModel>

    /**
     * propBuy takes a PropDetailReq and returns a Boolean.
     */
    @POST("/api/prop/buy")
    suspend fun propBuy(@Body req: PropDetailReq): BaseResp<Boolean>

    //    首页获取道具
    @GET("/api/prop/config/list")
    suspend fun propList(): BaseResp<List<PropsMallModel>>

    /**
     * Takes no arguments and returns a list of PropsMallModel.
     */
    @GET("/api/prop/myList")
    suspend fun propMyList(): BaseResp<List<PropsMallModel>>


    /**
     * withdrawBindBankCard and prepareBindBankCard take the same UserBindBankCardReq. They post to
     * different routes, each returning a string.
     */
    @POST("/api/bank/add/info")
    suspend fun withdrawBindBankCard(@Body req: UserBindBankCardReq): BaseResp<String>

    /**
     * The same body type as withdrawBindBankCard, posted to the pre-add route.
     */
    @POST("/api/bank/pre/add")
    suspend fun prepareBindBankCard(@Body req: UserBindBankCardReq): BaseResp<String>

    /**
     * bindBankCard and unbindBankCard send their parameters as query strings, not as a body.
     */
    @GET("/api/bank/add")
    suspend fun bindBankCard(@QueryMap params: Map<String, Any>): BaseResp<String>

    @GET("/api/bank/del")
    suspend fun unbindBankCard(@QueryMap params: Map<String, Any>): BaseResp<String>

    /**
     * Returns every bound card as a list of BindBankCardInfoModel.
     */
    @GET("/api/bank/list")
    suspend fun getMyBindBankCardList(): BaseResp<List<BindBankCardInfoModel>>

    /**
     * The signing parameters are sent as query-string pairs.
     */
    @GET("/api/yun/signing")
    suspend fun userSigningWithdraw(@QueryMap params: Map<String, Any>): BaseResp<String>

    /**
     * Each map entry becomes one field of the serialized body. The Boolean? data lets the server
     * send null.
     */
    @POST("/api/user/crystal/compound")
    suspend fun crystalMerge(@Body params: Map<String, Any>): BaseResp<Boolean?>

    /**
     * Both the envelope data and the list may be null, so callers must check before iterating.
     */
    @GET("/api/user/crystal/compound/list")
    suspend fun getCrystalMergeList(@QueryMap params: Map<String, Any>): BaseResp<List<CrystalMergeModel>?>

    /**
     * The map goes out as the JSON body; see crystalMerge.
     */
    @POST("/api/shenlingdebris/user/break")
    suspend fun debrisBreak(@Body params: Map<String, Any>): BaseResp<String?>

    /**
     * The response data may be null; see getCrystalMergeList.
     */
    @GET("/api/shenlingdebris/user/breakList")
    suspend fun debrisBreakHistoryList(@QueryMap params: Map<String, Any>): BaseResp<List<DebrisBreakModel>?>

    /**
     * The nullable data means an empty page may come back as null rather than an empty model.
     */
    @GET("/api/blindBox/blessing/findPage")
    suspend fun getDebrisMergeLuckCardList(@QueryMap params: Map<String, Any>): BaseResp<DebrisMergeLuckCardModel?>

    /**
     * Both the list and each element may be null.
     */
    @GET("/api/shenlingdebris/user/quality")
    suspend fun getDebrisQuality(): BaseResp<List<MyDebrisModel?>?>

    /**
     * Returns nullable data decoded into InviteWithdrawInfoModel.
     */
    @GET("api/mine/recommendation/task/get/invite/info")
    suspend fun inviteWithdrawInfo(): BaseResp<InviteWithdrawInfoModel?>

    /**
     * The list and its elements are nullable, so each entry needs a null check.
     */
    @GET("api/mine/recommendation/task/get/reword/list")
    suspend fun rewardLog(): BaseResp<List<RewardLogModel?>?>

    /**
     * The query map typically carries the filter and paging values the server expects.
     */
    @GET("api/mine/recommendation/task/get/withdraw/list")
    suspend fun withdrawLog(@QueryMap params: Map<String, Any>): BaseResp<WithdrawLogModel?>

    /**
     * A parameterless GET whose data may be null.
     */
    @GET("api/mf/advertising/getDetail")
    suspend fun getSelfAdInfo(): BaseResp<GetSelfAdDetailModel?>

    /**
     * The body is a DspLogInfoReq and the reply data is a nullable string.
     */
    @POST("api/mf/advertising/log/add")
    suspend fun dspLogInfo(@Body req: DspLogInfoReq): BaseResp<String?>

    /**
     * A parameterless GET; unlike getCode, no phone parameters are passed.
     */
    @GET("/api/app/user/send/code/need/login")
    suspend fun sendPhoneCode(): BaseResp<String?>

    /**
     * This endpoint replies in the BaseMhxqResp envelope.
     */
    @GET("api/user/promotion/command/get/identity")
    suspend fun getStarPushPerk(@QueryMap params: Map<String, Any>): BaseMhxqResp<StarPushPerkModel?>

    /**
     * The list and its entries are nullable.
     */
    @GET("/api/shenling/user/capability/rank")
    suspend fun getCombatPowerRank(): BaseResp<List<CombatPowerRankData?>?>

    //剧单推荐
    @GET("api/explore/newhotPlayTopList")
    suspend fun getTopList(): BaseResp<VideoHistoryCollectBean?>

    //我的主题卡列表
    @GET("/api/shenling/user/identity/list")
    suspend fun getMyTycoonCardList(@QueryMap params: Map<String, Any?>): BaseResp<MyTycoonCardListModel?>

    //主题卡权益列表
    @GET("/api/shenling/interests")
    suspend fun getMyTycoonCardPrivilege(@QueryMap params: Map<String, Any?>): BaseResp<List<MyTycoonCardPrivilegeModel?>?>

    //获取陪跑老师的微信号
    @GET("api/mine/recommendation/task/tutor/phone")
    suspend fun getMentorWx(): BaseResp<MentorWxModel?>

    //绑定支付宝信息
    @POST("api/app/user/update/alipay")
    suspend fun bindAlipay(@Body req: UpdateAlipayInfoReq): BaseResp<String?>

    /**
     * bindAlipay posts the same UpdateAlipayInfoReq to this path but reads the data as a string.
     * This variant decodes it into UpdateAlipayInfoModel.
     */
    @POST("api/app/user/update/alipay")
    suspend fun updateAlipayInfo(@Body req: UpdateAlipayInfoReq): BaseResp<UpdateAlipayInfoModel?>

    //创建主题卡订单
    @GET("/api/shenling/order/create")
    suspend fun homeTycoonCreateOrder(@QueryMap params: Map<String, Any?>): BaseResp<TycoonCreateOrderModel?>

    //主题卡信息
    @GET("/api/shenling/cardInfo")
    suspend fun homeTycoonList(@QueryMap params: Map<String, Any?>): BaseResp<List<TycoonInfoModel?>?>

    //主题卡购买
    @GET("/api/shenling/pay/unified/order")
    suspend fun homeTycoonOrderPay(@QueryMap params: Map<String, Any?>): BaseResp<String?>

    /**
     * The whole list goes out as one request body, so several entries are queried in one call. An
     * empty list still sends a request.
     */
    @POST("/api/shenling/order/batch/pay/query")
    suspend fun qrcodeOrderStatusQuery(@Body req: List<String>): BaseResp<QrcodePayQueryResultModel?>

    /**
     * The unlock is sent as a TheatreVipPlayletUnlockReq body and the reply is a string.
     */
    @POST("/api/video/unlocking")
    suspend fun mhxqTheatreVipPlayletUnlock(@Body req: TheatreVipPlayletUnlockReq): BaseResp<String>

    /**
     * The query map selects the detail page. Entries and the list are nullable.
     */
    @GET("/api/welfare/tasks/ylbDetail")
    suspend fun getMyEntertainmentCoinDetail(@QueryMap params: Map<String, Any?>): BaseResp<List<EntertainmentCoinDetailModel?>?>

    //闪灵福利中心-每日任务
    @POST("/api/welfare/tasks/taskList")
    suspend fun getWelfareTaskList(): BaseResp<List<WelfareTaskModel?>?>

    //闪灵福利中心-领取会员
    @POST("api//welfare/tasks/receiveBuyVip")
    suspend fun receiveVip(): BaseResp<Boolean?>

    //闪灵福利中心-福利中心币明细
    @GET("/api/welfare/tasks/ylbInfo")
    suspend fun welfareCenterCoinDetail(): BaseResp<WelfareCoinDetailModel?>

    //闪灵福利中心-日历助手
    @GET("/api/welfare/tasks/joinCalendar")
    suspend fun welfareCenterJoinCalendar(): BaseResp<String?>

    /**
     * A parameterless GET whose data is a nullable string.
     */
    @GET("/api/welfare/tasks/watchVideo")
    suspend fun welfareCenterWatchVideoRewardCoin(): BaseResp<String?>

    //闪灵福利中心-签到
    @GET("/api/welfare/tasks/signIn")
    suspend fun welfareSignIn(): BaseResp<String?>

    /**
     * The withdrawal request is posted as an ApplyWithdrawReq body.
     */
    @POST("api/mf/advertising/integral/withdraw")
    suspend fun applyWithdraw(@Body req: ApplyWithdrawReq): BaseResp<String?>

    /**
     * goSpeechVoiceAdd, getSpeechVoiceCount and getSpeechVoiceVideoJiFen call sibling paths. Only
     * the last takes a body, and its data decodes into the same GetVideoJiFen model as
     * getVideoJiFen.
     */
    @GET("api/mf/advertising/integral/red/integral/watch")
    suspend fun goSpeechVoiceAdd(): BaseResp<String?>

    /**
     * The count comes back in SpeechVoiceCountBean, which may be null.
     */
    @GET("api/mf/advertising/integral/red/integral/day/count")
    suspend fun getSpeechVoiceCount(): BaseResp<SpeechVoiceCountBean?>

    /**
     * The body is an AddSpeechVoiceVideoJiFenReq.
     */
    @POST("api/mf/advertising/integral/red/integral/add")
    suspend fun getSpeechVoiceVideoJiFen(@Body req: AddSpeechVoiceVideoJiFenReq): BaseResp<GetVideoJiFen?>

    //资金账户流水
    @POST("/api/shenling/wallet/pageWalletFlow")
    suspend fun getWalletList(@Body req: WalletFlowListReq): BaseResp<WalletData?>

    /**
     * getWallet and getMhxqWallet send identical requests with the same return type.
     */
    @GET("api/mine/newWallet/getWallet")
    suspend fun getWallet(): BaseResp<WalletInfoBean?>

    /**
     * Identical to getWallet.
     */
    @GET("api/mine/newWallet/getWallet")
    suspend fun getMhxqWallet(): BaseResp<WalletInfoBean?>

    /**
     * The query map selects which page of wallet history is returned.
     */
    @GET("/api/mine/newWallet/list")
    suspend fun tradeLog(@QueryMap params: Map<String, Any?>): BaseResp<TradeLogInfoModel?>

    /**
     * The body is a MyDebrisMergeLuckCardReq and the reply is a string.
     */
    @POST("/api/blindBox/blessing/compoun")
    suspend fun myDebrisMergeLuckCard(@Body req: MyDebrisMergeLuckCardReq): BaseResp<String?>

    /**
     * getMyLuckCardList decodes a MyLuckCardListByIdModel wrapper, while getMyLuckCardList2 on the
     * neighbouring path decodes a bare nullable list.
     */
    @GET("/api/blindBox/blessing/myList")
    suspend fun getMyLuckCardList(@QueryMap params: Map<String, Any?>): BaseResp<MyLuckCardListByIdModel?>

    /**
     * Several cards are given in one request through the MyLuckCardGiveReq body.
     */
    @POST("/api/blindBox/blessing/batchBlessingDonation")
    suspend fun luckCardGive(@Body req: MyLuckCardGiveReq): BaseResp<String?>

    /**
     * The body is a MyLuckCardUploadChainReq and the reply is a string.
     */
    @POST("/api/blindBox/blessing/chainToWeiyi")
    suspend fun luckCardUploadChain(@Body req: MyLuckCardUploadChainReq): BaseResp<String?>

    /**
     * The list and its elements are nullable.
     */
    @GET("/api/blindBox/blessing/myList2")
    suspend fun getMyLuckCardList2(@QueryMap params: Map<String, Any?>): BaseResp<List<MyLuckCardListModel?>?>

    /**
     * A GET whose data is only a nullable string.
     */
    @GET("/api/blindBox/blessing/myCollectionList")
    suspend fun syncCard(@QueryMap params: Map<String, Any?>): BaseResp<String?>


    /**
     * payBankCardSignBfApply sends its data as query parameters and payBankCardSignBfConfirm posts
     * a BankCardSignBfReq body. Each returns only a string.
     */
    @GET("/api/bank/pre/bfBinding")
    suspend fun payBankCardSignBfApply(@QueryMap params: Map<String, Any?>): BaseResp<String?>

    /**
     * The confirm step posts a BankCardSignBfReq body.
     */
    @POST("/api/bank/pre/bfConfirmBinding")
    suspend fun payBankCardSignBfConfirm(@Body req: BankCardSignBfReq): BaseResp<String?>

    /**
     * The path is a full absolute URL, so Retrofit ignores the configured base URL for this call.
     * The request always goes to that fixed host.
     */
    @GET("https://api.cdn-one.example/api/mine/index/getCdnUrl")
    suspend fun getCdnUrl(): BaseResp<String?>

    /**
     * Like getCdnUrl, this uses a full absolute URL that replaces the base URL, but for a
     * different host.
     */
    @GET("https://api.cdn-two.example/api/mine/index/getCdnUrl")
    suspend fun getMhxqCdnUrl(): BaseResp<String?>

    /**
     * This endpoint replies in the BaseMhxqResp envelope with a nullable string.
     */
    @GET("api/mine/index/getWxGZHUrl")
    suspend fun getWxGZHUrl(@QueryMap params: Map<String, Any?>): BaseMhxqResp<String?>

    /**
     * The data decodes into the same PlayletListBean as playletList, wrapped in BaseMhxqResp.
     */
    @GET("api/explore/classifyMaterialList")
    suspend fun getStarPushPlaylet(@QueryMap params: Map<String, Any?>): BaseMhxqResp<PlayletListBean?>

    //搜索列表
    @GET("api/playlet/mf/search/page/list")
    suspend fun playletSearch(@QueryMap params: Map<String, Any?>): BaseMhxqResp<PlayletSearchListBean?>?

    //搜索历史记录
    @GET("api/playlet/mf/search/record/get")
    suspend fun playletSearchLog(): BaseMhxqResp<MutableList<String?>?>

    //清空搜索记录
    @GET("api/playlet/mf/search/record/clear")
    suspend fun playletSearchLogClear(): BaseMhxqResp<PublicResult?>

    /**
     * getStarMovieLink and getStarMovieTicket both reply in the BaseMhxqResp envelope.
     */
    @GET("/api/mf/ju/get/link")
    suspend fun getStarMovieLink(@QueryMap params: Map<String, Any?>): BaseMhxqResp<String?>

    /**
     * The query map selects the page of tickets returned.
     */
    @GET("/api/mf/jh/movie/page/list")
    suspend fun getStarMovieTicket(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarMovieTicketListModel?>

    /**
     * Takes no arguments; the list and its elements are nullable.
     */
    @GET("/api/video/course/list")
    suspend fun getStarCourseList(): BaseMhxqResp<List<StarPushCourseModel?>?>

    /**
     * The reply data is a nullable Int, not a Boolean or string.
     */
    @POST("/api/active/buy")
    suspend fun buyCourse(@Body req: BuyCourseReq): BaseResp<Int?>

    /**
     * Returns the configuration decoded into a nullable CourseModel.
     */
    @GET("/api/active/config")
    suspend fun getCourse(): BaseResp<CourseModel?>

    /**
     * The body is an ActiveSignin object.
     */
    @POST("/api/active/signin")
    suspend fun getActiveSignin(@Body req: ActiveSignin): BaseResp<Boolean?>

    //权益币配置接口
    @GET("/api/shenling/recreation/baby/list")
    suspend fun vipCoinConfigList(): BaseResp<List<VipRechargeMoneyModel?>?>

    //权益币支付方式
    @GET("/api/shenling/recreation/baby/chargePayType")
    suspend fun getCoinPayTypeList(@QueryMap params: Map<String, Any?>): BaseResp<List<PayTypeInfoModel?>?>

    //权益币充值
    @POST("/api/shenling/recreation/baby/coinCharge")
    suspend fun coinNewPay(@Body req: VipCoinPayReq): BaseResp<NewTycoonBuyPayResultModel?>

    /**
     * vipCoinPay posts the same VipCoinPayReq as coinNewPay to a different route. It decodes
     * TycoonBuyPayResultModel instead of NewTycoonBuyPayResultModel.
     */
    @POST("/api/shenling/recreation/baby/babyOrder")
    suspend fun vipCoinPay(@Body req: VipCoinPayReq): BaseResp<TycoonBuyPayResultModel?>

    //权益币充值（银行卡）
    @POST("/api/shenling/recreation/baby/kq/certifiedPayment")
    suspend fun vipCoinPayByBankCard(@Body req: VipCoinPayByBankCardReq): BaseResp<String?>


    /**
     * Takes the same VipCoinPayByBankCardReq as vipCoinPayByBankCard but posts to the confirmPay
     * route.
     */
    @POST("/api/shenling/recreation/baby/bf/confirmPay")
    suspend fun vipCoinPayByBankCardBf(@Body req: VipCoinPayByBankCardReq): BaseResp<String?>

    /**
     * Takes no arguments; entries are nullable.
     */
    @GET("/api/shenling/recreation/list")
    suspend fun vipEntertainmentCardList(): BaseResp<List<VipEntertainmentCardModel?>?>

    /**
     * The purchase is sent as a VipCardAndVideoBuyReq body.
     */
    @POST("/api/shenling/recreation/baby/babyPay")
    suspend fun vipEntertainmentCardBuy(@Body req: VipCardAndVideoBuyReq): BaseResp<String?>

    /**
     * getTheatreVipClass and getMhxqTheatreVipClass send identical requests with the same return
     * type.
     */
    @GET("/api/playlet/classify/list")
    suspend fun getTheatreVipClass(): BaseResp<List<TheatreVipClassModel?>?>

    //电视剧剧单列表
    @GET("/api/drama/videolist")
    suspend fun getTheatreVipPlaylet(@QueryMap params: Map<String, Any?>): BaseResp<PlayletListBean?>

    /**
     * Identical request to getTheatreVipClass.
     */
    @GET("/api/playlet/classify/list")
    suspend fun getMhxqTheatreVipClass(): BaseResp<List<TheatreVipClassModel?>?>

    /**
     * Same path as getTheatreVipPlaylet. This variant decodes the data as a list of
     * TheatreListModel instead of a PlayletListBean.
     */
    @GET("/api/drama/videolist")
    suspend fun getMhxqTheatreVipPlaylet(@QueryMap params: Map<String, Any?>): BaseResp<List<TheatreListModel?>?>

    /**
     * The query map selects which settings come back. The list and its entries are nullable.
     */
    @GET("/api/video/getSettingInfo")
    suspend fun getMhxqTheatreVipPlayletConfig(@QueryMap params: Map<String, Any?>): BaseResp<List<TheatrePlayletConfigModel?>?>

    /**
     * Returns the user's cards in the same VipEntertainmentCardModel used by
     * vipEntertainmentCardList.
     */
    @GET("/api/shenling/recreation/user/myList")
    suspend fun getMyEntertainmentCardList(@QueryMap params: Map<String, Any?>): BaseResp<List<VipEntertainmentCardModel?>?>

    /**
     * Unlike getUserInfoById, the user is picked by a query parameter, not a path segment, and the
     * data is nullable.
     */
    @GET("/api/mall/user/getUserInfoByUserId")
    suspend fun userInfo(@QueryMap map: Map<String, Any?>): BaseResp<UserInfo?>

    //ocr
    //获取实名认证token
    @GET("/api/mine/index/getSTSToken")
    suspend fun ocrGetSTSToken(): BaseResp<String?>

    //获取配置文件ID
    @GET("/api/mine/info/getVolcanicCloudsH5ConfigId")
    suspend fun ocrGetConfigId(): BaseResp<String?>

    /**
     * ocrGetSTSToken returns a bare string. This endpoint returns the token decoded into
     * OcrTokenModel.
     */
    @GET("/api/mine/info/getVolcanicCloudsSessionToken")
    suspend fun ocrGetSTSToken2(): BaseResp<OcrTokenModel?>

    //保存实名认证结果
    @POST("/api/mine/info/saveVolcanicCloudsRealName")
    suspend fun ocrSaveVolcengineInfo(@Body req: OcrSaveInfoReq): BaseResp<Boolean?>

    /**
     * The body is an OcrUserInfoReq and the reply is a nullable Boolean.
     */
    @POST("/api/mine/info/idcardVerify")
    suspend fun ocrUserInfo(@Body req: OcrUserInfoReq): BaseResp<Boolean?>

    /**
     * getUnMessageList, getUnMessageDetail and getUnMessageCount read from sibling paths. The
     * count comes back as a nullable Int.
     */
    @GET("/api/tips/getMessageList")
    suspend fun getUnMessageList(@QueryMap params: Map<String, Any?>): BaseResp<List<UnMessageModel?>?>

    /**
     * The query map picks one message.
     */
    @GET("/api/tips/getMessageDetail")
    suspend fun getUnMessageDetail(@QueryMap params: Map<String, Any?>): BaseResp<UnMessageModel?>

    /**
     * Takes no arguments; the count is a nullable Int.
     */
    @GET("/api/tips/getMessageCounts")
    suspend fun getUnMessageCount(): BaseResp<Int?>

    /**
     * A parameterless GET whose data is a string.
     */
    @GET("api/mine/index/get/invitation/code")
    suspend fun getInvitationCode(): BaseResp<String?>

    /**
     * Returns data decoded into MyInviteQrcodeModel.
     */
    @GET("/api/mine/index/qrcode")
    suspend fun getMyInviteQrcode(): BaseResp<MyInviteQrcodeModel?>

    /**
     * The query map selects which page of invitation records is returned.
     */
    @GET("/api/shenling/invitation/record/page/list")
    suspend fun getMyInviteLog(@QueryMap params: Map<String, Any?>): BaseResp<InviteInfoModel?>

    /**
     * A parameterless GET that reports only a string.
     */
    @GET("/api/mine/info/unBindingAlipay")
    suspend fun unbindAlipay(): BaseResp<String?>

    /**
     * getStarPushIncomeData and getStarPushIncomeData2 call different paths but decode the same
     * StarPushIncomeDataModel.
     */
    @GET("api/user/promotion/command/commission/data")
    suspend fun getStarPushIncomeData(): BaseMhxqResp<StarPushIncomeDataModel?>

    /**
     * The query map selects the page of orders.
     */
    @GET("api/user/promotion/command/order/list")
    suspend fun getStarPushOrderData(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarPushOrderInfoModel?>

    /**
     * Decodes the same model as getStarPushIncomeData.
     */
    @GET("/api/douyin/mount/commission/data/info")
    suspend fun getStarPushIncomeData2(): BaseMhxqResp<StarPushIncomeDataModel?>

    /**
     * The query map selects the page of orders.
     */
    @GET("api/douyin/mount/order/list")
    suspend fun getStarPushOrderList(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarPushOrderInfoModel?>

    /**
     * Despite the path, the totals decode into StarPushIncomeDataModel.
     */
    @GET("/api/douyin/mount/order/data/info")
    suspend fun getStarPushOrderTotalData(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarPushIncomeDataModel?>

    /**
     * getStarWithdrawLog and getStarSettleLog share one path. The second sends no query string and
     * relies on the server's defaults.
     */
    @GET("/api/douyin/mount/purse/info/list")
    suspend fun getStarWithdrawLog(@QueryMap params: Map<String, Any?>): BaseMhxqResp<MutableList<StarWithdrawLogItemModel?>?>

    /**
     * Same path as getStarWithdrawLog but with no parameters.
     */
    @GET("/api/douyin/mount/purse/info/list")
    suspend fun getStarSettleLog(): BaseMhxqResp<MutableList<StarWithdrawLogItemModel?>?>

    //是否绑定抖音
    @GET("api/douyin/mount/getBindingDouyinList")
    suspend fun getStarPushBindDouyinList(): BaseMhxqResp<List<StarPushBindDouyinModel?>?>

    /**
     * The list and its entries are nullable.
     */
    @GET("api/douyin/mount/getMiniProgramList")
    suspend fun getStarPushDouyinMiniProgramList(@QueryMap map: Map<String, Any?>): BaseMhxqResp<List<StarPushTheatreModel?>?>

    /**
     * The data decodes into the same PlayletListBean used by the playlet list endpoints.
     */
    @GET("api/douyin/mount/getTaskList")
    suspend fun getStarPushDouyinTaskPlayletList(@QueryMap map: Map<String, Any?>): BaseMhxqResp<PlayletListBean?>

    /**
     * The reply data is a nullable string.
     */
    @GET("api/douyin/mount/getAgentLink2")
    suspend fun getStarPushDouyinLink(@QueryMap map: Map<String, Any?>): BaseMhxqResp<String?>

    /**
     * This endpoint uses BaseResp, while the star-push link endpoints around it use BaseMhxqResp.
     */
    @GET("/api/mf/my/get/link")
    suspend fun getStarPushAppletLink(@QueryMap map: Map<String, Any?>): BaseResp<String?>

    /**
     * The data decodes into SubPlayletDetailByIdModel.
     */
    @GET("api/drama/detail")
    suspend fun getSubscribePlayletDetail(@QueryMap map: Map<String, Any?>): BaseResp<SubPlayletDetailByIdModel?>

    /**
     * The reply data is a nullable string in the BaseMhxqResp envelope.
     */
    @GET("/api/mf/yk/get/link")
    suspend fun getStarPushYkDouyinLink(@QueryMap map: Map<String, Any?>): BaseMhxqResp<String?>

    /**
     * getStarPushRealizedData, getStarPushNovelData and getStarPushOrderTotalData all decode
     * StarPushIncomeDataModel from different paths.
     */
    @GET("/api/douyin/mount/realization/data/info")
    suspend fun getStarPushRealizedData(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarPushIncomeDataModel?>

    //小说推广订单统计信息
    @GET("/api/douyin/mount/fiction/order/data/info")
    suspend fun getStarPushNovelData(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarPushIncomeDataModel?>

    /**
     * The query map selects the page of orders.
     */
    @GET("/api/douyin/mount/realization/order/list")
    suspend fun getStarPushRealizedOrderList(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarPushOrderInfoModel?>

    /**
     * The query map selects which invite records are returned.
     */
    @GET("api/user/promotion/command/invite/user/data")
    suspend fun getStarPushInviteLog(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarPushInviteInfoModel?>

    /**
     * The reply data is a nullable string.
     */
    @GET("api/user/promotion/command/getCommand")
    suspend fun getStarPushCommand(@QueryMap params: Map<String, Any?>): BaseMhxqResp<String?>

    /**
     * getStarPushDyOrder decodes a StarPushOrderInfoModel, while getStarPushDyOrderDetail on the
     * total-data path decodes a nullable list.
     */
    @GET("api/user/promotion/command/dy/video/data")
    suspend fun getStarPushDyOrder(@QueryMap params: Map<String, Any?>): BaseMhxqResp<StarPushOrderInfoModel?>

    /**
     * The list and its entries are nullable.
     */
    @GET("api/user/promotion/command/dy/video/total/data")
    suspend fun getStarPushDyOrderDetail(@QueryMap params: Map<String, Any?>): BaseMhxqResp<List<StarPushDyOrderDetailModel?>?>

    //邀请
    @POST("api/mine/index/inviteQrcode")
    suspend fun getAppQrcode(): BaseResp<String?>

    //我的账户
    @GET("/api/shenling/wallet/info")
    suspend fun getMyWalletInfo(): BaseResp<MyWalletInfoModel?>

    //分享海报
    @GET("api/mine/recommendation/task/poster/list")
    suspend fun getSharePoster(): BaseResp<SharePosterModel?>

    /**
     * The configuration is decoded into CrocodileConfigModel.
     */
    @GET("/api/shenling/goods/config")
    suspend fun crocodileCardPrice(): BaseResp<CrocodileConfigModel?>

    //投喂crocodile
    @POST("/api/shenling/goods/feed")
    suspend fun feed(@Body req: FeedReq): BaseResp<Boolean?>

    /**
     * ActiveGift is used here as a response type although it lives in the request package.
     */
    @GET("/api/mine/index/showGift")
    suspend fun getActiveGift(): BaseResp<ActiveGift?>

    /**
     * Values are typed non-null Any, so the null-entry rule from bindInvitationCode holds at
     * compile time here.
     */
    @GET("api/mf/user/activity/add")
    suspend fun activityAdd(@QueryMap map: Map<String, Any>): BaseResp<PublicResult?>

    //点击领取
    @POST("/api/mine/index/receiveGift")
    suspend fun getReceiveActiveGift(): BaseResp<ReceiveActiveGift?>

    //提现提交收益信息
    @POST("/api/drama/receiveStatus")
    suspend fun getReceiveStatus(@Body req: IncomeDetailListReq): BaseResp<Boolean?>

    //赠送crocodile
    @POST("/api/shenling/user/gift/bigbang")
    suspend fun giveCrocodile(@Body req: ActiveCrocodileCardReq): BaseResp<String?>

    //购买crocodile
    @POST("/api/shenling/goods/buy")
    suspend fun buyCrocodileCard(): BaseResp<CrocodileCardPic?>

    /**
     * The fee comes back decoded into FeeModel.
     */
    @GET("/api/shenling/user/gift/bigbang/fee")
    suspend fun giveCrocodileFee(): BaseResp<FeeModel?>

    /**
     * A LinkedHashMap iterates in insertion order, so a converter that writes map entries as it
     * iterates emits the JSON fields in the order they were put.
     */
    @POST("api/mf/advertising/integral/unlock/video")
    suspend fun getUnlockVideoJiFen(@Body params: LinkedHashMap<String, Any>): BaseResp<PublicResult?>

    /**
     * newPlayletPerkConfirm posts a NewPlayletPerkConfirmReq body and decodes ReceiveRedModel.
     * playletPerkConfirm below sends its data as a query string and gets only a string.
     */
    @POST("/api/drama/receivePurse")
    suspend fun newPlayletPerkConfirm(@Body req: NewPlayletPerkConfirmReq): BaseResp<ReceiveRedModel?>

    /**
     * The list and its entries are nullable.
     */
    @GET("/api/shenling/wallet/grant/playletMoney")
    suspend fun playletPerkList(@QueryMap params: Map<String, Any?>): BaseResp<List<PlayletPerkInfoModel?>?>

    //点击领取
    @GET("/api/shenling/wallet/purse")
    suspend fun playletPerkConfirm(@QueryMap params: Map<String, Any?>): BaseResp<String?>

    /**
     * The body is a PayForUnlockOrVipReq and the reply is a nullable string.
     */
    @POST("api/mf/advertising/integral/pay")
    suspend fun unlockPlay(@Body req: PayForUnlockOrVipReq): BaseResp<String?>

    /**
     * Like getServiceCharge, this returns the charge as a string in the BaseMhxqResp envelope.
     */
    @GET("/api/shenling/recreation/baby/getServiceCharge")
    suspend fun vipServiceCharge(): BaseMhxqResp<String?>

}

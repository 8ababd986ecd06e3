/*
 * Declares the HTTP contract that Retrofit turns into network calls for the client: each abstract
 * method becomes one POST request, and the caller receives the reply as an RxJava 3 Observable.
 * Except for three methods that take a whole URL through @Url, every route starts with a
 * caller-supplied {basePath} segment followed by a fixed /api/v2 or /party/v2 path. Every method
 * also takes a header map built by the caller, and most take a single request object as the body.
 * Some methods add a static enc header, and several routes are declared more than once with
 * different request or reply types.
 */
package com.alpha.origin.network;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import io.reactivex.rxjava3.core.Observable;

import com.alpha.origin.entity.agent.AgentBalanceDetailPage;
import com.alpha.origin.entity.agent.AgentBettingPage;
import com.alpha.origin.entity.agent.AgentDescription;
import com.alpha.origin.entity.agent.BonusGroup;
import com.alpha.origin.entity.agent.ExpandPage;
import com.alpha.origin.entity.agent.ExpandPlatformTypes;
import com.alpha.origin.entity.agent.ExpandResult;
import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.agent.RandomExpand;
import com.alpha.origin.entity.agent.SubuserPage;
import com.alpha.origin.entity.agent.SubuserRebate;
import com.alpha.origin.entity.agent.SubuserReport;
import com.alpha.origin.entity.agent.SubuserTeamReport;
import com.alpha.origin.entity.agent.TeamReport;
import com.alpha.origin.entity.agent.TeamSubuserPage;
import com.alpha.origin.entity.banker.BankerProfitPage;
import com.alpha.origin.entity.banker.BankerQueue;
import com.alpha.origin.entity.banker.BankerDetail;
import com.alpha.origin.entity.betting.LotteryRecordResponse;
import com.alpha.origin.entity.banker.BankerQueueState;
import com.alpha.origin.entity.banker.LotteryRoom;
import com.alpha.origin.entity.banker.LotteryRoomInfo;
import com.alpha.origin.entity.banker.RoomArea;
import com.alpha.origin.entity.banker.RoomBankerInfo;
import com.alpha.origin.entity.banker.RoomLottery;
import com.alpha.origin.entity.banker.RoomNotice;
import com.alpha.origin.entity.banker.RoomStatus;
import com.alpha.origin.entity.betting.BetPlay;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.entity.betting.LotteryDetail;
import com.alpha.origin.entity.betting.LotteryTypeResult;
import com.alpha.origin.entity.betting.LotteryRecordPage;
import com.alpha.origin.entity.betting.LotteryRecordPageV2;
import com.alpha.origin.entity.borrow.BorrowPage;
import com.alpha.origin.entity.borrow.JiebeiInfo;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.charge.PayTypeGroup;
import com.alpha.origin.entity.chat.BetPlan;
import com.alpha.origin.entity.chat.ChatAdmin;
import com.alpha.origin.entity.chat.ChatPeopleCount;
import com.alpha.origin.entity.chat.ConversationItem;
import com.alpha.origin.entity.chat.ChatRank;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.ChatRoomList;
import com.alpha.origin.entity.chat.ChatRecordPage;
import com.alpha.origin.entity.chat.CustomerService;
import com.alpha.origin.entity.chat.BetOrderResponse;
import com.alpha.origin.entity.chat.LotteryChatRooms;
import com.alpha.origin.entity.chat.LotteryRecord;
import com.alpha.origin.entity.chat.RedPacketChatConfig;
import com.alpha.origin.entity.chat.RedPacketInfo;
import com.alpha.origin.entity.chat.RedPacketPage;
import com.alpha.origin.entity.chat.RedPacketResult;
import com.alpha.origin.entity.chat.RongTokenInfo;
import com.alpha.origin.entity.chat.SendRedPacketResult;
import com.alpha.origin.entity.chat.ShareAllowState;
import com.alpha.origin.entity.chat.TodayBetWin;
import com.alpha.origin.entity.chat.BettingSummary;
import model.BettingListResponse;
import request.BettingRecordQuery;
import request.ShareBettingRecordRequest;
import request.ShareRoomRequest;
import com.alpha.origin.entity.chat.UnclaimedRedpacketInfo;
import com.alpha.origin.entity.chat.UserInfo;
import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.chess.GameBettingPage;
import com.alpha.origin.entity.chess.GameLaunchResult;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.entity.chess.TransformPage;
import com.alpha.origin.entity.game.GameList;
import com.alpha.origin.entity.game.GameListPage;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.game.GameInfo;
import com.alpha.origin.entity.game.GameSearchResult;
import com.alpha.origin.entity.helpCenter.ExperienceSignInfo;
import com.alpha.origin.entity.helpCenter.LineTimingResponse;
import com.alpha.origin.entity.helpCenter.LineInfo;
import com.alpha.origin.entity.helpCenter.HelpEssay;
import com.alpha.origin.entity.helpCenter.HelpGuide;
import com.alpha.origin.entity.helpCenter.HelpGuideGroup;
import com.alpha.origin.entity.helpCenter.HelpPageResult;
import com.alpha.origin.entity.homepage.ActivityPrize;
import com.alpha.origin.entity.homepage.ApiResult;
import com.alpha.origin.entity.homepage.AppVersionInfo;
import com.alpha.origin.entity.homepage.BalanceDetailPage;
import com.alpha.origin.entity.homepage.BankFromInfo;
import com.alpha.origin.entity.homepage.BankOption;
import com.alpha.origin.entity.homepage.BetListPage;
import com.alpha.origin.entity.homepage.DictItemList;
import com.alpha.origin.entity.homepage.DiscountActivity;
import com.alpha.origin.entity.homepage.DiscountActivityPage;
import com.alpha.origin.entity.homepage.HandsfeeRecharge;
import com.alpha.origin.entity.homepage.HeadImage;
import com.alpha.origin.entity.homepage.HomeGameList;
import com.alpha.origin.entity.homepage.HomeDataResponse;
import com.alpha.origin.entity.homepage.ShortcutEntity;
import com.alpha.origin.entity.homepage.LoginResult;
import com.alpha.origin.entity.homepage.ItemKeyInfo;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.entity.homepage.LotteryPlayList;
import com.alpha.origin.entity.homepage.LotteryTypeRules;
import com.alpha.origin.entity.homepage.PlayAccount;
import com.alpha.origin.entity.homepage.PrizeRanking;
import com.alpha.origin.entity.homepage.QrsAndServicesEntity;
import com.alpha.origin.entity.homepage.RechargePage;
import com.alpha.origin.entity.homepage.RegisterResult;
import com.alpha.origin.entity.homepage.TakeFeePage;
import com.alpha.origin.entity.homepage.UniversalBank;
import com.alpha.origin.entity.homepage.SimpleResult;
import com.alpha.origin.entity.homepage.BalanceInfo;
import com.alpha.origin.entity.homepage.UserMessagePage;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.live.LiveItem;
import com.alpha.origin.entity.live.LiveRsp;
import com.alpha.origin.entity.lottery.Lottery;
import com.alpha.origin.entity.lottery.PrizeHistoryPage;
import com.alpha.origin.entity.lottery.PrizeList;
import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.entity.personal.CourtesyPage;
import com.alpha.origin.entity.personal.PrizeSummary;
import com.alpha.origin.entity.personal.FavoriteLottery;
import com.alpha.origin.entity.personal.FeedbackPage;
import com.alpha.origin.entity.personal.GiftItem;
import com.alpha.origin.entity.personal.LoginLogEntry;
import com.alpha.origin.entity.personal.UnreadMessageState;
import com.alpha.origin.entity.redEnvelope.HbGameInfo;
import com.alpha.origin.entity.redEnvelope.HbLite;
import com.alpha.origin.entity.redEnvelope.HbRoomPage;
import com.alpha.origin.entity.redEnvelope.HbSendResult;
import com.alpha.origin.entity.redEnvelope.HbStatus;
import com.alpha.origin.entity.redEnvelope.HbType;
import com.alpha.origin.entity.redEnvelope.HbUserInfo;
import com.alpha.origin.entity.trend.OpenCodePage;
import com.alpha.origin.entity.trend.TrendDisplays;
import com.alpha.origin.entity.trend.TrendLotteries;

import java.util.List;
import java.util.Map;

import app.request.AccountBindRequest;
import request.CourtesyListRequest;
import app.request.ActivityPrizeRequest;
import app.request.AddSubuserRequest;
import app.request.AgentBalanceRequest;
import app.request.AnnounceListRequest;
import app.request.BalanceDetailRequest;
import app.request.BanUserRequest;
import app.request.BankNoRequest;
import app.request.BankSmsRequest;
import app.request.BankerProfitRequest;
import app.request.BankerQueueRequest;
import app.request.BecomeBankerRequest;
import app.request.BetListRequest;
import app.request.BetPlanBodyRequest;
import app.request.BettingIdRequest;
import app.request.BettingListRequest;
import app.request.BettingRequest;
import app.request.BindBankRequest;
import app.request.BonusGroupInfo;
import app.request.BorrowRequest;
import app.request.CancelBettingRequest;
import app.request.CategoryRequest;
import app.request.ChargeRequest;
import app.request.ChatRankRequest;
import app.request.ChatRoomIdRequest;
import app.request.ConductPageRequest;
import app.request.CourtesyDetailRequest;
import request.ClaimCourtesyRequest;
import app.request.DeleteExpandRequest;
import app.request.DescriptionRequest;
import app.request.DictItemRequest;
import app.request.DiscountActivityRequest;
import app.request.DiscountListRequest;
import app.request.TimeRangePage;
import app.request.FavoriteDeleteRequest;
import app.request.FavoriteListRequest;
import app.request.FavoriteSaveRequest;
import app.request.FeedbackListRequest;
import app.request.FeedbackRequest;
import app.request.BettingRequest;
import app.request.GameLaunchRequest;
import app.request.GameListRequest;
import app.request.GameRecordRequest;
import app.request.GameSearchRequest;
import app.request.HbGameRequest;
import app.request.HbLiteRequest;
import app.request.HbRequest;
import app.request.HbRoomListRequest;
import app.request.HbSendRequest;
import app.request.ApiLineRequest;
import app.request.HomeListRequest;
import app.request.IconRelationRequest;
import app.request.IdRequest;
import app.request.ImageUrl;
import app.request.InvitedRequest;
import app.request.KeywordRequest;
import app.request.LaterFourQuery;
import app.request.ListPageRequest;
import app.request.LoginRequest;
import app.request.LotteryDetailRequest;
import app.request.LotteryIdRequest;
import app.request.LotteryLimit;
import app.request.LotteryRecordRequest;
import app.request.LotteryRef;
import app.request.LotteryTypeRequest;
import app.request.ModifyExpandRequest;
import app.request.ModifyPasswordRequest;
import app.request.NetworkListRequest;
import app.request.NickNameRequest;
import app.request.OpenCodeRequest;
import app.request.OrderImage;
import app.request.PageQuery;
import app.request.PayPasswordRequest;
import app.request.PayVerifyRequest;
import app.request.PeriodQuery;
import app.request.PhoneCaptchaRequest;
import app.request.PlatformRequest;
import app.request.PlayLayoutRequest;
import app.request.PlayListRequest;
import app.request.PrizeHistoryRequest;
import app.request.RebateRequest;
import app.request.RechargeListRequest;
import app.request.RechargeOrder;
import app.request.RecordRequest;
import app.request.RedPacketOpenRequest;
import app.request.RegisterRequest;
import app.request.RepaymentRequest;
import app.request.ResetPasswordRequest;
import app.request.RongTokenRequest;
import app.request.RoomLotteryQuery;
import app.request.RoomPasswordRequest;
import app.request.RoomRate;
import app.request.RoomRecordRef;
import app.request.RoomRequest;
import app.request.SendRedPacketRequest;
import app.request.ShareCheckRequest;
import app.request.ShareRecordRequest;
import app.request.SignInRequest;
import app.request.SmsAreaRequest;
import app.request.StrategyRequest;
import app.request.SubuserIncomeRequest;
import app.request.SubuserListRequest;
import app.request.SubuserReportRequest;
import app.request.TakeFeeListRequest;
import app.request.TeamSubuserRequest;
import app.request.TimeRangeQuery;
import app.request.TradeRecordQuery;
import app.request.TransformRequest;
import app.request.UpdateNameRequest;
import app.request.UserBonusGroup;
import app.request.UserMessageRequest;
import app.request.UserRequest;
import app.request.VerifyCodeRequest;
import app.request.VersionRequest;
import app.request.WithdrawRequest;
import app.request.YebTransformRequest;
import app.request.YunXinPhoneRequest;

import response.ApiResponse;
import base.BaseData;
import base.PageList;
import response.TokenResponse;
import bet.BettingInfo;
import bet.BettingInfoPage;
import dragon.DragonItem;
import model.LotteryResult;
import upload.UploadFile;
import verify.SmsResult;
import verify.UserCodeResult;
import app.entity.MyStrategyEntity;
import app.entity.StrategyEntity;
import app.entity.StrategyRecordEntity;
import wealth.YebInfo;
import wealth.YebInterest;
import wealth.YebTradePage;
import app.model.EmptyResult;
import app.request.CancelBettingRecordRequest;
import app.request.ChatMemberRequest;
import app.request.ChatRoomRequest;
import app.request.ItemListRequest;
import app.request.LotteryNumRequest;
import app.request.JoinQueueRequest;
import app.request.DictRequest;
import com.alpha.origin.entity.homepage.QuickConversationList;
import app.request.MenuLink;
import app.request.RoomIdRequest;
import app.request.RoomRecordRequest;
import app.request.VerifySmsRequest;
import app.response.CommonResult;
import com.alpha.origin.entity.banker.BankerActionResult;
import com.alpha.origin.entity.banker.BankerCheckResult;
import com.alpha.origin.entity.banker.BankerRoomEntity;
import com.alpha.origin.entity.betting.BetRecordList;
import com.alpha.origin.entity.betting.BettingRecordPage;
import com.alpha.origin.entity.chat.ChatMemberInfo;
import com.alpha.origin.entity.chat.ChatResponse;
import com.alpha.origin.entity.chat.RoomUserInfo;
import com.alpha.origin.entity.homepage.BalanceInfo;
import com.alpha.origin.entity.homepage.QuickConversationResult;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.entity.lottery.LotteryListEntity;
import response.BaseResponse;
import response.ResponseData;

/**
 * Retrofit builds an implementation of this interface at runtime and parses each method's
 * annotations the first time that method is called. A malformed declaration therefore fails on its
 * first call rather than at startup, unless eager validation is turned on. Every reply except
 * querySingleGameSearch is wrapped in ApiResponse. With Retrofit's RxJava 3 adapter, an HTTP
 * status outside 200 to 299 reaches the subscriber as an HttpException through onError. The
 * request is only sent once the Observable is subscribed, and each further subscription sends it
 * again.
 */
public interface  ApiService {


//     APP版本检测接口
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/app/getLatestVersion")
    Observable<ApiResponse<AppVersionInfo>> getLatestVersion(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body VersionRequest versionRequest
    );

    /**
     * Sends the static enc header alongside whatever the map holds. Retrofit adds both, so a map
     * entry with the same name becomes a second header rather than replacing it. getConfigList
     * further down posts to the same route without the enc header and reads the same list type.
     * The fully qualified ConfigItem here is the same class as the imported one.
     */
    @POST("/{basePath}/api/v2/sysDict/querySystemConfig")
    @Headers({"enc: enc"})  // 使用字符串格式 "key: value"
    Observable<ApiResponse<List<com.alpha.origin.entity.personal.ConfigItem>>> querySystemConfig(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );


    @POST("/{basePath}/api/v2/user/findUserLoginLog")
    Observable<ApiResponse<List<LoginLogEntry>>> findUserLoginLog(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );


    @POST("/{basePath}/api/v2/user/sendCodeForWallet")
    Observable<ApiResponse<UniversalBank>> sendCodeForWallet(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body PayVerifyRequest walletBindRequest
    );

    /**
     * bindWallet, sendCodeForWallet, getWalletInfo and unbindWallet all post a PayVerifyRequest,
     * so one request class serves four wallet routes; the type does not fix which of its fields
     * each route needs. sendCodeForWallet and bindWallet both read a UniversalBank reply,
     * getWalletInfo reads PayChannelInfo and unbindWallet reads SimpleResult.
     */
    @POST("/{basePath}/api/v2/user/bindWallet")
    Observable<ApiResponse<UniversalBank>> bindWallet(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body PayVerifyRequest request
    );

    @POST("/{basePath}/api/v2/agent/queryAgentBalanceDetailList")
    Observable<ApiResponse<AgentBalanceDetailPage>> queryAgentBalanceDetailList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body AgentBalanceRequest request
    );

    @POST("/{basePath}/api/v2/user/getWalletInfo")
    Observable<ApiResponse<PayChannelInfo>> getWalletInfo(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body PayVerifyRequest request
    );

    @POST("/{basePath}/api/v2/user/unbindWallet")
    Observable<ApiResponse<SimpleResult>> unbindWallet(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body PayVerifyRequest request
    );

    /**
     * Posts a BalanceDetailRequest and reads one BalanceDetailPage. The agent-level counterpart,
     * queryAgentBalanceDetailList, uses separate request and page types, so a change to one pair
     * does not carry over to the other.
     */
    @POST("/{basePath}/api/v2/user/queryBalanceDetailList")
    Observable<ApiResponse<BalanceDetailPage>> queryBalanceDetailList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body BalanceDetailRequest request
    );

    /**
     * Takes no body, so the request depends only on the path segment and the headers in the map.
     * Retrofit copies each map entry into a header; a null map, or a null key or value inside it,
     * makes the call fail with IllegalArgumentException.
     */
    @POST("/{basePath}/api/v2/home/index")
    Observable<ApiResponse<HomeDataResponse>> queryHomeIndex(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );


    /**
     * Written on one line but built the same way as the multi-line methods: no body, and a list of
     * ItemKeyInfo as the payload.
     */
    @POST("/{basePath}/api/v2/home/getLogos")
    Observable<ApiResponse<List<ItemKeyInfo>>> getLogos(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * Unlike getCourtesy, this posts a CourtesyDetailRequest from app.request and sends no enc
     * header. The reply is a plain list of GiftItem rather than a page object.
     */
    @POST("/{basePath}/api/v2/user/courtesy/getDetail")
    Observable<ApiResponse<List<GiftItem>>> queryCourtesyDetail(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body CourtesyDetailRequest request
    );

    /**
     * Retrofit sends the route text exactly as written, including balanceAdnSign, so renaming the
     * method is harmless but editing the string changes the request. getUserProfile declares the
     * identical route with the same reply type and no body, so the two methods send the same
     * request.
     */
    @POST("/{basePath}/api/v2/user/balanceAdnSign")
    Observable<ApiResponse<UserProfile>> queryBalanceAndSign(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );
    /**
     * Posts with no body but with the enc header, and reads one MyStrategyEntity.
     * queryStrategyRecordList next to it follows the same pattern but reads a list of
     * StrategyRecordEntity.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/strategy/queryMyStrategyRecord")
    Observable<ApiResponse<MyStrategyEntity>> queryMyStrategyRecord(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params

    );

    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/strategy/queryStrategyRecordList")
    Observable<ApiResponse<List<StrategyRecordEntity>>> queryStrategyRecordList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params

    );
    /**
     * The body type ClaimCourtesyRequest comes from the request package rather than app.request.
     * The call adds the enc header, and the reply is a PrizeSummary.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/user/get/courtesy")
    Observable<ApiResponse<PrizeSummary>> getCourtesy(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ClaimCourtesyRequest request);


    /**
     * Also takes a body from the request package, CourtesyListRequest, and reads a CourtesyPage.
     * No enc header is attached here, unlike getCourtesy.
     */
    @POST("/{basePath}/api/v2/user/activity/courtesy")
    Observable<ApiResponse<CourtesyPage>> queryCourtesyActivity(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body CourtesyListRequest request
    );

    /**
     * Posts with no body and reads an UnreadMessageState. This route is separate from
     * queryUserMessage below, which sends the enc header, posts a UserMessageRequest and reads a
     * whole UserMessagePage.
     */
    @POST("/{basePath}/api/v2/user/isqueryUserMessage")
    Observable<ApiResponse<UnreadMessageState>> isqueryUserMessage(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    /**
     * getServiceInfo, queryQrsAndServices and getQrsAndServices declare this same route, each with
     * no body and the same QrsAndServicesEntity reply. Any of the four methods therefore sends an
     * identical request.
     */
    @POST("/{basePath}/api/v2/cms/queryQrcodesAndServicer")
    Observable<ApiResponse<QrsAndServicesEntity>> queryQrcodesAndServicer(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );



    /**
     * getUserInfo further down posts the same UserRequest class to the same route and reads the
     * same UserInfo type. UserRequest is also the body for queryUnclaimedRedpacket, queryChatAdmin
     * and getUnclaimedRedPackets, so a change to that class reaches all of these routes.
     */
    @POST("/{basePath}/api/v2/user/queryUserInfo")
    Observable<ApiResponse<UserInfo>> queryUserInfo(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body UserRequest request
    );

    @POST("/{basePath}/api/v2/lottery/queryLotteryTypeRuleList")
    Observable<ApiResponse<LotteryTypeRules>> queryLotteryTypeRuleList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    /**
     * StrategyRequest is shared with buyStrategy, which posts to a different route under the enc
     * header and reads only BaseData. This method reads a StrategyEntity.
     */
    @POST("/{basePath}/api/v2/strategy/getStrategySetting")
    Observable<ApiResponse<StrategyEntity>> getStrategySetting(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body StrategyRequest request
    );


    @POST("/{basePath}/api/v2/agent/queryAgentBettingList")
    Observable<ApiResponse<AgentBettingPage>> queryAgentBettingList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body RecordRequest req
    );


    /**
     * Reads a List of Integer as the payload and posts a SignInRequest. The sign method itself is
     * a separate route that takes no body and reads ExperienceSignInfo.
     */
    @POST("/{basePath}/api/v2/user/getUserSignMonth")
    Observable<ApiResponse<List<Integer>>> getUserSignMonth(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body SignInRequest req
    );

    //下单
    @POST("/{basePath}/api/v2/lottery/betting")
    @Headers({"enc: enc"})
    Observable<ApiResponse<Double>> order(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body BettingRequest bettingRequest
    );


    //取消下单
    @POST("/{basePath}/api/v2/betting/cancleBettingRecord")
    @Headers({"enc: enc"})
    Observable<ApiResponse<BaseData>> cancleBettingRecord(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body CancelBettingRequest cancleBettingRequest
    );


    //钱包查询
    @POST("/{basePath}/api/v2/user/queryBalance")
    Observable<ApiResponse<BalanceInfo>> queryUserBalance(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    /**
     * queryLotUserCodeQuantity and queryLotUserBankInfo post to different routes but read the same
     * WithdrawConfig type, both with the enc header and no body. getWithdrawConfig and
     * getWithdrawInfo further down also read WithdrawConfig, from a third route and without enc.
     */
    @POST("/{basePath}/api/v2/user/queryLotUserCodeQuantity")
    @Headers({"enc: enc"})
    Observable<ApiResponse<WithdrawConfig>> queryLotUserCodeQuantity(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    @POST("/{basePath}/api/v2/user/queryLotUserBankInfo")
    @Headers({"enc: enc"})
    Observable<ApiResponse<WithdrawConfig>> queryLotUserBankInfo(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    //头像列表查询
    @POST("/{basePath}/api/v2/cms/headImg")
    Observable<ApiResponse<List<HeadImage>>> queryHeadImg(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );


    /**
     * The enc header and a UserMessageRequest body go with this route, and the payload is a
     * UserMessagePage. The message-flag route isqueryUserMessage above is a different path.
     */
    @POST("/{basePath}/api/v2/user/queryUserMessage")
    @Headers({"enc: enc"})
    Observable<ApiResponse<UserMessagePage>> queryUserMessage(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body UserMessageRequest userMessageRequest
    );


    //头像上传
    @Headers({"enc: enc"})
    @POST("/{basePath}/api/v2/user/updateUserImg")
    Observable<ApiResponse<BaseData>> updateUserImg(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body ImageUrl img
    );

    //昵称修改
    @Headers({"enc: enc"})
    @POST("/{basePath}/api/v2/user/updateNickName")
    Observable<ApiResponse<BaseResponse>> updateNickName(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body NickNameRequest nickName
    );

    //姓名修改
    @Headers({"enc: enc"})
    @POST("/{basePath}/api/v2/user/updateName")
    Observable<ApiResponse<BaseData>> updateName(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body UpdateNameRequest updateNameRequest
    );

    //平台游戏账号查询
    @POST("/{basePath}/api/v2/user/getPlayAccount")
    Observable<ApiResponse<PlayAccount>> queryPlayAccount(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    //用户签到
    @Headers({"enc: enc"})
    @POST("/{basePath}/api/v2/user/sign")
    Observable<ApiResponse<ExperienceSignInfo>> sign(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    /**
     * Posts a LotteryDetailRequest and reads one LotteryDetail. This V2 route is the only lottery
     * detail route declared in the interface.
     */
    @POST("/{basePath}/api/v2/lottery/getLotteryDetailV2")
    Observable<ApiResponse<LotteryDetail>> getLotteryDetailV2(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body LotteryDetailRequest request
    );

    //用户取现记录
    @POST("/{basePath}/api/v2/user/queryTakeFeeList")
    Observable<ApiResponse<TakeFeePage>> queryTakeFeeList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body TakeFeeListRequest req
    );

    /**
     * A FeedbackListRequest body reads a FeedbackPage. addCustomerFeedback writes to its own add
     * route, posting a FeedbackRequest under the enc header.
     */
    @POST("/{basePath}/api/v2/user/queryCustomerFeedbackList")
    Observable<ApiResponse<FeedbackPage>> queryCustomerFeedbackList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body FeedbackListRequest req
    );
    /**
     * Posts a TimeRangePage request and reads ExpandResult, the same reply type that addExpand
     * returns. deleteExpand and modifyExpand use their own request types and read only BaseData.
     */
    @POST("/{basePath}/api/v2/user/queryUserExpandList")
    Observable<ApiResponse<ExpandResult>> queryUserExpandList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body TimeRangePage req
    );


    //用户充值记录
    @POST("/{basePath}/api/v2/user/queryRechargeList")
    Observable<ApiResponse<RechargePage>> queryRechargeList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body RechargeListRequest req
    );

    /**
     * No body; the payload is a list of PayTypeGroup, so the request carries only the path segment
     * and headers.
     */
    @POST("/{basePath}/api/v2/user/getUsablePayType")
    Observable<ApiResponse<List<PayTypeGroup>>> queryUsablePayType(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );
    /**
     * The V2 record list posts the same LotteryRecordRequest class as queryLotteryRecordList. It
     * goes to a different route, however, and reads LotteryRecordPageV2 instead of
     * LotteryRecordPage.
     */
    @POST("/{basePath}/api/v2/lottery/queryLotteryRecordListV2")
    Observable<ApiResponse<LotteryRecordPageV2>> queryLotteryRecordListV2(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body LotteryRecordRequest request
    );
    //红包信息查询
    @POST("/{basePath}/api/v2/user/redpacketStatus")
    Observable<ApiResponse<RedPacketInfo>> queryRedpacketStatus(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RedPacketOpenRequest req);

    //领取红包
    @Headers({"enc: enc"})
    @POST("/{basePath}/api/v2/user/receiveRedpacket")
    Observable<ApiResponse<RedPacketResult>> receiveRedpacket(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body RedPacketOpenRequest req);

    /**
     * Reads UnclaimedRedpacketInfo for a UserRequest. getUnclaimedRedpackets further down reads
     * the same type from a different route, with a request.RedPacketRequest body.
     */
    @POST("/{basePath}/api/v2/user/queryUnclaimedRedpacket")
    Observable<ApiResponse<UnclaimedRedpacketInfo>> queryUnclaimedRedpacket(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body UserRequest req
    );





    /**
     * ListPageRequest is also the body of getLotChatVideoList, so the same paging request class
     * drives both this essay list and the chat video list.
     */
    @POST("/{basePath}/api/v2/cms/queryAdvisoryEssayList")
    Observable<ApiResponse<HelpPageResult>> queryAdvisoryEssayList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body ListPageRequest req
    );
    /**
     * IdRequest is shared with queryHelpCenterGuideListById. Each route reads what it needs from
     * the same class, returning one HelpEssay here and a list of HelpGuide there.
     */
    @POST("/{basePath}/api/v2/cms/queryAdvisoryEssayById")
    Observable<ApiResponse<HelpEssay>> queryAdvisoryEssayById(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body IdRequest req
    );

    /**
     * The body is a RequestBody, the only body type here that is not from app.request or base. The
     * reply is a list of UploadFile.
     */
    @POST("/{basePath}/api/v2/cms/qiniuUpload")
    Observable<ApiResponse<List<UploadFile>>> qiniuUpload(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body RequestBody query
    );
    @POST("/{basePath}/api/v2/cms/queryHelpCenterByIdGuideList")
    Observable<ApiResponse<List<HelpGuide>>> queryHelpCenterGuideListById(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body IdRequest req
    );
    /**
     * KeywordRequest carries the search text. The reply is a list of HelpGuideGroup rather than
     * the flat HelpGuide list returned by the id lookup.
     */
    @POST("/{basePath}/api/v2/cms/queryHelpCenterByNameGuideList")
    Observable<ApiResponse<List<HelpGuideGroup>>> queryHelpCenterByNameGuideList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body KeywordRequest keywordQry
    );

    @Headers({"enc: enc"})
    @POST
    Observable<ApiResponse<LineTimingResponse>> queryHelpCenterDetail(
            @HeaderMap Map<String, String> params,
            @Url String url
    );

    @Headers({ "enc: enc"})
    @POST
    Observable<ApiResponse<List<LineInfo>>> queryHelpCenterList(
            @HeaderMap Map<String, String> params,
            @Body ApiLineRequest req,
            @Url String url
    );

    @Headers({"enc: enc"})
    @POST
    Observable<ApiResponse<List<ConfigItem>>> fetchUrlItems(
            @HeaderMap Map<String, String> params,
            @Url String apiUrl  // 动态完整URL
    );

    @POST("/{basePath}/api/v2/cms/agentDescription")
    Observable<ApiResponse<List<AgentDescription>>> queryAgentDescription(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body DescriptionRequest req
    );

    /**
     * Posts an AnnounceListRequest and reads a BetListPage from the homepage package.
     */
    @POST("/{basePath}/api/v2/cms/queryAnnounceEssayList")
    Observable<ApiResponse<BetListPage>> queryAnnounceEssayList(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body AnnounceListRequest req
    );

    @POST("/{basePath}/api/v2/trend/queryAllLotterys")
    Observable<ApiResponse<TrendLotteries>> queryAllLotterys(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    /**
     * queryAllLotterys above takes no body, while this method posts a LotteryIdRequest. Each reads
     * its own trend-package type, TrendLotteries or TrendDisplays.
     */
    @POST("/{basePath}/api/v2/trend/queryAllDisplays")
    Observable<ApiResponse<TrendDisplays>> queryAllDisplays(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body LotteryIdRequest req
    );

    /**
     * Sends the enc header and an ActivityPrizeRequest body; the payload is one ActivityPrize.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/cms/confirmActivityPrize")
    Observable<ApiResponse<ActivityPrize>> confirmActivityPrize(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body ActivityPrizeRequest req
    );


    /**
     * The route is spelled bandingBankInfo while the method is named bindBankInfo. Retrofit sends
     * the annotation text, so the method name can change freely, but changing the path string
     * changes the request.
     */
    @POST("/{basePath}/api/v2/user/bandingBankInfo")
    @Headers({ "enc: enc"})
    Observable<ApiResponse<BaseData>> bindBankInfo(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body BindBankRequest req
    );



    //可兑换比列
    @POST("/{basePath}/api/v2/user/queryCurrencyExchangeInfo")
    Observable<ApiResponse<ChargeInfo>> queryCurrencyExchangeInfo(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body ChargeRequest req
    );

    //货币转换查询
    @POST("/{basePath}/api/v2/user/queryCurrencyExchangeByScur")
    Observable<ApiResponse<ChargeInfo>> queryCurrencyExchangeByScur(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body ChargeRequest req
    );




    /**
     * Unbinding sends a BankSmsRequest under the enc header. The binding route above uses
     * BindBankRequest, so the two flows carry different request classes.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/user/unBindBank")
    Observable<ApiResponse<BaseData>> unBindBank(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body BankSmsRequest req
    );



    /**
     * passWordBink and passWordUserCode post different request types, AccountBindRequest and
     * LaterFourQuery. They read SmsResult and UserCodeResult from the verify package, and neither
     * sends the enc header.
     */
    @POST("/{basePath}/api/v2/user/passWordBink")
    Observable<ApiResponse<SmsResult>> passWordBink(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body AccountBindRequest req
    );

    @POST("/{basePath}/api/v2/user/passWordUserCode")
    Observable<ApiResponse<UserCodeResult>> passWordUserCode(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body LaterFourQuery req
    );


    /**
     * Posts a ResetPasswordRequest with the enc header and reads only BaseData. modifyPassword
     * further down goes through its own route and request type.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/user/resetLoginPwd")
    Observable<ApiResponse<BaseData>> resetLoginPwd(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body ResetPasswordRequest req
    );


    /**
     * updatePhone posts a PhoneCaptchaRequest under enc. bindPhone further down posts the same
     * class to a separate route without enc, and reads BaseResponse instead of BaseData.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/user/updatePhone")
    Observable<ApiResponse<BaseData>> updatePhone(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body PhoneCaptchaRequest req
    );

    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/user/deleteExpand")
    Observable<ApiResponse<BaseData>> deleteExpand(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body DeleteExpandRequest req
    );


    /**
     * Sends a BankNoRequest without the enc header and reads a BankFromInfo.
     */
    @POST("/{basePath}/api/v2/user/queryBankFrom")
    Observable<ApiResponse<BankFromInfo>> queryBankFrom(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body BankNoRequest req
    );



    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/user/addCustomerFeedback")
    Observable<ApiResponse<BaseData>> addCustomerFeedback(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body FeedbackRequest req
    );

    /**
     * No body, and the reply is TokenResponse. registerRongYunAccount is a separate route that reads
     * RongTokenInfo.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/rongyun/getToken")
    Observable<ApiResponse<TokenResponse>> getRongYunToken(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );


    /**
     * LotteryRef is shared with queryLottery, where it reads a list of Lottery; here the same body
     * type reads a list of BetPlan.
     */
    @POST("/{basePath}/api/v2/plan/queryBetplans")
    Observable<ApiResponse<List<BetPlan>>> queryBetplans(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body LotteryRef req
    );

    /**
     * queryLotteryRoomBankerInfo further down posts the same RoomRecordRef to this same route but
     * reads BankerRoomEntity instead of RoomBankerInfo. The one reply is parsed into whichever
     * type the chosen method declares.
     */
    @POST("/{basePath}/api/v2/conduct/queryLotteryRoomBankerInfo")
    Observable<ApiResponse<RoomBankerInfo>> queryRoomBankerInfo(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body RoomRecordRef req
    );

    /**
     * One endpoint serves both joining and leaving. The direction travels in JoinQueueRequest.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/conduct/joinOrQuitBankerQueue")
    Observable<ApiResponse<BankerActionResult>> joinOrQuitBankerQueue(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body JoinQueueRequest req
    );
    /**
     * Posts a LotteryLimit under the enc header and reads a LotteryRoom.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/conduct/createLotteryRoom")
    Observable<ApiResponse<LotteryRoom>> createLotteryRoom(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body LotteryLimit req
    );


    /**
     * Takes no body, and the payload is a plain String inside ApiResponse rather than an entity
     * type.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/invited/get")
    Observable<ApiResponse<String>> fetchInvitedInfo(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );
    /**
     * InvitedRequest is the body for queryChatRoomComboBox, queryChatRooms and getLotteryChatRooms
     * alike, so a change to that class reaches all three. This method reads a plain list of
     * ChatRoom, while the other two read ChatRoomList and LotteryChatRooms.
     */
    @POST("/{basePath}/api/v2/chat/queryChatRoomComboBox")
    Observable<ApiResponse<List<ChatRoom>>> queryChatRoomComboBox(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body InvitedRequest req);

    @POST("/{basePath}/api/v2/chat/queryChatRooms")
    Observable<ApiResponse<ChatRoomList>> queryChatRooms(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body InvitedRequest req
    );


    @POST("/{basePath}/api/v2/betShare/getLotteryChatRooms")
    Observable<ApiResponse<LotteryChatRooms>> getLotteryChatRooms(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body InvitedRequest req);

    @POST("/{basePath}/api/v2/user/uploadTxVoucher")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> uploadTxVoucher(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body OrderImage request);

    @POST("/{basePath}/api/v2/chat/queryChatCustComerService")
    Observable<ApiResponse<List<CustomerService>>> queryChatCustComerService(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRequest req);

    /**
     * Posts a RoomRate and reads a LiveRsp. getLiveList beside it pages with a PageQuery and reads
     * a plain list of LiveItem.
     */
    @POST("/{basePath}/api/v2/chat/getLiveRsp")
    Observable<ApiResponse<LiveRsp>> getLiveRsp(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRate roomRate);

    @POST("/{basePath}/api/v2/chat/getLiveList")
    Observable<ApiResponse<List<LiveItem>>> getLiveList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body PageQuery query);

    /**
     * Posts a LoginRequest under the enc header and reads LoginResult. getFreeTrialAccount further
     * down reads the same type without sending a body.
     */
    @POST("/{basePath}/api/v2/user/login")
    @Headers("enc: enc")
    Observable<ApiResponse<LoginResult>> login(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body LoginRequest request);

    /**
     * Has no body, so the request carries only the path segment and the headers in the map, plus
     * the enc header. The payload is BaseData.
     */
    @POST("/{basePath}/api/v2/user/loginOut")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> logout(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * sendSmsYunXinPhone and verifySmsYunXinPhone post to the same smsYunXinPhone route with the
     * same YunXinPhoneRequest class and the enc header. They differ only in the reply type,
     * SmsResult versus BaseData, so what either call does is decided by the fields set in the
     * request.
     */
    @POST("/{basePath}/api/v2/user/smsYunXinPhone")
    @Headers("enc: enc")
    Observable<ApiResponse<SmsResult>> sendSmsYunXinPhone(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body YunXinPhoneRequest yunXinPhoneRequest);

    @POST("/{basePath}/api/v2/user/smsYunXinPhone")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> verifySmsYunXinPhone(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body YunXinPhoneRequest ymAuthPhoneRequest);

    @POST("/{basePath}/api/v2/user/verifyDigiccy")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> verifyDigiccy(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body SmsAreaRequest request);

    /**
     * Posts a ModifyPasswordRequest under enc and reads BaseData.
     */
    @POST("/{basePath}/api/v2/user/modifyPassword")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> modifyPassword(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ModifyPasswordRequest modifyPasswordRequest);

    // 注册接口
    @POST("/{basePath}/api/v2/user/register")
    @Headers("enc: enc")
    Observable<ApiResponse<RegisterResult>> register(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RegisterRequest request);

    /**
     * Takes a BetPlanBodyRequest and reads a list of LotteryRecord from the chat package. The
     * other plan routes, queryBetplans and queryBetplanLotterys, read BetPlan and Lottery lists.
     */
    @POST("/{basePath}/api/v2/plan/queryBetplanBodys")
    Observable<ApiResponse<List<LotteryRecord>>> queryBetplanBodys(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BetPlanBodyRequest planStatusRequest);

    /**
     * The body is a bare BaseData rather than a dedicated request class. The reply is a PageList
     * of DragonItem, the only PageList payload in the interface.
     */
    @POST("/{basePath}/api/v2/lottery/dragon")
    Observable<ApiResponse<PageList<DragonItem>>> lotteryDragon(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BaseData dragonRequest);

    /**
     * Looks up one BettingInfo using the BettingIdRequest body. The list form is
     * queryBettingInfoList, which reads BettingInfoPage or BettingListResponse depending on the
     * overload.
     */
    @POST("/{basePath}/api/v2/betting/queryBettingInfoById")
    Observable<ApiResponse<BettingInfo>> queryBettingInfoById(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BettingIdRequest request);

    /**
     * Carries the k_2 entry, and BetOrderResponse is the reply.
     */
    @Headers({ "enc: enc"})
    @POST("/{basePath}/api/v2/betting/follow")
    Observable<ApiResponse<BetOrderResponse>> followBetting(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body BettingRequest request
    );

    // 发红包发送接口
    @POST("/{basePath}/api/v2/user/sendRedpacket")
    @Headers("enc: enc")
    Observable<ApiResponse<SendRedPacketResult>> sendRedpacket(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body SendRedPacketRequest request);

    /**
     * handsfeeRecharge and takeFee both post a WithdrawRequest under the enc header. This route
     * reads a HandsfeeRecharge, while takeFee reads only BaseData.
     */
    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/user/handsfeeRecharge")
    Observable<ApiResponse<HandsfeeRecharge>> handsfeeRecharge(@Path("basePath") String basePath,
                                                  @HeaderMap Map<String, String> params,
                                                  @Body WithdrawRequest req
    );

    @POST("/{basePath}/api/v2/lottery/queryLotteryPlayList")
    Observable<ApiResponse<LotteryPlayList>> queryLotteryPlayList(@Path("basePath") String basePath,
                                                      @HeaderMap Map<String, String> params,
                                                      @Body PlayListRequest req);

    /**
     * LotteryRef here reads a list of Lottery. queryBetplanLotterys also reads a list of Lottery,
     * but from a route with no body.
     */
    @POST("/{basePath}/api/v2/lottery/queryLottery")
    Observable<ApiResponse<List<Lottery>>> queryLottery(@Path("basePath") String basePath,
                                                        @HeaderMap Map<String, String> params,
                                                        @Body LotteryRef request);

    @POST("/{basePath}/api/v2/lottery/queryLotteryList")
    Observable<ApiResponse<LotteryTypeResult>> queryLotteryList(@Path("basePath") String basePath,
                                                  @HeaderMap Map<String, String> params,
                                                  @Body LotteryTypeRequest request
    );

    /**
     * Posts an OpenCodeRequest to the trend route and reads an OpenCodePage.
     */
    @POST("/{basePath}/api/v2/trend/queryOpencodes")
    Observable<ApiResponse<OpenCodePage>> queryOpencodes(@Path("basePath") String basePath,
                                                @HeaderMap Map<String, String> params,
                                                @Body OpenCodeRequest request
    );

    /**
     * Takes no body and reads PrizeList. queryChatPrizeList reads the same type from its own
     * route.
     */
    @POST("/{basePath}/api/v2/lottery/queryPrizeList")
    Observable<ApiResponse<PrizeList>> queryPrizeList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    // 中奖公告接口
    @POST("/{basePath}/api/v2/lottery/queryPrizeHistoryList")
    Observable<ApiResponse<PrizeHistoryPage>> queryPrizeHistoryList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body PrizeHistoryRequest request);

    /**
     * Three methods post to this route. Java picks between this one and the next by the body's
     * static type: a LotteryRecordRequest reads LotteryRecordPage, and a LotteryNumRequest reads
     * LotteryRecordResponse. queryLotteryRecordBets reads the LotteryNumRequest reply as
     * BetRecordResult instead. Passing an untyped null as the body does not compile, because both
     * overloads fit.
     */
    @POST("/{basePath}/api/v2/lottery/queryLotteryRecordList")
    Observable<ApiResponse<LotteryRecordPage>> queryLotteryRecordList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params,
                                                        @Body LotteryRecordRequest request);

    @POST("/{basePath}/api/v2/lottery/queryLotteryRecordList")
    Observable<ApiResponse<LotteryRecordResponse>> queryLotteryRecordList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body LotteryNumRequest request);

    /** The same periods read as slip periods (Bet), for the chat bet slip's chase. */
    @POST("/{basePath}/api/v2/lottery/queryLotteryRecordList")
    Observable<ApiResponse<com.alpha.origin.entity.betting.BetRecordResult>> queryLotteryRecordBets(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body LotteryNumRequest request);

    //开奖号码查询
    @POST("/{basePath}/api/v2/lottery/queryLotteryNumberByPeriod")
    Observable<ApiResponse<List<BetRecord>>> queryLotteryNumberByPeriod(@Path("basePath") String basePath, @HeaderMap Map<String, String> params,
                                                                        @Body PeriodQuery request);

    /**
     * Posts a PlayLayoutRequest and reads one BetPlay.
     */
    @POST("/{basePath}/api/v2/lottery/queryPlayLayoutByBettingId")
    Observable<ApiResponse<BetPlay>> queryPlayLayoutByBettingId(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body PlayLayoutRequest request);

    /**
     * Posts a YebTransformRequest under enc and reads only BaseData. queryUserYebInfo,
     * queryUserYebInterest and queryYebTradeList each read their own wealth-package reply type.
     */
    @POST("/{basePath}/api/v2/conduct/yebTransform")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> yebTransform(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body YebTransformRequest request);

    // 查询借款列表
    @POST("/{basePath}/api/v2/conduct/queryBorrowList")
    Observable<ApiResponse<BorrowPage>> queryBorrowList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ConductPageRequest request);

    // 查询用户借呗信息
    @POST("/{basePath}/api/v2/conduct/getUserJiebeiInfo")
    Observable<ApiResponse<JiebeiInfo>> getUserJiebeiInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * queryBorrowList, queryPaymentList and queryRepaymentList all post a ConductPageRequest and
     * read a BorrowPage, so one request class and one page type serve the three lists.
     */
    @POST("/{basePath}/api/v2/conduct/queryPaymentList")
    Observable<ApiResponse<BorrowPage>> queryPaymentList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ConductPageRequest request);

    /**
     * Has no body and reads BaseData. borrowFromJiebei and repaymentJiebei are the routes that
     * post request objects, BorrowRequest and RepaymentRequest, both under enc.
     */
    @POST("/{basePath}/api/v2/conduct/permitJiebeiConduct")
    Observable<ApiResponse<BaseData>> permitJiebeiConduct(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params
    );

    @POST("/{basePath}/api/v2/conduct/borrowFromJiebei")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> borrowFromJiebei(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BorrowRequest request);

    /**
     * addSubuser posts an AddSubuserRequest under enc. updateSubuser further down sends a
     * UserBonusGroup to its own route, also under enc.
     */
    @POST("/{basePath}/api/v2/agent/addSubuser")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> addSubuser(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body AddSubuserRequest request);

    /**
     * Takes no body and reads a PrizeRanking.
     */
    @POST("/{basePath}/api/v2/lottery/queryPrizeRankingList")
    Observable<ApiResponse<PrizeRanking>> queryPrizeRankingList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @Headers({"enc: enc"})
    @POST("/{basePath}/api/v2/user/takeFee")
    Observable<ApiResponse<BaseData>> takeFee(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body WithdrawRequest request);

    /**
     * The method name exitRoom maps to the giveUpBecomeBanker route with a RoomRequest, and
     * enterRoom maps to becomeRoomBanker with a BecomeBankerRequest. The route strings, not the
     * method names, decide what is sent.
     */
    @POST("/{basePath}/api/v2/conduct/giveUpBecomeBanker")
    @Headers({"enc: enc"})
    Observable<ApiResponse<BaseData>> exitRoom(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRequest req);

    // 成为房间长庄
    @POST("/{basePath}/api/v2/conduct/becomeRoomBanker")
    @Headers({"enc: enc"})
    Observable<ApiResponse<BaseData>> enterRoom(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BecomeBankerRequest req);

    // 修改拓展
    @POST("/{basePath}/api/v2/user/modifyExpand")
    @Headers({"enc: enc"})
    Observable<ApiResponse<BaseData>> modifyExpand(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ModifyExpandRequest req);

    @POST("/{basePath}/api/v2/agent/updateSubuser")
    @Headers({"enc: enc"})
    Observable<ApiResponse<BaseData>> updateSubuser(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body UserBonusGroup req);

    /**
     * checkAllowShare reads a ShareAllowState for a ShareCheckRequest. shareRecord next posts a
     * ShareBettingRecordRequest from the request package and reads BaseResponse.
     */
    @POST("/{basePath}/api/v2/betShare/checkAllowShare")
    @Headers({"enc: enc"})
    Observable<ApiResponse<ShareAllowState>> checkAllowShare(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ShareCheckRequest req);

    @POST("/{basePath}/api/v2/betShare/shareRecord")
    @Headers({"enc: enc"})
    Observable<ApiResponse<BaseResponse>> shareRecord(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ShareBettingRecordRequest req);

    /**
     * The reply is a list of ShortcutEntity filtered by IconRelationRequest.
     */
    @POST("/{basePath}/api/v2/cms/queryIconRelations")
    Observable<ApiResponse<List<ShortcutEntity>>> queryIconRelations(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body IconRelationRequest req);

    /**
     * discountInternational and queryDiscountInternational declare the same route, with no body
     * and the same list of ConfigItem, so they send identical requests.
     */
    @POST("/{basePath}/api/v2/cms/discountInternational")
    Observable<ApiResponse<List<ConfigItem>>> discountInternational(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    // item 多语言接口
    @POST("/{basePath}/api/v2/app/getLanguageConfig")
    @Headers("enc: enc")
    Observable<ApiResponse<List<BankOption>>> getLanguageConfig(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/user/queryExpandPlatformType")
    Observable<ApiResponse<ExpandPlatformTypes>> queryExpandPlatformType(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * queryExpandPlatformType and randomExpand take no body. addExpand then posts a
     * BonusGroupInfo, an app.request type, and reads ExpandResult.
     */
    @POST("/{basePath}/api/v2/user/randomExpand")
    Observable<ApiResponse<RandomExpand>> randomExpand(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/user/addExpand")
    @Headers({"enc: enc"})
    Observable<ApiResponse<ExpandResult>> addExpand(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BonusGroupInfo req);

    /**
     * Posts a RechargeOrder under enc and reads ApiResult, a homepage type that is separate from
     * the ApiResponse wrapper around it.
     */
    @POST("/{basePath}/api/v2/user/recharge")
    @Headers({"enc: enc"})
    Observable<ApiResponse<ApiResult>> recharge(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RechargeOrder req);

    @POST("/{basePath}/api/v2/agent/queryAgentBonusGroup")
    Observable<ApiResponse<List<BonusGroup>>> queryAgentBonusGroup(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * queryTeamReport reads a list of TeamReport for a TimeRangeQuery. querySubuserTeamReport
     * further down reads a single SubuserTeamReport for a SubuserReportRequest.
     */
    @POST("/{basePath}/api/v2/agent/queryTeamReport")
    Observable<ApiResponse<List<TeamReport>>> queryTeamReport(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body TimeRangeQuery req);

    /**
     * Reads a HomeGameList from the subuser income route, posted with a SubuserIncomeRequest.
     */
    @POST("/{basePath}/api/v2/agent/subuser/income")
    Observable<ApiResponse<HomeGameList>> querySubuserIncome(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body SubuserIncomeRequest req);

    // 直属下级列表
    @Headers({"enc: enc"})
    @POST("/{basePath}/api/v2/agent/subuser/direct")
    Observable<ApiResponse<SubuserPage>> querySubuserDirect(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    // 团队下级列表
    @POST("/{basePath}/api/v2/agent/subuser/list")
    Observable<ApiResponse<SubuserPage>> querySubuserList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body SubuserListRequest req);

    /**
     * Posts a TeamSubuserRequest and reads TeamSubuserPage. That type is separate from the
     * SubuserPage read by querySubuserDirect and querySubuserList.
     */
    @POST("/{basePath}/api/v2/agent/listTeamSubusers")
    Observable<ApiResponse<TeamSubuserPage>> listTeamSubusers(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body TeamSubuserRequest req);

    // 团队报表
    @POST("/{basePath}/api/v2/agent/subuser/teamReport")
    Observable<ApiResponse<SubuserTeamReport>> querySubuserTeamReport(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body SubuserReportRequest req);

    /**
     * querySubuserOneReport and querySubuserTeamReport post the same SubuserReportRequest class to
     * different routes, reading SubuserReport and SubuserTeamReport respectively.
     */
    @POST("/{basePath}/api/v2/agent/subuser/oneReport")
    Observable<ApiResponse<SubuserReport>> querySubuserOneReport(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body SubuserReportRequest req);

    @POST("/{basePath}/api/v2/agent/subuser/rebate")
    Observable<ApiResponse<SubuserRebate>> querySubuserRebate(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RebateRequest req);

    /**
     * The route queryChatPeopleCount and the ChatRoomIdRequest body decide what is sent, whatever
     * the method is called. ChatRoomIdRequest is also the body of queryChatPersons.
     */
    @POST("/{basePath}/api/v2/chat/queryChatPeopleCount")
    Observable<ApiResponse<ChatPeopleCount>> f_getChatPeopleCount(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ChatRoomIdRequest request);

    /**
     * The game routes switch the fixed part of the path from api/v2 to party/v2 while keeping the
     * same {basePath} segment. For a basePath of app, this posts to
     * /app/party/v2/game/queryGameList.
     */
    @POST("/{basePath}/party/v2/game/queryGameList")
    Observable<ApiResponse<GameListPage>> queryGameList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body GameListRequest request);



    /**
     * loginGame and getGameUrl post the same GameLaunchRequest to different routes, and both read
     * GameLaunchResult.
     */
    @POST("/{basePath}/party/v2/game/loginGame")
    Observable<ApiResponse<GameLaunchResult>> loginGame(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body GameLaunchRequest request);

    /**
     * queryPlatformGames, queryTypePlatforms, queryAllPlatformGames and getGamesByCode all post a
     * VerifyCodeRequest. getGamesByCode names this same route and reply type, so it sends the
     * identical request.
     */
    @POST("/{basePath}/party/v2/game/queryPlatformGames")
    Observable<ApiResponse<GameListResult>> queryPlatformGames(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body VerifyCodeRequest request);

    @POST("/{basePath}/party/v2/game/queryTypePlatforms")
    Observable<ApiResponse<GameList>> queryTypePlatforms(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body VerifyCodeRequest request);

    @POST("/{basePath}/party/v2/game/queryAllPlatformGames")
    Observable<ApiResponse<GameListResult>> queryAllPlatformGames(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body VerifyCodeRequest request);

    @POST("/{basePath}/party/v2/game/queryGameSearch")
    Observable<ApiResponse<GameSearchResult>> queryGameSearch(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body GameSearchRequest request);

    /**
     * The search keyword goes into the path instead of a body, so no request body is sent.
     * Retrofit encodes the keyword as one segment: two words become two%20words, a slash becomes
     * %2F, and a keyword of . or .. fails the call. The response body is read straight into a List
     * of GameInfo with no ApiResponse wrapper, the only such method in the interface.
     */
    @POST("/{basePath}/party/v2/game/queryGameSearch/single/{keywords}")
    Observable<List<GameInfo>> querySingleGameSearch(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Path("keywords") String keywords);

    // 强制提出游戏
    @POST("/{basePath}/party/v2/game/kickUser")
    Observable<ApiResponse<BaseData>> kickUser(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body PlatformRequest request);

    /**
     * Posts a TransformRequest under enc and reads a list of PlatformInfo. queryLotUserAccount and
     * getPlatformGames read the same element type.
     */
    @Headers("enc: enc")
    @POST("/{basePath}/party/v2/game/transform")
    Observable<ApiResponse<List<PlatformInfo>>> transformChess(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body TransformRequest request);

    /**
     * queryTransformList and queryGameBettingList both post a GameRecordRequest, reading
     * TransformPage and GameBettingPage respectively.
     */
    @POST("/{basePath}/party/v2/game/queryTransformList")
    Observable<ApiResponse<TransformPage>> queryTransformList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body GameRecordRequest request);

    /**
     * getPlatformGames further down declares this same route, body type and reply, so the two
     * methods send identical requests.
     */
    @POST("/{basePath}/party/v2/game/queryLotUserAccount")
    Observable<ApiResponse<List<PlatformInfo>>> queryLotUserAccount(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body PlatformRequest request);

    // 查询游戏下注
    @POST("/{basePath}/party/v2/game/queryGameBettingList")
    Observable<ApiResponse<GameBettingPage>> queryGameBettingList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body GameRecordRequest request);

    /**
     * queryPlayForm and queryPlayIndex post a HomeListRequest to different routes, and both read a
     * list of ChessGameItem. getHomeGames uses the same body and reply types on a third route.
     */
    @POST("/{basePath}/party/v2/game/queryPlayForm")
    Observable<ApiResponse<List<ChessGameItem>>> queryPlayForm(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HomeListRequest request);

    @POST("/{basePath}/party/v2/game/queryPlayIndex")
    Observable<ApiResponse<List<ChessGameItem>>> queryPlayIndex(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HomeListRequest request);


    /**
     * Takes no body and reads BettingSummary. The share route that follows posts a
     * ShareRoomRequest from the request package and reads BaseResponse.
     */
    @POST("/{basePath}/api/v2/betShare/getTodayBetWin")
    @Headers("enc: enc")
    Observable<ApiResponse<BettingSummary>> getTodayBetWin(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @Headers({"enc: enc"})
    @POST("/{basePath}/api/v2/betShare/shareTodayBetWin")
    Observable<ApiResponse<BaseResponse>> shareTodayBetWin(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ShareRoomRequest request);

    @POST("/{basePath}/api/v2/chat/getLotChatVideoList")
    Observable<ApiResponse<ChatRecordPage>> getLotChatVideoList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ListPageRequest req);

    @POST("/{basePath}/api/v2/chat/queryChatAdmin")
    Observable<ApiResponse<ChatAdmin>> queryChatAdmin(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body UserRequest request);

    /**
     * The reply is a list of ConversationItem for the room in ChatRoomIdRequest.
     */
    @POST("/{basePath}/api/v2/chat/queryChatPersons")
    Observable<ApiResponse<List<ConversationItem>>> queryChatPersons(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ChatRoomIdRequest req);

    /**
     * Posts a BanUserRequest under enc and reads only BaseData.
     */
    @POST("/{basePath}/api/v2/chat/banUserSpeak")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> banUserSpeak(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BanUserRequest request);

    // 用户房间验证查询
    @POST("/{basePath}/api/v2/chat/queryCheckChatRoomPwd")
    Observable<ApiResponse<RoomStatus>> queryCheckChatRoomPwd(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRequest request);

    // 用户房间密码验证
    @POST("/{basePath}/api/v2/chat/checkChatRoomPassword")
    @Headers({"enc: enc"})
    Observable<ApiResponse<BaseData>> checkChatRoomPassword(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomPasswordRequest request);

    /**
     * Two routes check a room password with the same RoomPasswordRequest class: this hbgame one,
     * and checkChatRoomPassword under chat. Both send the enc header and read BaseData.
     */
    @POST("/{basePath}/api/v2/hbgame/checkRoomPassword")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> checkRoomPassword(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomPasswordRequest req);

    // 红包大厅
    @POST("/{basePath}/api/v2/hbgame/hbRoomList")
    Observable<ApiResponse<HbRoomPage>> queryHbRoomList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HbRoomListRequest request);

    /**
     * Posts an HbLiteRequest and reads HbLite. The hall list, queryHbRoomList, has its own request
     * type and reads HbRoomPage.
     */
    @POST("/{basePath}/api/v2/hbgame/hbLite")
    Observable<ApiResponse<HbLite>> queryHbLite(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body HbLiteRequest request
    );

    // 领取红包
    @POST("/{basePath}/api/v2/hbgame/receiveRedpacket")
    @Headers("enc: enc")
    Observable<ApiResponse<BaseData>> receiveRedpackets(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HbRequest req);

    /**
     * receiveRedpackets, userHbGetInfo, hbStatus and queryHbRecordList all post an HbRequest, so
     * one request class serves four hbgame routes. Of these, only receiveRedpackets sends the enc
     * header.
     */
    @POST("/{basePath}/api/v2/hbgame/userHbGetInfo")
    Observable<ApiResponse<HbUserInfo>> userHbGetInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HbRequest req);

    // 红包状态
    @POST("/{basePath}/api/v2/hbgame/hbStatus")
    Observable<ApiResponse<HbStatus>> hbStatus(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HbRequest req);

    // 红包游戏类型
    @POST("/{basePath}/api/v2/hbgame/hbType")
    Observable<ApiResponse<List<HbType>>> queryHbType(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * A page of one war-room packet's grab records (HbRequest: its id, current and size); the
     * answer also carries the packet itself.
     */
    @POST("/{basePath}/api/v2/hbgame/hbRecordList")
    Observable<ApiResponse<com.alpha.origin.entity.redEnvelope.EnvelopeRecordPage>> queryHbRecordList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HbRequest req);

    /**
     * Posts an HbSendRequest to the hbgame send route and reads HbSendResult. sendRedpacket above
     * posts a SendRedPacketRequest to the user route and reads SendRedPacketResult, so the two
     * methods are not interchangeable.
     */
    @POST("/{basePath}/api/v2/hbgame/sendRedpacket")
    @Headers("enc: enc")
    Observable<ApiResponse<HbSendResult>> sendRedpacketB(
            @Path("basePath") String basePath,
            @HeaderMap Map<String, String> params,
            @Body HbSendRequest request
    );

    @POST("/{basePath}/api/v2/hbgame/hbCurrentGameInfo")
    Observable<ApiResponse<HbGameInfo>> hbCurrentGameInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HbGameRequest req);

    /**
     * Takes no body. Like permitJiebeiConduct, it is a POST whose only inputs are the path segment
     * and the headers, here with enc added.
     */
    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/conduct/agreeYeb")
    Observable<ApiResponse<BaseData>> agreeYeb(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * The reply is RongTokenInfo, not the TokenResponse read by getRongYunToken.
     */
    @POST("/{basePath}/api/v2/chat/registerRongYunAccount")
    Observable<ApiResponse<RongTokenInfo>> registerRongYunAccount(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RongTokenRequest request);

    /**
     * Posts a BankerProfitRequest and reads a BankerProfitPage.
     */
    @POST("/{basePath}/api/v2/conduct/queryBankerProfitRecord")
    Observable<ApiResponse<BankerProfitPage>> queryBankerProfitRecord(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BankerProfitRequest request);

    /**
     * Two overloads share this name and route. A BettingListRequest body reads BettingInfoPage,
     * and a BettingRecordQuery body reads BettingListResponse. The compiler chooses by the
     * argument's static type, so a request held in a variable of a supertype such as Object
     * matches neither overload.
     */
    @POST("/{basePath}/api/v2/betting/queryBettingInfoList")
    Observable<ApiResponse<BettingInfoPage>> queryBettingInfoList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BettingListRequest request);

    /**
     * The same list filtered by status, buy-time range and lottery, read as the record screen's page.
     */
    @POST("/{basePath}/api/v2/betting/queryBettingInfoList")
    Observable<ApiResponse<BettingListResponse>> queryBettingInfoList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BettingRecordQuery request);

    @POST("/{basePath}/api/v2/conduct/queryUserYebInterest")
    Observable<ApiResponse<YebInterest>> queryUserYebInterest(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * deleteFavorite, queryFavoritesList and saveFavorite all send enc under lotUserFavorites.
     * saveFavorites further down posts a MenuLink to saveLink on the same prefix without enc.
     */
    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/lotUserFavorites/delete")
    Observable<ApiResponse<BaseData>> deleteFavorite(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body FavoriteDeleteRequest request);

    @POST("/{basePath}/api/v2/conduct/queryRepaymentList")
    Observable<ApiResponse<BorrowPage>> queryRepaymentList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ConductPageRequest request);

    @POST("/{basePath}/api/v2/lottery/queryChatPrizeList")
    Observable<ApiResponse<PrizeList>> queryChatPrizeList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/lotUserFavorites/favoritesList")
    Observable<ApiResponse<List<FavoriteLottery>>> queryFavoritesList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body FavoriteListRequest request);

    /**
     * Posts a DictRequest and reads QuickConversationList. getDictItems further down posts an
     * ItemListRequest to a different sysDict route and reads QuickConversationResult.
     */
    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/sysDict/queryItemList")
    Observable<ApiResponse<QuickConversationList>> queryItemList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body DictRequest request);

    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/user/setPayPwd")
    Observable<ApiResponse<BaseData>> setPayPwd(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body PayPasswordRequest request);

    /**
     * queryRoomLotterys and queryGameListTypes both post a CategoryRequest. One reads a list of
     * RoomLottery; the other reads a LotteryResult from the model package.
     */
    @POST("/{basePath}/api/v2/conduct/queryRoomLotterys")
    Observable<ApiResponse<List<RoomLottery>>> queryRoomLotterys(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body CategoryRequest request);

    /**
     * queryLotteryRoomNotice and queryRoomOpenTime take no body and read the same RoomNotice type
     * from different routes.
     */
    @POST("/{basePath}/api/v2/conduct/queryLotteryRoomNotice")
    Observable<ApiResponse<RoomNotice>> queryLotteryRoomNotice(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/conduct/queryLotteryRoomByAreaAndNo")
    Observable<ApiResponse<LotteryRoomInfo>> queryLotteryRoomByAreaAndNo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomLotteryQuery request);

    /**
     * Posts a NetworkListRequest but reads only BaseData as the payload.
     */
    @POST("/{basePath}/api/v2/user/getNetWorkList")
    Observable<ApiResponse<BaseData>> getNetWorkList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body NetworkListRequest request);

    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/strategy/queryStrategySettingList")
    Observable<ApiResponse<List<StrategyEntity>>> queryStrategySettingList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/lotUserFavorites/save")
    Observable<ApiResponse<BaseData>> saveFavorite(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body FavoriteSaveRequest request);

    /**
     * Reads a single DiscountActivity by id. The list route, queryDiscountActivityList, reads a
     * DiscountActivityPage.
     */
    @POST("/{basePath}/api/v2/cms/queryDiscountActivityById")
    Observable<ApiResponse<DiscountActivity>> queryDiscountActivityById(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body DiscountActivityRequest request);

    /**
     * RoomRequest is also the body of exitRoom, queryCheckChatRoomPwd, queryRoomBankerQueue,
     * queryChatCustComerService and checkBanker, so a change to that class reaches all of those
     * routes.
     */
    @POST("/{basePath}/api/v2/conduct/queryExistInBankerQueue")
    Observable<ApiResponse<BankerQueueState>> queryExistInBankerQueue(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRequest request);

    @POST("/{basePath}/party/v2/game/queryGameListTypes")
    Observable<ApiResponse<LotteryResult>> queryGameListTypes(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body CategoryRequest request);

    @POST("/{basePath}/api/v2/cms/queryDiscountActivityList")
    Observable<ApiResponse<DiscountActivityPage>> queryDiscountActivityList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body DiscountListRequest request);

    @POST("/{basePath}/api/v2/plan/queryBetplanLotterys")
    Observable<ApiResponse<List<Lottery>>> queryBetplanLotterys(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/strategy/buyStrategy")
    Observable<ApiResponse<BaseData>> buyStrategy(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body StrategyRequest request);

    @Headers("enc: enc")
    @POST("/{basePath}/api/v2/conduct/repaymentJiebei")
    Observable<ApiResponse<BaseData>> repaymentJiebei(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RepaymentRequest request);

    @POST("/{basePath}/api/v2/conduct/queryYebTradeList")
    Observable<ApiResponse<YebTradePage>> queryYebTradeList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body TradeRecordQuery request);

    @POST("/{basePath}/api/v2/user/userChatRank")
    Observable<ApiResponse<List<ChatRank>>> queryUserChatRank(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ChatRankRequest request);

    @POST("/{basePath}/api/v2/user/redpacketChatConfig")
    Observable<ApiResponse<RedPacketChatConfig>> queryRedpacketChatConfig(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * Takes no body and reads RoomStatus, the same type that queryCheckChatRoomPwd reads after
     * posting a RoomRequest.
     */
    @POST("/{basePath}/api/v2/conduct/queryLotteryRoomStatus")
    Observable<ApiResponse<RoomStatus>> queryLotteryRoomStatus(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * Reads BankerDetail for a RoomRequest. queryBankerQueueStatus further down reads
     * BankerActionResult for a RoomIdRequest, the same reply type that joinOrQuitBankerQueue
     * returns.
     */
    @POST("/{basePath}/api/v2/conduct/queryRoomBankerQueue")
    Observable<ApiResponse<BankerDetail>> queryRoomBankerQueue(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRequest request);

    @POST("/{basePath}/api/v2/conduct/queryRoomOpenTime")
    Observable<ApiResponse<RoomNotice>> queryRoomOpenTime(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/conduct/queryUserYebInfo")
    Observable<ApiResponse<YebInfo>> queryUserYebInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/conduct/queryRoomAreas")
    Observable<ApiResponse<List<RoomArea>>> queryRoomAreas(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * Reuses RedPacketOpenRequest, the body of queryRedpacketStatus and receiveRedpacket, and
     * reads a RedPacketPage.
     */
    @POST("/{basePath}/api/v2/user/redpacketList")
    Observable<ApiResponse<RedPacketPage>> queryRedpacketList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RedPacketOpenRequest request);

    // Called by the screens but not declared above; declared in the same form.

    @POST("/{basePath}/api/v2/sysDict/getDictItems")
    Observable<ApiResponse<QuickConversationResult>> getDictItems(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ItemListRequest request);

    /**
     * The body type is written fully qualified, but it is the same app.request.ChatMemberRequest
     * that queryChatMemberInfo uses through the import.
     */
    @POST("/{basePath}/api/v2/chat/getChatRooms")
    Observable<ApiResponse<List<ChatRoom>>> getChatRooms(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body app.request.ChatMemberRequest request);

    @POST("/{basePath}/api/v2/lottery/getLotteryList")
    Observable<ApiResponse<LotteryListEntity>> getLotteryList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/conduct/checkBanker")
    Observable<ApiResponse<BankerCheckResult>> checkBanker(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRequest request);

    /**
     * getUnclaimedRedpackets and getUnclaimedRedPackets are separate methods whose routes differ
     * only in the case of one letter. This one posts request.RedPacketRequest and reads
     * UnclaimedRedpacketInfo; the other posts a UserRequest and reads ChatResponse.
     */
    @POST("/{basePath}/api/v2/user/getUnclaimedRedpackets")
    Observable<ApiResponse<UnclaimedRedpacketInfo>> getUnclaimedRedpackets(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body request.RedPacketRequest request);

    /**
     * Reads ExperienceSignInfo without a body, the same type the sign route returns.
     */
    @POST("/{basePath}/api/v2/user/getSignInfo")
    Observable<ApiResponse<ExperienceSignInfo>> getSignInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/user/balanceAdnSign")
    Observable<ApiResponse<UserProfile>> getUserProfile(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/cms/queryQrcodesAndServicer")
    Observable<ApiResponse<QrsAndServicesEntity>> getServiceInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * getWithdrawConfig and getWithdrawInfo declare the same route and reply with no body, so the
     * two methods send identical requests.
     */
    @POST("/{basePath}/api/v2/user/getWithdrawConfig")
    Observable<ApiResponse<WithdrawConfig>> getWithdrawConfig(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * getLotteryRecords, queryLotteryRecords, queryLotteryRecordBets and the LotteryNumRequest
     * overload of queryLotteryRecordList all post a LotteryNumRequest. Each goes to its stated
     * route and reads its own type: BettingRecordPage here, and BetRecordList for
     * queryLotteryRecords.
     */
    @POST("/{basePath}/api/v2/lottery/getLotteryRecords")
    Observable<ApiResponse<BettingRecordPage>> getLotteryRecords(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body LotteryNumRequest request);

    @POST("/{basePath}/api/v2/chat/getRoomUserInfo")
    Observable<ApiResponse<RoomUserInfo>> getRoomUserInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ChatRoomRequest request);

    /**
     * Posts to the same cancleBettingRecord route as the earlier cancleBettingRecord method, but
     * with a CancelBettingRecordRequest body and no enc header. It also reads BaseResponse instead
     * of BaseData.
     */
    @POST("/{basePath}/api/v2/betting/cancleBettingRecord")
    Observable<ApiResponse<BaseResponse>> cancelBettingRecord(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body CancelBettingRecordRequest request);

    /**
     * cancelBanker and leaveBanker are the only methods here that read EmptyResult. One posts a
     * RoomRecordRequest; the other posts a RoomIdRequest.
     */
    @POST("/{basePath}/api/v2/conduct/cancelBanker")
    Observable<ApiResponse<EmptyResult>> cancelBanker(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRecordRequest request);

    @POST("/{basePath}/api/v2/conduct/leaveBanker")
    Observable<ApiResponse<EmptyResult>> leaveBanker(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomIdRequest request);

    @POST("/{basePath}/api/v2/chat/queryChatMemberInfo")
    Observable<ApiResponse<ChatMemberInfo>> queryChatMemberInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ChatMemberRequest request);

    @POST("/{basePath}/api/v2/conduct/queryBankerQueueStatus")
    Observable<ApiResponse<BankerActionResult>> queryBankerQueueStatus(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomIdRequest request);

    @POST("/{basePath}/api/v2/lottery/queryLotteryRecords")
    Observable<ApiResponse<BetRecordList>> queryLotteryRecords(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body LotteryNumRequest request);

    @POST("/{basePath}/api/v2/conduct/queryLotteryRoomBankerInfo")
    Observable<ApiResponse<BankerRoomEntity>> queryLotteryRoomBankerInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body RoomRecordRef request);

    /**
     * addMenuLink and saveFavorites both post a MenuLink, but to different routes, reading
     * CommonResult and ResponseData respectively.
     */
    @POST("/{basePath}/api/v2/user/addMenuLink")
    Observable<ApiResponse<CommonResult>> addMenuLink(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body MenuLink request);

    @POST("/{basePath}/party/v2/game/queryPlatformGames")
    Observable<ApiResponse<GameListResult>> getGamesByCode(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body VerifyCodeRequest request);

    @POST("/{basePath}/party/v2/game/getHomeGames")
    Observable<ApiResponse<List<ChessGameItem>>> getHomeGames(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body HomeListRequest request);

    @POST("/{basePath}/party/v2/game/getGameUrl")
    Observable<ApiResponse<GameLaunchResult>> getGameUrl(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body GameLaunchRequest request);

    @POST("/{basePath}/party/v2/game/queryLotUserAccount")
    Observable<ApiResponse<List<PlatformInfo>>> getPlatformGames(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body PlatformRequest request);

    @POST("/{basePath}/api/v2/user/getWithdrawConfig")
    Observable<ApiResponse<WithdrawConfig>> getWithdrawInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/user/getUnclaimedRedPackets")
    Observable<ApiResponse<ChatResponse>> getUnclaimedRedPackets(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body UserRequest request);

    @POST("/{basePath}/api/v2/cms/queryQrcodesAndServicer")
    Observable<ApiResponse<QrsAndServicesEntity>> queryQrsAndServices(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * Repeats the queryCurrencyExchangeByScur route, body and reply. queryCurrencyExchangeInfo is
     * a different route that uses the same ChargeRequest and ChargeInfo types.
     */
    @POST("/{basePath}/api/v2/user/queryCurrencyExchangeByScur")
    Observable<ApiResponse<ChargeInfo>> queryChargeInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body ChargeRequest request);

    /**
     * Repeats the queryBalance route of queryUserBalance, with the same BalanceInfo reply and no
     * body.
     */
    @POST("/{basePath}/api/v2/user/queryBalance")
    Observable<ApiResponse<BalanceInfo>> queryBalance(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * Posts the same UpdateNameRequest class to the route of updateName, but without the enc
     * header, and reads BaseResponse rather than BaseData.
     */
    @POST("/{basePath}/api/v2/user/updateName")
    Observable<ApiResponse<BaseResponse>> modifyRealName(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body UpdateNameRequest request);

    /**
     * requestSmsCode, sendRegisterSms and sendLoginSms all post a VerifySmsRequest to different
     * routes, and all three read BaseResponse.
     */
    @POST("/{basePath}/api/v2/user/sendBindPhoneCode")
    Observable<ApiResponse<BaseResponse>> requestSmsCode(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body VerifySmsRequest request);

    @POST("/{basePath}/api/v2/user/bindPhone")
    Observable<ApiResponse<BaseResponse>> bindPhone(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body PhoneCaptchaRequest request);

    @POST("/{basePath}/api/v2/cms/discountInternational")
    Observable<ApiResponse<List<ConfigItem>>> queryDiscountInternational(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/lotUserFavorites/saveLink")
    Observable<ApiResponse<ResponseData>> saveFavorites(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body MenuLink request);

    /**
     * Posts to the same lottery/betting route as order, with the same BettingRequest body and
     * Double payload, but without the enc header that order sends.
     */
    @POST("/{basePath}/api/v2/lottery/betting")
    Observable<ApiResponse<Double>> betting(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body BettingRequest request);

    @POST("/{basePath}/api/v2/user/queryUserInfo")
    Observable<ApiResponse<UserInfo>> getUserInfo(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body UserRequest request);

    @POST("/{basePath}/api/v2/sysDict/querySystemConfig")
    Observable<ApiResponse<List<ConfigItem>>> getConfigList(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/cms/queryQrcodesAndServicer")
    Observable<ApiResponse<QrsAndServicesEntity>> getQrsAndServices(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    // Login and register: the register form's SMS code, its field config, a free-trial (guest)
    // account and the SMS code of the second login check.

    @POST("/{basePath}/api/v2/user/sendRegisterSms")
    Observable<ApiResponse<BaseResponse>> sendRegisterSms(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body VerifySmsRequest request);

    /**
     * Takes no body and reads a list of ConfigItem, the same element type as querySystemConfig.
     */
    @POST("/{basePath}/api/v2/sysDict/queryRegisterConfig")
    Observable<ApiResponse<List<ConfigItem>>> queryRegisterConfig(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    /**
     * Takes no body and reads LoginResult, the type that login reads after posting a LoginRequest.
     */
    @POST("/{basePath}/api/v2/user/freeTrial")
    Observable<ApiResponse<LoginResult>> getFreeTrialAccount(@Path("basePath") String basePath, @HeaderMap Map<String, String> params);

    @POST("/{basePath}/api/v2/user/sendLoginSms")
    Observable<ApiResponse<BaseResponse>> sendLoginSms(@Path("basePath") String basePath, @HeaderMap Map<String, String> params, @Body VerifySmsRequest request);
}

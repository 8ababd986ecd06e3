package com.alpha.origin.network;

import Ga.j_2;
import Ga.k_2;
import Ga.o_2;
import Ga.s_2;

import P8.q_2;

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
import com.alpha.origin.entity.betting.LotteryListPage;
import com.alpha.origin.entity.betting.LotteryRecordPage;
import com.alpha.origin.entity.betting.LotteryRecordPageV2;
import com.alpha.origin.entity.borrow.BorrowPage;
import com.alpha.origin.entity.borrow.JiebeiInfo;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.charge.PayTypeGroup;
import com.alpha.origin.entity.chat.BetPlan;
import com.alpha.origin.entity.chat.ChatAdmin;
import com.alpha.origin.entity.chat.ChatPeopleCount;
import com.alpha.origin.entity.chat.ChatPerson;
import com.alpha.origin.entity.chat.ChatRank;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.ChatRoomList;
import com.alpha.origin.entity.chat.ChatVideoPage;
import com.alpha.origin.entity.chat.CustomerService;
import com.alpha.origin.entity.chat.FollowResult;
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
import com.alpha.origin.entity.chat.UnclaimedRedPacket;
import com.alpha.origin.entity.chat.UserInfo;
import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.chess.GameBettingPage;
import com.alpha.origin.entity.chess.GameLaunchResult;
import com.alpha.origin.entity.chess.PlatformInfo;
import com.alpha.origin.entity.chess.TransformPage;
import com.alpha.origin.entity.game.GameList;
import com.alpha.origin.entity.game.GameListPage;
import com.alpha.origin.entity.game.GameListResult;
import com.alpha.origin.entity.game.GameSearchItem;
import com.alpha.origin.entity.game.GameSearchResult;
import com.alpha.origin.entity.helpCenter.ExperienceSignInfo;
import com.alpha.origin.entity.helpCenter.HelpCenterDetail;
import com.alpha.origin.entity.helpCenter.HelpCenterItem;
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
import com.alpha.origin.entity.homepage.HomeIndex;
import com.alpha.origin.entity.homepage.IconRelation;
import com.alpha.origin.entity.homepage.LoginResult;
import com.alpha.origin.entity.homepage.LogoItem;
import com.alpha.origin.entity.homepage.LotUserInfo;
import com.alpha.origin.entity.homepage.LotteryPlayList;
import com.alpha.origin.entity.homepage.LotteryTypeRules;
import com.alpha.origin.entity.homepage.PlayAccount;
import com.alpha.origin.entity.homepage.PrizeRanking;
import com.alpha.origin.entity.homepage.QrsAndServicesEntity;
import com.alpha.origin.entity.homepage.RechargePage;
import com.alpha.origin.entity.homepage.RegisterResult;
import com.alpha.origin.entity.homepage.TakeFeePage;
import com.alpha.origin.entity.homepage.UniversalBank;
import com.alpha.origin.entity.homepage.UserBalance;
import com.alpha.origin.entity.homepage.UserMessagePage;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.live.LiveItem;
import com.alpha.origin.entity.live.LiveRsp;
import com.alpha.origin.entity.lottery.Lottery;
import com.alpha.origin.entity.lottery.PrizeHistoryPage;
import com.alpha.origin.entity.lottery.PrizeList;
import com.alpha.origin.entity.personal.ConfigItem;
import com.alpha.origin.entity.personal.CourtesyActivity;
import com.alpha.origin.entity.personal.CourtesyResult;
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
import app.request.ActivityCourtesyRequest;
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
import app.request.CourtesyRequest;
import app.request.DeleteExpandRequest;
import app.request.DescriptionRequest;
import app.request.DictItemRequest;
import app.request.DiscountActivityRequest;
import app.request.DiscountListRequest;
import app.request.ExpandListRequest;
import app.request.FavoriteDeleteRequest;
import app.request.FavoriteListRequest;
import app.request.FavoriteSaveRequest;
import app.request.FeedbackListRequest;
import app.request.FeedbackRequest;
import app.request.FollowRequest;
import app.request.GameLaunchRequest;
import app.request.GameListRequest;
import app.request.GameRecordRequest;
import app.request.GameSearchRequest;
import app.request.HbGameRequest;
import app.request.HbLiteRequest;
import app.request.HbRequest;
import app.request.HbRoomListRequest;
import app.request.HbSendRequest;
import app.request.HelpListRequest;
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

import base.ApiResponse;
import base.BaseData;
import base.PageList;
import base.TokenData;
import bet.BettingInfo;
import bet.BettingInfoPage;
import dragon.DragonItem;
import gametype.GameTypeList;
import upload.UploadFile;
import verify.SmsResult;
import verify.UserCodeResult;
import app.entity.MyStrategyEntity;
import app.entity.StrategyEntity;
import app.entity.StrategyRecordEntity;
import wealth.YebInfo;
import wealth.YebInterest;
import wealth.YebTradePage;

/**
 * Almost every path starts with /{basePath}/, and the s_2 label "basePath" must keep exactly that
 * spelling for the segment to be filled. Paths under api/v2 and party/v2 are separate groups, so
 * copying a method between them needs the prefix changed as well. The k_2 entry "enc: enc" is
 * declared per method, so a new method carries it only if it is written on that method.
 */
public interface  ApiService {


//     APP版本检测接口
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/app/getLatestVersion")
    q_2<ApiResponse<AppVersionInfo>> getLatestVersion(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 VersionRequest versionRequest
    );

    /**
     * Annotation order differs between methods; Java source order of annotations does not change
     * what is found on the method. ConfigItem is written fully qualified here but is the same
     * class as the import.
     */
    @Ga.o_2("/{basePath}/api/v2/sysDict/querySystemConfig")
    @Ga.k_2({"enc: enc"})  // 使用字符串格式 "key: value"
    q_2<ApiResponse<List<com.alpha.origin.entity.personal.ConfigItem>>> querySystemConfig(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );


    /**
     * No body, and no k_2 entry. The Ga.-qualified names are the same types as the imported ones
     * used elsewhere.
     */
    @Ga.o_2("/{basePath}/api/v2/user/findUserLoginLog")
    q_2<ApiResponse<List<LoginLogEntry>>> findUserLoginLog(
            @Ga.s_2("basePath") String basePath,
            @Ga.j_2 Map<String, String> params
    );


    /**
     * PayVerifyRequest is the body for all four wallet calls: send code, bind, get info and
     * unbind. A field added for one is sent to all four.
     */
    @o_2("/{basePath}/api/v2/user/sendCodeForWallet")
    q_2<ApiResponse<UniversalBank>> sendCodeForWallet(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 PayVerifyRequest walletBindRequest
    );

    /**
     * Sent without the k_2 entry, unlike bindBankInfo.
     */
    @Ga.o_2("/{basePath}/api/v2/user/bindWallet")
    q_2<ApiResponse<UniversalBank>> bindWallet(
            @Ga.s_2("basePath") String basePath,
            @Ga.j_2 Map<String, String> params,
            @Ga.a_2 PayVerifyRequest request
    );

    /**
     * The agent balance list uses its own request and page types, separate from
     * queryBalanceDetailList.
     */
    @o_2("/{basePath}/api/v2/agent/queryAgentBalanceDetailList")
    q_2<ApiResponse<AgentBalanceDetailPage>> queryAgentBalanceDetailList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 AgentBalanceRequest request
    );

    /**
     * Takes the same PayVerifyRequest as the other wallet calls but reads PayChannelInfo, where
     * they read UniversalBank.
     */
    @o_2("/{basePath}/api/v2/user/getWalletInfo")
    q_2<ApiResponse<PayChannelInfo>> getWalletInfo(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 PayVerifyRequest request
    );

    @o_2("/{basePath}/api/v2/user/unbindWallet")
    q_2<ApiResponse<UniversalBank>> unbindWallet(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 PayVerifyRequest request
    );

    /**
     * The user balance list. Paging values travel in BalanceDetailRequest.
     */
    @o_2("/{basePath}/api/v2/user/queryBalanceDetailList")
    q_2<ApiResponse<BalanceDetailPage>> queryBalanceDetailList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 BalanceDetailRequest request
    );

    /**
     * No body; only the params map and basePath are sent.
     */
    @o_2("/{basePath}/api/v2/home/index")
    q_2<ApiResponse<HomeIndex>> queryHomeIndex(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );


    /**
     * Returns a list, so an empty reply reaches callers as an empty or absent list, depending on
     * how ApiResponse holds it.
     */
    @o_2("/{basePath}/api/v2/home/getLogos")
    q_2<ApiResponse<List<LogoItem>>> getLogos(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * Reads a list of GiftItem for the courtesy detail described by the request.
     */
    @o_2("/{basePath}/api/v2/user/courtesy/getDetail")
    q_2<ApiResponse<List<GiftItem>>> queryCourtesyDetail(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 CourtesyDetailRequest request
    );

    /**
     * The path segment is balanceAdnSign, not the method's spelling. The path string is what is
     * sent, so renaming the method leaves the request unchanged, while editing the path changes
     * the endpoint.
     */
    @o_2("/{basePath}/api/v2/user/balanceAdnSign")
    q_2<ApiResponse<UserProfile>> queryBalanceAndSign(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );
    /**
     * Carries the k_2 entry and sends no body, so any filter must go through the params map.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/strategy/queryMyStrategyRecord")
    q_2<ApiResponse<MyStrategyEntity>> queryMyStrategyRecord(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params

    );

    /**
     * Same shape as queryMyStrategyRecord: k_2 entry, no body, and the result read as a list.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/strategy/queryStrategyRecordList")
    q_2<ApiResponse<List<StrategyRecordEntity>>> queryStrategyRecordList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params

    );
    /**
     * Carries the k_2 entry, unlike queryCourtesyActivity and queryCourtesyDetail.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/user/get/courtesy")
    q_2<ApiResponse<CourtesyResult>> getCourtesy(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 CourtesyRequest request);


    @o_2("/{basePath}/api/v2/user/activity/courtesy")
    q_2<ApiResponse<CourtesyActivity>> queryCourtesyActivity(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 ActivityCourtesyRequest request
    );

    /**
     * The path is isqueryUserMessage, a different endpoint from queryUserMessage. This one reads
     * UnreadMessageState and sends no body.
     */
    @o_2("/{basePath}/api/v2/user/isqueryUserMessage")
    q_2<ApiResponse<UnreadMessageState>> isqueryUserMessage(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );

    /**
     * No body. The reply shape is QrsAndServicesEntity.
     */
    @o_2("/{basePath}/api/v2/cms/queryQrcodesAndServicer")
    q_2<ApiResponse<QrsAndServicesEntity>> queryQrcodesAndServicer(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );



    /**
     * UserRequest is also the body of queryUnclaimedRedpacket and queryChatAdmin, so its fields go
     * to all three.
     */
    @o_2("/{basePath}/api/v2/user/queryUserInfo")
    q_2<ApiResponse<UserInfo>> queryUserInfo(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 UserRequest request
    );

    /**
     * No body; the rule list is not filtered by a request.
     */
    @o_2("/{basePath}/api/v2/lottery/queryLotteryTypeRuleList")
    q_2<ApiResponse<LotteryTypeRules>> queryLotteryTypeRuleList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );

    /**
     * StrategyRequest is shared with buyStrategy, so a field added for one is also sent by the
     * other.
     */
    @o_2("/{basePath}/api/v2/strategy/getStrategySetting")
    q_2<ApiResponse<StrategyEntity>> getStrategySetting(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 StrategyRequest request
    );


    /**
     * The body is the general RecordRequest, not an agent-specific type.
     */
    @o_2("/{basePath}/api/v2/agent/queryAgentBettingList")
    q_2<ApiResponse<AgentBettingPage>> queryAgentBettingList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 RecordRequest req
    );


    /**
     * Reads a list of Integer for the month named in SignInRequest.
     */
    @o_2("/{basePath}/api/v2/user/getUserSignMonth")
    q_2<ApiResponse<List<Integer>>> getUserSignMonth(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 SignInRequest req
    );

    //下单
    @o_2("/{basePath}/api/v2/lottery/betting")
    @k_2({"enc: enc"})
    q_2<ApiResponse<Double>> order(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 BettingRequest bettingRequest
    );


    //取消下单
    @o_2("/{basePath}/api/v2/betting/cancleBettingRecord")
    @k_2({"enc: enc"})
    q_2<ApiResponse<BaseData>> cancleBettingRecord(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 CancelBettingRequest cancleBettingRequest
    );


    //钱包查询
    @o_2("/{basePath}/api/v2/user/queryBalance")
    q_2<ApiResponse<UserBalance>> queryUserBalance(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );

    /**
     * Reads LotUserInfo, the same type queryLotUserBankInfo reads, so a change to that type
     * affects both replies.
     */
    @o_2("/{basePath}/api/v2/user/queryLotUserCodeQuantity")
    @k_2({"enc: enc"})
    q_2<ApiResponse<LotUserInfo>> queryLotUserCodeQuantity(
            @Ga.s_2("basePath") String basePath,
            @Ga.j_2 Map<String, String> params
    );

    /**
     * Shares LotUserInfo with queryLotUserCodeQuantity, and also carries the k_2 entry.
     */
    @o_2("/{basePath}/api/v2/user/queryLotUserBankInfo")
    @k_2({"enc: enc"})
    q_2<ApiResponse<LotUserInfo>> queryLotUserBankInfo(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );

    //头像列表查询
    @o_2("/{basePath}/api/v2/cms/headImg")
    q_2<ApiResponse<List<HeadImage>>> queryHeadImg(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );


    /**
     * Carries the k_2 entry and a paged body, unlike isqueryUserMessage.
     */
    @o_2("/{basePath}/api/v2/user/queryUserMessage")
    @k_2({"enc: enc"})
    q_2<ApiResponse<UserMessagePage>> queryUserMessage(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 UserMessageRequest userMessageRequest
    );


    //头像上传
    @k_2({"enc: enc"})
    @o_2("/{basePath}/api/v2/user/updateUserImg")
    q_2<ApiResponse<BaseData>> updateUserImg(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 ImageUrl img
    );

    //昵称修改
    @k_2({"enc: enc"})
    @o_2("/{basePath}/api/v2/user/updateNickName")
    q_2<ApiResponse<BaseData>> updateNickName(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 NickNameRequest nickName
    );

    //姓名修改
    @k_2({"enc: enc"})
    @o_2("/{basePath}/api/v2/user/updateName")
    q_2<ApiResponse<BaseData>> updateName(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 UpdateNameRequest updateNameRequest
    );

    //平台游戏账号查询
    @o_2("/{basePath}/api/v2/user/getPlayAccount")
    q_2<ApiResponse<PlayAccount>> queryPlayAccount(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );

    //用户签到
    @k_2({"enc: enc"})
    @o_2("/{basePath}/api/v2/user/sign")
    q_2<ApiResponse<ExperienceSignInfo>> sign(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );

    /**
     * The V2 detail endpoint. The response type LotteryDetail has no unversioned method
     * counterpart here.
     */
    @o_2("/{basePath}/api/v2/lottery/getLotteryDetailV2")
    q_2<ApiResponse<LotteryDetail>> getLotteryDetailV2(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 LotteryDetailRequest request
    );

    //用户取现记录
    @o_2("/{basePath}/api/v2/user/queryTakeFeeList")
    q_2<ApiResponse<TakeFeePage>> queryTakeFeeList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 TakeFeeListRequest req
    );

    /**
     * Paged feedback list. New entries go through addCustomerFeedback.
     */
    @o_2("/{basePath}/api/v2/user/queryCustomerFeedbackList")
    q_2<ApiResponse<FeedbackPage>> queryCustomerFeedbackList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 FeedbackListRequest req
    );
    /**
     * Lists entries that addExpand, modifyExpand and deleteExpand change.
     */
    @o_2("/{basePath}/api/v2/user/queryUserExpandList")
    q_2<ApiResponse<ExpandPage>> queryUserExpandList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 ExpandListRequest req
    );


    //用户充值记录
    @o_2("/{basePath}/api/v2/user/queryRechargeList")
    q_2<ApiResponse<RechargePage>> queryRechargeList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 RechargeListRequest req
    );

    /**
     * No body. The reply is a list of PayTypeGroup.
     */
    @o_2("/{basePath}/api/v2/user/getUsablePayType")
    q_2<ApiResponse<List<PayTypeGroup>>> queryUsablePayType(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );
    /**
     * Takes the same LotteryRecordRequest as queryLotteryRecordList but reads LotteryRecordPageV2,
     * so the two replies must not be swapped.
     */
    @o_2("/{basePath}/api/v2/lottery/queryLotteryRecordListV2")
    q_2<ApiResponse<LotteryRecordPageV2>> queryLotteryRecordListV2(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 LotteryRecordRequest request
    );
    //红包信息查询
    @o_2("/{basePath}/api/v2/user/redpacketStatus")
    q_2<ApiResponse<RedPacketInfo>> queryRedpacketStatus(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RedPacketOpenRequest req);

    //领取红包
    @k_2({"enc: enc"})
    @o_2("/{basePath}/api/v2/user/receiveRedpacket")
    q_2<ApiResponse<RedPacketResult>> receiveRedpacket(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 RedPacketOpenRequest req);

    /**
     * Uses UserRequest as its body, the same type as queryUserInfo.
     */
    @o_2("/{basePath}/api/v2/user/queryUnclaimedRedpacket")
    q_2<ApiResponse<UnclaimedRedPacket>> queryUnclaimedRedpacket(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 UserRequest req
    );





    /**
     * ListPageRequest is shared with getLotChatVideoList.
     */
    @o_2("/{basePath}/api/v2/cms/queryAdvisoryEssayList")
    q_2<ApiResponse<HelpPageResult>> queryAdvisoryEssayList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 ListPageRequest req
    );
    /**
     * IdRequest is shared with queryHelpCenterGuideListById.
     */
    @o_2("/{basePath}/api/v2/cms/queryAdvisoryEssayById")
    q_2<ApiResponse<HelpEssay>> queryAdvisoryEssayById(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 IdRequest req
    );

    /**
     * The body is a W9.y_2, the only body type here that is not from app.request or base. The
     * reply is a list of UploadFile.
     */
    @o_2("/{basePath}/api/v2/cms/qiniuUpload")
    q_2<ApiResponse<List<UploadFile>>> qiniuUpload(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 W9.y_2 query
    );
    /**
     * The path segment order is ByIdGuideList while the method reads GuideListById; only the path
     * matters to the request.
     */
    @o_2("/{basePath}/api/v2/cms/queryHelpCenterByIdGuideList")
    q_2<ApiResponse<List<HelpGuide>>> queryHelpCenterGuideListById(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 IdRequest req
    );
    /**
     * Searches by keyword and reads groups of guides, unlike the flat list from the by-id call.
     */
    @o_2("/{basePath}/api/v2/cms/queryHelpCenterByNameGuideList")
    q_2<ApiResponse<List<HelpGuideGroup>>> queryHelpCenterByNameGuideList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 KeywordRequest keywordQry
    );

    /**
     * There is no path template here, and basePath is not a parameter. The url argument alone
     * decides the address, so the caller must pass the complete address, base path included.
     */
    @Ga.k_2({"enc: enc"})
    @o_2
    q_2<ApiResponse<HelpCenterDetail>> queryHelpCenterDetail(
            @Ga.j_2 Map<String, String> params,
            @Ga.y_2 String url
    );

    /**
     * Like queryHelpCenterDetail, the address comes entirely from url, which here is the last
     * argument, after the body. The params map comes first in these url-driven methods, not
     * second.
     */
    @k_2({ "enc: enc"})
    @Ga.o_2
    q_2<ApiResponse<List<HelpCenterItem>>> queryHelpCenterList(
            @Ga.j_2 Map<String, String> params,
            @Ga.a_2 HelpListRequest req,
            @Ga.y_2 String url
    );

    /**
     * Returns the same List<ConfigItem> shape as querySystemConfig and discountInternational, so a
     * field change in ConfigItem affects all three.
     */
    @Ga.k_2({"enc: enc"})
    @o_2
    q_2<ApiResponse<List<ConfigItem>>> fetchUrlItems(
            @Ga.j_2 Map<String, String> params,
            @Ga.y_2 String apiUrl  // 动态完整URL
    );

    /**
     * The reply is a list of AgentDescription selected by DescriptionRequest.
     */
    @o_2("/{basePath}/api/v2/cms/agentDescription")
    q_2<ApiResponse<List<AgentDescription>>> queryAgentDescription(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 DescriptionRequest req
    );

    /**
     * The announcement list is read as BetListPage.
     */
    @o_2("/{basePath}/api/v2/cms/queryAnnounceEssayList")
    q_2<ApiResponse<BetListPage>> queryAnnounceEssayList(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 AnnounceListRequest req
    );

    /**
     * No body; all trend lotteries come back in one reply.
     */
    @o_2("/{basePath}/api/v2/trend/queryAllLotterys")
    q_2<ApiResponse<TrendLotteries>> queryAllLotterys(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );

    /**
     * The displays are chosen by the lottery id in LotteryIdRequest.
     */
    @o_2("/{basePath}/api/v2/trend/queryAllDisplays")
    q_2<ApiResponse<TrendDisplays>> queryAllDisplays(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 LotteryIdRequest req
    );

    /**
     * Carries the k_2 entry.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/cms/confirmActivityPrize")
    q_2<ApiResponse<ActivityPrize>> confirmActivityPrize(
            @Ga.s_2("basePath") String basePath,
            @Ga.j_2 Map<String, String> params,
            @Ga.a_2 ActivityPrizeRequest req
    );


    /**
     * The path spells bandingBankInfo while the method is bindBankInfo.
     */
    @o_2("/{basePath}/api/v2/user/bandingBankInfo")
    @k_2({ "enc: enc"})
    q_2<ApiResponse<BaseData>> bindBankInfo(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 BindBankRequest req
    );



    //可兑换比列
    @o_2("/{basePath}/api/v2/user/queryCurrencyExchangeInfo")
    q_2<ApiResponse<ChargeInfo>> queryCurrencyExchangeInfo(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 ChargeRequest req
    );

    //货币转换查询
    @o_2("/{basePath}/api/v2/user/queryCurrencyExchangeByScur")
    q_2<ApiResponse<ChargeInfo>> queryCurrencyExchangeByScur(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 ChargeRequest req
    );




    /**
     * The unbind body is BankSmsRequest, a type separate from the bind request.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/user/unBindBank")
    q_2<ApiResponse<BaseData>> unBindBank(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 BankSmsRequest req
    );



    /**
     * The path spells passWordBink. It sends AccountBindRequest and reads SmsResult.
     */
    @o_2("/{basePath}/api/v2/user/passWordBink")
    q_2<ApiResponse<SmsResult>> passWordBink(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 AccountBindRequest req
    );

    /**
     * LaterFourQuery is the body, and the reply is UserCodeResult.
     */
    @o_2("/{basePath}/api/v2/user/passWordUserCode")
    q_2<ApiResponse<UserCodeResult>> passWordUserCode(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 LaterFourQuery req
    );


    /**
     * Carries the k_2 entry written with the Ga. prefix; it is the same annotation as k_2.
     */
    @Ga.k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/user/resetLoginPwd")
    q_2<ApiResponse<BaseData>> resetLoginPwd(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 ResetPasswordRequest req
    );


    /**
     * Carries the k_2 entry, and PhoneCaptchaRequest is the body.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/user/updatePhone")
    q_2<ApiResponse<BaseData>> updatePhone(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 PhoneCaptchaRequest req
    );

    /**
     * Removes an expand entry. addExpand and modifyExpand are its counterparts.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/user/deleteExpand")
    q_2<ApiResponse<BaseData>> deleteExpand(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 DeleteExpandRequest req
    );


    /**
     * The bank lookup is keyed by BankNoRequest.
     */
    @o_2("/{basePath}/api/v2/user/queryBankFrom")
    q_2<ApiResponse<BankFromInfo>> queryBankFrom(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 BankNoRequest req
    );



    /**
     * Carries the k_2 entry. The listing side is queryCustomerFeedbackList.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/user/addCustomerFeedback")
    q_2<ApiResponse<BaseData>> addCustomerFeedback(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 FeedbackRequest req
    );

    /**
     * No body, and the reply is TokenData. registerRongYunAccount is a separate route that reads
     * RongTokenInfo.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/rongyun/getToken")
    q_2<ApiResponse<TokenData>> getRongYunToken(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );


    /**
     * LotteryRef is shared with queryLottery.
     */
    @o_2("/{basePath}/api/v2/plan/queryBetplans")
    q_2<ApiResponse<List<BetPlan>>> queryBetplans(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 LotteryRef req
    );

    /**
     * The path is queryLotteryRoomBankerInfo while the method drops "Lottery".
     */
    @o_2("/{basePath}/api/v2/conduct/queryLotteryRoomBankerInfo")
    q_2<ApiResponse<RoomBankerInfo>> queryRoomBankerInfo(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 RoomRecordRef req
    );

    /**
     * One endpoint serves both joining and leaving. The direction travels in BankerQueueRequest.
     * The reply type BankerQueueState is shared with queryExistInBankerQueue.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/conduct/joinOrQuitBankerQueue")
    q_2<ApiResponse<BankerQueueState>> joinOrQuitBankerQueue(
            @Ga.s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 BankerQueueRequest req
    );
    /**
     * The room is created from LotteryLimit and read back as LotteryRoom.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/conduct/createLotteryRoom")
    q_2<ApiResponse<LotteryRoom>> createLotteryRoom(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 LotteryLimit req
    );


    /**
     * No body. The reply value is a plain String.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/invited/get")
    q_2<ApiResponse<String>> fetchInvitedInfo(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );
    /**
     * InvitedRequest is the body of three chat-room lookups: this one, queryChatRooms and
     * getLotteryChatRooms.
     */
    @o_2("/{basePath}/api/v2/chat/queryChatRoomComboBox")
    q_2<ApiResponse<List<ChatRoom>>> queryChatRoomComboBox(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 InvitedRequest req);

    /**
     * Same InvitedRequest body as queryChatRoomComboBox, but it reads ChatRoomList.
     */
    @o_2("/{basePath}/api/v2/chat/queryChatRooms")
    q_2<ApiResponse<ChatRoomList>> queryChatRooms(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 InvitedRequest req
    );


    /**
     * Under betShare, not chat, but it still takes InvitedRequest.
     */
    @o_2("/{basePath}/api/v2/betShare/getLotteryChatRooms")
    q_2<ApiResponse<LotteryChatRooms>> getLotteryChatRooms(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 InvitedRequest req);

    /**
     * The k_2 entry here is a bare string rather than {"enc: enc"}. Java reads a single value for
     * an array-typed element as a one-element array, so both forms are the same.
     */
    @o_2("/{basePath}/api/v2/user/uploadTxVoucher")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> uploadTxVoucher(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 OrderImage request);

    /**
     * The path spells queryChatCustComerService, and the method copies that spelling.
     */
    @o_2("/{basePath}/api/v2/chat/queryChatCustComerService")
    q_2<ApiResponse<List<CustomerService>>> queryChatCustComerService(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomRequest req);

    /**
     * RoomRate is the body, and the reply is LiveRsp.
     */
    @o_2("/{basePath}/api/v2/chat/getLiveRsp")
    q_2<ApiResponse<LiveRsp>> getLiveRsp(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomRate roomRate);

    /**
     * Paged through PageQuery; the reply is a list of LiveItem.
     */
    @o_2("/{basePath}/api/v2/chat/getLiveList")
    q_2<ApiResponse<List<LiveItem>>> getLiveList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 PageQuery query);

    /**
     * Carries the k_2 entry.
     */
    @o_2("/{basePath}/api/v2/user/login")
    @k_2("enc: enc")
    q_2<ApiResponse<LoginResult>> login(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 LoginRequest request);

    /**
     * The path is loginOut. No body is sent.
     */
    @o_2("/{basePath}/api/v2/user/loginOut")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> logout(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * Same path as verifySmsYunXinPhone below, with the same YunXinPhoneRequest body. Only the
     * body contents can tell the server whether this is a send or a verify. The declared SmsResult
     * only controls how the reply is read.
     */
    @o_2("/{basePath}/api/v2/user/smsYunXinPhone")
    @k_2("enc: enc")
    q_2<ApiResponse<SmsResult>> sendSmsYunXinPhone(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 YunXinPhoneRequest yunXinPhoneRequest);

    /**
     * Shares the smsYunXinPhone path and request type with sendSmsYunXinPhone. It differs only in
     * reading the reply as BaseData, so changing either path separates the two calls.
     */
    @o_2("/{basePath}/api/v2/user/smsYunXinPhone")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> verifySmsYunXinPhone(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 YunXinPhoneRequest ymAuthPhoneRequest);

    /**
     * SmsAreaRequest is the body, with the k_2 entry.
     */
    @o_2("/{basePath}/api/v2/user/verifyDigiccy")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> verifyDigiccy(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 SmsAreaRequest request);

    /**
     * Carries the k_2 entry.
     */
    @o_2("/{basePath}/api/v2/user/modifyPassword")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> modifyPassword(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ModifyPasswordRequest modifyPasswordRequest);

    // 注册接口
    @o_2("/{basePath}/api/v2/user/register")
    @k_2("enc: enc")
    q_2<ApiResponse<RegisterResult>> register(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RegisterRequest request);

    /**
     * The parameter name planStatusRequest has no effect; the body type is BetPlanBodyRequest.
     */
    @o_2("/{basePath}/api/v2/plan/queryBetplanBodys")
    q_2<ApiResponse<List<LotteryRecord>>> queryBetplanBodys(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BetPlanBodyRequest planStatusRequest);

    /**
     * BaseData serves as the body here, while elsewhere it is a reply type. The reply is a
     * PageList of DragonItem.
     */
    @o_2("/{basePath}/api/v2/lottery/dragon")
    q_2<ApiResponse<PageList<DragonItem>>> lotteryDragon(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BaseData dragonRequest);

    /**
     * Reads one BettingInfo. The paged form is queryBettingInfoList.
     */
    @o_2("/{basePath}/api/v2/betting/queryBettingInfoById")
    q_2<ApiResponse<BettingInfo>> queryBettingInfoById(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BettingIdRequest request);

    /**
     * Carries the k_2 entry, and FollowResult is the reply.
     */
    @k_2({ "enc: enc"})
    @o_2("/{basePath}/api/v2/betting/follow")
    q_2<ApiResponse<FollowResult>> followBetting(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 FollowRequest request
    );

    // 发红包发送接口
    @o_2("/{basePath}/api/v2/user/sendRedpacket")
    @k_2("enc: enc")
    q_2<ApiResponse<SendRedPacketResult>> sendRedpacket(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 SendRedPacketRequest request);

    /**
     * WithdrawRequest is shared with takeFee, so its fields go to both.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/user/handsfeeRecharge")
    q_2<ApiResponse<HandsfeeRecharge>> handsfeeRecharge(@s_2("basePath") String basePath,
                                                  @j_2 Map<String, String> params,
                                                  @Ga.a_2 WithdrawRequest req
    );

    /**
     * Reads the play list for the lottery in PlayListRequest.
     */
    @o_2("/{basePath}/api/v2/lottery/queryLotteryPlayList")
    q_2<ApiResponse<LotteryPlayList>> queryLotteryPlayList(@s_2("basePath") String basePath,
                                                      @j_2 Map<String, String> params,
                                                      @Ga.a_2 PlayListRequest req);

    /**
     * Shares LotteryRef with queryBetplans and reads a list of Lottery.
     */
    @o_2("/{basePath}/api/v2/lottery/queryLottery")
    q_2<ApiResponse<List<Lottery>>> queryLottery(@s_2("basePath") String basePath,
                                                        @j_2 Map<String, String> params,
                                                        @Ga.a_2 LotteryRef request);

    /**
     * Paged list keyed by LotteryTypeRequest.
     */
    @o_2("/{basePath}/api/v2/lottery/queryLotteryList")
    q_2<ApiResponse<LotteryListPage>> queryLotteryList(@s_2("basePath") String basePath,
                                                  @j_2 Map<String, String> params,
                                                  @Ga.a_2 LotteryTypeRequest request
    );

    /**
     * Trend open codes are read as OpenCodePage.
     */
    @o_2("/{basePath}/api/v2/trend/queryOpencodes")
    q_2<ApiResponse<OpenCodePage>> queryOpencodes(@s_2("basePath") String basePath,
                                                @j_2 Map<String, String> params,
                                                @Ga.a_2 OpenCodeRequest request
    );

    /**
     * No body. Same PrizeList type as queryChatPrizeList.
     */
    @o_2("/{basePath}/api/v2/lottery/queryPrizeList")
    q_2<ApiResponse<PrizeList>> queryPrizeList(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    // 中奖公告接口
    @o_2("/{basePath}/api/v2/lottery/queryPrizeHistoryList")
    q_2<ApiResponse<PrizeHistoryPage>> queryPrizeHistoryList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 PrizeHistoryRequest request);

    /**
     * The unversioned record list reads LotteryRecordPage from the same request type as the V2
     * call.
     */
    @o_2("/{basePath}/api/v2/lottery/queryLotteryRecordList")
    q_2<ApiResponse<LotteryRecordPage>> queryLotteryRecordList(@s_2("basePath") String basePath, @j_2 Map<String, String> params,
                                                        @Ga.a_2 LotteryRecordRequest request);

    //开奖号码查询
    @o_2("/{basePath}/api/v2/lottery/queryLotteryNumberByPeriod")
    q_2<ApiResponse<List<BetRecord>>> queryLotteryNumberByPeriod(@s_2("basePath") String basePath, @j_2 Map<String, String> params,
                                                                        @Ga.a_2 PeriodQuery request);

    /**
     * The layout is looked up by the betting id in PlayLayoutRequest.
     */
    @o_2("/{basePath}/api/v2/lottery/queryPlayLayoutByBettingId")
    q_2<ApiResponse<BetPlay>> queryPlayLayoutByBettingId(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 PlayLayoutRequest request);

    /**
     * Carries the k_2 entry.
     */
    @o_2("/{basePath}/api/v2/conduct/yebTransform")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> yebTransform(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 YebTransformRequest request);

    // 查询借款列表
    @o_2("/{basePath}/api/v2/conduct/queryBorrowList")
    q_2<ApiResponse<BorrowPage>> queryBorrowList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ConductPageRequest request);

    // 查询用户借呗信息
    @o_2("/{basePath}/api/v2/conduct/getUserJiebeiInfo")
    q_2<ApiResponse<JiebeiInfo>> getUserJiebeiInfo(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * queryBorrowList, queryPaymentList and queryRepaymentList all send ConductPageRequest and
     * read BorrowPage.
     */
    @o_2("/{basePath}/api/v2/conduct/queryPaymentList")
    q_2<ApiResponse<BorrowPage>> queryPaymentList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ConductPageRequest request);

    /**
     * No body and no k_2 entry.
     */
    @o_2("/{basePath}/api/v2/conduct/permitJiebeiConduct")
    q_2<ApiResponse<BaseData>> permitJiebeiConduct(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params
    );

    /**
     * Carries the k_2 entry. repaymentJiebei is the matching call.
     */
    @o_2("/{basePath}/api/v2/conduct/borrowFromJiebei")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> borrowFromJiebei(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BorrowRequest request);

    /**
     * Carries the k_2 entry. updateSubuser takes a different body type.
     */
    @o_2("/{basePath}/api/v2/agent/addSubuser")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> addSubuser(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 AddSubuserRequest request);

    /**
     * No body.
     */
    @o_2("/{basePath}/api/v2/lottery/queryPrizeRankingList")
    q_2<ApiResponse<PrizeRanking>> queryPrizeRankingList(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * Shares WithdrawRequest with handsfeeRecharge and carries the k_2 entry.
     */
    @k_2({"enc: enc"})
    @o_2("/{basePath}/api/v2/user/takeFee")
    q_2<ApiResponse<BaseData>> takeFee(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 WithdrawRequest request);

    /**
     * The method name reads exitRoom, but the path is giveUpBecomeBanker, and the following
     * enterRoom posts to becomeRoomBanker. The paths, not the names, decide the action.
     */
    @o_2("/{basePath}/api/v2/conduct/giveUpBecomeBanker")
    @k_2({"enc: enc"})
    q_2<ApiResponse<BaseData>> exitRoom(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomRequest req);

    // 成为房间长庄
    @o_2("/{basePath}/api/v2/conduct/becomeRoomBanker")
    @k_2({"enc: enc"})
    q_2<ApiResponse<BaseData>> enterRoom(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BecomeBankerRequest req);

    // 修改拓展
    @o_2("/{basePath}/api/v2/user/modifyExpand")
    @k_2({"enc: enc"})
    q_2<ApiResponse<BaseData>> modifyExpand(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ModifyExpandRequest req);

    /**
     * UserBonusGroup is the body, not AddSubuserRequest.
     */
    @o_2("/{basePath}/api/v2/agent/updateSubuser")
    @k_2({"enc: enc"})
    q_2<ApiResponse<BaseData>> updateSubuser(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 UserBonusGroup req);

    /**
     * Reads ShareAllowState. shareRecord is a separate call with its own body.
     */
    @o_2("/{basePath}/api/v2/betShare/checkAllowShare")
    @k_2({"enc: enc"})
    q_2<ApiResponse<ShareAllowState>> checkAllowShare(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ShareCheckRequest req);

    /**
     * Carries the k_2 entry.
     */
    @o_2("/{basePath}/api/v2/betShare/shareRecord")
    @k_2({"enc: enc"})
    q_2<ApiResponse<BaseData>> shareRecord(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ShareRecordRequest req);

    /**
     * The reply is a list of IconRelation filtered by IconRelationRequest.
     */
    @o_2("/{basePath}/api/v2/cms/queryIconRelations")
    q_2<ApiResponse<List<IconRelation>>> queryIconRelations(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 IconRelationRequest req);

    /**
     * No body. The reply is the same List<ConfigItem> shape as querySystemConfig.
     */
    @o_2("/{basePath}/api/v2/cms/discountInternational")
    q_2<ApiResponse<List<ConfigItem>>> discountInternational(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    // item 多语言接口
    @o_2("/{basePath}/api/v2/app/getLanguageConfig")
    @k_2("enc: enc")
    q_2<ApiResponse<List<BankOption>>> getLanguageConfig(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * No body.
     */
    @o_2("/{basePath}/api/v2/user/queryExpandPlatformType")
    q_2<ApiResponse<ExpandPlatformTypes>> queryExpandPlatformType(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * No body. The reply is RandomExpand.
     */
    @o_2("/{basePath}/api/v2/user/randomExpand")
    q_2<ApiResponse<RandomExpand>> randomExpand(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * The body type is BonusGroupInfo, and the reply is ExpandResult.
     */
    @o_2("/{basePath}/api/v2/user/addExpand")
    @k_2({"enc: enc"})
    q_2<ApiResponse<ExpandResult>> addExpand(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BonusGroupInfo req);

    /**
     * The reply type is ApiResult inside ApiResponse.
     */
    @o_2("/{basePath}/api/v2/user/recharge")
    @k_2({"enc: enc"})
    q_2<ApiResponse<ApiResult>> recharge(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RechargeOrder req);

    /**
     * No body. The reply is a list of BonusGroup.
     */
    @o_2("/{basePath}/api/v2/agent/queryAgentBonusGroup")
    q_2<ApiResponse<List<BonusGroup>>> queryAgentBonusGroup(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * The reply is a list of TeamReport for the range in TimeRangeQuery.
     */
    @o_2("/{basePath}/api/v2/agent/queryTeamReport")
    q_2<ApiResponse<List<TeamReport>>> queryTeamReport(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 TimeRangeQuery req);

    /**
     * The reply type is HomeGameList.
     */
    @o_2("/{basePath}/api/v2/agent/subuser/income")
    q_2<ApiResponse<HomeGameList>> querySubuserIncome(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 SubuserIncomeRequest req);

    // 直属下级列表
    @k_2({"enc: enc"})
    @o_2("/{basePath}/api/v2/agent/subuser/direct")
    q_2<ApiResponse<SubuserPage>> querySubuserDirect(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    // 团队下级列表
    @o_2("/{basePath}/api/v2/agent/subuser/list")
    q_2<ApiResponse<SubuserPage>> querySubuserList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 SubuserListRequest req);

    /**
     * TeamSubuserRequest is the body, and the reply is TeamSubuserPage.
     */
    @o_2("/{basePath}/api/v2/agent/listTeamSubusers")
    q_2<ApiResponse<TeamSubuserPage>> listTeamSubusers(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 TeamSubuserRequest req);

    // 团队报表
    @o_2("/{basePath}/api/v2/agent/subuser/teamReport")
    q_2<ApiResponse<SubuserTeamReport>> querySubuserTeamReport(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 SubuserReportRequest req);

    /**
     * Shares SubuserReportRequest with querySubuserTeamReport but reads SubuserReport.
     */
    @o_2("/{basePath}/api/v2/agent/subuser/oneReport")
    q_2<ApiResponse<SubuserReport>> querySubuserOneReport(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 SubuserReportRequest req);

    /**
     * RebateRequest is the body, and SubuserRebate is the reply.
     */
    @o_2("/{basePath}/api/v2/agent/subuser/rebate")
    q_2<ApiResponse<SubuserRebate>> querySubuserRebate(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RebateRequest req);

    /**
     * ChatRoomIdRequest is shared with queryChatPersons.
     */
    @o_2("/{basePath}/api/v2/chat/queryChatPeopleCount")
    q_2<ApiResponse<ChatPeopleCount>> f_getChatPeopleCount(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ChatRoomIdRequest request);

    /**
     * The first of the party/v2 paths.
     */
    @o_2("/{basePath}/party/v2/game/queryGameList")
    q_2<ApiResponse<GameListPage>> queryGameList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 GameListRequest request);



    /**
     * Reads GameLaunchResult from GameLaunchRequest.
     */
    @o_2("/{basePath}/party/v2/game/loginGame")
    q_2<ApiResponse<GameLaunchResult>> loginGame(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 GameLaunchRequest request);

    /**
     * VerifyCodeRequest is the body of three game lookups: this one, queryTypePlatforms and
     * queryAllPlatformGames.
     */
    @o_2("/{basePath}/party/v2/game/queryPlatformGames")
    q_2<ApiResponse<GameListResult>> queryPlatformGames(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 VerifyCodeRequest request);

    /**
     * Same body type as queryPlatformGames, but the reply is GameList.
     */
    @o_2("/{basePath}/party/v2/game/queryTypePlatforms")
    q_2<ApiResponse<GameList>> queryTypePlatforms(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 VerifyCodeRequest request);

    /**
     * Same request and reply types as queryPlatformGames, on a different path.
     */
    @o_2("/{basePath}/party/v2/game/queryAllPlatformGames")
    q_2<ApiResponse<GameListResult>> queryAllPlatformGames(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 VerifyCodeRequest request);

    /**
     * The wrapped search result, unlike querySingleGameSearch.
     */
    @o_2("/{basePath}/party/v2/game/queryGameSearch")
    q_2<ApiResponse<GameSearchResult>> queryGameSearch(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 GameSearchRequest request);

    /**
     * This is the only method whose result is not wrapped in ApiResponse. The reply is read
     * directly as a list, so there is no envelope code or message to check. The keywords argument
     * fills the {keywords} path segment through a second s_2 label, not a body.
     */
    @o_2("/{basePath}/party/v2/game/queryGameSearch/single/{keywords}")
    q_2<List<GameSearchItem>> querySingleGameSearch(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @s_2("keywords") String keywords);

    // 强制提出游戏
    @o_2("/{basePath}/party/v2/game/kickUser")
    q_2<ApiResponse<BaseData>> kickUser(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 PlatformRequest request);

    /**
     * Carries the k_2 entry. It reads the same List<PlatformInfo> as queryLotUserAccount.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/party/v2/game/transform")
    q_2<ApiResponse<List<PlatformInfo>>> transformChess(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 TransformRequest request);

    /**
     * GameRecordRequest is shared with queryGameBettingList.
     */
    @o_2("/{basePath}/party/v2/game/queryTransformList")
    q_2<ApiResponse<TransformPage>> queryTransformList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 GameRecordRequest request);

    /**
     * PlatformRequest is shared with kickUser.
     */
    @o_2("/{basePath}/party/v2/game/queryLotUserAccount")
    q_2<ApiResponse<List<PlatformInfo>>> queryLotUserAccount(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 PlatformRequest request);

    // 查询游戏下注
    @o_2("/{basePath}/party/v2/game/queryGameBettingList")
    q_2<ApiResponse<GameBettingPage>> queryGameBettingList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 GameRecordRequest request);

    /**
     * Shares HomeListRequest and the List<ChessGameItem> reply with queryPlayIndex.
     */
    @o_2("/{basePath}/party/v2/game/queryPlayForm")
    q_2<ApiResponse<List<ChessGameItem>>> queryPlayForm(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 HomeListRequest request);

    /**
     * Same types as queryPlayForm, on a different path.
     */
    @o_2("/{basePath}/party/v2/game/queryPlayIndex")
    q_2<ApiResponse<List<ChessGameItem>>> queryPlayIndex(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 HomeListRequest request);


    /**
     * No body, with the k_2 entry.
     */
    @o_2("/{basePath}/api/v2/betShare/getTodayBetWin")
    @k_2("enc: enc")
    q_2<ApiResponse<TodayBetWin>> getTodayBetWin(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * BetListRequest is the body.
     */
    @k_2({"enc: enc"})
    @o_2("/{basePath}/api/v2/betShare/shareTodayBetWin")
    q_2<ApiResponse<BaseData>> shareTodayBetWin(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BetListRequest request);

    /**
     * ListPageRequest is shared with queryAdvisoryEssayList.
     */
    @o_2("/{basePath}/api/v2/chat/getLotChatVideoList")
    q_2<ApiResponse<ChatVideoPage>> getLotChatVideoList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ListPageRequest req);

    /**
     * UserRequest is the body.
     */
    @o_2("/{basePath}/api/v2/chat/queryChatAdmin")
    q_2<ApiResponse<ChatAdmin>> queryChatAdmin(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 UserRequest request);

    /**
     * The reply is a list of ChatPerson for the room in ChatRoomIdRequest.
     */
    @o_2("/{basePath}/api/v2/chat/queryChatPersons")
    q_2<ApiResponse<List<ChatPerson>>> queryChatPersons(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ChatRoomIdRequest req);

    /**
     * Carries the k_2 entry.
     */
    @o_2("/{basePath}/api/v2/chat/banUserSpeak")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> banUserSpeak(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BanUserRequest request);

    // 用户房间验证查询
    @o_2("/{basePath}/api/v2/chat/queryCheckChatRoomPwd")
    q_2<ApiResponse<RoomStatus>> queryCheckChatRoomPwd(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomRequest request);

    // 用户房间密码验证
    @o_2("/{basePath}/api/v2/chat/checkChatRoomPassword")
    @k_2({"enc: enc"})
    q_2<ApiResponse<BaseData>> checkChatRoomPassword(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomPasswordRequest request);

    /**
     * Same RoomPasswordRequest as checkChatRoomPassword, but under hbgame, so the two are separate
     * endpoints.
     */
    @o_2("/{basePath}/api/v2/hbgame/checkRoomPassword")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> checkRoomPassword(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomPasswordRequest req);

    // 红包大厅
    @o_2("/{basePath}/api/v2/hbgame/hbRoomList")
    q_2<ApiResponse<HbRoomPage>> queryHbRoomList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 HbRoomListRequest request);

    /**
     * HbLiteRequest is the body, and HbLite is the reply.
     */
    @o_2("/{basePath}/api/v2/hbgame/hbLite")
    q_2<ApiResponse<HbLite>> queryHbLite(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 HbLiteRequest request
    );

    // 领取红包
    @o_2("/{basePath}/api/v2/hbgame/receiveRedpacket")
    @k_2("enc: enc")
    q_2<ApiResponse<BaseData>> receiveRedpackets(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 HbRequest req);

    /**
     * HbRequest is shared with hbStatus and receiveRedpackets. receiveRedpackets (hbgame) and
     * receiveRedpacket (user) differ in path and body type.
     */
    @o_2("/{basePath}/api/v2/hbgame/userHbGetInfo")
    q_2<ApiResponse<HbUserInfo>> userHbGetInfo(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 HbRequest req);

    // 红包状态
    @o_2("/{basePath}/api/v2/hbgame/hbStatus")
    q_2<ApiResponse<HbStatus>> hbStatus(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 HbRequest req);

    // 红包游戏类型
    @o_2("/{basePath}/api/v2/hbgame/hbType")
    q_2<ApiResponse<List<HbType>>> queryHbType(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * The hbgame send call. sendRedpacket under user is a different endpoint with a different body
     * type.
     */
    @o_2("/{basePath}/api/v2/hbgame/sendRedpacket")
    @k_2("enc: enc")
    q_2<ApiResponse<HbSendResult>> sendRedpacketB(
            @s_2("basePath") String basePath,
            @j_2 Map<String, String> params,
            @Ga.a_2 HbSendRequest request
    );

    /**
     * HbGameRequest is the body.
     */
    @o_2("/{basePath}/api/v2/hbgame/hbCurrentGameInfo")
    q_2<ApiResponse<HbGameInfo>> hbCurrentGameInfo(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 HbGameRequest req);

    /**
     * No body, with the k_2 entry.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/conduct/agreeYeb")
    q_2<ApiResponse<BaseData>> agreeYeb(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * The reply is RongTokenInfo, not the TokenData read by getRongYunToken.
     */
    @o_2("/{basePath}/api/v2/chat/registerRongYunAccount")
    q_2<ApiResponse<RongTokenInfo>> registerRongYunAccount(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RongTokenRequest request);

    /**
     * BankerProfitRequest is the body.
     */
    @o_2("/{basePath}/api/v2/conduct/queryBankerProfitRecord")
    q_2<ApiResponse<BankerProfitPage>> queryBankerProfitRecord(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BankerProfitRequest request);

    /**
     * Paged through BettingListRequest.
     */
    @o_2("/{basePath}/api/v2/betting/queryBettingInfoList")
    q_2<ApiResponse<BettingInfoPage>> queryBettingInfoList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 BettingListRequest request);

    /**
     * No body.
     */
    @o_2("/{basePath}/api/v2/conduct/queryUserYebInterest")
    q_2<ApiResponse<YebInterest>> queryUserYebInterest(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * Carries the k_2 entry. saveFavorite and queryFavoritesList are its counterparts.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/lotUserFavorites/delete")
    q_2<ApiResponse<BaseData>> deleteFavorite(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 FavoriteDeleteRequest request);

    /**
     * Same request and reply types as queryBorrowList.
     */
    @o_2("/{basePath}/api/v2/conduct/queryRepaymentList")
    q_2<ApiResponse<BorrowPage>> queryRepaymentList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ConductPageRequest request);

    /**
     * No body. Same PrizeList type as queryPrizeList.
     */
    @o_2("/{basePath}/api/v2/lottery/queryChatPrizeList")
    q_2<ApiResponse<PrizeList>> queryChatPrizeList(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * Carries the k_2 entry, and the reply is a list.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/lotUserFavorites/favoritesList")
    q_2<ApiResponse<List<FavoriteLottery>>> queryFavoritesList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 FavoriteListRequest request);

    /**
     * Carries the k_2 entry.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/sysDict/queryItemList")
    q_2<ApiResponse<DictItemList>> queryItemList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 DictItemRequest request);

    /**
     * Carries the k_2 entry.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/user/setPayPwd")
    q_2<ApiResponse<BaseData>> setPayPwd(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 PayPasswordRequest request);

    /**
     * CategoryRequest is shared with queryGameListTypes.
     */
    @o_2("/{basePath}/api/v2/conduct/queryRoomLotterys")
    q_2<ApiResponse<List<RoomLottery>>> queryRoomLotterys(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 CategoryRequest request);

    /**
     * No body. It reads RoomNotice, as queryRoomOpenTime does.
     */
    @o_2("/{basePath}/api/v2/conduct/queryLotteryRoomNotice")
    q_2<ApiResponse<RoomNotice>> queryLotteryRoomNotice(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * RoomLotteryQuery is the body.
     */
    @o_2("/{basePath}/api/v2/conduct/queryLotteryRoomByAreaAndNo")
    q_2<ApiResponse<LotteryRoomInfo>> queryLotteryRoomByAreaAndNo(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomLotteryQuery request);

    /**
     * The reply is plain BaseData.
     */
    @o_2("/{basePath}/api/v2/user/getNetWorkList")
    q_2<ApiResponse<BaseData>> getNetWorkList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 NetworkListRequest request);

    /**
     * No body, with the k_2 entry.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/strategy/queryStrategySettingList")
    q_2<ApiResponse<List<StrategyEntity>>> queryStrategySettingList(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * Carries the k_2 entry.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/lotUserFavorites/save")
    q_2<ApiResponse<BaseData>> saveFavorite(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 FavoriteSaveRequest request);

    /**
     * DiscountActivityRequest is the body.
     */
    @o_2("/{basePath}/api/v2/cms/queryDiscountActivityById")
    q_2<ApiResponse<DiscountActivity>> queryDiscountActivityById(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 DiscountActivityRequest request);

    /**
     * Reads the same BankerQueueState type as joinOrQuitBankerQueue.
     */
    @o_2("/{basePath}/api/v2/conduct/queryExistInBankerQueue")
    q_2<ApiResponse<BankerQueueState>> queryExistInBankerQueue(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomRequest request);

    /**
     * Shares CategoryRequest with queryRoomLotterys.
     */
    @o_2("/{basePath}/party/v2/game/queryGameListTypes")
    q_2<ApiResponse<GameTypeList>> queryGameListTypes(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 CategoryRequest request);

    /**
     * Paged through DiscountListRequest.
     */
    @o_2("/{basePath}/api/v2/cms/queryDiscountActivityList")
    q_2<ApiResponse<DiscountActivityPage>> queryDiscountActivityList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 DiscountListRequest request);

    /**
     * No body. The reply is a list of Lottery.
     */
    @o_2("/{basePath}/api/v2/plan/queryBetplanLotterys")
    q_2<ApiResponse<List<Lottery>>> queryBetplanLotterys(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * Shares StrategyRequest with getStrategySetting and carries the k_2 entry.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/strategy/buyStrategy")
    q_2<ApiResponse<BaseData>> buyStrategy(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 StrategyRequest request);

    /**
     * Carries the k_2 entry. RepaymentRequest is the body.
     */
    @k_2("enc: enc")
    @o_2("/{basePath}/api/v2/conduct/repaymentJiebei")
    q_2<ApiResponse<BaseData>> repaymentJiebei(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RepaymentRequest request);

    /**
     * TradeRecordQuery is the body.
     */
    @o_2("/{basePath}/api/v2/conduct/queryYebTradeList")
    q_2<ApiResponse<YebTradePage>> queryYebTradeList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 TradeRecordQuery request);

    /**
     * ChatRankRequest is the body, and the reply is a list.
     */
    @o_2("/{basePath}/api/v2/user/userChatRank")
    q_2<ApiResponse<List<ChatRank>>> queryUserChatRank(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 ChatRankRequest request);

    /**
     * No body.
     */
    @o_2("/{basePath}/api/v2/user/redpacketChatConfig")
    q_2<ApiResponse<RedPacketChatConfig>> queryRedpacketChatConfig(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * No body. It reads RoomStatus, as queryCheckChatRoomPwd does.
     */
    @o_2("/{basePath}/api/v2/conduct/queryLotteryRoomStatus")
    q_2<ApiResponse<RoomStatus>> queryLotteryRoomStatus(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * RoomRequest is the body.
     */
    @o_2("/{basePath}/api/v2/conduct/queryRoomBankerQueue")
    q_2<ApiResponse<BankerQueue>> queryRoomBankerQueue(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RoomRequest request);

    /**
     * No body, and it reads RoomNotice.
     */
    @o_2("/{basePath}/api/v2/conduct/queryRoomOpenTime")
    q_2<ApiResponse<RoomNotice>> queryRoomOpenTime(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * No body.
     */
    @o_2("/{basePath}/api/v2/conduct/queryUserYebInfo")
    q_2<ApiResponse<YebInfo>> queryUserYebInfo(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * No body. The reply is a list of RoomArea.
     */
    @o_2("/{basePath}/api/v2/conduct/queryRoomAreas")
    q_2<ApiResponse<List<RoomArea>>> queryRoomAreas(@s_2("basePath") String basePath, @j_2 Map<String, String> params);

    /**
     * RedPacketOpenRequest is shared with queryRedpacketStatus and receiveRedpacket.
     */
    @o_2("/{basePath}/api/v2/user/redpacketList")
    q_2<ApiResponse<RedPacketPage>> queryRedpacketList(@s_2("basePath") String basePath, @j_2 Map<String, String> params, @Ga.a_2 RedPacketOpenRequest request);
}

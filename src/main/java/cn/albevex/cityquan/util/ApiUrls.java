/*
 * Central list of server endpoint addresses. Static fields are joined from host strings once, when
 * the class initializes. They must therefore stay declared after the hosts they read, and they do
 * not follow later changes to those public hosts. The methods instead join apiHost or cityHost
 * with a path on every call. Many of them choose between the member, forum or report service by
 * AppConfig.isCityLife, so one method can yield different endpoints depending on that flag.
 */
package cn.albevex.cityquan.util;

import cn.albevex.cityquan.app.AppConfig;

public class ApiUrls {
    /**
     * Public and mutable, and every method below except cityInfoUrl reads it at call time.
     * cityHost keeps the value this had when the class initialized. The host has no trailing
     * slash, so every path joined to it starts with one.
     */
    public static String apiHost = "http://m.capi.cityforum.example";

    /**
     * 个人中心接口
     */
    private static String uHost = "https://u.mapi.cityapp.example/";

    /**
     * hotfix接口
     */
    private static String hotfixHost = "http://hotfix.cityapp.example";

    /**
     * Copied from apiHost during class initialization, so later changes to apiHost never reach
     * cityInfoUrl, the only reader of this field.
     */
    private static String cityHost = apiHost;

    public static String siteHost="http://www.cityforum.example";

    /**
     * 上传头像的接口
     */
    public static String umHost = "http://um.cityapp.example/";


    /**
     * passportHost, like uHost and umHost, ends in a slash, so the paths joined to these hosts
     * start without one.
     */
    public static String passportHost = "https://passport.cityapp.example/";
    public static String hdHost = "http://hd.mapi.cityapp.example/gzq";
    /**
     * Built once from hdHost, which has no trailing slash, so the path supplies its own.
     */
    public static final String activityUrl = hdHost + "/activity/getMyActivity";
    /**
     * Joined with AppConfig.apiPathPrefix at class initialization, so changes to either afterwards
     * are not reflected.
     */
    public static final String hotfixUpdateUrl = hotfixHost + AppConfig.apiPathPrefix;
    public static final String uploadIconUrl = umHost + "api/app/api/uploadicon.php";
    /**
     * Holds whatever AppConfig.visitStatsUrl referred to when this class initialized.
     */
    public static final String appBaseUrl = AppConfig.visitStatsUrl;
    /**
     * 手机注册地址
     */
    public static final String regStep1Url = passportHost + "appwap/regstep1";
    /**
     * 获取ssocode接口地址
     */
    public static String ssoCodeUrl = uHost + "sso/code";
    /**
     * 设置个人信息 接口地址
     */
    public static String modifyInfoUrl = uHost + "index/modify";
    /**
     * 获取Token接口地址
     */
    public static String getTokenUrl = passportHost + "appapi/getToken";
    /**
     * wap注册地址
     */
    public static String regStep1WapUrl = passportHost + "appwap/regstep1";
    /**
     * 获取手机注册验证码
     */
    public static final String registerCodeUrl = uHost + "phone/registerCode";

    /**
     * 绑定手机号
     */
    public static String bindPhoneUrl = "http://q.cityapp.example/phone/bind";

    /**
     * 解绑手机号
     */
    public static String unbindPhoneUrl = "http://q.cityapp.example/phone/unbind";

    /**
     * *********************************************************************以下为登录注册相关的接口
     */

    /**
     * 手机注册接口地址
     */
    public static final String mregisterUrl = uHost + "index/mregister";
    /**
     * 手机登陆接口地址
     */
    public static final String mloginUrl = uHost + "index/mlogin";

    /**
     * 登出的接口地址
     */
    public static final String logoutUrl = uHost + "index/logout";

    /**
     * QQ登陆
     */
    public static final String qqLoginUrl = uHost + "qq/login";

    /**
     * QQ注册
     */
    public static final String qqRegisterUrl = uHost + "qq/register";

    /**
     * 微博登录
     */
    public static final String weiboLoginUrl = uHost + "weibo/login";

    /**
     * 微博注册
     */
    public static final String weiboRegisterUrl = uHost + "weibo/register";

    /**
     * 微信登录
     */
    public static final String weixinLoginUrl = uHost + "weixin/";

    /**
     * 微信注册
     */
    public static final String weixinRegisterUrl = uHost + "weixin/";

    /**
     * 重置密码
     */
    public static final String getPasswordUrl = uHost + "index/getPassword";

    /**
     * 重置密码
     */
    public static final String resetPwdUrl = uHost + "index/resetPwd";

    /**
     * 设置用户名称接口地址
     */
    public static final String setUsernameUrl = uHost + "index/setUsername";


    /**
     * 设置用户生日
     */
    public static final String setBirthdayUrl = uHost + "index/setBirthday";




    /*************************************************************core************************************************************************************************/

    /**
     * 文件上传接口目录
     */
    public static final String uploadUrl() {
        // In city-life mode the host comes from AppConfig.defaultCity and the path adds the
        // leading slash. Otherwise a fixed full address is returned, so changes to apiHost never
        // move the upload endpoint.
        return AppConfig.isCityLife ? AppConfig.defaultCity + "/api/capi_v100/upload.php" : "http://www.cityforum.example/api/capi_v200/upload.php";
    }


    /*************************************************************core************************************************************************************************/

    /*************************************************************city************************************************************************************************/

    /**
     * 城市信息判断接口
     */
    public static String cityInfoUrl() {
        // The only method built on cityHost, so it keeps the host that apiHost held at class
        // initialization even after apiHost is reassigned.
        return cityHost + "/misc/v200/update/cityInfo";
    }

    /**
     * 检测更新的接口
     */
    public static String checkUpdateUrl() {
        // Read from apiHost at call time, so a host switch takes effect on the next call without
        // restarting.
        return apiHost + "/misc/v200/update/checkUpdateVer";
    }
    /**
     * {@link #duibaAutoLoginUrl}免登录
     */
    public static String duibaAutoLoginUrl() {
        return apiHost + "/duiba/v200/duiba/autoLogin";
    }
    /**
     * {@link #userCreditInfoUrl}积分商城
     */
    public static String userCreditInfoUrl() {
        // The points-mall endpoints sit on the duiba and member services and have no city-life
        // switch.
        return apiHost + "/member/v200/usercredit/userCreditInfo";
    }

    /*************************************************************city************************************************************************************************/

    /*************************************************************block************************************************************************************************/
    /**
     * 获取版块配置信息的接口目录
     */
    public static String blockItemsUrl() {
        return apiHost + "/forum/v200/block/blockItemsList";
    }

    /**
     * 获取首页Tab版块列表
     */
    public static String homeBlockItemsUrl() {
        return apiHost + "/forum/v200/block/homeBlockItems";
    }

    /*************************************************************block************************************************************************************************/

    /*************************************************************forums************************************************************************************************/

    /**
     * 热门板块推荐接口目录
     */
    public static String hotForumUrl() {
        // The forum recommendation, recommended-thread and follow-check endpoints all sit under
        // /forum/v200/forums and do not depend on the city-life flag.
        return apiHost + "/forum/v200/forums/hotForum";
    }

    public static String recommendForumThreadsUrl() {
        return apiHost + "/forum/v200/forums/recommendForumThreadList";
    }

    public static String checkUserFollowUrl() {
        return apiHost + "/forum/v200/forums/checkUserFollow";
    }

    /*************************************************************forums************************************************************************************************/

    /*************************************************************threads************************************************************************************************/

    /**
     * 举报帖子的接口
     */
    public static String threadReportUrl() {
        // In city-life mode reports go to the forum thread service. Otherwise they go to the
        // report service, the same one showReportUrl uses.
        String path = AppConfig.isCityLife ? "/forum/v200/thread/threadReport" : "/report/v200/report/thread";
        return apiHost + path;
    }

    public static String threadListUrl() {
        // The show endpoints from here on share the /show/v200 prefix. Reads go through the thread
        // segment, and writes such as praise, delete, comment removal and posting go through the
        // send segment.
        return apiHost + "/show/v200/thread/list";
    }

    public static String categoryListUrl() {
        return apiHost + "/show/v200/thread/categoryList";
    }

    public static String threadContentUrl() {
        return apiHost + "/show/v200/thread/content";
    }

    /**
     * Praise for the show service; threadPraiseUrl further down is the forum-thread counterpart
     * and has its own list endpoint.
     */
    public static String praiseUrl() {
        return apiHost + "/show/v200/send/praise";
    }

    public static String praiseListUrl() {
        return apiHost + "/show/v200/thread/praiseList";
    }

    public static String showReportUrl() {
        return apiHost + "/report/v200/report/show";
    }

    public static String deleteShowUrl() {
        return apiHost + "/show/v200/send/delete";
    }

    /**
     * collectUrl and deleteCollectUrl are the show-service counterparts of addFavoriteThreadUrl
     * and delFavoriteThreadUrl and have no city-life switch.
     */
    public static String collectUrl() {
        return apiHost + "/show/v200/thread/collect";
    }

    public static String deleteCollectUrl() {
        return apiHost + "/show/v200/thread/deleteCollect";
    }

    /**
     * Three posting endpoints with close names: this one ends in thread/post, postShowUrl in
     * send/post and sendThreadUrl in send/thread.
     */
    public static String postThreadUrl() {
        return apiHost + "/show/v200/thread/post";
    }

    public static String deleteCommentUrl() {
        return apiHost + "/show/v200/send/deleteComment";
    }

    public static String showCategoryUrl() {
        return apiHost + "/show/v200/thread/category";
    }

    public static String postShowUrl() {
        return apiHost + "/show/v200/send/post";
    }


    //发帖
    public static String sendThreadUrl() {
        return apiHost + "/show/v200/send/thread";
    }

    /*************************************************************threads************************************************************************************************/


    /*************************************************************forums************************************************************************************************/


    public static String fupListUrl() {
        // Grouped with the other forum list endpoints under /forum/v200/forums on apiHost.
        return apiHost + "/forum/v200/forums/fupList";
    }

    /**
     * 获取七牛token的接口
     */
    public static String qiniuTokenUrl() {
        // The upload-token endpoint lives on its own upload service path, separate from the upload
        // address returned by uploadUrl.
        return apiHost + "/upload/v200/index/getQiniuToken";
    }

    /**
     * 推荐板块的接口目录
     */
    public static String recommendForumUrl() {
        return apiHost + "/forum/v200/forums/recommendForum";
    }

    /**
     * 往用户常去版块中添加版块的接口
     */
    public static String addForumUrl() {
        return apiHost + "/forum/v200/forums/userAddForum";
    }

    /**
     * 从用户常去版块中删除版块的接口
     */
    public static String deleteForumUrl() {
        // Add and remove for the user's frequent forums are separate endpoints in the same forums
        // segment.
        return apiHost + "/forum/v200/forums/userDleForum";
    }

    /**
     * 解析链接的接口目录
     */
    public static String parseUrl() {
        return apiHost + "/forum/v200/thread/parseUrl";
    }

    /**
     * 全部板块接口目录
     */
    public static String forumListUrl() {
        return apiHost + "/forum/v200/forums/forumList";
    }

    /**
     * 获取指定板块下的咨询列表
     */
    public static String forumThreadListUrl() {
        // Unlike allForumsUrl and forumListUrl, this one returns the threads inside a given forum
        // rather than the forums themselves.
        return apiHost + "/forum/v200/forums/forumthreadList";
    }


    /*************************************************************forums************************************************************************************************/

    /***************************************************************init********************************************************************************/

    public static String initIndexUrl() {
        // The init index endpoint is fixed to the forum service in every mode.
        return apiHost + "/forum/v200/init/index";
    }

    /************************************************************init***********************************************************************************/


    /***************************************************************thread********************************************************************************/

    /**
     * 帖子详情的接口目录
     */
    public static String threadDetailUrl() {
        return apiHost + "/forum/v200/thread/threadDetail";
    }

    /**
     * 获取帖子对话列表接口目录
     */
    public static String threadDialogueUrl() {
        return apiHost + "/forum/v200/thread/threadDialogue";
    }

    /**
     * 添加我的收藏的接口目录
     */
    public static String addFavoriteThreadUrl() {
        // In city-life mode favourites live in the member service, otherwise in the forum service.
        // delFavoriteThreadUrl, favoriteThreadListUrl, searchFavoriteThreadUrl, userThreadListUrl
        // and userReplyListUrl follow the same split.
        String path = AppConfig.isCityLife ? "/member/v200/thread/addFavoriteThread" : "/forum/v200/thread/addFavoriteThread";
        return apiHost + path;
    }

    /**
     * 删除我的收藏的接口目录
     */
    public static String delFavoriteThreadUrl() {
        String path = AppConfig.isCityLife ? "/member/v200/thread/delFavoriteThread" : "/forum/v200/thread/delFavoriteThread";
        return apiHost + path;
    }

    /**
     * 点赞
     */
    public static String threadPraiseUrl() {
        return apiHost + "/forum/v200/thread/threadPraise";
    }

    /**
     * 点赞列表
     */
    public static String threadPraiseListUrl() {
        // The forum-thread praise list, separate from praiseListUrl on the show service.
        return apiHost + "/forum/v200/thread/threadPraiseList";
    }

    /***************************************************************thread********************************************************************************/

    /***************************************************************forum********************************************************************************/

    /**
     * 全部板块列表
     */
    public static String allForumsUrl() {
        return apiHost + "/forum/v200/forums/getAllForumsList";
    }


    /**
     * 发布新回复的接口目录
     */
    public static String newReplyUrl() {
        return apiHost + "/forum/v200/thread/newReply";
    }

    /**
     * 发布咨询的接口目录
     */
    public static String newThreadUrl() {
        return apiHost + "/forum/v200/thread/newThread";
    }

    /**
     * 获取通知列表
     */
    public static String userNotiListUrl() {
        // Notifications split the same way as favourites: the member service in city-life mode,
        // the forum service otherwise. delUserNoticeUrl and readUserNoticeUrl match this choice.
        String path = AppConfig.isCityLife ? "/member/v200/notification/userNotiList" : "/forum/v200/notification/userNotiList";
        return apiHost + path;
    }

    /**
     * 获取通知列表
     */
    public static String noticeListUrl() {
        // The show-service counterpart of userNotiListUrl. Its delete and read partners are
        // deleteNoticeUrl and readShowNoticeUrl, none of which depend on the city-life flag.
        return apiHost + "/show/v200/notice/list";
    }

    /**
     * 私信列表
     */
    public static String pmsListUrl() {
        // Private message endpoints share the /pms/v200/pms prefix for list, detail, send, delete
        // and unset, all fixed regardless of mode.
        return apiHost + "/pms/v200/pms/list";
    }

    /**
     * 私信详情
     */
    public static String pmsDetailUrl() {
        return apiHost + "/pms/v200/pms/detail";
    }

    /**
     * 发送私信
     */
    public static String pmsSendUrl() {
        return apiHost + "/pms/v200/pms/send";
    }

    /**
     * 删除私信
     */
    public static String pmsDeleteUrl() {
        return apiHost + "/pms/v200/pms/delete";
    }

    /**
     * 删除通知/提醒列表的接口
     */
    public static String delUserNoticeUrl() {
        String path = AppConfig.isCityLife ? "/member/v200/notification/delUserNotice" : "/forum/v200/notification/delUserNotice";
        return apiHost + path;
    }

    /**
     * 删除消息列表的接口
     */
    public static String deleteNoticeUrl() {
        return apiHost + "/show/v200/send/deleteNotice";
    }

    /**
     * 按关键字取消获取私信的接口
     */
    public static String pmsUnsetUrl() {
        return apiHost + "/pms/v200/pms/unset";
    }

    /**
     * 阅读消息/提醒
     */
    public static String readUserNoticeUrl() {
        String path = AppConfig.isCityLife ? "/member/v200/notification/readUserNotice" : "/forum/v200/notification/readUserNotice";
        return apiHost + path;
    }

    /**
     * 阅读消息/提醒
     */
    public static String readShowNoticeUrl() {
        return apiHost + "/show/v200/notice/readShowNotice";
    }


    /*****************************************************************个人信息相关接口********************************************************************************/

    /**
     * 我的收藏的接口目录
     */
    public static String favoriteThreadListUrl() {
        String path = AppConfig.isCityLife ? "/member/v200/thread/favoriteThreadList" : "/forum/v200/thread/favoriteThreadList";
        return apiHost + path;
    }

    /**
     * collectListUrl and searchCollectUrl are the show-service forms of the favourite list and
     * favourite search, with no city-life switch.
     */
    public static String collectListUrl() {
        return apiHost + "/show/v200/thread/collectList";
    }

    /**
     * 搜索用户收藏的帖子的接口目录
     */
    public static String searchFavoriteThreadUrl() {
        String path = AppConfig.isCityLife ? "/member/v200/thread/searchFavoriteThread" : "/forum/v200/thread/searchFavoriteThread";
        return apiHost + path;
    }

    /**
     * 搜索用户收藏的帖子的接口目录
     */
    public static String searchCollectUrl() {
        return apiHost + "/show/v200/thread/searchCollect";
    }

    /**
     * 搜索用户接口目录
     */
    public static String searchUserUrl() {
        // User search and the fan and follow endpoints below always use the member service,
        // whatever the city-life flag says.
        return apiHost + "/member/v200/usercenter/searchUser";
    }


    /**
     * 获取粉丝列表接口目录
     */
    public static String myFansUrl() {
        return apiHost + "/member/v200/friends/myFansList";
    }

    /**
     * 以关注列表接口目录
     */
    public static String myAttentionsUrl() {
        return apiHost + "/member/v200/friends/myAttentionsList";
    }

    /**
     * 添加关注的接口地址
     */
    public static String addAttentionUrl() {
        return apiHost + "/member/v200/friends/addAttention";
    }

    /**
     * 取消关注的接口目录
     */
    public static String cancelAttentionUrl() {
        return apiHost + "/member/v200/friends/cancelAttention";
    }

    /**
     * 获取用户发表的帖子列表的接口目录
     */
    public static String userThreadListUrl() {
        String path = AppConfig.isCityLife ? "/member/v200/thread/userThreadList" : "/forum/v200/thread/userThreadList";
        return apiHost + path;
    }

    /**
     * 获取用户回复的帖子列表的接口目录
     */
    public static String userReplyListUrl() {
        String path = AppConfig.isCityLife ? "/member/v200/thread/userReplyList" : "/forum/v200/thread/userReplyList";
        return apiHost + path;
    }

    /*****************************************************************个人信息相关接口********************************************************************************/


    /**
     * 搜索帖子的接口目录
     */
    public static String searchThreadUrl() {
        // Thread search stays on the forum service in every mode, unlike the favourite search
        // above.
        return apiHost + "/forum/v200/thread/searchThread";
    }


    /***************************************************************thread********************************************************************************/

    /**
     * 注册跳转的接口
     */
    public static String registerGotoUrl() {
        // Fixed to the member service, with no city-life switch.
        return apiHost + "/member/v200/usercenter/registerGoto";
    }

    /**
     * 促成sso登陆的接口地址
     */

    public static String syncUserUrl() {
        // The switch runs the other way from the favourite and notification methods: city-life
        // mode uses the forum service and other modes the member service.
        String path = AppConfig.isCityLife ? "/forum/v200/usercenter/syncUser" : "/member/v200/usercenter/syncUser";
        return apiHost + path;
    }

    /**
     * 设置用户信息
     */
    public static String saveCreditInfoUrl() {
        return apiHost + "/member/v200/usercredit/saveCreditInfo";
    }

    /**
     * 请求用户信息
     */
    public static String userInfoUrl() {
        // User info and credit saving are fixed to the member service.
        return apiHost + "/member/v200/usercenter/userInfo";
    }

}

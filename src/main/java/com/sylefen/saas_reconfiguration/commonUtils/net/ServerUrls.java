/*
 * Builds the server endpoint addresses the app calls, as strings put together on every call from a
 * few static host fields. Most getters append a fixed path to getFrontBaseUrl, which appends
 * /front to currentHost, so usePlainHost or toggleHost redirects nearly every URL built
 * afterwards. Message-inbox endpoints go through getMessageBaseUrl on messageHost and streaming
 * endpoints through getStreamingBaseUrl on platformHost, and the host switches touch neither of
 * them. All state is static and shared by every caller in the process, and a URL already handed
 * out keeps the host that was current when it was built.
 */
package com.sylefen.saas_reconfiguration.commonUtils.net;

public final class ServerUrls {

    /**
     * Public and non-final, so any caller can reassign it; no method in this class reads it, and
     * it is only held here for other code to look up.
     */
    public static String certFileName = "DSTRootCAX3.cer";
    /**
     * Host behind the /front API getters and the /wx pages. It starts equal to secureStudyHost,
     * and only usePlainHost and toggleHost change it, so every later getter call sees the new
     * value.
     */
    private static String currentHost = "https://portal.example";
    /**
     * toggleHost alternates currentHost between this value and secureStudyHost; the two literals
     * differ only in their scheme, so a switch changes the protocol while the host stays the same.
     */
    private static String plainStudyHost = "http://portal.example";
    private static String secureStudyHost = "https://portal.example";
    /**
     * Private and without a setter, so the three message-inbox URLs keep this host however
     * currentHost is switched.
     */
    private static String messageHost = "https://backend.example";
    /**
     * Public and mutable; getStreamingBaseUrl reads it on every call, so a reassignment shows up
     * in the next streaming URL built.
     */
    public static String platformHost = "https://backend.example";
    /**
     * Evaluated once, when the class is initialized, from the starting value of currentHost; later
     * host switches do not update it, whereas getServicesPageUrl rebuilds the same path from the
     * current host on each call.
     */
    public static String servicesUrl = currentHost + "/wx/services.html";

    /**
     * Sets currentHost to the plain host without checking its current value, so repeated calls
     * change nothing further; a following toggleHost moves back to the secure host.
     */
    public static void usePlainHost() {
        currentHost = plainStudyHost;
    }

    // Switches between the plain and the secure study host.
    public static void toggleHost() {
        // The comparison uses equals, so any current value other than the plain host, including
        // the starting one, leads to the plain host. From the start state the first call selects
        // the plain host, the second the secure one, and so on.
        currentHost = currentHost.equals(plainStudyHost) ? secureStudyHost : plainStudyHost;
    }

    /**
     * Returns the live field value, so a caller that stores the result will not see a later
     * toggle.
     */
    public static String getHost() {
        return currentHost;
    }

    /**
     * Same path as servicesUrl, but rebuilt on each call, so after usePlainHost the result starts
     * with http rather than https.
     */
    public static String getServicesPageUrl() {
        return currentHost + "/wx/services.html";
    }

    /**
     * The /wx pages sit directly on currentHost, without the /front prefix that the API getters
     * add.
     */
    public static String getHelpPageUrl() {
        return currentHost + "/wx/help.html";
    }

    /**
     * Shared prefix for nearly every getter below; changing the /front segment here moves all of
     * them at once. With currentHost h, for example, getVersionUrl returns h +
     * /front/version/queryVersionV2.
     */
    private static String getFrontBaseUrl() {
        return currentHost + "/front";
    }

    /**
     * Only getAppCheckInUrl, getPickUpMessageUrl and getReportMessageReadedUrl build on this
     * prefix.
     */
    private static String getMessageBaseUrl() {
        return messageHost + "/message-front";
    }

    /**
     * Only getConnectUrl, getReconnectUrl and getChangeRecordUrl build on this prefix, and it
     * reads platformHost at call time rather than caching it.
     */
    private static String getStreamingBaseUrl() {
        return platformHost + "/streaming";
    }

    /**
     * getFirstPageV2Url returns an identical string, so the two literals have to be edited
     * together to stay equal.
     */
    public static String getFirstPageUrl() {
        return getFrontBaseUrl() + "/newSvcconf/firstPage";
    }

    /**
     * The V2 suffix appears only in the path, not in the getter name, so match server routes by
     * the literal rather than by the method name.
     */
    public static String getVersionUrl() {
        return getFrontBaseUrl() + "/version/queryVersionV2";
    }

    /**
     * The teacher getters share the /teacher segment. The message list and comment posting both
     * sit under /teacher/message, but the list targets the listV2 route, so changing one does not
     * change the other.
     */
    public static String getTeacherListUrl() {
        return getFrontBaseUrl() + "/teacher/list";
    }

    public static String getTeacherDetailUrl() {
        return getFrontBaseUrl() + "/teacher/detail";
    }

    public static String getTeacherTopicalListUrl() {
        return getFrontBaseUrl() + "/teacher/topical/list";
    }

    public static String getTeacherCourseListUrl() {
        return getFrontBaseUrl() + "/teacher/course/list";
    }

    public static String getTeacherMessageListUrl() {
        return getFrontBaseUrl() + "/teacher/message/listV2";
    }

    public static String getTeacherCommentPostUrl() {
        return getFrontBaseUrl() + "/teacher/message/postComment";
    }

    /**
     * Path names here do not follow the getter names; getCompetencyListByClassUrl, for example,
     * sends getCompetencyLsByCompyClassId. Renaming a getter leaves the request unchanged, while
     * editing a literal changes the route that is called.
     */
    public static String getCompetencyClassListUrl() {
        return getFrontBaseUrl() + "/search/getCompetencyClassLs";
    }

    public static String getJudgeCompetencyAuthUrl() {
        return getFrontBaseUrl() + "/search/judgeUserCompcyCourseAuth";
    }

    public static String getCompetencyListByClassUrl() {
        return getFrontBaseUrl() + "/search/getCompetencyLsByCompyClassId";
    }

    public static String getCompyClassCourseListUrl() {
        return getFrontBaseUrl() + "/search/getCompyClassCourseLs";
    }

    public static String getSuggestTopicalListUrl() {
        return getFrontBaseUrl() + "/newTopical/getSuggestTopicalLs";
    }

    /**
     * Some routes end in .action and others do not; the suffix is part of the string that is sent,
     * so adding or dropping it changes the target.
     */
    public static String getColumnCourseListUrl() {
        return getFrontBaseUrl() + "/newBasicCourse/getColumnCourseLs.action";
    }

    public static String getMoreSuggestTopicalListUrl() {
        return getFrontBaseUrl() + "/newTopical/getMoreSuggestTopicalLs";
    }

    public static String getColumnListUrl() {
        return getFrontBaseUrl() + "/newBasicCourse/getColumnLs.action";
    }

    public static String getNewestColumnsUrl() {
        return getFrontBaseUrl() + "/newTopical/getNewestColumns";
    }

    /**
     * Activity and course lists live under /basicCourse, while the column lists above use
     * /newBasicCourse; the two segments address different server paths.
     */
    public static String getActivityListUrl() {
        return getFrontBaseUrl() + "/basicCourse/getActivityLs.action";
    }

    public static String getCourseListUrl() {
        return getFrontBaseUrl() + "/basicCourse/getCourseLs.action";
    }

    public static String getCourseDetailUrl() {
        return getFrontBaseUrl() + "/basicCourse/getCourseDetail.action";
    }

    /**
     * Starring, collecting and cancelling a collection share the /studyCommon segment rather than
     * a course segment, so these three stay grouped on the server side.
     */
    public static String getMarkStarUrl() {
        return getFrontBaseUrl() + "/studyCommon/markStar";
    }

    public static String getSectionInfoUrl() {
        return getFrontBaseUrl() + "/basicCourse/getCourseSectionInfo";
    }

    public static String getSectionCoursesUrl() {
        return getFrontBaseUrl() + "/basicCourse/getSectionCourses";
    }

    /**
     * Topical search sits under /newTopical, not under /search like the course search further
     * down, so the two search features address different segments.
     */
    public static String getSearchTopicalUrl() {
        return getFrontBaseUrl() + "/newTopical/searchTopicalLs.action";
    }

    public static String getHtmlCourseShowUrl() {
        return getFrontBaseUrl() + "/basicCourse/htmlCourseShow.action";
    }

    public static String getUserAppraiseUrl() {
        return getFrontBaseUrl() + "/basicCourse/userAppraise.action";
    }

    public static String getCommentListUrl() {
        return getFrontBaseUrl() + "/newBasicCourse/getCommentLs";
    }

    /**
     * Returns a template with one %s placeholder in the middle of the path, which the caller must
     * fill, for example with String.format, before sending. With the value 42 the result ends in
     * /front/basicCourse/42/markCourseReaded.action.
     */
    public static String getMarkCourseReadedUrl() {
        return getFrontBaseUrl() + "/basicCourse/%s/markCourseReaded.action";
    }

    /**
     * Coin spending shares the /virtualCoin segment with getOfferCoinUrl and getAvailableValueUrl
     * further down.
     */
    public static String getSpendCoinUrl() {
        return getFrontBaseUrl() + "/virtualCoin/spendCoin4Object";
    }

    /**
     * The three topical getters here share /newTopical; the stage info and stage courses routes
     * are separate calls that each get their own URL.
     */
    public static String getTopicalDetailUrl() {
        return getFrontBaseUrl() + "/newTopical/getTopicalDetail";
    }

    public static String getTopicalStageInfoUrl() {
        return getFrontBaseUrl() + "/newTopical/getTopicalStageInfo";
    }

    public static String getTopicalStageCoursesUrl() {
        return getFrontBaseUrl() + "/newTopical/getTopicalStageCourses";
    }

    public static String getCollectUrl() {
        return getFrontBaseUrl() + "/studyCommon/collect";
    }

    public static String getCancelCollectUrl() {
        return getFrontBaseUrl() + "/studyCommon/cancelCollect";
    }

    /**
     * The four searchMorest routes differ only in their last word, so a mistyped literal still
     * looks plausible; compare each one against its server route.
     */
    public static String getSearchCommentNumUrl() {
        return getFrontBaseUrl() + "/search/searchMorestCommentNum";
    }

    public static String getSearchFavoriteNumUrl() {
        return getFrontBaseUrl() + "/search/searchMorestFavoriteNum";
    }

    public static String getSearchAppraiseUrl() {
        return getFrontBaseUrl() + "/search/searchMorestAppraise";
    }

    public static String getSearchStarUrl() {
        return getFrontBaseUrl() + "/search/searchMorestStar";
    }

    /**
     * Course search lives under /search, unlike getSearchTopicalUrl, which uses /newTopical.
     */
    public static String getSearchCourseListUrl() {
        return getFrontBaseUrl() + "/search/searchCourseLs";
    }

    public static String getComyAndColumnCourseInfoUrl() {
        return getFrontBaseUrl() + "/search/getComyAndColumnCourseInfo";
    }

    public static String getClassOrSeriesListUrl() {
        return getFrontBaseUrl() + "/newTopical/getClassOrSeriesLs";
    }

    public static String getSeriesListWithTopicalPageUrl() {
        return getFrontBaseUrl() + "/newTopical/getSeriesLsWithTopicalPage";
    }

    public static String getSeriesTopicalListUrl() {
        return getFrontBaseUrl() + "/newTopical/getSeriesTopicalLs";
    }

    /**
     * The game getters all share /game; some end in .action and others do not, and each literal is
     * sent exactly as written.
     */
    public static String getMyDefaultGameUrl() {
        return getFrontBaseUrl() + "/game/getMyDefaultGame.action";
    }

    /**
     * Also a template with one %s placeholder that the caller fills before sending; with the value
     * 7 the formatted result places 7 between the game segment and /getGameDetail.
     */
    public static String getGameDetailUrl() {
        return getFrontBaseUrl() + "//game/%s/getGameDetail";
    }

    public static String getMyGamesUrl() {
        return getFrontBaseUrl() + "/game/getMyGames";
    }

    public static String getNextQuestUrl() {
        return getFrontBaseUrl() + "/game/getNextQuest";
    }

    public static String getStartGameUrl() {
        return getFrontBaseUrl() + "/game/startGame.action";
    }

    /**
     * Quest content and quest result both point at routes with a New suffix, while
     * getLastPassQuestResultUrl does not; each suffix is kept exactly as the server exposes it.
     */
    public static String getQuestContentUrl() {
        return getFrontBaseUrl() + "/game/getQuestContentNew";
    }

    public static String getSaveQuestResultUrl() {
        return getFrontBaseUrl() + "/game/saveQuestResult";
    }

    public static String getLastPassQuestResultUrl() {
        return getFrontBaseUrl() + "/game/getLastPassQuestResult";
    }

    public static String getQuestResultUrl() {
        return getFrontBaseUrl() + "/game/getQuestResultNew";
    }

    public static String getPublishCommentUrl() {
        return getFrontBaseUrl() + "/basicCourse/publishComment";
    }

    /**
     * Returns the same string as getUserAppraiseUrl; editing one literal does not update the
     * other.
     */
    public static String getUserAppraiseV2Url() {
        return getFrontBaseUrl() + "/basicCourse/userAppraise.action";
    }

    public static String getAwesomeToCommentUrl() {
        return getFrontBaseUrl() + "/discussSubject/postAwesomeToComment";
    }

    /**
     * The community getters read from /community, while posting, deleting and joining go through
     * /discussGroup and detail or comment calls through /discussSubject.
     */
    public static String getMyGroupsUrl() {
        return getFrontBaseUrl() + "/community/myAllGroups";
    }

    public static String getHotSubjectsUrl() {
        return getFrontBaseUrl() + "/community/listAllHotSubjects";
    }

    public static String getMyPostedSubjectsUrl() {
        return getFrontBaseUrl() + "/community/myPostedSubjects";
    }

    /**
     * Login, check-number and password-reset routes are spread over /login, /register and /resPwd,
     * so each literal has to match its own server segment.
     */
    public static String getMncLoginUrl() {
        return getFrontBaseUrl() + "/login/mnc";
    }

    public static String getUnpLoginUrl() {
        return getFrontBaseUrl() + "/login/unp";
    }

    public static String getSendCheckNumUrl() {
        return getFrontBaseUrl() + "/register/sendCheckNum";
    }

    public static String getCheckCheckNumUrl() {
        return getFrontBaseUrl() + "/resPwd/checkCheckNum";
    }

    public static String getCheckMobileUrl() {
        return getFrontBaseUrl() + "/resPwd/checkMobileAndGetCheckNum";
    }

    public static String getResetPasswordUrl() {
        return getFrontBaseUrl() + "/resPwd/resetPassword";
    }

    /**
     * The task getters share /task; getTaskItemByIdUrl, getPostTaskItemUrl and the two task form
     * getters further down use the same segment.
     */
    public static String getTasksUrl() {
        return getFrontBaseUrl() + "/task/getTasks";
    }

    public static String getTaskDetailUrl() {
        return getFrontBaseUrl() + "/task/getTaskDetail";
    }

    public static String getTaskItemsUrl() {
        return getFrontBaseUrl() + "/task/getTaskItems";
    }

    public static String getPostSubjectUrl() {
        return getFrontBaseUrl() + "/discussGroup/postSubject";
    }

    public static String getFinishTaskItemUrl() {
        return getFrontBaseUrl() + "/task/finishTaskItem";
    }

    /**
     * Quick login nests one level deeper than getMncLoginUrl, under /login/quick/mnc, so the two
     * are separate routes.
     */
    public static String getQuickLoginUrl() {
        return getFrontBaseUrl() + "/login/quick/mnc";
    }

    public static String getCheckNumSafeUrl() {
        return getFrontBaseUrl() + "/login/askForCheckNumSafe";
    }

    public static String getModuleConfigUrl() {
        return getFrontBaseUrl() + "/newSvcconf/moduleConfig";
    }

    public static String getNewSubjectsUrl() {
        return getFrontBaseUrl() + "/community/listAllNewSubjects";
    }

    public static String getAttendedSubjectsUrl() {
        return getFrontBaseUrl() + "/community/myAttendedSubjects";
    }

    public static String getReplySubjectsUrl() {
        return getFrontBaseUrl() + "/community/myReplySubjects";
    }

    public static String getInviteSubjectUrl() {
        return getFrontBaseUrl() + "/community/subjectByInviteUser";
    }

    public static String getSearchSubjectUrl() {
        return getFrontBaseUrl() + "/community/searchSubject";
    }

    /**
     * Subject detail and the comments of a subject come from /discussSubject, and the comments
     * route carries a V3 suffix that differs from the V2 routes used by the course items and class
     * questions below.
     */
    public static String getSubjectDetailUrl() {
        return getFrontBaseUrl() + "/discussSubject/newDetail";
    }

    public static String getSubjectAwesomeUsersUrl() {
        return getFrontBaseUrl() + "/discussSubject/awesomeUserOfSubject";
    }

    public static String getAvailableGroupsUrl() {
        return getFrontBaseUrl() + "/community/queryAvailableGroups";
    }

    public static String getSubjectCommentsUrl() {
        return getFrontBaseUrl() + "/discussSubject/commentsOfSubjectV3";
    }

    public static String getPostCommentUrl() {
        return getFrontBaseUrl() + "/discussSubject/postComment";
    }

    public static String getAwesomeToSubjectUrl() {
        return getFrontBaseUrl() + "/discussSubject/postAwesomeToSubject";
    }

    /**
     * Offering coins and reading the available balance share /virtualCoin with getSpendCoinUrl
     * above.
     */
    public static String getOfferCoinUrl() {
        return getFrontBaseUrl() + "/virtualCoin/offerCoin4Object";
    }

    public static String getAvailableValueUrl() {
        return getFrontBaseUrl() + "/virtualCoin/getMyAvailableValue";
    }

    /**
     * Another /wx page built directly on currentHost, bypassing the /front prefix, like the help
     * and services pages.
     */
    public static String getMemberCurrencyPageUrl() {
        return currentHost + "/wx/member-currency.html";
    }

    public static String getDeleteSubjectUrl() {
        return getFrontBaseUrl() + "/discussGroup/deleteSubject";
    }

    public static String getQuitGroupUrl() {
        return getFrontBaseUrl() + "/discussGroup/quit";
    }

    public static String getJoinGroupUrl() {
        return getFrontBaseUrl() + "/discussGroup/join";
    }

    /**
     * The news list and a single news item share /information but use separate routes.
     */
    public static String getNewsUrl() {
        return getFrontBaseUrl() + "/information/getNews";
    }

    public static String getNewsShowUrl() {
        return getFrontBaseUrl() + "/information/news/show";
    }

    /**
     * These /classes routes differ from the /classDefine, /classSign and /classLesson routes near
     * the end of the class; the two sets address different server segments.
     */
    public static String getWriteCourseHistoryUrl() {
        return getFrontBaseUrl() + "/classes/writeUserCourseHistory";
    }

    public static String getTrainingClassDescUrl() {
        return getFrontBaseUrl() + "/classes/queryTrainingClasseDesc";
    }

    public static String getSignListUrl() {
        return getFrontBaseUrl() + "/classes/statistics/sign/list";
    }

    /**
     * Here the version is its own path segment (/v2) rather than a suffix on the last name, as it
     * is elsewhere; match whichever form the server route uses.
     */
    public static String getStageListUrl() {
        return getFrontBaseUrl() + "/classes/statistics/stage/list/v2";
    }

    public static String getCurrentUserStageUrl() {
        return getFrontBaseUrl() + "/classes/statistics/stage/currentUser/v2";
    }

    public static String getCurrentUserSignUrl() {
        return getFrontBaseUrl() + "/classes/statistics/sign/currentUser";
    }

    public static String getSignUserListUrl() {
        return getFrontBaseUrl() + "/classes/statistics/sign/userList";
    }

    /**
     * The personal-center getters all share /personalCenter, including later ones such as
     * getMyCertificateUrl and the integral getters.
     */
    public static String getBindMobileUrl() {
        return getFrontBaseUrl() + "/personalCenter/bindMobile";
    }

    public static String getMyInfoUrl() {
        return getFrontBaseUrl() + "/personalCenter/myInfo";
    }

    public static String getStudyHistoryByDayUrl() {
        return getFrontBaseUrl() + "/personalCenter/myStudyHistoryByDay";
    }

    public static String getStudyIdsHistoryUrl() {
        return getFrontBaseUrl() + "/personalCenter/myStudyIdsHistory";
    }

    public static String getFavoritedCoursesUrl() {
        return getFrontBaseUrl() + "/personalCenter/myFavoritedCourses";
    }

    public static String getFavoritedSubjectUrl() {
        return getFrontBaseUrl() + "/personalCenter/myFavoritedSubject";
    }

    public static String getAboutUsUrl() {
        return getFrontBaseUrl() + "/personalCenter/aboutUsV2";
    }

    /**
     * An html page served under /front rather than /wx, so it carries the API prefix even though
     * it is a page.
     */
    public static String getMobileIndexUrl() {
        return getFrontBaseUrl() + "/mobile/index.html";
    }

    public static String getUpdateMyInfoUrl() {
        return getFrontBaseUrl() + "/personalCenter/updateMyInfo";
    }

    public static String getSysNewsUrl() {
        return getFrontBaseUrl() + "/personalCenter/mySysNews";
    }

    public static String getPersonGroupUrl() {
        return getFrontBaseUrl() + "/personalCenter/getMyPersonGrp";
    }

    public static String getStudyStatisticsUrl() {
        return getFrontBaseUrl() + "/personalCenter/myStudyStatistics";
    }

    public static String getThirdStudyStatisticsUrl() {
        return getFrontBaseUrl() + "/personalCenter/user3rdStudyStatistics";
    }

    public static String getDeptHierarchyUrl() {
        return getFrontBaseUrl() + "/personalCenter/deptHierarchyLs";
    }

    public static String getMyRankingUrl() {
        return getFrontBaseUrl() + "/personalCenter/myRanking";
    }

    public static String getRankingChartUrl() {
        return getFrontBaseUrl() + "/personalCenter/rankingChart";
    }

    /**
     * Fixed literal that reads none of the host fields, so host switches and platformHost leave it
     * unchanged, and it always uses plain http.
     */
    public static String getSobotChatUrl() {
        return "http://www.sobot.com/chat/h5/index.html";
    }

    /**
     * Exam routes share /exam; getSubmitExamUrl, getActivityQuestionsUrl, getExamActivityUrl and
     * getSubmitExamV2Url further down use the same segment.
     */
    public static String getStartExamUrl() {
        return getFrontBaseUrl() + "/exam/startNewExamV2";
    }

    public static String getExamResultsUrl() {
        return getFrontBaseUrl() + "/exam/findExamResultVos";
    }

    public static String getLatestQuestionsUrl() {
        return getFrontBaseUrl() + "/exam/findLatestQuestionsByActivityId";
    }

    /**
     * The path segment is not derived from the getter name, so renaming the getter leaves the
     * request unchanged, while editing the literal changes it.
     */
    public static String getExamProvinceResultUrl() {
        return getFrontBaseUrl() + "/exam/queryExamTestProviceResult";
    }

    /**
     * The cpCpq getters share one segment, and starting and submitting their exams uses routes
     * separate from the /exam routes above.
     */
    public static String getCpCpqListUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqList";
    }

    public static String getCpCpqUserReportUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqUserReport";
    }

    public static String getCpCpqUserAdviseUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqUserAdvise";
    }

    /**
     * Both share URLs come from /appShare; this one is limited to its own result route, while
     * getShareUrl below is the general one.
     */
    public static String getCpResultShareUrl() {
        return getFrontBaseUrl() + "/appShare/generateShareUrlOfCpResult";
    }

    public static String getShareUrl() {
        return getFrontBaseUrl() + "/appShare/generateShareUrl";
    }

    public static String getCpCpqClassUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqClass";
    }

    public static String getCpCpqUserAllResultUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqUserAllResult";
    }

    public static String getStartCpCpqExamUrl() {
        return getFrontBaseUrl() + "/cpCpq/startNewExam";
    }

    public static String getSubmitCpCpqExamUrl() {
        return getFrontBaseUrl() + "/cpCpq/submitExamWithQuestions";
    }

    public static String getCpCpqDetailUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqDetail";
    }

    public static String getCpCpqHistoryReportUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqHistoryReport";
    }

    public static String getCpCpqComResultUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqComResult";
    }

    public static String getCpCpqUserExamAdviseUrl() {
        return getFrontBaseUrl() + "/cpCpq/queryCpCpqUserExamAdvise";
    }

    /**
     * Permission checks for courses sit under /basicCourse, next to the course detail routes.
     */
    public static String getHasPurviewUrl() {
        return getFrontBaseUrl() + "/basicCourse/hasPurview";
    }

    public static String getTrainingClassInfoUrl() {
        return getFrontBaseUrl() + "/classes/queryTrainingClassInfo";
    }

    public static String getQuestFirstPageInfoUrl() {
        return getFrontBaseUrl() + "/game/getQuestFirstedPageInfoNew";
    }

    public static String getClassNoticesUrl() {
        return getFrontBaseUrl() + "/classes/queryNotices";
    }

    public static String getExamActivityUrl() {
        return getFrontBaseUrl() + "/exam/findExamActivityById";
    }

    public static String getMyThirdUserInfoUrl() {
        return getFrontBaseUrl() + "/personalCenter/myUser3rdInfo";
    }

    public static String getClassStudentsUrl() {
        return getFrontBaseUrl() + "/classes/getStudents";
    }

    public static String getSignedHistoryUrl() {
        return getFrontBaseUrl() + "/classes/querySignedHistory";
    }

    public static String getJoinTrainingClassesUrl() {
        return getFrontBaseUrl() + "/classes/joinTrainingClasses";
    }

    public static String getUpdateSubjectUrl() {
        return getFrontBaseUrl() + "/discussGroup/updateSubject";
    }

    /**
     * Image, avatar and file uploads go through /sys, while audio uses getUploadAudioUrl under
     * /discussGroup.
     */
    public static String getUploadImageUrl() {
        return getFrontBaseUrl() + "/sys/uploadImage";
    }

    public static String getRecommendMindsUrl() {
        return getFrontBaseUrl() + "/courseitem/classrecendminds";
    }

    public static String getRecommendMindsBySubjectUrl() {
        return getFrontBaseUrl() + "/courseitem/classrecendmindsBySubjectId";
    }

    public static String getUploadAvatarUrl() {
        return getFrontBaseUrl() + "/sys/uploadAvatar";
    }

    /**
     * Returns exactly the same string as getFirstPageUrl; keep both literals in step when editing
     * either one.
     */
    public static String getFirstPageV2Url() {
        return getFrontBaseUrl() + "/newSvcconf/firstPage";
    }

    public static String getMarkOffLineCourseReadedUrl() {
        return getFrontBaseUrl() + "/basicCourse/markOffLineCourseReaded";
    }

    public static String getCreateClassQuestionUrl() {
        return getFrontBaseUrl() + "/courseitem/createclassquestion";
    }

    /**
     * Not the same route as getSubjectCommentsUrl (which uses /discussSubject and a V3 suffix) or
     * getQnaCommentsUrl (which uses /classQna); three distinct comment lists.
     */
    public static String getSubjectCommentsV2Url() {
        return getFrontBaseUrl() + "/courseitem/getCommentsOfSubjectV2";
    }

    public static String getPostCourseCommentUrl() {
        return getFrontBaseUrl() + "/courseitem/postCommentToSubject";
    }

    /**
     * Activity management getters share /activityManage; the award getters below use a separate
     * /awardActivityManage segment.
     */
    public static String getAllActivityUrl() {
        return getFrontBaseUrl() + "/activityManage/getAllActivity";
    }

    public static String getMyAttendActivityUrl() {
        return getFrontBaseUrl() + "/activityManage/getMyAttendActivity";
    }

    public static String getActivityDetailUrl() {
        return getFrontBaseUrl() + "/activityManage/getActivityDetail";
    }

    public static String getActivityOfObjectUrl() {
        return getFrontBaseUrl() + "/activityManage/getActivityOfObject";
    }

    public static String getFinishActivityUrl() {
        return getFrontBaseUrl() + "/activityManage/finishActivity";
    }

    public static String getAdvPageUrl() {
        return getFrontBaseUrl() + "/activityManage/getAdvPage";
    }

    public static String getActivityPassedUrl() {
        return getFrontBaseUrl() + "/activityManage/getUserActivityWhetherPassed";
    }

    public static String getColleagueListUrl() {
        return getFrontBaseUrl() + "/discussSubject/getColleagueListInGroup";
    }

    public static String getAwardOfLoginUrl() {
        return getFrontBaseUrl() + "/awardActivityManage/getAwardOfLogin";
    }

    public static String getAwardOfObjectUrl() {
        return getFrontBaseUrl() + "/awardActivityManage/getAwardOfObject";
    }

    public static String getAwardHistoryUrl() {
        return getFrontBaseUrl() + "/awardActivityManage/getAwardHistory";
    }

    public static String getAwardGroupUrl() {
        return getFrontBaseUrl() + "/awardActivityManage/getAwardGroup";
    }

    public static String getAwardResultUrl() {
        return getFrontBaseUrl() + "/awardActivityManage/getAwardResult";
    }

    public static String getCheckAwardResultUrl() {
        return getFrontBaseUrl() + "/awardActivityManage/checkAwardResult";
    }

    /**
     * The celebrity getters share one segment and cover search, details, praise, sharing and
     * library creation or deletion.
     */
    public static String getCelebrityLibrarySearchUrl() {
        return getFrontBaseUrl() + "/celebrity/queryLibraryBySearch";
    }

    public static String getCelebrityClassifyUrl() {
        return getFrontBaseUrl() + "/celebrity/getClassify";
    }

    public static String getCelebrityDetailUrl() {
        return getFrontBaseUrl() + "/celebrity/getDetailLibraryVo";
    }

    public static String getCelebrityPraiseUrl() {
        return getFrontBaseUrl() + "/celebrity/praise";
    }

    public static String getMaterialCollectUrl() {
        return getFrontBaseUrl() + "/celebrity/getMaterialCollect";
    }

    public static String getCelebrityQueryUrl() {
        return getFrontBaseUrl() + "/celebrity/queryCelebrity";
    }

    public static String getMarkLibraryReadedUrl() {
        return getFrontBaseUrl() + "/celebrity/markLibraryReaded";
    }

    public static String getMarkOffLineLibraryReadedUrl() {
        return getFrontBaseUrl() + "/celebrity/markOffLineLibraryReaded";
    }

    public static String getCelebrityShareUrl() {
        return getFrontBaseUrl() + "/celebrity/share";
    }

    public static String getCancelShareUrl() {
        return getFrontBaseUrl() + "/celebrity/cancelShare";
    }

    public static String getDeleteLibraryUrl() {
        return getFrontBaseUrl() + "/celebrity/deleteLibrary";
    }

    public static String getCreateLibraryUrl() {
        return getFrontBaseUrl() + "/celebrity/createLibrary";
    }

    /**
     * Fetching and posting a single task item reuse /task, the same segment as getTasksUrl above.
     */
    public static String getTaskItemByIdUrl() {
        return getFrontBaseUrl() + "/task/getTaskItemById";
    }

    public static String getPostTaskItemUrl() {
        return getFrontBaseUrl() + "/task/postTaskItem";
    }

    public static String getUploadFileUrl() {
        return getFrontBaseUrl() + "/sys/uploadFile";
    }

    public static String getUploadAudioUrl() {
        return getFrontBaseUrl() + "/discussGroup/uploadAudio";
    }

    public static String getTaskItemFormUrl() {
        return getFrontBaseUrl() + "/task/getTaskItemForm";
    }

    public static String getSaveTaskItemFormUrl() {
        return getFrontBaseUrl() + "/task/saveTaskItemForm";
    }

    public static String getSubmitExamUrl() {
        return getFrontBaseUrl() + "/exam/submitExamWithQuestions";
    }

    public static String getPostVoteSubjectUrl() {
        return getFrontBaseUrl() + "/discussGroup/postVoteSubject";
    }

    public static String getGroupBriefUrl() {
        return getFrontBaseUrl() + "/community/briefOfGroup";
    }

    public static String getActivityQuestionsUrl() {
        return getFrontBaseUrl() + "/exam/findQuestionsByActivityId";
    }

    /**
     * Upload signing sits under /ossAuth, separate from the /sys upload routes.
     */
    public static String getOssAuthUrl() {
        return getFrontBaseUrl() + "/ossAuth/signForUploadMaterial";
    }

    public static String getReportProblemUrl() {
        return getFrontBaseUrl() + "/report/problem";
    }

    public static String getOrgUserUrl() {
        return getFrontBaseUrl() + "/personalCenter/getOrgUser";
    }

    public static String getOrgConfigUrl() {
        return getFrontBaseUrl() + "/orgConfig/query";
    }

    /**
     * These sign routes sit under /classes, distinct from the /classSign routes near the end of
     * the class.
     */
    public static String getClassSignListUrl() {
        return getFrontBaseUrl() + "/classes/sign/list";
    }

    public static String getSignByUserUrl() {
        return getFrontBaseUrl() + "/classes/signByUser";
    }

    public static String getIgnoreSignUrl() {
        return getFrontBaseUrl() + "/classes/sign/ignoreByUser";
    }

    /**
     * Built on messageHost, so host switching never changes it; the trailing android segment is
     * part of the route string.
     */
    public static String getAppCheckInUrl() {
        return getMessageBaseUrl() + "/v1/appCheckIn/android";
    }

    public static String getPickUpMessageUrl() {
        return getMessageBaseUrl() + "/v1/messageInbox/pickUp";
    }

    public static String getReportMessageReadedUrl() {
        return getMessageBaseUrl() + "/v1/messageInbox/reportMessageReaded";
    }

    /**
     * Despite sitting beside the message getters, this one and the two token getters after it go
     * through getFrontBaseUrl on currentHost, not through messageHost.
     */
    public static String getMpAccessTokenUrl() {
        return getFrontBaseUrl() + "/message/schoMPAccessToken";
    }

    public static String getRongCloudTokenUrl() {
        return getFrontBaseUrl() + "/user/rongCloudToken";
    }

    public static String getSpAccessTokenUrl() {
        return getFrontBaseUrl() + "/user/schoSPAccessToken";
    }

    /**
     * Reads platformHost through getStreamingBaseUrl, so reassigning platformHost changes the next
     * URL returned here.
     */
    public static String getConnectUrl() {
        return getStreamingBaseUrl() + "/client/connect";
    }

    public static String getReconnectUrl() {
        return getStreamingBaseUrl() + "/record/reconnect";
    }

    public static String getChangeRecordUrl() {
        return getStreamingBaseUrl() + "/record/change";
    }

    /**
     * The live-manager getters share /liveManager and cover listing, following, reservations and
     * the live lifecycle; chat room calls use /chatRoom instead.
     */
    public static String getLiveListUrl() {
        return getFrontBaseUrl() + "/liveManager/getLiveList";
    }

    public static String getLiveDetailUrl() {
        return getFrontBaseUrl() + "/liveManager/getLiveDetail";
    }

    public static String getHotLiveUrl() {
        return getFrontBaseUrl() + "/liveManager/getHotLive";
    }

    public static String getMyLiveUserDetailUrl() {
        return getFrontBaseUrl() + "/liveManager/getMyLiveUserDetail";
    }

    public static String getLiveUserDetailUrl() {
        return getFrontBaseUrl() + "/liveManager/getLiveUserDetail";
    }

    public static String getLiveListOfUserUrl() {
        return getFrontBaseUrl() + "/liveManager/getLiveListOfLiveUser";
    }

    public static String getApplyLiveUserUrl() {
        return getFrontBaseUrl() + "/liveManager/applyForLiveUser";
    }

    public static String getMyFollowListUrl() {
        return getFrontBaseUrl() + "/liveManager/myFollowList";
    }

    public static String getFollowUrl() {
        return getFrontBaseUrl() + "/liveManager/follow";
    }

    public static String getCancelFollowUrl() {
        return getFrontBaseUrl() + "/liveManager/cancelFollow";
    }

    public static String getMyLiveDetailUrl() {
        return getFrontBaseUrl() + "/liveManager/getMyLiveDetail";
    }

    public static String getSaveLiveToTrailerUrl() {
        return getFrontBaseUrl() + "/liveManager/saveLiveToTrailer";
    }

    public static String getUpdateLiveUrl() {
        return getFrontBaseUrl() + "/liveManager/updateLive";
    }

    public static String getDeleteLiveUrl() {
        return getFrontBaseUrl() + "/liveManager/deleteLive";
    }

    public static String getStartLiveUrl() {
        return getFrontBaseUrl() + "/liveManager/startLive";
    }

    public static String getFinishLiveUrl() {
        return getFrontBaseUrl() + "/liveManager/finishLive";
    }

    public static String getReservationUrl() {
        return getFrontBaseUrl() + "/liveManager/reservation";
    }

    public static String getCancelReservationUrl() {
        return getFrontBaseUrl() + "/liveManager/cancelReservation";
    }

    /**
     * Chat room membership and gag management share /chatRoom on currentHost, unlike the
     * message-inbox routes, which use messageHost.
     */
    public static String getJoinChatRoomUrl() {
        return getFrontBaseUrl() + "/chatRoom/joinChatRoom";
    }

    public static String getQuitChatRoomUrl() {
        return getFrontBaseUrl() + "/chatRoom/quitChatRoom";
    }

    public static String getAddGagUserUrl() {
        return getFrontBaseUrl() + "/chatRoom/addGagUser";
    }

    public static String getRollbackGagUserUrl() {
        return getFrontBaseUrl() + "/chatRoom/rollbackGagUser";
    }

    public static String getQueryGagUserUrl() {
        return getFrontBaseUrl() + "/chatRoom/queryGagUser";
    }

    public static String getQueryUserByUuidUrl() {
        return getFrontBaseUrl() + "/chatRoom/queryUserByUuid";
    }

    public static String getEntryLiveUrl() {
        return getFrontBaseUrl() + "/liveManager/entryLive";
    }

    public static String getEntryPlaybackUrl() {
        return getFrontBaseUrl() + "/liveManager/entryPlaybackLive";
    }

    public static String getQuitLiveUrl() {
        return getFrontBaseUrl() + "/liveManager/quitLive";
    }

    public static String getWatchCountUrl() {
        return getFrontBaseUrl() + "/liveManager/getWatchCount";
    }

    public static String getCheckLiveStateUrl() {
        return getFrontBaseUrl() + "/liveManager/checkLiveState";
    }

    /**
     * Live resource routes share /liveResource; getChangeResourceUrl below uses the same segment.
     */
    public static String getUploadByOssUrl() {
        return getFrontBaseUrl() + "/liveResource/uploadByOssUrl";
    }

    public static String getResourceCourseListUrl() {
        return getFrontBaseUrl() + "/liveResource/getCourseList";
    }

    public static String getMyResourceListUrl() {
        return getFrontBaseUrl() + "/liveResource/listMyResource";
    }

    public static String getLiveMessageBeforeStartUrl() {
        return getFrontBaseUrl() + "/liveManager/getLiveMessageBeforeStart";
    }

    public static String getStartLiveAfterCheckUrl() {
        return getFrontBaseUrl() + "/liveManager/startLiveAfterCheck";
    }

    public static String getLiveSimpleInfoUrl() {
        return getFrontBaseUrl() + "/liveManager/getLiveSimpleInfo";
    }

    public static String getChangeResourceUrl() {
        return getFrontBaseUrl() + "/liveResource/changeResource";
    }

    /**
     * Integral getters here and further down share /personalCenter; only the accounting detail
     * route adds a /v2 path segment.
     */
    public static String getIntegralLastDayUrl() {
        return getFrontBaseUrl() + "/personalCenter/myIntegralLastDay";
    }

    public static String getMyCourseCommentsUrl() {
        return getFrontBaseUrl() + "/personalCenter/myComment/courseComments";
    }

    public static String getMySubjectCommentsUrl() {
        return getFrontBaseUrl() + "/personalCenter/myComment/subjectComments";
    }

    public static String getMyClassCommentsUrl() {
        return getFrontBaseUrl() + "/personalCenter/myComment/classComments";
    }

    /**
     * Course check-in uses the /heartBeat segment, separate from the course routes under
     * /basicCourse.
     */
    public static String getReadCourseCheckInUrl() {
        return getFrontBaseUrl() + "/heartBeat/readCourseCheckIn";
    }

    public static String getMyCertificateUrl() {
        return getFrontBaseUrl() + "/personalCenter/myCertificate";
    }

    public static String getSectionCourseUrl() {
        return getFrontBaseUrl() + "/basicCourse/sectionCourse";
    }

    public static String getIntegralBriefUrl() {
        return getFrontBaseUrl() + "/personalCenter/myIntegralBriefInfo";
    }

    public static String getIntegralRewardsUrl() {
        return getFrontBaseUrl() + "/personalCenter/integralRewards";
    }

    public static String getIntegralAccountingDetailUrl() {
        return getFrontBaseUrl() + "/personalCenter/myIntegralAccountingDetail/v2";
    }

    public static String getIntegralAccountingMonthlyUrl() {
        return getFrontBaseUrl() + "/personalCenter/myIntegralAccountingMonthly";
    }

    public static String getIntegralRanksUrl() {
        return getFrontBaseUrl() + "/personalCenter/integralRanks";
    }

    public static String getIntegralRulesUrl() {
        return getFrontBaseUrl() + "/personalCenter/integralRules";
    }

    public static String getSignInTrainingClassUrl() {
        return getFrontBaseUrl() + "/classes/signInTrainingClass";
    }

    /**
     * The /classDefine getters cover class membership, detail and listing, and are separate routes
     * from the older /classes ones above.
     */
    public static String getJoinClassUrl() {
        return getFrontBaseUrl() + "/classDefine/joinClass";
    }

    public static String getClassActiveDateUrl() {
        return getFrontBaseUrl() + "/classDefine/classActiveDate";
    }

    public static String getClassEventRefListUrl() {
        return getFrontBaseUrl() + "/classDefine/classEventRefList";
    }

    public static String getGftkUrl() {
        return getFrontBaseUrl() + "/user/gftk";
    }

    /**
     * Sign-in routes under /classSign, distinct from the /classes/sign and
     * /classes/statistics/sign routes earlier in the class.
     */
    public static String getUserSignDateUrl() {
        return getFrontBaseUrl() + "/classSign/userSignDate";
    }

    public static String getUserSignDetailUrl() {
        return getFrontBaseUrl() + "/classSign/userSignDetail";
    }

    public static String getClassSignStatisticsUrl() {
        return getFrontBaseUrl() + "/classSign/classSignStatistics";
    }

    public static String getClassSignUserUrl() {
        return getFrontBaseUrl() + "/classSign/classSignUser";
    }

    public static String getClassDetailUrl() {
        return getFrontBaseUrl() + "/classDefine/classDetail";
    }

    public static String getResourceDetailUrl() {
        return getFrontBaseUrl() + "/classLesson/resourceDetail";
    }

    public static String getUserSignDateMoreUrl() {
        return getFrontBaseUrl() + "/classSign/userSignDateMore";
    }

    public static String getSignInByWifiUrl() {
        return getFrontBaseUrl() + "/classSign/signInClassByWifi";
    }

    public static String getSignInClassUrl() {
        return getFrontBaseUrl() + "/classSign/signInClass";
    }

    /**
     * Class question-and-answer routes share /classQna, including the comment, praise and delete
     * getters that follow.
     */
    public static String getQuestionListUrl() {
        return getFrontBaseUrl() + "/classQna/queryQuestionList";
    }

    public static String getPostQuestionUrl() {
        return getFrontBaseUrl() + "/classQna/postQuestion";
    }

    public static String getPostVoteQuestionUrl() {
        return getFrontBaseUrl() + "/classQna/postVoteQuestion";
    }

    public static String getQuestionDetailUrl() {
        return getFrontBaseUrl() + "/classQna/questionDetail";
    }

    public static String getQnaCommentsUrl() {
        return getFrontBaseUrl() + "/classQna/commentsOfSubjectV2";
    }

    public static String getPostQnaCommentUrl() {
        return getFrontBaseUrl() + "/classQna/postComment";
    }

    public static String getAwesomeToQnaCommentUrl() {
        return getFrontBaseUrl() + "/classQna/postAwesomeToComment";
    }

    public static String getQueryNoticeUrl() {
        return getFrontBaseUrl() + "/classNotice/queryNotice";
    }

    public static String getEventResListUrl() {
        return getFrontBaseUrl() + "/classLesson/eventResList";
    }

    public static String getMyClassListUrl() {
        return getFrontBaseUrl() + "/classDefine/myClassList";
    }

    public static String getAllowJoinClassListUrl() {
        return getFrontBaseUrl() + "/classDefine/allowJoinClassList";
    }

    public static String getSearchClassListUrl() {
        return getFrontBaseUrl() + "/classDefine/searchClassList";
    }

    public static String getClassDateCourseUrl() {
        return getFrontBaseUrl() + "/classDefine/classDateCourse";
    }

    public static String getCheckRoleUrl() {
        return getFrontBaseUrl() + "/classDefine/checkRole";
    }

    public static String getClassEventListUrl() {
        return getFrontBaseUrl() + "/classDefine/classEventList";
    }

    /**
     * Lesson resource routes share /classLesson with the study-statistics getters further down.
     */
    public static String getResFinishUrl() {
        return getFrontBaseUrl() + "/classLesson/resFinish";
    }

    public static String getSearchWifiSignUrl() {
        return getFrontBaseUrl() + "/classSign/searchWifiSign";
    }

    public static String getDeleteQuestionUrl() {
        return getFrontBaseUrl() + "/classQna/deleteQuestion";
    }

    public static String getClassUserListUrl() {
        return getFrontBaseUrl() + "/classDefine/classUserList";
    }

    public static String getClassCoursesUrl() {
        return getFrontBaseUrl() + "/classDefine/classCourseList";
    }

    public static String getClassStudyStatisticsUrl() {
        return getFrontBaseUrl() + "/classLesson/classStudyStatistics";
    }

    public static String getClassStudyEventStatisticsUrl() {
        return getFrontBaseUrl() + "/classLesson/classStudyEventStatistics";
    }

    public static String getUserStudyStatisticsUrl() {
        return getFrontBaseUrl() + "/classLesson/userStudyStatistics";
    }

    public static String getUserStudyEventStatisticsUrl() {
        return getFrontBaseUrl() + "/classLesson/userStudyEventStatistics";
    }

    /**
     * Returns the same string as getSignInByWifiUrl; the two literals have to be edited together.
     */
    public static String getSignInByWifiV2Url() {
        return getFrontBaseUrl() + "/classSign/signInClassByWifi";
    }

    public static String getCourseExamUrl() {
        return getFrontBaseUrl() + "/basicCourse/getCourseExam";
    }

    /**
     * Unlike getSignInByWifiV2Url, this is a distinct route from getSubmitExamUrl, with the V2
     * suffix in the path.
     */
    public static String getSubmitExamV2Url() {
        return getFrontBaseUrl() + "/exam/submitExamWithQuestionsV2";
    }

    /**
     * Like the other /classDefine getters, it concatenates on each call, so the result follows the
     * host selected at call time.
     */
    public static String getCheckJoinStateUrl() {
        return getFrontBaseUrl() + "/classDefine/checkJoinState";
    }
}

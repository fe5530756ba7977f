/*
 * Declares the app's HTTP API as a Retrofit interface, with every method mapped to one POST
 * endpoint on one of several backend services told apart by path prefix. Retrofit generates the
 * implementation, which builds the request and returns an RxJava Observable that emits the parsed
 * body. @Query arguments go into the URL query string. @Field arguments go into a form-encoded
 * body, which needs @FormUrlEncoded on the method, and some methods mix both. A path without a
 * leading slash is appended to the base URL's path, while a path with one resolves from the host
 * root. Most responses stay as raw Gson JsonElement trees for callers to unpack.
 */
package com.easemob.xxdd.rx.network2;

import com.easemob.xxdd.model.data.AnnoucenentUserData;
import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpPostService {


    /**
     * Relative path with a single form field, so the search name travels in the body, not the URL.
     */
    @POST("bss/service/room/searchRoomInfo")
    @FormUrlEncoded
    Observable<JsonElement> SearchRoom(@Field("name")String name) ;

    /**
     * The leading slash resolves from the host root. The whole registration payload is one
     * pre-built string in the param field, and the body is read into Object rather than
     * JsonElement.
     */
    @POST("/aas/service/user/newRegister")
    @FormUrlEncoded
    Observable<Object> newRegist(@Field("param")String key) ;

    //    登录接口
    @POST("/aas/service/user/login")
    @FormUrlEncoded
    Observable<JsonElement> UserLoginForPwd(@Field("userName") String phoneNumber, @Field("userPwd") String pwd, @Query("source") String source, @Query("site") String site);

    @POST("aas/service/user/findUserInfoByPhone")
    Observable<JsonElement> FindUserInfoByPhone(@Query("phone") String key);

    /**
     * Only the password is a form field; phone, nickname, city and school details all ride in the
     * query string. As with newRegist, the response type is Object.
     */
    @POST("/ass/service/user/registered") //注册
    @FormUrlEncoded
    Observable<Object> regist(@Query("phone") String phoneNumber, @Field("userPwd") String pwd, @Query("nickName") String nickName, @Query("city") String city, @Query("schoolName") String schoolName, @Query("className") String className, @Query("grade") String grade);

    /**
     * Asks the server to send a code for the phone number; type is passed through exactly as the
     * caller gives it.
     */
    @POST("aas/service/user/putCode")
    Observable<JsonElement> GetAuthCode(@Query("phone") String key, @Query("type") String type);

    /**
     * Every application detail, including the card number and the card image and file paths, is
     * sent as a form field. Null arguments are left out of the body.
     */
    @POST("aas/service/job/addJobRequest")
    @FormUrlEncoded
    Observable<JsonElement> BecameAgency(@Field("teacherNickName") String teacherNickName, @Field("realName") String realName, @Field("globalId") String globalId, @Field("cardNo") String cardNo, @Field("cardFront") String cardFront, @Field("cardContrary") String cardContrary, @Field("filePath") String filePath, @Field("requestType") String requestType, @Field("agencyId") String agencyId, @Field("level") String level, @Field("type") String type, @Field("roomName") String roomName, @Field("phone") String phone);

    /**
     * The client only forwards the phone and code pair in the query; the outcome comes back in the
     * JSON.
     */
    @POST("aas/service/user/checkCode")
    Observable<JsonElement> CheckAuthCode(@Query("phone") String key, @Query("code") String code);

    /**
     * Looks up a user by the pid query key, relative to the base URL path.
     */
    @POST("aas/service/user/findUserInfoByPid")
    Observable<JsonElement> FindUserByPid(@Query("pid") String key);

    /**
     * Same login path as UserLoginForPwd, but sends ticketId, source and site in the query with no
     * form body instead of a user name and password.
     */
    @POST("aas/service/user/login")
    Observable<JsonElement> FindUserByTid(@Query("ticketId") String key, @Query("source") String source, @Query("site") String site);

    /**
     * Shares the updateUser endpoint with UpdateUserInfo2, which sends these seven fields plus
     * grade, scale, city, schoolName, sex, className and subject. Fields passed as null are
     * omitted, so only supplied values reach the server.
     */
    @POST("aas/service/user/updateUser")
    @FormUrlEncoded
    Observable<JsonElement> UpdateUserInfo(@Field("ticketId") String ticketId, @Field("globalId") String globalId, @Field("nickName") String nickName, @Field("userPwd") String userPwd, @Field("phone") String phone, @Field("imagePath") String imagePath, @Field("email") String email);

    //支付宝和微信
    @POST("mbs/service/recharge/addRecharge")
    @FormUrlEncoded
    Observable<JsonElement> Charge(@Field("payType")String payType,@Field("money") Double money, @Field("globalId")String globalId, @Field("source")String source);

    //    添加银行卡信息
    @POST("bss/service/bank/addBankInfo")
    @FormUrlEncoded
    Observable<JsonElement> AddBankInfo(@Field("realName") String realName, @Field("globalId") String globalId, @Field("cardNo") String cardNo, @Field("bankNo") String bankNo, @Field("createBank") String createBank, @Field("createBankInfo") String createBankInfo, @Field("phone") String phone);

    //    更新用户信息

    @POST("aas/service/user/updateUser")
    @FormUrlEncoded
    Observable<JsonElement> UpdateUserInfo2(@Field("ticketId") String ticketId, @Field("globalId") String globalId, @Field("nickName") String nickName, @Field("userPwd") String userPwd, @Field("phone") String phone, @Field("imagePath") String imagePath, @Field("email") String email, @Field("grade") String grade, @Field("scale") String scale, @Field("city") String city, @Field("schoolName") String schoolName, @Field("sex") String sex, @Field("className") String className,@Field("subject") String subject);

//    首页正在热播
    @POST("bss/service/room/findAllRoom")
    Observable<JsonElement> FindAllRoom(@Query("rows") String rows, @Query("page") String page);

    /**
     * Same findAllRoom endpoint as FindAllRoom but with a leading slash and an extra globalId, so
     * it resolves from the host root rather than the base path.
     */
    @POST("/bss/service/room/findAllRoom")
    Observable<JsonElement> getChoiseness(@Query("rows") String rows, @Query("page") String page, @Query("globalId") String globalId);

//    查询课程信息

    @POST("bss/service/courseware/findCoursewareByRoomId")
    @FormUrlEncoded
    Observable<JsonElement> FindCourseByRoomId(@Field("rows") String rows, @Field("page") String page, @Field("coursewareName") String name, @Field("roomId") String roomId, @Field("globalId") String globalId);

//    查询教室列表

    @POST("bss/service/room/findMyJoinRoom")
    Observable<JsonElement> FindMyJoinRoom(@Query("rows") String rows, @Query("page") String page, @Query("globalId") String globalId, @Query("roomId") String roomId);

    /**
     * Filters rooms on the rms service by grade, subject, tag and city, with paging values also
     * sent as form-body strings such as "1" and "20".
     */
    @POST("/rms/service/room/findRoomByLevel")
    @FormUrlEncoded
    Observable<JsonElement> findRoomByLevel(@Field("grade") String gradeId, @Field("subject") String subjectId, @Field("tag") String tagId, @Field("page") String rows, @Field("rows") String page, @Field("city") String city);

    /**
     * Same query as FindMyJoinRoom minus roomId, so the server receives no room filter.
     */
    @POST("bss/service/room/findMyJoinRoom")
    Observable<JsonElement> FindMyJoinRoom2(@Query("rows") String rows, @Query("page") String page, @Query("globalId") String globalId);


    /**
     * No parameters, so this is a bare POST with an empty body that returns every medal as JSON.
     */
    @POST("bss/service/medal/findAll")
    Observable<JsonElement> findAllMedal();

    /**
     * Gift counterpart of findAllMedal, likewise an empty-body POST.
     */
    @POST("bss/service/gift/findAll")
    Observable<JsonElement> findAllGift();


    /**
     * 获取教室在线用户
     * @param roomId
     * @return
     */
    @POST("bss/service/room/findRoomOnlineUser")
    Observable<JsonElement> findRoomOnlineUser(@Query("roomId") String roomId);

    /**
     * 上课心跳
     * @param roomId
     * @param userId
     * @return
     */
    @POST("bss/service/room/heartbeat")
    Observable<JsonElement> Heartbeat(@Query("roomId") String roomId, @Query("globalId") String userId,@Query("type") String type);

    /**
     * 查询教室人数
     * @param roomId
     * @return
     */
    @POST("bss/service/room/findRoomUserTypeById")
    Observable<JsonElement> findRoomUserTypeByid(@Query("roomId") String roomId, @Query("globalId") String userId);

    /**
     * 奖励勋章
     * @param roomId
     * @param userId
     * @param medalId
     * @return
     */
    @POST("bss/service/userMedal/addUserMedal")
    Observable<JsonElement> findUserMedal(@Query("roomId") String roomId, @Query("globalId") String userId,@Query("medalId") String medalId);




    /**
     * 获取公告列表列表
     * @param roomId
     * @return
     */
    @POST("bss/service/room/findRoomAnnouncementByRoomId")
    Observable<JsonElement> findRoomAnnouncementByRoomId2(@Query("roomId") String roomId);

    /**
     * 获取计数器列表列表
     * @param roomId
     * @return
     */
    @POST("bss/service/userMedal/findCounterByRoomId")
    Observable<JsonElement> findCounterByRoomId(@Query("roomId") String roomId);


    /**
     * Creates a room order on the mbs service; payWay, number, orderId and source all go in the
     * query string, with nothing in the body.
     */
    @POST("/mbs/service/order/addOrderInfo")
    Observable<JsonElement> addOrder(@Query("globalId") String roomId, @Query("roomId") String userId, @Query("payWay") String pay, @Query("number") String number, @Query("orderId") String orderId, @Query("source") String source);

    /**
     * Continues an existing order by orderId. Here source is the first argument, whereas in
     * addOrder it is the last.
     */
    @POST("mbs/service/order/continueOrder")
    Observable<JsonElement> ContinueOrder( @Query("source") String source,@Query("orderId") String orderId);


    //支付宝支付
    @POST("mbs/service/order/getAlipayOrder") @FormUrlEncoded
    Observable<String> getAilOrder(@Field("total_amount")String totalAmount, @Field("body")String body, @Field("out_trade_no")String out_trade_no);

    /**
     * Records gift consumption on the mbs service. count and money are strings, so callers format
     * the amount themselves before the call.
     */
    @POST("mbs/service/consume/addConsume")
    Observable<JsonElement> addConsume(@Query("globalId") String roomId, @Query("consumeGlobalId") String userId, @Query("ticketId") String ticketId, @Query("giftId") String giftId, @Query("count") String count, @Query("money") String money);


    /**
     * Annotation order makes no difference to Retrofit; globalId, type, roomId and optionUser all
     * go in the form body.
     */
    @FormUrlEncoded
    @POST("bss/service/room/addRoomBlack")
    Observable<JsonElement> addRoomBlack(@Field("globalId") String id, @Field("type") String type,@Field("roomId") String roomId,@Field("optionUser") String optionUser);


    /**
     * Removes a blacklist entry using only the user and room, without the type or optionUser that
     * addRoomBlack sends.
     */
    @FormUrlEncoded
    @POST("bss/service/room/removeRoomBlack")
    Observable<JsonElement> removeRoomBlack(@Field("globalId") String id, @Field("roomId") String roomId);


    /**
     * Paged recharge history filtered by status and date, all passed as query strings.
     */
    @POST("mbs/service/recharge/findRechargeByUserId")
    Observable<JsonElement> GetRechargeByUserId(@Query("globalId") String globalId, @Query("status") String status, @Query("page") String page, @Query("rows") String rows, @Query("date") String date);

//    退出教室

    @POST("bss/service/room/exitRoom")
    Observable<JsonElement> ExitRoom(@Query("globalId") String globalId, @Query("roomId") String roomId);

    //    停止教室
    @POST("bss/service/room/stopRoom")
    Observable<JsonElement> stopRoom(@Query("roomId") String roomId, @Query("globalId") String globalId);

    //    订单列表查询
    @POST("mbs/service/order/findOrderByStatus")
    Observable<JsonElement> GetOrderList(@Query("globalId") String globalId, @Query("status") String orderstatus, @Query("page") String page, @Query("rows") String rows);


    //    充值信息查询
    @POST("mbs/service/recharge/getRechargeInfo")
    @FormUrlEncoded
    Observable<JsonElement> getChargeInfo(@Field("id") String id);


    //    删除订单记录
    @POST("mbs/service/order/delOrderInfo")
    Observable<JsonElement> DeleteOrder(@Query("id") String id);
//    查询课程相册列表

    @POST("bss/service/room/findPicturesByRoomId")
    Observable<JsonElement> FindPicturesByRoomId(@Query("globalId") String globalId, @Query("page") String page, @Query("roomId") String roomId, @Query("rows") String rows);

    //    查询相册大图列表
    @POST("bss/service/room/findPicturesByPicId")
    Observable<JsonElement> FindPicturesByPicId(@Query("picId") String picsId);

    //    添加相册到文件夹  先用id添加相册文件夹 在用文件夹的ID添加相册图片列表
    @POST("bss/service/room/addPictures")
    @FormUrlEncoded
    Observable<JsonElement> SendAlbum(@Field("roomId") String roomId, @Field("globalId") String globalId, @Field("createTime") String createTime, @Field("title") String title);

    /**
     * Attaches a single imagePath per call, so an album with several images needs one request for
     * each.
     */
    @POST("bss/service/room/addPicturesInfo")
    Observable<JsonElement> SendAlbumPic(@Query("picId") String picId, @Query("imagePath") String imagePath);


    /**
     * 删除文件夹
     *
     * @param picId
     * @return
     */
    @POST("bss/service/room/deletePictures")
    Observable<JsonElement> DeleteAlbum(@Query("picturesId") String picId);

    /**
     * 修改相册文件夹信息
     *
     * @param picId
     * @param title
     * @return
     */
    @FormUrlEncoded
    @POST("bss/service/room/updatePictures")
    Observable<JsonElement> UpdatePictures(@Field("id") String picId, @Field("title") String title);

    /**
     * 删除相册列表文件
     *
     * @param picId
     * @return
     */
    @POST("bss/service/room/deletePicturesInfo")
    Observable<JsonElement> removePicturesInfo(@Query("id") String picId);

    //    添加预约课程表
    @POST("bss/service/appoint/addAppointCourseInfo")
    Observable<JsonElement> AppointCourseInfo(@Query("globalId") String globalId, @Query("roomId") String roomId);


    //    查询预约课程表
    @POST("bss/service/appoint/selectOneAppointCourseInfoById")
    Observable<JsonElement> AppointCourseInfoById(@Query("roomId") String roomId, @Query("globalId") String globalId);


    //    删除预约课程表
    @POST("bss/service/appoint/deleteAppointCourseInfo")
    Observable<JsonElement> DeleteCourseInfo(@Query("globalId") String globalId, @Query("roomId") String roomId);


    //    预约表课程查询
    @POST("bss/service/appoint/selectAppointCourseInfoPageById")
    Observable<JsonElement> SelectCourseInfoById(@Query("roomId") String roomId, @Query("rows") String rows, @Query("page") String page);


    //    room课表更新
    @POST("bss/service/room/updateRoom")
    @FormUrlEncoded
    Observable<JsonElement> UpdateCourseTime(@Field("roomId") String roomId, @Field("roomName") String roomName, @Field("roomSynopsis") String roomSynopsis, @Field("announcement") String announcement,@Field("money") String money, @Field("imagePath") String imagePath, @Field("openStyle") String openStyle, @Field("authCode") String authCode, @Field("startTime") String startTime);


    /**
     * 教室的论坛管理:
     *
     * @param globalId
     * @param page
     * @param roomId
     * @param rows
     * @return
     */
    @POST("bss/service/forum/findForumByRoomId")
    Observable<JsonElement> FindForumByRoomId( @Query("globalId") String globalId,  @Query("page") String page,  @Query("roomId") String roomId,@Query("rows") String rows);


    /**
     * 教室的论坛管理:
     *
     * @param globalId
     * @param message
     * @param roomId
     * @param title
     * @return
     */
    @POST("bss/service/forum/addForum")
    @FormUrlEncoded
    Observable<JsonElement> AddRoomForum( @Field("globalId") String globalId,  @Field("message") String message,  @Field("roomId") String roomId,@Field("title") String title);

    /**
     * Same endpoint as getRoomByRoomId; the query key, globalId here, decides what the server
     * searches by.
     */
    @POST("/bss/service/room/findRoomByGlobalId")
    Observable<JsonElement> getRoomById(@Query("globalId") String globalId);

    /**
     * Sends roomId instead of globalId to the findRoomByGlobalId path.
     */
    @POST("/bss/service/room/findRoomByGlobalId")
    Observable<JsonElement> getRoomByRoomId(@Query("roomId") String roomId);

    /**
     * Absolute path on the rms service, keyed only by roomId.
     */
    @POST("/rms/service/room/getRoomRelativeInfo")
    Observable<JsonElement> getRoomNativeInfo(@Query("roomId") String roomId);

    /**
     * Uses the path of SelectCourseInfoById, but from the host root and keyed by globalId instead
     * of roomId.
     */
    @POST("/bss/service/appoint/selectAppointCourseInfoPageById")
    Observable<JsonElement> getMyAttentionCouse(@Query("rows") String rows, @Query("page") String page, @Query("globalId") String globalId);

    /**
     * Paged list from the roomAssociated service, the same service AddRoomAttention and
     * DeleteRoomAttention write to.
     */
    @POST("/bss/service/roomAssociated/findRoomAssociatedById")
    Observable<JsonElement> getMyAttention(@Query("rows") String rows, @Query("page") String page, @Query("globalId") String globalId);

    /**
     * Same paging and globalId pattern as getMyAttention, against the findMySchoolmateRoom path.
     */
    @POST("/bss/service/room/findMySchoolmateRoom")
    Observable<JsonElement> getSchoolmateRoomById(@Query("rows") String rows, @Query("page") String page, @Query("globalId") String globalId);

    /**
     * Unlike findRoomAnnouncementByRoomId2, the body is bound straight into a list of
     * ClassAnnouncementData. The response must therefore be a top-level JSON array; any other
     * shape ends the Observable in onError.
     */
    @POST("/bss/service/room/findRoomAnnouncementByRoomId")
    Observable<ArrayList<ClassAnnouncementData>> FindRoomAnnouncement(@Query("roomId") String roomId);

    /**
     * Creates an announcement with the title, the text and the roomId in the form body.
     */
    @POST("bss/service/room/insertAnnouncement")
    @FormUrlEncoded
    Observable<JsonElement> insertAnnouncement(@Field("title") String title, @Field("announcement") String announcement, @Field("roomId") String roomId);

    /**
     * Announcement lookup on the rms service, keyed by roomId and returned as raw JSON.
     */
    @POST("rms/service/room/findRoomAnnouncementByRoomIdTop")
    Observable<JsonElement> roomAnnouncementTop(@Query("roomId") String roomId);

    /**
     * 删除公告
     */

    @POST("/bss/service/room/deleteAnnouncement")
    Observable<JsonElement> DeleteRoomAnnouncement(@Query("id") String id);

    /**
     * 公告标注为已读
     */

    @POST("/bss/service/room/putReadUser")
    Observable<JsonElement> AnnouncementPutReadUser(@Query("globalId") String globalId, @Query("id") String rId);

    /**
     * 查询标记已读的人
     */

    @POST("/rms/service/room/findReadUserById")
    Observable<ArrayList<AnnoucenentUserData>> AnnouncementReadUser(@Query("id") String String);

    /**
     * 论坛点赞
     */
    @POST("bss/service/forum/updateForumTop")
    Observable<JsonElement> TopRoomForum(@Query("id") String id, @Query("topFlag") String top);

    /**
     * 论坛回复
     */
    @POST("bss/service/forum/addReply")
    @FormUrlEncoded
    Observable<JsonElement> ReplayRoomForum(@Field("globalId") String globalId, @Field("message") String message, @Field("id") String id);

    /**
     * 查询论坛
     */
    @POST("bss/service/forum/findForumById")
    Observable<JsonElement> SelectCourseForumInfoById(@Query("globalId") String globalId, @Query("roomId") String roomId, @Query("id") String id, @Query("rows") String rows, @Query("page") String page);

    /**
     * 删除论坛
     */
    @POST("bss/service/forum/deleteRoomForum")
    Observable<JsonElement> DeleteRoomForum(@Query("id") String id);

    /**
     * 删除论坛回复
     */
    @POST("bss/service/forum/deleteRoomReply")
    Observable<JsonElement> DeleteRoomForumReply(@Query("id") String id);

    /**
     * 关注教室
     */
    @POST("bss/service/roomAssociated/addRoomAssociated")
    Observable<JsonElement> AddRoomAttention(@Query("globalId") String globalId, @Query("roomId") String roomId);

    /**
     * 取消收藏教室
     */
    @POST("bss/service/roomAssociated/deleteRoomAssociated")
    Observable<JsonElement> DeleteRoomAttention(@Query("globalId") String globalId, @Query("roomId") String roomId);

    /**
     * 查询收藏
     */
    @POST("bss/service/roomAssociated/selectRoomAssociatedByIds")
    Observable<JsonElement> selectRoomAttention(@Query("globalId") String globalId, @Query("roomId") String roomId);

    /**
     * 课程播放次数增加
     *
     * @param roomId
     */
    @POST("bss/service/courseware/addPlayCount")
    Observable<JsonElement> addCoursewarePlayCount(@Query("id") String roomId);

    /**
     * 课程购买
     *
     * @param globalId
     * @param coursewareId
     * @param payWay
     * @param source
     * @return
     */
    @POST("/mbs/service/coursewareOrder/addOrderInfo")
    Observable<JsonElement> addCoursewareOrder(@Query("globalId") String globalId, @Query("coursewareId") String coursewareId, @Query("payWay") String payWay, @Query("source") String source);

    /**
     * 便于查询订单列表的课程
     *
     * @param rows
     * @param page
     * @param globalId
     * @return
     */
    @POST("/mbs/service/coursewareOrder/findOrderByStatus")
    Observable<JsonElement> getOrderCourse(@Query("rows") String rows, @Query("page") String page, @Query("globalId") String globalId);

    /**
     * 首页推荐查询
     */
    @POST("/bss/service/courseware/findCoursewaresRecommend")
    Observable<JsonElement> getRecommendCourse(@Query("rows") String rows, @Query("page") String page, @Query("globalId") String globalId);

    /**
     * 日征注释
     *
     * @param globalId
     * @param roomId
     * @param page
     * @param rows
     * @return
     */
    @POST("report/service/roomReport/queryListRoomReport")
    Observable<JsonElement> getMyselfReport(@Query("globalId") String globalId, @Query("roomId") String roomId, @Query("page") String page, @Query("rows") String rows);

    //    教室日征查询
    @POST("report/service/roomReport/getRoomReport")
    Observable<JsonElement> GetRoomReport(@Query("globalId") String globalId, @Query("roomId") String roomId, @Query("rows") String rows, @Query("page") String page);

    /**
     * 日征注释
     *
     * @param date
     * @param roomId
     * @param page
     * @param rows
     * @return
     */
    @POST("report/service/roomReport/queryListRoomReport")
    Observable<JsonElement> getMyselfReport2(@Query("date") String date, @Query("roomId") String roomId, @Query("page") String page, @Query("rows") String rows);

    //    我的日征查询
    @POST("report/service/roomReport/queryList")
    Observable<JsonElement> getMyselfReportInfo(@Query("params") String params);

    //日征日期查询
    @POST("/report/service/roomReport/findDate")
    Observable<JsonElement> hasReportDate(@Query("date") String date, @Query("roomId") String roomId);

    //日征学生查询
    @POST("report/service/roomReport/getUserListByRoomId")
    Observable<JsonElement> GetRoomReportByRoomId(@Query("roomId") String roomId);

    //    获取登陆成功的Room列表
    @POST("report/service/roomReport/getRoomListByUserId")
    Observable<JsonElement> GetRoomListByUserId(@Query("globalId") String globalId);


    //    老师评价学生
    @POST("report/service/roomReport/saveOrUpdateClassScore")
    @FormUrlEncoded
    Observable<JsonElement> sendReportInfo(@Field("params") String params);

    /**
     * Overloaded with the four-argument version on the same addHistory path. This one sends no
     * count, so the query holds only type, roomId and globalId.
     */
    @POST("/report/service/roomReport/addHistory")
    Observable<JsonElement> AnalysisStudent(@Query("type") String List, @Query("roomId") String roomId, @Query("globalId") String globalId);


    /**
     * Adds count to the query. Retrofit treats each overload as a separate method, so both
     * versions coexist.
     */
    @POST("/report/service/roomReport/addHistory")
    Observable<JsonElement> AnalysisStudent(@Query("type") String Mine, @Query("roomId") String roomId, @Query("globalId") String globalId, @Query("count") String count);

    //消费总额查询
    @POST("mbs/service/consume/findMoneyTotalByGlobalId")
    Observable<JsonElement> GetTotalMoney(@Query("globalId") String globalId, @Query("date") String date);

    //    预约统计列表
    @POST("aas/service/listening/findUserApplyCount")
    Observable<JsonElement> getApplyCount();


    //    预约统计创建
    @POST("aas/service/listening/addUserApply")
    @FormUrlEncoded
    Observable<JsonElement> addUserApply(@Field("globalId") String globalId, @Field("source") String source, @Field("price") String price, @Field("type") String type, @Field("name") String name, @Field("phone") String phone, @Field("grade") String grade, @Field("subject") String subject, @Field("ucId") String ucId);

    /**
     * Reads system settings of the given type from the aas service, resolved from the host root.
     */
    @POST("/aas/service/system/querySettings")
    Observable<JsonElement> getquerySetting(@Query("type") String Type);


    /**
     * 预约听课报名
     * @param source 渠道
     * @param isRegistered 是否是注册用户
     * @param type 身份
     * @param name 姓名
     * @param phone 手机号
     * @param grade
     * @param subject
     * @return
     */

    @POST("/aas/service/listening/apply")
    @FormUrlEncoded
    Observable<JsonElement> applyBaomingListent(@Field("source") int source, @Field("isRegistered") int isRegistered, @Field("type") String type, @Field("name") String name, @Field("phone") String phone, @Field("grade") int grade, @Field("subject") int subject);

    /**
     * Overload that adds courseId to the same apply form. The int arguments are written as decimal
     * text, so grade 3 becomes grade=3 in the body.
     */
    @POST("/aas/service/listening/apply")
    @FormUrlEncoded
    Observable<JsonElement> applyBaomingListent(@Field("courseId") int courseId, @Field("source") int source, @Field("isRegistered") int isRegistered, @Field("type") String type, @Field("name") String name, @Field("phone") String phone, @Field("grade") int grade, @Field("subject") int subject);


    /**
     * <<提交申请>>时进行绑定
     *
     * @param applyUserId
     * @param uId
     * @param name
     * @param phone
     * @param type
     * @param status
     * @param uType
     * @return
     */
    @POST("/aas/service/user/saveOrUpdateBinding")
    @FormUrlEncoded
    Observable<JsonElement> upDateBindingstatus(@Field("apply_user_id") int applyUserId, @Field("uId") int uId, @Field("name") String name, @Field("phone") String phone, @Field("type") int type, @Field("status") int status, @Field("uType") int uType);

    /**
     * 注：该接口和提交申请进行绑定的是同一个接口，
     * 此处带有绑定记录的id
     *
     * @param id
     * @param applyUserId
     * @param uId
     * @param name
     * @param phone
     * @param type
     * @param status
     * @param uType
     * @return
     */
    @POST("/aas/service/user/saveOrUpdateBinding")
    @FormUrlEncoded
    Observable<JsonElement> upDateBindingstatus(@Field("id") int id, @Field("apply_user_id") int applyUserId, @Field("uId") int uId, @Field("name") String name, @Field("phone") String phone, @Field("type") int type, @Field("status") int status, @Field("uType") int uType);


    /**
     * 查询当前绑定状态
     *
     * @param uId
     * @return
     */
    @POST("/aas/service/user/queryUserBindStatus")
    Observable<JsonElement> getbindingstatus(@Query("uId") String uId);


    /**
     * Paged coupon query where the filter criteria arrive already encoded in the single params
     * string.
     */
    @POST("aas/service/wxUser/findUserCouponsPage")
    Observable<JsonElement> getDiscountCoupons(@Query("params") String params, @Query("page") String page, @Query("rows") String rows);

    /**
     * Save-or-update of coupons: params carries the data and flag is passed through as given.
     */
    @POST("aas/service/wxUser/saveOrUpdateUserCoupons")
    Observable<JsonElement> updateUserCoupons(@Query("params") String params, @Query("flag") String flag);

    /**
     * Deletes one notification by id on the cds service.
     */
    @POST("cds/service/notificationInfo/deleteNotificationInfo")
    Observable<JsonElement> DeleteNotification(@Query("id") String id);

    /**
     * No arguments, so this is a bare POST with an empty body and no query string.
     */
    @POST("cds/service/bulletinInfo/getBulletinInfoPage")
    Observable<JsonElement> GetInfoPage();

    /**
     * Edits the record identified by id and pId, with pwd and the profile fields in the form body;
     * null arguments are dropped, so only non-null ones are sent.
     */
    @POST("aas/service/user/editMyBoby")
    @FormUrlEncoded
    Observable<JsonElement> EditMyBoy(@Field("id") String id, @Field("pId") String pId, @Field("nickName") String nickName, @Field("pwd") String pwd, @Field("grade") String grade, @Field("city") String city, @Field("schoolName") String schoolName, @Field("className") String className);

    /**
     * Form-encoded lookup on the rms service by id and status.
     */
    @POST("rms/service/room/selectMyCourseInfo")
    @FormUrlEncoded
    Observable<JsonElement> UserCentreWork(@Field("id") String id, @Field("status") String status);

    /**
     * Scores go as one pre-built param string in the form body.
     */
    @FormUrlEncoded
    @POST("aas/service/user/saveScores")
    Observable<JsonElement> EvaluateWork(@Field("param") String param);

    /**
     * Paged members of a room resolved from the host root; roomId, page and rows are all query
     * strings.
     */
    @POST("/bss/service/room/selectJoinRoomByRoomId")
    Observable<JsonElement> selectJoinRoomByRoomId(@Query("roomId") String roomId, @Query("page") String page, @Query("rows") String rows);

}

/*
 * Turns a bus Message into the Retrofit Observable for one HTTP call: message.what picks the
 * endpoint, and the Bundle inside the pooled object in message.obj supplies the arguments by key.
 * Most arguments are read with getString, so a key that is absent or stored with another type
 * passes null for that parameter. A what value that matches no case returns null instead of an
 * Observable.
 */
package com.easemob.xxdd.rx.network2;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.xxdd.model.data.AnalysisStudentsData;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;

import io.reactivex.Observable;

/**
 * 按 Message.what 把请求参数 (池对象的 Bundle) 转为 HttpPostService 的网络请求
 */
public class RequestApi implements HttpApiHelp {

    /** 报名渠道: 安卓客户端 */
    private static final int SOURCE_ANDROID = 2;

    @Override
    public Observable getObservable(Message message) {
        // Cast without a type check: the sender must have put a ParcelablePoolObject into obj, or
        // this throws ClassCastException.
        ParcelablePoolObject pobj = (ParcelablePoolObject) message.obj;
        Bundle b = pobj.getData();
        // The service is fetched from the shared Retrofit singleton on every call, so this class
        // keeps no state of its own.
        HttpPostService service = Retrofit.getInstence().getSrevice();

        // The codes advance in hexadecimal runs, for example 262153 is 0x40009 and the next case,
        // 262160, is 0x40010. That is why the decimal values jump from ...153 to ...160 and from
        // ...169 to ...176.
        switch (message.what) {
            case 262147: // 登录
                // source and site are passed through exactly as the caller stored them.
                return service.UserLoginForPwd(b.getString("userName"), b.getString("userPwd"), b.getString("source"), b.getString("site"));
            case 262149:
                return service.FindRoomAnnouncement(b.getString("roomId"));
            case 262150:
                return service.DeleteRoomAnnouncement(b.getString("id"));
            case 262151:
                return service.AnnouncementPutReadUser(b.getString("globalId"), b.getString("id"));
            case 262152:
                return service.AnnouncementReadUser(b.getString("id"));
            case 262153: { // 课堂行为统计, 礼物多于一个时带上数量
                // The parcelable must be present under "analysisStudentsData"; it is dereferenced
                // without a null check, so a missing entry throws NullPointerException.
                AnalysisStudentsData data = b.getParcelable("analysisStudentsData");
                // Only a gift with count above 1 sends the count. A gift with count 1, or any
                // other type, uses the three-argument overload.
                if (data.count > 1 && "gift".equals(data.type)) {
                    // count + "" converts the count to its decimal string, so a count of 3 is sent
                    // as "3".
                    return service.AnalysisStudent(data.type, data.roomId, data.globalId, data.count + "");
                }
                return service.AnalysisStudent(data.type, data.roomId, data.globalId);
            }
            case 262160:
                // The paged queries take rows and page as strings, but their position differs by
                // endpoint: rows comes first here, while GetOrderList takes page before rows.
                // Follow each service signature rather than a neighbouring case.
                return service.getRecommendCourse(b.getString("rows"), b.getString("page"), b.getString("globalId"));
            case 262161:
                return service.getOrderCourse(b.getString("rows"), b.getString("page"), b.getString("globalId"));
            case 262162:
                return service.getMyAttention(b.getString("rows"), b.getString("page"), b.getString("globalId"));
            case 262163:
                return service.getMyAttentionCouse(b.getString("rows"), b.getString("page"), b.getString("globalId"));
            case 262164:
                return service.getChoiseness(b.getString("rows"), b.getString("page"), b.getString("globalId"));
            case 262165:
                return service.getSchoolmateRoomById(b.getString("rows"), b.getString("page"), b.getString("globalId"));
            case 262166:
                return service.getRoomById(b.getString("globalId"));
            case 262167:
                return service.getRoomByRoomId(b.getString("roomId"));
            case 262168:
                return service.Heartbeat(b.getString("roomId"), b.getString("globalId"), b.getString("type"));
            case 262169:
                return service.FindAllRoom(b.getString("rows"), b.getString("page"));
            case 262176:
                return service.SearchRoom(b.getString("searchName"));
            case 262177:
                // UpdateUserInfo2 (262246) sends these same seven values and adds grade, scale,
                // city, schoolName, sex, className and subject. All of them are read as strings.
                return service.UpdateUserInfo(b.getString("ticketId"), b.getString("globalId"), b.getString("nickName"),
                        b.getString("userPwd"), b.getString("phone"), b.getString("imagePath"), b.getString("email"));
            case 262178: { // 充值
                String money = b.getString("money");
                // An empty or absent money string sends null instead of reaching Double.valueOf.
                // "12.5" becomes 12.5, but a non-numeric string throws NumberFormatException here,
                // before any request is made.
                return service.Charge(b.getString("payType"), TextUtils.isEmpty(money) ? null : Double.valueOf(money),
                        b.getString("globalId"), b.getString("source"));
            }
            case 262179:
                return service.CheckAuthCode(b.getString("phone"), b.getString("code"));
            case 262180:
                return service.GetAuthCode(b.getString("phone"), b.getString("type"));
            case 262181:
                return service.GetRoomReport(b.getString("globalId"), b.getString("roomId"), b.getString("rows"), b.getString("page"));
            case 262182:
                return service.GetRoomReportByRoomId(b.getString("roomId"));
            case 262183:
                return service.GetRoomListByUserId(b.getString("globalId"));
            case 262184:
                // The argument order here is globalId, status, page, rows, which differs from the
                // rows-then-page calls above.
                return service.GetOrderList(b.getString("globalId"), b.getString("status"), b.getString("page"), b.getString("rows"));
            case 262185:
                return service.DeleteOrder(b.getString("id"));
            case 262192:
                return service.ContinueOrder(b.getString("source"), b.getString("orderId"));
            case 262193:
                return service.GetTotalMoney(b.getString("globalId"), b.getString("date"));
            case 262194:
                return service.GetRechargeByUserId(b.getString("globalId"), b.getString("status"), b.getString("page"),
                        b.getString("rows"), b.getString("date"));
            case 262195:
                // "pId" and "id" are distinct, case-sensitive keys, and both must be set for this
                // call.
                return service.EditMyBoy(b.getString("id"), b.getString("pId"), b.getString("nickName"), b.getString("pwd"),
                        b.getString("grade"), b.getString("city"), b.getString("schoolName"), b.getString("className"));
            case 262196:
                return service.FindCourseByRoomId(b.getString("rows"), b.getString("page"), b.getString("coursewareName"),
                        b.getString("roomId"), b.getString("globalId"));
            case 262197:
                // Takes no arguments, so the bundle is not read for this code.
                return service.GetInfoPage();
            case 262198:
                return service.AddBankInfo(b.getString("realName"), b.getString("globalId"), b.getString("cardNo"), b.getString("bankNo"),
                        b.getString("createBank"), b.getString("createBankInfo"), b.getString("phone"));
            case 262199:
                // Thirteen string arguments are read, and any key the caller omits is sent as
                // null.
                return service.BecameAgency(b.getString("teacherNickName"), b.getString("realName"), b.getString("globalId"),
                        b.getString("cardNo"), b.getString("cardFront"), b.getString("cardContrary"), b.getString("filePath"),
                        b.getString("requestType"), b.getString("agencyId"), b.getString("level"), b.getString("type"),
                        b.getString("roomName"), b.getString("phone"));
            case 262200:
                return service.SelectCourseInfoById(b.getString("roomId"), b.getString("rows"), b.getString("page"));
            case 262201:
                return service.SelectCourseForumInfoById(b.getString("globalId"), b.getString("roomId"), b.getString("id"),
                        b.getString("rows"), b.getString("page"));
            case 262208:
                return service.AppointCourseInfo(b.getString("globalId"), b.getString("roomId"));
            case 262209:
                return service.DeleteCourseInfo(b.getString("globalId"), b.getString("roomId"));
            case 262210:
                // Unlike Charge, money is passed through here as the raw string with no numeric
                // conversion.
                return service.UpdateCourseTime(b.getString("roomId"), b.getString("roomName"), b.getString("roomSynopsis"),
                        b.getString("announcement"), b.getString("money"), b.getString("imagePath"), b.getString("openStyle"),
                        b.getString("authCode"), b.getString("startTime"));
            case 262211:
                return service.DeleteRoomForum(b.getString("id"));
            case 262212:
                return service.ReplayRoomForum(b.getString("globalId"), b.getString("message"), b.getString("id"));
            case 262213:
                return service.AddRoomForum(b.getString("globalId"), b.getString("message"), b.getString("roomId"), b.getString("title"));
            case 262214:
                return service.TopRoomForum(b.getString("id"), b.getString("topFlag"));
            case 262215:
                return service.DeleteAlbum(b.getString("picturesId"));
            case 262216:
                return service.SendAlbumPic(b.getString("picId"), b.getString("imagePath"));
            case 262217:
                return service.SendAlbum(b.getString("roomId"), b.getString("globalId"), b.getString("createTime"), b.getString("title"));
            case 262224:
                return service.DeleteRoomAttention(b.getString("globalId"), b.getString("roomId"));
            case 262225:
                return service.AddRoomAttention(b.getString("globalId"), b.getString("roomId"));
            case 262226:
                return service.ExitRoom(b.getString("globalId"), b.getString("roomId"));
            case 262227:
                return service.DeleteNotification(b.getString("id"));
            case 262228:
                // 262240 calls FindMyJoinRoom2 with the same rows, page and globalId but without
                // roomId.
                return service.FindMyJoinRoom(b.getString("rows"), b.getString("page"), b.getString("globalId"), b.getString("roomId"));
            case 262229:
                return service.UpdatePictures(b.getString("id"), b.getString("title"));
            case 262230:
                return service.FindPicturesByRoomId(b.getString("globalId"), b.getString("page"), b.getString("roomId"), b.getString("rows"));
            case 262231:
                return service.FindPicturesByPicId(b.getString("picId"));
            case 262232:
                return service.FindForumByRoomId(b.getString("globalId"), b.getString("page"), b.getString("roomId"), b.getString("rows"));
            case 262233:
                return service.AppointCourseInfoById(b.getString("roomId"), b.getString("globalId"));
            case 262240:
                return service.FindMyJoinRoom2(b.getString("rows"), b.getString("page"), b.getString("globalId"));
            case 262241:
                return service.FindUserByPid(b.getString("globalId"));
            // 262148 falls through to the 262242 branch, so both codes issue the identical ticket
            // request.
            case 262148:
            case 262242: // 票据登录
                return service.FindUserByTid(b.getString("ticketId"), b.getString("source"), b.getString("site"));
            case 262243:
                return service.FindUserInfoByPhone(b.getString("phone"));
            case 262244:
                return service.stopRoom(b.getString("roomId"), b.getString("globalId"));
            case 262245:
                // Single-string endpoints are keyed "param" here and in EvaluateWork, but "params"
                // in the report and coupon calls further down. The exact key name matters.
                return service.newRegist(b.getString("param"));
            case 262246:
                return service.UpdateUserInfo2(b.getString("ticketId"), b.getString("globalId"), b.getString("nickName"),
                        b.getString("userPwd"), b.getString("phone"), b.getString("imagePath"), b.getString("email"),
                        b.getString("grade"), b.getString("scale"), b.getString("city"), b.getString("schoolName"),
                        b.getString("sex"), b.getString("className"), b.getString("subject"));
            case 262247:
                // The key is "uId", with a capital I, and is read as a string here but as an int
                // in 262248.
                return service.getbindingstatus(b.getString("uId"));
            case 262248: // 申请和解除绑定没有 id (0)
                // getInt returns 0 for an absent key, so a missing or zero id selects the overload
                // without id. Every argument except name and phone is read with getInt, so those
                // keys must be stored as ints; a value stored as a string reads as 0.
                if (b.getInt("id") > 0) {
                    return service.upDateBindingstatus(b.getInt("id"), b.getInt("apply_user_id"), b.getInt("uId"), b.getString("name"),
                            b.getString("phone"), b.getInt("type"), b.getInt("status"), b.getInt("uType"));
                }
                return service.upDateBindingstatus(b.getInt("apply_user_id"), b.getInt("uId"), b.getString("name"),
                        b.getString("phone"), b.getInt("type"), b.getInt("status"), b.getInt("uType"));
            case 262249:
                return service.findRoomByLevel(b.getString("grade"), b.getString("subject"), b.getString("tag"),
                        b.getString("page"), b.getString("rows"), b.getString("city"));
            case 262250:
                return service.getquerySetting(b.getString("type"));
            case 262251:
                // These keys use snake_case (total_amount, out_trade_no), unlike the camelCase
                // keys used elsewhere. Callers must store them under exactly these names.
                return service.getAilOrder(b.getString("total_amount"), b.getString("body"), b.getString("out_trade_no"));
            case 262252:
                return service.getChargeInfo(b.getString("id"));
            case 262253:
                return service.addOrder(b.getString("globalId"), b.getString("roomId"), b.getString("payWay"), b.getString("number"),
                        b.getString("orderId"), b.getString("source"));
            case 262254:
                return service.addCoursewarePlayCount(b.getString("id"));
            case 262255:
                return service.addCoursewareOrder(b.getString("globalId"), b.getString("coursewareId"), b.getString("payWay"), b.getString("source"));
            case 262256:
                // The source is always SOURCE_ANDROID (2), not a bundle value. courseId,
                // isRegistered, grade and subject are read as ints, so each becomes 0 if missing.
                return service.applyBaomingListent(b.getInt("courseId"), SOURCE_ANDROID, b.getInt("isRegistered"), b.getString("type"),
                        b.getString("name"), b.getString("phone"), b.getInt("grade"), b.getInt("subject"));
            case 262257:
                return service.UserCentreWork(b.getString("id"), b.getString("status"));
            case 262258:
                return service.selectRoomAttention(b.getString("globalId"), b.getString("roomId"));
            case 262259:
                return service.findRoomOnlineUser(b.getString("roomId"));
            case 262260:
                return service.findRoomUserTypeByid(b.getString("roomId"), b.getString("globalId"));
            case 262261:
                return service.findCounterByRoomId(b.getString("roomId"));
            case 262262:
                return service.findAllGift();
            case 262263:
                return service.findRoomAnnouncementByRoomId2(b.getString("roomId"));
            case 262264:
                return service.getApplyCount();
            case 262265:
                return service.insertAnnouncement(b.getString("title"), b.getString("announcement"), b.getString("roomId"));
            case 262266:
                return service.addRoomBlack(b.getString("globalId"), b.getString("type"), b.getString("roomId"), b.getString("optionUser"));
            case 262267:
                return service.removeRoomBlack(b.getString("globalId"), b.getString("roomId"));
            case 262268:
                return service.findAllMedal();
            case 262269:
                return service.findUserMedal(b.getString("roomId"), b.getString("globalId"), b.getString("medalId"));
            case 262270:
                return service.addConsume(b.getString("globalId"), b.getString("consumeGlobalId"), b.getString("ticketId"),
                        b.getString("giftId"), b.getString("count"), b.getString("money"));
            case 262271:
                return service.EvaluateWork(b.getString("param"));
            case 262272:
                return service.roomAnnouncementTop(b.getString("roomId"));
            case 262273:
                return service.removePicturesInfo(b.getString("picId"));
            case 262274:
                return service.selectJoinRoomByRoomId(b.getString("roomId"), b.getString("page"), b.getString("rows"));
            case 262275: // ucId 为优惠券, 没有时不发送
                return service.addUserApply(b.getString("globalId"), b.getString("source"), b.getString("price"), b.getString("type"),
                        b.getString("name"), b.getString("phone"), b.getString("grade"), b.getString("subject"), b.getString("ucId"));
            case 262276:
                return service.DeleteRoomForumReply(b.getString("id"));
            case 262277: // 按日期或按用户查询学习报告
                // containsKey decides the branch, so a "date" key stored with a null value still
                // selects the date query. Without the key, the report is fetched by globalId
                // instead.
                if (b.containsKey("date")) {
                    return service.getMyselfReport2(b.getString("date"), b.getString("roomId"), b.getString("page"), b.getString("rows"));
                }
                return service.getMyselfReport(b.getString("globalId"), b.getString("roomId"), b.getString("page"), b.getString("rows"));
            case 262278:
                return service.getMyselfReportInfo(b.getString("params"));
            case 262279:
                // The defaults apply when the key is absent or holds null: with neither key set,
                // the call asks for page "1" with 100 rows.
                return service.getDiscountCoupons(b.getString("params"), b.getString("page", "1"), b.getString("rows", "100"));
            case 262280:
                return service.updateUserCoupons(b.getString("params"), b.getString("flag"));
            case 262281:
                return service.hasReportDate(b.getString("date"), b.getString("roomId"));
            case 262282:
                return service.sendReportInfo(b.getString("params"));
            case 262283:
                return service.getRoomNativeInfo(b.getString("roomId"));
        }
        // Reached for any what value with no case above.
        return null;
    }
}

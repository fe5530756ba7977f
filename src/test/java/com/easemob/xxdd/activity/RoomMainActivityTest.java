package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.FakeMediaStore;
import com.easemob.xxdd.R;
import com.easemob.xxdd.chat.AnnotationRoom;
import com.easemob.xxdd.chat.MessageBody;
import com.easemob.xxdd.Touch;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.event.SharedOnclick;
import com.easemob.xxdd.fragment.BlackboardWritingFragment;
import com.easemob.xxdd.jni.imp.StatusCallbackUnit;
import com.easemob.xxdd.classes.ClassJobTest;
import com.easemob.xxdd.host.Host;
import com.easemob.xxdd.view.CustomerSpinner;
import com.easemob.xxdd.jni.imp.MediaControlUnit;
import com.easemob.xxdd.stub.StubServers;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/** The live classroom, entered from My courses on the main screen. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")   // the start program's phone screen, which holds the main view at the room's two thirds
public class RoomMainActivityTest extends AppTest {

    /** The user opens the My tab, then My courses, and enters the first class of the given grid. */
    private static RoomMainActivity openMyClass(final Activity main, final int grid) {
        main.findViewById(R.id.tab05).performClick();
        Host.idle();
        main.findViewById(R.id.user_info_myclass_ll).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> list = (AdapterView<?>) main.findViewById(grid);
                return list != null && list.getChildCount() > 0;
            }
        });
        ((AdapterView<?>) main.findViewById(grid)).getChildAt(0).findViewById(R.id.my_class_goto_class).performClick();
        return (RoomMainActivity) Host.follow();
    }

    private static void waitUntilVisible(final View view) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void waitUntilShown(final ListView list, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(list, text);
            }
        });
    }

    /** Whether a row of the list shows the text. */
    private static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (contains(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The user takes a second before the next tap (the room throttles its taps; its timers run). */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The user leaves the room with back and confirms. */
    private static void leave(RoomMainActivity room) {
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(room.isFinishing());
    }

    /** A picture in the device's gallery, as the media scanner lists it. */
    private static Uri putPhotoInGallery() throws Exception {
        FakeMediaStore.install();
        File photo = new File(Host.application().getExternalFilesDir(null), "Camera/a.jpg");
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return FakeMediaStore.addImage(Host.application(), photo, 100);
    }

    /**
     * The teacher enters the class (the media library reports the entry; the name and the newest
     * announcement show), starts it (the status server acknowledges; the tools button is the
     * teacher's, 教学工具), takes the video to full screen and back with 全屏 (qp, then a tap on the
     * video) and with bz_qp, sends a message to all that the chat list shows as text alone, shares
     * a picture from the album that shows and turns it (the turn goes out to all and, coming back
     * through the status callbacks, turns the picture shown), annotates it (a finger on bz_qp,
     * which lies over the canvas, takes it to full screen and back and sends the class no
     * stroke) with a pen colour picked on the colour ring (the canvas then draws with it; it lies
     * over the picture, wholly on the screen) and, after a stroke, takes it to full screen and
     * back with its toolbar's 全屏 (the video's hidden), shares a template in its place (it can't
     * be turned), takes the blackboard and puts it away, and leaves while the class runs. A
     * student who joined and follows it enters (the menu says it is followed; a tap unfollows),
     * takes the video to full screen and back as the teacher did, raises a hand (the hand button
     * goes down and the count shows it; once the chat server has passed it round, the members'
     * red dot shows), sends a picture from the album to the chat, asks for the board, tries its
     * 全屏 and draws on it once granted, asks to share, gives the teacher a gift (the balance
     * drops), sees the teacher's picture and annotation, and leaves with back, rating the class.
     * The teacher comes back to the running class and draws on the board, which answers with its
     * stroke the request for it that the student's room sent the teacher on entering; the student
     * enters late and sees the stroke on the board. The teacher comes back once more, the student
     * still in on another device: the request to share is waiting; the teacher grants the student's
     * request for the board and sees what the student drew, mutes the student and lets them speak
     * again, stops the class, and opens a courseware row, which the room hands back to its opener.
     * Muted again, the student comes back to the class but may not speak.
     */
    @Test
    public void teacherRunsTheClassAndAStudentRaisesAHand() throws Exception {
        Uri photo = putPhotoInGallery();
        RoomMainActivity room = openMyClass(startLoggedIn("13800000001"), R.id.my_teacher_class);
        waitUntilVisible(room.roomStatusButton);
        assertEquals("初二数学提高班", ((TextView) room.findViewById(R.id.room_name_text)).getText().toString());
        assertEquals("班级公告：开课通知", room.announcementText.getText().toString());
        assertEquals("开课通知|第一次课5月10日19点开始", announcementShown(room));
        room.roomStatusButton.performClick();
        waitUntilVisible(room.findViewById(R.id.stop_class_button));
        assertEquals("教学工具", ((TextView) room.findViewById(R.id.gxTxt)).getText().toString());
        fullScreenAndBack(room, room.findViewById(R.id.qp), room.mFullScreen);
        fullScreenAndBack(room, room.fullscreenButton, room.fullscreenButton);
        room.messageEdit.setText("同学们好");
        room.findViewById(R.id.sendMsg).performClick();
        waitUntilShown(room.allMessageList, "同学们好");
        View text = room.allMessageList.getAdapter().getView(0, null, room.allMessageList);
        for (int voice : new int[] { R.id.lvHeaderProgressBar, R.id.SoundSeekBar, R.id.Play, R.id.Stop, R.id.result }) {
            assertEquals(View.GONE, text.findViewById(voice).getVisibility());
        }
        pause();
        room.findViewById(R.id.gxLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn3).performClick();
        Host.answer(room, Activity.RESULT_OK, new Intent().setData(photo));   // the gallery answers with the picture picked
        final ImageView shared = (ImageView) room.findViewById(R.id.surfaceImg2);
        waitFor(() -> shared.getDrawable() != null && shared.getDrawable().getIntrinsicWidth() == 16
                && shared.isShown() && shared.getHeight() > 0);
        room.findViewById(R.id.sharing_clockwise).performClick();
        Host.idle();
        assertEquals(8, shared.getDrawable().getIntrinsicWidth());
        assertEquals(16, shared.getDrawable().getIntrinsicHeight());
        List<String> pictureShared = sentToAll("72", "73");   // the picture and its turn
        pause();
        waitUntilSubscribed(room);
        // The connection that the annotation room reads ends: it subscribes again.
        AnnotationRoom annotationRoom = room.annotationRoom;
        Socket ended = annotationRoom.acceptSocket;
        ended.shutdownInput();
        waitFor(() -> annotationRoom.acceptSocket != ended);
        waitUntilSubscribed(room);
        room.annotateLayout.performClick();
        final SharedOnclick annotation = room.sharedOnclick;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return annotation.m_view != null;   // the annotation room's echo set the canvas up
            }
        });
        fullScreenAndBack(room, room.fullscreenButton, room.fullscreenButton);   // bz_qp lies over the canvas
        View colorButton = room.annotationLayout.findViewById(R.id.button_color);
        // The publish connection breaks: the colour picked then is lost, and the next send opens
        // a new connection, so the colour picked again goes out.
        room.annotationRoom.sendSocket.shutdownOutput();
        for (int pick = 0; pick < 2; pick++) {
            colorButton.performClick();
            AlertDialog colors = ShadowAlertDialog.getLatestAlertDialog();
            View picker = colors.findViewById(R.id.color_picker_main);
            Host.idle();
            Touch.tap(picker, picker.getWidth() / 2f, picker.getHeight() - picker.getHeight() / 12f);
            colors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle();
        }
        assertEquals(0xff8000ff, annotation.m_view.currProperty.getColor());
        assertEquals(0xff8000ff, ((ColorDrawable) colorButton.getBackground()).getColor());
        waitFor(() -> !sent("1001", 104).isEmpty());   // the pen's colour went out after the taps on bz_qp, which sent no stroke before it
        assertEquals(104, sent("1001", 100, 104).get(0).getAsJsonObject("message").get("typeId").getAsInt());
        // the toolbar's 全屏 shows, and the video's own (anticlockwiseButton, outside the toolbar) not
        View toolbarFullScreen = room.annotationLayout.findViewById(R.id.iv_isfullscreen);
        assertTrue(onScreen(toolbarFullScreen));
        assertEquals(View.GONE, room.anticlockwiseButton.getVisibility());
        Locale chinese = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);   // a device that writes one half as 0,5
        stroke(annotation.m_view);
        Locale.setDefault(chinese);
        assertEquals(1, annotation.m_view.shapeList.size());
        assertEquals(frame(shared), frame(annotation.m_view));   // the canvas lies over the picture
        assertTrue(wholeOnScreen(annotation.m_view));   // each stroke drawn on it shows
        List<float[]> drawn = annotation.m_view.shapeList.get(0).mPath.getPathPoints();
        fullScreenAndBack(room, toolbarFullScreen, toolbarFullScreen);
        pause();
        room.findViewById(R.id.gxLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn1).performClick();
        pause();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mb_bb).performClick();
        Host.idle();
        assertTrue(room.scrollImageLayout.mImage.getDrawable() != null);
        assertEquals(View.GONE, room.findViewById(R.id.sharing_clockwise).getVisibility());
        assertOnScreen(room.getWindow().getDecorView(), R.id.gxsqLayout, R.id.fx_layout, R.id.lw);
        final Fragment board = room.getFragmentManager().findFragmentById(R.id.black_board_writing);
        final View stopBoard = room.tzbzLayout;
        room.bzLayout.performClick();
        waitFor(() -> !board.isHidden() && stopBoard.getVisibility() == View.VISIBLE);
        stopBoard.performClick();
        waitFor(() -> board.isHidden() && stopBoard.getVisibility() == View.GONE);
        leave(room);

        // the student joined the class and follows it
        Server.post(R.string.bss_ip, "roomAssociated/addRoomAssociated", "globalId", "1002", "roomId", "2001");
        Server.post(R.string.bss_ip, "room/deleteAnnouncement", "id", "1");   // the class now has none
        room = openMyClass(startLoggedIn("13800000002"), R.id.my_teacher_class2);
        waitUntilShown(room.userListView, "小明");
        assertEquals("暂无公告|", announcementShown(room));
        fullScreenAndBack(room, room.findViewById(R.id.qp), room.mFullScreen);
        fullScreenAndBack(room, room.fullscreenButton, room.fullscreenButton);
        // full screen by bz_qp, then 全屏 at the corner, then back with a tap on the video: the side panels show again
        tap(room.fullscreenButton);
        tap(room.findViewById(R.id.qp));
        tap(room.mFullScreen);
        assertTrue(onScreen(room.layoutRightTop));
        tap(room.fullscreenButton);   // bz_qp still offered the way back; a tap sets it to 全屏 again
        TextView follow = (TextView) room.popupContent.findViewById(R.id.gzTxt);
        assertEquals("已关注", follow.getText().toString());
        room.findViewById(R.id.room_menu).performClick();
        assertOnScreen(room.popupContent, R.id.menu_exit, R.id.menu_close);
        room.popupContent.findViewById(R.id.menu_follow).performClick();
        assertEquals("已取消关注", lastToast());
        assertEquals("关注", follow.getText().toString());
        waitUntilVisible(room.handLayout);
        room.handLayout.performClick();
        assertEquals("1", room.roomTeacherCountText.getText().toString());
        waitUntilVisible(room.redDotUser);
        room.findViewById(R.id.imgImageView).performClick();
        room.findViewById(R.id.gallery).performClick();
        final Activity album = Host.follow();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) album.findViewById(R.id.picker_grid)).getAdapter().getCount() > 0;
            }
        });
        GridView pictures = (GridView) album.findViewById(R.id.picker_grid);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.picker_toggle).performClick();
        album.findViewById(R.id.picker_finish).performClick();
        Host.idle();
        assertTrue(album.isFinishing());
        assertTrue(room.allMessageList.getAdapter().getView(room.allMessageList.getAdapter().getCount() - 1, null,
                room.allMessageList).findViewById(R.id.img) != null);
        askToAnnotateAndRetryTheCancel(room);
        askForTheBoardAndDraw(room);
        pause();
        room.findViewById(R.id.gxLayout).performClick();   // asks to share
        room.findViewById(R.id.lw).performClick();
        final ViewGroup gifts = (ViewGroup) room.giftPopupContent.findViewById(R.id.gift_row);
        waitFor(() -> gifts.getChildCount() > 0);
        gifts.getChildAt(0).performClick();   // a flower, 1 星豆
        room.userSpinner.performClick();   // the receiver, from the members
        ListView receivers = (ListView) CustomerSpinner.dialog.findViewById(R.id.formcustomspinner_list);
        for (int i = 0; i < receivers.getAdapter().getCount(); i++) {
            if ("王老师".equals(receivers.getAdapter().getItem(i).toString())) {
                receivers.performItemClick(receivers.getAdapter().getView(i, null, receivers), i, i);
            }
        }
        Host.idle();
        room.giftPopupContent.findViewById(R.id.zsBtn).performClick();
        assertEquals("赠送礼物成功", lastToast());
        assertEquals("余额：499.0", room.haveMoneyText.getText().toString());
        assertEquals(1, Server.stored("consumes", "globalId", "1002", "consumeGlobalId", "1001").size());
        waitFor(() -> Server.stored("history", "type", "gift").size() == 1);   // and reported
        RoomMainActivity giver = room;   // the gift shows in the room's chat
        waitFor(() -> giver.allMessages.get(giver.allMessages.size() - 1) instanceof MessageBody.GiftMessage);
        room.giftPopupContent.findViewById(R.id.gift_close).performClick();
        seeTheTeachersAnnotation(room, pictureShared, drawn);
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        DialogFragment evaluate = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("evaluate");
        evaluate.getView().findViewById(R.id.submit).performClick();
        assertTrue(room.isFinishing());
        waitFor(() -> Server.stored("scores").size() == 1);
        assertTrue(Server.stored("scores").get(0).get("param").getAsString().contains("\"roomId\":\"2001\""));

        drawForALateStudent(openMyClass(startLoggedIn("13800000001"), R.id.my_teacher_class));
        // the student enters late, still in the class on another device: the board shows the stroke
        RoomMainActivity late = openMyClass(startLoggedIn("13800000002"), R.id.my_teacher_class2);
        waitUntilShown(late.userListView, "小明");
        waitUntilSubscribed(late);
        deliver(sent("1001", 109, 111));
        BlackboardWritingFragment lateBoard = (BlackboardWritingFragment) late.getFragmentManager().findFragmentById(R.id.black_board_writing);
        waitFor(() -> !lateBoard.isHidden() && lateBoard.getmVmj().getShapeList().size() == 1);
        final RoomMainActivity back = openMyClass(startLoggedIn("13800000001"), R.id.my_teacher_class);
        room = back;
        View stop = room.findViewById(R.id.stop_class_button);
        waitUntilVisible(stop);
        waitUntilVisible(room.findViewById(R.id.red_dot_apply));
        assertEquals("小明", RoomMainActivity.mediaControl.applyList.get(0).get("userName"));
        assertEquals("教学教具", RoomMainActivity.mediaControl.applyList.get(0).get("type"));
        waitUntilShown(room.userListView, "小明");
        grantTheBoardAndSeeTheStroke(room);
        refuseTheShareRequest(room);
        room.findViewById(R.id.yhLayout).performClick();
        waitFor(() -> muteButtonOf(back, "小明") != null);
        TextView mute = muteButtonOf(room, "小明");
        assertEquals("禁止发言", mute.getText().toString());
        mute.performClick();
        waitFor(() -> "解除禁言".equals(muteButtonOf(back, "小明").getText().toString()));
        muteButtonOf(room, "小明").performClick();
        waitFor(() -> "禁止发言".equals(muteButtonOf(back, "小明").getText().toString()));
        assertEquals(0, Server.stored("blacks", "globalId", "1002").size());
        room.closeDrawer();
        stop.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntilVisible(room.roomStatusButton);
        assertEquals(View.GONE, stop.getVisibility());
        blacklistAStudentWhileTheServiceIsDown(room);
        room.findViewById(R.id.kjLayout).performClick();
        waitFor(() -> back.kjListView.getChildCount() > 0);
        View courseware = room.kjListView.getChildAt(0);
        assertEquals(View.GONE, courseware.findViewById(R.id.kjPath).getVisibility());
        room.kjListView.performItemClick(courseware, 0, 0);
        assertTrue(room.isFinishing());
        // back on the screen that opened the room: the class's courseware
        Activity opener = Host.back();
        waitFor(() -> ClassJobTest.shows(opener, "一次函数讲解"));

        // muted on another device of the teacher, the student comes back: in, but not to speak
        Server.post(R.string.bss_ip, "room/addRoomBlack", "globalId", "1002", "roomId", "2001", "type", "1", "optionUser", "1001");
        room = openMyClass(startLoggedIn("13800000002"), R.id.my_teacher_class2);
        waitUntilShown(room.userListView, "小明");
        room.messageEdit.setText("老师好");
        room.findViewById(R.id.sendMsg).performClick();
        assertEquals("您已被禁止发言", lastToast());
    }

    /**
     * The teacher's picture reaches the student as the status callbacks pass it on, then the
     * annotation's start, pen colour and strokes as the chat server does: the canvas lies over
     * the picture and holds the stroke at the fractions the teacher drew it at, and draws it in
     * the teacher's colour.
     */
    private static void seeTheTeachersAnnotation(RoomMainActivity room, List<String> picture, List<float[]> drawn) throws Exception {
        picture.forEach(message -> StatusCallbackUnit.p2all_msg(1001, message, message.length()));
        ImageView shared = (ImageView) room.findViewById(R.id.surfaceImg2);
        waitFor(() -> shared.getDrawable() != null && shared.getDrawable().getIntrinsicWidth() == 8 && shared.isShown());   // turned
        waitUntilSubscribed(room);
        deliver(sent("1001", 101, 104, 100).stream().filter(r -> !r.getAsJsonObject("message").has("board")).collect(Collectors.toList()));
        SharedOnclick annotation = room.sharedOnclick;
        waitFor(() -> annotation.m_view != null && annotation.m_view.shapeList.size() == 1);
        assertEquals(frame(shared), frame(annotation.m_view));
        assertEquals(drawn.stream().map(Arrays::toString).collect(Collectors.toList()),
                annotation.m_view.shapeList.get(0).mPath.getPathPoints().stream().map(Arrays::toString).collect(Collectors.toList()));
        Canvas canvas = new Canvas(Bitmap.createBitmap(annotation.m_view.getWidth(), annotation.m_view.getHeight(), Bitmap.Config.ARGB_8888));
        annotation.m_view.draw(canvas);
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());
        assertEquals(0xff8000ff, shadowOf(canvas).getDrawnPathPaint(0).getColor());
    }

    /** What the user's room sent to all through the status server, of the types, oldest first. */
    private static List<String> sentToAll(String... typeIds) {
        return ShadowLog.getLogsForTag("StatusCallbackUnit").stream().map(log -> log.msg).filter(msg -> msg.startsWith("p2all_msg="))
                .map(msg -> msg.substring("p2all_msg=".length()))
                .filter(msg -> Arrays.stream(typeIds).anyMatch(typeId -> msg.contains("\"typeId\":\"" + typeId + "\""))).collect(Collectors.toList());
    }

    /** Whether the whole of the view shows on the screen. */
    private static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** The title and text of the class announcement that the room menu shows, on a panel of its own. */
    private static String announcementShown(RoomMainActivity room) {
        room.findViewById(R.id.room_menu).performClick();
        room.popupContent.findViewById(R.id.menu_announcement).performClick();
        Host.idle();
        Fragment dialog = room.getFragmentManager().findFragmentByTag("classAnnouncement");
        assertPanel(dialog.getView());
        String shown = ((TextView) dialog.getView().findViewById(R.id.announ_title)).getText() + "|"
                + ((TextView) dialog.getView().findViewById(R.id.announ_context)).getText();
        ((android.app.DialogFragment) dialog).dismiss();
        Host.idle();
        return shown;
    }

    /**
     * The mute button of the member's row in the open members list, scrolled to and its options
     * opened (null while the row is not shown yet).
     */
    private static TextView muteButtonOf(RoomMainActivity room, String name) {
        ListView members = room.userListView;
        for (int position = 0; position < room.memberList.size(); position++) {
            if (name.equals(room.memberList.get(position).get("userName"))) {
                members.setSelection(position);
                View row = members.getChildAt(position - members.getFirstVisiblePosition());
                if (row == null || !contains(row, name)) {
                    return null;
                }
                if (row.findViewById(R.id.options).getVisibility() != View.VISIBLE) {
                    members.performItemClick(row, position, 0);
                }
                return (TextView) row.findViewById(R.id.addProhibition);
            }
        }
        return null;
    }

    /** The text of the view with the id in the row i of the list. */
    private static String text(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /**
     * The student asks the teacher to annotate, then cancels; the teacher has left the room, so
     * neither request reaches them and each offers a retry after 2 s. The cancel retried is recorded as that cancel again, at its time on the
     * 24-hour clock (the device's clock set to an afternoon hour).
     */
    private static void askToAnnotateAndRetryTheCancel(RoomMainActivity room) {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(15 - utcHour + 12, 24) - 12)));
        try {
            pause();
            room.annotateLayout.performClick();
            pause();
            room.annotateLayout.performClick();
            ListView records = (ListView) room.recordFragment.getView().findViewById(R.id.p2p_msg_result_lv);
            waitFor(() -> records.getAdapter().getCount() == 2 && "重试".equals(text(records, 0, R.id.p2p_msg_result_send_stuats)));
            assertEquals("取消申请批注", text(records, 0, R.id.p2p_msg_result_context));
            records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
            assertEquals("取消申请批注", text(records, 0, R.id.p2p_msg_result_context));
            assertEquals("发送中", text(records, 0, R.id.p2p_msg_result_send_stuats));
            assertTrue(Integer.parseInt(text(records, 0, R.id.p2p_msg_result_time).substring(0, 2)) >= 13);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** What the user sent through the chat server, of the types, oldest first. */
    private static List<JsonObject> sent(String user, Integer... typeIds) {
        return Server.stored("chatRecords", "sender", user).stream().filter(r -> Arrays.asList(typeIds)
                .contains(r.getAsJsonObject("message").get("typeId").getAsInt())).collect(Collectors.toList());
    }

    /**
     * Waits until the chat server passes the room's annotation room what is sent to it: the room's
     * subscription, sent once connected, has reached the server (a connection alone may not have).
     */
    private static void waitUntilSubscribed(RoomMainActivity room) {
        waitFor(() -> {
            Socket subscriber = room.annotationRoom.acceptSocket;
            return subscriber != null && subscriber.isConnected() && StubServers.subscribed(subscriber.getLocalPort());
        });
    }

    /** The chat server passes the messages that a user sent, in turn, on to those they were for. */
    private static void deliver(List<JsonObject> records) throws Exception {
        StringBuilder publish = new StringBuilder();
        for (JsonObject record : records) {
            publish.append("*5\r\n");
            for (String part : new String[] { "publishx", record.get("channel").getAsString(), record.get("target").getAsString(),
                    record.get("sender").getAsString(), record.get("message").toString() }) {
                publish.append('$').append(part.getBytes(StandardCharsets.UTF_8).length).append("\r\n").append(part).append("\r\n");
            }
        }
        try (Socket chat = new Socket("127.0.0.1", StubServers.CHAT_PORT)) {
            chat.getOutputStream().write(publish.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A stroke of the finger on the board or the annotation's canvas. */
    private static void stroke(View paper) {
        long t = SystemClock.uptimeMillis();
        int[] stroke = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < stroke.length; i++) {
            paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, stroke[i], 80 + 40 * i, 80 + 20 * i, 0));
        }
    }

    /** Whether the view shows on the screen, not cut off by what holds it. */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** A finger on the middle of the view, given to the window, so that whatever lies over it there takes it. */
    private static void tap(View view) {
        Rect at = frame(view);
        Touch.tap(view.getRootView(), at.exactCenterX(), at.exactCenterY());
        Host.idle();
    }

    /**
     * A tap on the full-screen control lays the main view over the room's width, hiding the side
     * panels, and the tap on back (on the screen once annotations are redrawn) brings it back
     * beside them at their widths, at the size it had, wholly on the screen.
     */
    private static void fullScreenAndBack(RoomMainActivity room, View control, View back) {
        View main = room.mainSurfaceLayout;
        int width = main.getWidth(), height = main.getHeight(), side = room.layoutRightTop.getWidth();
        assertTrue(onScreen(control) && width < room.rootView.getWidth() && wholeOnScreen(main));
        tap(control);
        assertEquals(room.rootView.getWidth(), main.getWidth());
        assertEquals(View.GONE, room.layoutRightTop.getVisibility());
        waitFor(() -> onScreen(back));
        tap(back);
        waitFor(() -> onScreen(control));
        assertEquals(width, main.getWidth());
        assertEquals(height, main.getHeight());
        assertTrue(wholeOnScreen(main));
        assertEquals(side, room.layoutRightTop.getWidth());
    }

    /**
     * The teacher, back in the running class, takes the board, tries its 全屏 and draws. The
     * student's request for what the board shows, sent to the teacher as the student entered the
     * class (108), reaches the board now, which answers it with the stroke and its pen (109, 111).
     */
    private static void drawForALateStudent(RoomMainActivity room) throws Exception {
        waitUntilVisible(room.findViewById(R.id.stop_class_button));
        pause();
        room.bzLayout.performClick();
        BlackboardWritingFragment board = (BlackboardWritingFragment) room.getFragmentManager().findFragmentById(R.id.black_board_writing);
        waitFor(() -> !board.isHidden() && board.getIvIsfullscreen().isShown());
        fullScreenAndBack(room, board.getIvIsfullscreen(), board.getIvIsfullscreen());
        stroke(board.getmVmj());
        waitFor(() -> board.getmVmj().getShapeList().size() == 1 && !sent("1002", 108).isEmpty());
        waitUntilSubscribed(room);
        deliver(sent("1002", 108).subList(0, 1));
        waitFor(() -> sent("1001", 111).size() == 1);
    }

    /**
     * The student asks the teacher for the board (the request goes to the teacher, the button
     * offers to take it back). The teacher's grant comes (the apply list's answer, as the status
     * server passes it on): the board opens with its tools, a stroke drawn on it goes out to the
     * room, and 停止板书 puts the board away.
     */
    private static void askForTheBoardAndDraw(RoomMainActivity room) throws Exception {
        pause();
        room.bzLayout.performClick();
        TextView ask = (TextView) room.bzLayout.findViewById(R.id.bzTxt);
        assertEquals("取消申请", ask.getText().toString());
        waitFor(() -> sent("1002", 106).size() == 1);
        assertEquals("1001", sent("1002", 106).get(0).get("target").getAsString());
        String grant = "{\"typeId\":107,\"sendUserId\":1001,\"content\":1,\"userNameForAndroid\":\"小明\"}";
        StatusCallbackUnit.p2p_msg(1001, grant, grant.length());
        BlackboardWritingFragment board = (BlackboardWritingFragment) room.getFragmentManager().findFragmentById(R.id.black_board_writing);
        waitFor(() -> !board.isHidden() && board.getView().findViewById(R.id.toplinearlayout).isShown());
        View tool = board.getIvIsfullscreen();
        fullScreenAndBack(room, tool, tool);
        stroke(board.getmVmj());
        waitFor(() -> sent("1002", 100).size() == 3);
        room.tzbzLayout.performClick();
        waitFor(() -> board.isHidden());
        assertEquals("申请板书", ask.getText().toString());
    }

    /**
     * 小明, in the class on another device, asked for the board: the request waits in the apply
     * list, the teacher grants it there, and the grant reaches 小明 (nothing waits to be retried).
     * 小明's board starts, the stroke drawn there shows on the teacher's board, and 小明's stop
     * puts it away.
     */
    private static void grantTheBoardAndSeeTheStroke(RoomMainActivity room) throws Exception {
        waitUntilSubscribed(room);
        deliver(sent("1002", 106));
        waitFor(() -> RoomMainActivity.mediaControl.applyList.size() == 2);
        assertEquals("板书", RoomMainActivity.mediaControl.applyList.get(1).get("type"));
        assertEquals("板书", ((TextView) room.bzLayout.findViewById(R.id.bzTxt)).getText().toString());
        pause();
        room.findViewById(R.id.gxLayout).performClick();   // the requests' list lies among the share's tools
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn1).performClick();
        pause();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mb_bb).performClick();
        waitUntilVisible(room.shareLayout);
        pause();
        room.findViewById(R.id.gxsqLayout).performClick();
        ListView requests = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.applyList);
        requests.getAdapter().getView(1, null, requests).findViewById(R.id.btn_pass).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Host.idle();
        ListView records = (ListView) room.recordFragment.getView().findViewById(R.id.p2p_msg_result_lv);
        assertEquals(0, records.getAdapter().getCount());
        BlackboardWritingFragment board = (BlackboardWritingFragment) room.getFragmentManager().findFragmentById(R.id.black_board_writing);
        deliver(sent("1002", 101, 100));
        waitFor(() -> !board.isHidden() && board.getmVmj().getShapeList().size() == 1);
        assertTrue(room.tzbzLayout.isShown());   // the teacher may stop it
        deliver(sent("1002", 102));
        waitFor(() -> board.isHidden());
    }

    /**
     * The teacher refuses 小明's waiting request to share: the teacher goes on sharing, and no
     * clearing of the annotations goes out to the class (by the time the teacher's next chat
     * message has gone round).
     */
    private static void refuseTheShareRequest(RoomMainActivity room) throws Exception {
        int cleared = sent("1001", 103).size();
        room.findViewById(R.id.gxsqLayout).performClick();
        ListView requests = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.applyList);
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.btn_reject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Host.idle();
        pause();
        assertTrue(RoomMainActivity.mediaControl.applyList.isEmpty());
        assertEquals("1001", RoomMainActivity.statusCallback.getCurrShareUserId());
        room.messageEdit.setText("请看黑板");
        room.findViewById(R.id.sendMsg).performClick();
        waitUntilShown(room.allMessageList, "请看黑板");
        assertEquals(cleared, sent("1001", 103).size());
    }

    /**
     * A student enters (the media server reports it). The teacher blacklists them while the class
     * service is down: that fails, and no message puts them out of the class (by the time the
     * teacher's next chat message has gone round).
     */
    private void blacklistAStudentWhileTheServiceIsDown(RoomMainActivity room) throws Exception {
        MediaControlUnit.callback(4, 1002);
        waitUntilShown(room.userListView, "小明");
        ListView members = room.userListView;
        int i = 0;
        while (!contains(members.getAdapter().getView(i, null, members), "小明")) {
            i++;
        }
        View row = members.getAdapter().getView(i, null, members);
        members.performItemClick(row, i, i);
        backend.stop();
        row.findViewById(R.id.addBlacklist).performClick();
        backend.start(StubServers.HTTP_PORT);
        pause();
        room.messageEdit.setText("请安静");
        room.findViewById(R.id.sendMsg).performClick();
        waitUntilShown(room.allMessageList, "请安静");
        assertTrue(Server.stored("chatRecords").stream().noneMatch(r -> "60".equals(r.getAsJsonObject("message").get("typeId").getAsString())));
    }

    /**
     * The teacher says the first two words in the class's chat and leaves; back in the room, the
     * Q&A panel's history shows both.
     */
    @Test
    public void theQAPanelShowsWhatWasSaidBeforeComingBack() throws Exception {
        RoomMainActivity room = openMyClass(startLoggedIn("13800000001"), R.id.my_teacher_class);
        waitUntilVisible(room.roomStatusButton);
        room.messageEdit.setText("同学们好");
        room.findViewById(R.id.sendMsg).performClick();
        waitUntilShown(room.allMessageList, "同学们好");
        room.messageEdit.setText("请打开课本");
        room.findViewById(R.id.sendMsg).performClick();
        waitUntilShown(room.allMessageList, "请打开课本");
        leave(room);
        room = openMyClass(startLoggedIn("13800000001"), R.id.my_teacher_class);
        waitUntilVisible(room.roomStatusButton);
        room.findViewById(R.id.dyLayout).performClick();
        waitUntilShown(room.allMessageList, "请打开课本");
        waitUntilShown(room.allMessageList, "同学们好");
    }

    /** A private class asks for its auth code: a wrong one is refused and the room stays closed. */
    @Test
    public void aWrongAuthCodeKeepsAPrivateClassClosed() throws Exception {
        Context app = Host.application();
        // the student follows the private 1V1 class, as its page leaves it
        Server.post(R.string.bss_ip, "roomAssociated/addRoomAssociated", "globalId", "1002", "roomId", "2002");
        final Activity main = startLoggedIn("13800000002");
        main.findViewById(R.id.tab05).performClick();
        Host.idle();
        main.findViewById(R.id.user_info_myfollow_ll).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView follows = (GridView) main.findViewById(R.id.my_follow_gv);
                return follows != null && follows.getAdapter().getCount() > 0;
            }
        });
        GridView follows = (GridView) main.findViewById(R.id.my_follow_gv);
        follows.performItemClick(follows.getAdapter().getView(0, null, follows), 0, 0);
        RoomMainActivity room = (RoomMainActivity) Host.follow();

        ((EditText) room.findViewById(R.id.experience_layout_appointment_ed)).setText("1234");
        room.findViewById(R.id.experience_layout_appointment_button_sure).performClick();
        assertEquals("授权验证失败", lastToast());
        assertEquals(View.GONE, room.findViewById(R.id.room_content).getVisibility());
    }
}

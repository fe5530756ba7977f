/*
 * Covers the older screens that a user reaches after a stored login has expired.
 * startAfterExpiredLogin stores a ticket, changes the password on the server, logs in again on the
 * legacy login screen and lands on MainActivity2. From there the tests open the message, bill,
 * report and settings screens from the drawer, or the job applications from the first tab's
 * banner. Each test fills the screen in and checks both what it shows and the rows the test server
 * stored, read back through post and stored. ID card photos come either from a FakeMediaStore
 * album or from a CameraActivity built directly, whose result Host.answer hands to the screen.
 */
package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.desmond.squarecamera.CameraActivity;
import com.easemob.xxdd.AppTest;
import com.easemob.xxdd.FakeMediaStore;
import com.easemob.xxdd.R;
import static com.easemob.xxdd.Server.post;
import static com.easemob.xxdd.Server.stored;
import com.easemob.xxdd.adapter.ImagePagerAdapter;
import com.easemob.xxdd.Touch;
import com.easemob.xxdd.host.Host;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The jobs of the older screens, reached when a stored login has expired: log in again, then the drawer. */
public class LegacyJobsTest extends AppTest {

    /**
     * The user's stored login expires because the password was changed on another device: the app
     * says so and opens the login screen, where the user logs in with the new password.
     */
    private Activity startAfterExpiredLogin(String phone, String globalId) throws Exception {
        // Logs in on the server with the original password to get a real ticket for the app to
        // find.
        String ticket = post("user/login", "userName", phone, "userPwd", "123456").getJSONObject("body").getString("ticketId");
        // commit writes synchronously, so the ticket is saved before the app launches and reads
        // it.
        Host.application().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("ticketId", ticket).commit();
        post("user/updateUser", "globalId", globalId, "userPwd", "654321");
        // the launcher opens the main screen too, and the login screen over it
        Activity login = Host.launch();
        if (!(login instanceof LoginActivity)) {
            // followTo walks on through the started activities until it reaches the login screen.
            login = Host.followTo(LoginActivity.class);
        }
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.button1).performClick();
        // A good login starts MainActivity2, and followTo returns it.
        return Host.followTo(MainActivity2.class);
    }

    /** Opens the drawer of the main screen and taps the entry. */
    private Activity openFromDrawer(Activity main, String entry) {
        // Tapping the title's user image opens the drawer.
        main.findViewById(R.id.main_fragment_title_user_image).performClick();
        ListView menu = (ListView) main.findViewById(R.id.drawer_child_lv);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Entries are matched by name, so a change in drawer order does not break the tests;
            // the first match wins.
            if (entry.equals(((com.easemob.xxdd.model.data.MainChildItemData) menu.getAdapter().getItem(i)).itemName)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return Host.follow();
            }
        }
        // Fails the test and names the entry when the drawer has none with that name.
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void messagesDeleteTheCheckedOne() throws Exception {
        Activity main = startAfterExpiredLogin("13800000002", "1002");
        final Activity messages = openFromDrawer(main, "消息中心");
        final ListView list = (ListView) messages.findViewById(R.id.message_lv);
        // The adapter's last row is the footer, so two rows are messages.
        assertEquals(2, list.getAdapter().getCount() - 1);
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.message_cb)).setChecked(true);
        messages.findViewById(R.id.message_delet).performClick();
        // The list shrinks at once, but the delete reaches the server asynchronously, so the
        // server is polled until one row is left.
        assertEquals(1, list.getAdapter().getCount() - 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return post("notificationInfo/findNotificationInfoPage", "globalId", "1002").getJSONArray("rows").length() == 1;
            }
        });
        // all pages shown: the footer says so
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // Fetching more with every page already shown is answered by this toast.
        assertEquals("没有更多数据", lastToast());
    }

    @Test
    public void theBillShowsTheIncomeOfThePickedMonth() throws Exception {
        // Adds an order by user 1002 for room 2003 before user 1001 logs in; 1001's bill then
        // shows one income row.
        post("order/addOrderInfo", "globalId", "1002", "roomId", "2003", "payWay", "1", "number", "1", "source", "app");
        Activity main = startAfterExpiredLogin("13800000001", "1001");
        MyZdActivity bill = (MyZdActivity) openFromDrawer(main, "我的账单");
        assertEquals(1, bill.srLv.getAdapter().getCount());
        assertOnScreen(bill.getWindow().getDecorView(), R.id.txt1, R.id.txt2, R.id.txt3, R.id.sr_ed, R.id.srLv);
        // Only the income list is shown, not the spending or top-up lists.
        assertFalse(bill.findViewById(R.id.xfLv).isShown() || bill.findViewById(R.id.czLv).isShown());
        assertEquals("当月总收入：100.0", ((TextView) bill.findViewById(R.id.sr_tv)).getText().toString());
        // the month dialog: year and month only, from two months back to now; an earlier month has no income
        bill.findViewById(R.id.sr_ed).performClick();
        // Runs the pending transaction so the dialog fragment can be found by its tag.
        bill.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) bill.getFragmentManager().findFragmentByTag("dialogFragment")).getDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // The third wheel is hidden, leaving only year and month.
        assertEquals(View.GONE, wheels.getChildAt(2).getVisibility());
        // Moves the month wheel back one month, which has no income.
        Touch.previousMonth(wheels);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(0, bill.srLv.getAdapter().getCount());
        assertEquals("当月总收入：0.0", ((TextView) bill.findViewById(R.id.sr_tv)).getText().toString());
    }

    @Test
    public void theStudentsReportOfAClassCountsTheRaisedHands() throws Exception {
        // Records three raised hands by user 1002 in room 2001 before that user opens the report.
        post("roomReport/addHistory", "type", "hands", "roomId", "2001", "globalId", "1002", "count", "3");
        Activity main = startAfterExpiredLogin("13800000002", "1002");
        Activity report = openFromDrawer(main, "学情报告");
        ListView list = (ListView) report.findViewById(R.id.xqbg_lv);
        assertEquals(1, list.getAdapter().getCount());
        // The empty-state view stays hidden because there is a row.
        assertEquals(View.GONE, report.findViewById(R.id.xqbg_type_none).getVisibility());
        assertEquals("举手次数：3", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.xq_hand)).getText().toString());
    }

    @Test
    public void theSettingsLeadToAboutWithTheVersion() throws Exception {
        Activity main = startAfterExpiredLogin("13800000002", "1002");
        main.findViewById(R.id.main_fragment_title_user_image).performClick();
        main.findViewById(R.id.drawer_child_system).performClick();
        Activity settings = Host.follow();
        assertFalse(settings.findViewById(R.id.sys_hd).isShown());   // no newer version
        settings.findViewById(R.id.gy).performClick();
        Activity about = Host.follow();
        // The about screen shows the app's version text.
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.banbenhao)).getText().toString());
        assertOnScreen(about.getWindow().getDecorView(), R.id.xxdd_gw, R.id.xxdd_fw);
    }

    /** Swipes the banner of the first tab to the page and taps it; returns the screen it opens. */
    private Activity openFromBanner(Activity main, int page) {
        ViewPager banner = (ViewPager) main.findViewById(R.id.myclass_viewpage);
        // Idling after setCurrentItem lets the page settle before its image is clicked.
        banner.setCurrentItem(page);
        Host.idle();
        ((ImagePagerAdapter) banner.getAdapter()).images.get(page).performClick();
        return Host.follow();
    }

    /** A photo of the device's pictures folder, put in MediaStore as the media scanner would. */
    private static File picture(String name, long added) throws Exception {
        // A 64 by 40 JPEG under Camera in the app's external files.
        File file = new File(Host.application().getExternalFilesDir(null), "Camera/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // The added value sets the picture's place in the album; the tests give the two pictures
        // 100 and 200.
        FakeMediaStore.addImage(Host.application(), file, added);
        return file;
    }

    /** The view of the popup window shown last. */
    private static View popup(int id) {
        return shadowOf(Host.application()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void aStudentAppliesToTeachWithIdCardPhotosFromTheAlbum() throws Exception {
        FakeMediaStore.install();
        picture("front.jpg", 100);
        picture("back.jpg", 200);
        Activity main = startAfterExpiredLogin("13800000002", "1002");
        final Activity apply = openFromBanner(main, 1);
        apply.findViewById(R.id.submit).performClick();
        // With everything empty, the real-name check is the first to refuse.
        assertEquals("请输入真实名称", lastToast());
        type(apply, R.id.real_name, "李明");
        type(apply, R.id.card, "110101199001011234");
        type(apply, R.id.phone, "13800000002");
        type(apply, R.id.roomName, "初中数学提高");
        type(apply, R.id.bank_card, "6222020200112233445");
        type(apply, R.id.bank_name, "工商银行");
        type(apply, R.id.bank_child_name, "海淀支行");
        ((CheckBox) apply.findViewById(R.id.cb2)).setChecked(true);
        ((ViewGroup) apply.findViewById(R.id.grade_flow)).getChildAt(7).performClick();
        ((ViewGroup) apply.findViewById(R.id.subject_flow)).getChildAt(0).performClick();
        // the city from the wheels
        apply.findViewById(R.id.city).performClick();
        // Confirming without turning the wheels takes their default city.
        popup(R.id.btn_myinfo_sure).performClick();
        assertEquals("北京市-北京市", ((TextView) apply.findViewById(R.id.city)).getText().toString());
        // both sides of the ID card from the album
        apply.findViewById(R.id.sreahPhoto).performClick();
        popup(R.id.item_popupwindows_Photo).performClick();
        final Activity album = Host.follow();
        final GridView grid = (GridView) album.findViewById(R.id.picker_grid);
        // The album loads asynchronously and is ready once both pictures are listed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        for (int i = 0; i < 2; i++) {
            // Toggles both pictures, for the front and the back of the card.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.picker_toggle).performClick();
        }
        album.findViewById(R.id.picker_finish).performClick();
        Host.idle();
        apply.findViewById(R.id.agreement).performClick();
        // The agreement link opens the teacher agreement screen.
        assertTrue(Host.follow() instanceof LaoShiAgreementActivity);
        ((CheckBox) apply.findViewById(R.id.cb1_read)).setChecked(true);
        apply.findViewById(R.id.submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "申请提交成功，请等待审核！".equals(lastToast());
            }
        });
        // stored reads the server's jobRequests rows for that user, and the first one is checked.
        JsonObject request = stored("jobRequests", "globalId", "1002").get(0);
        assertEquals("1", request.get("requestType").getAsString());
        assertEquals("李明", request.get("realName").getAsString());
        // the bank row: the ID card's number beside the bank card's
        JsonObject bank = stored("banks", "globalId", "1002").get(0);
        assertEquals("110101199001011234|6222020200112233445", bank.get("cardNo").getAsString() + "|" + bank.get("bankNo").getAsString());
    }

    /** The user takes a photo with the camera app that the screen opened, which hands it back. */
    private static void takePhoto(Activity screen) {
        popup(R.id.item_popupwindows_camera).performClick();
        // peekNextStartedActivity leaves the intent queued; a copy of it starts the camera
        // activity built by Robolectric.
        Intent asked = shadowOf(Host.application()).peekNextStartedActivity();   // of the device's camera app
        ShadowActivity camera = shadowOf(Robolectric.buildActivity(CameraActivity.class, new Intent(asked)).create().get());
        // Host.answer gives the camera's result code and intent to the screen that asked for them.
        Host.answer(screen, camera.getResultCode(), camera.getResultIntent());
    }

    @Test
    public void aParentAppliesToBeAnAgentWithIdCardPhotosFromTheCamera() throws Exception {
        Activity main = startAfterExpiredLogin("13800000003", "1003");
        final Activity apply = openFromBanner(main, 3);
        apply.findViewById(R.id.submit).performClick();
        // For this form the missing photos are refused first.
        assertEquals("请上传身份证正反照片", lastToast());
        // One shot for each side of the card.
        for (int side = 0; side < 2; side++) {
            apply.findViewById(R.id.sreahPhoto).performClick();
            takePhoto(apply);
        }
        type(apply, R.id.real_name, "王芳");
        type(apply, R.id.card, "110101198001011234");
        apply.findViewById(R.id.agreement).performClick();
        assertTrue(Host.follow() instanceof DaiLiAgreementActivity);
        ((CheckBox) apply.findViewById(R.id.cb1)).setChecked(true);
        apply.findViewById(R.id.submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This screen closes after a successful submit, so the test waits for it to finish
                // before reading the toast.
                return apply.isFinishing();
            }
        });
        assertEquals("申请提交成功，请等待审核！", lastToast());
        JsonObject request = stored("jobRequests", "globalId", "1003").get(0);
        assertEquals("2", request.get("requestType").getAsString());
        assertTrue(request.get("cardFront").getAsString().length() > 0 && request.get("cardContrary").getAsString().length() > 0);
    }

    @Test
    public void anAgentAppliesForAClassroomWithItsTeachersLogin() throws Exception {
        Activity main = startAfterExpiredLogin("13800000004", "1004");
        final Activity apply = openFromBanner(main, 2);
        apply.findViewById(R.id.submit).performClick();
        assertEquals("请输入老师昵称", lastToast());
        type(apply, R.id.teacher_name, "赵老师");
        type(apply, R.id.teacher_passwprd, "abc123");
        // The teacher password field must hide what is typed.
        assertHidesTyping(apply.findViewById(R.id.teacher_passwprd));
        type(apply, R.id.class_name, "赵老师的教室");
        type(apply, R.id.real_name, "李代理");
        type(apply, R.id.card, "110101197001011234");
        type(apply, R.id.phone, "13800000004");
        for (int side = 0; side < 2; side++) {
            apply.findViewById(R.id.sreahPhoto).performClick();
            takePhoto(apply);
        }
        apply.findViewById(R.id.agreement).performClick();
        assertTrue(Host.follow() instanceof LaoShiAgreementActivity);
        ((CheckBox) apply.findViewById(R.id.cb1_read)).setChecked(true);
        apply.findViewById(R.id.submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "申请提交成功，请等待审核！".equals(lastToast());
            }
        });
        JsonObject request = stored("jobRequests", "globalId", "1004").get(0);
        assertEquals("3", request.get("requestType").getAsString());
        assertEquals("赵老师的教室", request.get("roomName").getAsString());
        // The teacher password reaches the server exactly as typed.
        assertEquals("abc123", request.get("teacherPwd").getAsString());
    }
}

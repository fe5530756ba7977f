/*
 * Exercises the My tab and the profile editor end to end. It checks the server's counters, each
 * editable row saved and shown again in the list and on the server, password and phone changes
 * with SMS codes, logout, and an avatar uploaded from the picture picker and from the camera. The
 * helpers navigate by position: fab picks floating buttons by their order among the app bar's
 * siblings, row and rowValue address the edit list by index, and edit drives the one-field text
 * screens. What the server stored is read by logging in afresh with serverLogin, so each assertion
 * compares what the app shows with what was saved.
 */
package com.easemob.xxdd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.easemob.xxdd.FakeMediaStore;
import com.easemob.xxdd.R;
import com.easemob.xxdd.Server;
import com.easemob.xxdd.Touch;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.fragment.EditPasswordFragment;
import com.easemob.xxdd.fragment.EditPhoneFragment;
import com.easemob.xxdd.fragment.PictureSelectFragmentV4;
import com.easemob.xxdd.fragment.UpdataUserImageFragment;
import com.easemob.xxdd.fragment.EditClassNameFragment;
import com.easemob.xxdd.fragment.EditNickNameFragment;
import com.easemob.xxdd.fragment.EditSchoolNameFragment;
import com.easemob.xxdd.fragment.EditSexFragment;
import com.easemob.xxdd.fragment.EditSubjectFragment;
import com.easemob.xxdd.fragment.EditUserInfoFragment;
import com.easemob.xxdd.fragment.MyInfoFragment;
import com.easemob.xxdd.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** J16: my page, its counters, and the profile edited on its screens, saved and shown again. */
public class ProfileTest extends AccountTest {

    /** The user's My tab, with the counters the server gave. */
    private Activity myTab() throws Exception {
        // tab05 is the My tab. Waiting until the message counter reads 2 makes sure the server's
        // counters have arrived before any test looks at them.
        Activity main = startLoggedIn("13800000002");
        main.findViewById(R.id.tab05).performClick();
        waitForText(main, MyInfoFragment.class, R.id.user_info_mymsg, "2");
        return main;
    }

    /** The profile screen, opened by the edit button over the header of the My tab. */
    private static void openProfile(Activity main) {
        fab(main, 0).performClick();
        // Runs the pending fragment transaction, so the profile screen is in place when this
        // returns.
        Host.idle();
    }

    /** The floating buttons of the My tab (0 edit, 1 log out). */
    static View fab(Activity main, int n) {
        // The floating buttons sit beside the app bar rather than inside it, so the search runs
        // over the bar's parent.
        ViewGroup root = (ViewGroup) on(main, MyInfoFragment.class, R.id.app_bar).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            // n counts down only on floating buttons. For n = 1, the first button compares 1 with
            // 0 and leaves n at 0, and the second button matches; other children leave n alone.
            if (root.getChildAt(i) instanceof FloatingActionButton && n-- == 0) {
                return root.getChildAt(i);
            }
        }
        // Reached when there are fewer than n + 1 floating buttons; callers then fail on a null
        // view.
        return null;
    }

    /**
     * The tests rely on fixed row positions: 0 avatar, 1 password, 2 phone, 3 nickname, 4 sex, 5
     * grade and subject, 6 city, 7 school, 8 class.
     */
    static View row(Activity main, int position) {
        return item((RecyclerView) on(main, EditUserInfoFragment.class, R.id.edit_info_recy), position);
    }

    static String rowValue(Activity main, int position) {
        // Reads the row's value column, which is where a saved edit appears.
        return ((TextView) row(main, position).findViewById(R.id.user_info_left_enter)).getText().toString();
    }

    /**
     * Opens the row's screen, types into its edit_name field and confirms. It does not wait for
     * the save, so callers poll rowValue afterwards.
     */
    private static void edit(Activity main, int position, Class screen, String value) {
        row(main, position).performClick();
        Host.idle();
        type(main, screen, R.id.edit_name, value);
        tap(main, screen, R.id.sure);
    }

    @Test
    public void profileEditsAreSavedAndShownAgain() throws Exception {
        final Activity main = myTab();
        assertEquals("1", text(main, MyInfoFragment.class, R.id.user_info_myclass));
        // The bar draws nothing over the edit and log-out buttons; at each opening of the tab these lie under
        // their words, apart from the picture (laid before the bar, as hash order once had it, they lay at 0,0).
        Rect word = null;
        // Eight openings: the first checks the tab as it is, and each later one switches to tab02
        // and back, so the header is laid out again before the same checks run.
        for (int i = 0; i < 8; i++) {
            if (i > 0) {
                main.findViewById(R.id.tab02).performClick();
                main.findViewById(R.id.tab05).performClick();
            }
            View bar = on(main, MyInfoFragment.class, R.id.app_bar);
            assertEquals(0, bar.getElevation(), 0);
            Rect edit = frame(fab(main, 0)), logout = frame(fab(main, 1)), image = frame(on(main, MyInfoFragment.class, R.id.user_image));
            word = frame(on(main, MyInfoFragment.class, R.id.user_edit_word));
            Rect out = frame(on(main, MyInfoFragment.class, R.id.user_logout_word));
            // The centre of each word must fall inside its own button, and the message names the
            // opening and the edit frame when it does not.
            assertTrue("opening " + i + ": edit at " + edit, edit.contains(word.centerX(), word.centerY()) && logout.contains(out.centerX(), out.centerY()));
            // The edit button, the log-out button and the picture must each keep clear of the
            // other two.
            assertFalse(Rect.intersects(edit, logout) || Rect.intersects(edit, image) || Rect.intersects(logout, image));
        }
        // Uses the word frame from the last pass, so the tap lands at real window coordinates and
        // shows that a touch, not only performClick, reaches the edit button.
        Touch.tap(main.getWindow().getDecorView(), word.centerX(), word.centerY());   // a finger on 编辑
        Host.idle();
        edit(main, 3, EditNickNameFragment.class, "小明");
        // Keeping the stored nickname is refused locally, so the toast is already there to read.
        assertEquals("新旧昵称不能一样", lastToast());
        type(main, EditNickNameFragment.class, R.id.edit_name, "明明");
        tap(main, EditNickNameFragment.class, R.id.sure);
        // Each save goes through the server, and waitFor polls the row until the new value
        // appears.
        waitFor(() -> "明明".equals(rowValue(main, 3)));
        edit(main, 7, EditSchoolNameFragment.class, "第二中学");
        waitFor(() -> "第二中学".equals(rowValue(main, 7)));
        edit(main, 8, EditClassNameFragment.class, "三班");
        waitFor(() -> "三班".equals(rowValue(main, 8)));

        row(main, 4).performClick();
        // Picks the second sex option and confirms it; the stored profile checked below then holds
        // sex 0.
        tap(main, EditSexFragment.class, R.id.edit_sex_miss);
        tap(main, EditSexFragment.class, R.id.tv_select);
        waitFor(() -> "女".equals(rowValue(main, 4)));

        assertEquals("初二-语文", rowValue(main, 5));
        row(main, 5).performClick();
        Host.idle();
        // Catches a grade wheel that draws its entries only outside its own width.
        assertTrue("the grade wheel shows no entry", showsWords(on(main, EditSubjectFragment.class, R.id.np1)));
        drag(on(main, EditSubjectFragment.class, R.id.np1), -7, 5);
        drag(on(main, EditSubjectFragment.class, R.id.np2), -1, 5);
        // After both drags the row must keep the same grade and move to another subject; the
        // server then stores grade 初二 and subject 2.
        tap(main, EditSubjectFragment.class, R.id.tv_select);
        waitFor(() -> "初二-数学".equals(rowValue(main, 5)));

        // The city picker, opened and cancelled, then opened again: one connection to the city database.
        row(main, 6).performClick();
        Host.idle();
        // The first opening is cancelled, and the count at the end shows that reopening leaves
        // only one connection open.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        row(main, 6).performClick();
        Host.idle();
        Dialog address = ShadowDialog.getLatestDialog();
        drag(address.findViewById(R.id.first), -1, 5);
        drag(address.findViewById(R.id.second), 1, 5);
        address.findViewById(R.id.confirm).performClick();
        waitFor(() -> "江苏省-南京市".equals(rowValue(main, 6)));
        // Counts the database connections still open after the picker has closed.
        assertEquals(1, openCityDatabases());

        // A fresh login with the same credentials returns the profile as the server stored it, in
        // body.
        JSONObject stored = serverLogin("13800000002", "123456").getJSONObject("body");
        // The fields are joined with bars, so one failure shows every stored value at once.
        assertEquals("明明|第二中学|三班|0|初二|2|江苏省-南京市", stored.getString("nickName") + "|" + stored.getString("schoolName")
                + "|" + stored.getString("className") + "|" + stored.getInt("sex") + "|" + stored.getString("grade")
                + "|" + stored.getInt("subject") + "|" + stored.getString("city"));
        main.onBackPressed();
        // Back on My, the header must show the new nickname.
        waitForText(main, MyInfoFragment.class, R.id.user_name, "明明");
    }

    @Test
    public void passwordAndPhoneChangeThenLogout() throws Exception {
        final Activity main = myTab();
        assertOnScreen(main.getWindow().getDecorView(), R.id.user_edit_word, R.id.user_logout_word);
        openProfile(main);
        row(main, 1).performClick();
        Host.idle();
        // et1 takes the current password, and et2 and et3 take the new one twice.
        type(main, EditPasswordFragment.class, R.id.et1, "123456");
        type(main, EditPasswordFragment.class, R.id.et2, "abc123");
        type(main, EditPasswordFragment.class, R.id.et3, "abc123");
        assertHidesTyping(on(main, EditPasswordFragment.class, R.id.et1), on(main, EditPasswordFragment.class, R.id.et2),
                on(main, EditPasswordFragment.class, R.id.et3));
        tap(main, EditPasswordFragment.class, R.id.bt1);
        waitForToast("修改密码成功");

        row(main, 2).performClick();
        Host.idle();
        type(main, EditPhoneFragment.class, R.id.user_phone, "13800000002");
        // The code for the current phone is asked for first.
        tap(main, EditPhoneFragment.class, R.id.phone_auth_code);
        waitForToast("发送成功");
        type(main, EditPhoneFragment.class, R.id.user_new_phone, "13900000002");
        // Both send buttons answer with the same toast text, so the second answer is detected by
        // the toast count going up, not by its text.
        int toasts = ShadowToast.shownToastCount();
        tap(main, EditPhoneFragment.class, R.id.phone_auth_code2);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);   // its 发送成功
        // backend.smsCode reads the code the test backend sent to that phone.
        type(main, EditPhoneFragment.class, R.id.auth_code, backend.smsCode("13800000002"));
        // A wrong code for the new phone is refused; with the right one the change goes through, the old code still good.
        String newCode = backend.smsCode("13900000002");
        // Picks a value sure to differ from the real code: 1111 when the real one is 0000, and
        // 0000 otherwise.
        type(main, EditPhoneFragment.class, R.id.auth_code2, "0000".equals(newCode) ? "1111" : "0000");
        tap(main, EditPhoneFragment.class, R.id.sure);
        waitForToast("新手机验证码不正确");
        Thread.sleep(500);   // the old code's answer of this try is in too, as a user retries
        Host.idle();
        type(main, EditPhoneFragment.class, R.id.auth_code2, newCode);
        tap(main, EditPhoneFragment.class, R.id.sure);
        waitFor(() -> "13900000002".equals(rowValue(main, 2)));
        Thread.sleep(300);   // both codes' answers are in
        Host.idle();
        // The old phone's code was right on both tries, so its refusal must not be the last toast.
        assertNotEquals("旧手机验证码不正确", lastToast());
        assertFalse("the change was sent twice", toastShown("解析错误"));
        // Code 0 means the server accepts a login with the new phone and the password set above.
        assertEquals(0, serverLogin("13900000002", "abc123").getInt("code"));

        // A new phone that someone registers while its code is on the way is refused with the server's word,
        // not a parse error, and the phone stays (My shows it below).
        row(main, 2).performClick();
        Host.idle();
        // Three answers follow, each awaited by the count passing sent, sent + 1 and sent + 2: the
        // old phone's code, the new phone's code, and the change itself.
        int sent = ShadowToast.shownToastCount();
        tap(main, EditPhoneFragment.class, R.id.phone_auth_code);
        waitFor(() -> ShadowToast.shownToastCount() > sent);
        type(main, EditPhoneFragment.class, R.id.user_new_phone, "13900000003");
        tap(main, EditPhoneFragment.class, R.id.phone_auth_code2);
        waitFor(() -> ShadowToast.shownToastCount() > sent + 1);
        // Registers the target phone directly on the server after its code went out, so the change
        // meets a number that is already taken.
        Server.post("user/registered", "phone", "13900000003", "userPwd", "123456");
        // The current phone is now the one changed to above, so its code goes in the first field.
        type(main, EditPhoneFragment.class, R.id.auth_code, backend.smsCode("13900000002"));
        type(main, EditPhoneFragment.class, R.id.auth_code2, backend.smsCode("13900000003"));
        tap(main, EditPhoneFragment.class, R.id.sure);
        waitFor(() -> ShadowToast.shownToastCount() > sent + 2);
        assertNotEquals("解析错误", lastToast());
        main.onBackPressed();

        // The first back left the phone screen, and this one leaves the profile.
        main.onBackPressed();
        waitForText(main, MyInfoFragment.class, R.id.user_phone, "13900000002");
        // Button 1 is log out, and btn_ok confirms its dialog.
        fab(main, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Host.idle();
        assertEquals("", text(main, MyInfoFragment.class, R.id.user_name));
        assertEquals(View.VISIBLE, on(main, MyInfoFragment.class, R.id.user_login).getVisibility());
        // The key must hold an empty value; a removed key would read as the null default and fail.
        assertEquals("", main.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ticketId", null));
    }

    @Test
    public void avatarFromThePickerAndFromTheCameraIsUploadedAndSaved() throws Exception {
        // Writes an 8 by 8 JPEG to the Camera folder of the app's external files, which
        // FakeMediaStore then lists with an added value of 100.
        File picture = new File(main().getExternalFilesDir(null), "Camera/a.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        FakeMediaStore.install();
        FakeMediaStore.addImage(main(), picture, 100);
        final Activity main = myTab();
        openProfile(main);
        row(main, 0).performClick();
        Host.idle();

        tap(main, UpdataUserImageFragment.class, R.id.user_update);
        popup(R.id.item_popupwindows_Photo).performClick();
        Host.idle();
        // Only one picture is registered, so the grid is ready when it holds one item.
        waitFor(() -> ((GridView) on(main, PictureSelectFragmentV4.class, R.id.picture_dialog_gv)).getCount() == 1);
        GridView grid = (GridView) on(main, PictureSelectFragmentV4.class, R.id.picture_dialog_gv);
        // Builds the view for position 0 and clicks it, selecting the single picture.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        tap(main, PictureSelectFragmentV4.class, R.id.picture_dialog_ok);
        // imagePath is empty until the upload answer updates the user.
        waitFor(() -> !"".equals(shownImage()));
        String first = shownImage();
        assertEquals(first, storedImage());
        // The server must serve a file of the same length as the local picture, so a cut-off
        // upload fails here.
        assertEquals(picture.length(), download(first));

        tap(main, UpdataUserImageFragment.class, R.id.user_update);
        popup(R.id.item_popupwindows_camera).performClick();
        Host.idle();
        // Host.follow returns the activity that was started, here the camera, and Host.back
        // returns to the app with the camera's result.
        ShadowActivity camera = shadowOf(Host.follow());   // the camera, which hands its picture back
        Host.back();
        waitFor(() -> !first.equals(shownImage()));
        assertEquals(shownImage(), storedImage());
        // The stored file must be as long as the file named in the camera's result intent.
        assertEquals(new File(camera.getResultIntent().getData().getPath()).length(), download(storedImage()));

        // My shows it: the placeholder fades into the picture that Glide loaded.
        main.onBackPressed();
        // Two backs lead from the avatar screen through the profile to My.
        main.onBackPressed();
        waitFor(() -> {
            Drawable shown = ((ImageView) on(main, MyInfoFragment.class, R.id.user_image)).getDrawable();
            // The second layer of the transition must be Glide's bitmap, meaning the loaded
            // picture has replaced the placeholder.
            return shown instanceof TransitionDrawable && ((TransitionDrawable) shown).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable;
        });
    }

    /** The open connections to the city database, of those SQLiteDatabase keeps track of. */
    @SuppressWarnings("unchecked")
    private static int openCityDatabases() throws Exception {
        // Reads SQLiteDatabase's private static map by reflection; its keys are the databases it
        // tracks.
        java.lang.reflect.Field active = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        // The keys are copied into a list before the loop, so the map can change during the loop
        // without breaking it.
        for (SQLiteDatabase db : new java.util.ArrayList<>(((java.util.Map<SQLiteDatabase, Object>) active.get(null)).keySet())) {
            // Counts a database only if it is open and its path ends in city.db.
            open += db.isOpen() && db.getPath().endsWith("city.db") ? 1 : 0;
        }
        return open;
    }

    /** Whether the view, drawn as the screen draws it, puts words within its own width. */
    private static boolean showsWords(View view) {
        // Draws the view into a bitmap of its own size; Robolectric's canvas shadow records each
        // text draw with its x.
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            float x = shadowOf(canvas).getDrawnTextEvent(i).x;
            // A single text draw starting inside 0 up to the width is enough; if every draw starts
            // outside that range, the result is false.
            if (x >= 0 && x < view.getWidth()) {
                return true;
            }
        }
        return false;
    }

    private static android.app.Application main() {
        return Host.application();
    }

    private static View popup(int id) {
        // Looks the id up in the content of the popup window the application showed last.
        return shadowOf(Host.application()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String shownImage() {
        return Controller.peekInstance().getmUserInfoController().getUserInfo().imagePath;
    }

    private static String storedImage() throws Exception {
        return serverLogin("13800000002", "123456").getJSONObject("body").getString("imagePath");
    }

    /** The size of the file the server serves under this name. */
    private static long download(String name) throws Exception {
        // Joins the uds_ip string resource, /upload/ and the name, and reports the Content-Length
        // of the server's answer.
        return new java.net.URL(main().getString(R.string.uds_ip) + "/upload/" + name).openConnection().getContentLengthLong();
    }
}

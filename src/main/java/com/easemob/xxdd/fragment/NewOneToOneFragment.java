/*
 * Shows a four-page pitch for one-to-one tutoring. A horizontal RecyclerView tab strip is kept in
 * step with a ViewPager, a scrolling bulletin line is filled from a server request, and each page
 * carries its own sign-up form. onAttach builds the four tab items and the shared spinner adapters
 * before onCreateView wires the strip, starts the bulletin request, inflates the pages and links
 * tab taps and page swipes in both directions. Sign-up opens an ApplyFromDialogFragment targeting
 * this fragment, and the public requsetAddUserApply overloads send the request and lower the
 * locally stored balance on success. Every network callback checks isAdded before touching views
 * or the activity.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.NewOneToOneAdapter;
import com.easemob.xxdd.adapter.oneToOneAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.model.data.BulletinInfoData;
import com.easemob.xxdd.model.data.OneToOneData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.DoubleCalculatorUtil;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Tab strip and pager share indices 0 to 3. Both are built with exactly four entries, so a tab
 * position is always a valid page position and back.
 */
public class NewOneToOneFragment extends BaseOprationFragmentV4 implements  oneToOneAdapter.SelectListen,View.OnClickListener {
    ViewPager viewPager;
    /**
     * Page views in page order, filled by initViewPage and handed to the pager adapter. Index i
     * here is page i.
     */
    List<View> listView = new ArrayList<>();
    private RecyclerView mRecyc;
    private oneToOneAdapter oneToOneAdapter;
    private List<OneToOneData> oneToOneData;
    private NewBaoMingFragment newBaoMingFragment;
    private TextView bulletinText;
    private static final String ONE_TO_ONE_PRICE_TEXT = "共20课时  小学：100豆/课时  共2000豆";
    private static final String ONE_TO_ONE_PRICE_TEXT_2 = "共20课时  小学：120豆/课时  共2400豆";
    private ArrayAdapter gradeAdapter;
    private ArrayAdapter subjectAdapter;
    /**
     * Null until the bulletin response is parsed. The bulletin click handler checks it before use.
     */
    private List<BulletinInfoData> bulletinInfoData;

    @Override
    protected FragmentManager getAvailFragmentManager() {
        // Dialogs from this fragment are shown through the child fragment manager, so they belong
        // to this fragment rather than to the activity.
        return getChildFragmentManager();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Indexes 0 to 3 of both arrays are read below, so each array needs at least four entries
        // or the loop throws ArrayIndexOutOfBoundsException.
        String[] imageStringList1 = mActivity.getResources().getStringArray(R.array.onetoone1);
        String[] imageStringList2 = mActivity.getResources().getStringArray(R.array.onetoone2);
        oneToOneData = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Only item 0 starts selected, which matches the pager opening on page 0.
            if (i == 0) {
                oneToOneData.add(new OneToOneData(imageStringList1[i], imageStringList2[i], true));
            } else {
                oneToOneData.add(new OneToOneData(imageStringList1[i], imageStringList2[i], false));
            }
        }
        // Created once and set on the grade and subject spinners of every page, so all four forms
        // share these two adapter instances.
        gradeAdapter = ArrayAdapter.createFromResource(mActivity, R.array.grade_not_full, R.layout.xxdd_simple_spinner_item);
        subjectAdapter = ArrayAdapter.createFromResource(mActivity, R.array.type_key_1_no_all, R.layout.xxdd_simple_spinner_item);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflater does not apply the root's XML layout_ parameters.
        View view = inflater.inflate(R.layout.new_oneto_one, null);
        bulletinText = (TextView) view.findViewById(R.id.gg);
        // A TextView only runs marquee scrolling while selected, so this keeps the bulletin moving
        // when the layout uses marquee ellipsizing.
        bulletinText.setSelected(true);
        bulletinText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The list is null before the response and may be empty afterwards. Only a
                // ViewBaseActivity host can show the full bulletin list, so other hosts ignore the
                // click.
                if (bulletinInfoData != null && bulletinInfoData.size() > 0
                        && mActivity instanceof ViewBaseActivity)
                {
                    ((ViewBaseActivity)mActivity).CreateAllGGinfo(bulletinInfoData);
                }
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.viewPage);
        mRecyc = (RecyclerView) view.findViewById(R.id.recyc);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyc.setLayoutManager(linearLayoutManager);
        oneToOneAdapter = new oneToOneAdapter(mActivity, oneToOneData);
        oneToOneAdapter.setSelectListen(this);
        mRecyc.setAdapter(oneToOneAdapter);
        // The asynchronous callback writes to bulletinText, so bulletinText must already be
        // assigned above before this request starts.
        requestPage();
        // Must run before the pager adapter is built because that adapter is given listView, which
        // this call fills with the four pages.
        initViewPage(inflater);
        NewOneToOneAdapter newOneToOneAdapter = new NewOneToOneAdapter(listView);
        viewPager.setAdapter(newOneToOneAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first and last pages scroll the strip, so its end tab comes into view.
                // Pages 1 and 2 leave the strip where it is. The highlight is updated for every
                // page.
                if (position == 0) {
                    mRecyc.scrollToPosition(0);
                } else if (position == 3) {
                    mRecyc.scrollToPosition(3);
                }
                oneToOneAdapter.notifyForSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // On xhdpi screens the text is enlarged to 16sp. Elsewhere the size from the layout
        // stands.
        if (ScreenUtils.isXhdpiScreen(mActivity))
        {
            bulletinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        return view;
    }

    private void requestPage()
    {
        // Unlike the sign-up requests, no fields are put into the pool object's data bundle here.
        Message message = Message.obtain(null, 262197,
                Model.peekInstance().getPoolObject());
        CallBack callBack = new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement object) {
                // The response can arrive after the fragment is detached. Then mActivity and the
                // views are stale, so nothing is done.
                if (isAdded()) {
                    if (object instanceof JsonObject) {
                        try
                        {
                            // Expects a JSON object with a "body" array. A missing body gives null
                            // and then a NullPointerException, and a non-array body throws on
                            // conversion. Both are caught below and leave the bulletin text
                            // unchanged.
                            JsonArray body = ((JsonObject) object).get("body").getAsJsonArray();
                            JSONArray jsonArray = new JSONArray(body.toString());
                            if (jsonArray.length() > 0)
                            {
                                // The Gson array goes through org.json and back to text so
                                // fastjson can map each element to BulletinInfoData.
                                bulletinInfoData = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), BulletinInfoData.class);
                                if (bulletinInfoData != null && bulletinInfoData.size() > 0)
                                {
                                    // Only the first bulletin is shown: its title followed by its
                                    // info. Concatenating the Spanned from Html.fromHtml turns it
                                    // into a plain String, so tags are stripped and no styling
                                    // survives.
                                    bulletinText.setText(bulletinInfoData.get(0).bulletinTitle + Html.fromHtml(bulletinInfoData.get(0).bulletinInfo));
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                isAdded();
            }
        };
        HttpUtil2.getInstance().httpRequest(message, callBack);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void select(int position) {
        // Called by the tab strip. The highlight changes through onPageSelected rather than here.
        // ViewPager fires that only when the page actually changes, so tapping the current tab
        // does nothing visible.
        viewPager.setCurrentItem(position);
    }

    /**
     * Pages are appended in index order so listView matches the tab indices. Page 2 uses a
     * scrollable layout with one tall image. The other three share a layout with text, and every
     * page gets its own form.
     */
    void initViewPage(LayoutInflater inflater) {
        for (int i = 0; i < 4; i++) {
            View view;
            if (i != 2) {
                view = inflater.inflate(R.layout.one_to_one_image, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.one_to_one_im);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView context = (TextView) view.findViewById(R.id.context);
                TextView title2 = (TextView) view.findViewById(R.id.title2);
                TextView context2 = (TextView) view.findViewById(R.id.context2);

                if (ScreenUtils.isXhdpiScreen(mActivity))
                {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }

                // Page 0 keeps both title/body pairs. Pages 1 and 3 hide the second pair.
                if (i == 0) {
                    title.setText("精心设计 名师领衔 搭建高水准课程体系");
                    context.setText("一个孩子一套方案，开发潜能，直线提分，查漏补缺，补差培优更专业");
                    title2.setText("汇集全国优秀中高级教师");
                    context2.setText("NovaEdu认证中高级教师，经过严格的资质认证，考核定级，监督培训等层层筛选，每一个孩子都值得拥有最好的！");
                    GlideHelper.peekInstance().getBitmap(mActivity, R.drawable.one2one_0, imageView, R.drawable.one2one_0);
                } else if (i == 1) {
                    title.setText("一个孩子学习，五个老师服务，关注度高");
                    context.setText("一对一多方位匹配专属老师，名师领衔/优师主讲/教务服务/心理辅导，五对一高品质教学服务");
                    title2.setVisibility(View.GONE);
                    context2.setVisibility(View.GONE);
                    GlideHelper.peekInstance().getBitmap(mActivity, R.drawable.one2one_1, imageView, R.drawable.one2one_1);
                } else if (i == 3) {
                    title.setText("基于大数据的智适应学习");
                    context.setText("真人在线，师生多方互动+好友共学兴趣社区");
                    title2.setVisibility(View.GONE);
                    context2.setVisibility(View.GONE);
                    GlideHelper.peekInstance().getBitmap(mActivity, R.drawable.one2one_3, imageView, R.drawable.one2one_3);
                }
                initBaoming(view);
            } else {
                view = inflater.inflate(R.layout.one_to_one_scroll_image, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.one_to_one_im);
                int screenWidth = ScreenUtils.getScreenWidth(mActivity);
                // Applies a 750:3998 width-to-height ratio at full screen width. For example,
                // width 1080 gives 3998*1080/750 = 5757 after integer division. Multiplying first
                // keeps precision, and int overflow would need a width above about 537000 pixels.
                int imageHeight = 3998 * screenWidth / 750;
                // Setting explicit params replaces whatever size the image had from the layout
                // XML.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imageHeight));
                GlideHelper.peekInstance().getBitmap(mActivity, R.drawable.one2one_2, imageView, R.drawable.one2one_2);
                initBaoming(view);
            }
            listView.add(view);
        }
    }

    /**
     * Looks up the form views inside this one page, so each page's form is independent apart from
     * the shared spinner adapters.
     */
    private void initBaoming(View view) {
        EditText userName = (EditText) view.findViewById(R.id.one_one_username);
        EditText number = (EditText) view.findViewById(R.id.one_one_phone);
        Spinner grade = (Spinner) view.findViewById(R.id.one_one_grade);
        Spinner subject = (Spinner) view.findViewById(R.id.one_one_subject);
        TextView classInfo = (TextView) view.findViewById(R.id.one_one_class_info);
        classInfo.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.baoming_info_layout);
        Button button = (Button) view.findViewById(R.id.one_one_shiting);
        Button baoming = (Button) view.findViewById(R.id.one_one_baoming);
        baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured views are read only when the button is clicked, so the dialog gets
                // the values entered at that moment.
                createIsBuyDialog(userName, number, grade, subject);
            }
        });
        // All pages route the trial button to this fragment's onClick, which dispatches on the
        // view id.
        button.setOnClickListener(this);
        initView(userName, number, layout, baoming);
        // Adapters are attached after initView hides or fills the form. The two steps touch
        // different views, so their order does not change the result.
        initSpinner(grade, subject, classInfo);
    }


    /**
     * Grade is sent as spinner position plus 2 and subject as position plus 1. For example, grade
     * position 0 and subject position 3 send "2" and "4". Source is "2", type is "4", and price is
     * sent as decimal text.
     */
    public void requsetAddUserApply(String name, String phone, int gradePosition, int subjectPosition, int price) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle data = poolObject.getData();
        data.putString("globalId", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
        data.putString("source", "2");
        data.putString("price", price + "");
        data.putString("type", "4");
        data.putString("name", name);
        data.putString("phone", phone);
        data.putString("grade", (gradePosition + 2) + "");
        data.putString("subject", (subjectPosition + 1) + "");
        // The loading overlay is added just before the request is sent. Each callback removes it
        // only while the fragment is still added.
        Message message = Message.obtain(null, 262275, poolObject);
        CallBack callBack = new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                if (isAdded()) {
                    ((ViewBaseActivity) mActivity).removeLoadingFragment2();
                    // A response that is not a JSON object removes the overlay and shows nothing
                    // else.
                    if (jsonElement instanceof JsonObject) {
                        JsonObject objectBeanData = (JsonObject) jsonElement;
                        // Success requires a "code" field equal to 0. Any other response object,
                        // including one without "code", goes to onError with the failure message.
                        if (objectBeanData.has("code") && objectBeanData.get("code").getAsInt() == 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, "报名成功,课程顾问正在为您匹配老师");
                            createDialogOk();
                            // The stored balance is lowered locally by the full price via
                            // DoubleCalculatorUtil.sub and kept with the true flag. The activity's
                            // tryLogign is called afterwards.
                            Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(DoubleCalculatorUtil.sub(Controller.peekInstance().getmUserInfoController().getUserInfo().money, price), true);
                            ((ViewBaseActivity) mActivity).tryLogign();
                        } else {
                            onError("报名失败");
                        }
                    }
                }
            }

            @Override
            public void onError(String s) {
                if (isAdded()) {
                    ((ViewBaseActivity) mActivity).removeLoadingFragment2();
                    ToastUtils.getToastUtils().showToast(mActivity, s);
                }
            }
        };
        ((ViewBaseActivity) mActivity).addLoadingFragment2();
        HttpUtil2.getInstance().httpRequest(message, callBack);
    }

    /**
     * Same request as the overload above plus "ucId". The server still receives the full price.
     * The type argument changes only the local deduction.
     */
    public void requsetAddUserApply(String name, String phone, int gradePosition, int subjectPosition, int price, String ucid, int type) {
        ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
        Bundle data = poolObject.getData();
        data.putString("globalId", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
        data.putString("source", "2");
        data.putString("price", price + "");
        data.putString("type", "4");
        data.putString("name", name);
        data.putString("phone", phone);
        data.putString("grade", (gradePosition + 2) + "");
        data.putString("subject", (subjectPosition + 1) + "");
        data.putString("ucId", ucid);
        Message message = Message.obtain(null, 262275, poolObject);
        CallBack callBack = new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                if (isAdded()) {
                    ((ViewBaseActivity) mActivity).removeLoadingFragment2();
                    if (jsonElement instanceof JsonObject) {
                        JsonObject objectBeanData = (JsonObject) jsonElement;
                        if (objectBeanData.has("code") && objectBeanData.get("code").getAsInt() == 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, "报名成功,课程顾问正在为您匹配老师");
                            createDialogOk();
                            // Type 1 deducts price minus 50 and type 2 deducts price minus 200.
                            // Any other type deducts the full price. For example, price 120 with
                            // type 1 deducts 70, and with type 2 it gives -80.
                            int realPrice = price;
                            if (type == 1)
                            {
                                realPrice -= 50;
                            }
                            else if (type == 2)
                            {
                                realPrice -= 200;
                            }
                            // A negative amount is floored to 0.0, so the price 120 with type 2
                            // case leaves the balance untouched. The ternary widens the int to
                            // double.
                            Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(DoubleCalculatorUtil.sub(Controller.peekInstance().getmUserInfoController().getUserInfo().money, realPrice>=0 ? realPrice : 0.0), true);
                            ((ViewBaseActivity) mActivity).tryLogign();
                        } else {
                            onError("报名失败");
                        }
                    }
                }
            }

            @Override
            public void onError(String s) {
                if (isAdded()) {
                    ((ViewBaseActivity) mActivity).removeLoadingFragment2();
                    ToastUtils.getToastUtils().showToast(mActivity, s);
                }
            }
        };
        ((ViewBaseActivity) mActivity).addLoadingFragment2();
        HttpUtil2.getInstance().httpRequest(message, callBack);
    }

    /**
     * Both buttons only dismiss the dialog. dismissAllowingStateLoss avoids the
     * IllegalStateException a plain dismiss throws after the state has been saved.
     */
    private void createDialogOk() {
        SureCancleDialogFragment baomingzhifuDialogFragment = new SureCancleDialogFragment();
        baomingzhifuDialogFragment.setTitle("已支付报名费用");
        baomingzhifuDialogFragment.setLis(new SureCancleDialogFragment.DialogLis() {
            @Override
            public void sure() {
                baomingzhifuDialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void cancle() {
                baomingzhifuDialogFragment.dismissAllowingStateLoss();
            }
        });
        baomingzhifuDialogFragment.show(getAvailFragmentManager(), "");
    }

    private void createIsBuyDialog(EditText name, EditText phone, Spinner grade, Spinner subject) {
        ApplyFromDialogFragment fragment = new ApplyFromDialogFragment();
        // Grade positions above 4 are priced "120" and the rest "100". For example, position 5
        // gives "120" and position 4 gives "100". The title joins the grade text, the subject text
        // and "1v1".
        String price = grade.getSelectedItemPosition() > 4 ? "120" : "100";
        fragment.setData(grade.getSelectedItem()+("")+subject.getSelectedItem()+""+"1v1", price, 1,
                name.getText().toString().trim(),
                phone.getText().toString().trim(),
                grade.getSelectedItemPosition(),
                subject.getSelectedItemPosition());
        // The dialog can reach this fragment through getTargetFragment. Request code 0 is passed.
        fragment.setTargetFragment(this, 0);
        fragment.show(getAvailFragmentManager(), "");
    }

    /**
     * Both listeners are empty, so selections are read only when the sign-up button is clicked.
     */
    private void initSpinner(Spinner grade, Spinner subject, final TextView classInfo) {
        grade.setAdapter(gradeAdapter);
        subject.setAdapter(subjectAdapter);
        grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Public hook that forwards to the host activity. The cast throws ClassCastException unless
     * the host is a ViewBaseActivity, as do the casts in the sign-up callbacks.
     */
    public void CreatReCharge() {
        ((ViewBaseActivity) mActivity).CreatRecharge();
    }

    private void initView(EditText userName, EditText number, LinearLayout layout, Button baoming) {
        // Logged-in users get name and phone prefilled from the stored user info. Logged-out users
        // have the form fields and sign-up button hidden, which leaves only the trial button.
        if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
            userName.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
            number.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().phone);
        } else {
            layout.setVisibility(View.GONE);
            baoming.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Both hooks return false, so this fragment adds no back or touch handling of its own.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every page uses the same trial button id, so any page opens the same dialog. Its type 4
        // matches the "type" value sent with sign-ups.
        switch (v.getId()) {
            case R.id.one_one_shiting:
                ApplyDialogForShiTingFragment fragment = new ApplyDialogForShiTingFragment();
                fragment.setmType(4);
                fragment.show(getAvailFragmentManager(), "dialog");
                break;
        }
    }
}

/*
 * Shows a bottom-anchored dialog with two linked scroll wheels, one for provinces and one for
 * cities, both filled from a SQLite database through CityDataHelper. The constructor opens the
 * database. onCreate then lays out the window, finds the pickers in initView and fills them in
 * initAddressData, in that order, because loading needs the pickers. Ending a scroll on a province
 * reloads the city wheel, and both listeners store positions in index_One and index_Two. Confirm
 * reads those indexes to build the address string and hands it to the AddressInterface callback.
 */
package com.easemob.xxdd.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.WdhzActivity;
import com.easemob.xxdd.whereview.CityModel;
import com.easemob.xxdd.whereview.ProvinceModel;
import com.easemob.xxdd.whereview.CityDataHelper;
import com.easemob.xxdd.view.ScrollerCityPicker;
import com.easemob.xxdd.view.ScrollerDistrictPicker;
import com.easemob.xxdd.view.ScrollerProvincePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市两级地址选择对话框
 */
public class AddressSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays empty when the database failed to open, which the confirm branch checks before
     * indexing.
     */
    private List<ProvinceModel> ProvinceListBeansOne = new ArrayList<>();
    /**
     * Holds the cities of the currently selected province and is replaced on every province
     * change.
     */
    private List<CityModel> CityListBeansTwo = new ArrayList<>();
    private ScrollerProvincePicker firstPicker;
    private ScrollerCityPicker secondPicker;
    Context context;
    /**
     * Positions of the selected province and city; being static, they are shared by every instance
     * of this dialog.
     */
    private static int index_One,index_Two;
    public String address;
    private WdhzActivity.AddressInterface addressInterface;
    private CityDataHelper dataHelper;
    private SQLiteDatabase db;
    private LinearLayout li_display;
    /**
     * Opens the database here, before onCreate runs, so initAddressData can find db already set.
     */
    public AddressSelectDialog(Context context, WdhzActivity.AddressInterface addressInterface) {
        this(context, R.style.App_Share_Dialog);
        this.context=context;
        dataHelper = CityDataHelper.getInstance(context);
        db = dataHelper.openDataBase();
        this.addressInterface=addressInterface;
    }
    /**
     * Sets only the theme; a dialog built directly through this constructor leaves db null, so
     * initAddressData loads nothing.
     */
    public AddressSelectDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_province_city_area);
        //设置window属性
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;//显示在底部
        attr.alpha = 1.0f;// 设置透明度 1不透明 0透明
        // Uses the full screen width so the dialog spans the bottom edge.
        attr.width = PublicApplication.getInstance().ScreenWidth;
        window.setAttributes(attr);
         /*1.点击非dialog区域消失*/
        setCancelable(true);//点击返回键是否可以消失，true可以，false不可以
        setCanceledOnTouchOutside(true);//点击屏幕是否可以取消显示，true可以，false不可
        // initView must come first because initAddressData calls methods on the pickers it finds.
        initView();

        initAddressData();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        li_display=findViewById(R.id.li_display);
        ViewGroup.LayoutParams layoutParams=li_display.getLayoutParams();
        // Sets the picker area's height to two fifths of the screen width, so a 1080 px wide
        // screen gives 432 px.
        layoutParams.height=PublicApplication.getInstance().ScreenWidth*2/5;
        li_display.setLayoutParams(layoutParams);
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        firstPicker = findViewById(R.id.first);
        secondPicker = (ScrollerCityPicker)findViewById(R.id.second);
        // Keeps the city wheel from scrolling until city data has been loaded.
        secondPicker.setEnable(false);
    }

    /**
     * 从数据库获取地址数据
     */
    public void initAddressData() {
        // Without a database both lists stay empty and confirm simply dismisses.
        if(db==null){
            return;
        }
        /*****************获取省数据**********************/
        ProvinceListBeansOne = dataHelper.getProvice(db);
        firstPicker.setData(ProvinceListBeansOne);//获取省数据

        // Preselects the province at position 1 and records the same position in index_One so
        // confirm matches the wheel.
        firstPicker.setDefault(1);//默认联动
        firstPicker.setEnable(true);
        firstPicker.setOnSelectListener(new firstPickerListener());

        index_One = 1;

        // Looks up cities by the selected province's getCityID, passed as a string.
        CityListBeansTwo = dataHelper.getCityByParentId(db,ProvinceListBeansOne.get(1).getCityID()+"");
        secondPicker.setData(CityListBeansTwo);
        /*****************获取对应地市数据**********************/
        if (CityListBeansTwo.size()==1){
            index_Two=0;
            secondPicker.setDefault(0);//默认联动
            secondPicker.setEnable(true);
            secondPicker.setOnSelectListener(new secondPickerListener());
        }else if (CityListBeansTwo.size()>1){
            index_Two=1;
            secondPicker.setDefault(1);//默认联动
            secondPicker.setEnable(true);
            secondPicker.setOnSelectListener(new secondPickerListener());
        }else {
            secondPicker.setEnable(false);//关闭滑动
        }
    }

    /*选择完毕，把选中的地址回传给调用方*/
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancle:
                dismiss();
                break;
            case R.id.confirm:
                if (ProvinceListBeansOne.isEmpty()){
                    dismiss();
                    break;
                }
                // When the province and city names are equal only one name is used; otherwise the
                // result is "province-city", joined by a hyphen.
                if (ProvinceListBeansOne.get(index_One).getName().equals(CityListBeansTwo.get(index_Two).getName())){
                    address = ProvinceListBeansOne.get(index_One).getName();
                }else {
                    address = ProvinceListBeansOne.get(index_One).getName()+"-"+CityListBeansTwo.get(index_Two).getName();

                }
                // Delivers the address to the caller before the dialog closes.
                addressInterface.setAddressContent(address);
                dismiss();
                break;
        }
    }

    /**
     * Reloads the city list for the province where scrolling stopped and resets the city index by
     * the same one/many/none rule as initAddressData. It keeps whatever city listener was
     * installed earlier.
     */
    class firstPickerListener implements ScrollerProvincePicker.OnSelectListener {
        @Override
        public void endSelect(int id, String text) {
            // A negative id marks no valid item, so the current selection is left unchanged.
            if (id < 0) {
                return;
            }
            index_One=id;
            CityListBeansTwo = dataHelper.getCityByParentId(db,ProvinceListBeansOne.get(id).getCityID()+"");
            secondPicker.setData(CityListBeansTwo);
            /*****************获取对应地市数据**********************/
            if (CityListBeansTwo.size()==1){
                index_Two=0;
                secondPicker.setDefault(0);//默认联动
                secondPicker.setEnable(true);
            }else if (CityListBeansTwo.size()>1){
                index_Two=1;
                secondPicker.setDefault(1);//默认联动
                secondPicker.setEnable(true);
            }else {
                secondPicker.setEnable(false);//关闭滑动

            }
        }

        @Override
        public void selecting(int id, String text) {

        }
    }

    class secondPickerListener implements ScrollerCityPicker.OnSelectListener {
        @Override
        public void endSelect(int id, String text) {
            if (id < 0) {
                return;
            }
            // Records the city position that confirm reads.
            index_Two=id;
        }

        @Override
        public void selecting(int id, String text) {

        }
    }

    /**
     * Receives district picker callbacks but stores nothing.
     */
    class threePickerListener implements ScrollerDistrictPicker.OnSelectListener {
        @Override
        public void endSelect(int id, String text) {
            if (id < 0) {
                return;
            }
        }

        @Override
        public void selecting(int id, String text) {

        }
    }

}

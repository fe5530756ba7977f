package com.easemob.xxdd.whereview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.xxdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityDataHelperTest {

    /** As at start-up: R.raw.city is copied to the databases folder, then read as the pickers read it. */
    @Test
    public void addressPickerDataComesFromRawCity() {
        Application app = RuntimeEnvironment.getApplication();
        CityDataHelper helper = CityDataHelper.getInstance(app);
        helper.copyFile(app.getResources().openRawResource(R.raw.city), CityDataHelper.DATABASE_NAME,
                CityDataHelper.DATABASES_DIR);
        SQLiteDatabase db = helper.openDataBase();
        List<ProvinceModel> provinces = helper.getProvice(db);
        assertEquals("北京市", provinces.get(0).getName());
        assertEquals("广东省", provinces.get(provinces.size() - 1).getName());

        List<CityModel> cities = helper.getCityByParentId(db, provinces.get(provinces.size() - 1).getCityID() + "");
        assertEquals(2, cities.size());
        assertEquals("广州市", cities.get(0).getName());
        List<DistrictModel> districts = helper.getDistrictById(db, cities.get(1).getCityID() + "");
        assertEquals("南山区", districts.get(districts.size() - 1).getName());
        assertEquals(0, helper.getDistrictById(db, provinces.get(0).getCityID()).size());
        db.close();
    }
}

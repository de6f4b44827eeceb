/*
 * Checks the region lookups DBManager serves to the address pickers. A province list is loaded
 * first; a province's pcode then gives its cities, and a city's pcode gives its districts. The
 * database is closed at the end.
 */
package com.cyvitor.bbj.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibDBManagerTest {

    static String names(List<MyListItem> items) {
        List<String> names = new ArrayList<>();
        for (MyListItem item : items) names.add(item.getName());
        return names.toString();
    }

    @Test
    public void provincesLeadToTheirCitiesAndDistricts() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.initSpinnerProvince();
        // The first entry is the "不填" choice, so real provinces start at index 1 and index 2 is
        // 广东省.
        assertEquals("[不填, 北京市, 广东省]", names(db.listProvince));
        List<MyListItem> cities = db.initSpinnerCity(db.listProvince.get(2).pcode);
        assertEquals("[广州市, 深圳市]", names(cities));
        assertEquals("[罗湖区, 福田区, 南山区]", names(db.initSpinnerArea(cities.get(1).pcode)));
        // A code that names a single city gives a one-item list.
        assertEquals("[北京市]", names(db.initSpinnerCity("110000")));
        // An unknown code gives an empty list, not null.
        assertTrue(db.initSpinnerArea("999999").isEmpty());
        db.closeDatabase();
    }
}

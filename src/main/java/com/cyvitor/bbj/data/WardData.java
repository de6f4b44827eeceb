/*
 * Each ward added through setListWard is appended to listWard and gets five generated bed items
 * labelled "1床" to "5床", stored in listHashMap under the ward's name. setListHashMap appends to an
 * existing entry, so the ward must be added first.
 */
package com.cyvitor.bbj.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WardData {
    public String name;
    public List<MyListItem> listWard = new ArrayList<>();
    public HashMap<String,List<MyListItem>> listHashMap = new HashMap<>();

    public HashMap<String, List<MyListItem>> getListHashMap() {
        return listHashMap;
    }

    public List<MyListItem> getListWard() {
        return listWard;
    }

    public String getName() {
        return name;
    }

    public void setListHashMap(String key,MyListItem bean) {
        listHashMap.get(key).add(bean);
    }

    public void setListWard(MyListItem bean) {
        listWard.add(bean);
        List<MyListItem> list = new ArrayList<>();
        for (int i = 0;i<5;i++){
            MyListItem myListItem = new MyListItem();
            myListItem.setName((i+1)+"床");
            list.add(myListItem);
        }
        // Adding a ward whose name is already a key replaces its bed list with five fresh items.
        listHashMap.put(""+bean.getName(),list);
    }

    public void setName(String name) {
        this.name = name;
    }
}

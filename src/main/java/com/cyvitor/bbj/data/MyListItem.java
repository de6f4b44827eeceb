package com.cyvitor.bbj.data;

/**
 * One entry of a province, city, district, ward or bed list: a name and a code. DBManager stores
 * the row's own code in pcode, the parent code of the next level's query.
 */
public class MyListItem {
    public String name;
    public String pcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}

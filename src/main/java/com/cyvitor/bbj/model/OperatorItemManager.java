/*
 * Keeps one shared manager, a static list of operator entries built from the OPERATOR_ITEMS table,
 * and a current-operator value that callers read and set with no range check.
 */
package com.cyvitor.bbj.model;

import java.util.ArrayList;

public class OperatorItemManager {
    public static ArrayList<OperatorItem> operatorItemArrayList = new ArrayList<OperatorItem>();

    public final static int[][] OPERATOR_ITEMS = new int[][]
            {};

    public static OperatorItemManager operatorItemManager = new OperatorItemManager();
    public int currentOperator = 0;

    /**
     * Each table row is read as title id in column 0, drawable id in column 1 and type in column
     * 2, which is not the order of OperatorItem's constructor parameters.
     */
    public OperatorItemManager() {
        for (int i = 0; i < OPERATOR_ITEMS.length; i++) {
            // type i,title_string,icon
            operatorItemArrayList.add(new OperatorItem(OPERATOR_ITEMS[i][2], OPERATOR_ITEMS[i][0], OPERATOR_ITEMS[i][1]));
        }
    }

    public static OperatorItemManager getInstance() {
        return operatorItemManager;
    }

    public ArrayList<OperatorItem> getAllOperatorItem() {
        return operatorItemArrayList;
    }

    public int getCurrentOperator() {
        return currentOperator;
    }

    public void setCurrentOperator(int currentOperator) {
        this.currentOperator = currentOperator;
    }
}

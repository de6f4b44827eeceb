/*
 * Holds one operator entry as a type code, a title string resource id and a drawable id; its
 * command bytes are built on request from the type, which is narrowed to a byte.
 */
package com.cyvitor.bbj.model;

import com.cyvitor.bbj.command.CommandConstant;

public class OperatorItem {
    public int drawableId;
    public int title_string_id;
    public int type;

    public OperatorItem(int type, int title_string_id, int drawableId) {
        this.type = type;
        this.title_string_id = title_string_id;
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public byte[] getOperatorCmd() {
        return CommandConstant.getOperatorCmds((byte) type);
    }

    public int getTitle_string_id() {
        return title_string_id;
    }

    public int getType() {
        return type;
    }
}

/*
 * Holds one selectable size option: its label, an integer type that starts at 0 and a selection
 * flag that starts false. Each setter returns the same object, so calls can be chained.
 */
package com.dradelio.hjrider.registerDelivery.buy_equipment.size_select;

public class SizeListData {
    private String size;

    private int type=0;
    private boolean isSelect=false;

    public String getSize() {
        return size;
    }

    public SizeListData setSize(String size) {
        this.size = size;
        return this;
    }

    public int getType() {
        return type;
    }

    public SizeListData setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public SizeListData setSelect(boolean select) {
        isSelect = select;
        return this;
    }
}

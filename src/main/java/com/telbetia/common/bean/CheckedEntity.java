package com.telbetia.common.bean;

/**
 * A named item with a checked flag, as listed by MultiCheckBoxDialog1. The dialog works on
 * clones, so subclasses keep their own fields through clone().
 */
public class CheckedEntity implements Cloneable, Checkable {
    private String name;
    private boolean checked;

    public CheckedEntity() {
    }

    public CheckedEntity(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

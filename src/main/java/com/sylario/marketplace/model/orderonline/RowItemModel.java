package com.sylario.marketplace.model.orderonline;

import java.io.Serializable;

/**
 * One label/value row of a detail list. A non-null isOnlyTitle shows the title alone; the
 * optional style and color (resource ids) apply to the value.
 */
public class RowItemModel implements Serializable {
    private String title;
    private String content;
    private Boolean isOnlyTitle;
    private Integer contentStyle;
    private Integer contentColor;
    private Object data;

    public RowItemModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * A title-only row, e.g. a section heading.
     */
    public static RowItemModel onlyTitle(String title) {
        RowItemModel model = new RowItemModel(title, "");
        model.isOnlyTitle = true;
        return model;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Boolean getIsOnlyTitle() {
        return isOnlyTitle;
    }

    public Integer getContentStyle() {
        return contentStyle;
    }

    public Integer getContentColor() {
        return contentColor;
    }

    /**
     * What the row stands for, handed back on a click.
     */
    public Object getData() {
        return data;
    }

    public RowItemModel setContentColor(Integer contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public RowItemModel setContentStyle(Integer contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public RowItemModel setData(Object data) {
        this.data = data;
        return this;
    }
}

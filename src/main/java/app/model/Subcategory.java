package app.model;

import java.io.Serializable;

public class Subcategory implements Serializable {
    @e8.c_2("id")
    private String id;
    @e8.c_2("name")
    private String name;
    @e8.c_2("description")
    private String description;
    @e8.c_2("hint")
    private String hint;
    @e8.c_2("cate_name")
    private String cateName;

    public String getCateName() {
        return cateName;
    }

    public String getDescription() {
        return description;
    }

    public String getHint() {
        return hint;
    }

    public String getName() {
        return name;
    }

    /**
     * Category.getSubcategories overwrites this on every call, so any value the object came with
     * is replaced by the parent's name.
     */
    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}

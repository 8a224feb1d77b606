/*
 * One subcategory read from JSON with name, description and hint; cateName can come from the JSON,
 * but Category.getSubcategories overwrites it with the parent's name.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Subcategory implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("hint")
    private String hint;
    @SerializedName("cate_name")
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
     * Called by Category for each entry whenever its list is read.
     */
    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}

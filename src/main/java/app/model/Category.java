package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    @e8.c_2("id")
    private String id;
    @e8.c_2("name")
    private String name;
    @e8.c_2("description")
    private String description;
    @e8.c_2("subcategories")
    private ArrayList<Subcategory> subcategories = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes this category's name into each subcategory on every call and returns the live list,
     * so edits reach this category.
     */
    public ArrayList<Subcategory> getSubcategories() {
        for (var item : subcategories) {
            item.setCateName(name);
        }
        return subcategories;
    }
}

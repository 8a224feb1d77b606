package app.model;

import com.norrevik.fabimanager.model.Store;

import java.io.Serializable;

/**
 * Outgoing feedback assembled through setters. Every field stays null until set, and nothing here
 * checks that store, user or category were provided.
 */
public class FeedbackRequest implements Serializable {
    @e8.c_2("store")
    private Store store;
    @e8.c_2("user")
    private UserProfile user;
    @e8.c_2("category")
    private String category;
    @e8.c_2("subcategory")
    private String subcategory;
    @e8.c_2("content")
    private String content;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }
}

package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;

/**
 * Every string starts as "" rather than null, so the getters return null only if a null is written
 * in.
 */
public class Contact implements Serializable {
    @e8.c_2("name")
    protected String name = "";
    @e8.c_2("phone")
    protected String phone = "";
    @e8.c_2("email")
    protected String email = "";
    @e8.c_2("image")
    protected String image = "";
    @e8.c_2("createdTime")
    protected String createdTime = "";

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}

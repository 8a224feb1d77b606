/*
 * Gson model pairing a total amount with a list of Party contacts. The list starts empty, so
 * getContacts returns null only if the JSON explicitly sets contacts to null.
 */
package com.norrevik.fabimanager.model.accounting;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ContactTotal implements Serializable {

    @SerializedName("total_amount")
    protected double totalAmount;

    @SerializedName("contacts")
    protected ArrayList<Party> contacts = new ArrayList();

    public ArrayList<Party> getContacts() {
        return contacts;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}

package com.norrevik.fabimanager.model.accounting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Total amount with the contacts behind it; contacts starts as an empty list.
 */
public class ContactTotal implements Serializable {

    @e8.c_2("total_amount")
    protected double totalAmount;

    @e8.c_2("contacts")
    protected ArrayList<Party> contacts = new ArrayList();

    public ArrayList<Party> getContacts() {
        return contacts;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}

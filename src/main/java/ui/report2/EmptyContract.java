/*
 * Supplies one shared DepositDayGroupHolder.ItemListener; the private constructor makes INSTANCE
 * the only instance.
 */
package ui.report2;

import ui.deposit.DepositDayGroupHolder;

public final class EmptyContract implements DepositDayGroupHolder.ItemListener {
    private EmptyContract() { }

    public static final EmptyContract INSTANCE = new EmptyContract();

}

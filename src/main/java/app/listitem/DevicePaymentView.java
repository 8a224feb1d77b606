/*
 * Row holder for a per-device payment report. inflateView caches five text views, and bind fills
 * them from a DeviceSale. The row shows the device code with its bill count, the employees and net
 * revenue. It also shows the cash and other-means amounts, each with its share of net revenue.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseItemHolder;
import app.report.DeviceSale;
import app.util2.CurrencyFormat;

public class DevicePaymentView extends BaseItemHolder {

    private TextView deviceText, amountText, remainingText, codText, employeesText;

    private DeviceSale report;

    public DevicePaymentView(Context context) {
        super(context);
    }

    private void bindReport(DeviceSale report) {
        this.report = report;
        // For device code D1 with 12 sales, this reads "D1 - 12 " followed by the localized bill
        // label.
        String deviceString = this.report.getDeviceCode() + " - " + this.report.getNumberSale() + " " + App.getInstance().getLocalizedString(R.string.bill);
        deviceText.setText(deviceString);
        // Whatever getEmployeeNames returns is shown wrapped in parentheses.
        employeesText.setText("(" + this.report.getEmployeeNames() + ")");
        // Net revenue is the base that both percentages below are measured against.
        amountText.setText(App.getInstance().getLocalizedString(R.string.revenue_net) + ": " + CurrencyFormat.formatWithCurrencySymbol
                (this.report.getAmount()));
        // Each share is its part divided by getAmount() times 100, or 0 when the amount is zero. With floating-point amounts,
        // 50000 of 200000 shows 25. The two shares add up to 100 only when the parts sum to the
        // amount.
        codText.setText("+" + App.getInstance().getLocalizedString(R.string.cash_sale_amount) + ": " + CurrencyFormat.formatWithCurrencySymbol
                (this.report.getAmountCod())+ " (" + CurrencyFormat.formatAmount(this.report.getAmount() == 0 ? 0 : (this.report.getAmountCod()/this.report.getAmount())*100.0 ) +"%)");
        // Built the same way as the cash line, from getAmountRemaining instead of getAmountCod.
        remainingText.setText("+" + App.getInstance().getLocalizedString(R.string.revenue_by_other_means) + ": " + CurrencyFormat.formatWithCurrencySymbol
                (this.report.getAmountRemaining()) + " (" + CurrencyFormat.formatAmount(this.report.getAmount() == 0 ? 0 : (this.report.getAmountRemaining()/this.report.getAmount())*100.0) +"%)");
    }

    protected int getLayoutId() {
        return R.layout.adapter_device_payment_pda;
    }

    public void inflateView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(getLayoutId(), null);

        // The ids map as follows: amount to the net revenue line, device to the header,
        // payment_cod and payment_remaining to the two share lines, and employees to the names.
        amountText = convertView.findViewById(R.id.amount);
        deviceText = convertView.findViewById(R.id.device);
        codText = convertView.findViewById(R.id.payment_cod);
        remainingText = convertView.findViewById(R.id.payment_remaining);
        employeesText = convertView.findViewById(R.id.employees);

        setConvertView(convertView);
        convertView.setTag(this);
    }

    public void bind(Object data) {
        bindReport((DeviceSale) data);
    }
}

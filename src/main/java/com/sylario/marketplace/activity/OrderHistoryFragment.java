/*
 * Loads page 1 of the order history for the subclass's order type and turns each order into a
 * two-line title and content row that keeps the order itself, so a tap can hand it to openOrder. A
 * null response body and a failed call both reach showRows as null, which the base shows as empty.
 */
package com.sylario.marketplace.activity;

import com.sylario.marketplace.model.orderonline.DmHistoryOrderDetail;
import com.sylario.marketplace.model.orderonline.DmOrderOnline;
import com.sylario.marketplace.model.orderonline.RowItemModel;
import com.sylario.marketplace.restful.ApiRequest;
import com.sylario.marketplace.util.DateTimeUtil;
import com.sylario.marketplace.util.FormatNumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of the company's orders of one type, newest first: code and time, then amount
 * and status. A tapped order opens its detail.
 */
public abstract class OrderHistoryFragment extends RowListFragment {

    /** ORDER (goods) or NVL (raw materials). */
    protected abstract String getOrderType();

    protected abstract void openOrder(DmOrderOnline order);

    @Override
    protected void loadRows() {
        new ApiRequest<DmHistoryOrderDetail>().setCallBack(
                mApiHermes.apiOrderHistoryList(getOrderType(), 1),
                response -> showRows(response.getData() == null ? null : toRows(response.getData().getmDatas())),
                throwable -> showRows(null));
    }

    @Override
    protected void onRowClick(RowItemModel row) {
        // The cast holds because toRows stores each DmOrderOnline as its row's data.
        openOrder((DmOrderOnline) row.getData());
    }

    private static List<RowItemModel> toRows(List<DmOrderOnline> orders) {
        List<RowItemModel> rows = new ArrayList<>();
        if (orders != null) {
            for (DmOrderOnline order : orders) {
                String title = order.getOrderCode();
                if (order.getCreatedAt() > 0) {
                    // A createdAt of 0 or below counts as unset and only the code shows; otherwise
                    // the time follows as hour:minute then day/month/year.
                    title += "\n" + DateTimeUtil.convertTimeStampToDate(order.getCreatedAt(), "HH:mm dd/MM/yyyy");
                }
                String content = FormatNumberUtil.formatCurrency(order.getAmount()) + "\n" + order.getStatus();
                rows.add(new RowItemModel(title, content).setData(order));
            }
        }
        return rows;
    }
}

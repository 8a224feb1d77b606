package api;

import bj.a_2;
import bj.f_2;
import bj.o_2;
import bj.p_2;
import bj.s_2;
import bj.t_2;

import app.rest.response.SaleDetailListResponse;
import app.rest.response.SaleDetailSubListResponse;
import app.rest.response.SingleDmItemResponse;
import app.rest.response.SingleSaleDetailResponse;

import debt.DebtRecord;

import zi.b_2;

/**
 * Calls that share a path are told apart only by the named values they send.
 */
public interface DebtApi {

    @o_2("api/v1/debts/transactions")
    b_2<SingleDmItemResponse> createTransaction(
            @a_2 DebtRecord Debt
    );

    /**
     * The id placeholder is filled from DebtUid; createTransaction uses the same base path without
     * one.
     */
    @p_2("api/v1/debts/transactions/{id}")
    b_2<SingleDmItemResponse> updateTransaction(
            @s_2("id") String DebtUid,
            @a_2 DebtRecord Debt
    );

    @bj.b_2("api/v1/debts/transactions/{id}")
    b_2<SingleDmItemResponse> deleteTransaction(
            @s_2("id") String DebtUid
    );

    @f_2("api/v1/debts/transactions")
    b_2<SaleDetailSubListResponse> listTransactions(
            @t_2("customer_uid") String CustomerUid
    );

    /**
     * Same path as listTransactions, adding type and an int is_sale.
     */
    @f_2("api/v1/debts/transactions")
    b_2<SaleDetailSubListResponse> listTransactionsByType(
            @t_2("customer_uid") String CustomerUid,
            @t_2("type") String Type,
            @t_2("is_sale") int IsSale
    );

    /**
     * start_date and end_date are passed through as given, with no conversion here.
     */
    @f_2("api/v1/debts/transactions/days")
    b_2<SaleDetailSubListResponse> listTransactionsByDays(
            @t_2("company_uid") String CompanyUid,
            @t_2("brand_uid") String BrandUid,
            @t_2("store_uid") String StoreUid,
            @t_2("start_date") long StartDate,
            @t_2("end_date") long EndDate,
            @t_2("search") String SearchTerm
    );

    @f_2("api/v1/debts/customers")
    b_2<SaleDetailListResponse> listCustomers(
            @t_2("company_uid") String CompanyUid,
            @t_2("brand_uid") String BrandUid,
            @t_2("store_uid") String StoreUid,
            @t_2("in_debt") int InDebt
    );

    @f_2("api/v1/debts/customers/{id}")
    b_2<SingleSaleDetailResponse> getCustomer(
            @s_2("id") String CustomerUid
    );

    /**
     * Same path as listCustomers; search takes the place of in_debt, within the same company,
     * brand and store scope.
     */
    @f_2("api/v1/debts/customers")
    b_2<SaleDetailListResponse> searchCustomers(
            @t_2("company_uid") String CompanyUid,
            @t_2("brand_uid") String BrandUid,
            @t_2("store_uid") String StoreUid,
            @t_2("search") String SearchTerm
    );
}

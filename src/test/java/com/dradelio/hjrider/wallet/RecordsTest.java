/*
 * Opens the trade list and the withdrawal list from rider 13800000001's wallet, picks a day in
 * each and opens that day's single record. Both lists go through openOnlyRecord because they share
 * the list, date picker and row ids, and both lead to TrainsDetailInfoActivity, whose title tells
 * trades from withdrawals.
 */
package com.dradelio.hjrider.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.wallet.transaction.TrainsDetailInfoActivity;
import com.dradelio.hjrider.wallet.transaction.TransactionListActivity;
import com.dradelio.hjrider.wallet.transaction.cashoutlist.CashOutListActivity;

import org.junit.Test;

public class RecordsTest extends AppTest {

    /** Picks the day, waits for its one record and opens it. */
    private static TrainsDetailInfoActivity openOnlyRecord(Activity list, int year, int month, int day, String type) {
        RecyclerView rows = list.findViewById(R.id.trainsdetail_list);
        pickDay(list, R.id.transdetail_timeselect, year, month, day);
        // Waits for both the adapter count and a laid-out child, since getChildAt(0) below needs
        // the row view, not just the data.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals(type, text(row, R.id.transList_type));
        return open(row, TrainsDetailInfoActivity.class);
    }

    @Test
    public void tradesAndWithdrawalsByDay() {
        MyWalletActivity wallet = openWallet("13800000001");
        TransactionListActivity trades = open(wallet, R.id.wallet_transList, TransactionListActivity.class);
        TrainsDetailInfoActivity trade = openOnlyRecord(trades, 2025, 3, 10, "订单收入");
        // The picked day shows as 2025-03-10, so a month passed as 3 is March.
        assertEquals("2025-03-10", text(trades, R.id.transdetail_timetext));
        assertEquals("交易详情", text(trade, R.id.title_middle_textview));
        assertEquals("+7.50", text(trade, R.id.trainsdetailinfo_money1));
        assertEquals("DD1007", text(trade, R.id.trainsdetailinfo_orderId));
        assertEquals("￥249.30", text(trade, R.id.trainsdetailinfo_balance));

        CashOutListActivity cashOuts = open(wallet, R.id.wallet_cashOutList, CashOutListActivity.class);
        TrainsDetailInfoActivity cashOut = openOnlyRecord(cashOuts, 2025, 3, 5, "提现");
        assertEquals("提现详情", text(cashOut, R.id.title_middle_textview));
        // Withdrawal amounts show unsigned, unlike the +7.50 trade income.
        assertEquals("100.00", text(cashOut, R.id.trainsdetailinfo_money1));
        assertEquals("银行卡", text(cashOut, R.id.trainsdetailinfo_paytype));
    }
}

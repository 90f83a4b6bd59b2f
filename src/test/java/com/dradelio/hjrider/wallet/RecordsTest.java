package com.dradelio.hjrider.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.wallet.transaction.TrainsDetailInfoActivity;
import com.dradelio.hjrider.wallet.transaction.TransactionListActivity;
import com.dradelio.hjrider.wallet.transaction.cashoutlist.CashOutListActivity;

import org.junit.Test;

public class RecordsTest extends WalletAppTest {

    /** Picks the day, waits for its one record and opens it. */
    private static TrainsDetailInfoActivity openOnlyRecord(Activity list, int year, int month, int day, String type) {
        RecyclerView rows = list.findViewById(R.id.trainsdetail_list);
        pickDay(list, year, month, day);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals(type, ((TextView) row.findViewById(R.id.transList_type)).getText().toString());
        click(row);
        return launch(awaitStarted(TrainsDetailInfoActivity.class), TrainsDetailInfoActivity.class);
    }

    @Test
    public void tradesAndWithdrawalsByDay() {
        MyWalletActivity wallet = openWallet("13800000001");
        click(wallet, R.id.wallet_transList);
        TransactionListActivity trades = launch(awaitStarted(TransactionListActivity.class), TransactionListActivity.class);
        TrainsDetailInfoActivity trade = openOnlyRecord(trades, 2025, 3, 10, "订单收入");
        assertEquals("2025-03-10", text(trades, R.id.transdetail_timetext));
        assertEquals("交易详情", text(trade, R.id.title_middle_textview));
        assertEquals("+7.50", text(trade, R.id.trainsdetailinfo_money1));
        assertEquals("DD1007", text(trade, R.id.trainsdetailinfo_orderId));
        assertEquals("￥249.30", text(trade, R.id.trainsdetailinfo_balance));

        click(wallet, R.id.wallet_cashOutList);
        CashOutListActivity cashOuts = launch(awaitStarted(CashOutListActivity.class), CashOutListActivity.class);
        TrainsDetailInfoActivity cashOut = openOnlyRecord(cashOuts, 2025, 3, 5, "提现");
        assertEquals("提现详情", text(cashOut, R.id.title_middle_textview));
        assertEquals("100.00", text(cashOut, R.id.trainsdetailinfo_money1));
        assertEquals("银行卡", text(cashOut, R.id.trainsdetailinfo_paytype));
    }
}

/*
 * Part of the stand-in server (see StubServer): wallet endpoints: purse balances, ledgers,
 * recharge, withdrawal, bank cards and pay passwords.
 */
package stubserver;

import java.util.Map;

public class WalletApi extends Area {

    @Override
    protected void routes() {
        // Balance of the member's purse in CurrencyCode, with what came in and went out of it.
        on("/PurseCenterSvr.svc/GetPurseBalance", r -> {
            Member m = r.member();
            String currency = r.str("CurrencyCode", "01");
            double income = 0, expenditure = 0;
            for (Map<String, Object> flow : m.list("flow")) {
                if (currency.equals(flow.get("Pay08_CurrencyCode"))) {
                    double sum = num(flow.get("Pay08_Sum"));
                    if (sum > 0) {
                        income += sum;
                    } else {
                        expenditure -= sum;
                    }
                }
            }
            return ok(obj("Balance", m.balance(currency), "Income", income, "Expenditure", expenditure));
        });
    }
}

/*
 * Both methods build a new formatter on each call. Grouping uses a dot and decimals use a comma,
 * with half-up rounding.
 */
package io.belladex.beerinba.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats peso amounts the Argentine way: dots between thousands and a decimal comma, as in
 * "$ 1.250,50".
 */
public class CurrenciesUtil {

    public static String getFormattedAmount(BigDecimal amount) {
        return formatNumber(amount, true, true);
    }

    public static String formatNumber(BigDecimal number, boolean withCurrencySymbol, boolean withDecimals) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        // Without decimals, 1250.5 rounds half up to 1251 and prints as "1.251".
        DecimalFormat format = new DecimalFormat(withDecimals ? "#,##0.00" : "#,##0", symbols);
        format.setRoundingMode(RoundingMode.HALF_UP);
        String formatted = format.format(number);
        // The symbol is a prefix followed by a space; with decimals 1250.5 gives "$ 1.250,50".
        return withCurrencySymbol ? "$ " + formatted : formatted;
    }
}

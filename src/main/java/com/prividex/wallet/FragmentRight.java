package com.prividex.wallet;

import java.util.Locale;

/**
 * Right tab: the same currencies, each with what one unit of it is worth in USD.
 */
public class FragmentRight extends FragmentLeft {

    @Override
    String amount(double perUsd) {
        return String.format(Locale.US, "%.4f", 1 / perUsd);
    }
}

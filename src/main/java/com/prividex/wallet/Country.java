package com.prividex.wallet;

/**
 * One currency row: the country, its currency code and the amount shown for it.
 */
public class Country {
    private String name;
    private String coinName;
    private String coinNum;

    public Country(String name, String coinName, String coinNum) {
        this.name = name;
        this.coinName = coinName;
        this.coinNum = coinNum;
    }

    public String getName() {
        return name;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getCoinNum() {
        return coinNum;
    }
}

/*
 * Stand-in for the licence library's message class. It shows the licence refusal on standard
 * error. AbstractAlgorithm ends the JVM unless this class declares 29 or 31 methods, so beside
 * showInvalidProductMessage it declares 28 placeholder methods that nothing calls and that do
 * nothing: they exist only to keep that count.
 */
package com.jidesoft.utils;

/**
 * Shows licence messages.
 */
public class Lm {
    /**
     * Prints the refusal of a product that is not licensed; the caller goes on.
     */
    public static void showInvalidProductMessage(String className, int product) {
        System.err.println(className + ": product " + product + " is not licensed.");
    }

    static void placeholderOne() {
    }

    static void placeholderTwo() {
    }

    static void placeholderThree() {
    }

    static void placeholderFour() {
    }

    static void placeholderFive() {
    }

    static void placeholderSix() {
    }

    static void placeholderSeven() {
    }

    static void placeholderEight() {
    }

    static void placeholderNine() {
    }

    static void placeholderTen() {
    }

    static void placeholderEleven() {
    }

    static void placeholderTwelve() {
    }

    static void placeholderThirteen() {
    }

    static void placeholderFourteen() {
    }

    static void placeholderFifteen() {
    }

    static void placeholderSixteen() {
    }

    static void placeholderSeventeen() {
    }

    static void placeholderEighteen() {
    }

    static void placeholderNineteen() {
    }

    static void placeholderTwenty() {
    }

    static void placeholderTwentyOne() {
    }

    static void placeholderTwentyTwo() {
    }

    static void placeholderTwentyThree() {
    }

    static void placeholderTwentyFour() {
    }

    static void placeholderTwentyFive() {
    }

    static void placeholderTwentySix() {
    }

    static void placeholderTwentySeven() {
    }

    static void placeholderTwentyEight() {
    }
}

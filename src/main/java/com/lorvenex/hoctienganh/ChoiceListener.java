package com.lorvenex.hoctienganh;

/**
 * Passed to the choice adapter; declares no methods of its own.
 */
public final class ChoiceListener implements com.a.a.a.a.a_2.b {
    ChoiceListener() {
    }
}

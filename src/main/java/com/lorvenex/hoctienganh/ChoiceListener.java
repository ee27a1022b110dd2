/*
 * Empty ChoiceAdapter.Listener that LuyenNghe_Activity sets on its choice adapter.
 */
package com.lorvenex.hoctienganh;

import com.lorvenex.hoctienganh.adapter.ChoiceAdapter;

public final class ChoiceListener implements ChoiceAdapter.Listener {
    ChoiceListener() {
    }
}

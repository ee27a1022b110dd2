/*
 * Shows the launcher screen: it inflates the main layout and fills its home list from HomeAdapter,
 * which gets this activity as its context. Nothing is read from the starting intent.
 */
package com.lorvenex.hoctienganh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvenex.hoctienganh.adapter.HomeAdapter;

/**
 * The launcher screen: the home entries in a grid.
 */
public final class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds.Id.rcvHome);
        // Two columns, so entries fill left to right, two per row; the seven home entries make
        // four rows, the last holding one.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new HomeAdapter(this));
    }
}

/*
 * Shows the about screen: onCreate only inflates the about layout and adds no state or behaviour
 * of its own.
 */
package com.eltavia.odiajatra.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eltavia.odiajatra.R;

public class AboutUSSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}

package com.github.oblenex;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the kit's screens that set their content view themselves.
 */
public class BaseKitActivity extends AppCompatActivity {
}

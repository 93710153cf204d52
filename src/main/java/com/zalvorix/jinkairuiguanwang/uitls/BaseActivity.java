package com.zalvorix.jinkairuiguanwang.uitls;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass of the app's screens. Subclasses set their status bar themselves.
 */
public class BaseActivity extends AppCompatActivity {
}
